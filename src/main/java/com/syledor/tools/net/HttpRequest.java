package com.syledor.tools.net;

import android.content.Context;

import com.syledor.tools.net.okhttp.OkTkAjaxAction;

/**
 * A service request: a GET of a JSON object through OkTkAjaxAction.
 */
public final class HttpRequest {

    private final Context context;

    public HttpRequest(Context context) {
        this.context = context;
    }

    public void get(String url, DataCallback callback) {
        // A new OkTkAjaxAction for each request, built on the context given here.
        new OkTkAjaxAction(context).getObject(url, callback);
    }
}
