/*
 * Stand-in for the directory hosts (apis.directory.example, search.directory.example) in the
 * tests: a small JSON store by path. GET reads, POST and PUT store the form fields sent as a JSON
 * object, DELETE removes; each answers the entry, or 404 for a path the store lacks.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class Directory {

    /** The stored texts by path; tests put and read them directly. */
    public final Map<String, String> items = new ConcurrentHashMap<>();

    void handle(HttpExchange exchange, String path) throws IOException {
        String method = exchange.getRequestMethod();
        if (method.equals("POST") || method.equals("PUT")) {
            JSONObject entry = new JSONObject();
            for (String pair : new String(StubServer.body(exchange), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    try {
                        entry.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                    } catch (JSONException e) {
                        throw new IOException(e);
                    }
                }
            }
            items.put(path, entry.toString());
        }
        String text = method.equals("DELETE") ? items.remove(path) : items.get(path);
        if (text == null) {
            StubServer.send(exchange, 404, "text/plain", "no such path: " + path);
        } else {
            StubServer.send(exchange, 200, "application/json", text);
        }
    }
}
