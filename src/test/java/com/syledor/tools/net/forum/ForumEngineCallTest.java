/*
 * Drives ForumEngineCall, both directly and through MarkAllReadAction, against the stub forum's
 * XML-RPC endpoint. Every answer lands in the one answers list, so indices and the counts given to
 * markAllAsRead run across a whole test. The cases cover error tracking in the TapatalkTracker
 * log, the switch from https to http after a failed TLS handshake, session cookies on signed-in
 * calls, and a single sign-in and repeat when the forum reports a lapsed session.
 * server.forum.calls records each call with its user for the checks.
 */
package com.syledor.tools.net.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.syledor.tapatalkpro.action.MarkAllReadAction;
import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tapatalkpro.bean.TapatalkForum;
import com.syledor.tapatalkpro.net.EngineResponse;
import com.syledor.tools.activity.ActivityContext;

import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;
import testsupport.Loop;

/** The JDK's own TLS on both ends: Conscrypt's EC parameters break the stub's SunJSSE front. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ForumEngineCallTest {

    @Rule
    public final StubServer server = new StubServer();
    private Activity activity;
    private final List<EngineResponse> answers = new ArrayList<>();
    /**
     * Failures the tests expect arrive as unsuccessful EngineResponses, so any call to onError
     * fails the test at once.
     */
    private final ForumEngineCall.Listener listener = new ForumEngineCall.Listener() {
        public void onResponse(EngineResponse response) {
            answers.add(response);
        }

        public void onError(Exception e) {
            throw new AssertionError(e);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Topic 1 starts unread so that mark_all_as_read can be seen to flip it; ann with password
        // secret is the only account the stub accepts.
        server.forum.topics.put("1", false);
        server.forum.users.put("ann", "secret");
        activity = Robolectric.buildActivity(ActivityContext.class).setup().get();
    }

    private TapatalkForum forum(String url) {
        TapatalkForum forum = new TapatalkForum();
        forum.setId(5);
        forum.setUrl(url);
        return forum;
    }

    private ForumStatus ann(String password, String session) {
        ForumStatus status = new ForumStatus(activity, forum(server.url("/forum")));
        status.userName = "ann";
        status.password = password;
        status.session = session;
        return status;
    }

    /**
     * answered is the total size expected for answers, not the count from this call alone.
     */
    private void markAllAsRead(ForumStatus status, int answered) {
        new MarkAllReadAction(status, activity).markAllAsRead(answers::add);
        Loop.until(() -> answers.size() == answered);
    }

    @Test
    public void errorsAreTrackedAndReportedAndAFailedHandshakeFallsBackToHttp() throws Exception {
        // Binding and then closing a socket yields a local port nothing listens on, so the
        // connection is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        ForumStatus refused = new ForumStatus(activity, forum("https://127.0.0.1:" + closed.getLocalPort() + "/forum"));
        markAllAsRead(refused, 1);
        // A refused connection is not a handshake failure, so the forum keeps its https address.
        assertTrue(refused.getUrl().startsWith("https://"));

        // The TLS front on its own port forwards plain HTTP to the stub server, while a TLS client
        // is offered a self-signed certificate and the handshake fails.
        ServerSocket tls = server.forum.tls(URI.create(server.url("/")).getPort());
        String address = "127.0.0.1:" + tls.getLocalPort() + "/forum";
        TapatalkForum forum = forum("https://" + address);
        ForumStatus status = new ForumStatus(activity, forum);
        try {
            // Three answers in all: the refused one, the handshake failure at index 1, and then a
            // success once the call is repeated over http.
            markAllAsRead(status, 3);
        } finally {
            // Closing the front stops its accept thread even when the wait times out.
            tls.close();
        }
        assertTrue(String.valueOf(answers.get(1).getResponse()).contains("SSLHandshakeException"));
        assertFalse(answers.get(1).isSuccess());
        assertTrue(answers.get(2).isSuccess());
        // Only the http call reached the forum, and it had no session, so it is recorded as guest.
        assertEquals(List.of("mark_all_as_read guest"), server.forum.calls);
        assertEquals("http://" + address, status.getUrl());
        // A new ForumStatus for the same forum also starts at http, so the switch outlives the
        // status object.
        assertEquals("http://" + address, new ForumStatus(activity, forum).getUrl());
        List<ShadowLog.LogItem> tracked = ShadowLog.getLogsForTag("TapatalkTracker");
        assertEquals(2, tracked.size());
        assertTrue(tracked.get(1).msg.startsWith("dev_forum_rpc_error "));
        // The logged address is the http one, matched literally up to a comma or a closing brace.
        assertTrue(tracked.get(1).msg.matches(".*\\baddress=http://\\Q" + address + "\\E[,}].*"));
        assertTrue(tracked.get(1).msg.contains("fail_reason=javax.net.ssl.SSLHandshakeException"));
    }

    @Test
    public void aSignedInForumsCallsCarryItsSession() {
        ForumStatus status = ann("secret", null);
        // The credentials go as byte arrays, which the stub decodes from base64 back to text
        // before comparing them with its users map.
        ArrayList<Object> params = new ArrayList<>(List.of("ann".getBytes(), "secret".getBytes()));
        // authorize_user goes without a cookie, hence guest; the stub then sets cookie sid=1 from
        // its call count, and the following mark_all_as_read carries it as ann.
        new ForumEngineCall(activity, status, status.getAuthroizeUserFunction(), params, listener, null);
        Loop.until(() -> answers.size() == 1);
        markAllAsRead(status, 2);
        assertTrue(answers.get(1).isSuccess());
        assertEquals(List.of("authorize_user guest", "mark_all_as_read ann"), server.forum.calls);
        assertEquals(true, server.forum.topics.get("1"));
    }

    @Test
    public void onlyALapsedSessionIsSignedInAgainAndRepeatedOnce() {
        server.forum.sessions.put("sid=live", "ann");
        // With a live session, get_topic is unknown to the stub and gets fault 1. That fault is
        // not a lapse, so the last argument, which fails the test if run, must stay unused.
        new ForumEngineCall(activity, ann("secret", "sid=live"), "get_topic", new ArrayList<>(), listener, () -> fail());
        Loop.until(() -> answers.size() == 1);
        assertEquals(1, ((Map) answers.get(0).getResponse()).get("faultCode"));

        ForumStatus lapsed = ann("secret", "sid=old");
        // The stale cookie draws fault 401, so the action signs in, still sending sid=old and so
        // logged as lapsed. It gets sid=3 and repeats the call as ann, and lapsed.session now
        // holds the new cookie.
        markAllAsRead(lapsed, 2);
        assertTrue(answers.get(1).isSuccess());
        assertEquals("ann", server.forum.sessions.get(lapsed.session));

        // With a wrong password the sign-in fails and the call is not repeated, so its answer is
        // the original 401 fault.
        markAllAsRead(ann("wrong", "sid=old"), 3);
        assertEquals("mark_all_as_read", answers.get(2).getMethod());
        assertEquals(401, ((Map) answers.get(2).getResponse()).get("faultCode"));
        assertEquals(List.of("get_topic ann", "mark_all_as_read lapsed", "authorize_user lapsed", "mark_all_as_read ann",
                "mark_all_as_read lapsed", "authorize_user lapsed"), server.forum.calls);
    }
}
