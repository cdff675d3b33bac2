package com.syledor.tools.net;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads values from a JSON object that may be null; a missing value gives the default.
 */
public final class JsonHelper {

    private final JSONObject json;

    public JsonHelper(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String optString(String key, String defaultValue) {
        // Checked first so a key holding JSON null gives the default rather than the text "null".
        return json.isNull(key) ? defaultValue : json.optString(key, defaultValue);
    }

    public int optInt(String key) {
        // A missing or non-numeric value gives 0.
        return json.optInt(key);
    }

    public boolean optBoolean(String key, boolean defaultValue) {
        return json.optBoolean(key, defaultValue);
    }

    public JSONArray optJSONArray(String key) {
        return json.optJSONArray(key);
    }
}
