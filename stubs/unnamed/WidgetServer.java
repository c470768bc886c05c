package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's server endpoint GET /widgets/player on 127.0.0.1, at a port chosen when
 * it starts: answers the payload it was given when x-widget-key is its key, 401 otherwise.
 */
public final class WidgetServer implements AutoCloseable {
    private final HttpServer server;
    public volatile String payload;
    public volatile int status = 200;

    public WidgetServer(String key, String payload) throws IOException {
        this.payload = payload;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/widgets/player", exchange -> answer(exchange, key));
        server.start();
    }

    /** The apiBase setting that points the app at this server. */
    public String apiBase() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange, String key) throws IOException {
        // The request method is never checked, so methods other than GET get the same answer.
        boolean allowed = key.equals(exchange.getRequestHeaders().getFirst("x-widget-key"));
        byte[] body = (allowed ? payload : "{\"error\":\"unauthorized\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(allowed ? status : 401, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
