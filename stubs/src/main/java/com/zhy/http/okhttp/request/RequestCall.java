/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves with the
 * members the app calls: a small replacement written from those callers, over OkHttp.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** One built request, with optional timeouts, run through a client. */
public class RequestCall {

    private final Request request;
    /**
     * No connect timeout, unlike the okhttputils RequestCall.
     */
    private long readTimeOut;
    private long writeTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall readTimeOut(long millis) {
        readTimeOut = millis;
        return this;
    }

    public RequestCall writeTimeOut(long millis) {
        writeTimeOut = millis;
        return this;
    }

    private Call newCall(OkHttpClient client) {
        if (readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder b = client.newBuilder();
            if (readTimeOut > 0) {
                b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            if (writeTimeOut > 0) {
                b.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            }
            client = b.build();
        }
        return client.newCall(request);
    }

    /** Runs in the background; the callback hears the outcome on the main thread. */
    public void execute(OkHttpClient client, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        newCall(client).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(() -> callback.onError(call, e));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    final Object result = parse(response, callback);
                    main.post(() -> callback.onResponse(result));
                } catch (final Exception e) {
                    main.post(() -> callback.onError(call, e));
                }
            }
        });
    }

    /** Runs on the calling thread, and the callback hears the outcome there. */
    public void syncExecute(OkHttpClient client, Callback callback) {
        Call call = newCall(client);
        Object result;
        try {
            result = parse(call.execute(), callback);
        } catch (Exception e) {
            callback.onError(call, e);
            return;
        }
        callback.onResponse(result);
    }

    private static Object parse(Response response, Callback callback) throws Exception {
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            return callback.parseNetworkResponse(response);
        } finally {
            response.close();
        }
    }
}
