/*
 * Unwraps the web service's JSON envelope into a success flag and its data object.
 */
package com.syledor.tapatalkpro.net;

import org.json.JSONObject;

/**
 * The web service's envelope: {"result": true|false, "data": {...}}.
 */
public final class ApiResponse {
    private boolean success;
    private JSONObject data;

    /**
     * Null in, null out.
     */
    public static ApiResponse parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ApiResponse res = new ApiResponse();
        // A missing result counts as failure, and a missing or non-object data leaves getData()
        // null.
        res.success = json.optBoolean("result", false);
        res.data = json.optJSONObject("data");
        return res;
    }

    public boolean isSuccess() {
        return success;
    }

    public JSONObject getData() {
        return data;
    }
}
