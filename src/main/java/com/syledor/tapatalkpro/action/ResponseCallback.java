package com.syledor.tapatalkpro.action;

import com.syledor.tapatalkpro.net.EngineResponse;

/**
 * Hears the forum's answer to an action's call.
 */
public interface ResponseCallback {
    /**
     * Receives the answer, whether it succeeded or not.
     */
    void onResponse(EngineResponse engineResponse);
}
