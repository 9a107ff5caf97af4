/*
 * Lets the user complete and submit a profile form. onCreate reads the stored user rows through
 * SQLiteAdapter and prefills name, mobile number, current address and city. It also wires a
 * birth-date picker and a city chooser, and starts City_List to fetch city names and ids over a
 * Volley POST. The chooser lists what the City_List success listener collected, and a pick sets
 * City_Id, which Update_Profile sends as fk_city_id. Tapping Txt_Update checks in a fixed order
 * that every field is non-empty, then Update_Profile posts the fields and shows a progress dialog
 * until one of its two listeners dismisses it.
 */
package com.dallatra.indradhanu;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Complete_Profile extends AppCompatActivity
{
    /**
     * Local database helper, opened for reading only in onCreate and closed straight after the
     * user rows are read.
     */
    SQLiteAdapter adapter;

    EditText Edt_Subscriber_Name,Edt_Contactno,Edt_Alternate_Contactno,Edt_Permenent_Address,Edt_Gstno,Edt_Birthdate,Edt_Email,Edt_Currentaddress,Edt_City,Edt_Panno;
    TextView t1,Txt_Update;

    ProgressDialog pDialog;

    /**
     * Snapshot of the form taken when Update is tapped; Update_Profile reads these fields, so they
     * must be assigned before it is called.
     */
    String Subscriber_Name,Contactno,Alternate_Contactno,Permenent_Address,Gstno,Birthdate,Email,Currentaddress,City,Panno;
    /**
     * Values copied from the stored user rows and used only to prefill the form.
     */
    String Id,Name,Mobile_No,Saved_City,Address;

    /**
     * Assigned only in the city chooser's click handler, so it stays null until the user picks a
     * city from the dialog; sent as fk_city_id.
     */
    String City_Id;
    /**
     * Parallel to City_Id_List: index i of the names belongs to index i of the ids, because the
     * success listener appends to both in the same iteration.
     */
    ArrayList<String> City_Name_List = new ArrayList<>();
    ArrayList<String> City_Id_List = new ArrayList<>();

    /**
     * mYear, mMonth and mDay hold today's date, captured each time the picker opens and used as
     * its initial selection; year, month and day keep the last pick, with month zero-based as in
     * Calendar.
     */
    private int mYear, mMonth, mDay;
    private int year, month, day;

    private Typeface tf;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete__profile);

        // The font loaded from assets is applied to every field and to the update button.
        tf = Typeface.createFromAsset(this.getAssets(), "mangal.ttf");

        adapter = new SQLiteAdapter(getApplicationContext());

        adapter.openToRead();

        ArrayList<User> userdata = adapter.retrieveAllUser();

        // Each pass overwrites the same fields, so only the last row's values remain; with no rows
        // they stay null.
        for(int i = 0; i < userdata.size(); i++)
        {
            Id = userdata.get(i).getId();
            Name = userdata.get(i).getName();
            Mobile_No = userdata.get(i).getMobile_No();
            Saved_City = userdata.get(i).getCity();
            Address = userdata.get(i).getAddress();
        }

        // Closed before the views are set up; the rest of the activity does not touch the database
        // again.
        adapter.close();

        Edt_Subscriber_Name = (EditText) findViewById(R.id.Edt_Subscriber_Name);
        Edt_Subscriber_Name.setTypeface(tf);
        Edt_Subscriber_Name.setText(Name);

        Edt_Contactno = (EditText) findViewById(R.id.Edt_Contactno);
        Edt_Contactno.setTypeface(tf);
        Edt_Contactno.setText(Mobile_No);

        Edt_Alternate_Contactno = (EditText) findViewById(R.id.Edt_Alternate_Contactno);
        Edt_Alternate_Contactno.setTypeface(tf);

        Edt_Permenent_Address = (EditText) findViewById(R.id.Edt_Permenent_Address);
        Edt_Permenent_Address.setTypeface(tf);

        Edt_Gstno = (EditText) findViewById(R.id.Edt_Gstno);
        Edt_Gstno.setTypeface(tf);

        Edt_Birthdate = (EditText) findViewById(R.id.Edt_Birthdate);
        Edt_Birthdate.setTypeface(tf);

        Edt_Email = (EditText) findViewById(R.id.Edt_Email);
        Edt_Email.setTypeface(tf);

        Edt_Currentaddress = (EditText) findViewById(R.id.Edt_Currentaddress);
        Edt_Currentaddress.setTypeface(tf);
        Edt_Currentaddress.setText(Address);

        Edt_City = (EditText) findViewById(R.id.Edt_City);
        Edt_City.setTypeface(tf);
        Edt_City.setText(Saved_City);

        Edt_Panno = (EditText) findViewById(R.id.Edt_Panno);
        Edt_Panno.setTypeface(tf);

        Txt_Update = (TextView) findViewById(R.id.Txt_Update);
        Txt_Update.setTypeface(tf);

        Edt_Birthdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Fresh on every tap, so the picker always opens on today rather than on the
                // previously chosen date.
                final Calendar date = Calendar.getInstance();
                mYear = date.get(Calendar.YEAR);
                mMonth = date.get(Calendar.MONTH);
                mDay = date.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dpd = new DatePickerDialog(Complete_Profile.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int Year, int monthOfYear, int dayOfMonth)
                    {

                        year = Year;
                        month = monthOfYear;
                        day = dayOfMonth;

                        // zero-pad month and day to yyyy-MM-dd
                        if(dayOfMonth < 10 && monthOfYear < 9)
                        {
                            // monthOfYear is zero-based, so monthOfYear < 9 means a shown month of
                            // 1 to 9 that needs a leading zero; e.g. 2000, monthOfYear 2, day 5
                            // gives "2000-03-05".
                            Edt_Birthdate.setText(year + "-" + "0" + (monthOfYear + 1) +"-" + "0" + dayOfMonth);
                        }
                        else if(dayOfMonth < 10)
                        {
                            // Only the day needs padding here; e.g. 2000, monthOfYear 10, day 5
                            // gives "2000-11-05".
                            Edt_Birthdate.setText(year + "-" + (monthOfYear + 1) +"-" + "0" + dayOfMonth);
                        }
                        else if(monthOfYear < 9)
                        {
                            // Only the month needs padding; e.g. 2000, monthOfYear 0, day 15 gives
                            // "2000-01-15".
                            Edt_Birthdate.setText(year + "-" + "0" + (monthOfYear + 1) +"-" + dayOfMonth);
                        }
                        else
                        {
                            // Both parts already have two digits; e.g. 1999, monthOfYear 10, day
                            // 25 gives "1999-11-25".
                            Edt_Birthdate.setText(year + "-" + (monthOfYear + 1) +"-" + dayOfMonth);
                        }
                    }
                }, mYear, mMonth, mDay);

                dpd.show();

            }
        });

        Edt_City.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                // Hides the soft keyboard that the tap on the field may have raised, so it does
                // not sit over the chooser dialog.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Edt_City.getWindowToken(), 0);

                AlertDialog.Builder builderSingle = new AlertDialog.Builder(Complete_Profile.this);
                builderSingle.setTitle("Select City");

                // Built over City_Name_List at tap time; if the city fetch has not finished or has
                // failed, the list is empty and the dialog shows no entries.
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(Complete_Profile.this, R.layout.dorpdowntext,City_Name_List);

                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which)
                    {
                        // which indexes both parallel lists, so the shown name and the stored id
                        // come from the same server entry.
                        Edt_City.setText(City_Name_List.get(which));
                        City_Id = City_Id_List.get(which);
                        dialog.dismiss();
                    }
                }).create().show();

            }
        });

        // Starts an asynchronous fetch and returns at once; the lists fill later on the main
        // thread when the response arrives.
        City_List();

        Txt_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Subscriber_Name = Edt_Subscriber_Name.getText().toString();
                Contactno = Edt_Contactno.getText().toString();
                Alternate_Contactno = Edt_Alternate_Contactno.getText().toString();
                Permenent_Address = Edt_Permenent_Address.getText().toString();
                Gstno = Edt_Gstno.getText().toString();
                Birthdate = Edt_Birthdate.getText().toString();
                Email = Edt_Email.getText().toString();
                Currentaddress = Edt_Currentaddress.getText().toString();
                City = Edt_City.getText().toString();
                Panno = Edt_Panno.getText().toString();

                // All ten fields must be non-empty; the first empty one in this order gets its
                // toast and nothing is sent. Only the empty string is rejected, so a field holding
                // just spaces passes.
                if(!Subscriber_Name.equals(""))
                {
                    if(!Contactno.equals(""))
                    {
                        if(!Alternate_Contactno.equals(""))
                        {
                            if(!Permenent_Address.equals(""))
                            {
                                if(!Gstno.equals(""))
                                {
                                    if(!Birthdate.equals(""))
                                    {
                                        if(!Email.equals(""))
                                        {
                                            if(!Currentaddress.equals(""))
                                            {
                                                if(!City.equals(""))
                                                {
                                                    if(Panno.equals(""))
                                                    {
                                                        Toast.makeText(Complete_Profile.this, "Enter Pan No...!!!", Toast.LENGTH_SHORT).show();
                                                    }
                                                    else
                                                    {
                                                        // Runs only after every field above was assigned
                                                        // from the form, which is what Update_Profile sends.
                                                        Update_Profile();
                                                    }
                                                }
                                                else
                                                {
                                                    Toast.makeText(Complete_Profile.this, "Select City...!!!", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            else
                                            {
                                                Toast.makeText(Complete_Profile.this, "Enter Current Address...!!!", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        else
                                        {
                                            Toast.makeText(Complete_Profile.this, "Enter Email...!!!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else
                                    {
                                        Toast.makeText(Complete_Profile.this, "Select Birth Date...!!!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else
                                {
                                    Toast.makeText(Complete_Profile.this, "Enter Gst No...!!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else
                            {
                                Toast.makeText(Complete_Profile.this, "Enter Permenent Address...!!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(Complete_Profile.this, "Enter Alternative No...!!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(Complete_Profile.this, "Enter Contact No...!!!", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(Complete_Profile.this, "Enter Subscriber Name...!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Replaces both city lists with new empty ones and posts an empty parameter map to the city
     * endpoint; the lists are filled by the success listener.
     */
    private void City_List()
    {
        City_Name_List = new ArrayList<>();
        City_Id_List = new ArrayList<>();

        City_Name_List.clear();
        City_Id_List.clear();

        Map<String, String> params = new HashMap<String, String>();

        RequestQueue requestQueue = Volley.newRequestQueue(Complete_Profile.this);
        // Each call builds its own queue, and this listener stops it once its single request
        // finishes.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, ProjectConfig.City_List, params,createRequestSuccessListener_City_List(), createRequestErrorListener_City_List());

        // Each attempt waits up to 25000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsObjRequest);
    }

    /**
     * Failures are only logged; the city lists stay empty and the chooser dialog shows nothing.
     */
    private Response.ErrorListener createRequestErrorListener_City_List()
    {
        return new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.i("##", "##" + error.toString());
            }
        };

    }

    private Response.Listener<JSONObject> createRequestSuccessListener_City_List()
    {
        return new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                try
                {
                    // Expects an array under "bg_state" whose objects carry "city_id" and
                    // "city_name"; a missing key throws, and entries added before the failing one
                    // remain in the lists.
                    JSONArray data =response.getJSONArray("bg_state");

                    for(int i = 0; i < data.length(); i++)
                    {
                        JSONObject jobj =data.getJSONObject(i);

                        String City_id = jobj.getString("city_id");
                        String City_Name = jobj.getString("city_name");

                        City_Id_List.add(City_id);
                        City_Name_List.add(City_Name);
                    }
                }
                catch (Exception e)
                {
                    // Any parse failure is printed only; the user gets no message.
                    System.out.println("Error in http connection " + e.toString());
                }
            }
        };
    }

    /**
     * Shows a non-cancelable progress dialog, then posts every form field; the dialog is closed
     * only by the success or error listener below.
     */
    private void Update_Profile()
    {
        pDialog = new ProgressDialog(Complete_Profile.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("subscriber_name",Subscriber_Name);
        params.put("subscriber_contact_no",Contactno);
        params.put("subscriber_alt_contact_no",Alternate_Contactno);
        params.put("subscriber_perment_add",Permenent_Address);
        params.put("subscriber_gst",Gstno);
        params.put("subscriber_birth_date",Birthdate);
        params.put("subscriber_email_id",Email);
        params.put("subscriber_current_add",Currentaddress);
        // Null unless a city was picked in the chooser during this activity's life, even if the
        // field was prefilled from the stored city.
        params.put("fk_city_id",City_Id);
        params.put("pan_card_no",Panno);

        // A separate single-request queue, stopped by the listener below once this request
        // finishes.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, ProjectConfig.Update_Profile, params,createRequestSuccessListener_Update_Profile(), createRequestErrorListener_Update_Profile());

        // No retry policy is set here, so the request uses Volley's default timeout and retries.
        requestQueue.add(jsObjRequest);
    }

    private Response.ErrorListener createRequestErrorListener_Update_Profile()
    {
        return new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.i("##", "##" + error.toString());
                // Checks isShowing so the dismiss is skipped when the dialog is already gone.
                if(pDialog.isShowing())
                {
                    pDialog.dismiss();
                }
            }
        };

    }

    private Response.Listener<JSONObject> createRequestSuccessListener_Update_Profile()
    {
        return new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                if(pDialog.isShowing())
                {
                    pDialog.dismiss();
                }

                try
                {
                    // Success only when the "Sucess" value exactly equals this string; any other
                    // value shows the failure alert, and a missing key throws JSONException and
                    // shows it too.
                    if(response.getString("Sucess").equals("One Record sucessfully insereted."))
                    {
                        alertMessageFinish("Profile Updated Successfully!");
                    }
                    else
                    {
                        alertMessage("Profile Update Failed,Try again!");
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    alertMessage("Profile Update Failed,Try again!");
                }
            }

        };

    }

    /**
     * Ok only closes the dialog, leaving the form open so the user can correct it and submit
     * again.
     */
    void alertMessage(String msg)
    {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(Complete_Profile.this);
        myAlertDialog.setMessage("" + msg);
        myAlertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface arg0, int arg1)
            {

            }
        });

        myAlertDialog.show();
    }

    /**
     * Ok closes the activity, returning to the previous screen.
     */
    void alertMessageFinish(String msg)
    {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(Complete_Profile.this);
        myAlertDialog.setMessage("" + msg);
        myAlertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface arg0, int arg1)
            {
                finish();
            }
        });

        myAlertDialog.show();
    }
}
