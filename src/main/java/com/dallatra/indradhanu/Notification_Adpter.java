/*
 * Adapts three parallel string lists to list rows, each showing a message text and its date in the
 * mangal.ttf font. Row views are reused through a holder kept in the view's tag.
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

public class Notification_Adpter extends BaseAdapter {
    LayoutInflater layoutInflater;
    ViewHolder viewHolder;
    SQLiteAdapter dbhandler;
    Activity activity;
    private Typeface tf;
    String id,Type;
    ProgressDialog pDialog;
    ArrayList<String> Message_Id_List = new ArrayList<>();
    ArrayList<String> Message_Name_List = new ArrayList<>();

    ArrayList<String> Message_Date_List = new ArrayList<>();

    /**
     * The lists are kept by reference, so entries the caller adds later are visible here once the
     * view refreshes.
     */
    public Notification_Adpter(Activity context,ArrayList<String> Message_Id_List,ArrayList<String> Message_Name_List,ArrayList<String> Message_Date_List)
    {
        activity = context;

        this.Message_Id_List = Message_Id_List;
        this.Message_Name_List = Message_Name_List;
        this.Message_Date_List = Message_Date_List;

        layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count comes from the id list. The name and date lists must hold at least as many
        // entries, or getView throws when indexing them.
        return Message_Id_List.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the row's data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        tf= Typeface.createFromAsset(activity.getAssets(), "mangal.ttf");
        dbhandler=new SQLiteAdapter(activity);
        // A recycled row already holds its ViewHolder in its tag, so the view lookups are done
        // once per inflated row.
        if(view == null)
        {
            view = layoutInflater.inflate(R.layout.notification, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) view.getTag();

        // Concatenating with "" turns the entry into a string. A null entry shows as the text
        // "null".
        viewHolder.Txt_Message.setText(""+Message_Name_List.get(position));
        viewHolder.Txt_Message.setTypeface(tf);
        viewHolder.Txt_Date.setText(""+Message_Date_List.get(position));
        viewHolder.Txt_Date.setTypeface(tf);


        return view;
    }

    /**
     * Caches the row's two text views so getView does not search the view tree on every bind.
     */
    public class ViewHolder
    {
        TextView Txt_Message,Txt_Date;
        public ViewHolder(View view)
        {
            Txt_Message = (TextView) view.findViewById(R.id.Txt_Message);
            Txt_Date = (TextView) view.findViewById(R.id.Txt_Date);
        }

    }
}
