/*
 * Shows and edits a subscriber's basic profile inside a fragment. onCreateView reads the cached
 * user through SQLiteAdapter, binds the form fields, and wires the birth-date picker, the city
 * chooser and the Update button. It then sends two POST requests: one loads cities into two
 * parallel lists, and the other loads the profile, fills the form and rewrites the cached user
 * row. Update sends the form's values to the server; after a success alert, tapping Ok refetches
 * the profile the same way. The String fields and the progress dialog field pDialog are shared by
 * the click handlers and all the response listeners.
 */
package com.dallatra.indradhanu;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class Basic_Info extends Fragment {

    /**
     * Form views; each is filled from the profile response and read back into the matching String
     * field when Update is tapped.
     */
    EditText Edt_Subscriber_Name, Edt_Contactno, Edt_Email, Edt_Birthdate, Edt_Alternate_Contactno,
            Edt_Permenent_Address, Edt_Currentaddress, Edt_City, Edt_Panno, Edt_Adharcard, Edt_Gstno;
    TextView Txt_Update;
    /**
     * Today's date, read again on each birth-date tap so the picker opens on the current day.
     */
    private int mYear, mMonth, mDay;
    /**
     * Last date picked; the value actually sent is the formatted text in Edt_Birthdate.
     */
    private int year, month, day;

    /**
     * Shared between the Update click, which copies the form into them before Update_Basic_Profile
     * builds its params, and both profile listeners, which overwrite them from the response.
     */
    String Subscriber_Name, Contactno, Email, Birthdate, Alternate_Contactno, Permenent_Address, Currentaddress, City, Panno, Adharcard, Gstno;

    private Typeface tf;
    /**
     * One reference shared by Profile and Update_Basic_Profile; each call replaces it, so a
     * listener dismisses whichever dialog was shown last.
     */
    ProgressDialog pDialog;

    /**
     * Parallel lists: index i of the names matches index i of the ids, which the city chooser
     * relies on to map a tapped row to its id.
     */
    ArrayList<String> City_Name_List = new ArrayList<String>();
    ArrayList<String> City_Id_List = new ArrayList<String>();

    /**
     * Sent as fk_city_id; set from the cached user, then by the profile response or the chooser,
     * whichever runs last.
     */
    String City_Id;

    SQLiteAdapter adapter;

    /**
     * Values read from the local store; Employee_Id is sent as login_id on update and as
     * subscriber_id on profile loads.
     */
    String Employee_Id,Name,Mobile_No, Saved_City, Address;

    /**
     * result holds the result string of the last parsed profile response and is never reset
     * between responses.
     */
    String Subscribe_Id, result;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.basic_info, container, false);

        tf = Typeface.createFromAsset(getActivity().getAssets(), "mangal.ttf");

        adapter = new SQLiteAdapter(getActivity());
        adapter.openToRead();
        ArrayList<User> userdata = adapter.retrieveAllUser();
        // Each pass overwrites the fields, so with several stored users the last one wins; with
        // none, they stay null and the prefilled fields start empty.
        for (int i = 0; i < userdata.size(); i++) {

            Employee_Id = userdata.get(i).getId();
            Name = userdata.get(i).getName();
            Mobile_No = userdata.get(i).getMobile_No();
            Saved_City = userdata.get(i).getCity();
            Address = userdata.get(i).getAddress();
            City_Id=userdata.get(i).getCity_Id();

            System.out.println("########City_Id========"+ City_Id);
        }
        adapter.close();

        Edt_Subscriber_Name = (EditText) v.findViewById(R.id.Edt_Subscriber_Name);
        Edt_Subscriber_Name.setTypeface(tf);
        Edt_Contactno = (EditText) v.findViewById(R.id.Edt_Contactno);
        Edt_Contactno.setTypeface(tf);
        Edt_Email = (EditText) v.findViewById(R.id.Edt_Email);
        Edt_Email.setTypeface(tf);
        Edt_Birthdate = (EditText) v.findViewById(R.id.Edt_Birthdate);
        Edt_Birthdate.setTypeface(tf);
        Edt_Alternate_Contactno = (EditText) v.findViewById(R.id.Edt_Alternate_Contactno);
        Edt_Alternate_Contactno.setTypeface(tf);
        Edt_Permenent_Address = (EditText) v.findViewById(R.id.Edt_Permenent_Address);
        Edt_Permenent_Address.setTypeface(tf);
        Edt_Currentaddress = (EditText) v.findViewById(R.id.Edt_Currentaddress);
        Edt_Currentaddress.setTypeface(tf);
        // TYPE_NULL keeps the soft keyboard from opening, so this field shows the cached or loaded
        // address and changes only through setText.
        Edt_Currentaddress.setInputType(InputType.TYPE_NULL);
        Edt_City = (EditText) v.findViewById(R.id.Edt_City);
        Edt_City.setTypeface(tf);
        Edt_Panno = (EditText) v.findViewById(R.id.Edt_Panno);
        Edt_Panno.setTypeface(tf);
        Edt_Adharcard = (EditText) v.findViewById(R.id.Edt_Adharcard);
        Edt_Adharcard.setTypeface(tf);
        Edt_Gstno = (EditText) v.findViewById(R.id.Edt_Gstno);
        Edt_Gstno.setTypeface(tf);
        Txt_Update = (TextView) v.findViewById(R.id.Txt_Update);
        Txt_Update.setTypeface(tf);

        // Prefills from the cache so the form shows something before the Profile response arrives.
        Edt_Subscriber_Name.setText(Name);
        Edt_Currentaddress.setText(Address);
        Edt_Contactno.setText(Mobile_No);

        Txt_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies every view into the String fields first, because Update_Basic_Profile
                // builds its params from these fields rather than from the views.
                Subscriber_Name = Edt_Subscriber_Name.getText().toString();
                Contactno = Edt_Contactno.getText().toString();
                Email = Edt_Email.getText().toString();
                Birthdate = Edt_Birthdate.getText().toString();
                Alternate_Contactno = Edt_Alternate_Contactno.getText().toString();
                Permenent_Address = Edt_Permenent_Address.getText().toString();
                Currentaddress = Edt_Currentaddress.getText().toString();
                City = Edt_City.getText().toString();
                Panno = Edt_Panno.getText().toString();
                Adharcard = Edt_Adharcard.getText().toString();
                Gstno = Edt_Gstno.getText().toString();

                // Only the city text is checked; every other field may be empty and is sent as an
                // empty string.
                if (!City.equals("")) {
                    Update_Basic_Profile();

                } else {
                    Toast.makeText(getActivity(), "Select City...!!!", Toast.LENGTH_SHORT).show();
                }



            }
        });

        Edt_Birthdate.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();

                mYear = c.get(Calendar.YEAR);

                mMonth = c.get(Calendar.MONTH);

                mDay = c.get(Calendar.DAY_OF_MONTH);

                // The picker opens on today's date; its listener writes the formatted date into
                // Edt_Birthdate, which the Update click later reads.
                DatePickerDialog dpd = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_MinWidth,

                        new DatePickerDialog.OnDateSetListener() {



                            @Override

                            public void onDateSet(DatePicker view, int Year, int monthOfYear,

                                                  int dayOfMonth) {


                                // monthOfYear is zero-based, so monthOfYear < 9 means the shown
                                // month is 1 to 9 and needs a leading zero: monthOfYear 2 with
                                // dayOfMonth 5 gives year-03-05, monthOfYear 9 with dayOfMonth 12
                                // gives year-10-12.
                                year = Year;
                                month = monthOfYear;
                                day = dayOfMonth;
                                // Show the date as yyyy-MM-dd, zero-padding month and day
                                if (dayOfMonth < 10 && monthOfYear < 9) {
                                    Edt_Birthdate.setText(year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth);

                                } else if (dayOfMonth < 10) {

                                    Edt_Birthdate.setText(year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth);

                                } else if (monthOfYear < 9) {

                                    Edt_Birthdate.setText(year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth);

                                } else {

                                    Edt_Birthdate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                                }



                            }

                        }, mYear, mMonth, mDay);

                dpd.show();

            }

        });

        Edt_City.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides any keyboard first, since the tap can focus the field; the value comes
                // from the dialog instead.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Edt_City.getWindowToken(), 0);

                AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
                builderSingle.setTitle("Select City");

                // The adapter wraps City_Name_List as it is at tap time, so if the city request
                // has not returned yet, the dialog shows no or fewer rows.
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.dorpdowntext, City_Name_List);

                builderSingle.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // which is the tapped row's index; the same index in City_Id_List gives
                        // its id, which works only because both lists are filled together.
                        Edt_City.setText(City_Name_List.get(which));
                        City_Id = City_Id_List.get(which);

                        dialog.dismiss();
                    }
                }).create().show();

            }
        });

        // Both requests are asynchronous and run side by side; nothing orders their responses.
        City_List();

        Profile();


        return v;
    }

    private void City_List() {
        // Fresh lists, so a repeated call does not append onto earlier entries; the chooser reads
        // these fields when tapped and so sees the new lists.
        City_Name_List = new ArrayList<String>();
        City_Id_List = new ArrayList<String>();

        City_Name_List.clear();
        City_Id_List.clear();

        Map<String, String> params = new HashMap<String, String>();

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // Each call builds its own queue; this listener stops it once its single request ends, on
        // success or error.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());

        CustomRequest jsObjRequest =
                new CustomRequest(Request.Method.POST, ProjectConfig.City_List, params,
                        createRequestSuccessListener_City_List(), createRequestErrorListener_City_List());

        // The timeout is 25000 ms with one retry, so there are at most two attempts; Volley grows
        // the retry timeout by 25000 × 1.0 to 50 s.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    private Response.ErrorListener createRequestErrorListener_City_List() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure is only logged; the city lists stay empty and the chooser shows no rows.
                Log.i("##", "##" + error.toString());
            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_City_List() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {


                    // Expects the array under bg_state, with city_id and city_name in each entry.
                    JSONArray data = response.getJSONArray("bg_state");

                    for (int i = 0; i < data.length(); i++) {

                        JSONObject jobj = data.getJSONObject(i);

                        String City_id = jobj.getString("city_id");
                        String City_Name = jobj.getString("city_name");

                        // Both lists are appended in the same pass, only after both getString
                        // calls succeed, so they keep equal length; an error midway keeps the
                        // cities parsed before it.
                        City_Id_List.add(City_id);
                        City_Name_List.add(City_Name);

                    }

                } catch (Exception e) {
                    System.out.println("Error in http connection " + e.toString());
                }
            }
        };
    }

    private void Update_Basic_Profile() {

        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        // Not cancelable, so the screen stays blocked until one of the update listeners dismisses
        // it.
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        // Values come from the String fields set by the Update click; fk_city_id comes from
        // City_Id, not from the city text.
        params.put("subscriber_name", Subscriber_Name);
        params.put("subscriber_contact_no", Contactno);
        params.put("subscriber_email_id", Email);
        params.put("subscriber_birth_date", Birthdate);
        params.put("subscriber_alt_contact_no",Alternate_Contactno);
        params.put("subscriber_current_add", Currentaddress);
        params.put("subscriber_perment_add", Permenent_Address);
        params.put("fk_city_id", City_Id);
        params.put("pan_card_no", Panno);
        params.put("adhar_card_no", Adharcard);
        params.put("subscriber_gst", Gstno);
        params.put("login_id", Employee_Id);

        System.out.println("######ID=====" + City_Id);
        System.out.println("######ID=====" + Employee_Id);

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());

        CustomRequest jsObjRequest =
                new CustomRequest(Request.Method.POST, ProjectConfig.Update_Basic_Profile, params,
                        createRequestSuccessListener_Update_Basic_Profile(), createRequestErrorListener_Update_Basic_Profile());

        // This request keeps Volley's default retry policy, unlike the city request.
        requestQueue.add(jsObjRequest);
    }

    private Response.ErrorListener createRequestErrorListener_Update_Basic_Profile() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("##", "##" + error.toString());

                // Dismissing here lets the screen be used again after a network or server error.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_Update_Basic_Profile() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Returns before touching any dialog when the fragment is detached, since the
                // alerts need an Activity context.
                if (getActivity() == null) {
                    return;
                }

                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                try {
                    // A reply without the Sucess key throws JSONException, which is only printed,
                    // so no alert appears.
                    String message=response.getString("Sucess");

                    // Only this exact text counts as success; any other message shows the failure
                    // alert.
                    if(message.equals("One Record sucessfully insereted.")){

                        alertMessageReload("Your Information Updated Successfully!");

                    }else{
                        alertMessage("Basic Information Updates Failed,Try again!");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
    }
    /**
     * Shows msg with an Ok button that only closes the dialog.
     */
    void alertMessage(String msg) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(getActivity());
        myAlertDialog.setMessage("" + msg);

        myAlertDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {


                    }
                });

        myAlertDialog.show();
    }
    /**
     * Like alertMessage, but Ok calls Reload_Profile to fetch and show the saved data again.
     */
    void alertMessageReload(String msg) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(getActivity());
        myAlertDialog.setMessage("" + msg);

        myAlertDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                        Reload_Profile();


                    }
                });

        myAlertDialog.show();
    }
    /**
     * Loads the profile for Employee_Id; the blocking dialog is dismissed by either of its
     * listeners.
     */
    private void Profile() {

        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("subscriber_id", Employee_Id);


        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());

        CustomRequest jsObjRequest =
                new CustomRequest(Request.Method.POST, ProjectConfig.Profile, params,
                        createRequestSuccessListener_Profile(), createRequestErrorListener_Profile());

        requestQueue.add(jsObjRequest);
    }

    private Response.ErrorListener createRequestErrorListener_Profile() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("##", "##" + error.toString());

                if (pDialog.isShowing()) {
                    // On failure the form keeps the cached prefill from onCreateView.
                    pDialog.dismiss();
                }

            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_Profile() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                try {

                    // Reads every entry under data; with several entries, the last one's values
                    // remain in the fields.
                    JSONArray data = response.getJSONArray("data");

                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jobj = data.getJSONObject(i);

                        Subscribe_Id = jobj.getString("subscriber_id");

                        Subscriber_Name = jobj.getString("subscriber_name");
                        Contactno = jobj.getString("subscriber_contact_no");
                        Email = jobj.getString("subscriber_email_id");
                        Birthdate = jobj.getString("subscriber_birth_date");
                        Alternate_Contactno = jobj.getString("subscriber_alt_contact_no");
                        Permenent_Address = jobj.getString("subscriber_perment_add");
                        Currentaddress = jobj.getString("subscriber_current_add");
                        City = jobj.getString("city_name");
                        City_Id=jobj.getString("fk_city_id");
                        Panno =jobj.getString("pan_card_no");
                        Adharcard=jobj.getString("adhar_card_no");
                        Gstno=jobj.getString("subscriber_gst");

                    }

                    // result is read only if parsing data succeeded; if it threw, result keeps its
                    // earlier value, which is null on the first load, so nothing is shown.
                    result = response.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Form and cache are updated only when result is match; otherwise the views keep
                // their current text.
                if ("match".equals(result)) {

                    Edt_Subscriber_Name.setText(Subscriber_Name);
                    Edt_Contactno.setText(Contactno);
                    Edt_Email.setText(Email);
                    Edt_Birthdate.setText(Birthdate);
                    Edt_Alternate_Contactno.setText(Alternate_Contactno);
                    Edt_Permenent_Address.setText(Permenent_Address);
                    Edt_Currentaddress.setText(Currentaddress);
                    Edt_City.setText(City);
                    Edt_Panno.setText(Panno);
                    Edt_Adharcard.setText(Adharcard);
                    Edt_Gstno.setText(Gstno);


                    // Replaces the stored user with one row built from this response, so the next
                    // onCreateView reads the updated name, mobile, city, address and city id.
                    adapter.openToRead();
                    adapter.deleteUser();
                    adapter.close();

                    adapter.openToWrite();
                    adapter.insertUser(Subscribe_Id,Subscriber_Name, Contactno, City, Currentaddress,City_Id);
                    adapter.close();

                }

            }
        };
    }
    /**
     * Sends the same request as Profile after a successful update, but shows no progress dialog.
     */
    private void Reload_Profile() {


        Map<String, String> params = new HashMap<String, String>();
        params.put("subscriber_id", Employee_Id);


        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());

        CustomRequest jsObjRequest =
                new CustomRequest(Request.Method.POST, ProjectConfig.Profile, params,
                        createRequestSuccessListener_Reload_Profile(), createRequestErrorListener_Reload_Profile());

        requestQueue.add(jsObjRequest);
    }

    private Response.ErrorListener createRequestErrorListener_Reload_Profile() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure is only logged; the form keeps the values just submitted.
                Log.i("##", "##" + error.toString());

            }
        };
    }

    /**
     * Parses and caches exactly like the Profile listener; it just has no dialog to dismiss.
     */
    private Response.Listener<JSONObject> createRequestSuccessListener_Reload_Profile() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                try {

                    JSONArray data = response.getJSONArray("data");

                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jobj = data.getJSONObject(i);

                        Subscribe_Id = jobj.getString("subscriber_id");

                        Subscriber_Name = jobj.getString("subscriber_name");
                        Contactno = jobj.getString("subscriber_contact_no");
                        Email = jobj.getString("subscriber_email_id");
                        Birthdate = jobj.getString("subscriber_birth_date");
                        Alternate_Contactno = jobj.getString("subscriber_alt_contact_no");
                        Permenent_Address = jobj.getString("subscriber_perment_add");
                        Currentaddress = jobj.getString("subscriber_current_add");
                        City = jobj.getString("city_name");
                        City_Id=jobj.getString("fk_city_id");
                        Panno =jobj.getString("pan_card_no");
                        Adharcard=jobj.getString("adhar_card_no");
                        Gstno=jobj.getString("subscriber_gst");

                    }

                    result = response.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // If this response lacks data, result can still be match from an earlier load, and
                // the form is then refilled from the values already in the String fields.
                if ("match".equals(result)) {

                    Edt_Subscriber_Name.setText(Subscriber_Name);
                    Edt_Contactno.setText(Contactno);
                    Edt_Email.setText(Email);
                    Edt_Birthdate.setText(Birthdate);
                    Edt_Alternate_Contactno.setText(Alternate_Contactno);
                    Edt_Permenent_Address.setText(Permenent_Address);
                    Edt_Currentaddress.setText(Currentaddress);
                    Edt_City.setText(City);
                    Edt_Panno.setText(Panno);
                    Edt_Adharcard.setText(Adharcard);
                    Edt_Gstno.setText(Gstno);


                    adapter.openToRead();
                    adapter.deleteUser();
                    adapter.close();

                    adapter.openToWrite();
                    adapter.insertUser(Subscribe_Id,Subscriber_Name, Contactno, City, Currentaddress,City_Id);
                    adapter.close();

                }

            }
        };
    }


}
