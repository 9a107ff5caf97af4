/*
 * Lets a subscriber pick a group type, a group and a ticket number, type a request, and then moves
 * to the Add_Payment screen with those choices. onCreate reads the stored user, wires click
 * listeners that open picker dialogs, and then calls Group_List, whose POST response fills
 * parallel daily and monthly group lists. Picking a group sets Group_Id and the amount, then calls
 * Ticket_List, which fetches that group's ticket numbers into Token_Name_List. The submit button
 * checks the fields in a fixed order before starting Add_Payment. Add_Request posts a request
 * record built from the submitted fields and shows a result dialog.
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Quicky_Apply extends AppCompatActivity {
    TextView Txt_Submit;
    EditText Edt_Amount,Edt_Token,Edt_Group_Type,Edt_Daily_Group,Edt_Monthly_Group,Edt_Request;

    /**
     * Parallel lists filled together by the Group_List response, so index i in the id, name and
     * amount lists describes the same daily group; the daily picker relies on this to read all
     * three lists with one index.
     */
    ArrayList<String> Daily_Group_Id_List = new ArrayList<String>();
    ArrayList<String> Daily_Group_Name_List = new ArrayList<String>();
    ArrayList<String> Daily_Amount_List = new ArrayList<String>();

    /**
     * Monthly counterparts of the daily lists, kept parallel in the same way: for each index, the
     * amount, id and name belong to one monthly group.
     */
    ArrayList<String> Monthly_Amount_List = new ArrayList<String>();
    ArrayList<String> Monthly_Group_Id_List = new ArrayList<String>();
    ArrayList<String> Monthly_Group_Name_List = new ArrayList<String>();

    /**
     * Holds the two fixed choices added in onCreate; the position of each entry is the index the
     * type dialog passes back.
     */
    ArrayList<String> Group_Type_List = new ArrayList<String>();
    ArrayList<String> Token_Id_List = new ArrayList<String>();
    /**
     * Ticket numbers for the group in Group_Id; Ticket_List swaps in a new empty list on each
     * call, and its response fills that list.
     */
    ArrayList<String> Token_Name_List = new ArrayList<String>();
    /**
     * One field shared by all three requests: each request method makes a new dialog here, and
     * every response handler dismisses whichever dialog the field holds at that moment.
     */
    ProgressDialog pDialog;
    SQLiteAdapter adapter;
    LinearLayout Linear_Daily,Linear_Daily1,Linear_Monthly,Linear_Monthly1;
    /**
     * Set from the local user table in onCreate and sent on to Add_Payment; they stay null if the
     * table has no rows.
     */
    String Employee_Id,Name;
    LinearLayout Linear_Daily_Group,Linear_Monthly_Group,Linear_Joined_Group,Linear_Transaction;
    /**
     * Snapshot of the form text taken when submit is pressed; Add_Request builds its parameters
     * from these fields.
     */
    String Payment,Contact_No,Group_Type,Daily_group,Monthly_Group,Request,Token;
    /**
     * Ids of the picked daily and monthly groups, plus Group_Id for whichever group was picked
     * last.
     */
    String Daily_Group_Id,Monthly_Group_Id,Group_Id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quicky__apply);
        // SQLite database handler
        adapter = new SQLiteAdapter(getApplicationContext());
        // Opens the database for reading, copies the user fields and closes it again; with several
        // rows the loop keeps the last one, and with none the fields stay null.
        adapter.openToRead();
        ArrayList<User> userdata = adapter.retrieveAllUser();
        for (int i = 0; i < userdata.size(); i++) {
            Employee_Id = userdata.get(i).getId();
            Contact_No = userdata.get(i).getMobile_No();
            Name = userdata.get(i).getName();
        }
        adapter.close();
        Txt_Submit = (TextView)findViewById(R.id.Txt_Submit);
        Edt_Group_Type = (EditText)findViewById(R.id.Edt_Group_Type);
        Edt_Daily_Group = (EditText)findViewById(R.id.Edt_Daily_Group);
        Edt_Monthly_Group = (EditText)findViewById(R.id.Edt_Monthly_Group);
        Edt_Request = (EditText)findViewById(R.id.Edt_Request);
        Edt_Token = (EditText)findViewById(R.id.Edt_Token);
        Edt_Amount = (EditText)findViewById(R.id.Edt_Amount);

        // The order of this list fixes the index: 0 is DAILY and 1 is MONTHLY in the type dialog.
        Group_Type_List.add("DAILY");
        Group_Type_List.add("MONTHLY");

        // Keeps the soft keyboard hidden on entry, since most fields here act as pickers that open
        // dialogs instead of taking typed text.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Linear_Daily = (LinearLayout) findViewById(R.id.Linear_Daily);
        Linear_Daily1 = (LinearLayout) findViewById(R.id.Linear_Daily1);

        Linear_Monthly1 = (LinearLayout) findViewById(R.id.Linear_Monthly1);
        Linear_Monthly= (LinearLayout) findViewById(R.id.Linear_Monthly);

        LinearLayout Linear_Home = (LinearLayout)findViewById(R.id.Linear_Home);
        // Going home finishes this screen, so Back from the home screen does not return to a
        // half-filled form.
        Linear_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Quicky_Apply.this, Home_Activity.class);
                startActivity(i);
                finish();
            }
        });

        Linear_Daily_Group = (LinearLayout) findViewById(R.id.Linear_Daily_Group);
        Linear_Monthly_Group = (LinearLayout) findViewById(R.id.Linear_Monthly_Group);
        Linear_Joined_Group = (LinearLayout) findViewById(R.id.Linear_Joined_Group);
        Linear_Transaction = (LinearLayout) findViewById(R.id.Linear_Transaction);

        // Opens the group list screen with Type DAILY; the monthly button below opens the same
        // screen with Type MONTHLY.
        Linear_Daily_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Quicky_Apply.this, Daily_Group_List.class);
                i.putExtra("Type", "DAILY");
                startActivity(i);
                finish();
            }
        });

        Linear_Monthly_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Quicky_Apply.this, Daily_Group_List.class);
                i.putExtra("Type", "MONTHLY");
                startActivity(i);
                finish();
            }
        });

        // The joined-group screen is also started with Type MONTHLY, and this screen finishes just
        // as in the other navigation handlers.
        Linear_Joined_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Quicky_Apply.this, Joined_Group.class);
                i.putExtra("Type", "MONTHLY");
                startActivity(i);
                finish();
            }
        });

        Edt_Group_Type.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hides the keyboard that tapping the field may have raised before the picker
                // dialog appears.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Edt_Group_Type.getWindowToken(), 0);
                final AlertDialog.Builder builderSingle = new AlertDialog.Builder(Quicky_Apply.this);
                builderSingle.setTitle("Select Group Type");

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Quicky_Apply.this, R.layout.dorpdowntext, Group_Type_List);
                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        // Changing the type clears the amount, the token and both groups, because
                        // they come from a group picked before, which must be picked again.
                        Edt_Group_Type.setText(Group_Type_List.get(which));
                        Edt_Amount.setText("");
                        Edt_Token.setText("");
                        Edt_Daily_Group.setText("");
                        Edt_Monthly_Group.setText("");
                        // Only MONTHLY shows the monthly rows; any other pick, which here can only
                        // be DAILY, shows the daily rows and hides the monthly ones.
                        if(Group_Type_List.get(which).equals("MONTHLY"))
                        {
                            Linear_Monthly.setVisibility(View.VISIBLE);
                            Linear_Monthly1.setVisibility(View.VISIBLE);
                            Linear_Daily.setVisibility(View.GONE);
                            Linear_Daily1.setVisibility(View.GONE);
                        }

                        else
                        {
                            Linear_Monthly.setVisibility(View.GONE);
                            Linear_Monthly1.setVisibility(View.GONE);
                            Linear_Daily.setVisibility(View.VISIBLE);
                            Linear_Daily1.setVisibility(View.VISIBLE);
                        }

                        dialog.dismiss();
                    }
                });
                builderSingle.create().show();
            }
        });

        Edt_Daily_Group.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Edt_Daily_Group.getWindowToken(), 0);
                final AlertDialog.Builder builderSingle = new AlertDialog.Builder(Quicky_Apply.this);
                builderSingle.setTitle("Select Daily Group");

                // The adapter is built from whatever list the field holds at click time.
                // Group_List swaps in new list objects, so a click before its response
                // arrives shows an empty dialog.
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Quicky_Apply.this, R.layout.dorpdowntext, Daily_Group_Name_List);
                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        // The one tapped index reads the name, the amount and the id; this works
                        // because the Group_List response appends to all three daily lists in the
                        // same step. For example, tapping the second name gives the second group's
                        // admission fee and the second group's id.
                        Edt_Daily_Group.setText(Daily_Group_Name_List.get(which));
                        Edt_Amount.setText(Daily_Amount_List.get(which));
                        Daily_Group_Id= Daily_Group_Id_List.get(which);
                        // Group_Id is shared by both group types and holds the last group picked.
                        // It is what Ticket_List sends.
                        Group_Id= Daily_Group_Id_List.get(which);

                        // Starts the ticket fetch for the new Group_Id, then blanks the token text
                        // so that a ticket from the previous group cannot stay selected.
                        Ticket_List();
                        Edt_Token.setText("");
                        dialog.dismiss();
                    }
                });
                builderSingle.create().show();
            }
        });

        Edt_Token.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Checks run in order: a group of the current type must be picked, and tickets
                // must have arrived, before the ticket dialog opens.
                if (Edt_Group_Type.getText().toString().equals("MONTHLY")) {
                    if (Edt_Monthly_Group.getText().toString().equals("")) {
                        alertTokenNotice("First Select Monthly Group....!!!");
                    } else {
                        // The list is empty both when the group has no tickets and while the
                        // Ticket_List response is still pending or has failed, because Ticket_List
                        // swaps in the empty list before it sends the request.
                        if (Token_Name_List.size() == 0) {
                            alertTokenNotice("No Token Are Available....!!!");
                        } else {


                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(Edt_Token.getWindowToken(), 0);
                            final AlertDialog.Builder builderSingle = new AlertDialog.Builder(Quicky_Apply.this);
                            builderSingle.setTitle("Select Token");

                            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Quicky_Apply.this, R.layout.dorpdowntext, Token_Name_List);
                            builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    // The ticket number text itself is what submit later sends as
                                    // TOKEN.
                                    Edt_Token.setText(Token_Name_List.get(which));
                                    dialog.dismiss();
                                }
                            });
                            builderSingle.create().show();
                        }
                    }
                } else {
                    // This branch also runs when no type has been picked yet; the daily group
                    // field is then empty, so the user is asked to pick a daily group first.
                    if (Edt_Daily_Group.getText().toString().equals("")) {
                        alertTokenNotice("First Select Daily Group....!!!");
                    } else {
                        if (Token_Name_List.size() == 0) {
                            alertTokenNotice("No Token Are Available....!!!");
                        } else {

                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(Edt_Token.getWindowToken(), 0);
                            final AlertDialog.Builder builderSingle = new AlertDialog.Builder(Quicky_Apply.this);
                            builderSingle.setTitle("Select Token");

                            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Quicky_Apply.this, R.layout.dorpdowntext, Token_Name_List);
                            builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    Edt_Token.setText(Token_Name_List.get(which));
                                    dialog.dismiss();
                                }
                            });
                            builderSingle.create().show();
                        }
                    }
                }
            }
        });


        Edt_Monthly_Group.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Edt_Monthly_Group.getWindowToken(), 0);
                final AlertDialog.Builder builderSingle = new AlertDialog.Builder(Quicky_Apply.this);
                builderSingle.setTitle("Select Monthly Group");

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Quicky_Apply.this, R.layout.dorpdowntext, Monthly_Group_Name_List);
                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        // Same steps as the daily picker, with the monthly lists; the order of
                        // clearing the token and calling Ticket_List does not matter, because
                        // Ticket_List only starts an asynchronous request.
                        Edt_Monthly_Group.setText(Monthly_Group_Name_List.get(which));
                        Monthly_Group_Id = Monthly_Group_Id_List.get(which);
                        Group_Id = Monthly_Group_Id_List.get(which);
                        Edt_Amount.setText(Monthly_Amount_List.get(which));
                        Edt_Token.setText("");
                        Ticket_List();
                        dialog.dismiss();
                    }
                });
                builderSingle.create().show();
            }
        });

        Txt_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads every field at click time into the shared String fields, so Add_Request
                // sees the values from the latest submit.
                Payment = Edt_Amount.getText().toString();
                Token = Edt_Token.getText().toString();
                Daily_group = Edt_Daily_Group.getText().toString();

                Monthly_Group= Edt_Monthly_Group.getText().toString();
                Group_Type = Edt_Group_Type.getText().toString();
                Request=Edt_Request.getText().toString();
                // Checks run in the order group type, then group, then request text, then token,
                // and only the first missing one shows a toast. Any non-empty type other than
                // MONTHLY takes the daily path.
                if (!Group_Type.equals("")) {
                    if (Group_Type.equals("MONTHLY")) {
                        if (!Monthly_Group.equals("")) {

                            if (!Request.equals("")) {
                                if (!Token.equals("")) {

                                    Intent i = new Intent(Quicky_Apply.this, Add_Payment.class);

                                    // Both group ids are sent whatever the type, together with
                                    // GROUP_TYPE. The id for the type not in use holds whatever
                                    // was last picked for it, or null if nothing was.
                                    i.putExtra("EMPLOYEE_ID", Employee_Id);
                                    i.putExtra("REQUEST", Request);
                                    i.putExtra("GROUP_TYPE", Group_Type);
                                    i.putExtra("MONTHLY_GROUP_ID", Monthly_Group_Id);
                                    i.putExtra("DAILY_GROUP_ID", Daily_Group_Id);
                                    i.putExtra("PAYMENT", Payment);
                                    i.putExtra("TOKEN", Token);
                                    i.putExtra("CONTACT_NO", Contact_No);
                                    i.putExtra("USER_NAME", Name);
                                    i.putExtra("EMAIL", "support@chitfund.example");

                                    // This screen is not finished here, so Back from Add_Payment
                                    // returns to the filled-in form.
                                    startActivity(i);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Select Token Number....!!!", Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "For Request Is Empty....!!!", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Select Monthly Group....!!!", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        if (!Daily_group.equals("")) {

                            if (!Request.equals("")) {
                                if (!Token.equals("")) {
                                    Intent i = new Intent(Quicky_Apply.this, Add_Payment.class);

                                    i.putExtra("EMPLOYEE_ID", Employee_Id);
                                    i.putExtra("REQUEST", Request);
                                    i.putExtra("GROUP_TYPE", Group_Type);
                                    i.putExtra("MONTHLY_GROUP_ID", Monthly_Group_Id);
                                    i.putExtra("DAILY_GROUP_ID", Daily_Group_Id);
                                    i.putExtra("PAYMENT", Payment);
                                    i.putExtra("TOKEN", Token);
                                    i.putExtra("CONTACT_NO", Contact_No);
                                    i.putExtra("USER_NAME", Name);
                                    i.putExtra("EMAIL", "support@chitfund.example");

                                    startActivity(i);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Select Token Number....!!!", Toast.LENGTH_SHORT).show();

                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "For Request Is Empty....!!!", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Select Daily Group....!!!", Toast.LENGTH_SHORT).show();

                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Select Group Type....!!!", Toast.LENGTH_SHORT).show();

                }
            }
        });
        // Runs after every listener is set up; until its response arrives, the group dialogs open
        // with no entries.
        Group_List();
    }

    /**
     * Shows a blocking progress dialog, resets the six group lists and posts an empty parameter
     * map to the group-list endpoint; the response handler below fills the lists.
     */
    private void Group_List() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();

        // New list objects are put in the fields, and the group dialogs read the fields each time
        // they open, so later dialogs always use the lists this request fills.
        Daily_Group_Id_List = new ArrayList<String>();
        Daily_Group_Name_List = new ArrayList<String>();
        Monthly_Group_Id_List = new ArrayList<String>();
        Monthly_Group_Name_List = new ArrayList<String>();
        Daily_Amount_List = new ArrayList<String>();
        Monthly_Amount_List = new ArrayList<String>();

        Daily_Group_Id_List.clear();
        Daily_Group_Name_List.clear();
        Monthly_Group_Id_List.clear();
        Monthly_Group_Name_List.clear();
        Daily_Amount_List.clear();
        Monthly_Amount_List.clear();

        Map < String, String > params = new HashMap < String, String > ();
        // Each call builds its own queue, and the finished listener stops that queue after its
        // single request completes, whether it succeeded or failed.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        CustomRequest jsObjRequest = new CustomRequest(com.android.volley.Request.Method.POST, ProjectConfig.Group_List,
                params,
                createRequestSuccessListener_Group_List(),
                createRequestErrorListener_Group_List());

        requestQueue.add(jsObjRequest);

    }

    /**
     * On failure the error is only logged and the spinner closed; the group lists stay empty, so
     * the pickers show empty dialogs.
     */
    private Response.ErrorListener createRequestErrorListener_Group_List() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("##", "##" + error.toString());
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        };
    }

    private Response.Listener < JSONObject > createRequestSuccessListener_Group_List() {
        return new Response.Listener < JSONObject > () {
            @Override
            public void onResponse(JSONObject response) {
                // Dismisses the dialog before parsing, so the spinner closes even when parsing
                // throws.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                try {
                    // Each entry of the bg_state array is one group, and only the id, name,
                    // admission fee and plan type are kept.
                    JSONArray data = response.getJSONArray("bg_state");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonobject = data.getJSONObject(i);
                        String Group_Id = jsonobject.getString("group_id");
                        String Group_Name = jsonobject.getString("group_name");
                        // These results are discarded, but getString still throws when a key is
                        // missing. The throw jumps to the catch, so earlier rows are kept and
                        // later ones are lost: if row 3 lacks group_penalty_amt, rows 0 to 2 are
                        // kept and the rest are dropped.
                        jsonobject.getString("group_by_law_number");
                        jsonobject.getString("group_chit_value");
                        jsonobject.getString("group_total_subscriber");
                        jsonobject.getString("group_duration");
                        jsonobject.getString("group_gross_subscription");
                        String Group_Admfee = jsonobject.getString("group_adm_fee");
                        jsonobject.getString("group_days_month_to_pay");
                        jsonobject.getString("group_total_amt");
                        jsonobject.getString("group_start_date");
                        jsonobject.getString("group_penalty_amt");
                        String Plan_Type = jsonobject.getString("planType_name");
                        jsonobject.getString("profit_amount");

                        // A plan type of exactly MONTHLY goes to the monthly lists, and every
                        // other value goes to the daily lists. For example, a DAILY row with fee
                        // 500 becomes the next daily entry, and picking it puts 500 in the amount
                        // field.
                        if (Plan_Type.equals("MONTHLY")) {
                            Monthly_Group_Id_List.add(Group_Id);
                            Monthly_Group_Name_List.add(Group_Name);
                            Monthly_Amount_List.add(Group_Admfee);
                        }
                        else {
                            Daily_Group_Id_List.add(Group_Id);
                            Daily_Group_Name_List.add(Group_Name);
                            Daily_Amount_List.add(Group_Admfee);
                        }
                    }
                } catch (Exception e) {
                    System.out.println("Error in http connection " + e.toString());
                }
            }
        };
    }

    /**
     * Posts a request record from the snapshot fields taken by the submit handler, so those fields
     * must already be set before this runs.
     */
    private void Add_Request() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();

        Daily_Group_Id_List = new ArrayList<String>();
        Daily_Group_Name_List = new ArrayList<String>();
        Monthly_Group_Id_List = new ArrayList<String>();
        Monthly_Group_Name_List = new ArrayList<String>();

        Daily_Group_Id_List.clear();
        Daily_Group_Name_List.clear();
        Monthly_Group_Id_List.clear();
        Monthly_Group_Name_List.clear();

        Map < String, String > params = new HashMap < String, String > ();

        params.put("fk_subscriber_id", Employee_Id);
        params.put("request_text", Request);
        // The group id is chosen by the submitted type: MONTHLY sends the monthly id, and anything
        // else sends the daily id.
        if(Group_Type.equals("MONTHLY"))
        {
            params.put("fk_group_id", Monthly_Group_Id);
        }
        else
        {
            params.put("fk_group_id", Daily_Group_Id);
        }
        params.put("amount", Payment);
        // The ticket number text picked in the token dialog is sent as ticket_id.
        params.put("ticket_id", Token);

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        CustomRequest jsObjRequest = new CustomRequest(com.android.volley.Request.Method.POST, ProjectConfig.Add_Request,
                params,
                createRequestSuccessListener_Add_Request(),
                createRequestErrorListener_Add_Request());

        requestQueue.add(jsObjRequest);

    }

    /**
     * On failure the error is logged and the spinner closed, and the user gets no dialog.
     */
    private Response.ErrorListener createRequestErrorListener_Add_Request() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("##", "##" + error.toString());
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        };
    }

    /**
     * Success is judged by an exact match of the Sucess value against one fixed sentence; any
     * other text gives the retry dialog. If that key is missing, the catch only prints the error,
     * so no dialog appears.
     */
    private Response.Listener < JSONObject > createRequestSuccessListener_Add_Request() {
        return new Response.Listener < JSONObject > () {
            @Override
            public void onResponse(JSONObject response) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
                try {
                    String Response=response.getString("Sucess");

                    if(Response.equals("One Record sucessfully insereted."))
                    {
                        alertMessageFinish("Record Submitted Successfully...!!!");
                    }

                    else
                    {
                        alertMessage("Failed Please Try Again..!!!");
                    }

                } catch (Exception e) {
                    System.out.println("Error in http connection " + e.toString());
                }
            }
        };
    }

    /**
     * Shows the message with an Ok button that finishes this activity, used after a successful
     * submission.
     */
    void alertMessageFinish(String msg) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        myAlertDialog.setMessage("" + msg);
        myAlertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {
                finish();
            }
        });
        myAlertDialog.show();
    }

    /**
     * Shows the message with an Ok button that only closes the dialog, so the form stays as it
     * was.
     */
    void alertMessage(String msg) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        myAlertDialog.setMessage("" + msg);
        myAlertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        myAlertDialog.show();
    }

    /**
     * Fetches ticket numbers for Group_Id, which the group pickers set just before calling this;
     * it swaps in a new empty Token_Name_List before sending the request.
     */
    private void Ticket_List() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();

        Token_Name_List = new ArrayList<String>();
        Token_Name_List.clear();

        Map < String, String > params = new HashMap < String, String > ();

        // The group id is the only parameter; it is also printed to standard output.
        params.put("fk_group_id", Group_Id);
        System.out.println("####Group_Id======" + Group_Id);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        CustomRequest jsObjRequest = new CustomRequest(com.android.volley.Request.Method.POST, ProjectConfig.Ticket_List,
                params,
                createRequestSuccessListener_Ticket_List(),
                createRequestErrorListener_Ticket_List());

        requestQueue.add(jsObjRequest);

    }

    private Response.ErrorListener createRequestErrorListener_Ticket_List() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("##", "##" + error.toString());
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        };
    }

    /**
     * Appends each row's ticket number to the Token_Name_List that the field holds when the
     * response arrives. A row missing the key stops the loop there, and earlier tickets stay in
     * the list.
     */
    private Response.Listener < JSONObject > createRequestSuccessListener_Ticket_List() {
        return new Response.Listener < JSONObject > () {
            @Override
            public void onResponse(JSONObject response) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
                try {
                    JSONArray data = response.getJSONArray("bg_state");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jobj = data.getJSONObject(i);
                        String Token_No = jobj.getString("group_subscriber_tkt_no");
                        Token_Name_List.add(Token_No);

                    }
                } catch (Exception e) {
                    System.out.println("Error in http connection " + e.toString());
                }
            }
        };
    }

    /**
     * Same as alertMessage; the token picker uses it to explain why the ticket dialog did not
     * open.
     */
    void alertTokenNotice(String msg) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        myAlertDialog.setMessage("" + msg);
        myAlertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        myAlertDialog.show();
    }

}
