/*
 * Shows the signed-in user's subscribed groups as a list whose rows lead to a payment screen, with
 * the rows fetched from a server by a POST request. onCreate reads the user id from the local
 * SQLite store, wires the navigation tiles and then calls Token_List, which blocks the screen with
 * a progress dialog and posts that id. The success listener fills seventeen parallel string lists
 * from the JSON array "bg_state" and hands them to Pay_Online_Adapter, or opens the Coming_Soon
 * dialog when no row arrived. The lists and pDialog are fields shared between the request setup in
 * Token_List and the two listeners that run when the reply comes back.
 */
package com.dallatra.indradhanu;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

public class Pay_Online extends AppCompatActivity {

    TextView Txt_Daily_Group, Txt_Monthly_Group, Txt_Joined_Group, Txt_Transaction;
    LinearLayout Linear_Daily_Group, Linear_Monthly_Group, Linear_Joined_Group, Linear_Transaction;
    TextView Txt_Group_Name;
    ListView List_View;
    Pay_Online_Adapter pay_online_adapter;
    ProgressDialog pDialog;

    private Typeface tf;

    SQLiteAdapter adapter;
    /**
     * Employee_Id is filled in onCreate from the local user table and sent as "login_id" by
     * Token_List, so it must be set before Token_List runs.
     */
    String Employee_Id, Type;

    /**
     * Parallel lists: the entry at index i in every list comes from element i of the "bg_state"
     * array, and the parse loop adds to all of them together, so they keep equal length; the
     * adapter sizes itself from Group_Id_List and reads the others at the same index.
     */
    ArrayList<String> Group_Subscriber_Id_List = new ArrayList<String>();
    ArrayList<String> Group_Id_List = new ArrayList<String>();
    ArrayList<String> Group_Name_List = new ArrayList<String>();
    ArrayList<String> Group_Bylawno_List = new ArrayList<String>();
    ArrayList<String> Group_Chitvalue_List = new ArrayList<String>();
    ArrayList<String> Group_Totalsubscriber_List = new ArrayList<String>();
    ArrayList<String> Group_Duration_List = new ArrayList<String>();
    ArrayList<String> Group_Gross_Subscription_List = new ArrayList<String>();
    ArrayList<String> Group_Admfee_List = new ArrayList<String>();
    ArrayList<String> Group_Daysmonthtopay_List = new ArrayList<String>();
    ArrayList<String> Group_Totalamt_List = new ArrayList<String>();
    ArrayList<String> Group_Startdate_List = new ArrayList<String>();
    ArrayList<String> Group_Panaltyamt_List = new ArrayList<String>();
    ArrayList<String> Group_Plantype__List = new ArrayList<String>();
    ArrayList<String> Group_Profit_Amount_List = new ArrayList<String>();
    ArrayList<String> Group_Subscriber_Ticketno_List = new ArrayList<String>();
    ArrayList<String> Group_Subscribe_Date_List = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay__online);

        tf = Typeface.createFromAsset(getAssets(), "mangal.ttf");

        // The store is opened only for reading and closed once the user rows are copied out,
        // before any view work starts.
        adapter = new SQLiteAdapter(Pay_Online.this);
        adapter.openToRead();
        ArrayList<User> userdata = adapter.retrieveAllUser();
        // Each pass overwrites Employee_Id, so the last stored user wins, e.g. stored ids 4 then 9
        // leave 9; with no stored user it stays null and null is what goes into the request
        // params.
        for (int i = 0; i < userdata.size(); i++) {
            Employee_Id = userdata.get(i).getId();
        }
        adapter.close();


        Txt_Daily_Group = (TextView) findViewById(R.id.Txt_Daily_Group);
        Txt_Monthly_Group = (TextView) findViewById(R.id.Txt_Monthly_Group);
        Txt_Joined_Group = (TextView) findViewById(R.id.Txt_Joined_Group);
        Txt_Transaction = (TextView) findViewById(R.id.Txt_Transaction);

        Linear_Daily_Group = (LinearLayout) findViewById(R.id.Linear_Daily_Group);
        Linear_Monthly_Group = (LinearLayout) findViewById(R.id.Linear_Monthly_Group);
        Linear_Joined_Group = (LinearLayout) findViewById(R.id.Linear_Joined_Group);
        Linear_Transaction = (LinearLayout) findViewById(R.id.Linear_Transaction);

        LinearLayout Linear_Home = (LinearLayout) findViewById(R.id.Linear_Home);
        // Every navigation tile starts its target and then calls finish(), so pressing back from
        // the target does not return to this screen.
        Linear_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent myintent = new Intent(Pay_Online.this, Home_Activity.class);
                startActivity(myintent);
                finish();
            }
        });


        Linear_Daily_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(Pay_Online.this, Daily_Group_List.class);
                // The daily and monthly tiles open the same screen and differ only in the "Type"
                // extra, "DAILY" versus "MONTHLY".
                myintent.putExtra("Type", "DAILY");
                startActivity(myintent);
                finish();
            }
        });

        Linear_Monthly_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(Pay_Online.this, Daily_Group_List.class);
                myintent.putExtra("Type", "MONTHLY");
                startActivity(myintent);
                finish();
            }
        });

        Linear_Joined_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(Pay_Online.this, Joined_Group.class);
                // The joined-groups tile also passes "MONTHLY" as its "Type" extra.
                myintent.putExtra("Type", "MONTHLY");
                startActivity(myintent);
                finish();
            }
        });


        List_View = (ListView) findViewById(R.id.List_View);

        Txt_Group_Name = (TextView) findViewById(R.id.Txt_Group_Name);
        Txt_Group_Name.setText("Pay Online");

        // Called last because Token_List touches List_View and reads Employee_Id, both of which
        // are set above.
        Token_List();
    }

    private void Token_List() {
        // The dialog cannot be cancelled by the user, so the screen stays blocked until one of the
        // two listeners dismisses it.
        pDialog = new ProgressDialog(Pay_Online.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();

        // Fresh list objects are made on each call, so an adapter built from an earlier reply
        // keeps its own lists and the new rows never mix with old ones.
        Group_Subscriber_Id_List = new ArrayList<String>();
        Group_Id_List = new ArrayList<String>();
        Group_Name_List = new ArrayList<String>();
        Group_Bylawno_List = new ArrayList<String>();
        Group_Chitvalue_List = new ArrayList<String>();
        Group_Totalsubscriber_List = new ArrayList<String>();
        Group_Duration_List = new ArrayList<String>();
        Group_Gross_Subscription_List = new ArrayList<String>();
        Group_Admfee_List = new ArrayList<String>();
        Group_Daysmonthtopay_List = new ArrayList<String>();
        Group_Totalamt_List = new ArrayList<String>();
        Group_Startdate_List = new ArrayList<String>();
        Group_Panaltyamt_List = new ArrayList<String>();
        Group_Plantype__List = new ArrayList<String>();
        Group_Profit_Amount_List = new ArrayList<String>();
        Group_Subscriber_Ticketno_List = new ArrayList<String>();
        Group_Subscribe_Date_List = new ArrayList<String>();

        Group_Subscriber_Id_List.clear();
        Group_Id_List.clear();
        Group_Name_List.clear();
        Group_Bylawno_List.clear();
        Group_Chitvalue_List.clear();
        Group_Totalsubscriber_List.clear();
        Group_Duration_List.clear();
        Group_Gross_Subscription_List.clear();
        Group_Admfee_List.clear();
        Group_Daysmonthtopay_List.clear();
        Group_Totalamt_List.clear();
        Group_Startdate_List.clear();
        Group_Panaltyamt_List.clear();
        Group_Plantype__List.clear();
        Group_Profit_Amount_List.clear();
        Group_Subscriber_Ticketno_List.clear();
        Group_Subscribe_Date_List.clear();

        // Detaching the old adapter empties the screen while the request is in flight, so stale
        // rows are not shown.
        List_View.setAdapter(null);

        Map<String, String> params = new HashMap<String, String>();
        params.put("login_id", Employee_Id);
        // A new queue is made per call, and the finished listener stops it after this single
        // request ends, whether it succeeded or failed.
        RequestQueue requestQueue = Volley.newRequestQueue(Pay_Online.this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                ProjectConfig.Token_List,
                params,
                createRequestSuccessListener_Token_List(), // Response.Listener
                createRequestErrorListener_Token_List()); // Response.ErrorListener
        requestQueue.add(jsObjRequest);
    }

    /**
     * On failure only the log line and the dialog dismissal happen; the list stays empty and the
     * Coming_Soon dialog is not shown.
     */
    private Response.ErrorListener createRequestErrorListener_Token_List() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("##", "##" + error.toString());
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_Token_List() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A reply for a screen closed meanwhile shows nothing.
                if (isDestroyed())
                    return;
                if (pDialog.isShowing())
                    pDialog.dismiss();
                try {
                    // A reply without "bg_state" throws here, the catch below swallows it, the
                    // lists stay empty and the empty check then opens Coming_Soon.
                    JSONArray data = response.getJSONArray("bg_state");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jobj = data.getJSONObject(i);

                        // All seventeen fields are read before anything is added, so a missing key
                        // in row i throws before that row's adds; earlier rows stay and later ones
                        // are skipped, e.g. three rows with row 1 lacking "profit_amount" leave
                        // every list with one entry.
                        String Group_Subscriber_Id = jobj.getString("group_subscriber_id");
                        String Group_Id = jobj.getString("group_id");
                        String Group_Name = jobj.getString("group_name");
                        String Group_Bylawno = jobj.getString("group_by_law_number");
                        String Group_Chitvalue = jobj.getString("group_chit_value");
                        String Group_Totalsubscriber = jobj.getString("group_total_subscriber");
                        String Group_Duration = jobj.getString("group_duration");
                        String Group_Gross_Subscription = jobj.getString("group_gross_subscription");
                        String Group_Admfee = jobj.getString("group_adm_fee");
                        String Group_Daysmonthtopay = jobj.getString("group_days_month_to_pay");
                        String Group_Totalamt = jobj.getString("group_total_amt");
                        String Group_Panaltyamt = jobj.getString("group_penalty_amt");
                        String Group_Plantype = jobj.getString("planType_name");
                        String Group_Subscriber_Ticketno = jobj.getString("group_subscriber_tkt_no");
                        String Group_Startdate = jobj.getString("group_start_date");
                        String Group_Subscribe_Date = jobj.getString("group_subscriber_date");
                        String Group_Profit_Amount = jobj.getString("profit_amount");

                        Group_Subscriber_Id_List.add(Group_Subscriber_Id);
                        Group_Id_List.add(Group_Id);
                        Group_Name_List.add(Group_Name);
                        Group_Bylawno_List.add(Group_Bylawno);
                        Group_Chitvalue_List.add(Group_Chitvalue);
                        Group_Totalsubscriber_List.add(Group_Totalsubscriber);
                        Group_Duration_List.add(Group_Duration);
                        Group_Gross_Subscription_List.add(Group_Gross_Subscription);
                        Group_Admfee_List.add(Group_Admfee);
                        Group_Daysmonthtopay_List.add(Group_Daysmonthtopay);
                        Group_Totalamt_List.add(Group_Totalamt);
                        Group_Startdate_List.add(Group_Startdate);
                        Group_Panaltyamt_List.add(Group_Panaltyamt);
                        Group_Plantype__List.add(Group_Plantype);
                        Group_Profit_Amount_List.add(Group_Profit_Amount);
                        Group_Subscriber_Ticketno_List.add(Group_Subscriber_Ticketno);
                        Group_Subscribe_Date_List.add(Group_Subscribe_Date);

                    }
                } catch (Exception e) {
                    System.out.println("Error in http connection " + e.toString());
                }
                // This one check covers an empty array, a missing array and a parse failure on the
                // first row, since each leaves the lists empty.
                if (Group_Subscriber_Id_List.size() == 0) {
                    Coming_Soon("");

                } else {
                    pay_online_adapter = new Pay_Online_Adapter(Pay_Online.this, Group_Subscriber_Id_List, Group_Id_List, Group_Name_List, Group_Bylawno_List, Group_Chitvalue_List, Group_Totalsubscriber_List,
                            Group_Duration_List, Group_Gross_Subscription_List, Group_Admfee_List, Group_Daysmonthtopay_List, Group_Totalamt_List,
                            Group_Startdate_List, Group_Panaltyamt_List, Group_Plantype__List, Group_Profit_Amount_List, Group_Subscriber_Ticketno_List, Group_Subscribe_Date_List);
                    List_View.setAdapter(pay_online_adapter);
                }

            }
        };

    }

    /**
     * Shows a dialog that cannot be cancelled; its only button opens Quicky_Apply and finishes
     * this screen, so from here the user can only go forward.
     */
    void Coming_Soon(String msg) {
        final Dialog dialog = new Dialog(Pay_Online.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.comming_soon);
        Button dialogButton = (Button) dialog.findViewById(R.id.btn111);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(Pay_Online.this, Quicky_Apply.class);
                startActivity(myintent);
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A progress dialog still showing when the activity goes away is dismissed here, so it
        // does not stay attached to a window that no longer exists.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

}
