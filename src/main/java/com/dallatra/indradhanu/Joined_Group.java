/*
 * Shows the groups the signed-in user has joined. onCreate reads the user id from local SQLite
 * storage, wires the navigation buttons, and then calls Joined_Group_List. Joined_Group_List shows
 * a blocking progress dialog and POSTs that id with Volley. The success listener unpacks the
 * "bg_state" array into 26 parallel string lists and hands them, with the Type extra, to
 * Joined_Group_Adapter for the ListView. The error listener only logs and closes the dialog.
 * Employee_Id must be set before the request is built, and pDialog is shared between the request
 * start and both listeners.
 */
package com.dallatra.indradhanu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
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

/**
 * Each screen button replaces this activity with another screen, except the joined-groups button,
 * which stacks a fresh copy of this one.
 */
public class Joined_Group extends AppCompatActivity{

    LinearLayout Linear_Daily_Group, Linear_Monthly_Group, Linear_Joined_Group, Linear_Transaction;
    TextView Txt_Daily_Group, Txt_Monthly_Group, Txt_Joined_Group, Txt_Transaction, Txt_Profile, Txt_Group_Name;

    /**
     * Employee_Id holds the id of the last user row read in onCreate. Type is the intent's "Type"
     * extra, which is null if the extra was absent.
     */
    String Employee_Id, Type;

    ListView List_View;

    SQLiteAdapter adapter;

    /**
     * Created anew on every Joined_Group_List call and dismissed by whichever Volley listener
     * fires first.
     */
    ProgressDialog pDialog;

    private Typeface tf;

    Joined_Group_Adapter joined_group_adapter;

    /**
     * These lists run in parallel: index i of every list describes row i of the server's
     * "bg_state" array, so they must always keep equal lengths.
     */
    ArrayList<String> Group_Id_List = new ArrayList<String>();
    ArrayList<String> Group_Subscriber_Id_List = new ArrayList<String>();
    ArrayList<String> Group_Name_List = new ArrayList<String>();
    ArrayList<String> Group_Lawno_List = new ArrayList<String>();
    ArrayList<String> Group_chitvalue_List = new ArrayList<String>();
    ArrayList<String> Group_Totalsubscriber_List = new ArrayList<String>();
    ArrayList<String> Group_Duration_List = new ArrayList<String>();
    ArrayList<String> Group_Grosssubscription_List = new ArrayList<String>();
    ArrayList<String> Group_Admfee_List = new ArrayList<String>();
    ArrayList<String> Group_Daysmonthtopay_List = new ArrayList<String>();
    ArrayList<String> Group_Totalamount_List = new ArrayList<String>();
    ArrayList<String> Group_Startdate_List = new ArrayList<String>();
    ArrayList<String> Group_Penaltyamount_List = new ArrayList<String>();
    ArrayList<String> Group_Type_List = new ArrayList<String>();
    ArrayList<String> Group_Profit_Amount_List = new ArrayList<String>();
    ArrayList<String> Ticket_No_List = new ArrayList<String>();
    ArrayList<String> Group_Due_Amount_List = new ArrayList<String>();
    ArrayList<String> Group_Plan_Type_List = new ArrayList<String>();
    ArrayList<String> Group_Ouction_Open_List = new ArrayList<String>();
    ArrayList<String> Group_Bid_Open_List = new ArrayList<String>();
    ArrayList<String> Group_Highest_Bid_List = new ArrayList<String>();
    ArrayList<String> Group_Noofbid_Person_List = new ArrayList<String>();
    ArrayList<String> Group_Prized_Status_List = new ArrayList<String>();
    ArrayList<String> Group_Prized_Amount_List = new ArrayList<String>();
    ArrayList<String> Group_Prized_Date_List = new ArrayList<String>();
    ArrayList<String> Group_Prized_Remaingamt_List = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joined__group);

        //Open the database
        adapter = new SQLiteAdapter(getApplicationContext());
        // The database is opened read-only just long enough to fetch the stored users, then closed
        // again.
        adapter.openToRead();
        ArrayList<User> userdata = adapter.retrieveAllUser();
        // Only the last row's id survives the loop, so with several stored users the final one
        // wins. With no rows Employee_Id stays null, and null is what goes into the request
        // params.
        for (int i = 0; i < userdata.size(); i++) {
            Employee_Id = userdata.get(i).getId();
        }
        adapter.close();

        //Get the Typeface
        tf = Typeface.createFromAsset(getAssets(), "mangal.ttf");

        //Get the Id of the Textview
        Txt_Daily_Group = (TextView) findViewById(R.id.Txt_Daily_Group);
        Txt_Monthly_Group = (TextView) findViewById(R.id.Txt_Monthly_Group);
        Txt_Joined_Group = (TextView) findViewById(R.id.Txt_Joined_Group);
        Txt_Transaction = (TextView) findViewById(R.id.Txt_Transaction);

        //Get the Id of the LinearLayout
        Linear_Daily_Group = (LinearLayout) findViewById(R.id.Linear_Daily_Group);
        Linear_Monthly_Group = (LinearLayout) findViewById(R.id.Linear_Monthly_Group);
        Linear_Joined_Group = (LinearLayout) findViewById(R.id.Linear_Joined_Group);
        Linear_Transaction = (LinearLayout) findViewById(R.id.Linear_Transaction);

        LinearLayout Linear_Home = (LinearLayout) findViewById(R.id.Linear_Home);
        // finish() drops this screen, so Back from Home will not return here.
        Linear_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Joined_Group.this, Home_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        // The daily and monthly buttons open the same Daily_Group_List screen and differ only in
        // the "Type" extra ("DAILY" or "MONTHLY").
        Linear_Daily_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Joined_Group.this, Daily_Group_List.class);
                intent.putExtra("Type", "DAILY");
                startActivity(intent);
                finish();
            }
        });

        Linear_Monthly_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Joined_Group.this, Daily_Group_List.class);
                intent.putExtra("Type", "MONTHLY");
                startActivity(intent);
                finish();
            }
        });

        // Starts a new instance of this same activity without finish(), so the current instance
        // stays on the back stack. The new one reloads the list with Type set to "MONTHLY".
        Linear_Joined_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Joined_Group.this, Joined_Group.class);
                intent.putExtra("Type", "MONTHLY");
                startActivity(intent);
            }
        });

        // Read after the listeners are wired and before the request, because the success listener
        // passes Type unchanged into the adapter.
        Type = getIntent().getStringExtra("Type");

        List_View = (ListView) findViewById(R.id.List_View);

        Txt_Group_Name = (TextView) findViewById(R.id.Txt_Group_Name);
        Txt_Group_Name.setText("Joined Groups.");

        // Must run after Employee_Id and List_View are set, since the request and its listeners
        // use both.
        Joined_Group_List();
    }

    private void Joined_Group_List() {
        // Not cancelable, so the user cannot leave the dialog with Back. It closes only when one
        // of the two Volley listeners dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();

        // Fresh list objects replace those from any earlier call, and the success listener appends
        // rows to these new objects.
        Group_Id_List = new ArrayList<String>();
        Group_Name_List = new ArrayList<String>();
        Group_Lawno_List = new ArrayList<String>();
        Group_chitvalue_List = new ArrayList<String>();
        Group_Totalsubscriber_List = new ArrayList<String>();
        Group_Duration_List = new ArrayList<String>();
        Group_Grosssubscription_List = new ArrayList<String>();
        Group_Admfee_List = new ArrayList<String>();
        Group_Daysmonthtopay_List = new ArrayList<String>();
        Group_Totalamount_List = new ArrayList<String>();
        Group_Startdate_List = new ArrayList<String>();
        Group_Penaltyamount_List = new ArrayList<String>();
        Group_Type_List = new ArrayList<String>();
        Group_Profit_Amount_List = new ArrayList<String>();
        Ticket_No_List = new ArrayList<String>();
        Group_Subscriber_Id_List = new ArrayList<String>();
        Group_Due_Amount_List = new ArrayList<String>();
        Group_Plan_Type_List = new ArrayList<String>();
        Group_Ouction_Open_List = new ArrayList<String>();
        Group_Bid_Open_List = new ArrayList<String>();
        Group_Highest_Bid_List = new ArrayList<String>();
        Group_Noofbid_Person_List = new ArrayList<String>();
        Group_Prized_Status_List = new ArrayList<String>();
        Group_Prized_Amount_List = new ArrayList<String>();
        Group_Prized_Date_List = new ArrayList<String>();
        Group_Prized_Remaingamt_List = new ArrayList<String>();

        Group_Id_List.clear();
        Group_Name_List.clear();
        Group_Lawno_List.clear();
        Group_chitvalue_List.clear();
        Group_Totalsubscriber_List.clear();
        Group_Duration_List.clear();
        Group_Grosssubscription_List.clear();
        Group_Admfee_List.clear();
        Group_Daysmonthtopay_List.clear();
        Group_Totalamount_List.clear();
        Group_Startdate_List.clear();
        Group_Penaltyamount_List.clear();
        Group_Type_List.clear();
        Group_Profit_Amount_List.clear();
        Ticket_No_List.clear();
        Group_Subscriber_Id_List.clear();
        Group_Due_Amount_List.clear();
        Group_Plan_Type_List.clear();
        Group_Ouction_Open_List.clear();
        Group_Bid_Open_List.clear();
        Group_Highest_Bid_List.clear();
        Group_Noofbid_Person_List.clear();
        Group_Prized_Status_List.clear();
        Group_Prized_Amount_List.clear();
        Group_Prized_Date_List.clear();
        Group_Prized_Remaingamt_List.clear();

        // Detaching the adapter empties the visible list while the request is in flight. On error
        // it stays empty, because only the success path sets a new adapter.
        List_View.setAdapter(null);

        Map<String, String> params = new HashMap<String, String>();
        System.out.println("#######Employee_Id======="+Employee_Id);
        params.put("login_id", Employee_Id);

        // Each call builds its own queue. The finished-listener stops that queue once its single
        // request completes, so its dispatcher threads do not keep running.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // POSTs login_id to the ProjectConfig.Joined_Group_List endpoint. The result arrives on
        // one of the two listeners created here.
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, ProjectConfig.Joined_Group_List, params,
                createRequestSuccessListener_Joined_Group_List(), createRequestErrorListener_Joined_Group_List());
        requestQueue.add(jsObjRequest);
    }

    private Response.ErrorListener createRequestErrorListener_Joined_Group_List() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; no message is shown to the user and the list stays
                // empty.
                Log.i("##", "##" + error.toString());
                // The isShowing check avoids dismissing a dialog that is already closed.
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_Joined_Group_List() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // Dismissed before parsing, so the dialog closes even when the JSON turns out to
                // be unusable.
                if (pDialog.isShowing())
                    pDialog.dismiss();

                try {
                    // If the response lacks a "bg_state" array, the exception below is caught, all
                    // lists stay empty, and an empty adapter is still installed.
                    JSONArray data = response.getJSONArray("bg_state");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jobj = data.getJSONObject(i);

                        // All fields of a row are read before any list is appended. If one key is
                        // missing, getString throws before any append for that row, so the lists
                        // stay aligned. Rows parsed earlier are kept, and the remaining rows are
                        // skipped.
                        String Group_Id = jobj.getString("group_id");
                        String Group_Name = jobj.getString("group_name");
                        String Group_Lawno = jobj.getString("group_by_law_number");
                        String Group_chitvalue = jobj.getString("group_chit_value");
                        String Group_Totalsubscriber = jobj.getString("group_total_subscriber");
                        String Group_Duration = jobj.getString("group_duration");
                        String Group_Grosssubscription = jobj.getString("group_gross_subscription");
                        String Group_Admfee = jobj.getString("group_adm_fee");
                        String Group_Daysmonthtopay = jobj.getString("group_days_month_to_pay");
                        String Group_Totalamount = jobj.getString("group_total_amt");
                        String Group_Startdate = jobj.getString("group_start_date");
                        String Group_Penaltyamount = jobj.getString("group_penalty_amt");
                        // "planType_name" is read twice, here and for Plan_Type, so
                        // Group_Type_List and Group_Plan_Type_List hold identical values.
                        String Group_Type = jobj.getString("planType_name");
                        String Group_Profit_Amount = jobj.getString("profit_amount");
                        String Ticket_No = jobj.getString("group_subscriber_tkt_no");
                        String Group_Subscriber_Id = jobj.getString("group_subscriber_id");
                        String Due_Amount = jobj.getString("group_subscriber_dueAmt");
                        String Plan_Type = jobj.getString("planType_name");
                        String Ouction_Open = jobj.getString("auction_open_date");
                        String Bid_Open = jobj.getString("bid_open_date");
                        // The server key literally contains a percent sign and must match exactly.
                        String Highest_Bid = jobj.getString("heightst_bid_%");
                        String Noofbid_Person = jobj.getString("no_bid_person");
                        String Prized_Status = jobj.getString("prize_status");
                        String Prized_Amount = jobj.getString("netPayable");
                        String Prized_Date = jobj.getString("prizeDate");
                        String Prized_Remaingamt = jobj.getString("remainingAmountToPay");

                        // The append order does not matter for alignment, because every list
                        // receives exactly one value per successful row.
                        Group_Id_List.add(Group_Id);
                        Group_Name_List.add(Group_Name);
                        Group_Lawno_List.add(Group_Lawno);
                        Group_chitvalue_List.add(Group_chitvalue);
                        Group_Totalsubscriber_List.add(Group_Totalsubscriber);
                        Group_Duration_List.add(Group_Duration);
                        Group_Grosssubscription_List.add(Group_Grosssubscription);
                        Group_Admfee_List.add(Group_Admfee);
                        Group_Daysmonthtopay_List.add(Group_Daysmonthtopay);
                        Group_Totalamount_List.add(Group_Totalamount);
                        Group_Startdate_List.add(Group_Startdate);
                        Group_Penaltyamount_List.add(Group_Penaltyamount);
                        Group_Type_List.add(Group_Type);
                        Group_Profit_Amount_List.add(Group_Profit_Amount);
                        Ticket_No_List.add(Ticket_No);
                        Group_Subscriber_Id_List.add(Group_Subscriber_Id);
                        Group_Due_Amount_List.add(Due_Amount);
                        Group_Plan_Type_List.add(Plan_Type);
                        Group_Ouction_Open_List.add(Ouction_Open);
                        Group_Bid_Open_List.add(Bid_Open);
                        Group_Highest_Bid_List.add(Highest_Bid);
                        Group_Noofbid_Person_List.add(Noofbid_Person);
                        Group_Prized_Status_List.add(Prized_Status);
                        Group_Prized_Amount_List.add(Prized_Amount);
                        Group_Prized_Date_List.add(Prized_Date);
                        Group_Prized_Remaingamt_List.add(Prized_Remaingamt);
                    }
                } catch (Exception e) {
                    System.out.println("Error in http connection " + e.toString());
                }

                // The arguments are positional and must match Joined_Group_Adapter's constructor
                // order exactly. Note that Type sits between Group_Type_List and
                // Group_Profit_Amount_List, and swapping two list arguments would silently show
                // the wrong column.
                joined_group_adapter = new Joined_Group_Adapter(Joined_Group.this, Group_Id_List, Group_Name_List, Group_Lawno_List, Group_chitvalue_List, Group_Totalsubscriber_List, Group_Duration_List,
                        Group_Grosssubscription_List, Group_Admfee_List, Group_Daysmonthtopay_List, Group_Totalamount_List, Group_Startdate_List, Group_Penaltyamount_List, Group_Type_List, Type, Group_Profit_Amount_List,
                        Ticket_No_List, Group_Subscriber_Id_List, Group_Due_Amount_List, Group_Plan_Type_List, Group_Ouction_Open_List, Group_Bid_Open_List, Group_Highest_Bid_List, Group_Noofbid_Person_List,
                        Group_Prized_Status_List, Group_Prized_Amount_List, Group_Prized_Date_List, Group_Prized_Remaingamt_List);

                // Runs on every successful HTTP response, even when parsing collected zero rows,
                // which leaves an empty list view.
                List_View.setAdapter(joined_group_adapter);

                // Logs how many rows were loaded, for example 3 after a "bg_state" array of three
                // complete rows.
                System.out.println("#####Size========" + Group_Id_List.size());
            }
        };
    }

}
