/*
 * Receives push messages and token updates from Firebase Cloud Messaging. onNewToken stores the
 * token through SharedPrefManager. onMessageReceived turns the data payload into JSON and hands it
 * to sendPushNotification, which picks the target screen and the plain or picture layout and posts
 * the notification through MyNotificationManager.
 */
package com.dallatra.indradhanu;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    Context con;

    // The push host hands over a new token; Home_Activity registers the device with it.
    @Override
    public void onNewToken(String token) {
        SharedPrefManager.getInstance(getApplicationContext()).saveDeviceToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages with an empty data payload are ignored entirely.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            String msg=remoteMessage.getData().toString();
            System.out.println("msg=="+msg);
            System.out.println("## remoteMessage.getData().toString():" + remoteMessage.getData().toString());
            try {
                // A payload that fails to parse is caught below and only logged, so it produces no
                // notification.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                sendPushNotification(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    private void sendPushNotification(JSONObject json) {
        Log.e(TAG, "Notification JSON " + json.toString());
        try {
            // The payload needs a nested "data" object with heading, message, image, tdate and
            // redirectTo; any missing key throws JSONException, which is logged, and nothing is
            // shown.
            JSONObject data = json.getJSONObject("data");
            String title = data.getString("heading");
            System.out.println("title"+title);
            String message = data.getString("message");
            System.out.println("message"+message);
            String imageUrl = data.getString("image");
            String timestamp = data.getString("tdate");

            String redirectTo = data.getString("redirectTo");

            MyNotificationManager mNotificationManager = new MyNotificationManager(getApplicationContext());
            // Only the exact heading "Notification" opens Notification_Details with redirectTo as
            // its id; any other heading opens Home_Activity.
            if (title.equals("Notification")) {
                Intent intent = new Intent(getApplicationContext(), Notification_Details.class);
                intent.putExtra("Notification_Id", redirectTo);
               // Only the text "null" in image chooses the small layout without a picture; any
               // other value is treated as an image URL to download.
               if (imageUrl.equals("null")) {
                    // The title gets a "New " prefix, so a heading of "Offer" is shown as "New
                    // Offer".
                    mNotificationManager.showSmallNotification("New "+title, message, "", intent);
                } else {
                    mNotificationManager.showBigNotification("New "+title, message,  imageUrl, "", intent);
                }
            } else {
                Intent intent = new Intent(getApplicationContext(), Home_Activity.class);
                if (imageUrl.equals("null")) {
                    mNotificationManager.showSmallNotification("New "+title, message,  "", intent);
                } else {
                    mNotificationManager.showBigNotification("New "+title, message,  imageUrl, "", intent);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }
}
