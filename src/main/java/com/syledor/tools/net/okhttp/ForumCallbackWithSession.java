/*
 * Extends the forum XML-RPC call so each request sends the forum status's session as its Cookie
 * header. After the base class has read the answer, parsing checks it for fault 401, tells the
 * ParseListener if it finds one, and returns the result unchanged.
 */
package com.syledor.tools.net.okhttp;

import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.xmlrpc.XmlRpcResult;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import java.util.Map;

import okhttp3.Response;

/**
 * A forum call that carries the forum status's session. The forum refuses a lapsed session with
 * fault 401; the ParseListener hears of it.
 */
public abstract class ForumCallbackWithSession extends ForumCallback {

    private final ParseListener parseListener;

    public ForumCallbackWithSession(String method, Object[] params, ForumStatus forumStatus, ParseListener parseListener) {
        super(method, params, forumStatus);
        this.parseListener = parseListener;
    }

    @Override
    public PostStringBuilder request() {
        return super.request().addHeader("Cookie", getForumStatus().session);
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        XmlRpcResult result = (XmlRpcResult) super.parseNetworkResponse(response);
        // Only a Map whose faultCode equals the Integer 401 counts. XmlRpc decodes an int or i4
        // value as an Integer, so a numeric 401 matches, but a faultCode sent as the string "401"
        // would not. The listener runs during parsing, before the result is handed on.
        if (result.resulObject instanceof Map && Integer.valueOf(401).equals(((Map) result.resulObject).get("faultCode"))) {
            parseListener.onSessionLapsed();
        }
        return result;
    }
}
