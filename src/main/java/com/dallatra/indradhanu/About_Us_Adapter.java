/*
 * Binds the parallel id, title, description and image lists to rows of the about layout, one row
 * per entry. getView reuses recycled rows through the ViewHolder stored as the tag. It fills the
 * two text views with the title and description converted from HTML, and Glide loads the image URL
 * into the row's image view.
 */
package com.dallatra.indradhanu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class About_Us_Adapter  extends BaseAdapter {
    Activity activity;
    private LayoutInflater layoutInflater;
    ArrayList<String> About_Id_List;
    ArrayList<String> About_Title_List;
    ArrayList<String> About_Description_List;
    ArrayList<String> About_Image_List;
    ArrayList<String> About_Type_List;
    String id,Type;
    ProgressDialog pDialog;
    SQLiteAdapter dbhandler;
    ViewHolder viewHolder;
    private Typeface tf;
    /**
     * The lists are stored by reference and not copied, so later changes the caller makes to them
     * show up at the next redraw.
     */
    public About_Us_Adapter(Activity act, ArrayList<String> About_Id_List, ArrayList<String> About_Title_List,  ArrayList<String> About_Description_List,  ArrayList<String> About_Image_List,  ArrayList<String> About_Type_List) {
        this.activity = act;
        this.About_Id_List = About_Id_List;
        this.About_Title_List = About_Title_List;
        this.About_Description_List = About_Description_List;
        this.About_Image_List = About_Image_List;
        this.About_Type_List = About_Type_List;

        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // The row count follows the id list. The title, description and image lists must be at
        // least as long, or getView fails at that index.
        return About_Id_List.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than an entry.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        tf = Typeface.createFromAsset(activity.getAssets(), "mangal.ttf");//path of the font file
        dbhandler=new SQLiteAdapter(activity);

        // A null convertView means no recycled row is available, so one is inflated and its
        // ViewHolder is stored as the tag. Otherwise the stored holder is reused and only the
        // contents below are rebound.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.about, null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Prefixing an empty string turns the styled result of Html.fromHtml into plain text. The
        // tags are removed, and styling such as bold or links is not kept.
        viewHolder.Txt_Message.setText(""+ Html.fromHtml(About_Title_List.get(position)));
        viewHolder.Txt_Message.setTypeface(tf);
        viewHolder.Txt_Description.setText(""+ Html.fromHtml(About_Description_List.get(position)));
        viewHolder.Txt_Description.setTypeface(tf);
        // A half-size thumbnail is shown first and then cross-faded to the full image. Both the
        // source image and the resized image are cached on disk.
        Glide.with(activity)
                .load(About_Image_List.get(position))
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.Notification_Image);

        return convertView;
    }
    public class ViewHolder{
        TextView Txt_Message,Txt_Description;
        ImageView Notification_Image;
        public ViewHolder(View v){
            Txt_Message=(TextView)v.findViewById(R.id.Txt_Message);
            Txt_Description=(TextView)v.findViewById(R.id.Txt_Description);
            Notification_Image=(ImageView)v.findViewById(R.id.Notification_Image);
        }
    }
}
