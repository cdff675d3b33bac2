package com.syledor.tools.net.okhttp;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * The body read as a JSON object and handed to asyncParseData on the worker thread; its result
 * reaches onResponse. A body that isn't a JSON object reaches onError.
 */
public abstract class JsonObjectCallback extends Callback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        // The body is read as a string once, because an OkHttp response body can be consumed only
        // once.
        return asyncParseData(new JSONObject(response.body().string()));
    }

    public abstract Object asyncParseData(Object data);
}
