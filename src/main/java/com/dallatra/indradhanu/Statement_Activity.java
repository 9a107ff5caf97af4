/*
 * Shows a ticket's statement page in a WebView, building the address from the "Ticket_Number"
 * extra. It also offers navigation rows to the home screen, the daily and monthly group lists and
 * the joined groups screen. Each navigation click starts its target and finishes this activity, so
 * this screen does not remain on the back stack behind it.
 */
package com.dallatra.indradhanu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class Statement_Activity extends AppCompatActivity {
    String Type;
    WebView webView;
    LinearLayout Linear_Daily, Linear_Monthly;
    LinearLayout Linear_Daily_Group, Linear_Monthly_Group, Linear_Joined_Group, Linear_Transaction,Linear_Daily1, Linear_Monthly1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement_);
        // Type comes from the launching intent and has equals called on it directly below, so
        // callers must always supply this extra.
        Type=getIntent().getStringExtra("Type");
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // The ticket number is appended as is to the query string. The path used is always the
        // non-monthly statement path, whatever Type holds.
        webView.loadUrl("https://server.example/MakePdf/statement_using_ticket_no_pdf.php?ticketNo="+getIntent().getStringExtra("Ticket_Number"));
        if(Type.equals("MONTHLY"))
        {

        }
        LinearLayout Linear_Home=(LinearLayout)findViewById(R.id.Linear_Home);
        Linear_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Statement_Activity.this,Home_Activity.class);
                startActivity(intent);
                finish();
            }
        });
        Linear_Daily_Group=(LinearLayout)findViewById(R.id.Linear_Daily_Group);
        Linear_Monthly_Group=(LinearLayout)findViewById(R.id.Linear_Monthly_Group);
        Linear_Joined_Group=(LinearLayout)findViewById(R.id.Linear_Joined_Group);
        Linear_Transaction=(LinearLayout)findViewById(R.id.Linear_Transaction);

        // Both group rows open the same Daily_Group_List screen and differ only in the Type extra,
        // DAILY or MONTHLY, which is all that tells the two launches apart.
        Linear_Daily_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Statement_Activity.this, Daily_Group_List.class);
                intent.putExtra("Type","DAILY");
                startActivity(intent);
                Statement_Activity.this.finish();
            }
        });
        Linear_Monthly_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Statement_Activity.this, Daily_Group_List.class);
                intent.putExtra("Type","MONTHLY");
                startActivity(intent);
                Statement_Activity.this.finish();
            }
        });
        // Joined_Group is launched with Type MONTHLY as well, and this screen is finished like the
        // other rows.
        Linear_Joined_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Statement_Activity.this, Joined_Group.class);
                intent.putExtra("Type","MONTHLY");
                startActivity(intent);
                Statement_Activity.this.finish();
            }
        });
    }
}
