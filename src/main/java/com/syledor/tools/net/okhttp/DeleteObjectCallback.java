/*
 * Handles a DELETE request made by OkTkAjaxAction. The JSON object reply is parsed through the
 * caller's DataCallback and the result goes to onSuccess. On failure the request is handed back to
 * the action for tracking and a possible retry on the fallback host. A success clears the action's
 * redirected flag.
 */
package com.syledor.tools.net.okhttp;

import com.syledor.tools.net.DataCallback;
import com.syledor.tools.net.okhttp.OkTkAjaxAction.Action;

import okhttp3.Call;

import org.json.JSONObject;

final class DeleteObjectCallback extends JsonObjectCallback {
    final OkTkAjaxAction action;
    final String url;
    final DataCallback callback;

    DeleteObjectCallback(OkTkAjaxAction action, DataCallback callback, String url) {
        this.action = action;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public final Object asyncParseData(Object data) {
        JSONObject json = (JSONObject)data;
        // With no DataCallback the raw JSONObject is returned unparsed.
        if(this.callback != null) {
            data = this.callback.parseData(json);
        }

        return data;
    }

    @Override
    public final void onError(Call call, Exception e) {
        // With a null callback the error is dropped: neither tracked nor retried.
        if(this.callback != null) {
            this.action.handleRequestError(this.url, null, Action.DeleteObject, this.callback, call, e);
        }

    }

    @Override
    public final void onResponse(Object result) {
        this.action.redirected = false;
        if(this.callback != null) {
            this.callback.onSuccess(result);
        }

    }
}
