/*
 * Shows the signed-in subscriber's tickets as a list and links to other screens. onCreate reads
 * the stored user id from the local database, wires the navigation rows, then calls Token_List.
 * Token_List shows a blocking progress dialog and posts that id to the ticket endpoint. The
 * success listener dismisses the dialog and fills seventeen parallel string lists, one entry per
 * ticket object, and hands them together to Personal_Ledger_Adapter. An empty result opens the
 * Coming_Soon dialog instead, while the error listener only dismisses the progress dialog.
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

public class Personal_Ledger extends AppCompatActivity {

    /**
     * Parallel lists filled row by row by the success listener: index i of every list belongs to
     * the i-th ticket object of the response, so the adapter can read any column at the same
     * position.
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

    TextView Txt_Daily_Group, Txt_Joined_Group, Txt_Transaction,Txt_Group_Name;
    LinearLayout Linear_Daily_Group,Linear_Monthly_Group, Linear_Joined_Group, Linear_Transaction;
    /**
     * Employee_Id holds the value sent as login_id; it is set only in onCreate, before Token_List
     * runs.
     */
    String Type,Employee_Id;

    /**
     * Created in Token_List and read by both listeners, so Token_List must run before either
     * callback fires; the listeners dismiss it only while it is still showing.
     */
    ProgressDialog pDialog;

    SQLiteAdapter adapter;
    private Typeface tf;
    ListView List_View;
    Personal_Ledger_Adapter personal_ledger_adapter;

    TextView Txt_Monthly_Group,Txt_Profile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal__ledger);
        tf = Typeface.createFromAsset(getAssets(), "mangal.ttf");

        // Data Base
        adapter = new SQLiteAdapter(this);
        // The database is opened for reading just long enough to copy the user id out, and is
        // closed right after.
        adapter.openToRead();
        ArrayList<User> userdata = adapter.retrieveAllUser();
        // The loop keeps the id of the last user returned: with two stored users A and B, B's id
        // is used. With no users, Employee_Id stays null and is put into the request map as a null
        // login_id.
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

        LinearLayout Linear_Home = (LinearLayout)findViewById(R.id.Linear_Home);

        // Each navigation row finishes this activity after starting the next one, so pressing back
        // does not return here.
        Linear_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent NewActivity = new Intent(Personal_Ledger.this, Home_Activity.class);
                startActivity(NewActivity);
                finish();
            }
        });


        Linear_Daily_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent NewActivity = new Intent(Personal_Ledger.this, Daily_Group_List.class);
                NewActivity.putExtra("Type", "DAILY");
                startActivity(NewActivity);
                finish();
            }
        });
        // The daily and monthly rows open the same list screen and differ only in the Type extra,
        // DAILY or MONTHLY.
        Linear_Monthly_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent NewActivity = new Intent(Personal_Ledger.this, Daily_Group_List.class);
                NewActivity.putExtra("Type", "MONTHLY");
                startActivity(NewActivity);
                finish();
            }
        });

        // The joined-group row also passes Type MONTHLY.
        Linear_Joined_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent NewActivity = new Intent(Personal_Ledger.this, Joined_Group.class);
                NewActivity.putExtra("Type", "MONTHLY");
                startActivity(NewActivity);
                finish();
            }
        });

        List_View = (ListView) findViewById(R.id.List_View);
        Txt_Group_Name = (TextView)findViewById(R.id.Txt_Group_Name);
        Txt_Group_Name.setText("Personal Ledger");

        // Token_List needs List_View and Employee_Id to be set, so it runs last.
        Token_List();

    }

    private void Token_List() {

        // The dialog cannot be cancelled, so it blocks the screen until one of the two listeners
        // dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();

        // Fresh list objects are created on every load. An adapter built from an earlier load
        // keeps its own lists, and new rows are not appended to them.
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

        // Removing the adapter empties the screen while the request is in flight; if the request
        // then fails, the list stays empty.
        List_View.setAdapter(null);

        Map<String, String> params = new HashMap<String, String>();
        params.put("login_id", Employee_Id);
        // A new request queue is built for each load and is stopped by the finished listener once
        // this single request completes, which shuts down its worker threads.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // The POST carries only login_id. The two listeners built here receive either the parsed
        // JSON object or the Volley error.
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, ProjectConfig.Token_List,params, createRequestSuccessListener_Token_List(), createRequestErrorListener_Token_List());
        requestQueue.add(jsObjRequest);
    }

    private Response.ErrorListener createRequestErrorListener_Token_List() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; no message is shown and no retry is made.
                Log.i("##", "##" + error.toString());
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
                // The dialog is dismissed before parsing so that it closes even if parsing throws.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                try {
                    // Rows are read from the bg_state array. If the array is missing, the
                    // exception is caught below, the lists stay empty, and that leads to
                    // Coming_Soon.
                    JSONArray data = response.getJSONArray("bg_state");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jobj = data.getJSONObject(i);

                        // All seventeen fields are read into locals before any list is touched. A
                        // row missing a key therefore throws before adding anything, so the lists
                        // stay the same length. Rows parsed before the failure are kept; later
                        // rows are skipped.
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
                        String Group_Plantype =  jobj.getString("planType_name");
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
                    // Any parse failure ends the loop and is only printed; control still falls
                    // through to the empty-or-show decision below.
                    System.out.println("Error in http connection " + e.toString());
                }

                // Example: a response with three ticket objects gives every list three entries,
                // and the adapter shows three rows. Zero entries opens the dialog instead.
                if (Group_Subscriber_Id_List.size() == 0) {
                    Coming_Soon("");
                } else {
                    // The adapter receives these same list objects and reads them by position.
                    personal_ledger_adapter = new Personal_Ledger_Adapter(Personal_Ledger.this, Group_Subscriber_Id_List, Group_Id_List, Group_Name_List, Group_Bylawno_List, Group_Chitvalue_List, Group_Totalsubscriber_List, Group_Duration_List, Group_Gross_Subscription_List, Group_Admfee_List, Group_Daysmonthtopay_List, Group_Totalamt_List, Group_Startdate_List, Group_Panaltyamt_List, Group_Plantype__List,Group_Profit_Amount_List,Group_Subscriber_Ticketno_List,Group_Subscribe_Date_List);
                    List_View.setAdapter(personal_ledger_adapter);
                }

            }
        };
    }

    /**
     * The dialog is not cancelable, so its button is the only way out; the button starts
     * Quicky_Apply, finishes this activity and then dismisses the dialog.
     */
    void Coming_Soon(String msg){
        final Dialog dialog = new Dialog(Personal_Ledger.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.comming_soon);

        Button dialogButton = (Button) dialog.findViewById(R.id.btn111);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent NewActivity = new Intent(Personal_Ledger.this, Quicky_Apply.class);
                startActivity(NewActivity);
                finish();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
