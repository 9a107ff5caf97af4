/*
 * Stores and returns one string in the private FCMSharedPref preferences file under a fixed key.
 * Each getInstance call builds a new object around the given context, but all instances use the
 * same file. A token saved through one instance can therefore be read through any other.
 */
package com.dallatra.indradhanu;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the push token that the push host hands to MyFirebaseMessagingService.
 */
public class SharedPrefManager {
    private static final String SHARED_PREF_NAME = "FCMSharedPref";
    private static final String TAG_TOKEN = "tagtoken";

    private Context mCtx;

    private SharedPrefManager(Context context) {
        mCtx = context;
    }

    public static SharedPrefManager getInstance(Context context) {
        return new SharedPrefManager(context);
    }

    public boolean saveDeviceToken(String token) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously and returns whether the write succeeded.
        return sharedPreferences.edit().putString(TAG_TOKEN, token).commit();
    }

    public String getDeviceToken() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Null until a token has been saved.
        return sharedPreferences.getString(TAG_TOKEN, null);
    }
}
