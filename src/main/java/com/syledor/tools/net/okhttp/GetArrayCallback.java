/*
 * Handles GET requests from OkTkAjaxAction.getArray that expect a JSON array. The array is parsed
 * through the caller's DataCallback and the result goes to onSuccess. Failures go back to the
 * action with the GetArray type, so any retry repeats the same request.
 */
package com.syledor.tools.net.okhttp;

import com.syledor.tools.net.DataCallback;
import com.syledor.tools.net.okhttp.OkTkAjaxAction.Action;

import okhttp3.Call;

import org.json.JSONArray;

final class GetArrayCallback extends JsonArrayCallback {
    final OkTkAjaxAction action;
    final String url;
    final DataCallback callback;

    GetArrayCallback(OkTkAjaxAction action, DataCallback callback, String url) {
        this.action = action;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public final Object asyncParseData(Object data) {
        JSONArray json = (JSONArray)data;
        // Without a callback the raw JSONArray is passed on.
        if(this.callback != null) {
            data = this.callback.parseData(json);
        }

        return data;
    }

    @Override
    public final void onError(Call call, Exception e) {
        // A null callback means the failure is neither tracked nor retried.
        if(this.callback != null) {
            this.action.handleRequestError(this.url, null, Action.GetArray, this.callback, call, e);
        }

    }

    @Override
    public final void onResponse(Object result) {
        // Clears redirected so the next failure counts as a first attempt.
        this.action.redirected = false;
        if(this.callback != null) {
            this.callback.onSuccess(result);
        }

    }
}
