/*
 * Shows one list row per chit-group subscription, built from many parallel string lists that share
 * row indexes, and runs the row's pay, report and bid actions. getView fills a recycled row
 * through a ViewHolder and picks prize or bid sections by the row's prized status. Pay and Report
 * start other activities with that row's values. Bid Now copies the row's values into adapter
 * fields, opens a confirm dialog, and the confirm button posts them with Volley. The reply is
 * shown in an alert, and a matching success message finishes the host activity on OK.
 */
package com.dallatra.indradhanu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard_Adapter1 extends BaseAdapter {
    Activity activity;
    /**
     * Every list is read with the same row index, so the entries at one index describe one
     * subscription; the constructor swaps these empty lists for the caller's lists.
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
    ArrayList<String> Ticket_No_List = new ArrayList<>();
    ArrayList<String> Group_Subscriber_Id_List = new ArrayList<>();
    ArrayList<String> Group_Due_Amount_List = new ArrayList<>();
    ArrayList<String> Group_Plan_Type_List = new ArrayList<>();
    ArrayList<String> Group_Ouction_Open_List = new ArrayList<>();
    ArrayList<String> Group_Bid_Open_List = new ArrayList<>();
    ArrayList<String> Group_Highest_Bid_List = new ArrayList<>();
    ArrayList<String> Group_Noofbid_Person_List = new ArrayList<>();
    ArrayList<String> Group_Prized_Status_List = new ArrayList<>();
    ArrayList<String> Group_Prized_Amount_List = new ArrayList<>();
    ArrayList<String> Group_Prized_Date_List = new ArrayList<>();
    ArrayList<String> Group_Prized_Remaingamt_List = new ArrayList<>();
    private LayoutInflater layoutInflater;
    /**
     * Loaded in getView and reused by alertBid, so the bid dialog relies on at least one row
     * having been bound first.
     */
    private Typeface tf;
    SQLiteAdapter dbhandler;
    String Employee_Id;
    /**
     * Created anew by each Bid_Now call and dismissed by whichever Volley listener answers that
     * request.
     */
    ProgressDialog pDialog;
    /**
     * Caches a row's view lookups once per inflated row; getView stores it as the row's tag so
     * recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView Txt_Group_Name;
        TextView Txt_Profitamount1;
        TextView Txt_Profitamount;
        TextView Txt_Subscribe_Amount1;
        TextView Txt_Subscribe_Amount;
        TextView Txt_Duration;
        TextView Txt_Apply;
        TextView Txt_Div_Amount;
        TextView Txt_Pay;
        TextView Txt_Report;
        TextView Txt_Auction1;
        TextView Txt_Bid_Amount1;
        TextView Txt_High_Bid;
        TextView Txt_Noofbidperson;
        TextView Txt_Prized_Amount;
        TextView Txt_Prized_Date;
        TextView Txt_Remaining_Amount;
        TextView Txt_Bid_Now;
        LinearLayout Linear_L1;
        LinearLayout Linear_L2;
        LinearLayout Linear_L3;


        public ViewHolder(View view) {
            Txt_Group_Name = (TextView) view
                    .findViewById(R.id.Txt_Group_Name);
            Txt_Profitamount1 = (TextView) view
                    .findViewById(R.id.Txt_Profitamount1);
            Txt_Profitamount = (TextView) view
                    .findViewById(R.id.Txt_Profitamount);
            Txt_Subscribe_Amount1 = (TextView) view
                    .findViewById(R.id.Txt_Subscribe_Amount1);
            Txt_Subscribe_Amount = (TextView) view
                    .findViewById(R.id.Txt_Subscribe_Amount);
            Txt_Duration = (TextView) view
                    .findViewById(R.id.Txt_Duration);
            Txt_Apply = (TextView) view
                    .findViewById(R.id.Txt_Apply);
            Txt_Div_Amount = (TextView) view
                    .findViewById(R.id.Txt_Div_Amount);
            Txt_Pay = (TextView) view
                    .findViewById(R.id.Txt_Pay);
            Txt_Report = (TextView) view
                    .findViewById(R.id.Txt_Report);
            Txt_Auction1 = (TextView) view
                    .findViewById(R.id.Txt_Auction1);
            Txt_Bid_Amount1 = (TextView) view
                    .findViewById(R.id.Txt_Bid_Amount1);
            Txt_High_Bid = (TextView) view
                    .findViewById(R.id.Txt_High_Bid);
            Txt_Noofbidperson = (TextView) view
                    .findViewById(R.id.Txt_Noofbidperson);
            Txt_Prized_Amount = (TextView) view
                    .findViewById(R.id.Txt_Prized_Amount);
            Txt_Prized_Date = (TextView) view
                    .findViewById(R.id.Txt_Prized_Date);
            Txt_Remaining_Amount = (TextView) view
                    .findViewById(R.id.Txt_Remaining_Amount);
            Txt_Bid_Now = (TextView) view
                    .findViewById(R.id.Txt_Bid_Now);

            // Linear_L1 holds the prize details and Linear_L2/Linear_L3 the bid sections; getView
            // shows one group or the other.
            Linear_L1 = (LinearLayout) view.findViewById(R.id.Linear_L1);
            Linear_L2 = (LinearLayout) view.findViewById(R.id.Linear_L2);
            Linear_L3 = (LinearLayout) view.findViewById(R.id.Linear_L3);
        }
    }

    /**
     * Points at the holder of the row bound most recently; getView reassigns it on every call.
     */
    ViewHolder viewHolder;
    /**
     * One value for the whole adapter, not per row; it is only forwarded to Pay_Payment.
     */
    String Type;


    /**
     * The lists are stored by reference, not copied, so later changes the caller makes to them
     * show up on the next getView. They must all have at least as many entries as Group_Id_List,
     * or getView throws IndexOutOfBoundsException.
     */
    public Dashboard_Adapter1(Activity activity, ArrayList<String> Group_Id_List, ArrayList<String> Group_Name_List, ArrayList<String> Group_Lawno_List, ArrayList<String> Group_chitvalue_List, ArrayList<String> Group_Totalsubscriber_List,
                              ArrayList<String> Group_Duration_List, ArrayList<String> Group_Grosssubscription_List, ArrayList<String> Group_Admfee_List, ArrayList<String> Group_Daysmonthtopay_List, ArrayList<String> Group_Totalamount_List, ArrayList<String> Group_Startdate_List,
                              ArrayList<String> Group_Penaltyamount_List, ArrayList<String> Group_Type_List,String Type,ArrayList<String> Group_Profit_Amount_List,ArrayList<String> Ticket_No_List,ArrayList<String> Group_Subscriber_Id_List,ArrayList<String> Group_Due_Amount_List,ArrayList<String> Group_Plan_Type_List,
                              ArrayList<String> Group_Ouction_Open_List,ArrayList<String> Group_Bid_Open_List,ArrayList<String> Group_Highest_Bid_List,ArrayList<String> Group_Noofbid_Person_List,ArrayList<String> Group_Prized_Status_List,
                              ArrayList<String> Group_Prized_Amount_List,ArrayList<String> Group_Prized_Date_List,ArrayList<String> Group_Prized_Remaingamt_List) {
        this.activity = activity;


        this.Group_Id_List =Group_Id_List;

            this.Group_Name_List =Group_Name_List;

        this.Group_Lawno_List = Group_Lawno_List;

        this.Group_chitvalue_List = Group_chitvalue_List;

        this.Group_Totalsubscriber_List = Group_Totalsubscriber_List;

        this.Group_Duration_List = Group_Duration_List;

        this.Group_Grosssubscription_List =Group_Grosssubscription_List;

        this.Group_Admfee_List = Group_Admfee_List;

        this.Group_Daysmonthtopay_List =Group_Daysmonthtopay_List;

        this.Group_Totalamount_List = Group_Totalamount_List;

        this.Group_Startdate_List = Group_Startdate_List;

        this.Group_Penaltyamount_List = Group_Penaltyamount_List;

        this.Group_Type_List = Group_Type_List;

        this.Type = Type;

        this.Group_Profit_Amount_List=Group_Profit_Amount_List;

        this.Ticket_No_List=Ticket_No_List;

        this.Group_Subscriber_Id_List=Group_Subscriber_Id_List;

        this.Group_Due_Amount_List=Group_Due_Amount_List;

        this.Group_Plan_Type_List=Group_Plan_Type_List;

        this.Group_Ouction_Open_List=Group_Ouction_Open_List;

        this.Group_Bid_Open_List=Group_Bid_Open_List;

        this.Group_Highest_Bid_List=Group_Highest_Bid_List;

        this.Group_Noofbid_Person_List=Group_Noofbid_Person_List;

        this.Group_Prized_Status_List=Group_Prized_Status_List;

        this.Group_Prized_Amount_List=Group_Prized_Amount_List;

        this.Group_Prized_Date_List=Group_Prized_Date_List;

        this.Group_Prized_Remaingamt_List=Group_Prized_Remaingamt_List;

        layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Group_Id_List alone sets the row count; the other lists are assumed to match it.
     */
    public int getCount() {
        return Group_Id_List.size();
    }

    /**
     * Returns the boxed position, not the row's data, so callers of getItem get an Integer back.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    String id;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The font asset is reloaded on every bind; Txt_Div_Amount, the prize fields and the bid
        // dialog use it.
        tf = Typeface.createFromAsset(activity.getAssets(), "mangal.ttf");

        // The local database is opened for reading on every bind and closed again before the row
        // is filled.
        dbhandler=new SQLiteAdapter(activity);
        dbhandler.openToRead();

        // With no stored users the loop does not run, and Employee_Id keeps its earlier value,
        // null at first.
        ArrayList<User> userdata = dbhandler.retrieveAllUser();

        // Keeps the id of the last stored user
        for (int i=0;i<userdata.size();i++){
            Employee_Id= userdata.get(i).getId();

        }
        dbhandler.close();

        if(convertView==null){
            // A null parent means the layout's root layout params are not resolved against the
            // list.
            convertView = layoutInflater.inflate(R.layout.joint_list,
                    null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        }else{
            // A recycled row already carries its holder as tag, so only the texts and listeners
            // below are refreshed.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For example plan type "MONTHLY" and name "G1" give "MONTHLY : G1".
        viewHolder.Txt_Group_Name.setText(Group_Plan_Type_List.get(position) +" : " +Group_Name_List.get(position));
        viewHolder.Txt_Subscribe_Amount.setText(Group_Grosssubscription_List.get(position) +" Rs.");
        viewHolder.Txt_Profitamount.setText(Ticket_No_List.get(position));
        viewHolder.Txt_Div_Amount.setTypeface(tf);
        viewHolder.Txt_Div_Amount.setText("Rs. "+ Group_Due_Amount_List.get(position));
        // The match is exact and case-sensitive; any plan type other than "MONTHLY" is labelled in
        // days, so duration "12" gives "12 Days".
        if (Group_Plan_Type_List.get(position).equals("MONTHLY")){
            viewHolder.Txt_Duration.setText(Group_Duration_List.get(position) + " " + "Months");
        }else{
            viewHolder.Txt_Duration.setText(Group_Duration_List.get(position) + " " + "Days");
        }
        viewHolder.Txt_Auction1.setText(Group_Ouction_Open_List.get(position));
        viewHolder.Txt_Bid_Amount1.setText(Group_Bid_Open_List.get(position));
        // The highest bid is shown as a percentage, so "5" becomes "5 %".
        viewHolder.Txt_High_Bid.setText(Group_Highest_Bid_List.get(position) +" %");
        viewHolder.Txt_Noofbidperson.setText("Rs. "+ Group_Noofbid_Person_List.get(position));
        viewHolder.Txt_Prized_Amount.setText("Rs. "+ Group_Prized_Amount_List.get(position));
        viewHolder.Txt_Prized_Date.setText(Group_Prized_Date_List.get(position));
        viewHolder.Txt_Remaining_Amount.setText("Rs. "+ Group_Prized_Remaingamt_List.get(position));
        viewHolder.Txt_Prized_Amount.setTypeface(tf);
        viewHolder.Txt_Prized_Date.setTypeface(tf);
        viewHolder.Txt_Remaining_Amount.setTypeface(tf);


        // Listeners are set on each bind and capture this position, so a recycled row's button
        // acts on the row now shown, not the one it was first built for.
        viewHolder.Txt_Pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(activity,Pay_Payment.class);
                i.putExtra("Group_Id",Group_Id_List.get(position));
                i.putExtra("Groupname",Group_Name_List.get(position));
                i.putExtra("Subscribe_Amount",Group_Grosssubscription_List.get(position));
                i.putExtra("Profit_Amount",Ticket_No_List.get(position));
                i.putExtra("Duration",Group_Duration_List.get(position));
                i.putExtra("Application_Admission_Fee",Group_Admfee_List.get(position));
                // Unlike the other extras, Type is the adapter-wide value, not read from a list.
                i.putExtra("Type",Type);
                i.putExtra("Group_Subscriber_Id",Group_Subscriber_Id_List.get(position));
                activity.startActivity(i);
            }
        });


        // Prints the row's prized status to standard output.
        System.out.println("#####Prized_Amount======="+Group_Prized_Status_List.get(position));

        // Prized groups show the prize details, others show the bid sections
        if (Group_Prized_Status_List.get(position).equals("PRIZED")){
            // Both branches set all three sections because a recycled row may still show the other
            // state from its previous position.
            viewHolder.Linear_L1.setVisibility(View.VISIBLE);
            viewHolder.Linear_L2.setVisibility(View.GONE);
            viewHolder.Linear_L3.setVisibility(View.GONE);
        }else{
            viewHolder.Linear_L1.setVisibility(View.GONE);
            viewHolder.Linear_L2.setVisibility(View.VISIBLE);
            viewHolder.Linear_L3.setVisibility(View.VISIBLE);
        }




        viewHolder.Txt_Report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report is the ticket's statement; daily and monthly plans have separate PDFs
                Intent i=new Intent(activity,Show_Pdf.class);
                // A plan type of exactly "DAILY" picks the daily statement address and anything
                // else the monthly one; the ticket number is appended as the ticketNo query value.
                i.putExtra("PDF_Path",(Group_Plan_Type_List.get(position).equals("DAILY") ? "https://ledger.example/MakePdf/statement_using_ticket_no_pdf.php?ticketNo=" : "https://ledger.example/MakePdf/statement_using_ticket_no_pdf_monthly.php?ticketNo=")+Ticket_No_List.get(position));
                activity.startActivity(i);
            }
        });



        viewHolder.Txt_Bid_Now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // alertBid and Bid_Now read these fields, not the position, so the values of the
                // row tapped last are the ones shown and posted.
                Ticketno=Ticket_No_List.get(position);
                Paymentslab=Group_Noofbid_Person_List.get(position);
                Bidpercentage=Group_Highest_Bid_List.get(position);
                Grp_Scr_Id=Group_Subscriber_Id_List.get(position);
                Grp_Id=Group_Id_List.get(position);
                Grp_Date=Group_Startdate_List.get(position);

                // The dialog title names the group, e.g. "Bid Apply For  G1", with the two spaces
                // kept.
                alertBid("Bid Apply For  " + Group_Name_List.get(position));
            }
        });

        return convertView;
    }

    /**
     * Filled by the Bid Now listener in getView; Bidno is never assigned in this class, and
     * Ticketno and Paymentslab are only displayed.
     */
    String Bidno,Ticketno,Paymentslab,Bidpercentage,Grp_Scr_Id,Grp_Id,Grp_Date;

    /**
     * Bound by alertBid to views of the dialog it builds, so they point at the most recent dialog
     * only.
     */
    TextView Txt_Ticketno,Txt_Bidno,Txt_Paymentslab,Txt_Bidpercentage;

    /**
     * Builds the confirm dialog from send_message and fills it from the fields set by the Bid Now
     * tap.
     */
    void alertBid(String msg) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be dismissed by the back key or by touching outside it, so only its
        // two buttons close or act.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.send_message);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView text = (TextView) dialog.findViewById(R.id.tv_popup);
        text.setTypeface(tf);
        Txt_Ticketno=(TextView)dialog.findViewById(R.id.Txt_Ticketno);
        Txt_Ticketno.setTypeface(tf);
        Txt_Ticketno.setText(Ticketno);

        Txt_Bidno=(TextView)dialog.findViewById(R.id.Txt_Bidno);
        Txt_Bidno.setTypeface(tf);

        Txt_Paymentslab=(TextView)dialog.findViewById(R.id.Txt_Paymentslab);
        Txt_Paymentslab.setTypeface(tf);
        // The payment slab shown here comes from Group_Noofbid_Person_List for the tapped row.
        Txt_Paymentslab.setText(Paymentslab);

        Txt_Bidpercentage=(TextView)dialog.findViewById(R.id.Txt_Bidpercentage);
        Txt_Bidpercentage.setTypeface(tf);
        // The dialog repeats the row's highest bid with a percent sign, e.g. "5 %".
        Txt_Bidpercentage.setText(Bidpercentage+ " %");



        text.setText("" + msg);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        cancel.setTypeface(tf);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button dialogButton = (Button) dialog.findViewById(R.id.close);
        dialogButton.setTypeface(tf);
        // The confirm button never dismisses the dialog. It stays up until cancel is tapped, or
        // until alertMessageFinish's OK finishes the activity.
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bid_Now();
            }
        });
        // show() returns at once; the bid request starts only when the confirm button is tapped.
        dialog.show();
    }




    /**
     * Shows a blocking progress dialog, then posts the bid fields to ProjectConfig.Apply_Bid; the
     * result arrives on one of the two listeners below.
     */
    private void Bid_Now() {
        pDialog = new ProgressDialog(activity);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        // The group start date is sent as the auction or bidding date; the ticket number and bid
        // percentage are not part of the request.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("fk_group_subscriber_id", Grp_Scr_Id);
        params.put("fk_group_id", Grp_Id);
        params.put("auction_date_biding_date", Grp_Date);




        // A new request queue is made for each bid, so one queue serves exactly one request.
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        // Stopping the queue once its single request finishes, whether it succeeded or failed,
        // keeps its worker threads from lingering.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // CustomRequest gets the parameter map and returns a JSONObject to the success listener.
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                ProjectConfig.Apply_Bid, params,
                createRequestSuccessListener_Bid_Now(),
                createRequestErrorListener_Bid_Now());
        requestQueue.add(jsObjRequest);

    }


    /**
     * Handles network and server errors; the confirm dialog is left as it was.
     */
    private Response.ErrorListener createRequestErrorListener_Bid_Now() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                    // On a network or server error the user is told the bid failed. The confirm
                    // dialog is still open, so the user can tap confirm again or cancel.
                    Log.i("##", "##" + error.toString());
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();

                    }
                    alertMessage("Bid Apply Failed, Try again..!!!");

            }
        };
    }


    /**
     * Reads the "Sucess" key, spelled that way in the reply, and chooses the alert by its exact
     * text.
     */
    private Response.Listener<JSONObject> createRequestSuccessListener_Bid_Now() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The progress dialog is dismissed before parsing. If the "Sucess" key is missing,
                // the user is told the bid failed, and no spinner is left on screen.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Log.i("##", "##" + response.toString());
                try {
                    String result = response.getString("Sucess");

                    System.out.print("##DATA==" + response.toString());

                    // Only this exact server text counts as success and leads to an alert whose OK
                    // closes the activity.
                    if (result.equals("One Record sucessfully insereted.")) {
                        alertMessageFinish("Bid Apply Successfully..!!!");
                    }else {
                        // Any other text from the server is shown to the user as it came.
                        alertMessage("" + result);
                    }
                } catch (JSONException e) {
                    // A missing or non-string "Sucess" value lands here and is shown as a failed
                    // bid.
                    e.printStackTrace();
                    alertMessage("Bid Apply Failed, Try again..!!!");
                }
            }
        };
    }


    /**
     * The OK handler is empty because an AlertDialog button already dismisses its dialog.
     */
    void alertMessage(String msg) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(activity);
        myAlertDialog.setMessage("" + msg);
        myAlertDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });
        myAlertDialog.show();
    }

    /**
     * Used only after a successful bid; OK closes the activity that hosts this list.
     */
    void alertMessageFinish(String msg) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(activity);
        myAlertDialog.setMessage("" + msg);
        myAlertDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Finishing the activity also ends the confirm dialog that was left open
                        // over it.
                        activity.finish();

                    }
                });
        myAlertDialog.show();
    }
}
