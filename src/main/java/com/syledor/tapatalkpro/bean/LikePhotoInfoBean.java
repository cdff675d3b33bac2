package com.syledor.tapatalkpro.bean;

import com.syledor.tools.net.JsonHelper;

import org.json.JSONObject;

/**
 * A feed item about a chat photo posted or liked by someone followed.
 */
public final class LikePhotoInfoBean {
    private String id;
    private String title;

    /**
     * A null json gives a bean with an empty id and title; missing or null fields also become
     * empty.
     */
    public static LikePhotoInfoBean parseLikePhotoInfoData(JSONObject json) {
        JsonHelper helper = new JsonHelper(json);
        LikePhotoInfoBean bean = new LikePhotoInfoBean();
        bean.id = helper.optString("id", "");
        bean.title = helper.optString("title", "");
        return bean;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
