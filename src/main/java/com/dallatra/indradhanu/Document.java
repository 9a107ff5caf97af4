/*
 * Reads the stored user's id from the local SQLite table, posts it to the document-list endpoint
 * through CustomRequest, and fills a ListView with one line per document. A progress dialog that
 * cannot be cancelled stays up while the request runs, and whichever listener fires dismisses it.
 * onCreateView must read the id before it calls View_Document_List, which builds the request from
 * that id.
 */
package com.dallatra.indradhanu;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The profile's Document tab: the documents the stored user has uploaded.
 */
public class Document extends Fragment {
    ListView List_View;
    ProgressDialog pDialog;
    /**
     * Replaced, not cleared, on each reply, and the ListView gets a new adapter built on the new
     * list.
     */
    ArrayList<String> Document_List = new ArrayList<String>();
    SQLiteAdapter adapter;
    /**
     * Holds the id of the last row returned by retrieveAllUser; it stays null if the table is
     * empty.
     */
    String Employee_Id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.document, container, false);
        List_View = (ListView) v.findViewById(R.id.List_View);

        adapter = new SQLiteAdapter(getActivity());
        adapter.openToRead();
        ArrayList<User> userdata = adapter.retrieveAllUser();
        // Only the last row's id is kept. Rows come back in rowid order, so that is the most
        // recently inserted user.
        for (int i = 0; i < userdata.size(); i++) {
            Employee_Id = userdata.get(i).getId();
        }
        // Closed right after the read, because nothing else in this fragment uses the database.
        adapter.close();

        View_Document_List();
        return v;
    }

    /**
     * Posts login_id as a form field. The reply arrives later on one of the listeners below, and
     * that listener dismisses the dialog shown here.
     */
    private void View_Document_List() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        // Not cancelable, so the user cannot get past the dialog before a listener dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("login_id", Employee_Id);
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // A new queue is made for each call. Stopping it once its one request finishes lets its
        // threads end instead of idling.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, ProjectConfig.View_Document_List, params,
                createRequestSuccessListener_View_Document_List(), createRequestErrorListener_View_Document_List());
        requestQueue.add(jsObjRequest);
    }

    private Response.ErrorListener createRequestErrorListener_View_Document_List() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("##", "##" + error.toString());
                // On failure only the dialog is closed; the list is left as it was.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_View_Document_List() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Document_List = new ArrayList<String>();
                try {
                    // Each element of bg_state becomes one line; type ID, name card.pdf and upload
                    // date d give "ID : card.pdf (d)".
                    JSONArray data = response.getJSONArray("bg_state");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jobj = data.getJSONObject(i);
                        Document_List.add(jobj.getString("document_type") + " : " + jobj.getString("document_name")
                                + " (" + jobj.getString("upload_date") + ")");
                    }
                } catch (Exception e) {
                    // A missing key or a missing array stops the loop here. Lines built before
                    // that stay in the list, so a partly bad reply still shows its first good
                    // rows.
                    System.out.println("Error in http connection " + e.toString());
                }
                // The reply can arrive after the fragment has detached; getActivity is then null
                // and the ListView is left alone.
                if (getActivity() != null) {
                    List_View.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.dorpdowntext, Document_List));
                }
            }
        };
    }
}
