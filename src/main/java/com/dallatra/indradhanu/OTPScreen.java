/*
 * Takes the subscriber id from the launching intent and the code the user types, posts both to the
 * OTP endpoint, and acts on the reply's result field. On "match" it deletes every row of the local
 * user table, inserts the subscribers from the reply's data array, opens Home_Activity and
 * finishes, so Back does not return here. Any other result shows an Invalid OTP dialog and leaves
 * the screen open for another try. A network failure only closes the progress dialog.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the one-time code sent to the subscriber after sign-up or login. A match stores the
 * subscriber as the local user and opens Home.
 */
public class OTPScreen extends AppCompatActivity {
    EditText Edt_Otp;
    Button Btn_Submit;
    /**
     * Employee_Id is fixed when the screen is created; Otp is read again on each Submit tap,
     * before Match_Otp uses it.
     */
    String Employee_Id, Otp;
    ProgressDialog pDialog;
    SQLiteAdapter dbhandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpscreen);
        Employee_Id = getIntent().getStringExtra("Employee_Id");

        Edt_Otp = (EditText) findViewById(R.id.Edt_Otp);
        Btn_Submit = (Button) findViewById(R.id.Btn_Submit);
        Btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Otp = Edt_Otp.getText().toString();
                // Only an empty field is refused; spaces or a code of the wrong length are sent as
                // typed and judged by the server.
                if (!Otp.equals("")) {
                    Match_Otp();
                } else {
                    Toast.makeText(OTPScreen.this, "Enter OTP...!!!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void Match_Otp() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // Not cancelable, so the user cannot tap Submit again until a listener dismisses the
        // dialog.
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("subscriber_id", Employee_Id);
        params.put("otp", Otp);

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // A new queue per request, stopped once that request finishes so its threads can end.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, ProjectConfig.OTP, params,
                createRequestSuccessListener_Otp(), createRequestErrorListener_Otp());
        requestQueue.add(jsObjRequest);
    }

    private Response.ErrorListener createRequestErrorListener_Otp() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("##", "##" + error.toString());
                // No message is shown on a network failure; the button can still be tapped for
                // another try.
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_Otp() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
                try {
                    // A reply with no result key throws and is caught below, so nothing happens
                    // beyond the dialog closing.
                    if (response.getString("result").equals("match")) {
                        JSONArray data = response.getJSONArray("data");
                        dbhandle = new SQLiteAdapter(getApplicationContext());
                        dbhandle.openToWrite();
                        // Deleting first leaves only this login's rows, which matters because
                        // other screens take the last row's id as the current user.
                        dbhandle.deleteUser();
                        // If data holds several objects, all are inserted in order and the last
                        // one becomes the id other screens read.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jobj = data.getJSONObject(i);
                            // If an object lacks one of these fields, getString throws mid-loop,
                            // the rows inserted so far stay, and Home is not opened.
                            dbhandle.insertUser(jobj.getString("subscriber_id"), jobj.getString("subscriber_name"),
                                    jobj.getString("subscriber_contact_no"), jobj.getString("city_name"),
                                    jobj.getString("subscriber_current_add"), jobj.getString("fk_city_id"));
                        }
                        dbhandle.close();
                        Intent intent = new Intent(OTPScreen.this, Home_Activity.class);
                        startActivity(intent);
                        // Finishing here takes this screen off the back stack once Home is shown.
                        finish();
                    } else {
                        alertMessage("Invalid OTP, Try again..!!!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    void alertMessage(String msg) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(OTPScreen.this);
        myAlertDialog.setMessage("" + msg);
        // Ok only closes the dialog; the screen stays open so another code can be entered.
        myAlertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        myAlertDialog.show();
    }
}
