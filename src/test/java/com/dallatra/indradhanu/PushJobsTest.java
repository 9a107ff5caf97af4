package com.dallatra.indradhanu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Backend;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void homeRegistersTheDeviceOnceThePushHostGaveAToken() {
        Context app = RuntimeEnvironment.getApplication();
        Host.loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");

        Host.open(Home_Activity.class);
        long start = System.currentTimeMillis();
        Host.until(() -> System.currentTimeMillis() - start > 500);
        assertNull("no token, nothing sent", backend.device("1"));

        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("push-token-1");
        Host.open(Home_Activity.class);

        Host.until(() -> backend.device("1") != null);
        assertEquals("push-token-1", backend.device("1").get("token"));
        assertEquals("356938035643809", backend.device("1").get("imei_no"));
    }

    @Test
    public void aPushMessageBecomesANotificationThatOpensItsScreen() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(push("Notification", "Auction on Monday", "null", "2"));
        android.app.Notification small = shadowOf(manager).getNotification(MyNotificationManager.ID_SMALL_NOTIFICATION);
        assertEquals("New Notification", shadowOf(small).getContentTitle().toString());
        assertEquals("Auction on Monday", shadowOf(small).getContentText().toString());
        Intent opens = shadowOf(small.contentIntent).getSavedIntent();
        assertEquals(Notification_Details.class.getName(), opens.getComponent().getClassName());
        assertEquals("2", opens.getStringExtra("Notification_Id"));

        service.onMessageReceived(push("Offer", "New group open", "http://ledger.example/images/offer.png", "0"));
        android.app.Notification big = shadowOf(manager).getNotification(MyNotificationManager.ID_BIG_NOTIFICATION);
        assertEquals("New Offer", shadowOf(big).getContentTitle().toString());
        assertNotNull(shadowOf(big).getBigPicture());
        assertEquals(Home_Activity.class.getName(), shadowOf(big.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    static RemoteMessage push(String heading, String message, String image, String redirectTo) {
        Bundle bundle = new Bundle();
        bundle.putString("data", "{\"heading\":\"" + heading + "\",\"message\":\"" + message + "\",\"image\":\"" + image
                + "\",\"tdate\":\"2026-12-18\",\"redirectTo\":\"" + redirectTo + "\"}");
        return new RemoteMessage(bundle);
    }
}
