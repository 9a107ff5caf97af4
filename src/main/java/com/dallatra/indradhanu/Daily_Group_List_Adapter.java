/*
 * Renders each group collected by Daily_Group_List as a row showing its name, gross subscription,
 * profit amount and duration. Tapping a row starts Apply_Form or More_Information for it. The
 * adapter keeps the activity's fourteen parallel lists and reads entry position from each, so
 * every list must be at least as long as Group_Id_List, which sets the row count. getView reuses
 * recycled row views through ViewHolder and rebinds text and click listeners on every call.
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

public class Daily_Group_List_Adapter extends BaseAdapter {
    Activity activity;
    ArrayList<String> Group_Id_List = new ArrayList<String>();
    ArrayList<String> Group_Name_List = new ArrayList<String>();
    ArrayList<String> Group_Lawno_List = new ArrayList<String>();
    ArrayList<String> Group_chitvalue_List = new ArrayList<String>();
    ArrayList<String> Group_Totalsubscriber_List = new ArrayList<String>();
    ArrayList<String> Group_Duration_List = new ArrayList<String>();
    ArrayList<String> Group_Grosssubscription_List = new ArrayList<String>();
    ArrayList<String> Group_Admfee_List = new ArrayList<String>();
    ArrayList<String> Group_Daysmonthtopay_List = new ArrayList<String>();
    ArrayList<String> Group_Totalamount_List = new ArrayList<String>();
    ArrayList<String> Group_Startdate_List = new ArrayList<String>();
    ArrayList<String> Group_Penaltyamount_List = new ArrayList<String>();
    ArrayList<String> Group_Type_List = new ArrayList<String>();
    ArrayList<String> Group_Profit_Amount_List = new ArrayList<String>();

    ProgressDialog pDialog;
    private LayoutInflater layoutInflater;
    /**
     * Type is the screen's plan type; it picks the duration unit and is the "Type" extra for the
     * apply screen.
     */
    String id, Type;
    private Typeface tf;
    SQLiteAdapter dbhandler;
    ViewHolder viewHolder;

    public Daily_Group_List_Adapter(Activity activity, ArrayList<String> Group_Id_List,
                                    ArrayList<String> Group_Name_List, ArrayList<String> Group_Lawno_List,
                                    ArrayList<String> Group_chitvalue_List,
                                    ArrayList<String> Group_Totalsubscriber_List,
                                    ArrayList<String> Group_Duration_List,
                                    ArrayList<String> Group_Grosssubscription_List,
                                    ArrayList<String> Group_Admfee_List,
                                    ArrayList<String> Group_Daysmonthtopay_List,
                                    ArrayList<String> Group_Totalamount_List,
                                    ArrayList<String> Group_Startdate_List,
                                    ArrayList<String> Group_Penaltyamount_List,
                                    ArrayList<String> Group_Type_List, String Type,
                                    ArrayList<String> Group_Profit_Amount_List) {
        this.activity = activity;
        // The lists are stored by reference, not copied, so the rows read exactly the lists the
        // activity filled.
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
        this.Type = Type;
        this.Group_Profit_Amount_List = Group_Profit_Amount_List;
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Row count comes from the id list alone; for example, 3 ids give positions 0 to 2, and
        // each of those is read from every list.
        return Group_Id_List.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not group data; code that needs a group's
        // values must index the lists.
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
        // A recycled row already carries its ViewHolder in its tag, so inflation and view lookups
        // happen only for new rows.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.group_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with "" turns the value into a String, and amounts get a " Rs." suffix.
        viewHolder.Txt_Group_Name.setText("" + Group_Name_List.get(position));
        viewHolder.Txt_Subscribe_Amount.setText("" + Group_Grosssubscription_List.get(position) + " Rs.");
        viewHolder.Txt_Profitamount.setText("" + Group_Profit_Amount_List.get(position) + " Rs.");
        // The unit follows the screen's Type, not the row's own type; for example, DAILY with
        // duration "30" shows "30 Days". Rows already match the screen's Type because of the
        // activity's filter.
        if (Type.equals("DAILY")) {
            viewHolder.Txt_Duration.setText("" + Group_Duration_List.get(position) + " Days");
        } else {
            viewHolder.Txt_Duration.setText("" + Group_Duration_List.get(position) + " Months");
        }

        // Listeners are set again on every call because a recycled view may still hold a listener
        // for another position; each one captures the final position of this call.
        viewHolder.Txt_Apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Apply_Form.class);
                intent.putExtra("Group_Id", Group_Id_List.get(position));
                intent.putExtra("Groupname", Group_Name_List.get(position));
                intent.putExtra("Subscribe_Amount", Group_Grosssubscription_List.get(position));
                intent.putExtra("Profit_Amount", Group_Profit_Amount_List.get(position));
                intent.putExtra("Duration", Group_Duration_List.get(position));
                intent.putExtra("Application_Admission_Fee", Group_Admfee_List.get(position));
                // Apply passes the screen's Type, while the two More_Information launches below
                // pass the row's planType_name; the activity's filter makes these equal.
                intent.putExtra("Type", Type);
                activity.startActivity(intent);
            }
        });
// More_Information

        viewHolder.Txt_More_Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, More_Information.class);
                intent.putExtra("Group_Id", Group_Id_List.get(position));
                intent.putExtra("Groupname", Group_Name_List.get(position));
                intent.putExtra("Subscribe_Amount", Group_Grosssubscription_List.get(position));
                intent.putExtra("Profit_Amount", Group_Profit_Amount_List.get(position));
                intent.putExtra("Duration", Group_Duration_List.get(position));
                intent.putExtra("Application_Admission_Fee", Group_Admfee_List.get(position));
                intent.putExtra("Type", Group_Type_List.get(position));
                activity.startActivity(intent);
            }
        });
        // Tapping anywhere on the row does the same as More Info, with identical extras.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, More_Information.class);
                intent.putExtra("Group_Id", Group_Id_List.get(position));
                intent.putExtra("Groupname", Group_Name_List.get(position));
                intent.putExtra("Subscribe_Amount", Group_Grosssubscription_List.get(position));
                intent.putExtra("Profit_Amount", Group_Profit_Amount_List.get(position));
                intent.putExtra("Duration", Group_Duration_List.get(position));
                intent.putExtra("Application_Admission_Fee", Group_Admfee_List.get(position));
                intent.putExtra("Type", Group_Type_List.get(position));
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's TextViews, looked up once per inflated view and reached later through the
     * view's tag.
     */
    public class ViewHolder {
        TextView Txt_Group_Name, Txt_Profitamount1, Txt_Profitamount, Txt_Subscribe_Amount1, Txt_Subscribe_Amount, Txt_Duration, Txt_Apply, Txt_More_Info;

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
