package com.syledor.tools.net.forum;

import android.content.Context;

import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tapatalkpro.net.EngineResponse;
import com.syledor.tools.net.okhttp.ForumCallback;
import com.syledor.tools.net.okhttp.OkForumHttpUtils;
import com.syledor.xmlrpc.XmlRpcResult;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

/**
 * One call of a forum's XML-RPC endpoint, posted as soon as it is made. A forum status without a
 * session goes through EngineForumCallback, one holding a session through
 * EngineForumCallbackWithSession.
 */
public final class ForumEngineCall {
    final Context context;
    ForumStatus forumStatus;
    final String methodName;
    final Object[] callParams;
    public final Listener listener;
    private final TapatalkEngine.CallMethod callMethod;
    /**
     * This is the callback of the latest post. onResponse reads the state and forum status from
     * it, so every retry replaces it.
     */
    Callback requestCallback;
    XmlRpcResult rpcResult;
    /** Set while a session call's answer is parsed: the forum refused the session as lapsed. */
    boolean sessionLapsed;

    public ForumEngineCall(Context context, ForumStatus forumStatus, String methodName, List<Object> params,
            Listener listener, TapatalkEngine.CallMethod callMethod) {
        this.context = context;
        this.forumStatus = forumStatus;
        this.methodName = methodName;
        // The params are copied to an array once, and every retry reuses that array.
        this.callParams = params.toArray();
        this.listener = listener;
        this.callMethod = callMethod;
        // The constructor posts at once, so creating a ForumEngineCall makes the request.
        retry(callParams);
    }

    /** Keeps a new session the forum sent back. */
    void applyState(String state) {
        // A null state means no Set-Cookie came back, and the old session is kept.
        if (state != null) {
            forumStatus.session = state;
        }
    }

    /** Posts the call (again), with the forum status's URL and session as they are now. */
    void retry(Object[] params) {
        // A null session gives the plain callback. Any other value gives the session callback,
        // which sends it as the Cookie header.
        ForumCallback callback = forumStatus.session == null
                ? new EngineForumCallback(this, methodName, params, forumStatus, callMethod)
                : new EngineForumCallbackWithSession(this, methodName, params, forumStatus, () -> sessionLapsed = true, callMethod);
        requestCallback = callback;
        callback.request().build().execute(OkForumHttpUtils.getClient(context), callback);
    }

    /**
     * Hears what becomes of a forum engine call: the forum's answer or the error.
     */
    public interface Listener {
        void onResponse(EngineResponse response);

        void onError(Exception e);
    }
}
