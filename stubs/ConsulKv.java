// Stand-in for Consul's key/value HTTP API, for this machine's loopback only (no registry serves a
// Consul server). It keeps what biauth calls: PUT /v1/kv/<key> stores the body, GET /v1/kv/<key>
// answers [{"Key": "<key>", "Value": "<Base64 of the body>"}] for a stored key and 404 for another.
// Repeated slashes in the path name the same key. Run: java stubs/ConsulKv.java [port, 8500]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConsulKv {

    private static final String PREFIX = "/v1/kv/";
    private static final Map<String, byte[]> VALUES = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8500;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PREFIX, ConsulKv::handle);
        server.start();
        System.out.println("Consul key/value stand-in on " + server.getAddress());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring(PREFIX.length())
                .replaceAll("/+", "/").replaceAll("^/|/$", "");
        String method = exchange.getRequestMethod();
        if ("PUT".equals(method)) {
            VALUES.put(key, exchange.getRequestBody().readAllBytes());
            answer(exchange, 200, "true");
        } else if ("GET".equals(method) && VALUES.containsKey(key)) {
            String value = Base64.getEncoder().encodeToString(VALUES.get(key));
            answer(exchange, 200, "[{\"Key\":\"" + key + "\",\"Value\":\"" + value + "\"}]");
        } else {
            answer(exchange, "GET".equals(method) ? 404 : 405, "");
        }
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
