/*
 * Tests FeedLoader.loadFeedPage against the stub feed service; load collects the nine callback
 * arguments, in order, into a list. One test seeds eight items of mixed types with falling scores
 * and checks how page one sorts them: topics, forums, tags, trending, unread count, next score and
 * last-page flag. It then passes that score back to fetch page two. The other test points the
 * loader at a body that isn't JSON.
 */
package com.syledor.tapatalkpro.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syledor.tapatalkpro.bean.FeedFollowForumBean;
import com.syledor.tapatalkpro.bean.FeedRecommendDataModel;
import com.syledor.tapatalkpro.bean.InterestTag;
import com.syledor.tapatalkpro.bean.LikePhotoInfoBean;
import com.syledor.tapatalkpro.bean.TapatalkForum;
import com.syledor.tapatalkpro.bean.Topic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import testsupport.Loop;

@RunWith(RobolectricTestRunner.class)
public class FeedLoaderTest {

    private static final String FEED = "http://api.forum-service.example/api/feed?au_id=1";

    @Rule
    public final StubServer server = new StubServer();
    private final FeedLoader loader = new FeedLoader(RuntimeEnvironment.getApplication(), false);

    /** The callback's arguments in order. */
    private List<Object> load(String baseUrl, int page, String feedScore) {
        // null means "no answer yet". The callback always stores a new array, so the wait ends
        // even when every argument is null.
        Object[][] got = {null};
        loader.loadFeedPage(baseUrl, page, feedScore, (recForums, forums, topics, tags, recUsers, trending, unread,
                score, last) -> got[0] = new Object[] {recForums, forums, topics, tags, recUsers, trending, unread,
                score, last});
        Loop.until(() -> got[0] != null);
        return Arrays.asList(got[0]);
    }

    @Test
    public void loadsPageOneWithEachFeedTypeThenPageTwo() throws Exception {
        String[] types = {"blog", "follows_forum_feed", "follows_chat_photo", "recommend_forums", "topic", "topic",
                "topic", "tag_blog"};
        for (int i = 0; i < types.length; i++) {
            // Item i gets id "i"+i and score 100-i, so scores run from 100 down to 93. Only i5,
            // the second topic, gets thumb type 2.
            server.service.addFeedItem(types[i], "i" + i, 100 - i, i == 5 ? 2 : 0);
        }
        // An empty score asks for the start of the feed.
        List<Object> got = load(FEED, 1, "");
        ArrayList<?> topics = (ArrayList<?>) got.get(2);
        assertEquals(5, topics.size()); // six on the page, the thumb type 2 topic left out
        assertEquals("i0", ((Topic) topics.get(0)).getId());
        // Each feed type becomes its own bean: blog and topic become Topic, follows_forum_feed
        // becomes FeedFollowForumBean, and follows_chat_photo becomes LikePhotoInfoBean.
        assertEquals("i1", ((FeedFollowForumBean) topics.get(1)).getId());
        assertEquals("i2", ((LikePhotoInfoBean) topics.get(2)).getId());
        assertEquals("recommend_forums", ((FeedRecommendDataModel) topics.get(3)).getType());
        // With i5 dropped, the six page items i0 to i5 yield five entries, ending with i4.
        assertEquals("i4", ((Topic) topics.get(4)).getId());
        assertEquals("Forum One", ((ArrayList<TapatalkForum>) got.get(1)).get(0).getName());
        ArrayList<InterestTag> tags = (ArrayList<InterestTag>) got.get(3);
        assertEquals("Music", tags.get(1).getName()); // the categories
        // Of seven trend tags, parseTags keeps five.
        assertEquals(5, FeedLoader.parseTags(new JSONObject("{trend_tags: [{}, {}, {}, {}, {}, {}, {}]}")).size());
        ArrayList<?> trending = (ArrayList<?>) got.get(5);
        assertEquals(2, trending.size()); // the "people" item skipped
        assertEquals("tb1", ((Topic) trending.get(1)).getId());
        assertEquals(3, got.get(6));
        // 95 is the score of i5, the last item on page one, even though i5 was dropped; it becomes
        // the next call's feedScore.
        assertEquals("95", got.get(7));
        // Not the last page yet, since i6 and i7 remain.
        assertFalse((Boolean) got.get(8));

        // Passing the returned score fetches the two items that score below it.
        got = load(FEED, 2, (String) got.get(7));
        topics = (ArrayList<?>) got.get(2);
        assertEquals(2, topics.size());
        assertEquals("i6", ((Topic) topics.get(0)).getId());
        assertEquals("i7", ((Topic) topics.get(1)).getId());
        // 93 is i7's score, and with nothing left the last-page flag turns true.
        assertEquals("93", got.get(7));
        assertTrue((Boolean) got.get(8));
    }

    @Test
    public void anAnswerThatIsNotAJsonObjectGivesTheAllNullCallback() {
        // The stub's generated image: a 200 answer whose body isn't JSON.
        List<Object> got = load(server.url("/img/1x1/a.png?x=1"), 1, null);
        // Unread comes back as 0 and the last-page flag as false, while the other seven arguments
        // are null.
        assertEquals(Arrays.asList(null, null, null, null, null, null, 0, null, false), got);
    }
}
