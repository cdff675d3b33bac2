/*
 * Tests RawPostAction.saveRawPost against the stub forum, using an EngineCallback that only
 * records responses. Two posts are saved in turn, each waited for. The first carries emoji, markup
 * and attachment info; the second has no attachment info. The test then compares the parameter
 * lists the stub received.
 */
package com.syledor.tapatalkpro.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tapatalkpro.bean.TapatalkForum;
import com.syledor.tapatalkpro.net.EngineResponse;
import com.syledor.tools.net.forum.EngineCallback;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Loop;

@RunWith(RobolectricTestRunner.class)
public class RawPostActionTest {

    @Rule
    public final StubServer server = new StubServer();

    @Test
    public void sendsThePreparedTextsAndTheAttachmentInfoOnlyWhenGiven() {
        final List<EngineResponse> answers = new ArrayList<>();
        EngineCallback callback = new EngineCallback() {
            public void onEngineStatus(boolean result) {
            }

            public void onEngineResponse(EngineResponse engineResponse) {
                answers.add(engineResponse);
            }

            public boolean isCancelled() {
                return false;
            }

            public boolean isFinished() {
                return false;
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        TapatalkForum forum = new TapatalkForum();
        forum.setUrl(server.url("/forum"));
        RawPostAction action = new RawPostAction(context, new ForumStatus(context, forum), callback);

        // The emoji is the surrogate pair for U+1F600, placed in the subject, the body and the
        // attachment text.
        action.saveRawPost("Hi \uD83D\uDE00", "<b>A & \uD83D\uDE00</b>", "bbcode", "id=4 \uD83D\uDE00");
        Loop.until(() -> answers.size() == 1);
        action.saveRawPost("Plain", "Text", "bbcode", null);
        Loop.until(() -> answers.size() == 2);

        // The subject keeps the emoji as sent, while the body and the attachment info carry it as
        // &#128512;. The body's & and <b> pass through unescaped. When attachment info is given,
        // true, an empty list and an empty string come between the mode and that info.
        assertEquals(List.of("Hi \uD83D\uDE00", "<b>A & &#128512;</b>", "bbcode", true, List.of(), "", "id=4 &#128512;"),
                server.forum.rawPosts.get(0));
        // Null attachment info leaves just the three texts, with no extra parameters.
        assertEquals(List.of("Plain", "Text", "bbcode"), server.forum.rawPosts.get(1));
        assertEquals("save_raw_post", answers.get(1).getMethod());
        assertTrue(answers.get(0).isSuccess() && answers.get(1).isSuccess());
    }
}
