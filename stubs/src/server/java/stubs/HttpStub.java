/*
 * Stand-in for the HTTP servers the app reads:
 *   - the update server www.app-update.example:8080: /android_update/update.xml, read by
 *     VersionCheckThread, and the APK that update.xml's <url> names, read by ApkDownloadThread.
 *     Both are files under stubs/update/ (property "stubs.dir" moves the stubs folder): edit
 *     update.xml to list a newer version (latestVersionCode/forceVersionCode above the app's
 *     versionCode) and the app offers or forces the update; a test serves its own folder instead
 *     with route(8080, "/android_update/", files(folder)).
 * It listens on loopback only; stubs/hosts points the .example names here and -Dmarket.host
 * does the same for the market IP. Other servers (market data on 16780, 16932, the K-lines on
 * 8080) are added with route(port, path, handler) before or after start(ports).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpStub {
    /** Contexts per port, path → handler. */
    private static final Map<Integer, Map<String, HttpHandler>> routes = new LinkedHashMap<>();
    private static final Map<Integer, HttpServer> servers = new LinkedHashMap<>();

    static {
        route(8080, "/android_update/", files(new File(dir(), "update")));
    }

    private HttpStub() {
    }

    /** The stubs folder (default ./stubs, the project's own). */
    public static File dir() {
        return new File(System.getProperty("stubs.dir", "stubs"));
    }

    /** Adds or replaces a context; on a running port it is served at once. */
    public static synchronized void route(int port, String path, HttpHandler handler) {
        Map<String, HttpHandler> contexts = routes.computeIfAbsent(port, p -> new LinkedHashMap<>());
        boolean replaced = contexts.put(path, handler) != null;
        HttpServer server = servers.get(port);
        if (server != null) {
            if (replaced) {
                server.removeContext(path);
            }
            server.createContext(path, handler);
        }
    }

    /** Starts a server on 127.0.0.1 for each port not yet running, with the contexts routed to it. */
    public static synchronized void start(int... ports) throws IOException {
        for (int port : ports) {
            if (servers.containsKey(port)) {
                continue;
            }
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            Map<String, HttpHandler> contexts = routes.get(port);
            if (contexts != null) {
                for (Map.Entry<String, HttpHandler> e : contexts.entrySet()) {
                    server.createContext(e.getKey(), e.getValue());
                }
            }
            server.start();
            servers.put(port, server);
        }
    }

    public static synchronized void stop() {
        for (HttpServer server : servers.values()) {
            server.stop(0);
        }
        servers.clear();
    }

    /** Serves the files of folder by name (the last path segment); 404 when there is none. */
    public static HttpHandler files(File folder) {
        return exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
            if (file.isFile()) {
                String type = file.getName().endsWith(".xml") ? "text/xml; charset=utf-8"
                        : "application/vnd.android.package-archive";
                send(exchange, 200, type, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes());
            }
        };
    }

    /** Writes one whole reply with its Content-Length. */
    public static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stand-in by itself: java stubs.HttpStub [ports...] (default 8080). */
    public static void main(String[] args) throws IOException {
        int[] ports = args.length == 0 ? new int[] {8080} : new int[args.length];
        for (int i = 0; i < args.length; i++) {
            ports[i] = Integer.parseInt(args[i]);
        }
        start(ports);
    }
}
