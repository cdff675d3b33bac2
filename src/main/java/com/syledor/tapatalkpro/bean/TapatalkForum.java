package com.syledor.tapatalkpro.bean;

import com.syledor.tools.net.JsonHelper;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A forum as the directory and the favourites database know it. Stored copies are serialized, so
 * the serialVersionUID stays fixed.
 */
public final class TapatalkForum implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String name;
    private String url;
    private String description;

    public static TapatalkForum getForum(JSONObject json) {
        JsonHelper helper = new JsonHelper(json);
        TapatalkForum forum = new TapatalkForum();
        // optInt gives 0 for a missing or non-numeric id, so a parsed forum's id is never null.
        forum.setId(helper.optInt("id"));
        forum.setName(helper.optString("name", ""));
        forum.setUrl(helper.optString("url", ""));
        forum.setDescription(helper.optString("description", ""));
        return forum;
    }

    /**
     * Brings a copy stored by an older version up to date: a url kept without a scheme gets
     * http://.
     */
    public void upgradeSelf() {
        if (url != null && url.length() > 0 && !url.contains("://")) {
            url = "http://" + url;
        }
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
