/*
 * Home screen: on creation it reads the locally stored user rows, greets the user by first name,
 * and wires each dashboard tile and bottom-bar item to start another screen. When the network
 * check reports a connection, it reads the device id from TelephonyManager and calls
 * sendTokenToServer, which posts the saved push token, that device id and the stored user id with
 * Volley. The order inside onCreate matters, because Employee_Id and IMEI_Number are fields filled
 * before sendTokenToServer runs. Volley then reads them inside getParams only when the request is
 * sent.
 */
package com.dallatra.indradhanu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Home_Activity extends AppCompatActivity {

    ImageView Img_Menu;
    Toolbar toolbar;
    AppNavigationDrawer navigationDrawer;
    LinearLayout Linear_show_Menu,Linear_Message,Linear_Notification;
    TextView Txt_Profile_Name,Txt_Daily_Group,Txt_Monthly_Group,Txt_Joined_Group,Txt_Transaction,Txt_Profile;
    LinearLayout Linear_Home,Linear_Daily_Group,Linear_Profile,Linear_Monthly_Group,
            Linear_Joined_Group, Linear_Transaction, Linear_Dailygroup,Linear_Monthlygroup,Linear_joinedgroup,Linear_transaction;

    LinearLayout LINER_DAILY,LINEAR_MONTHLY,LINER_PERSONAL,LINEAR_TOKEN,LINEAR_PAY,LINEAR_QUICK;

    ListView List_View,List_View1;
    Dashhboard_Adapter dashhboard_adapter;
    /**
     * Both are filled from the last row returned by retrieveAllUser and stay null when the table
     * has no rows, in which case no greeting is shown.
     */
    String Employee_Id,Name;
    String Type = "Monthly";
    SQLiteAdapter adapter;
    private Typeface tf;
    /**
     * This is set only on the connected branch of onCreate, so when offline it stays null and no
     * token request is made.
     */
    String IMEI_Number;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_);


        // The translucent-status flag is cleared and the system-bar background flag added so the
        // window draws the status bar itself; setStatusBarColor needs the latter to take visible
        // effect.
        Window window = getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.header_color));

        // The helper is opened for reading, queried once and closed before any view is set up.
        adapter=new SQLiteAdapter(this);
        adapter.openToRead();
        ArrayList<User> userdata = adapter.retrieveAllUser();

        // Each pass overwrites both fields, so with several rows the last row's id and name win;
        // with no rows the loop body never runs.
        for (int i = 0; i < userdata.size(); i++)
        {  Employee_Id=userdata.get(i).getId();
            Name=userdata.get(i).getName();
        }
        adapter.close();

        System.out.println("######User_Name======"+Name);

        // The drawer fragment is found in the layout and attached to the DrawerLayout; the
        // Img_Menu listener further down opens it through this same reference.
        navigationDrawer = (AppNavigationDrawer)
                getSupportFragmentManager().findFragmentById(R.id.drawer_fragment);
        navigationDrawer.setUp(R.id.drawer_fragment,
                (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

        Linear_show_Menu = (LinearLayout) findViewById(R.id.Linear_show_Menu);
        Linear_show_Menu.setVisibility(View.VISIBLE);

        Linear_Message = (LinearLayout) findViewById(R.id.Linear_Message);
        Linear_Message.setVisibility(View.GONE);

        Linear_Notification = (LinearLayout) findViewById(R.id.Linear_Notification);

        Txt_Profile_Name=(TextView)findViewById(R.id.Txt_Profile_Name);

        // The literal text null is rejected as well as a Java null or empty string, so a stored
        // string of that form shows no greeting.
        if(Name != null &&  !Name.isEmpty() && !Name.equals("null"))
        {
            Txt_Profile_Name.setVisibility(View.VISIBLE);
            // For example, the name "Ab Cd" gives index 2 and the greeting "Hi, Ab", while "Ab"
            // gives -1 and "Hi, Ab".
            int index = Name.indexOf(" ");

            // Greet with the first word of the name, or the whole name if it has no space
            String First_Name = index >= 0 ? Name.substring(0,index) : Name;
            Txt_Profile_Name.setText("Hi, "+First_Name);
        }


        LINER_DAILY=(LinearLayout) findViewById(R.id.LINER_DAILY);
        LINEAR_MONTHLY=(LinearLayout) findViewById(R.id.LINEAR_MONTHLY);
        LINER_PERSONAL=(LinearLayout) findViewById(R.id.LINER_PERSONAL);
        LINEAR_TOKEN=(LinearLayout)findViewById(R.id.LINEAR_TOKEN);
        LINEAR_PAY=(LinearLayout)findViewById(R.id.LINEAR_PAY);
        LINEAR_QUICK=(LinearLayout)findViewById(R.id.LINEAR_QUICK);

        // Only the exact text compared here counts as offline; any other status string returned by
        // NetworkUtil takes the branch that registers the device.
        String status = NetworkUtil.getConnectivityStatusString(getApplicationContext());

        if (status.equals("Not connected to Internet")) {
            Toast.makeText(getApplicationContext(), "Please Check Internet Connection!!!", Toast.LENGTH_SHORT).show();
        }else {

            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            // The device id is read just before sendTokenToServer, which picks it up from the
            // field when building its parameters.
            IMEI_Number = telephonyManager.getDeviceId();

            sendTokenToServer();
        }

        Linear_Notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Home_Activity.this,Notification_List.class);
                startActivity(intent);
            }
        });
        // The DAILY and MONTHLY tiles open the same list screen and differ only in the Type extra;
        // the bottom-bar group items below send the same two values.
        LINER_DAILY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home_Activity.this,Daily_Group_List.class);
                intent.putExtra("Type","DAILY");
                startActivity(intent);
            }
        });
        LINEAR_MONTHLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home_Activity.this,Daily_Group_List.class);
                intent.putExtra("Type","MONTHLY");
                startActivity(intent);
            }
        });
        LINER_PERSONAL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home_Activity.this,Personal_Ledger.class);
                startActivity(intent);
            }
        });

        LINEAR_QUICK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home_Activity.this,Quicky_Apply.class);
                startActivity(intent);
            }
        });


        LINEAR_TOKEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home_Activity.this,My_Token.class);
                startActivity(intent);
            }
        });

        LINEAR_PAY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home_Activity.this,Pay_Online.class);
                startActivity(intent);
            }
        });

        Linear_Profile=(LinearLayout)findViewById(R.id.Linear_Profile);
        Linear_Profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home_Activity.this,Apply_Group_Information.class);
                startActivity(intent);
            }
        });



        Img_Menu = (ImageView)findViewById(R.id.Img_Menu);
        Img_Menu.setVisibility(View.VISIBLE);
        Img_Menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This delegates to the drawer fragment set up earlier in onCreate.
                navigationDrawer.openDrawer(Gravity.LEFT);
            }
        });

        Linear_Daily_Group=(LinearLayout)findViewById(R.id.Linear_Daily_Group);
        Linear_Monthly_Group=(LinearLayout)findViewById(R.id.Linear_Monthly_Group);
        Linear_Joined_Group=(LinearLayout)findViewById(R.id.Linear_Joined_Group);
        Linear_Transaction=(LinearLayout)findViewById(R.id.Linear_Transaction);
        Linear_Dailygroup=(LinearLayout)findViewById(R.id.Linear_Dailygroup);
        Linear_Monthlygroup=(LinearLayout)findViewById(R.id.Linear_Monthlygroup);
        Linear_joinedgroup=(LinearLayout)findViewById(R.id.Linear_joinedgroup);
        Linear_transaction=(LinearLayout)findViewById(R.id.Linear_transaction);


        Linear_Daily_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home_Activity.this,Daily_Group_List.class);
                intent.putExtra("Type","DAILY");
                startActivity(intent);
            }
        });

        Linear_Monthly_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home_Activity.this, Daily_Group_List.class);
                intent.putExtra("Type","MONTHLY");
                startActivity(intent);
            }
        });


        // Joined_Group is also started with Type set to MONTHLY.
        Linear_Joined_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home_Activity.this, Joined_Group.class);
                intent.putExtra("Type","MONTHLY");
                startActivity(intent);
            }
        });

        Linear_Home = (LinearLayout) findViewById(R.id.Linear_Home);


        Linear_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This starts a new Home_Activity on top of the current one, which reruns
                // onCreate, including the local user read and, when online, another token post.
                Intent intent = new Intent(Home_Activity.this, Home_Activity.class);
                startActivity(intent);
            }
        });


        //Transaction_Button
        Linear_Transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }


    //POST the device token, IMEI number and customer id to the server for registration.
    private void sendTokenToServer() {

        // Nothing is sent when no token has been saved; the log line prints only whether a token
        // is present, so its value is never written out.
        String token = SharedPrefManager.getInstance(this).getDeviceToken();

        System.out.println("##token123:"+(token != null ? "[present]" : null));
        if (token != null)
        {
            String url = ProjectConfig.URL_REGISTER_DEVICE;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                // The body is parsed as JSON and its message field read; a body
                                // that is not JSON or lacks that field ends in the printed
                                // JSONException, and the message is not shown to the user.
                                JSONObject obj = new JSONObject(response);

                                String msg = obj.getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        // Network and server errors arrive here and are ignored, so a failed
                        // registration gives the user no feedback.
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }

                    }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls this when it encodes the POST body, so IMEI_Number and
                    // Employee_Id are read from the fields at send time, while token is the local
                    // captured from the enclosing method.
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("imei_no", IMEI_Number);
                    params.put("token", token);
                    params.put("cust_id", Employee_Id);

                    // Like the earlier token log, these lines print a fixed placeholder instead of
                    // the token, and only the device id is printed as is.
                    System.out.println("##Value11===" + "[token]");
                    System.out.println("##Value11===" +IMEI_Number);
                    System.out.println("##Value11===" + "[token]");
                    return params;



                }

            };
            // Each call creates its own request queue, which stops once its request is done.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // The listener is added before the request so the queue's dispatcher threads stop
            // after its single response or error instead of staying alive for every screen start.
            requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
            requestQueue.add(stringRequest);
        }

    }

}
