/*
 * Base payment screen. onCreate asks the gateway to charge the payer given by Payer(). Only if
 * that succeeds does it post Params() to Url() and show Message(reply) in a dialog whose Ok closes
 * the screen. Subclasses override these four hooks to change what is charged, where it is saved
 * and how the reply reads, while the gateway call, the progress dialog and the error handling stay
 * here. If the gateway refuses, nothing is posted and the failure dialog is shown.
 */
package com.dallatra.indradhanu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
 * it for that ticket on the server. The other payment screens take their payment the same way and
 * differ in the extras they read, the request they post and the reply they show.
 */
public class Make_Payment extends AppCompatActivity {
    /**
     * Created in Payment and read by both listeners; they run only after Payment has been called,
     * so it is set by then.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] payer = Payer();
        // pay returns its result directly, so the charge is settled before any save request is
        // built.
        if (PaymentGateway.pay(payer[0], payer[1], payer[2], payer[3])) {
            Payment();
        } else {
            alertMessage("Payment Failed, Try again..!!!");
        }
    }

    /**
     * Returns null for a key the intent lacks, and the hooks pass that null on into Payer and
     * Params.
     */
    String extra(String key) {
        return getIntent().getStringExtra(key);
    }

    /** Amount, name, email and contact number of the payer. */
    String[] Payer() {
        return new String[]{extra("AMOUNT"), extra("Name"), extra("Email"), extra("Contact_No")};
    }

    String Url() {
        return ProjectConfig.Save_Payment;
    }

    Map<String, String> Params() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("group_subscriber_id", extra("Group_Subscriber_Id"));
        // The same AMOUNT extra is charged by the gateway and sent as payAmt, so the saved amount
        // matches the amount paid.
        params.put("payAmt", extra("AMOUNT"));
        return params;
    }

    String Message(JSONObject response) throws JSONException {
        // Only this exact text counts as success and any other value gives the failure text. A
        // reply with no success key throws, and the listener catches it.
        if (response.getString("success").equals("Payment Save Successfully")) {
            return "Payment Paid Successfully...!!!";
        }
        return "Failed Please Try Again..!!!";
    }

    private void Payment() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // Url and Params are called only here, after the charge succeeded, so overrides read their
        // intent extras at this point.
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, Url(), Params(),
                createRequestSuccessListener_Payment(), createRequestErrorListener_Payment());
        requestQueue.add(jsObjRequest);
    }

    private Response.ErrorListener createRequestErrorListener_Payment() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("##", "##" + error.toString());
                // Network errors, and replies that CustomRequest could not parse, end here with
                // the generic failure text.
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
                    // If Message throws, only the stack trace is printed and no dialog appears, so
                    // the screen stays open.
                    alertMessage(Message(response));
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
        // Not cancelable, so Back cannot dismiss it and Ok's finish is the way out.
        myAlertDialog.setCancelable(false);
        myAlertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                finish();
            }
        });
        myAlertDialog.show();
    }
}
