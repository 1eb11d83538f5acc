// Stand-in server (stubs/server): the app's servers can't be had, so this one serves the endpoints that
// the app's jobs call, on loopback, ports 80 and 443, for every host in stubs/server/hosts.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Routes "host/path" to an {@link Endpoint} (listed in stubs/server/routes; "host/prefix/*" for every
 * path below the prefix); what no endpoint serves answers 404.
 * Start: {@code StubServer.start()} (the tests' {@link StubServerListener} does), or its main.
 */
public final class StubServer {

    private static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();
    private static boolean started;

    private StubServer() {
    }

    /** Starts the server once: http on 80 and, with the build's key store, https on 443. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        registerRoutes();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext("/", StubServer::handle);
        http.start();
        String keyStore = System.getProperty("javax.net.ssl.trustStore");
        if (keyStore != null && new File(keyStore).isFile()) {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore store = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(keyStore)) {
                store.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", StubServer::handle);
            https.start();
        }
        started = true;
    }

    /**
     * Registers the endpoints listed in stubs/server/routes/*.txt, one file a module:
     * "host/path EndpointClass" a line, the class in this package with a no-argument constructor.
     */
    private static void registerRoutes() throws Exception {
        File[] files = new File(System.getProperty("stub.routes", "stubs/server/routes")).listFiles();
        for (File file : files == null ? new File[0] : files) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String[] route = line.trim().split("\\s+");
                if (route.length == 2 && !route[0].startsWith("#")) {
                    Constructor<?> constructor = Class.forName("stubserver." + route[1]).getDeclaredConstructor();
                    constructor.setAccessible(true);
                    ENDPOINTS.put(route[0], (Endpoint) constructor.newInstance());
                }
            }
        }
    }

    /** A data file of the stand-in, from stubs/server/data. */
    static String data(String name) throws IOException {
        return new String(bytes(name), StandardCharsets.UTF_8);
    }

    /** A data file of the stand-in, as its bytes. */
    static byte[] bytes(String name) throws IOException {
        File dir = new File(System.getProperty("stub.data", "stubs/server/data"));
        return Files.readAllBytes(new File(dir, name).toPath());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        Endpoint endpoint = route(host + exchange.getRequestURI().getPath());
        byte[] body = readAll(exchange.getRequestBody());
        if (endpoint instanceof FileEndpoint) {
            ((FileEndpoint) endpoint).send(exchange);
            return;
        }
        int code = 404;
        String answer = "";
        if (endpoint != null) {
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                query.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            }
            try {
                answer = endpoint.answer(query, body);
                code = 200;
            } catch (RuntimeException e) {
                code = 400;
                answer = String.valueOf(e.getMessage());
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (answer.startsWith("<") ? "text/xml" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The endpoint of "host/path": its own route, else the nearest "host/prefix/*" route above the path. */
    private static Endpoint route(String hostPath) {
        Endpoint endpoint = ENDPOINTS.get(hostPath);
        for (int slash = hostPath.lastIndexOf('/'); endpoint == null && slash > 0; slash = hostPath.lastIndexOf('/', slash - 1)) {
            endpoint = ENDPOINTS.get(hostPath.substring(0, slash) + "/*");
        }
        return endpoint;
    }

    static Map<String, String> parse(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on 127.0.0.1:80 and :443");
    }
}
