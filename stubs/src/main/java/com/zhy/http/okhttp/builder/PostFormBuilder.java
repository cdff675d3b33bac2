/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves with the
 * members the app calls: a small replacement written from those callers, over OkHttp.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;

/** A POST of form fields; null params give an empty form. */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private Map<String, String> params;

    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as "null"; okhttputils throws here.
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return new RequestCall(request.url(url).post(form.build()).build());
    }
}
