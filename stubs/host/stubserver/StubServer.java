// Stub server: stands in for the video list service (YouTube Data API v3 playlistItems), the app's
// push-token registration server and plain file serving, all on 127.0.0.1.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.Executors;

public class StubServer {
    private static final String JSON = "application/json; charset=UTF-8";

    private final Map<String, List<String[]>> playlists = new LinkedHashMap<>(); // id -> {videoId, title, thumb}
    private final Map<String, List<String>> tokens = new HashMap<>();
    private final File videoData, filesDir;
    private HttpServer server;

    public StubServer(File videoData, File filesDir) {
        this.videoData = videoData;
        this.filesDir = filesDir;
    }

    /** Reads the video data and starts serving on a free port. */
    public StubServer start() throws IOException {
        playlists.clear();
        int n = 0;
        for (String line : Files.readAllLines(videoData.toPath(), StandardCharsets.UTF_8)) {
            n++;
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.replace("\r", "").split("\t", -1); // playlistId, videoId, title, thumbnailUrl
            if (f.length != 4) throw new IOException(videoData + ":" + n + ": expected 4 tab-separated fields");
            playlists.computeIfAbsent(f[0], k -> new ArrayList<>()).add(new String[] {f[1], f[2], f[3]});
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", ex -> {
            try {
                String path = ex.getRequestURI().getRawPath();
                if (path.equals("/youtube/v3/playlistItems") && ex.getRequestMethod().equals("GET")) playlistItems(ex);
                else if (path.startsWith("/register/")) register(ex, path.substring("/register/".length()));
                else if (path.startsWith("/files/") && ex.getRequestMethod().equals("GET")) file(ex, path.substring(7));
                else send(ex, 404, "text/plain; charset=UTF-8", "Not Found");
            } catch (RuntimeException e) {
                send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e));
            }
        });
        server.start();
        return this;
    }

    public String baseUrl() {
        if (server == null) throw new IllegalStateException("not started");
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<String> tokens(String appSlug) {
        synchronized (tokens) {
            List<String> list = tokens.get(appSlug);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    private void playlistItems(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(decode(kv[0], true), kv.length > 1 ? decode(kv[1], true) : "");
        }
        // The part parameter is never read here, unlike the YouTube Data API, which requires it
        // and returns only the parts it names.
        if (q.getOrDefault("key", "").isEmpty()) {
            error(ex, 403, "The request is missing a valid API key.", "global", "forbidden");
            return;
        }
        String playlistId = q.getOrDefault("playlistId", "");
        List<String[]> videos = playlists.get(playlistId);
        if (videos == null) {
            error(ex, 404, "The playlist identified with the request's playlistId parameter cannot be found.",
                    "youtube.playlistItem", "playlistNotFound");
            return;
        }
        int max;
        try {
            max = Math.max(0, Math.min(50, Integer.parseInt(q.getOrDefault("maxResults", "5"))));
        } catch (NumberFormatException e) {
            error(ex, 400, "Invalid value for maxResults.", "youtube.parameter", "invalidParameter");
            return;
        }
        int offset = pageOffset(q.getOrDefault("pageToken", ""), videos.size());
        if (offset < 0) {
            error(ex, 400, "The request specifies an invalid page token.", "youtube.parameter", "invalidPageToken");
            return;
        }
        StringBuilder b = new StringBuilder("{\"kind\":\"youtube#playlistItemListResponse\",");
        int end = Math.min(videos.size(), offset + max);
        // Only nextPageToken is given here; the YouTube Data API also gives prevPageToken on every
        // page after the first.
        if (max > 0 && end < videos.size()) b.append("\"nextPageToken\":").append(str(pageToken(end))).append(',');
        b.append("\"pageInfo\":{\"totalResults\":").append(videos.size())
                .append(",\"resultsPerPage\":").append(max).append("},\"items\":[");
        for (int i = offset; i < end; i++) {
            String[] v = videos.get(i);
            String thumb = str(v[2].startsWith("http") ? v[2] : baseUrl() + v[2].replaceFirst("^/+", ""));
            // Each item holds only a snippet with title, playlistId, thumbnails and resourceId,
            // and one URL for every thumbnail size; the YouTube Data API also gives id, etag,
            // publishedAt, description, position and thumbnails of distinct sizes.
            b.append(i > offset ? "," : "").append("{\"kind\":\"youtube#playlistItem\",\"snippet\":{\"title\":")
                    .append(str(v[1])).append(",\"playlistId\":").append(str(playlistId))
                    .append(",\"thumbnails\":{\"default\":{\"url\":").append(thumb)
                    .append("},\"medium\":{\"url\":").append(thumb).append("},\"high\":{\"url\":").append(thumb)
                    .append("}},\"resourceId\":{\"kind\":\"youtube#video\",\"videoId\":").append(str(v[0]))
                    .append("}}}");
        }
        send(ex, 200, JSON, b.append("]}").toString());
    }

    /** Opaque page tokens: "CA" + base64url("off:" + offset). */
    private static String pageToken(int offset) {
        return "CA" + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(("off:" + offset).getBytes(StandardCharsets.UTF_8));
    }

    /** The offset a page token stands for, 0 for no token, -1 for a token this playlist never handed out. */
    private static int pageOffset(String token, int size) {
        for (int offset = 1; offset < size; offset++) if (token.equals(pageToken(offset))) return offset;
        return token.isEmpty() ? 0 : -1;
    }

    private void register(HttpExchange ex, String rest) throws IOException {
        String[] seg = rest.split("/", -1);
        boolean ok = ex.getRequestMethod().equals("POST") && (seg.length == 2 || seg.length == 3)
                && !seg[0].isEmpty() && !seg[seg.length - 1].isEmpty();
        if (ok) {
            String slug = decode(seg[0], false), token = decode(seg[seg.length - 1], false);
            synchronized (tokens) {
                List<String> list = tokens.computeIfAbsent(slug, k -> new ArrayList<>());
                int old = seg.length == 3 && !seg[1].isEmpty() ? list.indexOf(decode(seg[1], false)) : -1;
                if (list.contains(token)) { // already there: only drop the old one
                    if (old >= 0 && !list.get(old).equals(token)) list.remove(old);
                } else if (old >= 0) list.set(old, token);
                else list.add(token);
            }
        }
        send(ex, ok ? 200 : 400, JSON, ok ? "{\"success\":1}" : "{\"success\":0}");
    }

    private void file(HttpExchange ex, String rawName) throws IOException {
        String name = decode(rawName, false);
        File dir = filesDir.getCanonicalFile(), f = new File(dir, name).getCanonicalFile();
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || !dir.equals(f.getParentFile())
                || !f.isFile()) {
            send(ex, 404, "text/plain; charset=UTF-8", "Not Found");
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    /** A Google API style error body. */
    private static void error(HttpExchange ex, int code, String message, String domain, String reason)
            throws IOException {
        send(ex, code, JSON, "{\"error\":{\"code\":" + code + ",\"message\":" + str(message)
                + ",\"errors\":[{\"message\":" + str(message) + ",\"domain\":" + str(domain)
                + ",\"reason\":" + str(reason) + "}]}}");
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Percent-decodes; '+' means a space only in query strings. */
    private static String decode(String s, boolean query) {
        try {
            return URLDecoder.decode(query ? s : s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** A JSON string literal. */
    private static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c == '\n') b.append("\\n");
            else if (c < 0x20 || c == 0x2028 || c == 0x2029) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
