package com.syledor.tapatalkpro.bean;

import com.syledor.tools.net.JsonHelper;

import org.json.JSONObject;

/**
 * A recommendation card of the feed (forums, people, trending list, subforums or blogs); its type
 * is the item's feed_type.
 */
public final class FeedRecommendDataModel {
    private String type;
    private String title;

    /**
     * Only the item is read; the whole response is passed along by the caller.
     */
    public static FeedRecommendDataModel parseData(JSONObject item, JSONObject response) {
        JsonHelper helper = new JsonHelper(item);
        FeedRecommendDataModel model = new FeedRecommendDataModel();
        // Missing or null feed_type and title become empty strings; a null item gives a model with
        // both empty, never null.
        model.type = helper.optString("feed_type", "");
        model.title = helper.optString("title", "");
        return model;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
