/*
 * Fills a list with one row per group, taking every value from parallel string lists that share
 * the same index. Row count comes from the id list alone, so each other list read here needs at
 * least that many entries. Inflated rows are reused through a holder kept in the view's tag. Two
 * tappable texts in each row start either Apply_Form or More_Information, passing the same seven
 * details of that row as intent extras.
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

/**
 * The adapter keeps the caller's list objects themselves, so entries the caller adds later appear
 * when the list view next asks for rows.
 */
public class Dashhboard_Adapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Row index i refers to entry i of every list below; these empty lists are always replaced by
     * the constructor's arguments.
     */
    ArrayList<String> Group_Id_List = new ArrayList<>();
    ArrayList<String> Group_Name_List = new ArrayList<>();
    ArrayList<String> Group_Lawno_List = new ArrayList<>();
    ArrayList<String> Group_chitvalue_List = new ArrayList<>();
    ArrayList<String> Group_Totalsubscriber_List = new ArrayList<>();
    ArrayList<String> Group_Duration_List = new ArrayList<>();
    ArrayList<String> Group_Grosssubscription_List = new ArrayList<>();
    ArrayList<String> Group_Admfee_List = new ArrayList<>();
    ArrayList<String> Group_Daysmonthtopay_List = new ArrayList<>();
    ArrayList<String> Group_Totalamount_List = new ArrayList<>();
    ArrayList<String> Group_Startdate_List = new ArrayList<>();
    ArrayList<String> Group_Penaltyamount_List = new ArrayList<>();
    ArrayList<String> Group_Type_List = new ArrayList<>();
    ArrayList<String> Group_Profit_Amount_List = new ArrayList<>();

    private Typeface tf;
    ViewHolder viewHolder;
    SQLiteAdapter dbhandler;
    ProgressDialog pDialog;
    Activity activity;
    String id, Type;

    public Dashhboard_Adapter(Activity activity, ArrayList<String> Group_Id_List, ArrayList<String> Group_Name_List, ArrayList<String> Group_Lawno_List, ArrayList<String> Group_chitvalue_List, ArrayList<String> Group_Totalsubscriber_List, ArrayList<String> Group_Duration_List, ArrayList<String> Group_Grosssubscription_List, ArrayList<String> Group_Admfee_List, ArrayList<String> Group_Daysmonthtopay_List, ArrayList<String> Group_Totalamount_List, ArrayList<String> Group_Startdate_List, ArrayList<String> Group_Penaltyamount_List, ArrayList<String> Group_Type_List, ArrayList<String> Group_Profit_Amount_List) {
        this.activity = activity;
        this.Group_Id_List = Group_Id_List;
        this.Group_Name_List = Group_Name_List;
        this.Group_Lawno_List = Group_Lawno_List;
        this.Group_chitvalue_List = Group_chitvalue_List;
        this.Group_Totalsubscriber_List = Group_Totalsubscriber_List;
        this.Group_Duration_List = Group_Duration_List;
        this.Group_Grosssubscription_List = Group_Grosssubscription_List;
        this.Group_Admfee_List = Group_Admfee_List;
        this.Group_Daysmonthtopay_List = Group_Daysmonthtopay_List;
        this.Group_Totalamount_List = Group_Totalamount_List;
        this.Group_Startdate_List = Group_Startdate_List;
        this.Group_Penaltyamount_List = Group_Penaltyamount_List;
        this.Group_Type_List = Group_Type_List;
        this.Group_Profit_Amount_List = Group_Profit_Amount_List;
        // Builds each row from R.layout.group_list in getView.
        layoutInflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Only the id list sets the count. With 3 ids but 2 names, row 2 fails at
        // Group_Name_List.get(2) with IndexOutOfBoundsException.
        return Group_Id_List.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position as an Integer, not the row's data, so callers of getItem get
        // back the index they passed in.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        tf = Typeface.createFromAsset(activity.getAssets(), "mangal.ttf");
        dbhandler = new SQLiteAdapter(activity);

        // Inflates and looks up the child views only when there is no recycled row; a reused row
        // brings its holder back from the tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.group_list, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Prefixing with "" turns a null entry into the text "null" instead of throwing.
        viewHolder.Txt_Group_Name.setText("" + Group_Name_List.get(position));
        viewHolder.Txt_Subscribe_Amount.setText("" + Group_Grosssubscription_List.get(position)+" Rs.");
        viewHolder.Txt_Profitamount.setText("" + Group_Profit_Amount_List.get(position)+" Rs.");

        // Case-sensitive exact match: type "DAILY" with duration "30" shows "30 Days", while
        // "MONTHLY" (or "daily") with "12" shows "12 Months". A null type entry throws
        // NullPointerException here.
        if(Group_Type_List.get(position).equals("DAILY")) {
            viewHolder.Txt_Duration.setText(Group_Duration_List.get(position)+" Days");
        }
        else {
            viewHolder.Txt_Duration.setText(Group_Duration_List.get(position)+" Months");
        }

        // The listener is set again on every bind, so a recycled row starts the activity for its
        // current position rather than the one it first showed.
        viewHolder.Txt_Apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Lists are read when the tap happens, not when the row was drawn. The extra keys
                // must match the names the started activity reads.
                Intent intent = new Intent(activity, Apply_Form.class);
                intent.putExtra("Group_Id", Group_Id_List.get(position));
                intent.putExtra("Groupname",Group_Name_List.get(position));
                intent.putExtra("Subscribe_Amount",Group_Grosssubscription_List.get(position));
                intent.putExtra("Profit_Amount",Group_Profit_Amount_List.get(position));
                intent.putExtra("Duration",Group_Duration_List.get(position));
                intent.putExtra("Application_Admission_Fee",Group_Admfee_List.get(position));
                intent.putExtra("Type",Group_Type_List.get(position));
                activity.startActivity(intent);
            }
        });


        // Sends exactly the same seven extras as the Apply action and differs only in the activity
        // it starts.
        viewHolder.Txt_More_Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, More_Information.class);
                intent.putExtra("Group_Id", Group_Id_List.get(position));
                intent.putExtra("Groupname",Group_Name_List.get(position));
                intent.putExtra("Subscribe_Amount",Group_Grosssubscription_List.get(position));
                intent.putExtra("Profit_Amount",Group_Profit_Amount_List.get(position));
                intent.putExtra("Duration",Group_Duration_List.get(position));
                intent.putExtra("Application_Admission_Fee",Group_Admfee_List.get(position));
                intent.putExtra("Type",Group_Type_List.get(position));
                activity.startActivity(intent);
            }
        });


        return view;
    }

    /**
     * Holds child views found once per inflated row, so binding a recycled row skips findViewById.
     */
    public class ViewHolder {
        TextView Txt_Duration;
        TextView Txt_Subscribe_Amount;
        TextView Txt_Subscribe_Amount1;
        TextView Txt_Profitamount;
        TextView Txt_Profitamount1;
        TextView Txt_Group_Name;
        TextView Txt_Apply;
        TextView Txt_More_Info;



        /**
         * Each lookup returns null if group_list has no view with that id, and calling setText on
         * that null field in getView would then throw.
         */
        public ViewHolder(View view) {

            Txt_Group_Name = (TextView) view.findViewById(R.id.Txt_Group_Name);
            Txt_Profitamount1 = (TextView) view.findViewById(R.id.Txt_Profitamount1);
            Txt_Profitamount = (TextView) view.findViewById(R.id.Txt_Profitamount);
            Txt_Subscribe_Amount1 = (TextView) view.findViewById(R.id.Txt_Subscribe_Amount1);
            Txt_Subscribe_Amount = (TextView) view.findViewById(R.id.Txt_Subscribe_Amount);
            Txt_Duration = (TextView) view.findViewById(R.id.Txt_Duration);

            Txt_Apply = (TextView) view.findViewById(R.id.Txt_Apply);
            Txt_More_Info = (TextView) view.findViewById(R.id.Txt_More_Info);

        }
    }

}
