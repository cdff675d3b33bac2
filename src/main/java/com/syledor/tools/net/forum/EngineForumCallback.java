/*
 * Bridges an OkHttp forum RPC callback to a ForumEngineCall, whose fields both paths read and
 * update. On error it flags SSL failures on the forum status and lets the certificate manager
 * react to handshake failures before retrying. It then reports the failure to the tracker and
 * notifies the listener. On response it copies the request callback's state and forum status into
 * the engine call and wraps the XML-RPC result in an EngineResponse. That response goes to the
 * listener directly for exempt methods, or when ResponseHandler accepts it.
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
import com.syledor.tools.net.okhttp.ForumCallback;
import com.syledor.xmlrpc.XmlRpcResult;

import java.util.HashMap;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;

final class EngineForumCallback extends ForumCallback {
    final ForumEngineCall engineCall;
    /**
     * Passed through unchanged to ResponseHandler.
     */
    final CallMethod callMethod;

    EngineForumCallback(ForumEngineCall engineCall, String method, Object[] params, ForumStatus forumStatus, CallMethod callMethod) {
        super(method, params, forumStatus);
        this.engineCall = engineCall;
        this.callMethod = callMethod;
    }

    @Override
    public final void onError(Call call, Exception e) {
        // instanceof is false for null, so this check keeps the SSL handling and tracking from
        // running without a forum status.
        if(this.engineCall.forumStatus instanceof ForumStatus) {
            if(e instanceof SSLException) {
                // Any SSL failure sets this flag; only a handshake failure also triggers the
                // certificate handling and a retry with the saved parameters.
                this.engineCall.forumStatus.setNeedUseBack(true);
                if(e instanceof SSLHandshakeException) {
                    CertificateManager.getInstance().handleHandshakeFailure(this.engineCall.context, this.engineCall.forumStatus.tapatalkForum);
                    // The listener below is still given the error after this retry is started.
                    this.engineCall.retry(this.engineCall.callParams);
                }
            }

            // Exceptions while collecting the tracking fields are swallowed, so the listener is
            // still notified.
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
        // The cast requires requestCallback to be a ForumCallback; the copied forum status may be
        // null, which the condition below checks first.
        this.engineCall.applyState(((ForumCallback)this.engineCall.requestCallback).getState());
        this.engineCall.forumStatus = ((ForumCallback)this.engineCall.requestCallback).getForumStatus();
        this.engineCall.rpcResult = (XmlRpcResult)result;
        EngineResponse response = new EngineResponse();
        response.setMethod(this.engineCall.methodName);
        response.setResponse(this.engineCall.rpcResult.resulObject);
        response.setSuccess(this.engineCall.rpcResult.isSuccess);
        // The result's isCloudFlare flag is reported as a parse error.
        response.setIsParseError(this.engineCall.rpcResult.isCloudFlare);
        // Responses skip ResponseHandler and go straight to the listener when there is no forum
        // status, or for the forum's authorize method, get_config, sign_in, logout_user, or a
        // method name equal to the forum URL ignoring case. Otherwise the listener gets the
        // response only when handle returns true. The null test comes first, so
        // getAuthroizeUserFunction and getUrl are never called on a null status.
        if(this.engineCall.forumStatus == null || this.engineCall.methodName.equals(this.engineCall.forumStatus.getAuthroizeUserFunction()) || this.engineCall.methodName.equals("get_config") || this.engineCall.methodName.equals("sign_in") || this.engineCall.methodName.equals("logout_user") || this.engineCall.methodName.equalsIgnoreCase(this.engineCall.forumStatus.getUrl()) || ResponseHandler.handle(response, this.engineCall.context, this.engineCall.forumStatus, this.engineCall, false, this.engineCall.sessionLapsed, this.callMethod)) {
            this.engineCall.listener.onResponse(response);
        }

    }
}
