/*
 * Fragment that fetches about-us entries from the server and shows only those whose type is
 * "about". onCreateView inflates the layout and calls About_Us_List. That method shows a progress
 * dialog the user cannot dismiss, replaces the parallel lists and posts a request with no
 * parameters to ProjectConfig.About_Us. On success, matching rows from the "about_us" array go
 * into the lists, which back a new About_Us_Adapter on the ListView. On failure, the error is only
 * logged and the dialog is closed.
 */
package com.dallatra.indradhanu;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class Aboutus   extends Fragment {
    ListView List_View;
    ProgressDialog pDialog;
    /**
     * Each index across these five lists describes one entry, so items are always added to all
     * five at once.
     */
    ArrayList<String> About_Id_List = new ArrayList<>();
    ArrayList<String> About_Title_List = new ArrayList<>();
    ArrayList<String> About_Description_List = new ArrayList<>();
    ArrayList<String> About_Image_List = new ArrayList<>();
    ArrayList<String> About_Type_List = new ArrayList<>();
    About_Us_Adapter about_us_adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.aboutus, container, false);
        List_View = (ListView) v.findViewById(R.id.List_View);
        About_Us_List();
        return v;
    }

    private void About_Us_List() {
        // The dialog is not cancellable and stays visible until one of the response listeners
        // dismisses it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        // New lists replace the old ones on each call, so an adapter from a previous call keeps
        // the old references.
        About_Id_List = new ArrayList<String>();
        About_Title_List = new ArrayList<String>();
        About_Description_List = new ArrayList<String>();
        About_Image_List = new ArrayList<String>();
        About_Type_List = new ArrayList<String>();
        About_Id_List.clear();
        About_Title_List.clear();
        About_Description_List.clear();
        About_Image_List.clear();
        About_Type_List.clear();
        // The ListView stays empty while the request is pending.
        List_View.setAdapter(null);


        final Map<String, String> params = new HashMap<>();
        // Each call creates its own queue. The finished listener stops that queue after its one
        // request ends, whether it succeeded or failed.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, ProjectConfig.About_Us, params,
                createRequestSuccessListener_About_Us_List(), createRequestErrorListener_About_Us_List());

        requestQueue.add(jsObjRequest);
    }

    private Response.ErrorListener createRequestErrorListener_About_Us_List() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("##", "##" + error.toString());
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

            }
        };
    }
    private Response.Listener<JSONObject> createRequestSuccessListener_About_Us_List() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (getActivity() == null)
                    return;

                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                try {
                    // A missing key makes getJSONArray or getString throw. The catch ends parsing,
                    // and any rows already added stay in the lists.
                    JSONArray data = response.getJSONArray("about_us");
                    System.out.println("####Array===========" + data);
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jobj = data.getJSONObject(i);
                        String Id = jobj.getString("abt_id");
                        String Title = jobj.getString("abt_title");
                        String Description = jobj.getString("abt_desc");
                        String Image = jobj.getString("abt_img");
                        String Type = jobj.getString("type");
                        // Only an exact, case-sensitive "about" passes. For example, "About" or
                        // "bhishi" rows are skipped.
                        if(Type.equals("about"))
                        {
                            About_Id_List.add(Id);
                            About_Title_List.add(Title);
                            About_Description_List.add(Description);
                            About_Image_List.add(Image);
                            About_Type_List.add(Type);
                        }
                    }
                } catch (Exception e) {
                    System.out.println("Error in http connection " + e.toString());
                }
                // This runs after the try, so the ListView gets an adapter even when parsing
                // failed, showing whatever rows were collected, possibly none.
                about_us_adapter = new About_Us_Adapter(getActivity(), About_Id_List,About_Title_List,About_Description_List,About_Image_List,About_Type_List);
                List_View.setAdapter(about_us_adapter);

            }
        };
    }

}
