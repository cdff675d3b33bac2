package com.syledor.tapatalkpro.settings;

import android.content.Context;

import com.syledor.tapatalkpro.util.PreferenceHelper;

/**
 * The LED colour the user picked, from the app's shared preferences; -1 while unset.
 */
public final class LedSettings {

    public static int getCustomColor(Context context) {
        // A picked colour equal to -1, opaque white, reads the same as unset.
        return PreferenceHelper.getPreferences(context).getInt("led_custom_color", -1);
    }
}
