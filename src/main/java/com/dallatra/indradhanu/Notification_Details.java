/*
 * Shows one notification, chosen by the id the caller passes as the "Notification_Id" extra.
 * onCreate reads the stored user, binds the views, and calls Details, which posts that id as nt_id
 * with a progress dialog shown. The success listener takes the title, image and description from
 * the "noti" array. It renders the title and description as HTML and loads the image with Glide.
 * The error listener only closes the dialog and logs.
 */
package com.dallatra.indradhanu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Notification_Details extends AppCompatActivity {
    private Typeface tf;
    TextView Txt_Group_Name;
    TextView Txt_Title,Txt_Details;
    ImageView Img_Notification;
    SQLiteAdapter adapter;
    String Employee_Id;
    /**
     * Title and description default to empty strings, so fromHtml receives "" when nothing is
     * parsed. The image field has no default.
     */
    String Notification_Id,Notification_Title="",Notification_Image,Notification_Description="";
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification__details);

        tf = Typeface.createFromAsset(getAssets(), "mangal.ttf");
        Txt_Group_Name = (TextView) findViewById(R.id.Txt_Group_Name);
        Txt_Group_Name.setTypeface(tf);
        Txt_Group_Name.setText("Notification");

        // Keeps the id of the last stored user, or null if there is none.
        adapter = new SQLiteAdapter(this);
        adapter.openToRead();
        ArrayList<User> userdata = adapter.retrieveAllUser();
        for (int i = 0; i < userdata.size(); i++) {
            Employee_Id = userdata.get(i).getId();
        }
        adapter.close();

        // The caller supplies this id. It is null when the extra is absent.
        Notification_Id=getIntent().getStringExtra("Notification_Id");
        System.out.println("#######Notification_Id======"+Notification_Id);
        LinearLayout Linear_Home=(LinearLayout)findViewById(R.id.Linear_Home);
        Linear_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Notification_Details.this, Home_Activity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from the home screen
                // does not return here.
                finish();
            }
        });

        Txt_Title=(TextView)findViewById(R.id.Txt_Title);
        Txt_Title.setTypeface(tf);
        Txt_Details=(TextView)findViewById(R.id.Txt_Details);
        Txt_Details.setTypeface(tf);

        Img_Notification=(ImageView)findViewById(R.id.Img_Notification);

        Details();
    }

    private void Details()
    {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        // The server selects the notification by this nt_id parameter.
        params.put("nt_id", Notification_Id);


        System.out.println("######product_category_id====="+Notification_Id);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // A fresh queue per call, stopped once its one request finishes.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        CustomRequest jsObjRequest = new CustomRequest(
                Request.Method.POST,
                ProjectConfig.Notification_Details,
                params,
                createRequestSuccessListener_Details(),
                createRequestErrorListener_Details()
        );
        requestQueue.add(jsObjRequest);
    }
    private Response.ErrorListener createRequestErrorListener_Details()
    {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error no content is set, so the title, details and image keep their layout
                // defaults.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                Log.i("##", "##" + error.toString());
            }
        };
    }

    private Response.Listener<JSONObject> createRequestSuccessListener_Details()
    {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (pDialog.isShowing())
                    pDialog.dismiss();

                try
                {
                    // Each item overwrites the three fields, so when the array holds several items
                    // the last one is displayed.
                    JSONArray data = response.getJSONArray("noti");
                    System.out.println("########catArray=="+data);

                    for (int i = 0; i < data.length(); i++)
                    {
                        JSONObject jobj = data.getJSONObject(i);
                        Notification_Title = jobj.getString("nt_title");
                        Notification_Image= jobj.getString("nt_image");
                        Notification_Description=jobj.getString("nt_discription");



                    }
                }catch (Exception e)
                {
                    // After a failure the fields keep their prior values: the empty defaults, or
                    // those from items read before the failing one.
                    System.out.println("Error in http connection "+e.toString());
                }
                Log.i("##", "##" + response.toString());
                // Glide loads the image asynchronously. It shows a half-size thumbnail first,
                // cross-fades to the full image, and keeps both source and transformed images in
                // its disk cache.
                Glide.with(Notification_Details.this)
                        .load(Notification_Image)
                        .thumbnail(0.5f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(Img_Notification);
                // fromHtml interprets markup in the server text, so tags display as styling rather
                // than as literal characters.
                Txt_Title.setText(Html.fromHtml(Notification_Title));
                Txt_Details.setText(Html.fromHtml(Notification_Description));


            }
        };
    }
}
