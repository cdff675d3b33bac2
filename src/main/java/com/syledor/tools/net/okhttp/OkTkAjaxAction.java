/*
 * Sends JSON requests to the directory service through OkDirectoryHttpUtils, each with a callback
 * class that routes failures back to handleRequestError. Each request method builds a RequestCall,
 * applies the optional timeout to both write and read, and runs it on the shared client.
 * getObjectSync uses syncExecute; the others use execute. On failure the error is tracked. When
 * redirects are enabled and the URL's origin has a fallback, the same kind of request is reissued
 * there with redirected set; otherwise the callback's onFailure runs. The redirected and timeout
 * fields are shared by every request made through one instance.
 */
package com.syledor.tools.net.okhttp;

import android.content.Context;

import com.syledor.tapatalkpro.bean.CurrentUser;
import com.syledor.tapatalkpro.util.TapatalkTracker;
import com.syledor.tapatalkpro.util.TapatalkTracker.TrackerType;
import com.syledor.tools.net.DataCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.net.URI;
import java.util.HashMap;

import okhttp3.Call;

public final class OkTkAjaxAction {
    /**
     * Always the application context, taken in the constructor; a null context there throws
     * NullPointerException.
     */
    Context context;
    boolean redirectEnabled = false;
    /**
     * Set before a fallback retry, and cleared by any successful response or by a failure whose
     * URL has no fallback.
     */
    boolean redirected = false;
    /**
     * Zero or negative leaves the client's own timeouts unchanged.
     */
    long timeoutMillis = 0;

    public OkTkAjaxAction(Context context) {
        this.context = context.getApplicationContext();
    }

    // Reports the failed request and, if enabled, retries it once against the fallback host
    void handleRequestError(String url, HashMap params, Action actionType, DataCallback callback,
            Call call, Exception e) {
        // Extracts the path between ".com" and the query (or the end) for GET, or after ".com" for
        // POST. For example, GET "x.com/a/b?c=1" and "x.com/a/b" give "a/b". Other methods leave it
        // null, and no method key is sent.
        String methodPath = null;
        try {
            // A user info URL is tracked under this fixed path, whatever its method.
            if (call.request().url().toString().contains("api/user/info/")) {
                methodPath = "api/user/info/";
            } else if ("GET".equalsIgnoreCase(call.request().method())) {
                methodPath = call.request().url().toString().replaceAll(".*?\\.com/?([^?]*).*", "$1");
            } else if ("POST".equalsIgnoreCase(call.request().method())) {
                methodPath = call.request().url().toString().replaceAll(".*?\\.com/?(.*?)", "$1");
            }
            HashMap trackParams = new HashMap();
            // Taken from the request actually sent, so on a failed retry it is the fallback host.
            trackParams.put("host", call.request().url().host());
            if (methodPath != null) {
                trackParams.put("method", methodPath);
            }
            trackParams.put("uid", String.valueOf(CurrentUser.getInstance().getAuId()));
            trackParams.put("username", String.valueOf(CurrentUser.getInstance().getUserName()));
            trackParams.put("reason", e.toString());
            // While redirected is set (until a success or a URL without a fallback clears it),
            // failures are reported as retry errors instead of first-attempt errors.
            if (redirected) {
                TapatalkTracker.getInstance();
                TapatalkTracker.trackEvent("dev_director_retry_request_error", trackParams, TrackerType.ALL);
            } else {
                TapatalkTracker.getInstance();
                TapatalkTracker.trackEvent("dev_directory_request_error", trackParams, TrackerType.ALL);
            }
        } catch (Exception ignored) {
        }

        // When disabled, the redirect step is skipped and redirected is left as it was.
        if (redirectEnabled) {
            HashMap fallbackHosts = new HashMap();
            fallbackHosts.put("http://apis.directory.example", "https://search.directory.example");
            URI uri = URI.create(url);
            // The key is scheme plus host only; a port is not part of it, and the same host under
            // another scheme finds no fallback.
            String origin = uri.getScheme() + "://" + uri.getHost();
            String fallback = (String) fallbackHosts.get(origin);
            if (fallback != null) {
                redirected = true;
                // replace swaps each occurrence of the origin, so the path and query are kept
                // after the fallback origin.
                String retryUrl = url.replace(origin, fallback);
                // Each case returns, so onFailure is not called here; the retry's own callback
                // reports the outcome. A failed retry comes back with the fallback origin, which
                // is not a key, so redirected is cleared and onFailure runs: at most one retry per
                // request.
                switch (actionType) {
                    case GetObject:
                        getObject(retryUrl, callback);
                        return;
                    case GetArray:
                        getArray(retryUrl, callback);
                        return;
                    case PostObject:
                        postObject(retryUrl, params, callback);
                        return;
                    case PostArray: {
                        // PostArray has no public method here, so the retry builds the POST
                        // directly with the same params.
                        RequestCall retryCall = OkDirectoryHttpUtils.post().url(retryUrl).params(params).build();
                        if (timeoutMillis > 0) {
                            retryCall.writeTimeOut(timeoutMillis);
                            retryCall.readTimeOut(timeoutMillis);
                        }
                        retryCall.execute(OkDirectoryHttpUtils.getClient(context), new PostArrayCallback(this, callback, retryUrl, params));
                        return;
                    }
                    case DeleteObject:
                        deleteObject(retryUrl, callback);
                        return;
                    case PutObject: {
                        // The PUT retry is built with the URL only; no params are set.
                        RequestCall retryCall = OkDirectoryHttpUtils.put().url(retryUrl).build();
                        if (timeoutMillis > 0) {
                            retryCall.writeTimeOut(timeoutMillis);
                            retryCall.readTimeOut(timeoutMillis);
                        }
                        retryCall.execute(OkDirectoryHttpUtils.getClient(context), new PutObjectCallback(this, callback, retryUrl));
                        return;
                    }
                    case SyncGetObject:
                        getObjectSync(retryUrl, callback);
                        return;
                    default:
                        break;
                }
            } else {
                redirected = false;
            }
        }

        // Reached when redirects are off, when no fallback exists, or when the action type has no
        // case.
        if (callback != null) {
            callback.onFailure();
        }
    }

    public final void setTimeoutMillis(long timeoutSeconds) {
        // Converts seconds to milliseconds, e.g. 15 becomes 15000; zero turns the override off.
        this.timeoutMillis = 1000 * timeoutSeconds;
    }

    public final void setRedirectEnabled(boolean redirectEnabled) {
        this.redirectEnabled = redirectEnabled;
    }

    public final void getObject(String url, DataCallback callback) {
        RequestCall call = OkDirectoryHttpUtils.get().url(url).build();
        if (timeoutMillis > 0) {
            call.writeTimeOut(timeoutMillis);
            call.readTimeOut(timeoutMillis);
        }

        call.execute(OkDirectoryHttpUtils.getClient(context), new GetObjectCallback(this, callback, url));
    }

    public final void getObjectSync(String url, DataCallback callback) {
        RequestCall call = OkDirectoryHttpUtils.get().url(url).build();
        if (timeoutMillis > 0) {
            call.writeTimeOut(timeoutMillis);
            call.readTimeOut(timeoutMillis);
        }

        // The only request method here that runs through syncExecute rather than execute.
        call.syncExecute(OkDirectoryHttpUtils.getClient(context), new SyncGetObjectCallback(this, callback, url));
    }

    public final void getArray(String url, DataCallback callback) {
        RequestCall call = OkDirectoryHttpUtils.get().url(url).build();
        if (timeoutMillis > 0) {
            call.writeTimeOut(timeoutMillis);
            call.readTimeOut(timeoutMillis);
        }

        call.execute(OkDirectoryHttpUtils.getClient(context), new GetArrayCallback(this, callback, url));
    }

    public final void postObject(String url, HashMap<String, String> params, DataCallback callback) {
        RequestCall call = OkDirectoryHttpUtils.post().url(url).params(params).build();
        if (timeoutMillis > 0) {
            call.writeTimeOut(timeoutMillis);
            call.readTimeOut(timeoutMillis);
        }

        call.execute(OkDirectoryHttpUtils.getClient(context), new PostObjectCallback(this, callback, url, params));
    }

    public final void deleteObject(String url, DataCallback callback) {
        RequestCall call = OkDirectoryHttpUtils.delete().url(url).build();
        if (timeoutMillis > 0) {
            call.writeTimeOut(timeoutMillis);
            call.readTimeOut(timeoutMillis);
        }

        call.execute(OkDirectoryHttpUtils.getClient(context), new DeleteObjectCallback(this, callback, url));
    }

    /**
     * The request a failed call was, so handleRequestError can retry it the same way.
     */
    enum Action {
        GetObject, SyncGetObject, GetArray, PostObject, PostArray, DeleteObject, PutObject
    }
}
