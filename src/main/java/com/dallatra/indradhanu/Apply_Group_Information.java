/*
 * Hosts a two-tab pager (Basic Info and Document) and a menu strip of navigation links. Tab taps
 * and page swipes are kept in step through two listeners, one in each direction. The menu links
 * open message, group list, joined group and home screens. Some of these links finish this screen
 * and others leave it on the back stack.
 */
package com.dallatra.indradhanu;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Apply_Group_Information extends AppCompatActivity {

    private Typeface tf;
    LinearLayout Linear_show_Menu;
    LinearLayout Linear_Message,Linear_Profile;

    TabLayout tabLayout;
    ImageView Img_Menu;

    LinearLayout Linear_Daily_Group,Linear_Monthly_Group,Linear_Joined_Group,Linear_Transaction;
    TextView Txt_Daily_Group,Txt_Monthly_Group,Txt_Joined_Group,Txt_Profile,Txt_Transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply__group__information);


        tf = Typeface.createFromAsset(getAssets(), "mangal.ttf");

        tabLayout = (TabLayout)findViewById(R.id.tab_layout);

        Linear_show_Menu = (LinearLayout)findViewById(R.id.Linear_show_Menu);
        // The menu strip is made visible at startup, whatever visibility the layout sets for it.
        Linear_show_Menu.setVisibility(View.VISIBLE);

        Linear_Message = (LinearLayout)findViewById(R.id.Linear_Message) ;
        Linear_Message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(Apply_Group_Information.this, Message_List.class);
                startActivity(in);

            }
        });

        Linear_Profile = (LinearLayout)findViewById(R.id.Linear_Profile) ;
        Linear_Profile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Profile starts a new instance of this same activity on top of the current one.
                // The current one is not finished.
                Intent in = new Intent(Apply_Group_Information.this, Apply_Group_Information.class);
                startActivity(in);

            }
        });

        Txt_Daily_Group = (TextView)findViewById(R.id.Txt_Daily_Group);
        Txt_Monthly_Group = (TextView)findViewById(R.id.Txt_Monthly_Group);
        Txt_Joined_Group = (TextView)findViewById(R.id.Txt_Joined_Group);
        Txt_Transaction = (TextView)findViewById(R.id.Txt_Transaction);

        Linear_Daily_Group = (LinearLayout)findViewById(R.id.Linear_Daily_Group);
        Linear_Monthly_Group = (LinearLayout)findViewById(R.id.Linear_Monthly_Group);
        Linear_Joined_Group = (LinearLayout)findViewById(R.id.Linear_Joined_Group);
        Linear_Transaction = (LinearLayout)findViewById(R.id.Linear_Transaction);

        Linear_Daily_Group.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Daily and Monthly both open Daily_Group_List, differing only in the Type extra,
                // and both finish this screen.
                Intent intent = new Intent(Apply_Group_Information.this, Daily_Group_List.class);
                intent.putExtra("Type", "DAILY");
                startActivity(intent);
                finish();

            }
        });

        Linear_Monthly_Group.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Apply_Group_Information.this, Daily_Group_List.class);
                intent.putExtra("Type", "MONTHLY");
                startActivity(intent);
                finish();

            }
        });

        Linear_Joined_Group.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Joined_Group always receives Type "MONTHLY", and this screen stays on the back
                // stack underneath it.
                Intent intent = new Intent(Apply_Group_Information.this, Joined_Group.class);
                intent.putExtra("Type", "MONTHLY");
                startActivity(intent);

            }
        });

        TextView Txt_Home = (TextView)findViewById(R.id.Txt_Home);
        Txt_Home.setTypeface(tf);
        LinearLayout Linear_Home = (LinearLayout)findViewById(R.id.Linear_Home);
        Linear_Home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Going home finishes this screen, so back from home does not return here.
                Intent intent = new Intent(Apply_Group_Information.this, Home_Activity.class);
                startActivity(intent);
                finish();
            }
        });


        //Adding the tabs using addTab() method
        tabLayout.addTab(tabLayout.newTab().setText("Basic Info"));
        // These two tabs fix the count passed to the adapter below, so the pager has exactly pages
        // 0 and 1.
        tabLayout.addTab(tabLayout.newTab().setText("Document"));

        // GRAVITY_FILL spreads the two tabs across the full width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        //Initializing viewPager
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

        //Creating our pager adapter
        Apply_Group_Information_Adapter adapter = new Apply_Group_Information_Adapter(getSupportFragmentManager(), tabLayout.getTabCount());

        //Adding adapter to pager
        viewPager.setAdapter(adapter);

        //Keeping tabs and pages in sync
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Selecting a tab moves the pager to the matching page. Together with the page-change
        // listener, this keeps tabs and pages in sync both ways. Unselect and reselect do nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
