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
 * Takes a payment on a ticket number through the payment gateway and, once it is paid, saves it
 * for that ticket on the server.
 */
public class Ticket_Payment extends AppCompatActivity {
    String Payment_Amount, Employee_Id, Ticket_Number, Contact_No, Email, Name;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Payment_Amount = intent.getStringExtra("Payment_Amount");
        Employee_Id = intent.getStringExtra("Employee_Id");
        Ticket_Number = intent.getStringExtra("Ticket_Number");
        Contact_No = intent.getStringExtra("Contact_No");
        Email = intent.getStringExtra("Email");
        Name = intent.getStringExtra("Name");

        if (PaymentGateway.pay(Payment_Amount, Name, Email, Contact_No)) {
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
        params.put("ticketNo", Ticket_Number);
        params.put("payAmt", Payment_Amount);

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, ProjectConfig.Add_Payment, params,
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
                    String result = response.getString("result");
                    if (result.equals("success")) {
                        alertMessage("Payment Paid Successfully...!!!");
                    } else if (result.equals("already Paid on date")) {
                        alertMessage("Already Paid On Date..!!!");
                    } else if (result.equals("Tokan No Not Present")) {
                        alertMessage("Tokan No Not Present..!!!");
                    } else if (result.equals("Can not Pay on Holiday")) {
                        alertMessage("Can Not Pay On Holiday..!!!");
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
