/*
 * List adapter that shows one row per message, pairing a text and a date taken from parallel lists
 * at the same position. The row count is the size of Message_Id_List, so the name and date lists
 * must be at least that long or getView throws. Rows are inflated from R.layout.message only when
 * none is recycled, and are then reused through a ViewHolder kept in the view's tag.
 */
package com.dallatra.indradhanu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Message_Adapter extends BaseAdapter
{
    Activity activity;
    ViewHolder viewHolder;
    ArrayList<String> Message_Id_List = new ArrayList<String>();
    ArrayList<String> Message_Name_List = new ArrayList<String>();
    ArrayList<String> Message_Date_List = new ArrayList<String>();
    private LayoutInflater layoutInflater;
    ProgressDialog pDialog;
    SQLiteAdapter dbhandler;
    String Type,id;
    private Typeface tf;

    public Message_Adapter(Activity parentActivity,
                           ArrayList<String> Message_Id_List,
                           ArrayList<String> Message_Name_List,
                           ArrayList<String> Message_Date_List

    )
    {
        this.activity = parentActivity;
        this.Message_Id_List = Message_Id_List;
        this.Message_Name_List = Message_Name_List;
        this.Message_Date_List = Message_Date_List;
        this.layoutInflater = (LayoutInflater) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

    }

    @Override
    public int getCount()
    {
        return Message_Id_List.size();
    }

    @Override
    public Object getItem(int position)
    {
        // getItem and getItemId both return the position itself rather than list data, so callers
        // get an index, e.g. 3 for the fourth row.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        tf = Typeface.createFromAsset(activity.getAssets(), "mangal.ttf");
        dbhandler = new SQLiteAdapter(activity);
        // A null convertView means no recycled row is available, so one is inflated and its
        // ViewHolder stored in the tag. Otherwise the stored holder is reused, which avoids
        // repeating the findViewById lookups.
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.message, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
            {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.Txt_Message.setText("" + Message_Name_List.get(position) );
        viewHolder.Txt_Message.setTypeface(tf);

        viewHolder.Txt_Date.setText("" + Message_Date_List.get(position));
        viewHolder.Txt_Date.setTypeface(tf);

        return convertView;
    }

/**
 * Holds a row's two TextViews, looked up once when the row is inflated.
 */
public class ViewHolder {

    TextView Txt_Message, Txt_Date;

    public ViewHolder(View view) {

        this.Txt_Message = (TextView) view.findViewById(R.id.Txt_Message);
        this.Txt_Date = (TextView) view.findViewById(R.id.Txt_Date);
    }

}
}
