package com.syledor.tools.net.forum;

import com.syledor.tapatalkpro.net.EngineResponse;

/**
 * Hears what becomes of a forum engine call: the forum's answer or the error.
 */
public interface ForumEngineCall$Listener {
    void onResponse(EngineResponse response);

    void onError(Exception e);
}
