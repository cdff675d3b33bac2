package com.syledor.tools.net.forum;

import android.content.Context;

import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tapatalkpro.net.EngineResponse;

import java.util.ArrayList;

/**
 * Makes a forum's calls and reports each answer to the callback; an error as a failed answer.
 */
public final class TapatalkEngine {

    private final EngineCallback callback;
    private final ForumStatus forumStatus;
    private final Context context;

    public TapatalkEngine(EngineCallback callback, ForumStatus forumStatus, Context context) {
        this.callback = callback;
        this.forumStatus = forumStatus;
        this.context = context;
    }

    public void call(final String method, final ArrayList<Object> params) {
        // An error becomes an answer with only the method and the exception text set, so the
        // callback has one path for both.
        final ForumEngineCall.Listener listener = new ForumEngineCall.Listener() {
            @Override
            public void onResponse(EngineResponse response) {
                callback.onEngineResponse(response);
            }

            @Override
            public void onError(Exception e) {
                EngineResponse response = new EngineResponse();
                response.setMethod(method);
                response.setResponse(e.toString());
                callback.onEngineResponse(response);
            }
        };
        // The CallMethod makes a new ForumEngineCall with the same params and listener but no
        // CallMethod of its own. Because applyState changes this shared ForumStatus, the repeat
        // carries any new session.
        new ForumEngineCall(context, forumStatus, method, params, listener,
                () -> new ForumEngineCall(context, forumStatus, method, params, listener, null));
    }

    /**
     * Makes an engine call once more: ResponseHandler repeats a refused call through it.
     */
    public interface CallMethod {
        void call();
    }
}
