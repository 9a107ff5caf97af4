/*
 * Shows the details of one group passed in through the launching Intent's extras and lets the user
 * apply for a new ticket. onCreate reads the stored user, takes the group's name, amounts,
 * duration and type from the extras, and formats them into the text views. It then wires the
 * button to forward selected values to Quicky_Apply1 and close this screen.
 */
package com.dallatra.indradhanu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class More_Information extends AppCompatActivity {
    ProgressDialog pDialog;
    private Typeface tf;
    String Groupname, Group_Id, Subscribe_Amount, Profit_Amount, Duration, Type, Dur, Application_Admission_Fee;
    TextView Txt_Group_Name, t1, t2, t3, t4, t5, t6, Txt_Subscribe_Amount, Txt_Profitamount, Txt_Duration;
    Button Btn_Applyfor_Newticket;
    SQLiteAdapter adapter;
    String Employee_Id, Group_Sub_Id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more__information);
        adapter = new SQLiteAdapter(getApplicationContext());
        adapter.openToRead();
        ArrayList<User> userdata = adapter.retrieveAllUser();
        // Each pass overwrites Employee_Id, leaving the id of the last stored user, or null if
        // none is stored.
        for (int i = 0; i < userdata.size(); i++) {
            Employee_Id = userdata.get(i).getId();
        }
        adapter.close();
        tf = Typeface.createFromAsset(getAssets(), "mangal.ttf");
        Intent intent = getIntent();
        Groupname = intent.getStringExtra("Groupname");
        Group_Id = intent.getStringExtra("Group_Id");
        Subscribe_Amount = intent.getStringExtra("Subscribe_Amount");
        Profit_Amount = intent.getStringExtra("Profit_Amount");
        Duration = intent.getStringExtra("Duration");
        // Type decides the duration unit below and is forwarded on apply, so the caller must
        // supply it.
        Type = intent.getStringExtra("Type");
        System.out.println("#######Group_Types=====" + Type);
        Application_Admission_Fee = intent.getStringExtra("Application_Admission_Fee");

        // Only the exact string MONTHLY gives Months; anything else, including DAILY or a
        // lower-case monthly, gives Days. For example, Duration "30" with Type "DAILY" shows "30
        // Days".
        if(Type.equals("MONTHLY")){
            Dur="Months";
        }else {
            Dur="Days";
        }
        t1 = (TextView) findViewById(R.id.t1);
        t2 = (TextView) findViewById(R.id.t2);
        t3 = (TextView) findViewById(R.id.t3);
        t4 = (TextView) findViewById(R.id.t4);
        t5 = (TextView) findViewById(R.id.t5);
        t6 = (TextView) findViewById(R.id.t6);
        t1.setTypeface(tf);
        t2.setTypeface(tf);
        t3.setTypeface(tf);
        t4.setTypeface(tf);
        t5.setTypeface(tf);
        t6.setTypeface(tf);
        Txt_Group_Name = (TextView) findViewById(R.id.Txt_Group_Name);
        Txt_Subscribe_Amount = (TextView) findViewById(R.id.Txt_Subscribe_Amount);
        Txt_Profitamount = (TextView) findViewById(R.id.Txt_Profitamount);
        Txt_Duration = (TextView) findViewById(R.id.Txt_Duration);
        Txt_Group_Name.setText("" + Groupname);
        // Amounts are shown as received, so Subscribe_Amount "500" displays as "Rs. 500", and a
        // missing extra displays as "Rs. null".
        Txt_Subscribe_Amount.setText("Rs. " + Subscribe_Amount + "");
        Txt_Profitamount.setText("Rs. " + Profit_Amount);
        Txt_Duration.setText(Duration + " " + Dur);
        Btn_Applyfor_Newticket = (Button) findViewById(R.id.Btn_Applyfor_Newticket);
        Btn_Applyfor_Newticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(More_Information.this, Quicky_Apply1.class);
                // The next screen uses different keys: Groupname goes as Group_Name and
                // Application_Admission_Fee goes as Amount.
                intent.putExtra("Type", Type);
                intent.putExtra("Group_Id",Group_Id);
                intent.putExtra("Group_Name",Groupname);
                intent.putExtra("Amount",Application_Admission_Fee);
                startActivity(intent);
                // finish removes this screen, so pressing back in Quicky_Apply1 returns to the
                // screen before this one.
                finish();
            }
        });
    }
}
