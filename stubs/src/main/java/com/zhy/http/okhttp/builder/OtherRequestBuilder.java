/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves with the
 * members the app calls: a small replacement written from those callers, over OkHttp.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.RequestBody;

/** A request of another method, such as PUT or DELETE, with an empty body. */
public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {

    private final String method;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    @Override
    public RequestCall build() {
        return new RequestCall(request.url(url).method(method, RequestBody.create(null, new byte[0])).build());
    }
}
