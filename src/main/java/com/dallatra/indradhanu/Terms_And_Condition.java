/*
 * Terms screen that fetches the terms-and-conditions text from the server in the background and
 * shows it with the bundled mangal.ttf typeface, alongside a navigation menu. onCreate wires the
 * menu rows to the message list, profile, daily and monthly group lists, joined groups and
 * dashboard, then starts Pop_up. Pop_up's doInBackground writes the shared Popup_Message field off
 * the UI thread. onPostExecute, which runs on the UI thread after it, copies that field into
 * tv_popup, so the text reaches the view only through that ordering.
 */
package com.dallatra.indradhanu;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Terms_And_Condition extends AppCompatActivity {
    TextView tv_popup;
    TextView Txt_Daily_Group, Txt_Monthly_Group, Txt_Joined_Group, Txt_Transaction;
    /**
     * Written by Pop_up.doInBackground and read by onPostExecute; it stays null if the request or
     * the parsing fails.
     */
    String Popup_Message;
    NetworkUtils networkUtils;
    private Typeface tf;
    LinearLayout Linear_Daily_Group, Linear_Monthly_Group, Linear_Joined_Group, Linear_Transaction;
    ImageView Img_Menu;
    LinearLayout Linear_show_Menu, Linear_Message, Linear_Profile;
    TextView Txt_Profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms__and__condition);
        // Loaded once here and reused for the home label and the terms text; createFromAsset
        // throws if mangal.ttf is absent from assets.
        tf = Typeface.createFromAsset(getAssets(), "mangal.ttf");
        networkUtils=new NetworkUtils();
        Linear_show_Menu = (LinearLayout) findViewById(R.id.Linear_show_Menu);
        Linear_show_Menu.setVisibility(View.VISIBLE);

        Linear_Message = (LinearLayout) findViewById(R.id.Linear_Message);
        Linear_Message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Terms_And_Condition.this, Message_List.class);
                startActivity(intent);
            }
        });
        Linear_Profile = (LinearLayout) findViewById(R.id.Linear_Profile);
        Linear_Profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Terms_And_Condition.this, Apply_Group_Information.class);
                startActivity(intent);
            }
        });


        tv_popup=(TextView)findViewById(R.id.tv_popup);

        Txt_Daily_Group = (TextView) findViewById(R.id.Txt_Daily_Group);
        Txt_Monthly_Group = (TextView) findViewById(R.id.Txt_Monthly_Group);
        Txt_Joined_Group = (TextView) findViewById(R.id.Txt_Joined_Group);
        Txt_Transaction = (TextView) findViewById(R.id.Txt_Transaction);
        Linear_Daily_Group = (LinearLayout) findViewById(R.id.Linear_Daily_Group);
        Linear_Monthly_Group = (LinearLayout) findViewById(R.id.Linear_Monthly_Group);
        Linear_Joined_Group = (LinearLayout) findViewById(R.id.Linear_Joined_Group);
        Linear_Transaction = (LinearLayout) findViewById(R.id.Linear_Transaction);

        // The two group rows differ only in the Type extra and both finish this screen, whereas
        // the message, profile and joined-group rows leave it on the back stack.
        Linear_Daily_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Terms_And_Condition.this, Daily_Group_List.class);
                intent.putExtra("Type","DAILY");
                startActivity(intent);
                finish();
            }
        });
        Linear_Monthly_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Terms_And_Condition.this, Daily_Group_List.class);
                intent.putExtra("Type","MONTHLY");
                startActivity(intent);
                finish();
            }
        });
        Linear_Joined_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Terms_And_Condition.this, Joined_Group.class);
                intent.putExtra("Type","MONTHLY");
                startActivity(intent);
            }
        });
        TextView Txt_Home=(TextView)findViewById(R.id.Txt_Home);
        Txt_Home.setTypeface(tf);
        LinearLayout Linear_Home=(LinearLayout)findViewById(R.id.Linear_Home);
        Linear_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Terms_And_Condition.this, Dash_Bord.class);
                startActivity(intent);
                finish();
            }

        });
        // Started last, so every view, including tv_popup, is already bound when onPostExecute
        // touches it.
        new Pop_up().execute();
    }
    public class Pop_up extends AsyncTask<String, Void, Void>
    {
        JSONObject data;
        String success;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(String... params) {
            // Left empty because the terms request sends no parameters.
            List<NameValuePair> nameValuePair = new ArrayList<>();
            try {

                String strResponse = networkUtils.getNormalResponce(ProjectConfig.termss,nameValuePair);
                Log.i("##", "#strResponse: "+strResponse);
                data = new JSONObject(strResponse);
                // Expects a bg_state array of objects, each with a tbl_term_condition string.
                // Every element overwrites Popup_Message, so with several entries only the last
                // one is shown, and an empty array leaves it null.
                JSONArray terms=data.getJSONArray("bg_state");
                for (int i = 0; i < terms.length(); i++) {
                    JSONObject jobj = terms.getJSONObject(i);
                    Popup_Message=jobj.getString("tbl_term_condition");

                }
            }
            catch (Exception e)
            {
                // Any network or JSON failure is printed and swallowed here, so onPostExecute
                // still runs with whatever Popup_Message holds at that point.
                System.out.println("Error in http connection " + e.toString());
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            tv_popup.setTypeface(tf);
            // Concatenating with an empty string turns a null message into the text "null" instead
            // of throwing.
            tv_popup.setText(""+Popup_Message);
        }
    }
}
