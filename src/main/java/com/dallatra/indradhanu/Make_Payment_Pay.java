package com.dallatra.indradhanu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.PaymentGateway;

/**
 * Takes the admission fee of a vacant ticket through the payment gateway and, once it is paid,
 * sends the join form with the nominee and ID details, which makes the ticket the subscriber's.
 */
public class Make_Payment_Pay extends AppCompatActivity {
    String Email, Contact_No, AMOUNT, Employee_Id, Name, Nominee_Adharcard, Group_Sub_Id, Collection_Business_Address, Relationship, Nominee_Name, Ticket, Adhar_Cardno;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Email = intent.getStringExtra("Email");
        Contact_No = intent.getStringExtra("Contact_No");
        AMOUNT = intent.getStringExtra("AMOUNT");
        Employee_Id = intent.getStringExtra("Employee_Id");
        Name = intent.getStringExtra("Name");
        Nominee_Adharcard = intent.getStringExtra("Nominee_Adharcard");
        Group_Sub_Id = intent.getStringExtra("Group_Sub_Id");
        Collection_Business_Address = intent.getStringExtra("Collection_Business_Address");
        Relationship = intent.getStringExtra("Relationship");
        Nominee_Name = intent.getStringExtra("Nominee_Name");
        Ticket = intent.getStringExtra("Ticket");
        Adhar_Cardno = intent.getStringExtra("Adhar_Cardno");

        if (PaymentGateway.pay(AMOUNT, Name, Email, Contact_No)) {
            Payment();
        } else {
            alertMessage("Payment Failed, Try again..!!!");
        }
    }

    private void Payment() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("group_subscriber_id", Group_Sub_Id);
        params.put("fk_subscriber_id", Employee_Id);
        params.put("nominee_name", Nominee_Name);
        params.put("nominee_relationship", Relationship);
        params.put("nominee_adhar_card_no", Nominee_Adharcard);
        params.put("adhar_card_no", Adhar_Cardno);
        params.put("collection_business_address", Collection_Business_Address);
        params.put("amount", AMOUNT);

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, ProjectConfig.Apply_Form, params,
                createRequestSuccessListener_Payment(), createRequestErrorListener_Payment());
        requestQueue.add(jsObjRequest);
    }

    private Response.ErrorListener createRequestErrorListener_Payment() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("##", "##" + error.toString());
                if (pDialog.isShowing())
                    pDialog.dismiss();
                alertMessage("Failed Please Try Again..!!!");
            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_Payment() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
                Log.i("##", "##" + response.toString());
                try {
                    if (response.getString("Sucess").equals("One Record sucessfully insereted.")) {
                        alertMessage("Record Submitted Successfully...!!!");
                    } else {
                        alertMessage("Failed Please Try Again..!!!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    // Every outcome closes this screen once the message is read, back to the screen that opened it.
    void alertMessage(String msg) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        myAlertDialog.setMessage("" + msg);
        myAlertDialog.setCancelable(false);
        myAlertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                finish();
            }
        });
        myAlertDialog.show();
    }
}
