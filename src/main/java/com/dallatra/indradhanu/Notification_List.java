/*
 * Lists notifications fetched from the server. onCreate reads the stored user, sets up the title
 * and home link, and calls Notifications. Notifications shows a progress dialog, clears the
 * parallel lists and the list view, and posts to the notification-list endpoint. The success
 * listener appends one entry per item of the "noti" array. It then binds the id, title and date
 * lists through Notification_Adpter. Either listener dismisses the dialog.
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

public class Notification_List extends AppCompatActivity {
    private Typeface tf;
    TextView Txt_Group_Name, Txt_Profile;
    LinearLayout Linear_Home, Linear_Message;
    LinearLayout Linear_show_Menu;
    ImageView Img_Menu;
    ListView List_View;
    String Type = "Monthly";
    ProgressDialog pDialog;
    /**
     * The five lists are parallel: index i in each describes the same notification. Notifications
     * replaces them with new lists before each fetch.
     */
    ArrayList<String> Notification_Id_List = new ArrayList<>();
    ArrayList<String> Notification_Date_List = new ArrayList<>();
    ArrayList<String> Notification_Name_List = new ArrayList<>();
    ArrayList<String> Notification_Image_List = new ArrayList<>();
    ArrayList<String> Notification_Description_List = new ArrayList<>();
    Notification_Adpter notification_list_adapter;
    SQLiteAdapter adapter;
    String Employee_Id;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification__list);

        adapter = new SQLiteAdapter(getApplicationContext());
        adapter.openToRead();
        // Keeps the id of the last stored user, or null if the table is empty.
        ArrayList<User> userdata = adapter.retrieveAllUser();
        for (int i = 0; i < userdata.size(); i++) {
            Employee_Id = userdata.get(i).getId();
        }
        adapter.close();
        List_View = (ListView) findViewById(R.id.List_View);


        tf = Typeface.createFromAsset(getAssets(), "mangal.ttf");

        Txt_Group_Name = (TextView) findViewById(R.id.Txt_Group_Name);
        Txt_Group_Name.setTypeface(tf);
        Txt_Group_Name.setText("Notification");

        Linear_Home = (LinearLayout) findViewById(R.id.Linear_Home);
        Linear_Home.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // The dashboard is started without finishing this activity, so Back returns here.
                Intent intent = new Intent(Notification_List.this, Dash_Bord.class);
                startActivity(intent);
            }
        });


        // The fetch is made from onCreate, so returning to an existing instance of this screen
        // does not reload the list.
        Notifications();

    }

    /**
     * Shows a non-cancelable dialog, resets the lists, and detaches the adapter so stale rows are
     * not shown during loading. It then posts an empty parameter map.
     */
    private void Notifications() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();

        Notification_Id_List = new ArrayList<>();
        Notification_Date_List = new ArrayList<>();
        Notification_Name_List = new ArrayList<>();
        Notification_Image_List = new ArrayList<>();
        Notification_Description_List = new ArrayList<>();
        Notification_Id_List.clear();
        Notification_Date_List.clear();
        Notification_Name_List.clear();
        Notification_Image_List.clear();
        Notification_Description_List.clear();
        List_View.setAdapter(null);

        Map<String, String> params = new HashMap<String, String>();
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Each call creates its own queue and stops it after the single request completes.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());

        CustomRequest jsObjRequest = new CustomRequest(
                Request.Method.POST,
                ProjectConfig.Notification_List,
                params,
                createRequestSuccessListener_Notifications(),
                createRequestErrorListener_Notifications()
        );
        requestQueue.add(jsObjRequest);
    }

    private Response.ErrorListener createRequestErrorListener_Notifications() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list view stays empty, since its adapter was removed before the
                // request.
                Log.i("##", "##" + error.toString());
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_Notifications() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissing first ensures the dialog closes even when parsing throws.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                try {
                    // Every item needs all five keys. Values are appended only after all five
                    // reads succeed, keeping the lists equal in length.
                    JSONArray data = response.getJSONArray("noti");
                    System.out.println("####Array===========" + data);

                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jobj = data.getJSONObject(i);
                        String Id = jobj.getString("nt_id");
                        String Date = jobj.getString("nt_date");
                        String Name = jobj.getString("nt_title");
                        String Image = jobj.getString("nt_image");
                        String Description = jobj.getString("nt_discription");
                        Notification_Id_List.add(Id);
                        Notification_Date_List.add(Date);
                        Notification_Name_List.add(Name);
                        Notification_Image_List.add(Image);
                        Notification_Description_List.add(Description);

                    }
                } catch (Exception e) {
                    // Items parsed before the failing one remain. For example, a missing nt_image
                    // in item 3 leaves three rows.
                    System.out.println("Error in http connection " + e.toString());
                }
                // The adapter takes id, name and date lists in that order. Its row count equals
                // the id list's size, which is zero after an error or an empty array.
                notification_list_adapter = new Notification_Adpter(Notification_List.this, Notification_Id_List, Notification_Name_List, Notification_Date_List);
                List_View.setAdapter(notification_list_adapter);
            }
        };
    }


}
