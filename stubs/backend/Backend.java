// Stand-in for the directory's backend server (not available here): a small HTTP server on the
// JDK alone. It answers index.php?r=ROUTE with the JSON list kept in DIR/ROUTE.json and serves
// every other path as a file under DIR (the images).
//
// Start: java stubs/backend/Backend.java PORT DIR   (e.g. 8765 stubs/backend/data)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class Backend {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path dir = Paths.get(args[1]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> handle(exchange, dir));
        server.start();
        System.out.println("Backend serving " + dir + " on http://127.0.0.1:" + port + "/");
    }

    private static void handle(HttpExchange exchange, Path dir) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        Path file;
        String type;
        if (path.endsWith("/index.php")) {
            String route = null;
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("r=")) {
                    route = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
                }
            }
            file = route == null ? null : dir.resolve(route + ".json").normalize();
            type = "application/json; charset=utf-8";
        } else {
            file = dir.resolve(path.substring(1)).normalize();
            type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
        }
        if (file == null || !file.startsWith(dir) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, type, Files.readAllBytes(file));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
