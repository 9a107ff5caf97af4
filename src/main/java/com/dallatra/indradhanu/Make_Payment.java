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
 * Takes an instalment of a joined ticket through the payment gateway and, once it is paid, saves
 * it for that ticket on the server.
 */
public class Make_Payment extends AppCompatActivity {
    String Email, Contact_No, AMOUNT, Employee_Id, Name, Group_Subscriber_Id;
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
        Group_Subscriber_Id = intent.getStringExtra("Group_Subscriber_Id");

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
        params.put("group_subscriber_id", Group_Subscriber_Id);
        params.put("payAmt", AMOUNT);

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, ProjectConfig.Save_Payment, params,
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
                    if (response.getString("success").equals("Payment Save Successfully")) {
                        alertMessage("Payment Paid Successfully...!!!");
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
