// Stand-in for the video API server, which can't be had here: the JDK's HTTP server on a free
// port of this machine, pointed at by the setting galvera.api. It serves
// /videos/{id}/related?limit=&offset= from a JSON array of videos (those other than {id}, paged),
// the images of this folder under /images/, and prints and keeps the events posted to /event/.
package videoapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public final class VideoApiServer {
    private static final Path FOLDER = Path.of("stubs", "videoapi");
    private static final Pattern RELATED = Pattern.compile("/videos/(\\d+)/related");
    public final List<String> events = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final JSONArray videos;

    /** Serves the videos of videos.json in this folder. */
    public VideoApiServer() throws Exception {
        this(Files.readString(FOLDER.resolve("videos.json")));
    }

    public VideoApiServer(String videosJson) throws Exception {
        videos = new JSONArray(videosJson);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/videos/", this::related);
        server.createContext("/images/", exchange -> {
            Path file = FOLDER.resolve(Path.of(exchange.getRequestURI().getPath()).getFileName());
            if (Files.isRegularFile(file)) send(exchange, 200, "image/png", Files.readAllBytes(file));
            else send(exchange, 404, "text/plain", new byte[0]);
        });
        server.createContext("/event/", exchange -> {
            String event = exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("video API received " + event);
            events.add(event);
            send(exchange, 204, "text/plain", new byte[0]);
        });
        server.start();
        System.setProperty("galvera.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private void related(HttpExchange exchange) throws IOException {
        Matcher path = RELATED.matcher(exchange.getRequestURI().getPath());
        String query = "&" + exchange.getRequestURI().getQuery() + "&";
        if (!path.matches()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        int limit = parameter(query, "limit", 8), offset = parameter(query, "offset", 0);
        JSONArray page = new JSONArray();
        for (int i = 0, other = 0; i < videos.length() && page.length() < limit; i++) {
            Object video = videos.opt(i);
            boolean same = video instanceof org.json.JSONObject && ((org.json.JSONObject) video).optInt("id") == Integer.parseInt(path.group(1));
            if (!same && other++ >= offset) page.put(video);
        }
        send(exchange, 200, "application/json", page.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static int parameter(String query, String name, int otherwise) {
        Matcher value = Pattern.compile("&" + name + "=(\\d+)&").matcher(query);
        return value.find() ? Integer.parseInt(value.group(1)) : otherwise;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public void stop() {
        server.stop(0);
    }
}
