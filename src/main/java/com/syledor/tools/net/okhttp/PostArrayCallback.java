/*
 * Handles POST requests that expect a JSON array. OkTkAjaxAction builds these only when retrying a
 * PostArray on the fallback host. The array is parsed through the caller's DataCallback and the
 * result goes to onSuccess. The params are kept so a failure can resend the same form fields.
 */
package com.syledor.tools.net.okhttp;

import com.syledor.tools.net.DataCallback;
import com.syledor.tools.net.okhttp.OkTkAjaxAction.Action;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;

final class PostArrayCallback extends JsonArrayCallback {
    final OkTkAjaxAction action;
    final String url;
    /**
     * Kept so a retry can resend the same form parameters.
     */
    final HashMap params;
    final DataCallback callback;

    PostArrayCallback(OkTkAjaxAction action, DataCallback callback, String url, HashMap params) {
        this.action = action;
        this.callback = callback;
        this.url = url;
        this.params = params;
    }

    @Override
    public final Object asyncParseData(Object data) {
        JSONArray json = (JSONArray)data;
        // Without a callback the raw JSONArray is returned.
        if(this.callback != null) {
            data = this.callback.parseData(json);
        }

        return data;
    }

    @Override
    public final void onError(Call call, Exception e) {
        // Unlike the other callbacks, this one sends the error on even with a null callback;
        // handleRequestError then skips onFailure but may still retry.
        this.action.handleRequestError(this.url, this.params, Action.PostArray, this.callback, call, e);
    }

    @Override
    public final void onResponse(Object result) {
        // Clears redirected so later failures count as first attempts.
        this.action.redirected = false;
        if(this.callback != null) {
            this.callback.onSuccess(result);
        }

    }
}
