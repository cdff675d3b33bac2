/*
 * Handles GET requests from OkTkAjaxAction.getObject that expect a JSON object. The object is
 * parsed through the caller's DataCallback and the result goes to onSuccess. Failures go back to
 * the action with the GetObject type, so any retry is the same asynchronous GET.
 */
package com.syledor.tools.net.okhttp;

import com.syledor.tools.net.DataCallback;
import com.syledor.tools.net.okhttp.OkTkAjaxAction.Action;

import okhttp3.Call;

import org.json.JSONObject;

final class GetObjectCallback extends JsonObjectCallback {
    final OkTkAjaxAction action;
    final String url;
    final DataCallback callback;

    GetObjectCallback(OkTkAjaxAction action, DataCallback callback, String url) {
        this.action = action;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public final Object asyncParseData(Object data) {
        JSONObject json = (JSONObject)data;
        // Without a callback the raw JSONObject is passed on.
        if(this.callback != null) {
            data = this.callback.parseData(json);
        }

        return data;
    }

    @Override
    public final void onError(Call call, Exception e) {
        // A null callback means the failure is neither tracked nor retried.
        if(this.callback != null) {
            this.action.handleRequestError(this.url, null, Action.GetObject, this.callback, call, e);
        }

    }

    @Override
    public final void onResponse(Object result) {
        // Clears redirected so later failures are tracked as first attempts.
        this.action.redirected = false;
        if(this.callback != null) {
            this.callback.onSuccess(result);
        }

    }
}
