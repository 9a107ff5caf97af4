/*
 * Reports in words whether ConnectivityManager sees an active network that is connected. It says
 * nothing about whether any particular server can be reached.
 */
package com.dallatra.indradhanu;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static String getConnectivityStatusString(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return "Connected to Internet";
        }
        return "Not connected to Internet";
    }
}
