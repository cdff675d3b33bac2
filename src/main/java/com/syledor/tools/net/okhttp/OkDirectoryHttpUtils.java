/*
 * Holds one lazily built OkHttpClient that logs every request and response down to the body. It
 * also hands out new request builders for GET, form POST, PUT and DELETE. getClient builds the
 * client on its first call and returns that same client afterwards; the builders never touch the
 * client.
 */
package com.syledor.tools.net.okhttp;

import android.content.Context;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Request builders for the directory and web service, and the one client they share; it logs
 * through DirectoryHttpLogger.
 */
public final class OkDirectoryHttpUtils {

    private static OkDirectoryHttpUtils instance;

    private final OkHttpClient client;

    private OkDirectoryHttpUtils() {
        // The logger receives this instance while the constructor is still running, before client
        // has been assigned.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new DirectoryHttpLogger(this));
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        client = new OkHttpClient.Builder().addInterceptor(logging).build();
    }

    /**
     * synchronized, so two first calls at once can't build two clients. The context argument is
     * not used.
     */
    public static synchronized OkHttpClient getClient(Context context) {
        if (instance == null) {
            instance = new OkDirectoryHttpUtils();
        }
        return instance.client;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * PUT and DELETE use the generic builder, with the HTTP method passed as a string.
     */
    public static OtherRequestBuilder put() {
        return new OtherRequestBuilder("PUT");
    }

    public static OtherRequestBuilder delete() {
        return new OtherRequestBuilder("DELETE");
    }
}
