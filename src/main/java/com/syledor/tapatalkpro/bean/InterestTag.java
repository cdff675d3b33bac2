/*
 * Reads a feed tag's id and name from JSON into an object with two string getters.
 */
package com.syledor.tapatalkpro.bean;

import com.syledor.tools.net.JsonHelper;

import org.json.JSONObject;

/**
 * A trend tag or a category of the feed.
 */
public final class InterestTag {
    private String id;
    private String name;

    /**
     * Null in, null out.
     */
    public static InterestTag getTag(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Past the null check, a missing or JSON-null id or name becomes "" through JsonHelper, so
        // a built tag's getters never return null.
        JsonHelper helper = new JsonHelper(json);
        InterestTag tag = new InterestTag();
        tag.id = helper.optString("id", "");
        tag.name = helper.optString("name", "");
        return tag;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
