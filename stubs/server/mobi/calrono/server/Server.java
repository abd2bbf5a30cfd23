// The replacement backend server (stands in for the app's backend, which is not available; see
// DESIGN.md "The backend"). JDK com.sun.net.httpserver on 127.0.0.1; data in memory from the seed
// files beside it (stubs/server/seed*.json); each part's endpoints in its own *Endpoints class here.
package mobi.calrono.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;

/**
 * Start: {@code Server.start(port)} (0 takes a free port) or {@code main [port] [seed folder]}.
 * The app reaches it through AppConstants.websiteUrl, which reads the JVM system property
 * "calrono.server.url": set it to {@link #url()} before the app's classes load.
 */
public final class Server {
    /** Answers one request. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    public static final String SEED_PROPERTY = "calrono.server.seed";

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private final Store store = new Store();
    private final List<String> logLines = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;
    private PrintStream logStream = System.err;

    private Server() {
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the seed folder found by {@link #seedFolder()}. */
    public static Server start(int port) throws IOException {
        return start(port, seedFolder());
    }

    public static Server start(int port, File seedFolder) throws IOException {
        Server server = new Server();
        server.registerEndpoints();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.store.loadSeeds(seedFolder, server.url());
        server.http.createContext("/", server::serve);
        server.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "calrono-server");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.executor);
        server.http.start();
        server.log("listening on " + server.url() + " (seed: " + seedFolder + ")");
        return server;
    }

    /**
     * The seed folder: the system property calrono.server.seed, else stubs/server under the
     * working directory or one of its parents.
     */
    public static File seedFolder() {
        String configured = System.getProperty(SEED_PROPERTY);
        if (configured != null) {
            File file = new File(configured);
            return file.isFile() ? file.getParentFile() : file;
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File folder = new File(dir, "stubs/server");
            if (new File(folder, "seed.json").isFile()) {
                return folder;
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File seeds = args.length > 1 ? new File(args[1]) : seedFolder();
        Server server = start(port, seeds);
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL, e.g. "http://127.0.0.1:8765/", as AppConstants.websiteUrl wants it. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    /** Answers requests to exactly this path (leading and trailing "/" do not matter). */
    public void route(String path, Handler handler) {
        routes.put(normalize(path), handler);
    }

    /** Answers requests to paths under this prefix; Request.rest() holds the remainder. */
    public void routePrefix(String prefix, Handler handler) {
        prefixRoutes.put(normalize(prefix), handler);
    }

    /** Writes a line to the server's log (standard error unless redirected) and keeps it. */
    public void log(String line) {
        synchronized (logLines) {
            logLines.add(line);
        }
        logStream.println("[server] " + line);
    }

    /** The lines logged so far. */
    public List<String> logLines() {
        synchronized (logLines) {
            return new ArrayList<>(logLines);
        }
    }

    public void setLogStream(PrintStream stream) {
        this.logStream = stream;
    }

    /**
     * The request's path. The app builds some URLs as websiteUrl + "/leave/...", so the request line
     * starts with "//leave/", which a URI reads as a host named "leave": that host is part of the path.
     */
    static String path(java.net.URI uri) {
        String authority = uri.getScheme() == null ? uri.getRawAuthority() : null;
        return normalize(authority == null ? uri.getPath() : authority + uri.getPath());
    }

    static String normalize(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        String path = path(exchange.getRequestURI());
        if (Boolean.getBoolean("calrono.network.off") && !path.startsWith("admin/")) {
            // The runner's phone is offline (its "network off"): its request never arrives (the backend's own act does).
            exchange.close();
            return;
        }
        try {
            Request request = new Request(this, exchange);
            Handler handler = routes.get(path);
            if (handler == null) {
                String best = null;
                for (String prefix : prefixRoutes.keySet()) {
                    if ((path.equals(prefix) || path.startsWith(prefix + "/")) && (best == null || prefix.length() > best.length())) {
                        best = prefix;
                    }
                }
                if (best != null) {
                    handler = prefixRoutes.get(best);
                    request.rest = path.length() > best.length() ? path.substring(best.length() + 1) : "";
                }
            }
            if (handler != null && !path.equals("mtokens/renew") && store.expired(request.mtoken())) {
                // A signed-in call with an expired token: the app renews it (mtokens/renew/) and retries.
                JSONObject expired = new JSONObject();
                Reply.put(expired, "success", false);
                Reply.put(expired, "token_expired", true);
                reply = Reply.json(200, expired);
            } else {
                reply = handler == null ? Reply.error(404, "No endpoint for /" + path) : handler.handle(request);
            }
        } catch (Exception e) {
            e.printStackTrace(logStream);
            reply = Reply.error(500, "Server error: " + e);
        }
        log(exchange.getRequestMethod() + " /" + path + " -> " + reply.status);
        long latency = Long.getLong("calrono.network.latency", 0);
        if (latency > 0) {
            // The runner's network takes this long to bring an answer (a test may set it too); the runner counts the
            // answers on their way, in an object all its class loaders share, to wait for them.
            java.util.concurrent.atomic.AtomicInteger onTheWay = (java.util.concurrent.atomic.AtomicInteger) System.getProperties()
                    .computeIfAbsent("calrono.network.onTheWay", key -> new java.util.concurrent.atomic.AtomicInteger());
            onTheWay.incrementAndGet();
            try {
                Thread.sleep(latency);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                onTheWay.decrementAndGet();
            }
        }
        byte[] bytes = reply.data != null ? reply.data : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Registers every *Endpoints class of this package (see {@link Endpoints}). */
    private void registerEndpoints() throws IOException {
        String pkg = Server.class.getPackage().getName();
        String dir = pkg.replace('.', '/');
        TreeSet<String> names = new TreeSet<>();
        ClassLoader loader = Server.class.getClassLoader();
        Enumeration<URL> urls = loader.getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                String[] files = new File(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8)).list();
                for (String file : files == null ? new String[0] : files) {
                    names.add(file);
                }
            } else if ("jar".equals(url.getProtocol())) {
                Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                while (entries.hasMoreElements()) {
                    String entry = entries.nextElement().getName();
                    if (entry.startsWith(dir + "/") && entry.indexOf('/', dir.length() + 1) < 0) {
                        names.add(entry.substring(dir.length() + 1));
                    }
                }
            }
        }
        for (String file : names) {
            if (!file.endsWith("Endpoints.class") || file.equals("Endpoints.class")) {
                continue;
            }
            String className = pkg + "." + file.substring(0, file.length() - ".class".length());
            try {
                Class<?> type = Class.forName(className, true, loader);
                if (Endpoints.class.isAssignableFrom(type) && !type.isInterface()) {
                    ((Endpoints) type.getDeclaredConstructor().newInstance()).register(this);
                }
            } catch (ReflectiveOperationException e) {
                throw new IOException("cannot register " + className, e);
            }
        }
    }
}
