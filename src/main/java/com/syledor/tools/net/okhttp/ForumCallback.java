package com.syledor.tools.net.okhttp;

import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.xmlrpc.XmlRpc;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.MediaType;
import okhttp3.Response;

/**
 * A forum call's request, posted to the forum's XML-RPC endpoint, and its answer read as an
 * XmlRpcResult; the state is the session cookie the forum sent back, if any.
 */
public abstract class ForumCallback extends Callback {

    private final String method;
    private final Object[] params;
    private final ForumStatus forumStatus;
    private String state;

    public ForumCallback(String method, Object[] params, ForumStatus forumStatus) {
        this.method = method;
        this.params = params;
        this.forumStatus = forumStatus;
    }

    public PostStringBuilder request() {
        // Every call posts to mobiquo/mobiquo.php under the forum URL, so getUrl must not end with
        // a slash.
        return OkForumHttpUtils.postString().url(forumStatus.getUrl() + "/mobiquo/mobiquo.php")
                .content(XmlRpc.write(method, params)).mediaType(MediaType.parse("text/xml; charset=utf-8"));
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        // Only one Set-Cookie value is read, because OkHttp returns the last one.
        String cookie = response.header("Set-Cookie");
        // Attributes are dropped: "sid=abc; path=/" keeps "sid=abc", the form a Cookie header
        // sends back.
        state = cookie == null ? null : cookie.split(";")[0];
        // XmlRpc.read flags an unreadable body instead of throwing.
        return XmlRpc.read(response.body().string());
    }

    public String getState() {
        return state;
    }

    public ForumStatus getForumStatus() {
        return forumStatus;
    }
}
