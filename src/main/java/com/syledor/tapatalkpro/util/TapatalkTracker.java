package com.syledor.tapatalkpro.util;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service: each event and its parameters are written to the log under
 * the tag "TapatalkTracker".
 */
public final class TapatalkTracker {

    private static final TapatalkTracker instance = new TapatalkTracker();

    public static TapatalkTracker getInstance() {
        return instance;
    }

    /**
     * Static, so getInstance is not needed first. A null params prints as null; type is not read.
     */
    public static void trackEvent(String event, Map params, TrackerType type) {
        Log.i("TapatalkTracker", event + " " + params);
    }

    public enum TrackerType {
        ALL
    }
}
