package com.syledor.tapatalkpro.settings;

import android.content.Context;
import android.graphics.Color;

import com.syledor.tapatalkpro.util.PreferenceHelper;

/**
 * The user's push settings, from the app's shared preferences.
 */
public final class NotificationSettings {

    /** 0 turns the LED off. */
    public static int getLedColor(Context context) {
        // White when unset; the value is an ARGB colour int.
        return PreferenceHelper.getPreferences(context).getInt("led_color", Color.WHITE);
    }

    public static boolean isSoundMuted(Context context) {
        // Unset means the sound plays.
        return PreferenceHelper.getPreferences(context).getBoolean("sound_muted", false);
    }

    /** 1 is one short vibration; any other mode the default pattern. */
    public static int getVibrationMode(Context context) {
        // Unset gives mode 0, which uses the default pattern.
        return PreferenceHelper.getPreferences(context).getInt("vibration_mode", 0);
    }

    /** 0 lets an inbox notification with a single line play a sound. */
    public static int getInboxSoundMode(Context context) {
        // Unset gives 0, which allows the sound.
        return PreferenceHelper.getPreferences(context).getInt("inbox_sound_mode", 0);
    }
}
