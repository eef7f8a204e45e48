// Stand-in backend for the tests and the start runner: one in-memory server for every host the app calls.
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubBackend {
    public interface Handler {
        Resp handle(Req r) throws Exception;
    }

    private static StubBackend instance;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final AtomicInteger requests = new AtomicInteger();
    private final Set<String> tlsPaths = ConcurrentHashMap.newKeySet();
    volatile Store store;

    public static synchronized StubBackend start() throws Exception {
        if (instance == null) {
            StubBackend b = new StubBackend();
            b.reset();
            // each area of endpoints registers its routes here
            AccountApi.register(b);
            RegisterApi.register(b);
            MineApi.register(b);
            CheckApi.register(b);
            UnitApi.register(b);
            DocApi.register(b);
            ExecutorService pool = Executors.newFixedThreadPool(8);
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.port", 18080)), 0);
            http.createContext("/", b::dispatch);
            http.setExecutor(pool);
            http.start();
            String keys = System.getProperty("stub.keystore");
            if (keys != null && new File(keys).isFile()) {
                char[] pass = "changeit".toCharArray();
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(keys)) {
                    ks.load(in, pass);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, pass);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", b::dispatch);
                https.setExecutor(pool);
                https.start();
                if (Integer.getInteger("https.proxyPort") != null) {
                    tunnel(Integer.getInteger("https.proxyPort"));
                }
            }
            instance = b;
        }
        return instance;
    }

    /** Reloads the store from seed.json and forgets the SMS codes and the paths seen over TLS. */
    public void reset() throws IOException {
        store = new Store("stubs/backend/seed.json");
        smsCodes.clear();
        tlsPaths.clear();
    }

    /**
     * A CONNECT proxy on the https proxy port: every tunnel leads to the TLS listener, whatever host
     * it names, as every plain-HTTP request reaches this server.
     */
    private static void tunnel(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                Socket client = server.accept();
                daemon(() -> {
                    try (Socket c = client; Socket tls = new Socket(InetAddress.getLoopbackAddress(), 443)) {
                        // the CONNECT request ends with an empty line
                        for (int last = 0; last != 0x0d0a0d0a; ) {
                            int b = c.getInputStream().read();
                            if (b < 0) {
                                return;
                            }
                            last = last << 8 | b;
                        }
                        c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                        daemon(() -> tls.getInputStream().transferTo(c.getOutputStream()));
                        c.getInputStream().transferTo(tls.getOutputStream());
                    }
                });
            }
        });
    }

    private interface Io {
        void run() throws IOException;
    }

    private static void daemon(Io io) {
        Thread t = new Thread(() -> {
            try {
                io.run();
            } catch (IOException ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** The data, for tests that change it as another client would. */
    public Store store() {
        return store;
    }

    /** How many requests have reached the backend. */
    public int requests() {
        return requests.get();
    }

    /** Whether a request for this path (as Req.path gives it) came through the TLS listener. */
    public boolean cameOverTls(String path) {
        return tlsPaths.contains(path);
    }

    /** The last code "sent" to this phone, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    String newSmsCode(String phone) {
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stub-backend] SMS to " + phone + ": " + code);
        return code;
    }

    /** pattern: route path without /ecw or /service, e.g. "departments/delete_owner/{id}". */
    void on(String method, String pattern, Handler h) {
        routes.put(method + " " + pattern, h);
    }

    /** Like on(), but answers code 401 unless loginName/randVal/pwdHash verify. */
    void onAuth(String method, String pattern, Handler h) {
        on(method, pattern, r -> r.user() == null ? Resp.fail(401, "用户名或密码错误！") : h.handle(r));
    }

    private Handler match(Req r) {
        Handler h = routes.get(r.method + " " + r.path);
        if (h != null) {
            return h;
        }
        String[] path = (r.method + "/" + r.path).split("/");
        next:
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String[] p = e.getKey().replace(' ', '/').split("/");
            if (p.length != path.length) {
                continue;
            }
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < p.length; i++) {
                if (p[i].startsWith("{")) {
                    vars.put(p[i].substring(1, p[i].length() - 1), path[i]);
                } else if (!p[i].equals(path[i])) {
                    continue next;
                }
            }
            r.vars.putAll(vars);
            return e.getValue();
        }
        return null;
    }

    private void dispatch(HttpExchange ex) {
        requests.incrementAndGet();
        try {
            Req r = new Req(store, ex);
            if (ex instanceof HttpsExchange) {
                tlsPaths.add(r.path);
            }
            Handler h = match(r);
            Resp resp = h == null ? null : h.handle(r);
            if (resp == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.getResponseHeaders().set("Content-Type", resp.type);
                ex.sendResponseHeaders(200, resp.body.length);
                ex.getResponseBody().write(resp.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }
}
