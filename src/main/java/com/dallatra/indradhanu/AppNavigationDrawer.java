/*
 * Navigation drawer fragment: it shows a greeting and phone number for the stored user and a fixed
 * menu of twelve entries, and it starts the screen for whichever entry is tapped. onCreateView
 * reads the user from the local SQLite store, builds the menu from getData and registers itself as
 * the adapter's click listener. The host must call setUp to attach the DrawerLayout and toolbar,
 * because itemClicked and openDrawer both use the layout that setUp stores. The menu order in
 * getData and the case numbers in itemClicked must stay aligned.
 */
package com.dallatra.indradhanu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AppNavigationDrawer extends Fragment implements RecyclerViewAdapter.ClickListener {

    private RecyclerView drawerListView;
    private View containerView;
    DrawerLayout mDrawerLayout;
    String strname = "";
    TextView txtDrawerName,Txt_No;
    SQLiteAdapter dbhelper;
    private ProgressDialog pDialog;
    private ActionBarDrawerToggle mDrawerToggle;
    TextView textDrawerView;
    private Context activity;
    private Typeface tf;
    RecyclerViewAdapter adapter;
    String contactno,Setting_Id,Status;
    String USerTYPE;
    int total1,total2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("##", "## In App");
        View layout = inflater.inflate(R.layout.fragment_app_navigation_drawer, container, false);
        tf = Typeface.createFromAsset(getActivity().getAssets(), "mangal.ttf");
        drawerListView = (RecyclerView) layout.findViewById(R.id.drawerListView);
        textDrawerView = (TextView) layout.findViewById(R.id.textDrawerView);
        Txt_No = (TextView) layout.findViewById(R.id.Txt_No);
        dbhelper = new SQLiteAdapter(getActivity());
        dbhelper.openToRead();
        // If several users are stored, the loop keeps the name and number of the last one.
        ArrayList<User> userlist=dbhelper.retrieveAllUser();
        for (int index=0; index<userlist.size(); index++)
        {
            strname = userlist.get(index).getName();
            contactno = userlist.get(index).getMobile_No();
        }
        dbhelper.close();
        // Skips the greeting when the name is null, empty or the literal text "null".
        if (!(strname == null || strname.isEmpty()) &&! strname.equals("null")) {
            // For example, "Ab Cd" gives index 2 and the first name "Ab".
            int index = strname.indexOf(" ");
            // first word of the name, or the whole name if it has no space
            String First_Name = index >= 0 ? strname.substring(0, index) : strname;
            textDrawerView.setText("Welcome :-  " +First_Name);
        }
        Txt_No.setText(""+contactno);
        // The fragment is registered as the click target, so itemClicked receives the tapped row's
        // position.
        adapter = new RecyclerViewAdapter(getActivity(), getData());
        adapter.setClickListener(this);
        drawerListView.setAdapter(adapter);
        drawerListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return layout;
    }

    public List<DrawerListItem> getData() {

        // Icons and labels are paired by index, and the loop stops at the shorter array, so an
        // extra entry in one array is dropped. Both arrays hold twelve items now, and index i
        // becomes position i in itemClicked.
        int[] icon = {R.drawable.profile1, R.drawable.profile1,R.drawable.daily,R.drawable.monthly,R.drawable.c, R.drawable.d, R.drawable.trans, R.drawable.f, R.drawable.msg, R.drawable.notification, R.drawable.terms, R.drawable.logout};
        String[] nameList = {"Profile", "About Us","Daily Group","Monthly Group ","Personal Ledger","My Token", "Pay Online", "Quick Apply", "Message", "Notification", "Terms And Conditions", "Logout"};
        List<DrawerListItem> dataList = new ArrayList<>();
        // preparing list data
        for (int i = 0; i < icon.length && i < nameList.length; i++) {

            DrawerListItem drawerListItem = new DrawerListItem();
            drawerListItem.iconId = icon[i];
            drawerListItem.name = nameList[i];
            dataList.add(drawerListItem);

        }
        return dataList;
    }

    /**
     * Must run after the fragment is in the activity. It looks up the container view by id and
     * stores the DrawerLayout that itemClicked and openDrawer depend on.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        // The toggle is registered as the drawer listener, so the toolbar icon follows the
        // drawer's open and close state.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is posted to the layout's message queue, so it runs after the current setup
        // has finished.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

    }

    @Override
    public void itemClicked(View view, int position) {

        // Positions follow the order in getData, so adding or moving a menu item needs the
        // matching case here.
        switch (position) {

            case 0:{
                Intent intent = new Intent(getActivity(), Apply_Group_Information.class);
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                break;
            }
            case 1: {
                Intent intent = new Intent(getActivity(), About_Us.class);
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                break;
            }
            case 2: {
                Intent intent = new Intent(getActivity(),Daily_Group_List.class);
                // The daily and monthly entries open the same list screen and differ only in the
                // "Type" extra.
                intent.putExtra("Type", "DAILY");
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                break;
            }
            case 3: {
                Intent intent = new Intent(getActivity(),Daily_Group_List.class);
                intent.putExtra("Type", "MONTHLY");
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                break;
            }
            case 4: {
                Intent intent = new Intent(getActivity(), Personal_Ledger.class);
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                break;
            }
            case 5: {
                Intent intent = new Intent(getActivity(), My_Token.class);
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                break;
            }
            case 6: {
                Intent intent = new Intent(getActivity(), Pay_Online.class);
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                break;
            }
            case 7: {
                Intent intent = new Intent(getActivity(), Quicky_Apply.class);
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                break;
            }
            case 8: {
                Intent intent = new Intent(getActivity(), Message_List.class);
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                break;
            }
            case 9: {
                Intent intent = new Intent(getActivity(), Notification_List.class);
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                break;
            }


            case 10: {
                Intent intent = new Intent(getActivity(),Terms_And_Condition.class);
                startActivity(intent);
                mDrawerLayout.closeDrawers();
                break;
            }
            case 11: {
                // Logout deletes the stored user through the same helper opened in onCreateView.
                // It then starts MainActivity and finishes the host activity, so that activity is
                // not left on the back stack.
                dbhelper.openToWrite();
                dbhelper.deleteUser();
                dbhelper.close();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
                mDrawerLayout.closeDrawers();
                break;
            }

        }


    }
    public void openDrawer(int left) {
        // The argument is ignored, and the drawer always opens from the left edge.
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }
}
