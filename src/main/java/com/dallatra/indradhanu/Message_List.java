/*
 * Shows the list of company messages fetched from the server, and also serves as a hub of
 * navigation rows leading to other screens. onCreate reads the stored user, wires the menu views
 * and their click handlers, then calls Company_Messages. Company_Messages shows a blocking
 * progress dialog and posts an empty-parameter request through a one-off Volley queue. The success
 * listener fills three parallel lists from the response and binds them to List_View through
 * Message_Adapter; the error listener only logs and closes the dialog. pDialog is shared by the
 * request method and both listeners, so Company_Messages must set it before either listener can
 * fire.
 */
package com.dallatra.indradhanu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

public class Message_List extends AppCompatActivity {
    /**
     * Created in Company_Messages and dismissed by whichever listener fires, so it must exist
     * before any response arrives.
     */
    ProgressDialog pDialog;
    private Typeface tf;
    TextView Txt_Profile, Txt_Daily_Group, Txt_Monthly_Group, Txt_Joined_Group, Txt_Transaction;
    LinearLayout Linear_Daily_Group, Linear_Monthly_Group, Linear_Joined_Group, Linear_Transaction, Linear_Home, Linear_Message,
            Linear_Dailygroup, Linear_Monthlygroup, Linear_joinedgroup, Linear_transaction, Linear_show_Menu;
    ListView List_View;
    SQLiteAdapter adapter;
    String Type = "Monthly";
    Message_Adapter message_adapter;
    ImageView Img_Menu;
    String Employee_Id;
    Toolbar toolbar;
    /**
     * Three parallel lists: index i of each holds the id, date and text of the same message, in
     * the order of the server's array, and Message_Adapter receives them together.
     */
    ArrayList<String> Message_Id_List = new ArrayList<>();
    ArrayList<String> Message_Date_List = new ArrayList<>();
    ArrayList<String> Message_Name_List = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message__list);
        adapter = new SQLiteAdapter(getApplicationContext());
        adapter.openToRead();
        ArrayList<User> userdata = adapter.retrieveAllUser();
        // Each pass overwrites Employee_Id, so it ends with the id of the last stored user, or
        // stays null if no user is stored.
        for (int i = 0; i < userdata.size(); i++) {
            Employee_Id = userdata.get(i).getId();
        }
        adapter.close();
        Linear_show_Menu = (LinearLayout) findViewById(R.id.Linear_show_Menu);
        Linear_show_Menu.setVisibility(View.VISIBLE);
        Linear_Message = (LinearLayout) findViewById(R.id.Linear_Message);
        // Tapping the messages entry starts a new Message_List on top of this one, which fetches
        // the messages again.
        Linear_Message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Message_List.this, Message_List.class);
                startActivity(intent);
            }
        });
        List_View = (ListView) findViewById(R.id.List_View);
        tf = Typeface.createFromAsset(getAssets(), "mangal.ttf");
        Txt_Profile = (TextView) findViewById(R.id.Txt_Profile);
        Txt_Profile.setVisibility(View.VISIBLE);
        Txt_Profile.setTypeface(tf);
        Txt_Daily_Group = (TextView) findViewById(R.id.Txt_Daily_Group);
        Txt_Monthly_Group = (TextView) findViewById(R.id.Txt_Monthly_Group);
        Txt_Joined_Group = (TextView) findViewById(R.id.Txt_Joined_Group);
        Txt_Transaction = (TextView) findViewById(R.id.Txt_Transaction);
        Txt_Profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Message_List.this, Apply_Group_Information.class);
                startActivity(intent);
            }
        });
        Linear_Daily_Group = (LinearLayout) findViewById(R.id.Linear_Daily_Group);
        Linear_Monthly_Group = (LinearLayout) findViewById(R.id.Linear_Monthly_Group);
        Linear_Joined_Group = (LinearLayout) findViewById(R.id.Linear_Joined_Group);
        Linear_Transaction = (LinearLayout) findViewById(R.id.Linear_Transaction);
        Linear_Dailygroup = (LinearLayout) findViewById(R.id.Linear_Dailygroup);
        Linear_Monthlygroup = (LinearLayout) findViewById(R.id.Linear_Monthlygroup);
        Linear_joinedgroup = (LinearLayout) findViewById(R.id.Linear_joinedgroup);
        Linear_transaction = (LinearLayout) findViewById(R.id.Linear_transaction);
        // The daily and monthly rows open the same list screen, and only the "Type" extra, DAILY
        // or MONTHLY, tells it which groups to show; the second set of rows further down repeats
        // this.
        Linear_Daily_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Message_List.this, Daily_Group_List.class);
                intent.putExtra("Type", "DAILY");
                startActivity(intent);
            }
        });
        Linear_Monthly_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Message_List.this, Daily_Group_List.class);
                intent.putExtra("Type", "MONTHLY");
                startActivity(intent);
            }
        });
        Linear_Joined_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Message_List.this, Joined_Group.class);
                intent.putExtra("Type", "MONTHLY");
                startActivity(intent);
            }
        });
        Linear_Home = (LinearLayout) findViewById(R.id.Linear_Home);
        Linear_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Message_List.this, Dash_Bord.class);
                startActivity(intent);
            }
        });
        Linear_Dailygroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Message_List.this, Daily_Group_List.class);
                intent.putExtra("Type", "DAILY");
                startActivity(intent);
            }
        });
        Linear_Monthlygroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Message_List.this, Daily_Group_List.class);
                intent.putExtra("Type", "MONTHLY");
                startActivity(intent);
            }
        });
        // Runs last because it clears and later sets List_View's adapter, which must already be
        // found.
        Company_Messages();
    }

    private void Company_Messages() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // Not cancelable, so the screen stays blocked until one of the listeners dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();
        Message_Id_List = new ArrayList<>();
        Message_Date_List = new ArrayList<>();
        Message_Name_List = new ArrayList<>();
        Message_Id_List.clear();
        Message_Date_List.clear();
        Message_Name_List.clear();
        // Empties the visible list while the request is in flight; if the request fails, the list
        // stays empty.
        List_View.setAdapter(null);
        Map<String, String> params = new HashMap<String, String>();
        // A new queue is created for each call; stopping it once its single request finishes keeps
        // it from holding worker threads after use.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // POSTs to ProjectConfig.Message_List with an empty parameter map; Volley delivers the
        // result to one of the two listeners below on the main thread.
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, ProjectConfig.Message_List,
                params, createRequestSuccessListener_Company_Messages(), createRequestErrorListener_Company_Messages());
        requestQueue.add(jsObjRequest);
    }

    private Response.ErrorListener createRequestErrorListener_Company_Messages() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logs the error and closes the dialog; the user sees an empty list with no
                // retry.
                Log.i("##", "##" + error.toString());
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_Company_Messages() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before parsing so the dialog closes even if the parsing below throws.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                try {
                    // Expects an object with a "bg_state" array whose entries each carry
                    // tbl_massage_id, tbl_massage_date and tbl_massage_text.
                    JSONArray data = response.getJSONArray("bg_state");
                    // All three reads happen before any add, so the lists stay the same length;
                    // for example, if the second of three entries lacks tbl_massage_text,
                    // getString throws, the loop stops, and only the first message is kept.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jobj = data.getJSONObject(i);
                        String Message_Id = jobj.getString("tbl_massage_id");
                        String Message_Date = jobj.getString("tbl_massage_date");
                        String Message_Name = jobj.getString("tbl_massage_text");
                        Message_Id_List.add(Message_Id);
                        Message_Date_List.add(Message_Date);
                        Message_Name_List.add(Message_Name);
                    }
                } catch (Exception ex) {
                    System.out.println("Error in http connection " + ex.toString());
                }
                // Sits outside the try, so the adapter is set even after a parse error, showing
                // whatever rows were read before it.
                message_adapter = new Message_Adapter(Message_List.this, Message_Id_List, Message_Name_List, Message_Date_List);
                List_View.setAdapter(message_adapter);
            }
        };
    }
}
