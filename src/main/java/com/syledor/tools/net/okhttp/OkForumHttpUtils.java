/*
 * Keeps one lazily built OkHttpClient for forum calls, which logs bodies through ForumHttpLogger.
 * It hands out a fresh string-POST builder for each call, such as the one ForumCallback.request
 * fills in.
 */
package com.syledor.tools.net.okhttp;

import android.content.Context;

import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The request builder for forum calls and the one client they share; it logs through
 * ForumHttpLogger.
 */
public final class OkForumHttpUtils {

    private static OkForumHttpUtils instance;

    private final OkHttpClient client;

    private OkForumHttpUtils() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new ForumHttpLogger(this));
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        client = new OkHttpClient.Builder().addInterceptor(logging).build();
    }

    /**
     * synchronized, so only one client is ever built; later calls return that client and ignore
     * the context.
     */
    public static synchronized OkHttpClient getClient(Context context) {
        if (instance == null) {
            instance = new OkForumHttpUtils();
        }
        return instance.client;
    }

    /**
     * A new builder on every call, so one request's url and content can't carry over into another.
     */
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
