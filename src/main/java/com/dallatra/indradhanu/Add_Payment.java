package com.dallatra.indradhanu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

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
 * Takes the admission fee of a quick-apply request through the payment gateway and, once it is
 * paid, sends the request to join the chosen group on the chosen token.
 */
public class Add_Payment extends AppCompatActivity {
    String Employee_Id, Request, Group_Type, Monthly_Group_Id, Daily_Group_Id, Payment, Token, Contact_No, Name, Email;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Employee_Id = intent.getStringExtra("EMPLOYEE_ID");
        Request = intent.getStringExtra("REQUEST");
        Group_Type = intent.getStringExtra("GROUP_TYPE");
        Monthly_Group_Id = intent.getStringExtra("MONTHLY_GROUP_ID");
        Daily_Group_Id = intent.getStringExtra("DAILY_GROUP_ID");
        Payment = intent.getStringExtra("PAYMENT");
        Token = intent.getStringExtra("TOKEN");
        Contact_No = intent.getStringExtra("CONTACT_NO");
        Name = intent.getStringExtra("USER_NAME");
        Email = intent.getStringExtra("EMAIL");

        if (PaymentGateway.pay(Payment, Name, Email, Contact_No)) {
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
        params.put("fk_subscriber_id", Employee_Id);
        params.put("request_text", Request);
        params.put("fk_group_id", Group_Type.equals("MONTHLY") ? Monthly_Group_Id : Daily_Group_Id);
        params.put("amount", Payment);
        params.put("ticket_id", Token);

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        CustomRequest jsObjRequest = new CustomRequest(com.android.volley.Request.Method.POST, ProjectConfig.Add_Request, params,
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
