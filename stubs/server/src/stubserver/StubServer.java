package stubserver;

import com.elnovel.protobuf.network.ErrorProto;
import com.elnovel.protobuf.network.ResponseProto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.squareup.wire.Message;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the store's server, which can't be had: a small HTTP server on this machine that
 * answers the app's calls from the data folder and keeps what they change in the state folder.
 * A request whose query names an {@code action} is a protobuf call ({@link Actions}); its answer
 * is a Wire {@link ResponseProto} envelope. Paths under {@code /rest/} are the JSON calls
 * ({@link Rest}) and paths under {@code /img/} the images ({@link Images}).
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8180;

    private final HttpServer http;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final Actions actions;
    private final Rest rest;
    private final Images images;
    private final Store store;

    private StubServer(int port, File dataDir, File stateDir) throws IOException {
        Catalog catalog = new Catalog(dataDir);
        store = new Store(dataDir, stateDir);
        images = new Images(catalog);
        actions = new Actions(catalog, store, images);
        rest = new Rest(catalog, store, images);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(threads);
    }

    /** Starts a server on localhost; port 0 takes a free port (see {@link #getPort()}). */
    public static StubServer start(int port, File dataDir, File stateDir) throws IOException {
        StubServer server = new StubServer(port, dataDir, stateDir);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    /** Runs until stopped; -Dserver.port, -Dserver.data and -Dserver.state override the defaults. */
    public static void main(String[] args) throws Exception {
        File data = new File(System.getProperty("server.data", "stubs/server/data"));
        File state = new File(System.getProperty("server.state", "target/server-state"));
        StubServer server = start(Integer.getInteger("server.port", DEFAULT_PORT), data, state);
        System.out.println("Store server on http://localhost:" + server.getPort() + "/ with data "
                + data + " and state " + state);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            byte[] page;
            if (request.path.startsWith("/img/") && request.path.endsWith(".png")) {
                byte[] png = images.png(request.path.substring(5, request.path.length() - 4));
                reply(exchange, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
            } else if (request.params.containsKey("action")) {
                reply(exchange, 200, "application/x-protobuf", envelope(request));
            } else if (request.path.startsWith("/rest/")) {
                Rest.Reply answer = rest.answer(request);
                reply(exchange, answer.status, "application/json",
                        answer.json.toString().getBytes(StandardCharsets.UTF_8));
            } else if ((page = Pages.page(request, store)) != null) {
                reply(exchange, 200, "text/html; charset=utf-8", page);
            } else {
                reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private byte[] envelope(Request request) throws IOException {
        ResponseProto.Builder envelope = new ResponseProto.Builder();
        try {
            Message<?, ?> payload = actions.answer(request);
            envelope.status(0);
            if (payload != null) {
                envelope.message(Protos.bytes(payload));
            }
        } catch (Fail fail) {
            envelope.status(1).error(new ErrorProto.Builder().code(fail.code).message(fail.getMessage()).build());
        }
        return envelope.build().encode();
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A call that the server refuses, with the ErrorProto code the app maps. */
    static final class Fail extends RuntimeException {
        final ErrorProto.Code code;

        Fail(ErrorProto.Code code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One HTTP request: the query and form fields in one map, the raw body, the headers. */
    static final class Request {
        final String method, path, base;
        final Map<String, String> params = new LinkedHashMap<>();
        final byte[] body;
        final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "localhost:" + exchange.getLocalAddress().getPort()) + "/";
            parse(exchange.getRequestURI().getRawQuery());
            body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        String get(String name) {
            return params.get(name);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        int number(String name, int otherwise) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
        }

        /** The values of name[0], name[1], ... in order. */
        List<String> list(String name) {
            List<String> values = new ArrayList<>();
            for (int i = 0; params.containsKey(name + "[" + i + "]"); i++) {
                values.add(params.get(name + "[" + i + "]"));
            }
            return values;
        }
    }
}
