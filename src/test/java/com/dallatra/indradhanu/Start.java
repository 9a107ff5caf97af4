package com.dallatra.indradhanu;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Backend;

/**
 * Starts the app the way its users do, on Robolectric as its host and against the backend
 * stand-in, and prints the login screen: {@code mvn -B test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Backend backend = Host.backend();
        try {
            Activity login = Host.launch();
            System.out.println("Screen: " + login.getClass().getSimpleName());
            System.out.println("Texts:  " + Host.texts(login.getWindow().getDecorView()));
            login.findViewById(R.id.Txt_Signup).performClick();
            System.out.println("Sign-up texts: " + Host.texts(login.findViewById(R.id.Linear_Registration)));
            login.findViewById(R.id.Edt_City).performClick();
            Host.until(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
            android.app.AlertDialog cities = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            Host.until(() -> cities.getListView().getAdapter().getCount() > 0);
            System.out.println("Cities: " + Host.texts(cities.getListView()));
            assertTrue(((EditText) login.findViewById(R.id.Edt_Login_Mobile_No)).getHint().length() > 0);
        } finally {
            backend.stop();
        }
    }
}
