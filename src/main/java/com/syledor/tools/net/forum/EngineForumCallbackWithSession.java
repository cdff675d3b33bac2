/*
 * Does the same bridging as the plain forum callback, but extends ForumCallbackWithSession and
 * passes a ParseListener to its superclass. Errors flag SSL problems on the engine call's forum
 * status, and handshake failures trigger certificate handling and a retry. Each error is then
 * tracked and passed to the listener. Responses copy state and forum status from the session
 * request callback into the engine call, then wrap the XML-RPC result in an EngineResponse. The
 * response is forwarded directly for exempt methods, or when ResponseHandler returns true.
 */
package com.syledor.tools.net.forum;

import com.syledor.tapatalkpro.action.ResponseHandler;
import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tapatalkpro.bean.CurrentUser;
import com.syledor.tapatalkpro.net.EngineResponse;
import com.syledor.tapatalkpro.util.TapatalkTracker;
import com.syledor.tapatalkpro.util.TapatalkTracker.TrackerType;
import com.syledor.tools.net.forum.TapatalkEngine.CallMethod;
import com.syledor.tools.net.okhttp.CertificateManager;
import com.syledor.tools.net.okhttp.ForumCallbackWithSession;
import com.syledor.tools.net.okhttp.ParseListener;
import com.syledor.xmlrpc.XmlRpcResult;

import java.util.HashMap;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;

final class EngineForumCallbackWithSession extends ForumCallbackWithSession {
    final ForumEngineCall engineCall;
    final CallMethod callMethod;

    /**
     * The ParseListener goes only to the superclass; this class keeps just the engine call and the
     * call method.
     */
    EngineForumCallbackWithSession(ForumEngineCall engineCall, String method, Object[] params, ForumStatus forumStatus, ParseListener parseListener, CallMethod callMethod) {
        super(method, params, forumStatus, parseListener);
        this.engineCall = engineCall;
        this.callMethod = callMethod;
    }

    @Override
    public final void onError(Call call, Exception e) {
        // False for null, so a missing forum status skips SSL handling and tracking, but the
        // listener is still notified below.
        if(this.engineCall.forumStatus instanceof ForumStatus) {
            if(e instanceof SSLException) {
                this.engineCall.forumStatus.setNeedUseBack(true);
                if(e instanceof SSLHandshakeException) {
                    CertificateManager.getInstance().handleHandshakeFailure(this.engineCall.context, this.engineCall.forumStatus.tapatalkForum);
                    // Retries with the engine call's saved parameters; the error is still passed
                    // to the listener after the retry is started.
                    this.engineCall.retry(this.engineCall.callParams);
                }
            }

            // Any exception while gathering tracking fields, such as from the current user, is
            // swallowed so the listener call below still runs.
            try {
                HashMap map = new HashMap();
                map.put("address", this.engineCall.forumStatus.getUrl());
                map.put("method", this.engineCall.methodName);
                map.put("fail_reason", e.toString());
                map.put("au_id", CurrentUser.getInstance().getAuId());
                map.put("user_name", CurrentUser.getInstance().getUserName());
                map.put("fid", this.engineCall.forumStatus.getForumId());
                TapatalkTracker.getInstance();
                TapatalkTracker.trackEvent("dev_forum_rpc_error", map, TrackerType.ALL);
            } catch (Exception ignored) {
            }
        }

        if(this.engineCall.listener != null) {
            this.engineCall.listener.onError(e);
        }

    }

    @Override
    public final void onResponse(Object result) {
        // State and forum status come from the session callback, not the engine call, so both must
        // be copied before the checks below.
        this.engineCall.applyState(((ForumCallbackWithSession)this.engineCall.requestCallback).getState());
        // The cast requires requestCallback to be a ForumCallbackWithSession; a null status here
        // is caught first by the condition below.
        this.engineCall.forumStatus = ((ForumCallbackWithSession)this.engineCall.requestCallback).getForumStatus();
        this.engineCall.rpcResult = (XmlRpcResult)result;
        EngineResponse response = new EngineResponse();
        response.setMethod(this.engineCall.methodName);
        response.setResponse(this.engineCall.rpcResult.resulObject);
        response.setSuccess(this.engineCall.rpcResult.isSuccess);
        // The result's isCloudFlare flag becomes the response's parse-error flag.
        response.setIsParseError(this.engineCall.rpcResult.isCloudFlare);
        // Exempt cases go straight to the listener without ResponseHandler: a null status,
        // authorize, get_config, sign_in, logout_user, or a name matching the forum URL. The null
        // test comes first, so the status getters never run on null. For any other method, handle
        // decides, given false and the engine call's sessionLapsed flag; a false return keeps the
        // response from the listener.
        if(this.engineCall.forumStatus == null || this.engineCall.methodName.equals(this.engineCall.forumStatus.getAuthroizeUserFunction()) || this.engineCall.methodName.equals("get_config") || this.engineCall.methodName.equals("sign_in") || this.engineCall.methodName.equals("logout_user") || this.engineCall.methodName.equalsIgnoreCase(this.engineCall.forumStatus.getUrl()) || ResponseHandler.handle(response, this.engineCall.context, this.engineCall.forumStatus, this.engineCall, false, this.engineCall.sessionLapsed, this.callMethod)) {
            this.engineCall.listener.onResponse(response);
        }

    }
}
