package com.syledor.tapatalkpro.action;

import android.content.Context;

import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tapatalkpro.net.EngineResponse;
import com.syledor.tapatalkpro.util.CommonUtil;
import com.syledor.tools.net.forum.ForumEngineCall;
import com.syledor.tools.net.forum.TapatalkEngine;

import java.util.ArrayList;

/**
 * Decides whether a call's listener hears an answer.
 */
public final class ResponseHandler {

    /**
     * A call the forum refused because its session lapsed (sessionLapsed, seen while parsing) is
     * signed in again with the forum status's account and repeated once through callMethod; false
     * then, as the listener hears the repeat, or the refusal when the sign-in fails. A repeat has
     * no callMethod, so it is not repeated again. Every other answer passes. The callers' flag is
     * not read here.
     */
    public static boolean handle(final EngineResponse response, Context context, ForumStatus forumStatus,
            final ForumEngineCall engineCall, boolean flag, boolean sessionLapsed, final TapatalkEngine.CallMethod callMethod) {
        String function = forumStatus.getAuthroizeUserFunction();
        // There is no lapse, no account to sign in with, or nothing to repeat (a repeat passes
        // null), so the answer goes through unchanged.
        if (!sessionLapsed || function == null || callMethod == null) {
            return true;
        }
        ArrayList<Object> params = new ArrayList<Object>();
        // The credentials go as UTF-8 bytes; a null name or password is added as null.
        params.add(CommonUtil.getBytes(forumStatus.userName));
        params.add(CommonUtil.getBytes(forumStatus.password));
        new ForumEngineCall(context, forumStatus, function, params, new ForumEngineCall.Listener() {
            @Override
            public void onResponse(EngineResponse signIn) {
                if (signIn.isSuccess()) {
                    // The refusal is dropped here; the listener hears only the repeated call.
                    callMethod.call();
                } else {
                    // The listener gets the original refusal, not the failed sign-in's answer.
                    engineCall.listener.onResponse(response);
                }
            }

            @Override
            public void onError(Exception e) {
                engineCall.listener.onResponse(response);
            }
        }, null);
        // The listener hears later, from the sign-in's callbacks, so the caller must not deliver
        // now.
        return false;
    }
}
