package com.syledor.tapatalkpro.util;

public enum TapatalkTracker$TrackerType {
    ALL
}
