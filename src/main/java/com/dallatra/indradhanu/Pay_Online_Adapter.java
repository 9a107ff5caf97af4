/*
 * Binds the parallel lists built by Pay_Online to ListView rows, each showing a group name and
 * ticket number, with a tappable view that opens Pay_Now for that ticket. The constructor stores
 * references to the caller's lists, not copies, so the rows show whatever those lists hold.
 * getCount takes its size from Group_Id_List, so every list read in getView must be at least that
 * long. getView reuses recycled rows through a ViewHolder kept in each view's tag.
 */
package com.dallatra.indradhanu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Pay_Online_Adapter extends BaseAdapter {

    Activity activity;
    private LayoutInflater layoutInflater;
    private Typeface tf;
    ViewHolder viewHolder;
    SQLiteAdapter dbhandler;
    ProgressDialog pDialog;
    String id, Type;

    ArrayList<String> Group_Subscriber_Id_List;
    ArrayList<String> Group_Id_List;
    ArrayList<String> Group_Name_List;
    ArrayList<String> Group_Bylawno_List;
    ArrayList<String> Group_Chitvalue_List;
    ArrayList<String> Group_Totalsubscriber_List;
    ArrayList<String> Group_Duration_List;
    ArrayList<String> Group_Gross_Subscription_List;
    ArrayList<String> Group_Admfee_List;
    ArrayList<String> Group_Daysmonthtopay_List;
    ArrayList<String> Group_Totalamt_List;
    ArrayList<String> Group_Startdate_List;
    ArrayList<String> Group_Panaltyamt_List;
    ArrayList<String> Group_Plantype__List;
    ArrayList<String> Group_Profit_Amount_List;
    ArrayList<String> Group_Subscriber_Ticketno_List;
    ArrayList<String> Group_Subscribe_Date_List;

    public Pay_Online_Adapter(Activity a,
                              ArrayList<String> Group_Subscriber_Id_List,
                              ArrayList<String> Group_Id_List,
                              ArrayList<String> Group_Name_List,
                              ArrayList<String> Group_Bylawno_List,
                              ArrayList<String> Group_Chitvalue_List,
                              ArrayList<String> Group_Totalsubscriber_List,
                              ArrayList<String> Group_Duration_List,
                              ArrayList<String> Group_Gross_Subscription_List,
                              ArrayList<String> Group_Admfee_List,
                              ArrayList<String> Group_Daysmonthtopay_List,
                              ArrayList<String> Group_Totalamt_List,
                              ArrayList<String> Group_Startdate_List,
                              ArrayList<String> Group_Panaltyamt_List,
                              ArrayList<String> Group_Plantype__List,
                              ArrayList<String> Group_Profit_Amount_List,
                              ArrayList<String> Group_Subscriber_Ticketno_List,
                              ArrayList<String> Group_Subscribe_Date_List) {
        activity = a;
        this.Group_Subscriber_Id_List = Group_Subscriber_Id_List;
        this.Group_Id_List = Group_Id_List;
        this.Group_Name_List = Group_Name_List;
        this.Group_Bylawno_List = Group_Bylawno_List;
        this.Group_Chitvalue_List = Group_Chitvalue_List;
        this.Group_Totalsubscriber_List = Group_Totalsubscriber_List;
        this.Group_Duration_List = Group_Duration_List;
        this.Group_Gross_Subscription_List = Group_Gross_Subscription_List;
        this.Group_Admfee_List = Group_Admfee_List;
        this.Group_Daysmonthtopay_List = Group_Daysmonthtopay_List;
        this.Group_Totalamt_List = Group_Totalamt_List;
        this.Group_Startdate_List = Group_Startdate_List;
        this.Group_Panaltyamt_List = Group_Panaltyamt_List;
        this.Group_Plantype__List = Group_Plantype__List;
        this.Group_Profit_Amount_List = Group_Profit_Amount_List;
        this.Group_Subscriber_Ticketno_List = Group_Subscriber_Ticketno_List;
        this.Group_Subscribe_Date_List = Group_Subscribe_Date_List;

        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // The row count comes from Group_Id_List, while getView reads the name, ticket and plan
        // type lists at the same position; Pay_Online fills all of them in step.
        return Group_Id_List.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the position itself rather than row data, so code wanting a row's values
        // must index the lists directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        tf = Typeface.createFromAsset(activity.getAssets(), "mangal.ttf");
        dbhandler = new SQLiteAdapter(activity);
        // A null view means a new row must be inflated; otherwise the tag already holds the holder
        // made at inflate time, which avoids repeated findViewById lookups.
        if (view == null) {

            view = layoutInflater.inflate(R.layout.pay_online, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The name is followed by " - " ahead of the ticket number view, e.g. a group named "Gold"
        // shows as "Gold - ".
        viewHolder.Txt_Group_Name.setText(Group_Name_List.get(position)+" - ");
        viewHolder.Txt_Ticket_No.setText(Group_Subscriber_Ticketno_List.get(position));

        // A new listener is set on every bind, replacing the one left from the recycled row's
        // earlier position, so the captured position always matches the data shown.
        viewHolder.Txt_Statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plan type and ticket number are read from the shared lists when the click
                // happens and passed as the "Type" and "Ticket_Number" extras.
                String Type = Group_Plantype__List.get(position);
                String Ticket_Number = Group_Subscriber_Ticketno_List.get(position);

                Intent intent = new Intent(activity,
                        Pay_Now.class);
                intent.putExtra("Ticket_Number", Ticket_Number);
                intent.putExtra("Type", Type);
                // Unlike the navigation tiles in Pay_Online, this does not finish the host
                // activity, so back returns to the list.
                activity.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Caches the three TextViews of one pay_online row so a recycled row can be rebound without
     * looking them up again.
     */
    public class ViewHolder {

        TextView Txt_Group_Name, Txt_Ticket_No,Txt_Statement;


        public ViewHolder(View view) {
            Txt_Group_Name = (TextView) view.findViewById(R.id.Txt_Group_Name);
            Txt_Ticket_No = (TextView) view.findViewById(R.id.Txt_Ticket_No);
            Txt_Statement = (TextView) view.findViewById(R.id.Txt_Statement);


        }
    }


}
