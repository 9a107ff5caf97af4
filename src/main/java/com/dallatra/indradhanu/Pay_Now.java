/*
 * Loads a ticket's payment details from the server and forwards an entered amount to a payment
 * screen. onCreate reads the stored user from SQLiteAdapter and takes Ticket_Number and Type from
 * the launching Intent. It then wires the navigation tiles and calls Payment_Details, which POSTs
 * the ticket number to the monthly or the daily details endpoint depending on Type. The success
 * listener fills the customer and amount views only when the response's result is "Match Success".
 * Submit sends the typed amount, the user fields and the ticket number to Ticket_Payment. Payment
 * posts ticketNo and payAmt and turns the server's result string into an alert.
 */
package com.dallatra.indradhanu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pay_Now extends AppCompatActivity
{
    LinearLayout Linear_Daily,Linear_Monthly,Linear_Daily1,Linear_Monthly1;
    //     1.Daily Group,2.Monthly Group,3.Joined Group,4.Transaction

    LinearLayout Linear_Daily_Group,Linear_Monthly_Group,Linear_Joined_Group,Linear_Transaction;

    /**
     * Customer, date and amount views that the details response fills in when it matches.
     */
    TextView Txt_Customername,Txt_Mobileno,Txt_Subscriptiondate,Txt_Paidamount,Txt_Subscriptionamount,Txt_dueamount;
    TextView Txt_Submit,Txt_Ticket_No;
    ProgressDialog pDialog;
    /**
     * Holds the "result" string of the latest details response; it is compared after parsing, so a
     * parse failure leaves the earlier value (null at first) in place.
     */
    String result;
    EditText Edt_Payment_Amount;
    /**
     * Payment_Amount is overwritten from the edit box on every Submit tap and is also what Payment
     * sends as payAmt.
     */
    String Ticket_Number, Payment_Amount;
    /**
     * Copied from the local user table; when several rows exist, the last row's values are kept.
     */
    String Employee_Id,Contact_No,Name;
    SQLiteAdapter adapter;

    /**
     * Set from the elements of the details response's "bg_state" array; the last element wins.
     */
    String Customername,Mobileno,Subscriptiondate,Paidamount,Subscriptionamount,dueamount;
    /**
     * Only the exact string "MONTHLY" selects the monthly details endpoint; any other value uses
     * the daily one. Payment_Details calls Type.equals, so the Intent must supply it.
     */
    String Type;//DAILY,MONTHLY

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay__now);

        adapter = new SQLiteAdapter(getApplicationContext());
        // The adapter is opened for reading before retrieveAllUser and closed once the fields are
        // copied.
        adapter.openToRead();
        ArrayList<User> userdata = adapter.retrieveAllUser();//Get All Records From The Table

        // Each pass overwrites the three fields, so two users yield the second user's values; with
        // no rows they stay null and are passed on as null extras.
        for(int i=0;i<userdata.size();i++)
        {
            Employee_Id = userdata.get(i).getId();
            Contact_No = userdata.get(i).getMobile_No();
            Name = userdata.get(i).getName();
        }
        adapter.close();

        Intent intent=getIntent();
        Ticket_Number = intent.getStringExtra("Ticket_Number");
        Type = intent.getStringExtra("Type");


        System.out.println("####Ticket_Number====="+Ticket_Number);

        // Keeps the soft keyboard hidden when the screen opens, even though it has an input field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Linear_Daily = (LinearLayout)findViewById(R.id.Linear_Daily);
        Linear_Daily1 = (LinearLayout)findViewById(R.id.Linear_Daily1);
        Linear_Monthly1 = (LinearLayout)findViewById(R.id.Linear_Monthly1);
        Linear_Monthly = (LinearLayout)findViewById(R.id.Linear_Monthly);

        Txt_Submit = (TextView)findViewById(R.id.Txt_Submit);
        Txt_Customername = (TextView)findViewById(R.id.Txt_Customername);
        Txt_Mobileno = (TextView)findViewById(R.id.Txt_Mobileno);
        Txt_Subscriptiondate = (TextView)findViewById(R.id.Txt_Subscriptiondate);
        Txt_Paidamount = (TextView)findViewById(R.id.Txt_Paidamount);
        Txt_Subscriptionamount = (TextView)findViewById(R.id.Txt_Subscriptionamount);
        Txt_dueamount = (TextView)findViewById(R.id.Txt_dueamount);


        Txt_Ticket_No = (TextView)findViewById(R.id.Txt_Ticket_No);
        // The ticket label is built from the raw extra, so a missing extra shows as "null".
        Txt_Ticket_No.setText("Ticket Number : "+Ticket_Number);



        Edt_Payment_Amount = (EditText) findViewById(R.id.Edt_Payment_Amount);

        //----------------------------Home----------------------------

        LinearLayout Linear_Home = (LinearLayout)findViewById(R.id.Linear_Home);

        // Each navigation tile starts its target and finishes this screen, so Back does not return
        // here.
        Linear_Home.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Pay_Now.this, Home_Activity.class);
                startActivity(intent);
                finish();
            }
        });


        //----------------------------Daily Group List----------------------------------------

        Linear_Daily_Group = (LinearLayout)findViewById(R.id.Linear_Daily_Group);
        Linear_Monthly_Group = (LinearLayout)findViewById(R.id.Linear_Monthly_Group);
        Linear_Joined_Group = (LinearLayout)findViewById(R.id.Linear_Joined_Group);
        Linear_Transaction = (LinearLayout)findViewById(R.id.Linear_Transaction);

        Linear_Daily_Group.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Pay_Now.this, Daily_Group_List.class);
                // Daily_Group_List is shared by both group tiles; the "Type" extra picks daily or
                // monthly.
                intent.putExtra("Type","DAILY");
                startActivity(intent);
                finish();
            }
        });

        Linear_Monthly_Group.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Pay_Now.this, Daily_Group_List.class);
                intent.putExtra("Type","MONTHLY");
                startActivity(intent);
                finish();
            }
        });

        Linear_Joined_Group.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Pay_Now.this, Joined_Group.class);
                // The joined-group screen is always opened with Type "MONTHLY".
                intent.putExtra("Type","MONTHLY");
                startActivity(intent);
                finish();
            }
        });



        // Must run after Ticket_Number, Type and the views are set, because it sends the ticket,
        // branches on Type, and its listener writes to those views.
        Payment_Details();


        Txt_Submit.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The amount is read at tap time, so edits made after the details load are
                // honoured.
                Payment_Amount = Edt_Payment_Amount.getText().toString();


                // Only an empty field is rejected; whitespace or non-numeric text is forwarded
                // unchanged.
                if (!Payment_Amount.equals(""))
                {
                    // This activity is not finished here, so returning from Ticket_Payment lands
                    // back on this screen.
                    Intent intent = new Intent(Pay_Now.this, Ticket_Payment.class);
                    intent.putExtra("Payment_Amount",Payment_Amount);
                    intent.putExtra("Employee_Id",Employee_Id);
                    intent.putExtra("Ticket_Number",Ticket_Number);
                    intent.putExtra("Contact_No",Contact_No);

                    intent.putExtra("Email","support@payments.example");
                    intent.putExtra("Name",Name);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Enter Payment Amount...!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Starts the details request; the result arrives later on a listener, which dismisses the
     * progress dialog and updates the views.
     */
    private void Payment_Details()
    {
        // The dialog cannot be cancelled, so only the success or error listener closes it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        // The ticket number is the only parameter for either details endpoint.
        params.put("ticketNo",Ticket_Number);

        if (Type.equals("MONTHLY"))
        {
            // A fresh queue is made per call, and the finished listener stops it after its single
            // request, whether that request succeeded or failed.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,ProjectConfig.Submit_Monthly_Payment_Detais, params, createRequestSuccessListener_Payment_Details(),
                    createRequestErrorListener_Payment_Details());

            requestQueue.add(jsObjRequest);
        }
        else
        {
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,ProjectConfig.Submit_Daily_Payment_Detais, params, createRequestSuccessListener_Payment_Details(),
                    createRequestErrorListener_Payment_Details());

            requestQueue.add(jsObjRequest);
        }
    }

    /**
     * On failure the error is logged and the dialog closed; the detail views keep their previous
     * text.
     */
    private Response.ErrorListener createRequestErrorListener_Payment_Details()
    {
        return new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.i("##","##" + error.toString());
                // The isShowing check guards against dismissing a dialog that is already gone.
                if(pDialog.isShowing())
                {
                    pDialog.dismiss();
                }
            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_Payment_Details()
    {
        return new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                // The dialog is dismissed before parsing, so it closes even if the JSON is
                // malformed.
                if (pDialog.isShowing())
                {
                    pDialog.dismiss();
                }

                Log.i("##","##"+response.toString());
                try
                {
                    // If "bg_state" is missing, getJSONArray throws and "result" is never read, so
                    // the views stay unchanged unless an earlier "Match Success" is still stored.
                    JSONArray data = response.getJSONArray("bg_state");
                    System.out.print("##CAtegory=="+data);
                    // Every element overwrites the same fields; with elements A and B, B's name
                    // and amounts are shown, and an empty array leaves the fields as they were.
                    for(int i=0;i<data.length();i++)
                    {
                        JSONObject jobj = data.getJSONObject(i);

                        Customername = jobj.getString("customer_name");
                        Mobileno = jobj.getString("subscriber_contact_no");
                        Subscriptiondate = jobj.getString("group_subscriber_date");
                        Paidamount = jobj.getString("payment_amt");
                        Subscriptionamount = jobj.getString("group_gross_subscription");
                        dueamount = jobj.getString("due_amount");
                    }

                    result = response.getString("result");
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // Putting the constant first avoids a NullPointerException when result was never
                // set.
                if("Match Success".equals(result))
                {
                    Txt_Customername.setText(Customername);
                    Txt_Mobileno.setText(Mobileno);
                    Txt_Subscriptiondate.setText(Subscriptiondate);
                    Txt_Paidamount.setText(Paidamount);
                    Txt_Subscriptionamount.setText(Subscriptionamount);
                    Txt_dueamount.setText(dueamount);
                }
            }
        };
    }

    /**
     * Posts the ticket number and the current Payment_Amount to the add-payment endpoint with its
     * own progress dialog and single-use queue.
     */
    private void Payment()
    {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("ticketNo",Ticket_Number);
        params.put("payAmt", Payment_Amount);


        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,ProjectConfig.Add_Payment, params, createRequestSuccessListener_Payment(),
                createRequestErrorListener_Payment());

        requestQueue.add(jsObjRequest);
    }

    private Response.ErrorListener createRequestErrorListener_Payment()
    {
        return new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.i("##","##" + error.toString());
                if(pDialog.isShowing())
                {
                    pDialog.dismiss();
                }
            }
        };
    }

    /**
     * Maps the server's result string to a dialog; only "success" closes the screen.
     */
    private Response.Listener<JSONObject> createRequestSuccessListener_Payment()
    {
        return new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                if (pDialog.isShowing())
                {
                    pDialog.dismiss();
                }

                Log.i("##","##"+response.toString());
                try
                {
                    // This local result shadows the field, so payment replies never affect the
                    // details check.
                    String result = response.getString("result");
                    System.out.println("######Result======"+result);
                    // Matches are exact and case-sensitive; any other text, such as "Success",
                    // falls to the generic failure alert.
                    if(result.equals("success"))
                    {
                        // The confirming dialog finishes the activity when Ok is pressed.
                        alertMessageFinish("Payment Paid Successfully...!!!");
                    }
                    else if(result.equals("already Paid on date"))
                    {
                        alertMessage("Already Paid On Date..!!!");
                    }
                    else if(result.equals("Tokan No Not Present"))
                    {
                        alertMessage("Tokan No Not Present..!!!");
                    }
                    else if(result.equals("Can not Pay on Holiday"))
                    {
                        alertMessage("Can Not Pay On Holiday..!!!");
                    }
                    else
                    {
                        alertMessage("Failed Please Try Again..!!!");
                    }

                } catch (JSONException e)
                {
                    // A reply without "result" shows no dialog at all; the dialog is already
                    // closed and only a stack trace is printed.
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Shows a message whose Ok button finishes this activity.
     */
    void alertMessageFinish(String msg)
    {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        // Concatenating with "" turns a null message into the text "null" instead of failing.
        myAlertDialog.setMessage(""+msg);
        myAlertDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        finish();
                    }
                });
        myAlertDialog.show();
    }

    /**
     * Shows a message whose Ok button only closes the dialog, leaving the user on this screen to
     * retry.
     */
    void alertMessage(String msg)
    {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        myAlertDialog.setMessage(""+msg);
        myAlertDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                    }
                });
        myAlertDialog.show();
    }
}
