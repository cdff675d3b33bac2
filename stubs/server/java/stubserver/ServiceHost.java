/*
 * Stand-in for the web service (api.forum-service.example) in the tests: the dislike list and
 * the feed, answered from its own records.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceHost {

    static final int FEED_PAGE = 6;

    private final List<JSONObject> dislikes = new ArrayList<>();
    /** Newest (highest feed_score) first. */
    private final List<JSONObject> feed = new ArrayList<>();

    public synchronized void addDislike(String fid, String pid, String tid, String title) throws JSONException {
        dislikes.add(new JSONObject().put("fid", fid).put("pid", pid).put("tid", tid).put("topic_title", title));
    }

    public synchronized void addFeedItem(String feedType, String id, int score, int thumbType) throws JSONException {
        feed.add(new JSONObject().put("feed_type", feedType).put("id", id).put("feed_score", score)
                .put("thumb_type", thumbType));
        feed.sort(Comparator.comparingInt(item -> -item.optInt("feed_score")));
    }

    synchronized void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        try {
            if (path.equals("/api/dislike/list")) {
                // A page below 1 is refused in the service's envelope: result false, no data.
                int page = Integer.parseInt(q.get("page"));
                int perPage = Integer.parseInt(q.get("per_page"));
                int skip = (page - 1) * perPage;
                JSONArray list = new JSONArray();
                for (JSONObject d : dislikes) {
                    if ((!q.containsKey("fid") || d.getString("fid").equals(q.get("fid"))) && skip-- <= 0
                            && list.length() < perPage) {
                        list.put(d);
                    }
                }
                JSONObject body = new JSONObject().put("result", page > 0);
                if (page > 0) {
                    body.put("data", new JSONObject().put("list", list));
                }
                StubServer.send(exchange, 200, "application/json", body.toString());
            } else if (path.equals("/api/feed")) {
                // Page 1 starts at the newest item, a later page below the feed_score passed.
                int below = "1".equals(q.get("page")) ? Integer.MAX_VALUE : Integer.parseInt(q.get("feed_score"));
                JSONArray topics = new JSONArray();
                int left = 0;
                for (JSONObject item : feed) {
                    if (item.getInt("feed_score") < below && topics.length() < FEED_PAGE) {
                        topics.put(item);
                    } else {
                        left += item.getInt("feed_score") < below ? 1 : 0;
                    }
                }
                JSONObject body = new JSONObject("{tapatalkforums: [{id: 1, name: 'Forum One'}], unread_count: 3,"
                        + " trend_tags: [{name: t1}, {name: t2}, {name: t3}, {name: t4}, {name: t5}, {name: t6},"
                        + " {name: t7}], category: [{id: c1, name: Cars}, {id: c2, name: Music}], trending:"
                        + " [{feed_type: trending, id: tr1}, {feed_type: people, id: p1}, {feed_type: blog, id: tb1}]}");
                body.put("topics", topics).put("last_page", left == 0);
                StubServer.send(exchange, 200, "application/json", body.toString());
            } else {
                StubServer.send(exchange, 404, "text/plain", "no such path: " + path);
            }
        } catch (JSONException | RuntimeException e) {
            StubServer.send(exchange, 400, "text/plain", String.valueOf(e));
        }
    }
}
