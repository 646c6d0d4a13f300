// Stand-in for the app's backend (tests and the README's start command): lifecycle, router and the API tests use.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small in-memory replacement of the app's HTTP backend: the JSON API under
 * {@code /crowd-sourcing-api/…}, the update check {@code /jjsapp/getVersion.json}, the H5 pages under
 * {@code /crowd-sourcing-api/wap/…}, plus the few files the app fetches (sensitive-word list,
 * dictionary) and a Qiniu-style upload. It binds to the loopback address only, on a free port
 * unless one is given.
 *
 * <pre>
 *   StandInServer server = StandInServer.start();
 *   String base = server.baseUrl();                 // "http://127.0.0.1:PORT"
 *   server.state.lastSmsCode("13800000000");        // codes it "sent"
 *   server.stop();
 * </pre>
 */
public final class StandInServer {
    static final String API = "/crowd-sourcing-api";
    /** The seeded, fully certified broker. */
    public static final String SEED_MOBILE = "13800000000";

    public final State state;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Router router;

    private StandInServer(int port) throws IOException {
        state = new State();
        Seed.load(state);
        router = new Router(state);
        AccountApi.register(router, state);
        HouseApi.register(router, state);
        MyHouseApi.register(router, state);
        CustomerApi.register(router, state);
        UserCenterApi.register(router, state);
        CommonApi.register(router, state);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", router::handle);
        http.start();
    }

    /** Starts on a free loopback port with the seed data. */
    public static StandInServer start() {
        return start(0);
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT": what the app's base-URL setting is set to. */
    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // Shortcuts to the state most tests need.
    public String lastSmsCode(String mobile) {
        return state.lastSmsCode(mobile);
    }

    public String loginAs(String mobile) {
        return state.loginAs(mobile);
    }

    /** Runs in the foreground: {@code java stubs.server.StandInServer [port]}. */
    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + s.baseUrl());
        Thread.currentThread().join();
    }

    /** Path → handler. Routes ending in "/" (other than "/" itself) take the rest of the path as parameters. */
    static final class Router {
        interface Handler {
            Reply handle(Req r) throws Exception;
        }

        static final boolean AUTH = true, OPEN = false;

        private record Route(String path, boolean auth, Handler h) {
        }

        private final State state;
        private final Map<String, Route> exact = new HashMap<>();
        private final List<Route> prefixed = new ArrayList<>();

        Router(State state) {
            this.state = state;
        }

        /** A route under /crowd-sourcing-api. */
        void api(String path, boolean auth, Handler h) {
            at(API + path, auth, h);
        }

        void at(String fullPath, boolean auth, Handler h) {
            Route r = new Route(fullPath, auth, h);
            if (fullPath.length() > 1 && fullPath.endsWith("/")) {
                prefixed.add(r);
                prefixed.sort((a, b) -> b.path.length() - a.path.length());
            } else {
                exact.put(fullPath, r);
            }
        }

        private Route find(String path) {
            Route r = exact.get(path);
            if (r != null) return r;
            for (Route p : prefixed) if (path.startsWith(p.path)) return p;
            return null;
        }

        void handle(HttpExchange ex) throws IOException {
            Reply reply;
            try {
                Req req = new Req(ex, state.aesKey);
                synchronized (state) {
                    String body = req.array != null ? req.array.toJSONString() : req.raw;
                    state.requestLog.add(req.method + " " + req.path + " " + (body.length() > 2000 ? body.substring(0, 2000) + "…" : body));
                    Route route = find(req.path);
                    if (route == null) {
                        reply = Reply.text(404, "not found: " + req.path);
                    } else {
                        reply = session(req);
                        if (reply == null || !route.auth) {
                            try {
                                reply = route.h.handle(req);
                            } catch (Reply.Fail f) {
                                reply = Reply.fail(f.code, f.getMessage(), f.data);
                            }
                        }
                        if (reply.envelope && state.encryptReplies) reply = reply.encrypted(state.aesKey);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.text(500, "stand-in server error: " + e);
            }
            boolean head = "HEAD".equals(ex.getRequestMethod());   // the update download asks the size first
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
            ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (!head) out.write(reply.body);
            }
        }

        /**
         * Resolves the caller from {@code Authorization} (the raw token; "Bearer " tolerated), else
         * the {@code token} header. Returns the failure a protected route answers, or null.
         */
        private Reply session(Req req) {
            String t = req.header("Authorization");
            if (t == null || t.isBlank()) t = req.header("token");
            if (t != null && t.startsWith("Bearer ")) t = t.substring(7);
            if (t == null || t.isBlank()) return Reply.fail("9999", "登录验证已失效，请重新登录", null);
            State.Session s = state.sessions.get(t.trim());
            if (s == null || s.revoked) return Reply.fail("9999", "登录验证已失效，请重新登录", null);
            if (s.expiresAt < System.currentTimeMillis()) return Reply.fail("505", "登录已过期，请重新登录", null);
            State.Account a = state.accountById(s.accountId);
            if (a == null) return Reply.fail("9999", "账号不存在或已注销", null);
            req.user = a;
            req.token = s.token;
            return null;
        }
    }
}
