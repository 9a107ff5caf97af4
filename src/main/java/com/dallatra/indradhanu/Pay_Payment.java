/*
 * Shows one subscriber's ticket summary and lets the user enter an amount to pay. onCreate takes
 * the stored user's id, phone and name from the local SQLite store and the group details and
 * subscriber id from the launching Intent, then fills the group labels and posts a request for the
 * ticket's amounts, whose success listener fills the customer labels. Tapping the Paid label hands
 * the entered amount and user details to Make_Payment. A second POST path, Payment, sends the
 * amount to the save endpoint and reports the result in a dialog. Both request paths share the
 * pDialog field.
 */
package com.dallatra.indradhanu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

public class Pay_Payment extends AppCompatActivity {
    TextView Txt_Customer_Name,Txt_Subscription_Date,Txt_Paid_Amount,Txt_Penality_Amount,Txt_Due_Amount;
    TextView Txt_Customer_Name1,Txt_Subscription_Date1,Txt_Paid_Amount1,Txt_Penality_Amount1,Txt_Due_Amount1;
    TextView Txt_Mobile_No,Txt_Paid;
    EditText Edt_Amount;
    /**
     * AMOUNT is set on each Paid tap and is also the value Payment sends as payAmt.
     */
    String Group_Subscriber_Id,Customer_Name,Mobile_No,Subscription_Date,Paid_Amount,Penality_Amount,Due_Amount,AMOUNT;
    /**
     * Filled in onCreate from the user rows stored in SQLite and forwarded to Make_Payment on each
     * Paid tap.
     */
    String Contact_No,Employee_Id,Name;
    TextView Txt_Mobile_No1;
    ArrayList<String> Group_Sub_Id_List = new ArrayList<String>();
    ArrayList<String> Group_Sub_Name_List = new ArrayList<String>();
    ArrayList<String> Group_Ticketno_List = new ArrayList<String>();
    ArrayList<String> Group_Planttype_List = new ArrayList<String>();
    ArrayList<String> Group_Id_List = new ArrayList<String>();
    ArrayList<String> Group_Name_List = new ArrayList<String>();
    TextView Txt_Group_Name,Txt_Subscribe_Amount,Txt_Profitamount,Txt_Duration;
    String Groupname,Group_Id,Subscribe_Amount,Profit_Amount,Duration,Type,Dur,Payment_Type,Application_Admission_Fee;
    SQLiteAdapter adapter;
    private Typeface tf;
    private int mYear, mMonth, mDay;
    private int year;
    private int month;
    private int day;
    /**
     * Each request replaces this dialog, and its listeners dismiss whichever dialog the field
     * holds when the response arrives.
     */
    ProgressDialog pDialog;
    String Group_Sub_Id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay__payment);
        adapter=new SQLiteAdapter(getApplicationContext());

        adapter.openToRead();
        // The loop overwrites the three fields on every pass, so the last stored user wins; with
        // no rows they stay null and Make_Payment receives null extras.
        ArrayList<User> userdata=adapter.retrieveAllUser();
        for(int i=0;i<userdata.size();i++)
        {
            Employee_Id=userdata.get(i).getId();
            Contact_No=userdata.get(i).getMobile_No();
            Name=userdata.get(i).getName();
        }
        // The store is closed here because the user data has already been copied into fields.
        adapter.close();
        // The asset font is applied only to the amount field and the value labels, not to the
        // group labels.
        tf = Typeface.createFromAsset(getAssets(), "mangal.ttf");
        Intent it = getIntent();
        Groupname = it.getStringExtra("Groupname");
        Group_Id = it.getStringExtra("Group_Id");
        Subscribe_Amount = it.getStringExtra("Subscribe_Amount");
        Profit_Amount = it.getStringExtra("Profit_Amount");
        Duration = it.getStringExtra("Duration");
        Type = it.getStringExtra("Type");
        Application_Admission_Fee = it.getStringExtra("Application_Admission_Fee");
        Group_Subscriber_Id=it.getStringExtra("Group_Subscriber_Id");
        // The unit is fixed, so a Duration extra of "12" is shown as "12 Days".
        Dur="Days";
        Txt_Customer_Name=(TextView)findViewById(R.id.Txt_Customer_Name);
        Txt_Subscription_Date=(TextView)findViewById(R.id.Txt_Subscription_Date);
        Txt_Paid_Amount=(TextView)findViewById(R.id.Txt_Paid_Amount);
        Txt_Penality_Amount=(TextView)findViewById(R.id.Txt_Penality_Amount);
        Txt_Due_Amount=(TextView)findViewById(R.id.Txt_Due_Amount);
        Edt_Amount = (EditText)findViewById(R.id.Edt_Amount);
        Edt_Amount.setTypeface(tf);
        Txt_Mobile_No = (TextView)findViewById(R.id.Txt_Mobile_No);

        Txt_Paid = (TextView)findViewById(R.id.Txt_Paid);
        Txt_Customer_Name1 = (TextView)findViewById(R.id.Txt_Customer_Name1);
        Txt_Customer_Name1.setTypeface(tf);
        Txt_Subscription_Date1 = (TextView)findViewById(R.id.Txt_Subscription_Date1);
        Txt_Subscription_Date1.setTypeface(tf);
        Txt_Paid_Amount1 = (TextView)findViewById(R.id.Txt_Paid_Amount1);
        Txt_Paid_Amount1.setTypeface(tf);
        Txt_Penality_Amount1 = (TextView)findViewById(R.id.Txt_Penality_Amount1);
        Txt_Penality_Amount1.setTypeface(tf);
        Txt_Due_Amount1 = (TextView)findViewById(R.id.Txt_Due_Amount1);
        Txt_Due_Amount1.setTypeface(tf);
        Txt_Mobile_No1 = (TextView)findViewById(R.id.Txt_Mobile_No1);
        Txt_Mobile_No1.setTypeface(tf);
        Txt_Group_Name = (TextView)findViewById(R.id.Txt_Group_Name);
        Txt_Subscribe_Amount = (TextView)findViewById(R.id.Txt_Subscribe_Amount);
        Txt_Profitamount = (TextView)findViewById(R.id.Txt_Profitamount);
        Txt_Duration = (TextView)findViewById(R.id.Txt_Duration);
        // Concatenating with an empty string turns a missing extra into the text "null" instead of
        // throwing.
        Txt_Group_Name.setText(""+Groupname);
        Txt_Subscribe_Amount.setText("Rs. "+Subscribe_Amount);
        Txt_Profitamount.setText(""+Profit_Amount);
        Txt_Duration.setText(Duration+" "+Dur);
        Txt_Paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is read at tap time, so later edits are picked up on the next tap.
                AMOUNT = Edt_Amount.getText().toString();
                // Only an empty field is rejected; spaces or non-numeric text are passed on as
                // they are.
                if (!AMOUNT.equals("")) {
                    Intent i = new Intent(Pay_Payment.this, Make_Payment.class);
                    i.putExtra("Email","payments@mail.example");
                    i.putExtra("Contact_No",Contact_No);
                    i.putExtra("AMOUNT",AMOUNT);
                    i.putExtra("Employee_Id",Employee_Id);
                    i.putExtra("Name",Name);
                    i.putExtra("Group_Subscriber_Id",Group_Subscriber_Id);
                    startActivity(i);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter Amount....!!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Called last so every label already exists when the asynchronous response fills them.
        My_Ticket_Due_Amount();
    }
    private void My_Ticket_Due_Amount() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // Because the dialog can't be cancelled, only the success or error listener can close it.
        pDialog.setCancelable(false);
        pDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("group_subscriber_id",Group_Subscriber_Id);
        System.out.println("########Group_Subscriber_Id======="+Group_Subscriber_Id);
        // A new queue is built per call, and the finished listener stops it once its single
        // request is done, so no queue keeps running after use.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // The subscriber id goes in the POST parameters, and the two factory methods below supply
        // the listeners for this request.
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                ProjectConfig.My_Ticket_Due_Amount,params,
                createRequestSuccessListener_My_Ticket_Due_Amount(),
                createRequestErrorListener_My_Ticket_Due_Amount());
        requestQueue.add(jsObjRequest);
    }
    private Response.ErrorListener createRequestErrorListener_My_Ticket_Due_Amount() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error is only logged, so the customer labels keep their layout defaults.
                Log.i("##", "##" + error.toString());
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        };
    }
    private Response.Listener<JSONObject> createRequestSuccessListener_My_Ticket_Due_Amount() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is dismissed before parsing, so it closes even if the JSON turns out
                // to be malformed.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                try {
                    // Each element overwrites the same fields, so only the last entry in bg_state
                    // is shown; an empty array leaves them null.
                    JSONArray data = response.getJSONArray("bg_state");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jobj = data.getJSONObject(i);
                        Customer_Name = jobj.getString("subscriber_name");
                        Mobile_No = jobj.getString("subscriber_contact_no");
                        Subscription_Date = jobj.getString("group_subscriber_date");
                        Paid_Amount = jobj.getString("paidAmt");
                        Penality_Amount = jobj.getString("penaltyAmt");
                        Due_Amount = jobj.getString("dueAmt");
                    }
                }catch (Exception e) {System.out.println("Error in http connection "+e.toString());     }
                Txt_Mobile_No1.setText(": "+Mobile_No);
                Txt_Customer_Name1.setText(": "+Customer_Name);
                Txt_Subscription_Date1.setText(": "+Subscription_Date);
                // For example, a paidAmt of "500" is shown as ": Rs. 500".
                Txt_Paid_Amount1.setText(": Rs. "+Paid_Amount);
                Txt_Penality_Amount1.setText(": Rs. "+Penality_Amount);
                Txt_Due_Amount1.setText(": Rs. "+Due_Amount);
            }
        };
    }
    private void Payment() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("group_subscriber_id",Group_Subscriber_Id);
        // payAmt is whatever the last Paid tap stored; before any tap AMOUNT is null.
        params.put("payAmt",AMOUNT);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                ProjectConfig.Save_Payment,params,
                createRequestSuccessListener_Payment(),
                createRequestErrorListener_Payment());
        requestQueue.add(jsObjRequest);
    }
    /**
     * Same handling as the due-amount error listener: log the error and close the dialog, showing
     * nothing to the user.
     */
    private Response.ErrorListener createRequestErrorListener_Payment() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("##", "##" + error.toString());
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        };
    }
    private Response.Listener<JSONObject> createRequestSuccessListener_Payment() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // As in the due-amount listener, the dialog is closed before the body is
                // inspected.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                Log.i("##", "##" + response.toString());
                try {
                    // Success needs this exact text; any other value shows the failure dialog,
                    // while a missing success key throws and shows no dialog.
                    if (response.getString("success").equals("Payment Save Successfully")) {
                        alertMessageClearAmount("Payment Paid Successfully...!!!");
                    } else {
                        alertMessage("Failed Please Try Again..!!!");
                    }
                } catch (JSONException e) {   e.printStackTrace();   }
            }
        };
    }
    /**
     * Used only after a saved payment, so tapping Ok also empties the amount field for the next
     * entry.
     */
    void alertMessageClearAmount(String msg)
    {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(Pay_Payment.this);
        myAlertDialog.setMessage(""+msg);
        myAlertDialog.setPositiveButton("Ok",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface arg0, int arg1)
            {
                Edt_Amount.setText("");
            }
        });
        myAlertDialog.show();
    }
    /**
     * Here Ok only closes the dialog and keeps the entered amount so it can be retried.
     */
    void alertMessage(String msg)
    {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(Pay_Payment.this);
        myAlertDialog.setMessage(""+msg);
        myAlertDialog.setPositiveButton("Ok",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface arg0, int arg1)
            {

            }
        });
        myAlertDialog.show();
    }
}
