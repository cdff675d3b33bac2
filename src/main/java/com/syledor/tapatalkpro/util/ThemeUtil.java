package com.syledor.tapatalkpro.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.syledor.tapatalkpro.settings.DisplaySettings;

/**
 * Picks what fits the theme the user chose.
 */
public final class ThemeUtil {

    public static int getThemedResource(Context context, int light, int dark) {
        // Reads the preference on every call, so a theme change applies to everything themed
        // afterwards.
        return DisplaySettings.isLightTheme(context) ? light : dark;
    }

    /**
     * Dark text on the light theme, light text on the dark one.
     */
    public static void applyTextColor(Context context, TextView textView) {
        textView.setTextColor(DisplaySettings.isLightTheme(context) ? Color.BLACK : Color.WHITE);
    }
}
