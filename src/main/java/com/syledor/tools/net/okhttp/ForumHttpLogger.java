/*
 * Writes each message from the forum HTTP client's logging interceptor to the debug log under the
 * "forum" tag, followed by a separator line.
 */
package com.syledor.tools.net.okhttp;

import com.syledor.tools.DebugLog;

import okhttp3.logging.HttpLoggingInterceptor.Logger;

final class ForumHttpLogger implements Logger {
    final OkForumHttpUtils utils;

    ForumHttpLogger(OkForumHttpUtils utils) {
        this.utils = utils;
    }

    @Override
    public final void log(String message) {
        DebugLog.log("forum", message);
        DebugLog.log("forum", "--------");
    }
}
