/*
 * Reads the stored user's id from SQLite, posts it to the token-list endpoint, and turns each
 * object in the reply's bg_state array into one entry in each of seventeen parallel lists, one
 * list per key in KEYS. Token_Adapter receives the lists in KEYS order, so entry i of list k is
 * field KEYS[k] of ticket i. The progress dialog shown before the request is dismissed by
 * whichever listener runs.
 */
package com.dallatra.indradhanu;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
 * Lists the stored user's tickets, each with Pay now, More info and Statement.
 */
public class My_Token extends AppCompatActivity {
    // The reply keys, in the order of Token_Adapter's lists
    static final String[] KEYS = {"group_subscriber_id", "group_id", "group_name", "group_by_law_number", "group_chit_value",
            "group_total_subscriber", "group_duration", "group_gross_subscription", "group_adm_fee", "group_days_month_to_pay",
            "group_total_amt", "group_start_date", "group_penalty_amt", "planType_name", "profit_amount",
            "group_subscriber_tkt_no", "group_subscriber_date"};
    /**
     * Rebuilt in onResponse as exactly KEYS.length lists, which always share one length because
     * each row is added whole.
     */
    ArrayList<ArrayList<String>> Lists = new ArrayList<ArrayList<String>>();
    ListView List_View;
    ProgressDialog pDialog;
    SQLiteAdapter adapter;
    /**
     * The id from the last row of the user table; null if the table is empty.
     */
    String Employee_Id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my__token);

        adapter = new SQLiteAdapter(this);
        adapter.openToRead();
        ArrayList<User> userdata = adapter.retrieveAllUser();
        // Only the last row's id is kept, and rows come in rowid order, so it is the most recently
        // inserted user.
        for (int i = 0; i < userdata.size(); i++) {
            Employee_Id = userdata.get(i).getId();
        }
        adapter.close();

        List_View = (ListView) findViewById(R.id.List_View);
        Token_List();
    }

    private void Token_List() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("login_id", Employee_Id);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // A new queue per call, stopped once its one request finishes so its threads can end.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, ProjectConfig.Token_List, params,
                createRequestSuccessListener_Token_List(), createRequestErrorListener_Token_List());
        requestQueue.add(jsObjRequest);
    }

    private Response.ErrorListener createRequestErrorListener_Token_List() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("##", "##" + error.toString());
                // On failure no adapter is set.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_Token_List() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Clearing first stops a later reply from appending to an earlier one. The
                // seventeen empty lists are made before parsing, so the adapter call below can use
                // indexes 0 to 16 even when parsing fails.
                Lists.clear();
                for (int k = 0; k < KEYS.length; k++) {
                    Lists.add(new ArrayList<String>());
                }
                try {
                    JSONArray data = response.getJSONArray("bg_state");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jobj = data.getJSONObject(i);
                        // A row is read whole before it is added, so the lists stay in step
                        String[] row = new String[KEYS.length];
                        for (int k = 0; k < KEYS.length; k++) {
                            // A missing key throws here, before this row touches any list, so the
                            // loop stops with earlier rows complete; if row 3 lacks
                            // group_penalty_amt, rows 0 to 2 are shown.
                            row[k] = jobj.getString(KEYS[k]);
                        }
                        for (int k = 0; k < KEYS.length; k++) {
                            Lists.get(k).add(row[k]);
                        }
                    }
                } catch (Exception e) {
                    System.out.println("Error in http connection " + e.toString());
                }
                // Reached even after a parse error, so it shows whatever rows were read, possibly
                // none.
                List_View.setAdapter(new Token_Adapter(My_Token.this, Lists.get(0), Lists.get(1), Lists.get(2), Lists.get(3),
                        Lists.get(4), Lists.get(5), Lists.get(6), Lists.get(7), Lists.get(8), Lists.get(9), Lists.get(10),
                        Lists.get(11), Lists.get(12), Lists.get(13), Lists.get(14), Lists.get(15), Lists.get(16)));
            }
        };
    }
}
