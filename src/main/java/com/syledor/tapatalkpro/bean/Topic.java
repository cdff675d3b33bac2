/*
 * Holds a feed topic's id, title and thumbnail type; TopicParser fills them, and BlogParser keeps
 * blog posts in this class too.
 */
package com.syledor.tapatalkpro.bean;

/**
 * A topic (or blog post) of the feed.
 */
public final class Topic {
    private String id;
    private String title;
    /**
     * Stays 0 until set; TopicParser reads it from thumb_type, where a missing key also gives 0.
     */
    private int thumbType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getThumbType() {
        return thumbType;
    }

    public void setThumbType(int thumbType) {
        this.thumbType = thumbType;
    }
}
