/*
 * Lets the signed-in subscriber file a request against one daily or monthly group. The screen
 * shows the group passed in the intent and loads that group's ticket numbers from the server so
 * the user can pick one. On submit it checks the form and hands the values to Add_Payment. The
 * stored user record supplies the subscriber id, phone and name. Each server call gets its own
 * Volley queue and CustomRequest, and all of them share the pDialog field, which is shown before
 * sending and dismissed by that call's listeners.
 */
package com.dallatra.indradhanu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Quicky_Apply1 extends AppCompatActivity
{


    /**
     * Groupname, Group_Id, Type and Amount come from the intent extras; Payment, Token,
     * Daily_group, Monthly_Group, Group_Type and Request are copied from the inputs each time
     * submit is tapped.
     */
    String Groupname,Group_Id,Type,Amount,Payment,Token,Daily_group,Monthly_Group,Group_Type,Request;
    /**
     * onCreate sets one of these from Group_Id, depending on Type, and the other stays null; both
     * are still sent onward on submit.
     */
    String Daily_Group_Id,Monthly_Group_Id;
    TextView Txt_Submit;
    EditText Edt_Group_Type,Edt_Daily_Group,Edt_Monthly_Group,Edt_Request,Edt_Token,Edt_Amount;
     ProgressDialog pDialog;
    LinearLayout Linear_Daily,Linear_Daily1,Linear_Monthly,Linear_Monthly1,Linear_Daily_Group,Linear_Monthly_Group,Linear_Joined_Group,Linear_Transaction;
    /**
     * Group_List's response fills these lists, split by plan type, and each Amount list holds a
     * group's group_adm_fee at the same index as its id and name.
     */
    ArrayList<String> Daily_Group_Id_List = new ArrayList<String>();
    ArrayList<String> Daily_Group_Name_List = new ArrayList<String>();
    ArrayList<String> Daily_Amount_List= new ArrayList<String>();
    ArrayList<String> Monthly_Amount_List= new ArrayList<String>();
    ArrayList<String> Monthly_Group_Id_List = new ArrayList<String>();
    ArrayList<String> Monthly_Group_Name_List = new ArrayList<String>();
    ArrayList<String> Token_Id_List = new ArrayList<String>();
    /**
     * Holds the ticket numbers of the current group. Ticket_List replaces this list and its
     * response appends to it, and the token picker reads it when tapped.
     */
    ArrayList<String> Token_Name_List = new ArrayList<String>();
    SQLiteAdapter adapter;
    /**
     * These are taken from the last row retrieveAllUser returns, and stay null if there are no
     * rows.
     */
    String Employee_Id,Contact_No,Name;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quicky__apply1);

        adapter = new SQLiteAdapter(getApplicationContext());
        adapter.openToRead();
        ArrayList<User> userdata = adapter.retrieveAllUser();

        // Each pass overwrites all three fields, so if several users are stored the last one wins.
        for (int i = 0; i < userdata.size(); i++)
        {

            Employee_Id = userdata.get(i).getId();
            Contact_No = userdata.get(i).getMobile_No();
            Name= userdata.get(i).getName();
        }
        adapter.close();

        // The Type value picks the layout below, and any value other than MONTHLY is treated as
        // daily.
        Intent intent = getIntent();
        Type = intent.getStringExtra("Type");
        Group_Id = intent.getStringExtra("Group_Id");
        Groupname = intent.getStringExtra("Group_Name");
        Amount = intent.getStringExtra("Amount");

        Txt_Submit = (TextView)findViewById(R.id.Txt_Submit);

        Edt_Group_Type = (EditText)findViewById(R.id.Edt_Group_Type);
        Edt_Daily_Group = (EditText)findViewById(R.id.Edt_Daily_Group);
        Edt_Monthly_Group = (EditText)findViewById(R.id.Edt_Monthly_Group);
        Edt_Request = (EditText)findViewById(R.id.Edt_Request);
        Edt_Token = (EditText)findViewById(R.id.Edt_Token);
        Edt_Amount = (EditText)findViewById(R.id.Edt_Amount);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Linear_Daily = (LinearLayout)findViewById(R.id.Linear_Daily);
        Linear_Daily1 = (LinearLayout)findViewById(R.id.Linear_Daily1);

        Linear_Monthly1 = (LinearLayout)findViewById(R.id.Linear_Monthly1);
        Linear_Monthly = (LinearLayout)findViewById(R.id.Linear_Monthly);


        // Only the section for this plan type is shown, its group name is filled in, and the id
        // goes into the matching field. Both branches then call Ticket_List, which posts Group_Id
        // either way.
        if(Type.equals("MONTHLY"))
        {
            Linear_Monthly.setVisibility(View.VISIBLE);
            Linear_Monthly1.setVisibility(View.VISIBLE);
            Linear_Daily.setVisibility(View.GONE);
            Linear_Daily1.setVisibility(View.GONE);
            Edt_Monthly_Group.setText(""+Groupname);
            Monthly_Group_Id = Group_Id;
            Ticket_List();
        }

        else
        {
            Linear_Monthly.setVisibility(View.GONE);
            Linear_Monthly1.setVisibility(View.GONE);
            Linear_Daily.setVisibility(View.VISIBLE);
            Linear_Daily1.setVisibility(View.VISIBLE);
            Edt_Daily_Group.setText(""+Groupname);
            Daily_Group_Id = Group_Id;
            Ticket_List();
        }
        // The prefilled amount is what submit later reads back as Payment.
        Edt_Group_Type.setText(""+Type);
        Edt_Amount.setText(""+Amount);


        LinearLayout Linear_Home = (LinearLayout) findViewById(R.id.Linear_Home);
        // Each navigation tap starts the target screen and finishes this one, so Back does not
        // return here.
        Linear_Home.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Quicky_Apply1.this, Home_Activity.class);
                startActivity(intent);
                finish();

            }
        });
        Linear_Daily_Group=(LinearLayout)findViewById(R.id.Linear_Daily_Group) ;
        Linear_Monthly_Group=(LinearLayout)findViewById(R.id.Linear_Monthly_Group) ;
        Linear_Joined_Group=(LinearLayout)findViewById(R.id.Linear_Joined_Group) ;
        Linear_Transaction=(LinearLayout)findViewById(R.id.Linear_Transaction) ;

        Linear_Daily_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Quicky_Apply1.this,Daily_Group_List.class);
                intent.putExtra("Type","DAILY");
                startActivity(intent);
                finish();
            }
        });
        Linear_Monthly_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Quicky_Apply1.this,Daily_Group_List.class);
                intent.putExtra("Type","MONTHLY");
                startActivity(intent);
                finish();
            }
        });
        Linear_Joined_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Quicky_Apply1.this,Joined_Group.class);
                intent.putExtra("Type","MONTHLY");
                startActivity(intent);
                finish();
            }
        });



        Edt_Token.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Token_Name_List is filled asynchronously by Ticket_List. A tap before
                // its response arrives, or after the request failed, finds the list empty and gets
                // this alert.
                if(Token_Name_List.size()==0)
                {
                    alertTokenNotice("No Token Are Available....!!!");
                }
                else
                {

                    // The keyboard is hidden before the picker opens so it does not cover the
                    // dialog.
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Edt_Token.getWindowToken(), 0);
                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(Quicky_Apply1.this);
                    builderSingle.setTitle("Select Token");

                    // The adapter wraps Token_Name_List itself, so the which index in the click
                    // handler points into the same list the dialog shows.
                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Quicky_Apply1.this, R.layout.dorpdowntext, Token_Name_List);

                    builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Edt_Token.setText(Token_Name_List.get(which));
                            dialog.dismiss();
                        }
                    });

                    builderSingle.create().show();
                }
            }
        });

        // Submit rereads every input, so text edited after the screen opened is what gets checked
        // and sent.
        Txt_Submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Payment=Edt_Amount.getText().toString();
                Token = Edt_Token.getText().toString();
                Daily_group=Edt_Daily_Group.getText().toString();
                Monthly_Group=Edt_Monthly_Group.getText().toString();
                Group_Type=Edt_Group_Type.getText().toString();
                Request=Edt_Request.getText().toString();


                // The checks run in order: group type, then the group name for that type, then
                // request text, then token. The first empty one shows a toast and stops. For
                // example, a monthly form with request text but no token gets "Select Token
                // Number".
                if(!Group_Type.equals(""))
                {
                    if (Group_Type.equals("MONTHLY"))
                    {
                        if(!Monthly_Group.equals(""))
                        {
                            if(!Request.equals(""))
                            {
                                if(!Token.equals(""))
                                {
                                    // Both group ids are sent, and for a monthly group
                                    // DAILY_GROUP_ID is null. This activity is not finished here,
                                    // so returning from Add_Payment lands back on the filled form.
                                    Intent intent = new Intent(Quicky_Apply1.this,Add_Payment.class);
                                    intent.putExtra("EMPLOYEE_ID",Employee_Id);
                                    intent.putExtra("REQUEST",Request);
                                    intent.putExtra("GROUP_TYPE",Group_Type);
                                    intent.putExtra("MONTHLY_GROUP_ID",Monthly_Group_Id);
                                    intent.putExtra("DAILY_GROUP_ID",Daily_Group_Id);
                                    intent.putExtra("PAYMENT",Payment);
                                    intent.putExtra("TOKEN",Token);
                                    intent.putExtra("CONTACT_NO",Contact_No);
                                    intent.putExtra("USER_NAME",Name);
                                    intent.putExtra("EMAIL","info@company.example");
                                    startActivity(intent);
                                }
                                else
                                {
                                    Toast.makeText(getApplicationContext(), "Select Token Number....!!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), "For Request Is Empty....!!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), "Select Monthly Group....!!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        // Any non-empty group type other than MONTHLY is checked against the daily
                        // group field.
                        if(!Daily_group.equals(""))
                        {
                            if(!Request.equals(""))
                            {
                                if(!Token.equals(""))
                                {
                                    Intent intent = new Intent(Quicky_Apply1.this,Add_Payment.class);
                                    intent.putExtra("EMPLOYEE_ID",Employee_Id);
                                    intent.putExtra("REQUEST",Request);
                                    intent.putExtra("GROUP_TYPE",Group_Type);
                                    intent.putExtra("MONTHLY_GROUP_ID",Monthly_Group_Id);
                                    intent.putExtra("DAILY_GROUP_ID",Daily_Group_Id);
                                    intent.putExtra("PAYMENT",Payment);
                                    intent.putExtra("TOKEN",Token);
                                    intent.putExtra("CONTACT_NO",Contact_No);
                                    intent.putExtra("USER_NAME",Name);
                                    intent.putExtra("EMAIL","info@company.example");
                                    startActivity(intent);
                                }
                                else
                                {
                                    Toast.makeText(getApplicationContext(), "Select Token Number....!!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), "For Request Is Empty....!!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), "Select Daily Group....!!!", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Select Group Type....!!!", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Fetches every group and splits their ids, names and admission fees into the daily and
     * monthly lists. It shows pDialog until a response or an error arrives.
     */
    private void Group_List()
    {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        // Fresh lists are assigned before sending, so the response fills new lists rather than
        // appending to ones from an earlier load.
        Daily_Group_Id_List  = new ArrayList<String>();
        Daily_Group_Name_List  = new ArrayList<String>();
        Monthly_Group_Id_List  = new ArrayList<String>();
        Monthly_Group_Name_List  = new ArrayList<String>();
        Daily_Amount_List= new ArrayList<String>();
        Monthly_Amount_List= new ArrayList<String>();
        Daily_Group_Id_List.clear();
        Daily_Group_Name_List.clear();
        Monthly_Group_Id_List.clear();
        Monthly_Group_Name_List.clear();
        Daily_Amount_List.clear();
        Monthly_Amount_List.clear();
        Map<String, String> params = new HashMap<String, String>();
        // A new queue is made for each call, and the finished listener stops it once this one
        // request completes, whether it succeeded or failed.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // The POST is sent with an empty parameter map.
        CustomRequest jsObjRequest = new CustomRequest(com.android.volley.Request.Method.POST, ProjectConfig.Group_List, params, createRequestSuccessListener_Group_List(), createRequestErrorListener_Group_List());
        requestQueue.add(jsObjRequest);

    }

    private Response.ErrorListener createRequestErrorListener_Group_List()
    {
        // On failure the error is only logged and the dialog dismissed, so the group lists stay
        // empty.
        return new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.i("##", "##" + error.toString());

                if(pDialog.isShowing())
                {
                    pDialog.dismiss();
                }
            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_Group_List() {
        // The listener dismisses the dialog first, so it closes even if parsing fails below.
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                try {
                    // The response must hold a bg_state array. getString throws when a key is
                    // missing, and the catch then ends the loop, leaving only the entries added
                    // before the bad one.
                    JSONArray data = response.getJSONArray("bg_state");

                    for(int i=0;i<data.length();i++)
                    {

                        JSONObject jobj  = data.getJSONObject(i);
                        String Group_Id=jobj.getString("group_id");
                        String Group_Name=jobj.getString("group_name");
                        String Group_Profit=jobj.getString("group_by_law_number");
                        String Group_Ammount=jobj.getString("group_chit_value");
                        String Group_Person=jobj.getString("group_total_subscriber");
                        String Group_Month=jobj.getString("group_duration");
                        String Group_Monthly_Ammount=jobj.getString("group_gross_subscription");
                        String Group_Admfee=jobj.getString("group_adm_fee");
                        String Minimum_Payment=jobj.getString("group_days_month_to_pay");
                        String Total_Ammount=jobj.getString("group_total_amt");
                        String group_start_date=jobj.getString("group_start_date");
                        String Minimum_Payment1=jobj.getString("group_penalty_amt");
                        String Plan_Type=jobj.getString("planType_name");
                        String ProfitAmount=jobj.getString("profit_amount");

                        // A planType_name of exactly MONTHLY goes to the monthly lists, and every
                        // other value goes to the daily lists.
                        if(Plan_Type.equals("MONTHLY"))
                        {
                            Monthly_Group_Id_List.add(Group_Id);
                            Monthly_Group_Name_List.add(Group_Name);
                            Monthly_Amount_List.add(Group_Admfee);
                        }
                        else
                        {
                            Daily_Group_Id_List.add(Group_Id);
                            Daily_Group_Name_List.add(Group_Name);
                            Daily_Amount_List.add(Group_Admfee);
                        }



                    }
                } catch (Exception e)
                {
                    System.out.println("Error in http connection " + e.toString());

                }
            }
        };

    }

    /**
     * Posts one request record to ProjectConfig.Add_Request. It reads Employee_Id plus the
     * Request, Group_Type, Payment and Token fields that the submit handler fills, so those must
     * be set before it is called.
     */
    private void Add_Request()
    {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        Daily_Group_Id_List  = new ArrayList<String>();
        Daily_Group_Name_List  = new ArrayList<String>();
        Monthly_Group_Id_List  = new ArrayList<String>();
        Monthly_Group_Name_List  = new ArrayList<String>();
        Daily_Group_Id_List.clear();
        Daily_Group_Name_List.clear();
        Monthly_Group_Id_List.clear();
        Monthly_Group_Name_List.clear();
        Map<String, String> params = new HashMap<String, String>();
        params.put("fk_subscriber_id", Employee_Id);
        params.put("request_text", Request);
        // The group id sent is the one that matches the group type, for example Monthly_Group_Id
        // when Group_Type is MONTHLY.
        if(Group_Type.equals("MONTHLY"))
        {
            params.put("fk_group_id", Monthly_Group_Id);
        }
        else
        {
            params.put("fk_group_id", Daily_Group_Id);
        }

        params.put("amount", Payment);
        params.put("ticket_id", Token);



        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        CustomRequest jsObjRequest = new CustomRequest(com.android.volley.Request.Method.POST, ProjectConfig.Add_Request, params, createRequestSuccessListener_Add_Request(), createRequestErrorListener_Add_Request());
        requestQueue.add(jsObjRequest);

    }

    private Response.ErrorListener createRequestErrorListener_Add_Request()
    {
        // The user sees no message on a network or server error; the error is only logged.
        return new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.i("##", "##" + error.toString());

                if(pDialog.isShowing())
                {
                    pDialog.dismiss();
                }
            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_Add_Request() {
        // Only the success path shows a dialog to the user. A missing Sucess key throws, and the
        // catch logs it without telling the user.
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                try {
                    // The reply counts as success only when the Sucess field equals this exact
                    // text; any other value shows the retry message.
                    if(response.getString("Sucess").equals("One Record sucessfully insereted."))
                    {
                        alertMessageFinish("Record Submitted Successfully...!!!");
                    }
                    else
                    {
                        alertMessage("Failed Please Try Again..!!!");
                    }
                } catch (Exception e) {
                    System.out.println("Error in http connection " + e.toString());
                }
            }
        };

    }

    /**
     * Shows a message whose Ok button finishes this activity, so it is used after a successful
     * submission.
     */
    void alertMessageFinish(String msg)
    {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(Quicky_Apply1.this);
        myAlertDialog.setMessage(""+msg);
        myAlertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {

            public void onClick(DialogInterface arg0, int arg1)
            {
                // do something when the OK button is clicked
                finish();
            }});
        myAlertDialog.show();
    }

    /**
     * Shows a message with an Ok button that just closes the dialog and leaves the form as it was.
     */
    void alertMessage(String msg)
    {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(Quicky_Apply1.this);
        myAlertDialog.setMessage(""+msg);
        myAlertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {

            public void onClick(DialogInterface arg0, int arg1)
            {

            }});
        myAlertDialog.show();
    }

    /**
     * Loads the ticket numbers for Group_Id into Token_Name_List, with pDialog blocking input
     * until the call ends.
     */
    private void Ticket_List()
    {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        // A new empty list is assigned before sending, so the token picker finds it empty until
        // the response arrives.
        Token_Name_List  = new ArrayList<String>();
        Token_Name_List.clear();

        Map<String, String> params = new HashMap<String, String>();
        params.put("fk_group_id", Group_Id);

        System.out.println("####Group_Id======"+Group_Id);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // The request is posted with fk_group_id set to Group_Id.
        CustomRequest jsObjRequest = new CustomRequest(com.android.volley.Request.Method.POST, ProjectConfig.Ticket_List, params, createRequestSuccessListener_Ticket_List(), createRequestErrorListener_Ticket_List());
        requestQueue.add(jsObjRequest);

    }

    private Response.ErrorListener createRequestErrorListener_Ticket_List()
    {
        // On failure Token_Name_List stays empty, so a later token tap shows the no-token notice.
        return new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.i("##", "##" + error.toString());

                if (pDialog.isShowing())
                {
                    pDialog.dismiss();
                }
            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_Ticket_List() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                try {
                    // Each element of bg_state adds its group_subscriber_tkt_no, in server order.
                    // A parse failure keeps whatever was added before it.
                    JSONArray data = response.getJSONArray("bg_state");

                    for(int i=0;i<data.length();i++)
                    {

                        JSONObject jobj  = data.getJSONObject(i);
                        String Token_No=jobj.getString("group_subscriber_tkt_no");
                        Token_Name_List.add(Token_No);
                    }

                } catch (Exception e) {
                    System.out.println("Error in http connection " + e.toString());

                }
            }
        };

    }

    /**
     * Shows a plain notice whose Ok button only closes it; it is used when the token picker has
     * nothing to list.
     */
    void alertTokenNotice(String msg) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(Quicky_Apply1.this);
        myAlertDialog.setMessage("" + msg);
        myAlertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        myAlertDialog.show();
    }
    }
