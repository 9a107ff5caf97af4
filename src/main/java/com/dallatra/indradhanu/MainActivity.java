/*
 * Login and registration screen: if SQLiteAdapter.Get_Total_User returns more than zero, it goes
 * straight to Home_Activity, and otherwise the user signs up or logs in by mobile number. onCreate
 * wires the two tabs, a city picker filled by a POST to the city list endpoint, and a terms popup
 * loaded by a background AsyncTask. Registration and Login each post their form fields through a
 * one-shot Volley queue. Their success listeners set Employee_Id and, through alertMessageOtp,
 * open OTPScreen with it. The ProgressDialog in pDialog is shown before each request and dismissed
 * by that request's listeners.
 */
package com.dallatra.indradhanu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
{
    EditText Edt_Name, Edt_Mobileno, Edt_City, Edt_Address ,Edt_Login_Mobile_No;
    /**
     * City_Id starts at "1" and changes only when an entry is picked in the city dialog, so until
     * then Registration sends "1" as fk_city_id.
     */
    String City_Id="1", Name, Mobileno, City, Address;
    String Login_Mobile_No;
    TextView  t1, t2, t3, t4, t5, Txt_Login, Txt_Signup,tv_popup;
    TextView Txt_Termas_Condition;
    LinearLayout Linear_Registration, Linear_Login;
    Button Btn_Registration, Btn_Login;
    /**
     * Registration and Login share pDialog: each call replaces it, and the error and success
     * listeners dismiss whatever instance is current at that moment.
     */
    ProgressDialog pDialog;
    SQLiteAdapter dbhandle;
    private Typeface tf;
    /**
     * City_Name_List and City_Id_List are parallel, so index i of both comes from the same JSON
     * entry, and the picker uses one dialog index to read both.
     */
    ArrayList<String> City_Name_List = new ArrayList<String>();
    ArrayList<String> City_Id_List = new ArrayList<String>();
    /**
     * Employee_Id is filled by the registration or login success listener and read only when the
     * OTP alert's Ok button is tapped. Popup_Message is written by Pop_up on a worker thread and
     * read by alertTerms after that task finishes.
     */
    String Employee_Id,Popup_Message;
    CheckBox Chk;

    NetworkUtils networkUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        networkUtils = new NetworkUtils();

        // The database is opened, counted and closed before any UI setup, so the count decides at
        // once whether this screen is skipped.
        dbhandle = new SQLiteAdapter(getApplicationContext());
        dbhandle.openToRead();
        int count = dbhandle.Get_Total_User();
        dbhandle.close();
        System.out.println("#####Total=======" + count);
        // Any count above zero starts Home_Activity and finishes this activity, so it is not left
        // on the back stack.
        if (count > 0)
        {
            Intent intent = new Intent(MainActivity.this, Home_Activity.class);
            finish();
            startActivity(intent);
        }
        // The mangal.ttf font from assets is applied to the inputs, buttons and labels below.
        tf = Typeface.createFromAsset(getAssets(), "mangal.ttf");
        t1 = (TextView) findViewById(R.id.t1);
        t2 = (TextView) findViewById(R.id.t2);
        t3 = (TextView) findViewById(R.id.t3);
        t4 = (TextView) findViewById(R.id.t4);
        t5 = (TextView) findViewById(R.id.t5);

        Txt_Login = (TextView) findViewById(R.id.Txt_Login);
        Txt_Signup = (TextView) findViewById(R.id.Txt_Signup);

        Edt_Name = (EditText) findViewById(R.id.Edt_Name);
        Edt_Mobileno = (EditText) findViewById(R.id.Edt_Mobileno);
        Edt_City = (EditText) findViewById(R.id.Edt_City);
        Edt_Address = (EditText) findViewById(R.id.Edt_Address);
        Edt_Login_Mobile_No = (EditText) findViewById(R.id.Edt_Login_Mobile_No);

        Edt_Name.setTypeface(tf);
        Edt_Mobileno.setTypeface(tf);
        Edt_City.setTypeface(tf);
        Edt_Address.setTypeface(tf);
        Edt_Login_Mobile_No.setTypeface(tf);

        Btn_Registration = (Button) findViewById(R.id.Btn_Registration);
        Btn_Login = (Button) findViewById(R.id.Btn_Login);

        Btn_Registration.setTypeface(tf);
        Btn_Login.setTypeface(tf);

        t1.setTypeface(tf);
        t2.setTypeface(tf);
        t3.setTypeface(tf);
        t4.setTypeface(tf);
        t5.setTypeface(tf);

/////////////////////////////////////////Termas and Condition////////////////////////////////////////////
        Txt_Termas_Condition = (TextView) findViewById(R.id.Txt_Termas_Condition);
        Txt_Termas_Condition.setTypeface(tf);

        Chk = (CheckBox) findViewById(R.id.Chk);

        SpannableString str = new SpannableString("Terms & Conditions");
        // The underline span covers the whole string, from index 0 to its length, so the link
        // reads as one underlined phrase.
        str.setSpan(new UnderlineSpan(), 0, str.length(), Spanned.SPAN_PARAGRAPH);
        Txt_Termas_Condition.setText(str);

        Txt_Termas_Condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // AsyncTask instances can execute only once, so each tap creates a new Pop_up that
                // fetches the terms in the background and shows the dialog when done.
                new Pop_up().execute();
            }
        });
/////////////////////////////////////////Termas and Condition////////////////////////////////////////////
        Linear_Registration = (LinearLayout) findViewById(R.id.Linear_Registration);

        Linear_Login = (LinearLayout) findViewById(R.id.Linear_Login);
        Txt_Login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Selecting the login tab highlights it, clears the signup tab's background and
                // swaps the visible form; the signup listener below mirrors this.
                Txt_Login.setBackgroundResource(R.drawable.nwe_back);
                Txt_Login.setTextColor(Color.parseColor("#000000"));
                Txt_Signup.setTextColor(Color.parseColor("#ffffff"));
                Txt_Signup.setBackgroundResource(android.R.color.transparent);
                Linear_Registration.setVisibility(View.GONE);
                Linear_Login.setVisibility(View.VISIBLE);
            }
        });

        Txt_Signup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Txt_Signup.setBackgroundResource(R.drawable.nwe_back);
                Txt_Signup.setTextColor(Color.parseColor("#000000"));
                Txt_Login.setTextColor(Color.parseColor("#ffffff"));
                Txt_Login.setBackgroundResource(android.R.color.transparent);
                Linear_Registration.setVisibility(View.VISIBLE);
                Linear_Login.setVisibility(View.GONE);
            }
        });

        Edt_City.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The soft keyboard is hidden first so that it does not cover the picker dialog
                // opened from this field.
                imm.hideSoftInputFromWindow(Edt_City.getWindowToken(), 0);
                final AlertDialog.Builder builderSingle = new AlertDialog.Builder(MainActivity.this);
                builderSingle.setTitle("Select City");

                // The adapter is built on each click from the current City_Name_List, so it shows
                // whatever City_List has loaded so far; an empty list gives an empty dialog.
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.this, R.layout.dorpdowntext, City_Name_List);
                builderSingle.setAdapter(adapter, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // which is the tapped row, and the same index reads the id, e.g.
                                // row 2 sets the text to City_Name_List[2] and City_Id to
                                // City_Id_List[2].
                                Edt_City.setText(City_Name_List.get(which));
                                City_Id = City_Id_List.get(which);
                                dialog.dismiss();
                            }
                        });
                builderSingle.create().show();
            }
        });

        // The cities are requested only when NetworkUtil reports a status other than the exact
        // string "Not connected to Internet". Offline, just a toast is shown and the picker stays
        // empty for this activity instance.
        if (NetworkUtil.getConnectivityStatusString(MainActivity.this).equals("Not connected to Internet")) {
            Toast.makeText(MainActivity.this, "Please Check Internet Connection!!!", Toast.LENGTH_SHORT).show();
        } else {
            City_List();
        }


        Btn_Registration.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The field values are copied into the members Registration reads before
                // validation, so a request always carries the text that passed these checks.
                Name = Edt_Name.getText().toString();
                Mobileno = Edt_Mobileno.getText().toString();
                City = Edt_City.getText().toString();
                Address = Edt_Address.getText().toString();

                // The checks run in a fixed order: name, mobile, city, address, terms box, then
                // connectivity. Only the first failing check shows its toast. Only non-empty text
                // is required; the number's format is not checked.
                if (!Edt_Name.getText().toString().equals(""))
                {
                    if (!Edt_Mobileno.getText().toString().equals(""))
                    {
                        if (!Edt_City.getText().toString().equals(""))
                        {
                            if (!Edt_Address.getText().toString().equals(""))
                            {
                                if (Chk.isChecked())
                                {
                                    if (NetworkUtil.getConnectivityStatusString(MainActivity.this).equals("Not connected to Internet"))
                                    {
                                        Toast.makeText(MainActivity.this, "Please Check Internet Connection!!!", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Registration();
                                    }
                                }
                                else
                                {
                                    Toast.makeText(getApplicationContext(), "First check terms and conditions..!!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), "Enter Address..!!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), "Select City..!!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "Enter Mobile Number..!!!", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Enter Full Name..!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Btn_Login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Login_Mobile_No=Edt_Login_Mobile_No.getText().toString();
                // Only emptiness is checked here, and Login posts the number exactly as typed.
                if (!Login_Mobile_No.equals(""))
                {
                    Login();
                }
                else
                {
                    Toast.makeText(MainActivity.this, "Enter Mobile No...!!!", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    private void City_List()
    {
        // New, empty lists replace the old ones, and the success listener appends into these. The
        // picker reads the fields at click time, so it sees the new lists.
        City_Name_List = new ArrayList<String>();
        City_Id_List = new ArrayList<String>();

        City_Name_List.clear();
        City_Id_List.clear();

        Map<String, String> params = new HashMap<String, String>();
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Each call builds its own RequestQueue and stops it once its single request finishes, so
        // no queue is kept between calls.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                ProjectConfig.City_List, params, createRequestSuccessListener_City_List(),
                createRequestErrorListener_City_List());
        // Each attempt times out after 25000 ms, with Volley's default retry count and backoff
        // multiplier; Registration and Login keep Volley's default policy.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsObjRequest);
    }

    private Response.ErrorListener createRequestErrorListener_City_List() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the error is logged and a toast is shown, and the lists
                // stay as they were.
                Log.i("##", "##" + error.toString());
                Toast.makeText(MainActivity.this, "City List Not Loaded, Please Try Again..!!!", Toast.LENGTH_LONG).show();
            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_City_List() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The listener expects an array "bg_state" whose objects hold city_id and
                    // city_name strings; each entry is appended to both lists at the same index.
                    JSONArray data = response.getJSONArray("bg_state");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jobj = data.getJSONObject(i);
                        String City_id=jobj.getString("city_id");
                        String City_Name=jobj.getString("city_name");

                        City_Id_List.add(City_id);
                        City_Name_List.add(City_Name);
                    }
                } catch (Exception e) {
                    System.out.println("Error in http connection " + e.toString());
                    Toast.makeText(MainActivity.this, "City List Not Loaded, Please Try Again..!!!", Toast.LENGTH_LONG).show();
                }

            }

        };
    }

    private void Registration()
    {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // The dialog is not cancelable, so the user cannot dismiss it; only the registration
        // listeners close it.
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        // The keys must match the server's field names; fk_city_id carries the id chosen in the
        // picker, not the city text.
        params.put("subscriber_name", Name );
        params.put("subscriber_contact_no", Mobileno );
        params.put("fk_city_id", City_Id);
        params.put("subscriber_current_add", Address);


        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                ProjectConfig.Registration, params, createRequestSuccessListener_Registration(),
                createRequestErrorListener_Registration());
        requestQueue.add(jsObjRequest);
    }

    private Response.ErrorListener createRequestErrorListener_Registration()
    {
        return new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.i("##", "##" + error.toString());
                // On error the progress dialog is closed if still showing and the error is logged.
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_Registration()
    {
        return new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                // The dialog is closed before parsing, so it is gone whichever branch follows.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                try
                {
                    // The status is read from the key "Sucess" and compared with exact server
                    // messages; any other text shows the failure alert, and a missing key goes to
                    // the catch, which shows the same alert.
                    String result = response.getString("Sucess");

                    // A new insert and an already present number both continue to OTPScreen with
                    // the returned LoginId; only the alert text differs.
                    if(result.equals("One Record sucessfully insereted."))
                    {
                        alertMessageOtp("Registration Successfully...!");
                        // Employee_Id is assigned after the alert is shown. This works because
                        // alertMessageOtp reads it only when Ok is tapped.
                        Employee_Id = response.getString("LoginId");
                    }
                    else if (result.equals("all ready present.")) {
                        alertMessageOtp("This Mobile Number Already Exist....!");
                        Employee_Id = response.getString("LoginId");
                    }
                    else
                    {
                        alertMessage("Registration Failed,Try again!");
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    alertMessage("Registration Failed,Try again!");
                }

            }
        };
    }

    /**
     * Shows msg with an Ok button. Ok opens OTPScreen with Employee_Id as the "Employee_Id" extra
     * and then finishes this activity. Employee_Id is read at tap time, not when the dialog is
     * built.
     */
    void alertMessageOtp(String msg) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(MainActivity.this);

        myAlertDialog.setMessage("" + msg);
        myAlertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface arg0, int arg1)
            {

                Intent intent = new Intent(MainActivity.this,OTPScreen.class);
                intent.putExtra("Employee_Id",Employee_Id);
                System.out.println("#####Employee_Id======" + Employee_Id);
                startActivity(intent);
                finish();
            }
        });
        myAlertDialog.show();
    }

    /**
     * A plain alert whose Ok button only closes the dialog.
     */
    void alertMessage(String msg) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(MainActivity.this);

        myAlertDialog.setMessage("" + msg);
        myAlertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1)
            {
            }
        });


        myAlertDialog.show();
    }

    private void Login()
    {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // The dialog is not cancelable, so only the login listeners below close it.
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        // Login sends only the contact number.
        params.put("subscriber_contact_no", Login_Mobile_No );

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                ProjectConfig.Login, params, createRequestSuccessListener_Login(),
                createRequestErrorListener_Login());
        requestQueue.add(jsObjRequest);
    }

    private Response.ErrorListener createRequestErrorListener_Login() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("##", "##" + error.toString());
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_Login() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (pDialog.isShowing())
                    pDialog.dismiss();

                Log.i("##", "##" + response.toString());
                try {
                    // The status is read from "result", and only the exact text "Success"
                    // proceeds. subscriber_id is stored before the alert and reaches OTPScreen
                    // under the same extra that registration fills from LoginId.
                    String result = response.getString("result");
                    System.out.println("##result=="+result);

                    if (result.equals("Success"))
                    {
                        Employee_Id = response.getString("subscriber_id");
                        alertMessageOtp("OTP Send Successfully!");
                    }
                    else
                        {
                        alertMessage("Please Try Again..!!!");
                    }
                } catch (JSONException e) {
                    // A JSON error is only printed; the progress dialog was already dismissed
                    // above.
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * Builds a title-less dialog from R.layout.terms_condition that shows the text held in
     * Popup_Message. It is not cancelable, so only the close button dismisses it.
     */
    void alertTerms(String msg) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.terms_condition);

        tv_popup = (TextView) dialog.findViewById(R.id.tv_popup);
        tv_popup.setTypeface(tf);
        tv_popup.setText(""+ Popup_Message);

        Button dialogButton = (Button) dialog.findViewById(R.id.close);
        dialogButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * doInBackground fetches the terms on a worker thread, and onPostExecute then opens the dialog
     * on the UI thread.
     */
    public class Pop_up extends AsyncTask<String, Void, Void> {
        String success;
        JSONObject data;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {


            // The parameter list stays empty, so the terms request sends no fields.
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

            try {
                String strResponse = networkUtils.getNormalResponce(ProjectConfig.termss, nameValuePair);
                Log.i("##", "#strResponse: " + strResponse);
                data = new JSONObject(strResponse);

                JSONArray terms = data.getJSONArray("bg_state");
                // Popup_Message is overwritten for each entry, so with several entries the last
                // entry's tbl_term_condition is shown.
                for (int i = 0; i < terms.length(); i++) {
                    JSONObject jobj = terms.getJSONObject(i);
                    Popup_Message=jobj.getString("tbl_term_condition");
                }
            } catch (Exception e) {

                // On any failure the error is printed and Popup_Message keeps its previous value;
                // onPostExecute still runs.
                System.out.println("Error in http connection " + e.toString());

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // This runs on the UI thread after doInBackground returns, even after a failed fetch.
            alertTerms("");
        }
    }

}
