/*
 * Gates entry to MainActivity behind three runtime permissions: phone state, external storage
 * write and camera. Below Android M, where permissions are granted at install time, it waits three
 * seconds on a background thread and then opens MainActivity. From M on, requestPermission checks
 * each permission and asks only for the missing ones; if none are missing it takes the same
 * delayed path. The system's answer arrives in onRequestPermissionsResult, which opens
 * MainActivity when every requested permission was granted and otherwise shows a message and ends
 * the process.
 */
package com.dallatra.indradhanu;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.ArrayList;

public class Splash extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise that answer.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 100;
    private static final int PENDING_INTENT_REQUEST_CODE = 123;
    private static String[] PERMISSION = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Hold the latest checkSelfPermission results; they start at -1, the value of
     * PackageManager.PERMISSION_DENIED, until requestPermission fills them.
     */
    private int READ_PHONE_STATE = -1;
    private int CAMERA = -1;
    private int WRITE_EXTERNAL_STORAGE = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Thread background = new Thread() {
                public void run() {

                    try {
                        // The 3000 ms splash delay. startActivity and finish are then called from
                        // this worker thread, and any exception thrown here, including an
                        // interrupt during sleep, is silently dropped.
                        sleep(3 * 1000);
                        Intent i = new Intent(getApplicationContext(),
                                MainActivity.class);
                        startActivity(i);
                        finish();

                    } catch (Exception e) {

                    }
                }
            };

            background.start();
        } else {
            requestPermission();
        }
    }

    private void requestPermission() {
        CAMERA = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        READ_PHONE_STATE = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        WRITE_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ArrayList<String> permissionList = new ArrayList<>();
        if (READ_PHONE_STATE != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (CAMERA != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.CAMERA);
        }
        if (WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Example: if only CAMERA is granted, the list holds READ_PHONE_STATE and
        // WRITE_EXTERNAL_STORAGE, so a two-entry array is requested. With nothing missing, the
        // delayed start runs instead and no system dialog appears.
        if (permissionList.size() > 0) {
            String[] requestPermission = new String[permissionList.size()];
            requestPermission = permissionList.toArray(requestPermission);
            ActivityCompat.requestPermissions(this, requestPermission, PERMISSIONS_REQUEST_CODE);
        } else {
            Thread background = new Thread() {
                public void run() {

                    try {
                        sleep(3 * 1000);
                        Intent i = new Intent(getApplicationContext(),
                                MainActivity.class);
                        startActivity(i);
                        finish();

                    } catch (Exception e) {

                    }
                }
            };

            background.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE: {
                try {
                    // Starts true only for a non-empty result, because the system may deliver
                    // empty arrays when the request is cancelled. Any single denial in the loop
                    // then clears it.
                    boolean allPermissionGranted = grantResults.length > 0;
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            allPermissionGranted = false;
                        }
                    }
                    if (allPermissionGranted) {
                        Intent i = new Intent(getApplicationContext(),
                                MainActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Without allow permission the app is unable to start this application.", Toast.LENGTH_LONG).show();
                        finish();
                        // finish alone would only close this screen; System.exit ends the whole
                        // process so nothing of the app keeps running without the permissions.
                        System.exit(0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    }
}
