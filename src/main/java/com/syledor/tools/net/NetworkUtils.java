package com.syledor.tools.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    /**
     * True when the platform reports the active network blocked for this app; false with no
     * active network.
     */
    public static boolean isNetworkBlocked(Context context) {
        // getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.getDetailedState() == NetworkInfo.DetailedState.BLOCKED;
    }
}
