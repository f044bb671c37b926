/*
 * Stand-in for the YouTube Data API v3 and its thumbnail host, which can't be reached here.
 * It serves the catalogue stubs/youtube/catalogue.tsv (video id, title, ISO 8601 duration) on
 * 127.0.0.1:
 *   GET /youtube/v3/videos?id=ID&key=KEY&part=...  the video's snippet and contentDetails
 *   GET /vi/ID/default.jpg                         a plain placeholder thumbnail
 * Run it on its own from the project's root: java -cp target/classes youtube.YouTubeStandIn [port]
 */
package youtube;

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
import java.util.HashMap;
import java.util.Map;

public class YouTubeStandIn {

    private static final Path DIR = Paths.get("stubs", "youtube");

    private final Map<String, String[]> mCatalogue = new HashMap<>();
    private final byte[] mThumbnail;
    private final HttpServer mServer;

    public YouTubeStandIn(int port) throws IOException {
        for (String line : Files.readAllLines(DIR.resolve("catalogue.tsv"), StandardCharsets.UTF_8)) {
            String[] video = line.split("\t");
            mCatalogue.put(video[0], video);
        }
        mThumbnail = Files.readAllBytes(DIR.resolve("default.jpg"));
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/youtube/v3/videos", this::videos);
        mServer.createContext("/vi/", this::thumbnail);
        mServer.start();
    }

    /** The base of both URLs, for the setting that YouTubeDataV3 reads. */
    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void videos(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        // Any non-empty key is accepted, whereas the YouTube Data API checks that the key is
        // valid.
        String key = query.get("key");
        if (key == null || key.isEmpty()) {
            send(exchange, 403, "application/json",
                    "{\"error\":{\"code\":403,\"message\":\"The request is missing a valid API key.\"}}");
            return;
        }
        String[] video = mCatalogue.get(query.get("id"));
        // part is never read, so snippet and contentDetails always come back, with only title and
        // duration in them. The real API returns only the parts requested, with many more fields.
        String items = video == null ? "" : "{\"id\":" + quote(video[0])
                + ",\"snippet\":{\"title\":" + quote(video[1])
                + "},\"contentDetails\":{\"duration\":" + quote(video[2]) + "}}";
        send(exchange, 200, "application/json; charset=UTF-8", "{\"items\":[" + items + "]}");
    }

    private void thumbnail(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (path.length == 4 && path[3].equals("default.jpg") && mCatalogue.containsKey(path[2])) {
            // Every known id gets the same placeholder bytes, unlike the real thumbnail host,
            // which serves each video's own image.
            send(exchange, 200, "image/jpeg", mThumbnail);
        } else {
            send(exchange, 404, "text/plain", "Not Found");
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        YouTubeStandIn standIn = new YouTubeStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("YouTube stand-in at " + standIn.baseUrl()
                + " (run the app with -Dteachild.youtube.base=" + standIn.baseUrl() + ")");
    }
}
