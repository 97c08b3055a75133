// Stand-in for the app's server (config values, feedback, agreement pages); a small local HTTP server
// for development and tests, not the real service.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * POST /config {configKey} and POST /feedback {content, contact} answer {code, message, data};
 * GET /agreement/{key} answers the page's HTML (404 for an unknown key). Config values and pages
 * come from the data file; feedback is kept in memory and logged.
 */
public final class StubServer {
    private static final Gson GSON = new Gson();
    private final HttpServer http;
    private final JsonObject data;
    private final List<String> feedbacks = Collections.synchronizedList(new ArrayList<String>());

    private StubServer(HttpServer http, JsonObject data) {
        this.http = http;
        this.data = data;
    }

    /** Starts on the loopback address; port 0 takes a free port (see port()). */
    public static StubServer start(int port, String dataFile) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http, GSON.fromJson(json, JsonObject.class));
        http.createContext("/config", server::config);
        http.createContext("/feedback", server::feedback);
        http.createContext("/agreement/", server::agreement);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The messages stored so far, oldest first. */
    public List<String> feedbacks() {
        return new ArrayList<String>(feedbacks);
    }

    public void stop() {
        http.stop(0);
    }

    private void config(HttpExchange ex) throws IOException {
        JsonObject entry = data.getAsJsonObject("config").getAsJsonObject(string(read(ex), "configKey"));
        if (entry == null) {
            reply(ex, 404, "unknown configKey", null);
            return;
        }
        // configValue may be written in the data file as a JSON object; the app expects it as a string.
        JsonElement value = entry.get("configValue");
        JsonObject item = new JsonObject();
        item.addProperty("configValue", value.isJsonPrimitive() ? value.getAsString() : value.toString());
        item.add("status", entry.get("status"));
        reply(ex, 200, "ok", item);
    }

    private void feedback(HttpExchange ex) throws IOException {
        JsonObject body = read(ex);
        String content = string(body, "content");
        if (content == null || content.trim().isEmpty()) {
            reply(ex, 400, "content is empty", null);
            return;
        }
        feedbacks.add(content);
        System.out.println("feedback stored: " + content + " (contact: " + string(body, "contact") + ")");
        reply(ex, 200, "ok", new JsonPrimitive(content));
    }

    private void agreement(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring("/agreement/".length());
        JsonElement page = data.getAsJsonObject("agreements").get(key);
        String html = page == null ? "<html><body>Not found</body></html>" : page.getAsString();
        send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", html);
    }

    private static JsonObject read(HttpExchange ex) throws IOException {
        return GSON.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
    }

    private static String string(JsonObject o, String name) {
        return o == null || o.get(name) == null || o.get(name).isJsonNull() ? null : o.get(name).getAsString();
    }

    private static void reply(HttpExchange ex, int code, String message, JsonElement payload) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        out.add("data", payload);
        send(ex, 200, "application/json; charset=utf-8", out.toString());
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Args: [port (default 8765)] [data file (default stubs/stubserver/config.json)]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String file = args.length > 1 ? args[1] : "stubs/stubserver/config.json";
        StubServer server = start(port, file);
        System.out.println("Stand-in server on port " + server.port() + " with " + file);
    }
}
