/*
 * Stand-in for the app's two servers, which can't be had here: the backend (POST api/users/add,
 * one UserToSend object or an array of them, answered with the number of records kept) and the
 * version server (GET .../requirements.json, answered with {"version": N}). Plain JDK code:
 *
 *   java stubs/Backend.java PORT VERSION
 *
 * VERSION is a number or a file that holds one, read at each request. GET /api/users lists what
 * was received, in order; each record is also printed as it arrives.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class Backend {
    private static final List<String> records = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String versionSetting = args[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("POST") && path.equals("/api/users/add")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                int count;
                synchronized (records) {
                    for (String record : split(body)) {
                        records.add(record);
                        System.out.println("received: " + record);
                    }
                    count = records.size();
                }
                answer(exchange, 200, String.valueOf(count));
            } else if (method.equals("GET") && path.endsWith("/requirements.json")) {
                answer(exchange, 200, "{\"version\": " + version(versionSetting) + "}");
            } else if (method.equals("GET") && path.equals("/api/users")) {
                synchronized (records) {
                    answer(exchange, 200, "[" + String.join(",", records) + "]");
                }
            } else {
                answer(exchange, 404, "");
            }
        });
        server.start();
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/");
    }

    private static String version(String setting) throws IOException {
        Path file = Path.of(setting);
        return (Files.isRegularFile(file) ? Files.readString(file) : setting).trim();
    }

    /** The top-level JSON objects of one object or of an array of them. */
    static List<String> split(String json) {
        List<String> objects = new ArrayList<>();
        int depth = 0;
        int start = -1;
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') i++;
                else if (c == '"') inString = false;
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                if (depth++ == 0) start = i;
            } else if (c == '}' && --depth == 0) {
                objects.add(json.substring(start, i + 1));
            }
        }
        return objects;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
