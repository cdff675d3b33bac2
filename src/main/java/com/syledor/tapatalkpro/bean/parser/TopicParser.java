package com.syledor.tapatalkpro.bean.parser;

import android.content.Context;

import com.syledor.tapatalkpro.bean.Topic;
import com.syledor.tools.net.JsonHelper;

import org.json.JSONObject;

public final class TopicParser {

    /**
     * Reads the id, title and thumb_type; the context and flag are not needed for these.
     */
    public static Topic parseTopic(Context context, JSONObject json, boolean flag) {
        JsonHelper helper = new JsonHelper(json);
        Topic topic = new Topic();
        topic.setId(helper.optString("id", ""));
        topic.setTitle(helper.optString("title", ""));
        // A missing or non-numeric thumb_type gives 0.
        topic.setThumbType(helper.optInt("thumb_type"));
        return topic;
    }

    public static Topic parseTrendingTopic(Context context, JSONObject json) {
        // Trending topics parse like any topic, with the flag false.
        return parseTopic(context, json, false);
    }
}
