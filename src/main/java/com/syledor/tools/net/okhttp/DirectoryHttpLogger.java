/*
 * Writes each message from the directory HTTP client's logging interceptor to the debug log under
 * the "direct" tag, followed by a separator line.
 */
package com.syledor.tools.net.okhttp;

import com.syledor.tools.DebugLog;

import okhttp3.logging.HttpLoggingInterceptor.Logger;

final class DirectoryHttpLogger implements Logger {
    final OkDirectoryHttpUtils utils;

    DirectoryHttpLogger(OkDirectoryHttpUtils utils) {
        this.utils = utils;
    }

    @Override
    public final void log(String message) {
        DebugLog.log("direct", message);
        DebugLog.log("direct", "--------");
    }
}
