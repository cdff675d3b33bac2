package com.syledor.tapatalkpro.settings;

import android.content.Context;

import com.syledor.tapatalkpro.util.PreferenceHelper;

/**
 * Display choices kept in the app's preferences; avatars shown and the light theme by default.
 */
public final class DisplaySettings {

    /**
     * Preference keys; renaming either drops every stored choice back to its default of true.
     */
    public static final String SHOW_AVATARS = "show_avatars";
    public static final String LIGHT_THEME = "light_theme";

    public static boolean shouldShowAvatars(Context context) {
        return PreferenceHelper.getPreferences(context).getBoolean(SHOW_AVATARS, true);
    }

    public static boolean isLightTheme(Context context) {
        return PreferenceHelper.getPreferences(context).getBoolean(LIGHT_THEME, true);
    }
}
