package com.syledor.tapatalkpro.bean;

import android.content.SharedPreferences;

import com.syledor.tapatalkpro.TapatalkApp;
import com.syledor.tapatalkpro.util.PreferenceHelper;

/**
 * Stand-in for the sign-in service: the signed-in account is the one kept in the app's
 * preferences ("au_id", "username"); 0 and null when nobody is signed in.
 */
public final class CurrentUser {

    private static final CurrentUser instance = new CurrentUser();

    public static CurrentUser getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // Read on every call, so a sign-in stored later is seen at once. It needs TapatalkApp
        // created.
        return PreferenceHelper.getPreferences(TapatalkApp.getAppContext());
    }

    public int getAuId() {
        return prefs().getInt("au_id", 0);
    }

    public String getUserName() {
        return prefs().getString("username", null);
    }
}
