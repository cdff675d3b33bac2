/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves with the
 * members the app calls: a small replacement written from those callers, over OkHttp.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        return new RequestCall(request.url(url).get().build());
    }
}
