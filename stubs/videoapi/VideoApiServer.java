// Stand-in for the video API server: the JDK's HTTP server on a free loopback port, to which it
// points the setting galvera.api. It serves /videos/{id}/related?limit=&offset= from videos.json
// (the videos other than {id}, paged), this folder's images, and prints and keeps the events.
package videoapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public final class VideoApiServer {
    private static final Path FOLDER = Path.of("stubs/videoapi");
    public final List<String> events = new CopyOnWriteArrayList<>();
    private final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);

    public VideoApiServer() throws Exception {
        JSONArray videos = new JSONArray(Files.readString(FOLDER.resolve("videos.json")));
        server.createContext("/videos/", exchange -> {
            Matcher request = Pattern.compile("/videos/(\\d+)/related\\?limit=(\\d+)&offset=(\\d+)").matcher(exchange.getRequestURI().toString());
            if (!request.matches()) {
                send(exchange, 404, new byte[0]);
                return;
            }
            JSONArray page = new JSONArray();
            for (int i = 0, other = 0; i < videos.length() && page.length() < Integer.parseInt(request.group(2)); i++)
                if (videos.optJSONObject(i).optInt("id") != Integer.parseInt(request.group(1)) && other++ >= Integer.parseInt(request.group(3)))
                    page.put(videos.opt(i));
            send(exchange, 200, page.toString().getBytes());
        });
        server.createContext("/images/", exchange -> {
            Path file = FOLDER.resolve(Path.of(exchange.getRequestURI().getPath()).getFileName());
            send(exchange, Files.isRegularFile(file) ? 200 : 404, Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0]);
        });
        server.createContext("/event/", exchange -> {
            String event = exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes());
            System.out.println("video API received " + event);
            events.add(event);
            send(exchange, 204, new byte[0]);
        });
        server.start();
        System.setProperty("galvera.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public void stop() {
        server.stop(0);
    }
}
