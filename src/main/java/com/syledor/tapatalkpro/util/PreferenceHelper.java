/*
 * Opens the app-private preferences file that the settings classes and CurrentUser read.
 */
package com.syledor.tapatalkpro.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences.
 */
public final class PreferenceHelper {

    public static final String NETWORK_BLOCK_DIALOG_TIME = "network_block_dialog_time";

    public static SharedPreferences getPreferences(Context context) {
        // Matches the name and mode of Android's default shared preferences, so both open one
        // file.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
