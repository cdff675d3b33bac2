/*
 * Sends a mark_all_as_read engine call for a forum and passes the engine's response to a
 * ResponseCallback. The action is its own EngineCallback: the engine is built with this object, so
 * responses arrive in onEngineResponse, which forwards them to the callback that markAllAsRead
 * stored.
 */
package com.syledor.tapatalkpro.action;

import android.app.Activity;

import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tapatalkpro.net.EngineResponse;
import com.syledor.tools.net.forum.EngineCallback;
import com.syledor.tools.net.forum.TapatalkEngine;

import java.util.ArrayList;

public final class MarkAllReadAction implements EngineCallback {

    private Activity                activity;
    private ForumStatus             forumStatus;
    private TapatalkEngine          engine;
    private ResponseCallback callback;

    public MarkAllReadAction(ForumStatus forumStatus, Activity activity) {
        engine = new TapatalkEngine(this, forumStatus, activity);
        this.forumStatus = forumStatus;
        this.activity = activity;
    }

    public void markAllAsRead(ResponseCallback callback) {
        this.callback = callback;
        ArrayList<Object> param = new ArrayList<Object>();
        engine.call("mark_all_as_read", param);
        // The forum's new-post state is cleared as soon as the request is issued, without waiting
        // for the response.
        forumStatus.cleanNewPost();
    }

    @Override
    public void onEngineStatus(boolean result) {

    }

    @Override
    public void onEngineResponse(EngineResponse engineResponse) {
        if (callback != null) {
            callback.onResponse(engineResponse);
        }
    }

    /**
     * Always reports not cancelled, and isFinished always reports not finished.
     */
    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isFinished() {
        return false;
    }

}
