/*
 * Builds and posts system notifications in two styles, text-only or with a downloaded picture.
 * Each style posts under its own fixed id, and the tap intent is wrapped in a PendingIntent whose
 * request code equals that id. The big style fetches its image synchronously through
 * getBitmapFromURL before it builds the notification.
 */
package com.dallatra.indradhanu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyNotificationManager {

    /**
     * Because the ids are fixed, a new big notification replaces the one currently shown under
     * 234, and a small one replaces the one under 235, so at most one of each is visible.
     */
    public static final int ID_BIG_NOTIFICATION = 234;
    public static final int ID_SMALL_NOTIFICATION = 235;

    /**
     * Used to build pending intents and resources and to look up the notification system service.
     */
    private Context mCtx;

    public MyNotificationManager(Context mCtx) {
        this.mCtx = mCtx;
    }

    //the method will show a big notification with an image
    //parameters are title for message title, message for message text, url of the big image and an intent that will open
    //when you will tap on the notification
    public void showBigNotification(String title, String message, String ImageURL, String contentInfo, Intent intent) {
        // The request code matches the notification id, and with FLAG_UPDATE_CURRENT a later call
        // with the same code updates the existing PendingIntent's extras instead of creating a new
        // one, so the notification opens with the latest extras, such as Notification_Id.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        mCtx,
                        ID_BIG_NOTIFICATION,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        // The summary renders message as HTML and keeps only its plain text, while the content
        // text below gets the raw message.
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        // The download runs on the calling thread and blocks until it finishes; a failed download
        // gives a null picture.
        bigPictureStyle.bigPicture(getBitmapFromURL(ImageURL));

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mCtx);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // setWhen(0) stamps the notification with time value 0 rather than the current time.
        Notification notification = mBuilder.setSmallIcon(R.drawable.logo1).setTicker(title).setWhen(0)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(title)
                .setContentText(message)
                .setContentInfo(contentInfo)
                .setStyle(bigPictureStyle)
                .setSmallIcon(R.drawable.logo1).setSound(defaultSoundUri)
                .setLargeIcon(BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.logo1))
                .build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(ID_BIG_NOTIFICATION, notification);
    }

    //the method will show a small notification
    //parameters are title for message title, message for message text and an intent that will open
    //when you will tap on the notification
    public void showSmallNotification(String title, String message, String contentInfo, Intent intent) {
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        mCtx,
                        ID_SMALL_NOTIFICATION,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mCtx);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification notification = mBuilder.setSmallIcon(R.drawable.logo1).setTicker(title).setWhen(0)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(title)
                .setContentText(message)
                .setContentInfo(contentInfo)
                .setSmallIcon(R.drawable.logo1).setSound(defaultSoundUri).setLargeIcon(BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.logo1))
                .build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(ID_SMALL_NOTIFICATION, notification);
    }

    /**
     * Opens an HTTP connection and decodes the response body as an image. It returns null on any
     * IOException, including a malformed URL, and also when decodeStream cannot decode the bytes.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        Bitmap bitmap = null;

        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
