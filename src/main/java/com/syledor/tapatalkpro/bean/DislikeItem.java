package com.syledor.tapatalkpro.bean;

/**
 * One entry of the dislike list: the forum, topic and post, and the topic's title.
 */
public final class DislikeItem {
    /**
     * All four fields stay null until set; nothing here checks or fills them, and the parser
     * leaves them alone.
     */
    private String fid;
    private String pid;
    private String tid;
    private String topicTitle;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }
}
