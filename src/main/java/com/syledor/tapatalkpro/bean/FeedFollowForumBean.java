/*
 * Turns one JSON feed item about a followed forum into an object holding its id and name as
 * strings.
 */
package com.syledor.tapatalkpro.bean;

import com.syledor.tools.net.JsonHelper;

import org.json.JSONObject;

/**
 * A feed item about a followed forum or subforum.
 */
public final class FeedFollowForumBean {
    private String id;
    private String name;

    public static FeedFollowForumBean parseData(JSONObject json) {
        JsonHelper helper = new JsonHelper(json);
        FeedFollowForumBean bean = new FeedFollowForumBean();
        // JsonHelper gives "" for a null object or a missing or JSON-null key, so neither getter
        // returns null.
        bean.id = helper.optString("id", "");
        bean.name = helper.optString("name", "");
        return bean;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
