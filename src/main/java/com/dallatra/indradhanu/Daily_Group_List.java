/*
 * Shows the chit groups of one plan type, chosen by the "Type" intent extra, and offers a bottom
 * bar that restarts this screen with another type or opens the home and joined-group screens.
 * onCreate binds the views and then calls Group_List, which shows a blocking progress dialog,
 * empties fourteen parallel string lists and posts one Volley request. The success listener keeps
 * only rows whose planType_name equals Type and appends one value per list, so index i in every
 * list describes the same group. It then hands the lists to Daily_Group_List_Adapter. The error
 * listener only logs and closes the dialog, leaving the list blank.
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

public class Daily_Group_List extends AppCompatActivity {
    LinearLayout Linear_Daily_Group, Linear_Monthly_Group, Linear_Joined_Group, Linear_Transaction;
    TextView Txt_Daily_Group, Txt_Monthly_Group, Txt_Joined_Group, Txt_Transaction, Txt_Profile;
    ListView List_View;
    /**
     * Parallel lists, one entry per shown group in server order; index i must refer to the same
     * group in all fourteen, because the adapter reads each list at the same position.
     */
    ArrayList<String> Group_Id_List = new ArrayList<>();
    ArrayList<String> Group_Name_List = new ArrayList<>();
    ArrayList<String> Group_Lawno_List = new ArrayList<>();
    ArrayList<String> Group_chitvalue_List = new ArrayList<>();
    ArrayList<String> Group_Totalsubscriber_List = new ArrayList<>();
    ArrayList<String> Group_Duration_List = new ArrayList<>();
    ArrayList<String> Group_Grosssubscription_List = new ArrayList<>();
    ArrayList<String> Group_Admfee_List = new ArrayList<>();
    ArrayList<String> Group_Daysmonthtopay_List = new ArrayList<>();
    ArrayList<String> Group_Totalamount_List = new ArrayList<>();
    ArrayList<String> Group_Startdate_List = new ArrayList<>();
    ArrayList<String> Group_Penaltyamount_List = new ArrayList<>();
    ArrayList<String> Group_Type_List = new ArrayList<>();
    ArrayList<String> Group_Profit_Amount_List = new ArrayList<>();
    Daily_Group_List_Adapter daily_group_list_adapter;
    ProgressDialog pDialog;
    /**
     * Plan type from the launching intent; it is compared exactly with each row's planType_name
     * and with "DAILY" to pick the title.
     */
    String Type;
    TextView Txt_Group_Name;
    private Typeface tf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily__group__list);
        tf = Typeface.createFromAsset(getAssets(), "mangal.ttf");
        Txt_Daily_Group = (TextView) findViewById(R.id.Txt_Daily_Group);
        Txt_Monthly_Group = (TextView) findViewById(R.id.Txt_Monthly_Group);
        Txt_Joined_Group = (TextView) findViewById(R.id.Txt_Joined_Group);
        Txt_Transaction = (TextView) findViewById(R.id.Txt_Transaction);
        Linear_Daily_Group = (LinearLayout) findViewById(R.id.Linear_Daily_Group);
        Linear_Monthly_Group = (LinearLayout) findViewById(R.id.Linear_Monthly_Group);
        Linear_Joined_Group = (LinearLayout) findViewById(R.id.Linear_Joined_Group);
        Linear_Transaction = (LinearLayout) findViewById(R.id.Linear_Transaction);

        LinearLayout Linear_Home = (LinearLayout) findViewById(R.id.Linear_Home);
        Linear_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Daily_Group_List.this, Home_Activity.class);
                startActivity(intent);
                finish();
            }
        });
        // Switching type starts a fresh copy of this activity with a new extra and finishes the
        // current one, so only one list screen stays on the back stack.
        Linear_Daily_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Daily_Group_List.this, Daily_Group_List.class);

                intent.putExtra("Type", "DAILY");
                startActivity(intent);
                finish();
            }
        });
        Linear_Monthly_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Daily_Group_List.this, Daily_Group_List.class);

                intent.putExtra("Type", "MONTHLY");
                startActivity(intent);
                finish();
            }
        });

        Linear_Joined_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The joined-group screen always receives "MONTHLY", whatever type this screen is
                // showing.
                Intent intent = new Intent(Daily_Group_List.this, Joined_Group.class);
                intent.putExtra("Type", "MONTHLY");
                startActivity(intent);
                finish();
            }
        });

        // Must be non-null: equals is called on it here and in the response filter, so launching
        // without a "Type" extra throws.
        Type = getIntent().getStringExtra("Type");

        List_View = (ListView) findViewById(R.id.List_View);

        Txt_Group_Name = (TextView) findViewById(R.id.Txt_Group_Name);
        // Any value other than "DAILY" gets the monthly title, though filtering still uses the
        // exact value.
        if (Type.equals("DAILY")) {
            Txt_Group_Name.setText("Daily Group");
        } else {
            Txt_Group_Name.setText("Monthly Group");
        }

        Group_List();
    }

    /**
     * Starts one POST to ProjectConfig.Group_List; results arrive later on the listeners built
     * below, which fill the lists and attach the adapter.
     */
    private void Group_List() {
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        // Fresh list instances mean an adapter built by an earlier call keeps its own lists
        // instead of seeing them emptied.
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

        // Detaching the adapter leaves the list blank until a response arrives; on an error it
        // stays blank.
        List_View.setAdapter(null);
        // The params map is empty, so the request carries no filter and all type filtering happens
        // on the device.
        Map<String, String> params = new HashMap<String, String>();
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Each call builds its own queue, and stopping it once its single request finishes shuts
        // down that queue's dispatcher threads.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, ProjectConfig.Group_List, params,
                createRequestSuccessListener_Group_List(), createRequestErrorListener_Group_List());
        requestQueue.add(jsObjRequest);
    }

    /**
     * Failure path: nothing is added to the lists and no adapter is set, so the user sees an empty
     * list after the dialog closes.
     */
    private Response.ErrorListener createRequestErrorListener_Group_List() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.i("##", "##" + error.toString());
                // Hiding the progress dialog after all task complete.
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_Group_List() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // Hiding the progress dialog after all task complete.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                // The dialog is closed before parsing, so a malformed response cannot leave it on
                // screen.
                try {
                    // A missing "bg_state" array throws straight into the catch, which yields an
                    // empty list.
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
                        // Example: with Type "DAILY" and rows typed DAILY, MONTHLY, DAILY, only
                        // the first and third are kept, at indexes 0 and 1.
                        if (Type.equals(Group_Type)) {

                            // Appends happen only after all fourteen getString calls succeed. A
                            // row missing any key therefore aborts the loop before touching the
                            // lists, which keeps them equal in length while earlier rows are kept.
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
                        }
                    }
                } catch (Exception e) {
                    // Parsing stops at the first bad row; the rows after it are dropped, but the
                    // adapter below is still built.
                    System.out.println("Error in http connection " + e.toString());
                }
                // Built outside the try so whatever was collected, even nothing, is shown; the
                // screen's Type is passed along for the unit labels and the apply screen.
                daily_group_list_adapter = new Daily_Group_List_Adapter(Daily_Group_List.this, Group_Id_List, Group_Name_List, Group_Lawno_List, Group_chitvalue_List, Group_Totalsubscriber_List,
                        Group_Duration_List, Group_Grosssubscription_List, Group_Admfee_List, Group_Daysmonthtopay_List, Group_Totalamount_List, Group_Startdate_List, Group_Penaltyamount_List,
                        Group_Type_List, Type, Group_Profit_Amount_List);
                List_View.setAdapter(daily_group_list_adapter);
            }
        };
    }
}
