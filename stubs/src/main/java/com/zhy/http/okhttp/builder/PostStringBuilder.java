/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves with the
 * members the app calls: a small replacement written from those callers, over OkHttp.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** A POST whose body is the given text, of the given media type. */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    /**
     * Unset content sends an empty body; okhttputils rejects null content.
     */
    private String content = "";
    private MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall(request.url(url).post(RequestBody.create(mediaType, content)).build());
    }
}
