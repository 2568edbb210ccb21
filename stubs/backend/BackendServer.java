/*
 * Stand-in for the program's backend servers, which are not here. It is a plain HTTP proxy on
 * this machine's loopback: the JVM's proxy settings (http.proxyHost/http.proxyPort, set by the
 * pom for the start command and the tests) send every request for the program's base URLs to
 * it, whatever host the code names or encodes. It answers GET and POST from the data files under
 * stubs/data/<host>/<path>, which a run can change, and 404 for anything it has no file for.
 * A path ending in "/" or naming a folder is answered from its "index.json". An answer that
 * depends on a parameter of the query or of a form body (a wrong password, a wrong code) comes from
 * the file "<file>@<name>=<value>" beside it, when there is one for a parameter of the request.
 * A data file may name a system property as ${name}; the answer gives its value.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    /** Every request seen, as "METHOD host/path?query", newest last (one list per process). */
    @SuppressWarnings("unchecked")
    public static final List<String> REQUESTS = (List<String>) System.getProperties()
            .computeIfAbsent(BackendServer.class.getName() + ".requests", key -> new CopyOnWriteArrayList<String>());

    private static HttpServer server;

    private BackendServer() {
    }

    /**
     * Starts the stand-in on the port the proxy settings name, once per process: Robolectric loads
     * this class again for each sandbox, so the running server is remembered in the system
     * properties, which all class loaders share.
     */
    public static synchronized void start() throws IOException {
        if (server != null || System.getProperties().get(BackendServer.class.getName()) != null) {
            return;
        }
        int port = Integer.parseInt(System.getProperty("http.proxyPort", "18080"));
        File root = new File(System.getProperty("backend.data", "stubs/data"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, root));
        server.start();
        System.getProperties().put(BackendServer.class.getName(), server);
    }

    /** Waits up to timeoutMs for a request containing part; answers it, or null. */
    public static String await(String part, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            for (String request : REQUESTS) {
                if (request.contains(part)) {
                    return request;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void answer(HttpExchange exchange, File root) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        if (host != null && host.contains(":")) {
            host = host.substring(0, host.indexOf(':'));
        }
        REQUESTS.add(exchange.getRequestMethod() + " " + host + uri.getPath()
                + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
        String form;
        try (InputStream body = exchange.getRequestBody()) {
            form = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        }
        File file = new File(new File(root, String.valueOf(host)), uri.getPath());
        if (file.isDirectory()) {
            file = new File(file, "index.json");
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String params = (uri.getRawQuery() != null ? uri.getRawQuery() : "")
                + (type != null && type.contains("form-urlencoded") ? "&" + form : "");
        for (String param : params.split("&")) {
            String name = file.getName() + "@" + URLDecoder.decode(param, StandardCharsets.UTF_8);
            if (!param.isEmpty() && !name.contains("/") && new File(file.getParentFile(), name).isFile()) {
                file = new File(file.getParentFile(), name);
                break;
            }
        }
        byte[] data = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String name = file.getName();
        try {
            // A setting of this run named in a text answer as ${name} (the port a stand-in runs on).
            data = Pattern.compile("\\$\\{([\\w.]+)}").matcher(StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(data)))
                    .replaceAll(setting -> Matcher.quoteReplacement(System.getProperty(setting.group(1), setting.group())))
                    .getBytes(StandardCharsets.UTF_8);
        } catch (CharacterCodingException binary) {
            // An image or other binary answer goes as it is.
        }
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream");
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
