package com.lantavik.umkm.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login flag in shared preferences, so a login outlives the app's process.
 */
public class SessionManager {
    private static final String PREF_NAME = "UMKMLogin";
    private static final String KEY_IS_LOGGEDIN = "isLoggedIn";

    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setLogin(boolean isLoggedIn) {
        pref.edit().putBoolean(KEY_IS_LOGGEDIN, isLoggedIn).apply();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGEDIN, false);
    }
}
