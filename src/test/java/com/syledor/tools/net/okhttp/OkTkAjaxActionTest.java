/*
 * Exercises OkTkAjaxAction's JSON requests against the stub directory store, which answers each
 * path under DIR from server.directory.items. Results come back through one DataCallback into a
 * single slot that await empties, so requests in a test run one at a time. Failures are checked
 * through the event names written to the TapatalkTracker log, including the single retry on the
 * fallback host once redirects are enabled.
 */
package com.syledor.tools.net.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syledor.tools.net.DataCallback;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;
import testsupport.Loop;

@RunWith(RobolectricTestRunner.class)
public class OkTkAjaxActionTest {

    private static final String DIR = "http://apis.directory.example";

    @Rule
    public final StubServer server = new StubServer();
    private final OkTkAjaxAction action = new OkTkAjaxAction(RuntimeEnvironment.getApplication());
    private final Object[] got = new Object[1];
    private final DataCallback callback = new DataCallback() {
        @Override
        public void onResult(Object result) {
            // A null result means failure; turning it into "failed" lets await tell it apart from
            // no answer yet.
            got[0] = result == null ? "failed" : result;
        }
    };

    private Object await() {
        Loop.until(() -> got[0] != null);
        Object result = got[0];
        got[0] = null;
        return result;
    }

    private List<String> tracked() {
        // Each tracker message begins with its event name, so only the first word is kept.
        return ShadowLog.getLogsForTag("TapatalkTracker").stream().map(l -> l.msg.split(" ")[0]).toList();
    }

    @Test
    public void getsPostsAndDeletesInTheStore() throws Exception {
        server.directory.items.put("/forums/1", "{\"name\":\"One\"}");
        server.directory.items.put("/forums", "[1,2]");
        action.setTimeoutMillis(5);
        action.getObject(DIR + "/forums/1", callback);
        assertEquals("One", ((JSONObject) await()).getString("name"));
        action.getArray(DIR + "/forums", callback);
        assertEquals(2, ((JSONArray) await()).length());
        action.getObjectSync(DIR + "/forums/1", callback);
        assertEquals("One", ((JSONObject) got[0]).getString("name")); // delivered before it returns
        // No await ran here, so the slot is cleared by hand for the next request.
        got[0] = null;

        HashMap<String, String> params = new HashMap<>();
        params.put("name", "Two & co");
        // The fields are form-encoded, so the ampersand in "Two & co" survives. The stub decodes
        // them into a JSON object and answers with what it stored.
        action.postObject(DIR + "/forums/2", params, callback);
        assertEquals("Two & co", ((JSONObject) await()).getString("name"));
        assertEquals("{\"name\":\"Two & co\"}", server.directory.items.get("/forums/2"));

        action.deleteObject(DIR + "/forums/1", callback);
        // A delete answers with the entry it removed.
        assertEquals("One", ((JSONObject) await()).getString("name"));
        assertFalse(server.directory.items.containsKey("/forums/1"));
        assertTrue(tracked().isEmpty());
    }

    @Test
    public void failuresAreTrackedAndRetriedOnceOnTheFallbackHostWhenEnabled() {
        // A body that isn't JSON fails; without redirect there is no retry.
        server.directory.items.put("/text", "not json");
        action.getObject(DIR + "/text", callback);
        assertEquals("failed", await());
        assertEquals(List.of("dev_directory_request_error"), tracked());

        // The missing path fails on the first host; the https fallback host is out of reach.
        action.setRedirectEnabled(true);
        action.getObject(DIR + "/missing", callback);
        assertEquals("failed", await());
        // The first host gives 404 and logs an error. The retry on search.directory.example fails
        // too, logging another error and a retry error. The list is cumulative across this test.
        assertEquals(List.of("dev_directory_request_error", "dev_directory_request_error",
                "dev_director_retry_request_error"), tracked());
        assertTrue(ShadowLog.getLogsForTag("TapatalkTracker").get(2).msg.contains("host=search.directory.example"));
    }
}
