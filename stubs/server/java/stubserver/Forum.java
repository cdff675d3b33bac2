/*
 * Stand-in for a forum's XML-RPC endpoint (url("/forum") + "/mobiquo/mobiquo.php"; any other page
 * under /forum is an HTML page) with its own state: topics' read state, raw posts received, users
 * and the sessions it handed out. tls() puts a front with a self-signed certificate before it.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.xml.parsers.DocumentBuilderFactory;

public final class Forum {

    /** Topic id -> read. */
    public final Map<String, Boolean> topics = new LinkedHashMap<>();
    /** The values of each save_raw_post received, decoded (base64 as UTF-8 text). */
    public final List<List<Object>> rawPosts = new ArrayList<>();
    /** User name -> password. */
    public final Map<String, String> users = new HashMap<>();
    /** Session cookie -> user name; a cookie not here has lapsed. */
    public final Map<String, String> sessions = new HashMap<>();
    /** Each call as "method user", the user "guest" without a session and "lapsed" with a lapsed one. */
    public final List<String> calls = new ArrayList<>();

    synchronized void handle(HttpExchange exchange, String path) throws IOException {
        if (!path.equals("/forum/mobiquo/mobiquo.php")) {
            StubServer.send(exchange, 200, "text/html", "<html><body>Checking your browser<br></body></html>");
            return;
        }
        Element call;
        try {
            call = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(StubServer.body(exchange))).getDocumentElement();
        } catch (Exception e) {
            throw new IOException(e);
        }
        String method = call.getElementsByTagName("methodName").item(0).getTextContent();
        List<Object> params = new ArrayList<>();
        for (Element param : children(children(call).get(1))) {
            params.add(decode(children(param).get(0)));
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String user = cookie == null ? "guest" : sessions.getOrDefault(cookie, "lapsed");
        calls.add(method + " " + user);
        String answer = ok(true, "");
        if (method.equals("authorize_user")) {
            if (params.get(1).equals(users.get(params.get(0)))) {
                String session = "sid=" + calls.size();
                sessions.put(session, (String) params.get(0));
                exchange.getResponseHeaders().add("Set-Cookie", session + "; Path=/");
            } else {
                answer = ok(false, "wrong user name or password");
            }
        } else if (user.equals("lapsed")) {
            answer = fault(401, "your session has lapsed, sign in again");
        } else if (method.equals("mark_all_as_read")) {
            topics.replaceAll((topic, read) -> true);
        } else if (method.equals("save_raw_post")) {
            rawPosts.add(params);
        } else {
            answer = fault(1, "unknown method " + method);
        }
        StubServer.send(exchange, 200, "text/xml", "<?xml version=\"1.0\"?><methodResponse>" + answer + "</methodResponse>");
    }

    private static String ok(boolean result, String text) {
        return "<params><param><value><struct><member><name>result</name><value><boolean>" + (result ? 1 : 0)
                + "</boolean></value></member><member><name>result_text</name><value><string>" + text
                + "</string></value></member></struct></value></param></params>";
    }

    private static String fault(int code, String text) {
        return "<fault><value><struct><member><name>faultCode</name><value><int>" + code
                + "</int></value></member><member><name>faultString</name><value><string>" + text
                + "</string></value></member></struct></value></fault>";
    }

    private static Object decode(Element value) {
        Element typed = children(value).isEmpty() ? value : children(value).get(0);
        switch (typed.getTagName()) {
            case "base64":
                return new String(Base64.getMimeDecoder().decode(typed.getTextContent().trim()), StandardCharsets.UTF_8);
            case "boolean":
                return typed.getTextContent().trim().equals("1");
            case "array":
                List<Object> list = new ArrayList<>();
                for (Element item : children(children(typed).get(0))) {
                    list.add(decode(item));
                }
                return list;
            // Int, double, struct and other typed values come back here as their raw text, whereas
            // an XML-RPC decoder would turn them into numbers or maps.
            default:
                return typed.getTextContent();
        }
    }

    private static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add((Element) n);
            }
        }
        return list;
    }

    /**
     * A front on its own loopback port with a self-signed certificate, made now by the JDK's
     * keytool in the temp folder: a TLS connection gets a handshake (which a client refuses),
     * plain HTTP is piped on to this server's plainPort. Close the socket returned to stop it.
     */
    public ServerSocket tls(int plainPort) throws Exception {
        char[] pass = "stubpass".toCharArray();
        File store = new File(System.getProperty("java.io.tmpdir"), "forum-" + System.nanoTime() + ".p12");
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(),
                "-storetype", "PKCS12", "-storepass", "stubpass", "-alias", "forum", "-keyalg", "RSA",
                "-dname", "CN=127.0.0.1", "-validity", "1").inheritIO().start().waitFor();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, pass);
        }
        store.delete();
        KeyManagerFactory managers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        managers.init(keys, pass);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(managers.getKeyManagers(), null, null);
        ServerSocket front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = front.accept();
                    new Thread(() -> serve(socket, ssl, plainPort)).start();
                } catch (IOException closed) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return front;
    }

    private static void serve(Socket socket, SSLContext ssl, int plainPort) {
        try (Socket client = socket; Socket server = new Socket(InetAddress.getLoopbackAddress(), plainPort)) {
            PushbackInputStream in = new PushbackInputStream(client.getInputStream());
            int first = in.read();
            if (first == 0x16) {
                // A TLS record: the client hello.
                ((SSLSocket) ssl.getSocketFactory().createSocket(client, new ByteArrayInputStream(new byte[] {0x16}), true))
                        .startHandshake();
                return;
            }
            in.unread(first);
            new Thread(() -> {
                try {
                    in.transferTo(server.getOutputStream());
                    server.shutdownOutput();
                } catch (IOException ignored) {
                }
            }).start();
            server.getInputStream().transferTo(client.getOutputStream());
        } catch (Exception ignored) {
        }
    }
}
