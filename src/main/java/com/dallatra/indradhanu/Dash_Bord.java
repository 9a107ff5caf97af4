/*
 * Shows a dashboard with two lists of groups, each filled by its own POST request: the groups the
 * stored user has joined, and a list of all groups. onCreate reads the user id from the local
 * SQLite store, wires the drawer and the navigation tiles to other screens, and then queues the
 * joined-group request before the all-groups request. Each success handler reads the "bg_state"
 * array into parallel string lists, one list per JSON field, and hands them to an adapter for
 * List_View or List_View1. The two responses can arrive in either order, so each success handler
 * picks the visible list from the joined-group count alone and hides the other one. The progress
 * dialog field is shared by the joined-group request, its two listeners and onDestroy.
 */
package com.dallatra.indradhanu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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

public class Dash_Bord extends AppCompatActivity {

    /**
     * A new dialog is created on each Joined_Group_List call and read by that request's listeners
     * and by onDestroy. It stays null until the first call, which is why onDestroy checks for null
     * and the listeners do not.
     */
    ProgressDialog pDialog;
    /**
     * Used only in onCreate: it is opened for reading, queried for users and closed before any
     * request is queued.
     */
    SQLiteAdapter adapter;
    Toolbar toolbar;
    AppNavigationDrawer navigationDrawer;
    LinearLayout Linear_show_Menu, Linear_Message,Linear_Profile;
    ImageView Img_Menu;
    ListView List_View,List_View1;
    private Typeface tf;
    TextView Txt_Profile,Txt_Daily_Group,Txt_Monthly_Group,Txt_Joined_Group,Txt_Transaction;
    LinearLayout Linear_Daily_Group,Linear_Monthly_Group,Linear_Joined_Group,Linear_Transaction;
    LinearLayout Linear_Dailygroup,Linear_Monthlygroup,Linear_joinedgroup,Linear_transaction;
    LinearLayout Linear_Home;
    /**
     * Sent as the login_id parameter of the joined-group request. It holds the id of the last user
     * row read in onCreate and stays null when the store holds no users.
     */
    String Employee_Id;
    Dashboard_Adapter1 dashboard_adapter1;
    Dashhboard_Adapter dashhboard_adapter;
    /**
     * Passed unchanged to Dashboard_Adapter1 only. Nothing in this class assigns it again, and
     * Dashhboard_Adapter never receives it.
     */
    String Type="Monthly";
    /**
     * All-group rows for List_View1, indexed in step with each other. They are filled by the
     * Group_List response.
     */
    ArrayList<String> Group_Id_List2 = new ArrayList<String>();
    ArrayList<String> Group_Name_List2= new ArrayList<String>();
    ArrayList<String> Group_Lawno_List2= new ArrayList<String>();
    ArrayList<String> Group_chitvalue_List2= new ArrayList<String>();
    ArrayList<String> Group_Totalsubscriber_List2= new ArrayList<String>();
    ArrayList<String> Group_Duration_List2= new ArrayList<String>();
    ArrayList<String> Group_Grosssubscription_List2= new ArrayList<String>();
    ArrayList<String> Group_Admfee_List2= new ArrayList<String>();
    ArrayList<String> Group_Daysmonthtopay_List2= new ArrayList<String>();
    ArrayList<String> Group_Totalamount_List2= new ArrayList<String>();
    ArrayList<String> Group_Startdate_List2= new ArrayList<String>();
    ArrayList<String> Group_Penaltyamount_List2= new ArrayList<String>();
    ArrayList<String> Group_Type_List2= new ArrayList<String>();
    ArrayList<String> Group_Profit_Amount_List2= new ArrayList<String>();

    /**
     * Joined-group rows, with one group per index across all these lists. They are filled by the
     * Joined_Group_List response.
     */
    ArrayList<String> Group_Id_List = new ArrayList<String>();
    ArrayList<String> Group_Subscriber_Id_List = new ArrayList<String>();
    ArrayList<String> Group_Name_List= new ArrayList<String>();
    ArrayList<String> Group_Lawno_List= new ArrayList<String>();
    ArrayList<String> Group_chitvalue_List= new ArrayList<String>();
    ArrayList<String> Group_Totalsubscriber_List= new ArrayList<String>();
    ArrayList<String> Group_Duration_List= new ArrayList<String>();
    ArrayList<String> Group_Grosssubscription_List= new ArrayList<String>();
    ArrayList<String> Group_Admfee_List= new ArrayList<String>();
    ArrayList<String> Group_Daysmonthtopay_List= new ArrayList<String>();
    ArrayList<String> Group_Totalamount_List= new ArrayList<String>();
    ArrayList<String> Group_Startdate_List= new ArrayList<String>();
    ArrayList<String> Group_Penaltyamount_List= new ArrayList<String>();
    ArrayList<String> Group_Type_List= new ArrayList<String>();
    ArrayList<String> Group_Profit_Amount_List= new ArrayList<String>();
    ArrayList<String> Ticket_No_List= new ArrayList<String>();
    ArrayList<String> Group_Due_Amount_List= new ArrayList<String>();
    ArrayList<String> Group_Plan_Type_List= new ArrayList<String>();
    ArrayList<String> Group_Ouction_Open_List= new ArrayList<String>();
    ArrayList<String> Group_Bid_Open_List= new ArrayList<String>();
    ArrayList<String> Group_Highest_Bid_List= new ArrayList<String>();
    ArrayList<String> Group_Noofbid_Person_List= new ArrayList<String>();
    ArrayList<String> Group_Prized_Status_List= new ArrayList<String>();
    ArrayList<String> Group_Prized_Amount_List= new ArrayList<String>();
    ArrayList<String> Group_Prized_Date_List= new ArrayList<String>();
    ArrayList<String> Group_Prized_Remaingamt_List= new ArrayList<String>();
    /**
     * The steps run in this order: read the user id, inflate and wire the views, then queue both
     * requests. The requests need Employee_Id, and the handlers need both ListViews already found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash__bord);
        adapter=new SQLiteAdapter(getApplicationContext());
        adapter.openToRead();
        ArrayList<User> userdata=adapter.retrieveAllUser();
        // Each pass overwrites Employee_Id, so the last row wins. With users "7" then "9" stored,
        // "9" is sent as login_id. With no rows the body never runs and Employee_Id stays null.
        for(int i=0;i<userdata.size();i++)
        {

            Employee_Id=userdata.get(i).getId();

        }
        // Closing here is fine because the id is already held in Employee_Id, and nothing later in
        // this class reads the store.
        adapter.close();
        // The drawer fragment is looked up in the layout inflated by setContentView above, so that
        // call has to come first or this lookup finds nothing.
        navigationDrawer = (AppNavigationDrawer) getSupportFragmentManager().findFragmentById(R.id.drawer_fragment);
        navigationDrawer.setUp(R.id.drawer_fragment, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        Linear_show_Menu = (LinearLayout) findViewById(R.id.Linear_show_Menu);
        Linear_show_Menu.setVisibility(View.VISIBLE);
        Linear_Message=(LinearLayout)findViewById(R.id.Linear_Message);
        Linear_Message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Dash_Bord.this,Message_List.class);
                startActivity(intent);
            }
        });
        Linear_Profile=(LinearLayout)findViewById(R.id.Linear_Profile);
        Linear_Profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Dash_Bord.this,Apply_Group_Information.class);
                startActivity(intent);
            }
        });
        Img_Menu = (ImageView) findViewById(R.id.Img_Menu);
        Img_Menu.setVisibility(View.VISIBLE);
        Img_Menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                navigationDrawer.openDrawer(Gravity.LEFT);
            }
        });
        List_View=(ListView)findViewById(R.id.List_View);
        List_View1=(ListView)findViewById(R.id.List_View1);
        // Loaded from the app assets each time the activity is created. Only Txt_Profile is given
        // this typeface here.
        tf = Typeface.createFromAsset(getAssets(), "mangal.ttf");
        Txt_Profile = (TextView) findViewById(R.id.Txt_Profile);
        Txt_Profile.setVisibility(View.VISIBLE);
        Txt_Profile.setTypeface(tf);
        Txt_Daily_Group=(TextView)findViewById(R.id.Txt_Daily_Group);
        Txt_Monthly_Group=(TextView)findViewById(R.id.Txt_Monthly_Group);
        Txt_Joined_Group=(TextView)findViewById(R.id.Txt_Joined_Group);
        Txt_Transaction=(TextView)findViewById(R.id.Txt_Transaction);
        Linear_Daily_Group=(LinearLayout)findViewById(R.id.Linear_Daily_Group);
        Linear_Monthly_Group=(LinearLayout)findViewById(R.id.Linear_Monthly_Group);
        Linear_Joined_Group=(LinearLayout)findViewById(R.id.Linear_Joined_Group);
        Linear_Transaction=(LinearLayout)findViewById(R.id.Linear_Transaction);
        Linear_Dailygroup=(LinearLayout)findViewById(R.id.Linear_Dailygroup);
        Linear_Monthlygroup=(LinearLayout)findViewById(R.id.Linear_Monthlygroup);
        Linear_joinedgroup=(LinearLayout)findViewById(R.id.Linear_joinedgroup);
        Linear_transaction=(LinearLayout)findViewById(R.id.Linear_transaction);
        // The daily and monthly tiles open the same Daily_Group_List screen and differ only in the
        // "Type" extra: "DAILY" here and "MONTHLY" below.
        Linear_Daily_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Dash_Bord.this,Daily_Group_List.class);
                intent.putExtra("Type","DAILY");
                startActivity(intent);

            }
        });
        Linear_Monthly_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Dash_Bord.this,Daily_Group_List.class);
                intent.putExtra("Type","MONTHLY");
                startActivity(intent);
            }
        });
        // The joined-groups screen is also given "MONTHLY" as its "Type" extra.
        Linear_Joined_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Dash_Bord.this,Joined_Group.class);
                intent.putExtra("Type","MONTHLY");
                startActivity(intent);

            }
        });
        // Home launches Dash_Bord again through a plain intent with no flags set.
        Linear_Home=(LinearLayout)findViewById(R.id.Linear_Home);
        Linear_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Dash_Bord.this,Dash_Bord.class);
                startActivity(intent);

            }
        });
        // The transaction tile has a listener with an empty body, so a tap on it has no effect.
        Linear_Transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Both calls only queue requests and return at once. The joined-group request is queued
        // first, but either response may be delivered first, so both success handlers set
        // visibility by the same rule.
        Joined_Group_List();
        Group_List();
    }
    /**
     * Resets the joined-group state, shows the wait dialog and posts login_id to
     * ProjectConfig.Joined_Group_List. The response is delivered to one of the two listeners built
     * below, on the main thread as Volley does by default.
     */
    private void Joined_Group_List() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // Not cancelable, so the user cannot close it. Only the two listeners below or onDestroy
        // dismiss it, and it stays up until one of them runs.
        pDialog.setCancelable(false);
        // Showing progress dialog before making http request
        pDialog.show();
        // Every joined-group list is replaced with a new empty list, so the parallel lists all
        // start again at length zero and index i means the same group in each of them.
        Group_Id_List= new ArrayList<String>();
        Group_Name_List= new ArrayList<String>();
        Group_Lawno_List= new ArrayList<String>();
        Group_chitvalue_List= new ArrayList<String>();
        Group_Totalsubscriber_List= new ArrayList<String>();
        Group_Duration_List= new ArrayList<String>();
        Group_Grosssubscription_List= new ArrayList<String>();
        Group_Admfee_List= new ArrayList<String>();
        Group_Daysmonthtopay_List= new ArrayList<String>();
        Group_Totalamount_List= new ArrayList<String>();
        Group_Startdate_List= new ArrayList<String>();
        Group_Penaltyamount_List= new ArrayList<String>();
        Group_Type_List= new ArrayList<String>();
        Group_Profit_Amount_List= new ArrayList<String>();
        Ticket_No_List= new ArrayList<String>();
        Group_Subscriber_Id_List= new ArrayList<String>();
        Group_Due_Amount_List= new ArrayList<String>();
        Group_Plan_Type_List= new ArrayList<String>();
        Group_Ouction_Open_List= new ArrayList<String>();
        Group_Bid_Open_List= new ArrayList<String>();
        Group_Highest_Bid_List= new ArrayList<String>();
        Group_Noofbid_Person_List= new ArrayList<String>();
        Group_Prized_Status_List= new ArrayList<String>();
        Group_Prized_Amount_List= new ArrayList<String>();
        Group_Prized_Date_List= new ArrayList<String>();
        Group_Prized_Remaingamt_List= new ArrayList<String>();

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
        // Detaches the previous adapter, so List_View shows no rows until the success handler
        // attaches a new Dashboard_Adapter1.
        List_View.setAdapter(null);
        Map<String, String> params = new HashMap<String, String>();
        System.out.println("#######Employee_Id======="+Employee_Id);
        params.put("login_id", Employee_Id);
        // A new queue is made for this single request. The finished listener stops the queue once
        // the request completes, on success or error, so its threads do not keep running after the
        // call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                ProjectConfig.Joined_Group_List, params,
                createRequestSuccessListener_Joined_Group_List(),
                createRequestErrorListener_Joined_Group_List()
        );
        requestQueue.add(jsObjRequest);
    }

    /**
     * On failure only the log and the dialog change. The lists stay empty, List_View keeps the
     * null adapter, and visibility is left to whatever the all-groups handler chooses.
     */
    private Response.ErrorListener createRequestErrorListener_Joined_Group_List() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("##","##"+error.toString());
                // The check avoids dismissing a dialog that onDestroy has already closed.
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_Joined_Group_List() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is dismissed before parsing, so it closes even when parsing throws
                // below.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                try {
                    // getJSONArray and getString throw when a key is missing, and the catch below
                    // ends the loop at that point. All values of a row are read before any list is
                    // added to, so a failing row is added to no list and all lists keep the same
                    // length. Example: with three entries where the second lacks "prize_status",
                    // one row is kept.
                    JSONArray data = response.getJSONArray("bg_state");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jobj = data.getJSONObject(i);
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
                        // "planType_name" is read twice, here and into Plan_Type below, so
                        // Group_Type_List and Group_Plan_Type_List receive identical values.
                        String Group_Type = jobj.getString("planType_name");
                        String Group_Profit_Amount = jobj.getString("profit_amount");
                        String Ticket_No = jobj.getString("group_subscriber_tkt_no");
                        String Group_Subscriber_Id = jobj.getString("group_subscriber_id");
                        String Due_Amount = jobj.getString("group_subscriber_dueAmt");
                        String Plan_Type = jobj.getString("planType_name");
                        String Ouction_Open = jobj.getString("auction_open_date");
                        String Bid_Open = jobj.getString("bid_open_date");
                        // The key is looked up exactly as written, percent sign included. If the
                        // response has no such key, the row is dropped by the rule above.
                        String Highest_Bid = jobj.getString("heightst_bid_%");
                        String Noofbid_Person = jobj.getString("no_bid_person");
                        String Prized_Status = jobj.getString("prize_status");
                        String Prized_Amount = jobj.getString("netPayable");
                        String Prized_Date = jobj.getString("prizeDate");
                        String Prized_Remaingamt = jobj.getString("remainingAmountToPay");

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
                // Arguments are positional, and all are ArrayList<String> except the Type string.
                // Swapping two lists still compiles but hands the adapter one field in another
                // field's place.
                dashboard_adapter1=new Dashboard_Adapter1(Dash_Bord.this,Group_Id_List, Group_Name_List, Group_Lawno_List, Group_chitvalue_List,Group_Totalsubscriber_List, Group_Duration_List, Group_Grosssubscription_List, Group_Admfee_List,Group_Daysmonthtopay_List, Group_Totalamount_List, Group_Startdate_List, Group_Penaltyamount_List, Group_Type_List,Type,Group_Profit_Amount_List,Ticket_No_List,Group_Subscriber_Id_List,Group_Due_Amount_List,Group_Plan_Type_List,Group_Ouction_Open_List, Group_Bid_Open_List,Group_Highest_Bid_List,Group_Noofbid_Person_List,Group_Prized_Status_List,Group_Prized_Amount_List,Group_Prized_Date_List,Group_Prized_Remaingamt_List);
                List_View.setAdapter(dashboard_adapter1);
            System.out.println("#####SIZE========"+Group_Id_List.size());
                // The rule is keyed on the joined-group count. Two parsed rows show List_View and
                // hide List_View1. Zero rows, whether from an empty array or a failure on the
                // first entry, show the all-groups list instead.
                if(Group_Id_List.size()>0)
                {
                    List_View.setVisibility(View.VISIBLE);
                    List_View1.setVisibility(View.GONE);
                }
                else
                {
                    List_View1.setVisibility(View.VISIBLE);
                    List_View.setVisibility(View.GONE);
                }


            }
        };
    }
    /**
     * Same pattern as Joined_Group_List for the all-groups list, but it sends an empty parameter
     * map and shows no progress dialog.
     */
    private void Group_List() {
        // All fourteen all-groups lists are replaced with new empty lists, so index i again means
        // the same group in each of them.
        Group_Id_List2= new ArrayList<String>();
        Group_Name_List2= new ArrayList<String>();
        Group_Lawno_List2= new ArrayList<String>();
        Group_chitvalue_List2= new ArrayList<String>();
        Group_Totalsubscriber_List2= new ArrayList<String>();
        Group_Duration_List2= new ArrayList<String>();
        Group_Grosssubscription_List2= new ArrayList<String>();
        Group_Admfee_List2= new ArrayList<String>();
        Group_Daysmonthtopay_List2= new ArrayList<String>();
        Group_Totalamount_List2= new ArrayList<String>();
        Group_Startdate_List2= new ArrayList<String>();
        Group_Penaltyamount_List2= new ArrayList<String>();
        Group_Type_List2= new ArrayList<String>();
        Group_Profit_Amount_List2= new ArrayList<String>();

        Group_Id_List2.clear();
        Group_Name_List2.clear();
        Group_Lawno_List2.clear();
        Group_chitvalue_List2.clear();
        Group_Totalsubscriber_List2.clear();
        Group_Duration_List2.clear();
        Group_Grosssubscription_List2.clear();
        Group_Admfee_List2.clear();
        Group_Daysmonthtopay_List2.clear();
        Group_Totalamount_List2.clear();
        Group_Startdate_List2.clear();
        Group_Penaltyamount_List2.clear();
        Group_Type_List2.clear();
        Group_Profit_Amount_List2.clear();
        // This detaches the adapter of List_View, the joined-group list, not List_View1, which
        // this request fills. In onCreate it runs before any response can be delivered on the main
        // thread, so it cannot remove rows the joined-group handler has attached.
        List_View.setAdapter(null);
        Map<String, String> params = new HashMap<String, String>();
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Same one-request queue as in Joined_Group_List: it is stopped as soon as its single
        // request finishes.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                ProjectConfig.Group_List, params,
                createRequestSuccessListener_Group_List(),
                createRequestErrorListener_Group_List()
        );
        requestQueue.add(jsObjRequest);
    }

    /**
     * This request never shows pDialog, so the error handler only logs. List_View1 is left without
     * an adapter, and visibility is left to the joined-group handler.
     */
    private Response.ErrorListener createRequestErrorListener_Group_List() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("##","##"+error.toString());

            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_Group_List() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Same parsing rule as the joined-group handler: a row missing any of these
                    // fourteen keys ends the loop, is added to no list, and earlier rows are kept.
                    JSONArray data = response.getJSONArray("bg_state");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jobj = data.getJSONObject(i);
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
                        String Group_Type = jobj.getString("planType_name");
                        String Group_Profit_Amount = jobj.getString("profit_amount");

                        Group_Id_List2.add(Group_Id);
                        Group_Name_List2.add(Group_Name);
                        Group_Lawno_List2.add(Group_Lawno);
                        Group_chitvalue_List2.add(Group_chitvalue);
                        Group_Totalsubscriber_List2.add(Group_Totalsubscriber);
                        Group_Duration_List2.add(Group_Duration);
                        Group_Grosssubscription_List2.add(Group_Grosssubscription);
                        Group_Admfee_List2.add(Group_Admfee);
                        Group_Daysmonthtopay_List2.add(Group_Daysmonthtopay);
                        Group_Totalamount_List2.add(Group_Totalamount);
                        Group_Startdate_List2.add(Group_Startdate);
                        Group_Penaltyamount_List2.add(Group_Penaltyamount);
                        Group_Type_List2.add(Group_Type);
                        Group_Profit_Amount_List2.add(Group_Profit_Amount);
                    }

                } catch (Exception e) {
                    System.out.println("Error in http connection " + e.toString());
                }
               // Built even after a parse failure, from whatever rows were added. Unlike
               // Dashboard_Adapter1, it is not given the Type string.
               dashhboard_adapter=new Dashhboard_Adapter(Dash_Bord.this,Group_Id_List2,Group_Name_List2,Group_Lawno_List2,Group_chitvalue_List2, Group_Totalsubscriber_List2,Group_Duration_List2,Group_Grosssubscription_List2,Group_Admfee_List2,Group_Daysmonthtopay_List2,Group_Totalamount_List2,Group_Startdate_List2,Group_Penaltyamount_List2,Group_Type_List2,Group_Profit_Amount_List2);
                List_View1.setAdapter(dashhboard_adapter);
                // Visibility is keyed on the joined-group list, not on the lists this handler just
                // filled, so both handlers make the same choice. If this response arrives first,
                // Group_Id_List is still the empty list set in Joined_Group_List, so List_View1
                // shows first and is swapped out once joined groups arrive.
                if(Group_Id_List.size()>0)
                {
                    List_View.setVisibility(View.VISIBLE);
                    List_View1.setVisibility(View.GONE);
                }
                else
                {
                    List_View1.setVisibility(View.VISIBLE);
                    List_View.setVisibility(View.GONE);
                }

            }
        };
    }

    /**
     * Dismissing a dialog that is still showing keeps it from outliving the activity window, which
     * Android reports as a leaked window. The null check covers a destroy that happens before
     * Joined_Group_List has created the dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

}
