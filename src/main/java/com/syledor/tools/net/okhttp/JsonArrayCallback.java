package com.syledor.tools.net.okhttp;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONArray;

/**
 * The body read as a JSON array and handed to asyncParseData on the worker thread; its result
 * reaches onResponse. A body that isn't a JSON array reaches onError.
 */
public abstract class JsonArrayCallback extends Callback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        // The body is read as a string once, because an OkHttp response body can be consumed only
        // once.
        return asyncParseData(new JSONArray(response.body().string()));
    }

    public abstract Object asyncParseData(Object data);
}
