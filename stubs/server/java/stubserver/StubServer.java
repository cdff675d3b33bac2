/*
 * Stand-in server for the tests: one JDK HttpServer on loopback (port 0) in place of the web
 * service, the directory, a forum's XML-RPC endpoint and the image hosts. The code's fixed hosts
 * reach it through the JVM's proxy settings (http.proxyHost / http.proxyPort, and https's, whose
 * CONNECT it refuses); a request is routed by its Host header, and loopback requests by their path.
 * A test holds it as a JUnit rule: it runs around each test.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.rules.ExternalResource;

public final class StubServer extends ExternalResource {

    private HttpServer server;
    /** The web service's host, api.forum-service.example: dislike list and feed. */
    public final ServiceHost service = new ServiceHost();
    /** The directory hosts, apis.directory.example and search.directory.example: a JSON store. */
    public final Directory directory = new Directory();
    /** A forum's XML-RPC endpoint, at url("/forum") and under it. */
    public final Forum forum = new Forum();

    @Override
    protected void before() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::route);
        server.start();
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.getAddress().getPort()));
        }
    }

    /** A URL on this server, for what the caller names itself (a forum, an image). */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    protected void after() {
        server.stop(0);
        for (String scheme : new String[] {"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            if (host.equals("api.forum-service.example")) {
                service.handle(exchange, path);
            } else if (host.endsWith("directory.example")) {
                directory.handle(exchange, path);
            } else if (path.endsWith("/mobiquo/avatar.php")) {
                Images.handle(exchange, "/img/48x48/avatar.png");
            } else if (path.startsWith("/forum")) {
                forum.handle(exchange, path);
            } else if (path.startsWith("/img/")) {
                Images.handle(exchange, path);
            } else {
                send(exchange, 404, "text/plain", "no such host or path: " + host + path);
            }
        } finally {
            exchange.close();
        }
    }

    static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
