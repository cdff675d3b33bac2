package com.syledor.tools.net;

/**
 * A request's callback. parseData runs on the worker thread and goes through parseResponse;
 * onSuccess hands the parsed result to onResult, onFailure hands it null.
 */
public abstract class DataCallback {

    /**
     * Subclasses override parseResponse to shape the result; parseData only forwards to it.
     */
    public Object parseData(Object json) {
        return parseResponse(json);
    }

    public Object parseResponse(Object obj) {
        return obj;
    }

    public void onSuccess(Object result) {
        onResult(result);
    }

    /**
     * onResult must accept null from a failed request.
     */
    public void onFailure() {
        onResult(null);
    }

    public abstract void onResult(Object result);
}
