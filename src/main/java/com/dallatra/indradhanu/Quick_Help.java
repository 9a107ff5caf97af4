/*
 * A screen where the user picks a group type, then a daily or monthly group, and types a request,
 * with tiles that open other screens. onCreate reads the stored user id from local SQLite, binds
 * the views and attaches every click handler, so all state lives in this activity's fields.
 * Choosing a type in a dialog switches which group picker rows are visible. Each group picker
 * records the id that matches the chosen name from a parallel id list. The submit handler reads
 * the field texts afresh and checks them in a fixed order, showing a toast for the first missing
 * value.
 */
package com.dallatra.indradhanu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Quick_Help extends AppCompatActivity {
    TextView Txt_Submit;
    EditText Edt_Group_Type, Edt_Daily_Group, Edt_Monthly_Group, Edt_Request;
    /**
     * Snapshots of the field texts, overwritten on every submit click rather than kept in sync as
     * the user types.
     */
    String Daily_group, Monthly_Group, Group_Type;
    LinearLayout Linear_Daily, Linear_Daily1, Linear_Monthly1, Linear_Monthly, Linear_Daily_Group, Linear_Monthly_Group, Linear_Joined_Group, Linear_Transaction;
    SQLiteAdapter adapter;
    /**
     * Daily_Group_Id and Monthly_Group_Id stay null until a group is picked in the matching
     * dialog.
     */
    String Employee_Id, Request, Daily_Group_Id, Monthly_Group_Id;
    /**
     * The id and name lists are parallel: the name at index i in a dialog maps to the id at the
     * same index, so both must be filled in the same order and to the same length or get(which)
     * returns a wrong id or throws.
     */
    ArrayList<String> Daily_Group_Id_List = new ArrayList<String>();
    ArrayList<String> Daily_Group_Name_List = new ArrayList<String>();
    ArrayList<String> Monthly_Group_Id_List = new ArrayList<String>();
    ArrayList<String> Monthly_Group_Name_List = new ArrayList<String>();
    /**
     * These strings are both shown in the type dialog and compared on submit, so renaming
     * "MONTHLY" here means changing the equals checks below too.
     */
    ArrayList<String> Group_Type_List = new ArrayList<String>();
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick__help);
        adapter = new SQLiteAdapter(getApplicationContext());
        // The database is opened for reading before the query and closed right after, since
        // nothing else in this screen reads it.
        adapter.openToRead();
        ArrayList<User> userdata = adapter.retrieveAllUser();
        // Each pass overwrites Employee_Id, so it ends as the id of the last user returned; with
        // one stored user that is its id, and with none it stays null.
        for (int i = 0; i < userdata.size(); i++) {
            Employee_Id = userdata.get(i).getId();
        }
        adapter.close();
        /********************Initialization********************/
        Txt_Submit = (TextView) findViewById(R.id.Txt_Submit);
        Edt_Group_Type = (EditText) findViewById(R.id.Edt_Group_Type);
        Edt_Daily_Group = (EditText) findViewById(R.id.Edt_Daily_Group);
        Edt_Monthly_Group = (EditText) findViewById(R.id.Edt_Monthly_Group);
        Edt_Request = (EditText) findViewById(R.id.Edt_Request);

        /***********************Group Type************************/
        Group_Type_List.add("DAILY");
        Group_Type_List.add("MONTHLY");

        // Keeps the keyboard closed when the screen opens, since the first fields are pickers
        // rather than typed input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        /*****************************************Linerlayouts**************************************************/
        Linear_Daily = (LinearLayout) findViewById(R.id.Linear_Daily);
        Linear_Daily1 = (LinearLayout) findViewById(R.id.Linear_Daily1);
        Linear_Monthly1 = (LinearLayout) findViewById(R.id.Linear_Monthly1);
        Linear_Monthly = (LinearLayout) findViewById(R.id.Linear_Monthly);

        /***************************Home**********************************/
        LinearLayout Linear_Home = (LinearLayout) findViewById(R.id.Linear_Home);
        Linear_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Quick_Help.this, Home_Activity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from the next screen
                // does not return here; every tile below does the same.
                finish();
            }
        });

        Linear_Daily_Group = (LinearLayout) findViewById(R.id.Linear_Daily_Group);
        Linear_Monthly_Group = (LinearLayout) findViewById(R.id.Linear_Monthly_Group);
        Linear_Joined_Group = (LinearLayout) findViewById(R.id.Linear_Joined_Group);
        Linear_Transaction = (LinearLayout) findViewById(R.id.Linear_Transaction);

/*******************************************Daily Group Request*****************************************************/
        Linear_Daily_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Quick_Help.this, Daily_Group_List.class);
                // One list screen serves both kinds: the "Type" extra tells it whether to treat
                // the groups as DAILY or MONTHLY.
                intent.putExtra("Type", "DAILY");
                startActivity(intent);
                finish();
            }
        });
        /*********************************************Monthly Group Request*****************************************/
        Linear_Monthly_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Quick_Help.this, Daily_Group_List.class);
                intent.putExtra("Type", "MONTHLY");
                startActivity(intent);
                finish();
            }
        });
        /***********************************Joined Group Request******************************************************/
        Linear_Joined_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Quick_Help.this, Joined_Group.class);
                // Joined_Group is sent the same "Type" key, fixed to MONTHLY.
                intent.putExtra("Type", "MONTHLY");
                startActivity(intent);
                finish();
            }
        });

        /**************************************Select Group Type**************************************************************************/
        Edt_Group_Type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field acts as a picker, so the keyboard is hidden before the selection
                // dialog opens.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Edt_Group_Type.getWindowToken(), 0);
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(Quick_Help.this);
                builderSingle.setTitle("Select Group Type");

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Quick_Help.this, R.layout.dorpdowntext, Group_Type_List);

                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes Group_Type_List because the dialog adapter is built from
                        // that same list.
                        Edt_Group_Type.setText(Group_Type_List.get(which));
                        // Example: picking index 1 ("MONTHLY") shows both monthly rows and sets
                        // the daily rows to GONE, which also frees their layout space; index 0
                        // does the reverse. A group chosen earlier in the hidden picker keeps its
                        // text.
                        if (Group_Type_List.get(which).equals("MONTHLY")) {
                            Linear_Monthly.setVisibility(View.VISIBLE);
                            Linear_Monthly1.setVisibility(View.VISIBLE);
                            Linear_Daily.setVisibility(View.GONE);
                            Linear_Daily1.setVisibility(View.GONE);
                        } else {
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

        /************************Select Daily Group*********************************************/
        Edt_Daily_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Edt_Daily_Group.getWindowToken(), 0);
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(Quick_Help.this);
                builderSingle.setTitle("Select Daily Group");

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Quick_Help.this, R.layout.dorpdowntext, Daily_Group_Name_List);

                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Edt_Daily_Group.setText(Daily_Group_Name_List.get(which));
                        // The index of the tapped name is reused on the id list, relying on the
                        // two lists lining up.
                        Daily_Group_Id = Daily_Group_Id_List.get(which);
                        dialog.dismiss();
                    }
                });
                builderSingle.create().show();
            }
        });

        /************************Select Ticket*********************************************/
        Edt_Monthly_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Edt_Monthly_Group.getWindowToken(), 0);
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(Quick_Help.this);
                // Titled "Select Ticket", but it lists monthly group names and stores the matching
                // monthly group id.
                builderSingle.setTitle("Select Ticket");

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Quick_Help.this, R.layout.dorpdowntext, Monthly_Group_Name_List);

                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Edt_Monthly_Group.setText(Monthly_Group_Name_List.get(which));
                        Monthly_Group_Id = Monthly_Group_Id_List.get(which);
                        dialog.dismiss();
                    }
                });
                builderSingle.create().show();
            }
        });


        /********************************Submit***************************************/
        Txt_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four texts are read on each click, so corrections made after a failed submit
                // are seen.
                Daily_group = Edt_Daily_Group.getText().toString();
                Monthly_Group = Edt_Monthly_Group.getText().toString();
                Group_Type = Edt_Group_Type.getText().toString();
                Request = Edt_Request.getText().toString();
                /**************************Validation**********************************************/
                if (!Group_Type.equals("")) {
                    // Any type text other than MONTHLY takes the daily branch, and the text of the
                    // other type's group field is ignored.
                    if (Group_Type.equals("MONTHLY")) {
                        if (!Monthly_Group.equals("")) {

                            // When both the group and the request are filled, no toast is shown
                            // and the handler ends with no further action.
                            if (Request.equals("")) {
                                Toast.makeText(getApplicationContext(), "For Request Is Empty....!!!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Select Monthly Group....!!!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Daily_group is checked by its display text, not by Daily_Group_Id.
                        if (!Daily_group.equals("")) {

                            if (Request.equals("")) {
                                Toast.makeText(getApplicationContext(), "For Request Is Empty....!!!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Select Daily Group....!!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Reached only when no type has been picked yet, because the type field is
                    // filled solely from the dialog.
                    Toast.makeText(getApplicationContext(), "Select Group Type....!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
