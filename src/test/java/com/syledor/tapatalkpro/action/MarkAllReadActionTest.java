/*
 * Tests MarkAllReadAction against the stub forum, which starts with two unread topics.
 * markAllAsRead builds a ForumStatus for the given path with three new posts, runs the action, and
 * waits for its EngineResponse. One test reaches the endpoint and sees every topic marked read;
 * the other gets a page whose body isn't XML-RPC.
 */
package com.syledor.tapatalkpro.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tapatalkpro.bean.TapatalkForum;
import com.syledor.tapatalkpro.net.EngineResponse;
import com.syledor.tools.activity.ActivityContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Loop;

@RunWith(RobolectricTestRunner.class)
public class MarkAllReadActionTest {

    @Rule
    public final StubServer server = new StubServer();
    /**
     * Filled by the action's callback and read only after the loop wait.
     */
    private final List<EngineResponse> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // false marks a topic unread; a successful call flips both to true on the stub.
        server.forum.topics.put("1", false);
        server.forum.topics.put("2", false);
    }

    private ForumStatus markAllAsRead(String path) {
        Activity activity = Robolectric.buildActivity(ActivityContext.class).setup().get();
        TapatalkForum forum = new TapatalkForum();
        forum.setUrl(server.url(path));
        ForumStatus status = new ForumStatus(activity, forum);
        // A nonzero count, so the tests can see the action reset it.
        status.newPost = 3;
        new MarkAllReadAction(status, activity).markAllAsRead(answers::add);
        Loop.until(() -> !answers.isEmpty());
        return status;
    }

    @Test
    public void marksTheForumsTopicsReadAndPassesTheAnswerOn() {
        ForumStatus status = markAllAsRead("/forum");
        assertEquals(0, status.newPost);
        // Both topics are now marked read on the server.
        assertEquals(Map.of("1", true, "2", true), server.forum.topics);
        assertEquals("mark_all_as_read", answers.get(0).getMethod());
        assertTrue(answers.get(0).isSuccess());
        // The response is the decoded struct, with result set to Boolean true.
        assertEquals(true, ((Map) answers.get(0).getResponse()).get("result"));
    }

    @Test
    public void aPageInsteadOfTheEndpointIsAParseError() {
        // This path answers with a page that isn't XML-RPC, so reading it fails.
        ForumStatus status = markAllAsRead("/forum/board");
        // newPost drops to 0 even though the call failed.
        assertEquals(0, status.newPost);
        assertTrue(answers.get(0).isParseError());
        assertFalse(answers.get(0).isSuccess());
        // Neither topic changed on the server.
        assertEquals(Map.of("1", false, "2", false), server.forum.topics);
    }
}
