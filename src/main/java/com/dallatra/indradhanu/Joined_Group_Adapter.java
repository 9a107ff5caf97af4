/*
 * Binds a set of parallel string lists into list rows, one row for each joined chit group, where a
 * single position indexes every list. getView fills the recycled row views and shows either the
 * prized panel or the two unprized panels. It also wires three actions: pay opens Pay_Payment, and
 * report opens Show_Pdf, both with extras taken from that row. Bid copies the row's values into
 * shared fields and opens a confirmation dialog from alertBid, whose submit button calls Bid_Now
 * to POST to ProjectConfig.Apply_Bid through Volley. The JSON reply then decides between a success
 * alert that also closes the bid dialog and a plain message that leaves it open.
 */
package com.dallatra.indradhanu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every list passed in must be at least as long as Group_Id_List, because getCount takes that size
 * and getView reads each list at the same position; a shorter list throws
 * IndexOutOfBoundsException when its row is bound.
 */
public class Joined_Group_Adapter extends BaseAdapter{

	/**
	 * Reassigned on every getView call, so it refers only to the row currently being bound.
	 */
	ViewHolder viewHolder;
	Activity activity;
	SQLiteAdapter dbhandler;
	private LayoutInflater layoutInflater;
	/**
	 * The eighteen lists initialised here are replaced by the constructor's arguments, and the
	 * eight left null below are set only there.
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
	ArrayList<String> Group_Ouction_Open_List;
	ArrayList<String> Group_Bid_Open_List;
	ArrayList<String> Group_Highest_Bid_List;
	ArrayList<String> Group_Noofbid_Person_List;
	ArrayList<String> Group_Prized_Status_List;
	ArrayList<String> Group_Prized_Amount_List;
	ArrayList<String> Group_Prized_Date_List;
	ArrayList<String> Group_Prized_Remaingamt_List;
	/**
	 * Not used for display; it is forwarded unchanged as the "Type" extra when the pay action
	 * starts Pay_Payment.
	 */
	String Type;
	private Typeface tf;
	String id;
	/**
	 * The bid dialog built by alertBid; alertMessageCloseBid dismisses whatever this field points
	 * to when its OK is pressed.
	 */
	Dialog dialog;
	TextView Txt_Bidpercentage,Txt_Bidno,Txt_Paymentslab,Txt_Ticketno;
	/**
	 * Values of the row whose bid button was tapped last: alertBid shows the first three, and
	 * Bid_Now sends the last three as form fields.
	 */
	String Ticketno,Paymentslab,Bidpercentage,Grp_Scr_Id,Grp_Id,Grp_Date;
	/**
	 * Created by Bid_Now before the request is queued, so both response listeners can dismiss it.
	 */
	ProgressDialog pDialog;
	
	public Joined_Group_Adapter(Activity a, ArrayList<String> Group_Id_List,
			ArrayList<String> Group_Name_List,
			ArrayList<String> Group_Lawno_List,
			ArrayList<String> Group_chitvalue_List,
			ArrayList<String> Group_Totalsubscriber_List,
			ArrayList<String> Group_Duration_List,
			ArrayList<String> Group_Grosssubscription_List,
			ArrayList<String> Group_Admfee_List,
			ArrayList<String> Group_Daysmonthtopay_List,
			ArrayList<String> Group_Totalamount_List,
			ArrayList<String> Group_Startdate_List,
			ArrayList<String> Group_Penaltyamount_List,
			ArrayList<String> Group_Type_List,
			String Type,ArrayList<String> Group_Profit_Amount_List,
			ArrayList<String> Ticket_No_List,
			ArrayList<String> Group_Subscriber_Id_List,
			ArrayList<String> Group_Due_Amount_List,
			ArrayList<String> Group_Plan_Type_List,
			ArrayList<String> Group_Ouction_Open_List,
			ArrayList<String> Group_Bid_Open_List,
			ArrayList<String> Group_Highest_Bid_List,
			ArrayList<String> Group_Noofbid_Person_List,
			ArrayList<String> Group_Prized_Status_List,
			ArrayList<String> Group_Prized_Amount_List,
			ArrayList<String> Group_Prized_Date_List, 
			ArrayList<String> Group_Prized_Remaingamt_List) {
		// The adapter keeps the caller's list objects themselves, so getView reads whatever they
		// hold at bind time.
		this.activity = a;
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
		this.Ticket_No_List = Ticket_No_List;
		this.Group_Subscriber_Id_List = Group_Subscriber_Id_List;
		this.Group_Due_Amount_List = Group_Due_Amount_List;
		this.Group_Plan_Type_List = Group_Plan_Type_List;
		this.Group_Ouction_Open_List = Group_Ouction_Open_List;
		this.Group_Bid_Open_List = Group_Bid_Open_List;
		this.Group_Highest_Bid_List = Group_Highest_Bid_List;
		this.Group_Noofbid_Person_List = Group_Noofbid_Person_List;
		this.Group_Prized_Status_List = Group_Prized_Status_List;
		this.Group_Prized_Amount_List = Group_Prized_Amount_List;
		this.Group_Prized_Date_List = Group_Prized_Date_List;
		this.Group_Prized_Remaingamt_List = Group_Prized_Remaingamt_List;
		// The inflater is fetched once here and reused for every row that has no recycled view.
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Group_Id_List alone sets the row count; for example, five ids give five rows even if
		// other lists are longer.
		return Group_Id_List.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as a boxed Integer, not row data; callers must read the
		// lists for group values.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The typeface is recreated on each bind, and alertBid later reuses this tf for the dialog
		// text, which works because the bid button only exists on a bound row.
		tf = Typeface.createFromAsset(activity.getAssets(), "mangal.ttf");
		dbhandler = new SQLiteAdapter(activity);
		// A null convertView means a fresh row: inflate joint_list and cache its lookups as the
		// tag; otherwise reuse the cached holder.
		if (convertView == null) {

			convertView = layoutInflater.inflate(
					R.layout.joint_list, null);

			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every field below is set on each call because a recycled view still carries the previous
		// row's text and visibility; for example, "DAILY" and "G1" give "DAILY : G1".
		viewHolder.Txt_Group_Name.setText(Group_Plan_Type_List.get(position)+" : "+Group_Name_List.get(position));
		viewHolder.Txt_Subscribe_Amount.setText(Group_Grosssubscription_List.get(position)+" Rs.");
		// The ticket number is shown in Txt_Profitamount.
		viewHolder.Txt_Profitamount
				.setText(Ticket_No_List.get(position));
		viewHolder.Txt_Div_Amount.setTypeface(tf);
		viewHolder.Txt_Div_Amount.setText("Rs. "+Group_Due_Amount_List.get(position));
		// Only the exact, case-sensitive "MONTHLY" is labelled in months; any other plan type is
		// labelled in days, so duration "12" gives "12 Months" or "12 Days".
		if(Group_Plan_Type_List.get(position).equals("MONTHLY")){
			viewHolder.Txt_Duration.setText(Group_Duration_List.get(position)+" Months");	
		}else{
			viewHolder.Txt_Duration.setText(Group_Duration_List.get(position)+" Days");
		}
		viewHolder.Txt_Auction1.setText(Group_Ouction_Open_List.get(position));
		viewHolder.Txt_Bid_Amount1.setText(Group_Bid_Open_List.get(position));
		// The highest-bid value gets a percent suffix, so "5" shows as "5 %", while the next three
		// values get a "Rs. " prefix or no suffix.
		viewHolder.Txt_High_Bid.setText(Group_Highest_Bid_List.get(position)+" %");
		viewHolder.Txt_Noofbidperson.setText("Rs. "+Group_Noofbid_Person_List.get(position));
		viewHolder.Txt_Prized_Amount.setText("Rs. "+Group_Prized_Amount_List.get(position));
		viewHolder.Txt_Prized_Date.setText(Group_Prized_Date_List.get(position));
		viewHolder.Txt_Remaining_Amount.setText("Rs. "+Group_Prized_Remaingamt_List.get(position));
		viewHolder.Txt_Prized_Amount.setTypeface(tf);
		viewHolder.Txt_Prized_Date.setTypeface(tf);
		viewHolder.Txt_Remaining_Amount.setTypeface(tf);
		// The listener captures the final position and reads the lists when clicked. The
		// "Profit_Amount" extra carries the ticket number, the same value shown in
		// Txt_Profitamount.
		viewHolder.Txt_Pay.setOnClickListener(new OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,Pay_Payment.class);
				intent.putExtra("Group_Id", Group_Id_List.get(position));
				intent.putExtra("Groupname", Group_Name_List.get(position));
				intent.putExtra("Subscribe_Amount", Group_Grosssubscription_List.get(position));
				intent.putExtra("Profit_Amount", Ticket_No_List.get(position));
				intent.putExtra("Duration", Group_Duration_List.get(position));
				intent.putExtra("Application_Admission_Fee", Group_Admfee_List.get(position));
				intent.putExtra("Type", Type);
				intent.putExtra("Group_Subscriber_Id", Group_Subscriber_Id_List.get(position));
				activity.startActivity(intent);
			}
		});
		System.out.println("#####Prized_Amount======="+Group_Prized_Status_List.get(position));
		// Only the exact string "PRIZED" shows Linear_L1 and hides L2 and L3; any other status
		// does the reverse. Both branches set all three because rows are recycled.
		if(Group_Prized_Status_List.get(position).equals("PRIZED")){
			viewHolder.Linear_L1.setVisibility(View.VISIBLE);
			viewHolder.Linear_L2.setVisibility(View.GONE);
			viewHolder.Linear_L3.setVisibility(View.GONE);
		}else{
			viewHolder.Linear_L1.setVisibility(View.GONE);
			viewHolder.Linear_L2.setVisibility(View.VISIBLE);
			viewHolder.Linear_L3.setVisibility(View.VISIBLE);
		}
		viewHolder.Txt_Report.setOnClickListener(new OnClickListener() {
  			
			@Override
			public void onClick(View v) {
				// The report is the ticket's statement; daily and monthly plans have separate PDFs
				Intent intent = new Intent(activity, Show_Pdf.class);
				// "DAILY" selects the daily statement script and any other plan type selects the
				// monthly one; the ticket number is appended as the ticketNo query value without
				// encoding.
				intent.putExtra("PDF_Path", (Group_Plan_Type_List.get(position).equals("DAILY") ? "https://ledger.example/MakePdf/statement_using_ticket_no_pdf.php?ticketNo=" : "https://ledger.example/MakePdf/statement_using_ticket_no_pdf_monthly.php?ticketNo=") + Ticket_No_List.get(position));
				activity.startActivity(intent);
			}
		});
		
		viewHolder.Txt_Bid_Now.setOnClickListener(new OnClickListener() {
 			
			@Override
			public void onClick(View v) {
				// The tapped row's values are copied into adapter fields before the dialog opens.
				// alertBid and Bid_Now read these fields, not the position, so tapping
				// another row's button overwrites what a later submit sends.
				Ticketno = Ticket_No_List.get(position);	
				Paymentslab = Group_Noofbid_Person_List.get(position);
				Bidpercentage = Group_Highest_Bid_List.get(position);
				Grp_Scr_Id = Group_Subscriber_Id_List.get(position);
				Grp_Id = Group_Id_List.get(position);
				Grp_Date = Group_Startdate_List.get(position);
				alertBid("Bid Apply For  " +Group_Name_List.get(position));
			}
		});
		return convertView;
	}

	/**
	 * Looks up every child view once per inflated row, so getView avoids repeated findViewById
	 * calls on recycled rows.
	 */
	public class ViewHolder {
		TextView Txt_Group_Name,Txt_Profitamount1,Txt_Profitamount,Txt_Subscribe_Amount1,Txt_Subscribe_Amount,Txt_Duration,Txt_Apply,Txt_Div_Amount,
		Txt_Pay,Txt_Report,Txt_Auction1,Txt_Bid_Amount1,Txt_High_Bid,Txt_Noofbidperson,Txt_Prized_Amount,Txt_Prized_Date,Txt_Remaining_Amount,Txt_Bid_Now;
		LinearLayout Linear_L1,Linear_L2,Linear_L3;
		public ViewHolder(View base) {
			Txt_Group_Name = (TextView) base.findViewById(R.id.Txt_Group_Name);
			Txt_Profitamount1 = (TextView) base.findViewById(R.id.Txt_Profitamount1);
			Txt_Profitamount = (TextView) base.findViewById(R.id.Txt_Profitamount);
			Txt_Subscribe_Amount1 = (TextView) base.findViewById(R.id.Txt_Subscribe_Amount1);
			Txt_Subscribe_Amount = (TextView) base.findViewById(R.id.Txt_Subscribe_Amount);
			Txt_Duration = (TextView) base.findViewById(R.id.Txt_Duration);
			Txt_Apply = (TextView) base.findViewById(R.id.Txt_Apply);
			Txt_Div_Amount = (TextView) base.findViewById(R.id.Txt_Div_Amount);
			Txt_Pay = (TextView) base.findViewById(R.id.Txt_Pay);
			Txt_Report = (TextView) base.findViewById(R.id.Txt_Report);
			Txt_Auction1 = (TextView) base.findViewById(R.id.Txt_Auction1);
			Txt_Bid_Amount1 = (TextView) base.findViewById(R.id.Txt_Bid_Amount1);
			Txt_High_Bid = (TextView) base.findViewById(R.id.Txt_High_Bid);
			Txt_Noofbidperson = (TextView) base.findViewById(R.id.Txt_Noofbidperson);
			Txt_Prized_Amount = (TextView) base.findViewById(R.id.Txt_Prized_Amount);
			Txt_Prized_Date = (TextView) base.findViewById(R.id.Txt_Prized_Date);
			Txt_Remaining_Amount = (TextView) base.findViewById(R.id.Txt_Remaining_Amount);
			Txt_Bid_Now = (TextView) base.findViewById(R.id.Txt_Bid_Now);
			Linear_L1 = (LinearLayout) base.findViewById(R.id.Linear_L1);
			Linear_L2 = (LinearLayout) base.findViewById(R.id.Linear_L2);
			Linear_L3 = (LinearLayout) base.findViewById(R.id.Linear_L3);

		}
	}
	
	/**
	 * Builds the bid confirmation dialog from the send_message layout and fills it from Ticketno,
	 * Paymentslab and Bidpercentage, which the bid button listener must set before calling this.
	 */
	void alertBid(String msg) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The back key and outside touches do not close it; only the cancel button or the success
		// alert's OK do.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.send_message);
		// A transparent window background lets the layout's own drawing show instead of the
		// default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView text = (TextView) dialog.findViewById(R.id.tv_popup);
		text.setTypeface(tf);				
		Txt_Ticketno = (TextView) dialog.findViewById(R.id.Txt_Ticketno);
		Txt_Ticketno.setTypeface(tf);
		Txt_Ticketno.setText(Ticketno);	
		Txt_Bidno = (TextView) dialog.findViewById(R.id.Txt_Bidno);
		Txt_Bidno.setTypeface(tf);
		Txt_Paymentslab = (TextView) dialog.findViewById(R.id.Txt_Paymentslab);
		Txt_Paymentslab.setTypeface(tf);
		Txt_Paymentslab.setText(Paymentslab);
		Txt_Bidpercentage = (TextView) dialog.findViewById(R.id.Txt_Bidpercentage);
		Txt_Bidpercentage.setTypeface(tf);
		// The bid percentage gets the same " %" suffix used in the row.
		Txt_Bidpercentage.setText(Bidpercentage+" %");
		text.setText("" + msg);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setTypeface(tf);
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The button with id close submits the bid; the dialog stays open while the request runs,
		// and each tap calls Bid_Now again.
		Button dialogButton = (Button) dialog.findViewById(R.id.close);
		dialogButton.setTypeface(tf);
		dialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bid_Now();
			}
		});
		dialog.show();
	}
	
	/**
	 * Shows a non-cancelable progress dialog and then sends the three form fields; one of the two
	 * listeners below always receives the outcome and dismisses the progress dialog.
	 */
	private void Bid_Now() {
		pDialog = new ProgressDialog(activity);
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
		pDialog.show();

		Map<String, String> params = new HashMap<String, String>();

		// These come from the fields set by the bid button, so auction_date_biding_date carries
		// the group's start date.
		params.put("fk_group_subscriber_id", Grp_Scr_Id);
		params.put("fk_group_id", Grp_Id);
		params.put("auction_date_biding_date", Grp_Date);

		// A new queue is created on every submit and stops once the bid is done.
		RequestQueue requestQueue = Volley.newRequestQueue(activity);
		requestQueue.addRequestFinishedListener(request -> requestQueue.stop());

		// CustomRequest receives the parameter map and both listeners; the success listener
		// expects a JSONObject reply.
		CustomRequest jsObjRequest = new CustomRequest(Method.POST,
				ProjectConfig.Apply_Bid, params,
				createRequestSuccessListener_Bid_Now(),
				createRequestErrorListener_Bid_Now());
		requestQueue.add(jsObjRequest);
	}

	private Response.ErrorListener createRequestErrorListener_Bid_Now() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				// The user is told the bid failed; the bid dialog stays open.
				Log.i("##", "##" + error.toString());
				// The isShowing check avoids dismissing a progress dialog that is already gone.
				if (pDialog.isShowing())
					pDialog.dismiss();
				alertMessage("Bid Apply Failed, Try again..!!!");
			}
		};
	}

	private Response.Listener<JSONObject> createRequestSuccessListener_Bid_Now() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
				Log.i("##", "##" + response.toString());
				try {
					// A missing "Sucess" key throws JSONException and falls through to the generic
					// failure alert.
					String result = response.getString("Sucess");

					System.out.print("##DATA==" + response.toString());
					// Only this exact literal counts as success. Any other string is shown
					// verbatim and leaves the bid dialog open; for example, {"Sucess":"Already
					// applied"} shows "Already applied".
					if (result.equals("One Record sucessfully insereted.")) {
						alertMessageCloseBid("Bid Apply Successfully..!!!");
					} else {
						alertMessage(""+result);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					alertMessage("Bid Apply Failed, Try again..!!!");
				}
			}
		};
	}
	
	/**
	 * A plain alert whose OK only closes the alert itself; the bid dialog beneath it stays open,
	 * so the user can submit again or cancel.
	 */
	void alertMessage(String msg) {
		Builder myAlertDialog = new AlertDialog.Builder(activity);
		myAlertDialog.setMessage("" + msg);
		
		myAlertDialog.setPositiveButton("Ok",
		    new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface arg0, int arg1) {
		    
		        }});
 
		myAlertDialog.show();
	}
	
	/**
	 * Same as alertMessage, except OK also dismisses the bid dialog held in the dialog field,
	 * ending the bid flow after a confirmed insert.
	 */
	void alertMessageCloseBid(String msg) {
		Builder myAlertDialog = new AlertDialog.Builder(activity);
		myAlertDialog.setMessage("" + msg);
		
		myAlertDialog.setPositiveButton("Ok",
		    new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface arg0, int arg1) {
		        	dialog.dismiss();
		        }});
 
		myAlertDialog.show();
	}
}
