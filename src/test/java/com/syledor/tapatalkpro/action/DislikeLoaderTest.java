/*
 * Tests DislikeLoader against a StubServer seeded with 25 dislikes. load starts a request, spins
 * the loop until the callback replaces the marker, and returns what arrived. The checks cover item
 * fields, the fid filter, pages of 20 and a refused call.
 */
package com.syledor.tapatalkpro.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syledor.tapatalkpro.bean.DislikeItem;
import com.syledor.tools.activity.ActivityContext;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Loop;

@RunWith(RobolectricTestRunner.class)
public class DislikeLoaderTest {

    @Rule
    public final StubServer server = new StubServer();
    private DislikeLoader loader;

    @Before
    public void setUp() throws Exception {
        loader = new DislikeLoader(Robolectric.buildActivity(ActivityContext.class).setup().get());
        for (int i = 1; i <= 25; i++) {
            // Items 1 to 3 belong to forum 7 and items 4 to 25 to forum 9; each item's pid, tid
            // and title carry its number.
            server.service.addDislike(i <= 3 ? "7" : "9", "p" + i, "t" + i, "Topic " + i);
        }
    }

    private ArrayList<DislikeItem> load(String fid, int page) {
        // The test object itself marks "no answer yet", so a callback that delivers null still
        // ends the wait.
        Object[] got = {this};
        loader.loadDislikes(fid, page, items -> got[0] = items);
        Loop.until(() -> got[0] != this);
        return (ArrayList<DislikeItem>) got[0];
    }

    @Test
    public void loadsOneForumsDislikesOrAllPageByPage() {
        ArrayList<DislikeItem> items = load("7", 1);
        // Forum 7 holds exactly items 1 to 3, all on page 1.
        assertEquals(3, items.size());
        assertEquals("7", items.get(2).getFid());
        assertEquals("p3", items.get(2).getPid());
        assertEquals("t3", items.get(2).getTid());
        assertEquals("Topic 3", items.get(2).getTopicTitle());

        // An empty fid adds no filter: every forum's dislikes, 20 a page.
        items = load("", 1);
        assertEquals(20, items.size());
        assertEquals("t1", items.get(0).getTid());
        // Page 2 of all 25 items holds items 21 to 25, so it has 5 items starting at t21; a null
        // fid behaves like the empty one.
        items = load(null, 2);
        assertEquals(5, items.size());
        assertEquals("t21", items.get(0).getTid());
        // Forum 7 has only three items, so its page 2 comes back empty rather than null.
        assertEquals(0, load("7", 2).size());
    }

    @Test
    public void aRefusedCallGivesNull() {
        // The service refuses a page below 1 with result false.
        assertNull(load("7", 0));
    }
}
