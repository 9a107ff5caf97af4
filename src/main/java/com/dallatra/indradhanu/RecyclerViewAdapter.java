/*
 * Binds a list of DrawerListItem entries to recyle_row views, setting each row's name text and
 * icon. Row taps are passed to an optional ClickListener along with the row's position.
 */
package com.dallatra.indradhanu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    /**
     * The constructor stores the caller's list reference rather than a copy, so changes to that
     * list show only after the adapter is notified.
     */
    List<DrawerListItem> dataList = new ArrayList<>();
    private ClickListener clickListener;
    Context context;

    public RecyclerViewAdapter(Context context, List<DrawerListItem> dataList) {
        inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyle_row, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DrawerListItem currentItem = dataList.get(position);
        holder.txtName.setText(currentItem.name);
        holder.imgIcon.setImageResource(currentItem.iconId);
    }

    /**
     * Holders read this field at tap time, so a listener set after the rows exist still receives
     * their clicks.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView txtName;
        ImageView imgIcon;
        TextView txt_add_catlog;
        RelativeLayout r_add_catlog;

        TextView txt_add_local_bussiness;
        RelativeLayout r_add_local_bussines;


        public MyViewHolder(View itemView) {
            super(itemView);
            // The whole row view is the click target, with the holder itself as the handler.
            itemView.setOnClickListener(this);
            txtName = (TextView) itemView.findViewById(R.id.txtDrawerName);
            imgIcon = (ImageView) itemView.findViewById(R.id.drawerIcon);




        }

        @Override
        public void onClick(View v)
        {
            Log.i("##", "## Click event ");
            // Taps are ignored until a listener has been set.
            if (clickListener != null)
            {
                clickListener.itemClicked(v, getPosition());
            }

        }
    }

    /**
     * Callers implement this interface to learn which row was tapped, by its position in dataList.
     */
    public interface ClickListener {
        public void itemClicked(View view, int position);
    }
}
