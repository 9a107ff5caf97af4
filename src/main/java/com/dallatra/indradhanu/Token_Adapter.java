/*
 * Backs a list of a subscriber's group tickets. Seventeen parallel string lists, one per
 * attribute, are indexed by the same row position, and getView fills a token row from them. Each
 * row has three actions: pay now opens Pay_Now with the ticket number and plan type; more info
 * opens More_Information with the group's details; statement opens Show_Pdf with a statement
 * address chosen by plan type. getCount uses only the size of Group_Id_List, so every list read in
 * getView must be at least that long.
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

public class Token_Adapter extends BaseAdapter {
    ViewHolder viewHolder;
    Activity activity;
    /**
     * Parallel lists: element i of each describes the same ticket. They are held by reference from
     * the constructor, so later changes the caller makes to them show up on the next getView.
     */
    ArrayList<String> Group_Subscriber_Id_List, Group_Id_List,Group_Name_List,Group_Bylawno_List,Group_Chitvalue_List,Group_Totalsubscriber_List,Group_Duration_List,
            Group_Gross_Subscription_List,Group_Admfee_List,Group_Daysmonthtopay_List,Group_Totalamt_List,Group_Startdate_List,Group_Panaltyamt_List,
            Group_Plantype__List,Group_Profit_Amount_List, Group_Subscriber_Ticketno_List, Group_Subscribe_Date_List;
    private LayoutInflater layoutInflater;
    private Typeface tf;
    String Ticket_No;
    String id;
    ProgressDialog pDialog;
    SQLiteAdapter dbhandler;
    String Type;


    /**
     * The argument order must match the field order exactly; every parameter is ArrayList<String>,
     * so the compiler cannot catch two lists passed in swapped positions.
     */
    public Token_Adapter(Activity activity, ArrayList<String> group_Subscriber_Id_List, ArrayList<String> group_Id_List, ArrayList<String> group_Name_List, ArrayList<String> group_Bylawno_List, ArrayList<String> group_Chitvalue_List, ArrayList<String> group_Totalsubscriber_List, ArrayList<String> group_Duration_List, ArrayList<String> group_Gross_Subscription_List, ArrayList<String> group_Admfee_List, ArrayList<String> group_Daysmonthtopay_List, ArrayList<String> group_Totalamt_List, ArrayList<String> group_Startdate_List, ArrayList<String> group_Panaltyamt_List, ArrayList<String> group_Plantype__List, ArrayList<String> group_Profit_Amount_List, ArrayList<String> group_Subscriber_Ticketno_List, ArrayList<String> group_Subscribe_Date_List) {
        this.activity = activity;
        Group_Subscriber_Id_List = group_Subscriber_Id_List;
        Group_Id_List = group_Id_List;
        Group_Name_List = group_Name_List;
        Group_Bylawno_List = group_Bylawno_List;
        Group_Chitvalue_List = group_Chitvalue_List;
        Group_Totalsubscriber_List = group_Totalsubscriber_List;
        Group_Duration_List = group_Duration_List;
        Group_Gross_Subscription_List = group_Gross_Subscription_List;
        Group_Admfee_List = group_Admfee_List;
        Group_Daysmonthtopay_List = group_Daysmonthtopay_List;
        Group_Totalamt_List = group_Totalamt_List;
        Group_Startdate_List = group_Startdate_List;
        Group_Panaltyamt_List = group_Panaltyamt_List;
        Group_Plantype__List = group_Plantype__List;
        Group_Profit_Amount_List = group_Profit_Amount_List;
        Group_Subscriber_Ticketno_List = group_Subscriber_Ticketno_List;
        Group_Subscribe_Date_List = group_Subscribe_Date_List;
        layoutInflater = (LayoutInflater) activity.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count comes from Group_Id_List alone; a shorter companion list would throw
        // IndexOutOfBoundsException in getView.
        return Group_Id_List.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than row data, so callers of getItem must index the
        // lists themselves to get a ticket's values.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        tf = Typeface.createFromAsset(activity.getAssets(), "mangal.ttf");
        dbhandler=new SQLiteAdapter(activity);
        // View recycling: a token row is inflated and its holder stored in the tag only when no
        // recycled view is given. Otherwise the stored holder is reused, so each field below must
        // be set on every call to overwrite the previous row's values.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.token, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.Txt_Group_Name.setText(""+Group_Name_List.get(position));
        viewHolder.Txt_Subscribe_Amount.setText(Group_Gross_Subscription_List.get(position)+" Rs.");
        // The Txt_Profitamount view is filled with the ticket number, not with the profit amount.
        viewHolder.Txt_Profitamount.setText(Group_Subscriber_Ticketno_List.get(position));
        // Plan type decides the unit. For example, a duration of 30 shows as "30 Days" for DAILY,
        // and as "30 Months" for any other value, including MONTHLY.
        if(Group_Plantype__List.get(position).equals("DAILY"))
        {
            viewHolder.Txt_Duration.setText(Group_Duration_List.get(position)+" Days");
        }
        else
        {
            viewHolder.Txt_Duration.setText(Group_Duration_List.get(position)+" Months");
        }


        // Listeners are replaced on every bind and capture the final position parameter, so a
        // recycled row always acts on the ticket it currently shows.
        viewHolder.Txt_Paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             String Type=   Group_Plantype__List.get(position);
                String Ticket_Number=Group_Subscriber_Ticketno_List.get(position);
                Intent intent=new Intent(activity,Pay_Now.class);
                intent.putExtra("Ticket_Number",Ticket_Number);
                intent.putExtra("Type",Type);
                activity.startActivity(intent);
            }
        });
        viewHolder.Txt_More_Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the group-level fields under the extra keys More_Information reads; the
                // ticket number is not included in this intent.
                Intent intent=new Intent(activity,More_Information.class);
                intent.putExtra("Group_Id",Group_Id_List.get(position));
                intent.putExtra("Groupname",Group_Name_List.get(position));
                intent.putExtra("Subscribe_Amount",Group_Gross_Subscription_List.get(position));
                intent.putExtra("Profit_Amount",Group_Profit_Amount_List.get(position));
                intent.putExtra("Duration",Group_Duration_List.get(position));
                intent.putExtra("Application_Admission_Fee",Group_Admfee_List.get(position));
                intent.putExtra("Type",Group_Plantype__List.get(position));
                activity.startActivity(intent);
            }
        });
        viewHolder.Txt_Statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Ticket_Number=Group_Subscriber_Ticketno_List.get(position);
                Intent intent=new Intent(activity,Show_Pdf.class);
                // Plan type picks the statement endpoint. For a DAILY ticket T1 the address ends
                // statement_using_ticket_no_pdf.php?ticketNo=T1; any other plan type uses the
                // _monthly variant. Show_Pdf encodes the whole address before embedding it.
                if(Group_Plantype__List.get(position).equals("DAILY")) {
                    intent.putExtra("PDF_Path", "https://server.example/MakePdf/statement_using_ticket_no_pdf.php?ticketNo="+Ticket_Number);
                }
                else
                {
                    intent.putExtra("PDF_Path", "https://server.example/MakePdf/statement_using_ticket_no_pdf_monthly.php?ticketNo="+Ticket_Number);
                }
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Caches the row's TextViews so findViewById runs once per inflated row rather than on every
     * bind. The views ending in 1 are looked up but never written in getView, so they keep their
     * layout text.
     */
    public class ViewHolder
    {
        TextView Txt_Group_Name,Txt_Profitamount1, Txt_Profitamount,Txt_Subscribe_Amount1,Txt_Subscribe_Amount,Txt_Duration,Txt_Paynow,Txt_More_Info,Txt_Statement;
        public ViewHolder(View view)
        {
            Txt_Group_Name =(TextView)view.findViewById(R.id.Txt_Group_Name);
            Txt_Profitamount1 =(TextView)view.findViewById(R.id.Txt_Profitamount1);
            Txt_Profitamount =(TextView)view.findViewById(R.id.Txt_Profitamount);
            Txt_Subscribe_Amount1 =(TextView)view.findViewById(R.id.Txt_Subscribe_Amount1);
            Txt_Subscribe_Amount =(TextView)view.findViewById(R.id.Txt_Subscribe_Amount);
            Txt_Duration =(TextView)view.findViewById(R.id.Txt_Duration);
            Txt_Paynow =(TextView)view.findViewById(R.id.Txt_Paynow);
            Txt_More_Info =(TextView)view.findViewById(R.id.Txt_More_Info);
            Txt_Statement =(TextView)view.findViewById(R.id.Txt_Statement);
        }
    }
}
