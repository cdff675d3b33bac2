package com.syledor.tools.net.okhttp;

/**
 * Hears, while a session call's answer is parsed, that the forum refused the session as lapsed.
 */
public interface ParseListener {
    /**
     * This runs on the thread parsing the answer, before onResponse is called.
     */
    void onSessionLapsed();
}
