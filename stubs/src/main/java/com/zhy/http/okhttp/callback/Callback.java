/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves with the
 * members the app calls: a small replacement written from those callers, over OkHttp.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * What a RequestCall reports to. parseNetworkResponse turns a successful response into the result
 * (on the thread that ran the request); an HTTP error status, an I/O failure or an exception from
 * parsing reaches onError instead.
 */
public abstract class Callback {

    public abstract Object parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(Object response);
}
