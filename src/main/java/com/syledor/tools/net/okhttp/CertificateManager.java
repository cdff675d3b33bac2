/*
 * Keeps one boolean flag per forum URL in the app's shared preferences, marking that a handshake
 * with that forum failed. handleHandshakeFailure sets the flag and hasHandshakeFailed reads it
 * back; both build the same key.
 */
package com.syledor.tools.net.okhttp;

import android.content.Context;

import com.syledor.tapatalkpro.bean.TapatalkForum;
import com.syledor.tapatalkpro.util.PreferenceHelper;

/**
 * Remembers, in the app's preferences, the forums whose certificate failed a handshake.
 */
public final class CertificateManager {

    private static final CertificateManager instance = new CertificateManager();

    private static final String HANDSHAKE_FAILED = "handshake_failed_";

    public static CertificateManager getInstance() {
        return instance;
    }

    public void handleHandshakeFailure(Context context, TapatalkForum forum) {
        // The key is the prefix plus the forum URL, so two forums with the same URL share one
        // flag. apply saves in the background instead of blocking the caller.
        PreferenceHelper.getPreferences(context).edit().putBoolean(HANDSHAKE_FAILED + forum.getUrl(), true).apply();
    }

    public boolean hasHandshakeFailed(Context context, TapatalkForum forum) {
        // A forum that was never flagged reads as false.
        return PreferenceHelper.getPreferences(context).getBoolean(HANDSHAKE_FAILED + forum.getUrl(), false);
    }
}
