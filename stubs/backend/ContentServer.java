/*
 * Serves JSON and PNG replies over HTTP on a loopback port the system picks (port 0), from a JSON
 * data file read once into memory. handle, synchronized together with section, takes the last path
 * segment and dispatches on it. Images get a 16x16 one-colour PNG, list files get a whole section,
 * and fetch_ and darshan files get ten items a page. like_ and unlike_ change a stored likes
 * count, _des.php posts look up one item by id, and add_ posts append an entry under the next id.
 * Every write stays in this instance's memory and the file is never written back. Any
 * RuntimeException while routing, such as a missing page parameter or a malformed body, becomes a
 * 400 reply carrying a msg field.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's content server: a small working replacement on 127.0.0.1. The app's JVM
 * reaches it for every host the app names through http.proxyHost=127.0.0.1 and
 * http.proxyPort=getPort(). It routes by the file name at the end of the path and keeps the
 * sections of the JSON data file it is given in memory.
 */
public class ContentServer implements HttpHandler {

    private static final int PAGE_SIZE = 10;

    private final JsonObject data;
    private final HttpServer server;

    public ContentServer(Path dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The items of one section as they are stored now, likes and added entries included.
     */
    public synchronized JsonArray section(String name) {
        return data.getAsJsonArray(name);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String file = path.substring(path.lastIndexOf('/') + 1);
        String query = exchange.getRequestURI().getRawQuery();
        try {
            if (file.endsWith(".png") || file.endsWith(".jpg")) {
                sendImage(exchange, file);
            } else if (file.equals("god3.json")) {
                JsonObject reply = new JsonObject();
                reply.addProperty("ads_available", true);
                reply.add("advertises", section("advertises"));
                send(exchange, 200, reply);
            } else if (file.equals("Feeds.php") || file.equals("temple_places.php")) {
                JsonArray items = section(file.equals("Feeds.php") ? "feeds" : "temples");
                JsonObject reply = new JsonObject();
                reply.addProperty("total", items.size());
                reply.add("result", items);
                send(exchange, 200, reply);
            } else if (file.startsWith("fetch_") || file.equals("daily_darshan_pagination.php")) {
                sendPage(exchange, sectionOf(file), query);
            } else if (file.startsWith("like_") || file.startsWith("unlike_")) {
                like(exchange, sectionOf(file), parameter(query, "id"), file.startsWith("like_") ? 1 : -1);
            } else if (file.endsWith("_des.php")) {
                JsonObject item = find(sectionOf(file), body(exchange).get("id").getAsString());
                if (item == null) {
                    send(exchange, 400, message("unknown id"));
                } else {
                    JsonObject reply = new JsonObject();
                    JsonArray result = new JsonArray();
                    result.add(item);
                    reply.add("result", result);
                    send(exchange, 200, reply);
                }
            } else if (file.equals("add_message.php")) {
                add(exchange, "messages", new String[]{"title", "description"});
            } else if (file.equals("add_business.php")) {
                add(exchange, "business", new String[]{"name"});
            } else {
                send(exchange, 404, message("unknown path " + path));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, message("bad request: " + e));
        }
    }

    /**
     * fetch_magazines.php names "magazine", like_wish.php "wishes", other_des.php "other_info".
     */
    private static String sectionOf(String file) {
        String name = file.replaceFirst("^(fetch_|like_|unlike_)", "").replaceFirst("(_des)?\\.php$", "");
        switch (name) {
            case "daily_darshan_pagination": return "darshan";
            case "magazines": return "magazine";
            case "message": return "messages";
            case "wish": return "wishes";
            case "other": return "other_info";
            default: return name;
        }
    }

    /**
     * Page -1 is the first ten items, page k the ten after page k-1; total is the number of the
     * last page. Messages are first filtered on the date asked for, whose count is the counter.
     */
    private void sendPage(HttpExchange exchange, String name, String query) throws IOException {
        JsonArray items = section(name);
        String date = parameter(query, "date");
        JsonObject reply = new JsonObject();
        if (date != null) {
            JsonArray ofDate = new JsonArray();
            for (JsonElement item : items) {
                if (date.equals(item.getAsJsonObject().get("date").getAsString())) {
                    ofDate.add(item);
                }
            }
            items = ofDate;
            reply.addProperty("counter", String.valueOf(items.size()));
        }
        int page = Integer.parseInt(parameter(query, "page"));
        int pages = Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonArray result = new JsonArray();
        for (int i = (page + 1) * PAGE_SIZE; i < Math.min((page + 2) * PAGE_SIZE, items.size()); i++) {
            result.add(items.get(i));
        }
        reply.addProperty("total", pages - 2);
        reply.add("result", result);
        send(exchange, 200, reply);
    }

    private void like(HttpExchange exchange, String name, String id, int change) throws IOException {
        JsonObject item = find(name, id);
        if (item == null) {
            send(exchange, 404, message("unknown id"));
            return;
        }
        int likes = item.get("likes").getAsInt() + change;
        item.addProperty("likes", String.valueOf(likes));
        JsonObject reply = message(change > 0 ? "liked" : "unliked");
        reply.addProperty("likes", String.valueOf(likes));
        send(exchange, 200, reply);
    }

    /**
     * Stores a posted entry under the next id; a message gets today's date and no likes, a business
     * with no image an empty one.
     */
    private void add(HttpExchange exchange, String name, String[] required) throws IOException {
        JsonObject entry = body(exchange);
        for (String field : required) {
            if (!entry.has(field) || entry.get(field).getAsString().trim().isEmpty()) {
                JsonObject reply = message(field + " is required");
                reply.addProperty("status", 0);
                send(exchange, 400, reply);
                return;
            }
        }
        int id = 0;
        for (JsonElement item : section(name)) {
            id = Math.max(id, item.getAsJsonObject().get("id").getAsInt());
        }
        entry.addProperty("id", id + 1);
        if (name.equals("messages")) {
            entry.addProperty("date", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
            entry.addProperty("likes", "0");
        } else if (!entry.has("image")) {
            entry.addProperty("image", "");
        }
        section(name).add(entry);
        JsonObject reply = message("Added successfully");
        reply.addProperty("status", 1);
        send(exchange, 200, reply);
    }

    private JsonObject find(String name, String id) {
        for (JsonElement item : section(name)) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static String parameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return java.net.URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static JsonObject body(HttpExchange exchange) {
        return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonObject message(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", text);
        return reply;
    }

    private static void send(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        write(exchange, status, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A small PNG of one colour, taken from the file name so that images tell apart.
     */
    private static void sendImage(HttpExchange exchange, String file) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, file.hashCode() & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        write(exchange, 200, png.toByteArray());
    }

    private static void write(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
