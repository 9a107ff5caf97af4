/*
 * Binds each ticket from the parallel lists built by Personal_Ledger to one row that shows the
 * group name, the ticket number and a statement link. The row count comes from Group_Id_List,
 * while getView reads the name, ticket number and plan type lists at the same position, so all the
 * lists must stay the same length. Tapping the statement text opens Show_Pdf with an address
 * chosen by the row's plan type.
 */
package com.dallatra.indradhanu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Personal_Ledger_Adapter extends BaseAdapter {

    /**
     * The constructor stores the caller's list references as given, without copying them.
     */
    ArrayList<String> Group_Subscriber_Id_List,Group_Id_List,Group_Name_List,Group_Bylawno_List,Group_Chitvalue_List,Group_Totalsubscriber_List,
            Group_Duration_List,Group_Gross_Subscription_List,Group_Admfee_List,Group_Daysmonthtopay_List,Group_Totalamt_List,Group_Startdate_List,Group_Panaltyamt_List,Group_Plantype__List,Group_Profit_Amount_List,
            Group_Subscriber_Ticketno_List,Group_Subscribe_Date_List;
    Activity activity;
    private Typeface tf;
    String id,Type;
    ProgressDialog pDialog;
    SQLiteAdapter dbhandler;
    private LayoutInflater layoutInflater;
    ViewHolder viewHolder;


    public Personal_Ledger_Adapter(Activity activity, ArrayList<String> Group_Subscriber_Id_List, ArrayList<String> Group_Id_List, ArrayList<String> Group_Name_List, ArrayList<String> Group_Bylawno_List, ArrayList<String> Group_Chitvalue_List, ArrayList<String> Group_Totalsubscriber_List, ArrayList<String> Group_Duration_List, ArrayList<String> Group_Gross_Subscription_List, ArrayList<String> Group_Admfee_List, ArrayList<String> Group_Daysmonthtopay_List, ArrayList<String> Group_Totalamt_List, ArrayList<String> Group_Startdate_List, ArrayList<String> Group_Panaltyamt_List, ArrayList<String> Group_Plantype__List,ArrayList<String> Group_Profit_Amount_List,ArrayList<String> Group_Subscriber_Ticketno_List,ArrayList<String> Group_Subscribe_Date_List) {
        this.activity = activity;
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

        layoutInflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public class ViewHolder {
        TextView Txt_Group_Name,Txt_Ticket_No,Txt_Statement;

        public ViewHolder(View view){
            Txt_Group_Name = (TextView) view.findViewById(R.id.Txt_Group_Name);
            Txt_Ticket_No = (TextView) view.findViewById(R.id.Txt_Ticket_No);
            Txt_Statement = (TextView) view.findViewById(R.id.Txt_Statement);

        }
    }
    @Override
    public int getCount() {
        // The row count is taken from Group_Id_List alone; a position past the end of any other
        // list read in getView would throw.
        return Group_Id_List.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both return the position itself rather than row data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        tf = Typeface.createFromAsset(activity.getAssets(), "mangal.ttf");
        dbhandler = new SQLiteAdapter(activity);

        // New rows inflate the layout and attach a new holder in the view tag. Recycled rows reuse
        // the holder from the tag, which avoids repeated view lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.personal_ledger, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The name gets a " - " suffix so that it reads as one phrase with the ticket number, for
        // example "Gold - 12".
        viewHolder.Txt_Group_Name.setText(Group_Name_List.get(position) + " - ");
        viewHolder.Txt_Ticket_No.setText(Group_Subscriber_Ticketno_List.get(position));

        // The listener is set again on every bind, replacing the one from the view's earlier
        // position, so the captured position always matches the row on screen.
        viewHolder.Txt_Statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Ticket_No = Group_Subscriber_Ticketno_List.get(position);

                // Daily and monthly plans have separate statement PDFs
                Intent in = new Intent(activity, Show_Pdf.class);
                // Only an exact, case-sensitive "DAILY" picks the daily statement address; every
                // other plan type, including "MONTHLY", gets the monthly one. The ticket number is
                // appended to the address as it stands.
                if (Group_Plantype__List.get(position).equals("DAILY")) {
                    in.putExtra("PDF_Path", "https://ledger.example/MakePdf/statement_using_ticket_no_pdf.php?ticketNo=" + Ticket_No);
                }else{
                    in.putExtra("PDF_Path", "https://ledger.example/MakePdf/statement_using_ticket_no_pdf_monthly.php?ticketNo=" + Ticket_No);
                }
                activity.startActivity(in);
            }
        });

        return convertView;
    }
}
