package com.syledor.tools.url;

import android.content.Context;

import com.syledor.tapatalkpro.bean.CurrentUser;

public final class UrlHelper {

    /**
     * Appends the query every service call carries (the signed-in account and the app), so
     * callers go on with "&...".
     */
    public static String addCommonParams(Context context, String url) {
        // The url must not hold a query yet, because one already containing "?" would get a
        // second.
        return url + "?au_id=" + CurrentUser.getInstance().getAuId() + "&app_id=" + context.getPackageName();
    }
}
