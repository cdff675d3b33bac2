package com.syledor.tapatalkpro.bean;

import android.content.Context;

import com.syledor.tools.net.okhttp.CertificateManager;

/**
 * A forum as the app talks to it: its address, the account signed in with and the session the
 * forum handed out (null for a guest).
 */
public final class ForumStatus {

    public TapatalkForum tapatalkForum;
    public String userName;
    public String password;
    /** The session cookie the forum sent back at sign-in. */
    public String session;
    /** The forum's new posts; cleared once all is marked read. */
    public int newPost;
    private boolean needUseBack;

    /** A forum whose certificate once failed a handshake starts on http. */
    public ForumStatus(Context context, TapatalkForum forum) {
        tapatalkForum = forum;
        // Read once, at construction; a later handshake failure reaches this instance only through
        // setNeedUseBack.
        needUseBack = CertificateManager.getInstance().hasHandshakeFailed(context, forum);
    }

    /** The forum's URL, on http instead of https once it needs the fallback. */
    public String getUrl() {
        String url = tapatalkForum.getUrl();
        return needUseBack ? url.replaceFirst("^https://", "http://") : url;
    }

    public Integer getForumId() {
        return tapatalkForum.getId();
    }

    public void setNeedUseBack(boolean needUseBack) {
        this.needUseBack = needUseBack;
    }

    /** The forum method that signs the account in again; null when there is no account. */
    public String getAuthroizeUserFunction() {
        // Any non-null name, even an empty one, gives the method; only a null userName counts as a
        // guest.
        return userName == null ? null : "authorize_user";
    }

    public void cleanNewPost() {
        newPost = 0;
    }
}
