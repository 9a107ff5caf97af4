/*
 * Shows the details of one group passed in through the Intent, lets the user pick a ticket for
 * that group and collects nominee and identity fields, then hands everything to the
 * Make_Payment_Pay screen. When the screen opens, onCreate reads the user from local storage,
 * fills the labels and calls Ticket_List. Ticket_List posts the group id to the server, and its
 * success listener fills six parallel lists from the reply. The ticket picker reads two of those
 * lists by the same index. The Apply button validates the fields in a fixed order before starting
 * the payment screen.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Apply_Form extends AppCompatActivity {

    ProgressDialog pDialog;
    private Typeface tf;
    TextView Txt_Apply;
    /**
     * These are filled from the stored user rows in onCreate. With several rows the last one wins.
     * With no rows they stay null and are passed to the payment screen as null extras.
     */
    String Employee_Id,Contact_No,Name;
    SQLiteAdapter adapter;
    /**
     * The six lists are parallel: index i in each one describes the same ticket row from the
     * server. The ticket dialog depends on Group_Ticketno_List and Group_Sub_Id_List sharing
     * indexes.
     */
    ArrayList<String> Group_Sub_Id_List = new ArrayList<String>();
    ArrayList<String> Group_Sub_Name_List = new ArrayList<String>();
    ArrayList<String> Group_Ticketno_List = new ArrayList<String>();
    ArrayList<String> Group_Planttype_List = new ArrayList<String>();
    ArrayList<String> Group_Id_List = new ArrayList<String>();
    ArrayList<String> Group_Name_List = new ArrayList<String>();


    EditText Edt_Application_Form_Fee,Edt_Nominee_Adharcard,Edt_Relationship,Edt_Adhar_Cardno,Edt_Collection_Business_Address,Edt_Ticket,Edt_Nominee_Name;
    String Application_Form_Fee,Ticket,Nominee_Adharcard,Relationship,Adhar_Cardno,Collection_Business_Address,Nominee_Name;
    /**
     * Set only when a ticket is picked in the dialog. It holds the subscriber id at the same index
     * as the chosen ticket number.
     */
    String Group_Sub_Id;

    TextView Txt_Group_Name,Txt_Subscribe_Amount,Txt_Profitamount,Txt_Duration;
    String Groupname,Group_Id,Subscribe_Amount,Profit_Amount,Duration,Dur,Type,Application_Admission_Fee;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply__form);

        adapter = new SQLiteAdapter(getApplicationContext());
        adapter.openToRead();
        ArrayList<User> userdata = adapter.retrieveAllUser();
        // Each pass overwrites the three user fields, so only the last row returned by
        // retrieveAllUser is kept.
        for (int i = 0; i < userdata.size(); i++) {

            Employee_Id = userdata.get(i).getId();
            Contact_No = userdata.get(i).getMobile_No();
            Name = userdata.get(i).getName();
        }
        adapter.close();

        tf = Typeface.createFromAsset(getAssets(), "mangal.ttf");

        Intent in = getIntent();
        Groupname = in.getStringExtra("Groupname");
        Group_Id = in.getStringExtra("Group_Id");
        System.out.println("####Group_Id======"+Group_Id);
        Subscribe_Amount = in.getStringExtra("Subscribe_Amount");
        Profit_Amount = in.getStringExtra("Profit_Amount");
        Duration = in.getStringExtra("Duration");
        Type = in.getStringExtra("Type");
        Application_Admission_Fee = in.getStringExtra("Application_Admission_Fee");

        // "MONTHLY" gives "Months" and any other Type gives "Days". For example, Duration "12"
        // with Type "MONTHLY" shows "12 Months", and with "DAILY" shows "12 Days". Type must be
        // present in the Intent, because equals is called on it.
        if(Type.equals("MONTHLY")){

            Dur = "Months";
        }else{
            Dur = "Days";
        }

        Edt_Application_Form_Fee = (EditText)findViewById(R.id.Edt_Application_Form_Fee);
        Edt_Application_Form_Fee.setTypeface(tf);
        // The field is prefilled with the fee plus " Rs.", for example "500 Rs.", so its emptiness
        // check later passes unless the user clears it. The amount sent on to payment is the raw
        // extra, not this text.
        Edt_Application_Form_Fee.setText(Application_Admission_Fee+" Rs.");
        Edt_Ticket = (EditText)findViewById(R.id.Edt_Ticket);
        Edt_Nominee_Adharcard = (EditText)findViewById(R.id.Edt_Nominee_Adharcard);
        Edt_Nominee_Adharcard.setTypeface(tf);
        Edt_Relationship = (EditText)findViewById(R.id.Edt_Relationship);
        Edt_Relationship.setTypeface(tf);
        Edt_Adhar_Cardno = (EditText)findViewById(R.id.Edt_Adhar_Cardno);
        Edt_Adhar_Cardno.setTypeface(tf);
        Edt_Collection_Business_Address = (EditText)findViewById(R.id.Edt_Collection_Business_Address);
        Edt_Collection_Business_Address.setTypeface(tf);
        Edt_Nominee_Name = (EditText)findViewById(R.id.Edt_Nominee_Name);
        Edt_Nominee_Name.setTypeface(tf);

        Txt_Apply = (TextView)findViewById(R.id.Txt_Apply);
        Txt_Group_Name = (TextView)findViewById(R.id.Txt_Group_Name);
        Txt_Subscribe_Amount = (TextView)findViewById(R.id.Txt_Subscribe_Amount);
        Txt_Profitamount = (TextView)findViewById(R.id.Txt_Profitamount);
        Txt_Duration = (TextView)findViewById(R.id.Txt_Duration);

        Txt_Group_Name.setText(""+Groupname);
        Txt_Subscribe_Amount.setText("Rs. "+Subscribe_Amount);
        Txt_Profitamount.setText("Rs. "+Profit_Amount);
        Txt_Duration.setText(Duration+" "+Dur);

        // The fetch is asynchronous, so the lists fill only when the reply arrives. A ticket
        // dialog opened before then shows no entries.
        Ticket_List();

        Edt_Ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard because the ticket field acts as a picker that opens a dialog
                // rather than taking typed input.
                imm.hideSoftInputFromWindow(Edt_Ticket.getWindowToken(), 0);

                AlertDialog.Builder builderSingle = new AlertDialog.Builder(Apply_Form.this);
                builderSingle.setTitle("Select Ticket");
                // The adapter is built on each click from the current field, so it picks up the
                // lists that Ticket_List replaces.
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(Apply_Form.this, R.layout.dorpdowntext, Group_Ticketno_List);
                builderSingle.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The index which is valid in both lists only because the success listener
                        // adds one entry to every list per row.
                        Edt_Ticket.setText(Group_Ticketno_List.get(which));
                        Group_Sub_Id = Group_Sub_Id_List.get(which);
                        dialog.dismiss();
                    }
                });
                builderSingle.create().show();
            }
        });

        Txt_Apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All fields are read at the moment Apply is pressed, so the values checked below
                // are the ones currently on screen.
                Ticket = Edt_Ticket.getText().toString();
                Application_Form_Fee = Edt_Application_Form_Fee.getText().toString();
                Nominee_Adharcard = Edt_Nominee_Adharcard.getText().toString();
                Relationship = Edt_Relationship.getText().toString();
                Adhar_Cardno = Edt_Adhar_Cardno.getText().toString();
                Collection_Business_Address = Edt_Collection_Business_Address.getText().toString();
                Nominee_Name = Edt_Nominee_Name.getText().toString();

                // The checks run in a fixed order: fee, nominee Aadhaar, relationship, Aadhaar,
                // ticket, address, nominee name. Only the first empty field's toast is shown. For
                // example, with both relationship and address empty, the user sees only "Enter
                // Relationship...!!!".
                if(!Application_Form_Fee.equals("")) {

                if(!Nominee_Adharcard.equals("")) {

                if(!Relationship.equals("")) {

                    if (!Adhar_Cardno.equals("")) {

                    if (!Ticket.equals("")) {

                        if (!Collection_Business_Address.equals("")) {

                        if (!Nominee_Name.equals("")) {

                            Intent intent = new Intent(Apply_Form.this, Make_Payment_Pay.class);
                            intent.putExtra("Email", "info@example.com");
                            intent.putExtra("Contact_No", Contact_No);
                            // AMOUNT comes from the fee extra received by this screen, not from
                            // the editable fee field.
                            intent.putExtra("AMOUNT",Application_Admission_Fee);
                            intent.putExtra("Employee_Id", Employee_Id);
                            intent.putExtra("Name", Name);
                            intent.putExtra("Nominee_Adharcard",Nominee_Adharcard);
                            // Group_Sub_Id is whatever the ticket dialog last set. The Ticket
                            // check above only confirms that the field text is not empty.
                            intent.putExtra("Group_Sub_Id",Group_Sub_Id);
                            intent.putExtra("Collection_Business_Address",Collection_Business_Address);
                            intent.putExtra("Relationship",Relationship);
                            intent.putExtra("Nominee_Name",Nominee_Name);
                            intent.putExtra("Ticket",Ticket);
                            intent.putExtra("Adhar_Cardno",Adhar_Cardno);


                            startActivity(intent);
                            // Finishing removes the form, so pressing back from the payment screen
                            // does not return to it.
                            finish();

                        }else{
                            Toast.makeText(Apply_Form.this, "Enter Nominee Name...!!!", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                            Toast.makeText(Apply_Form.this, "Enter Collection / Business Address...!!!", Toast.LENGTH_SHORT).show();
                        }
                } else{
                        Toast.makeText(Apply_Form.this, "Select Ticket...!!!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(Apply_Form.this, "Enter Adharcard No...!!!", Toast.LENGTH_SHORT).show();
                }
                }else{
                    Toast.makeText(Apply_Form.this, "Enter Relationship...!!!", Toast.LENGTH_SHORT).show();
                }
                }else{
                    Toast.makeText(Apply_Form.this, "Enter Nominee Adhar Card No...!!!", Toast.LENGTH_SHORT).show();
                }
                }else{
                    Toast.makeText(Apply_Form.this, "Enter Application Form Fee...!!!", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Shows a non-cancelable progress dialog and resets the six lists. It then posts fk_group_id
     * to the ticket list endpoint, and one of the two listeners below dismisses the dialog.
     */
    private void Ticket_List() {

        pDialog = new ProgressDialog(Apply_Form.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();

        // Creates new list objects rather than reusing the old ones. The ticket dialog builds its
        // adapter from the current field on each click, so it sees the new lists.
        Group_Sub_Id_List = new ArrayList<String>();
        Group_Sub_Name_List = new ArrayList<String>();
        Group_Ticketno_List = new ArrayList<String>();
        Group_Planttype_List = new ArrayList<String>();
        Group_Id_List = new ArrayList<String>();
        Group_Name_List = new ArrayList<String>();

        Group_Sub_Id_List.clear();
        Group_Sub_Name_List.clear();
        Group_Ticketno_List.clear();
        Group_Planttype_List.clear();
        Group_Id_List.clear();
        Group_Name_List.clear();

        Map<String, String> params = new HashMap<String, String>();
        params.put("fk_group_id", Group_Id);


        // Each call creates its own queue. The finished listener stops that queue once its single
        // request completes, whether it succeeded or failed.
        RequestQueue requestQueue = Volley.newRequestQueue(Apply_Form.this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        CustomRequest jsObjRequest = new CustomRequest(
                Request.Method.POST,
                ProjectConfig.Ticket_List,
                params,
                createRequestSuccessListener_Ticket_List(),
                createRequestErrorListener_Ticket_List());

        // Each attempt gets a 25000 ms timeout. The retry count and backoff multiplier use
        // Volley's defaults.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);

    }
    /**
     * On failure, only the progress dialog is dismissed and the error is logged. The lists stay
     * empty and the user sees no message.
     */
    private Response.ErrorListener createRequestErrorListener_Ticket_List() {

        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (pDialog.isShowing())
                    pDialog.dismiss();
                Log.i("##", "##" + error.toString());
            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_Ticket_List() {

        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (pDialog.isShowing())
                    pDialog.dismiss();

                try {

                    // The reply must contain a "bg_state" array. Each element must have all six
                    // keys read below.
                    JSONArray data = response.getJSONArray("bg_state");

                    for (int i = 0; i < data.length(); i++) {

                        JSONObject jobj = data.getJSONObject(i);

                        // All six values are read before any list is appended. A row missing a key
                        // therefore throws before adding anything, and the lists keep equal
                        // lengths.
                        String Group_Sub_Id_ = jobj.getString("group_subscriber_id");
                        String Group_Sub_Name = jobj.getString("subscriber_name");
                        String Group_Ticketno = jobj.getString("group_subscriber_tkt_no");
                        String Group_Planttype = jobj.getString("planType_name");
                        String Group_Id = jobj.getString("group_id");
                        String Group_Name = jobj.getString("group_name");


                        Group_Sub_Id_List.add(Group_Sub_Id_);
                        Group_Sub_Name_List.add(Group_Sub_Name);
                        Group_Ticketno_List.add(Group_Ticketno);
                        Group_Planttype_List.add(Group_Planttype);
                        Group_Id_List.add(Group_Id);
                        Group_Name_List.add(Group_Name);


                    }
                } catch (Exception e) {
                    System.out.println("Error in http connection " + e.toString());
                }
            }
        };
    }
}
