/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves with the
 * members the app calls: a small replacement written from those callers, over OkHttp.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

/** A request under construction: its URL and headers, then build() for the call. */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected final Request.Builder request = new Request.Builder();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String name, String value) {
        request.addHeader(name, value);
        return (T) this;
    }

    public abstract RequestCall build();
}
