package com.syledor.tapatalkpro.push;

import android.support.v4.app.NotificationCompat;

/**
 * Gets the finished builder from NotificationTool; null when building failed.
 */
public interface NotificationCallback {
    /**
     * Callers must check builder for null before using it.
     */
    void onNotificationBuilt(NotificationCompat.Builder builder);
}
