package com.syledor.tools.net.forum;

import com.syledor.tapatalkpro.net.EngineResponse;

/**
 * What a TapatalkEngine reports to: each answer of the forum, and whether its caller still waits.
 */
public interface EngineCallback {
    /**
     * Implementers may ignore the status, as EngineListAdapter does.
     */
    void onEngineStatus(boolean result);

    void onEngineResponse(EngineResponse engineResponse);

    boolean isCancelled();

    boolean isFinished();
}
