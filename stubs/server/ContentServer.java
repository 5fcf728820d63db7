// Stands in for the app's content server (the api/v7 endpoints the app and its libraries call):
// a loopback HTTP server that answers from content.json and from what was posted to it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ContentServer {
    private static final String API = "/api/v7/";
    private static final int PAGE = 5;

    private final Map<String, Object> data;
    private final Map<String, Object> preferences = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> views = new ConcurrentHashMap<>();

    private ContentServer(Map<String, Object> data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
        System.out.println("Content server on http://localhost:" + server.getAddress().getPort() + API);
    }

    /** Starts on the loopback address; port 0 takes a free port (see getAddress().getPort()). */
    @SuppressWarnings("unchecked")
    public static HttpServer start(int port) throws IOException {
        ContentServer content = new ContentServer((Map<String, Object>) new Json(new String(readData(), StandardCharsets.UTF_8)).value());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", content::handle);
        server.start();
        return server;
    }

    /**
     * content.json from the class path, else next to this source file when `java` runs it, else
     * the project's copy (the Maven run's working directory is the project).
     */
    private static byte[] readData() throws IOException {
        try (InputStream in = ContentServer.class.getResourceAsStream("content.json")) {
            if (in != null) return in.readAllBytes();
        }
        CodeSource source = ContentServer.class.getProtectionDomain().getCodeSource();
        Path file = Paths.get("stubs", "server", "content.json");
        if (source != null && source.getLocation() != null && source.getLocation().getPath().endsWith(".java")) {
            file = Paths.get(source.getLocation().getPath()).resolveSibling("content.json");
        }
        return Files.readAllBytes(file);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        addParams(params, exchange.getRequestURI().getRawQuery());
        addParams(params, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] body = null;
        String type = "application/json";
        try {
            if (path.startsWith(API + "download-pdf/")) {
                String[] parts = path.substring((API + "download-pdf/").length()).split("/");
                Map<String, Object> book = parts.length == 2 ? byId(list("books"), toInt(parts[0])) : null;
                if (book != null) {
                    body = pdf(book.get("title") + " (" + parts[1] + ")");
                    type = "application/pdf";
                }
            } else if (path.startsWith("/uploads/images/") && path.length() > "/uploads/images/".length()) {
                body = png(path.hashCode());
                type = "image/png";
            } else if (path.startsWith(API)) {
                Object answer = answer(path.substring(API.length()), params);
                if (answer != null) body = Json.write(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (body == null) send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(exchange, 200, type, body);
    }

    private Object answer(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "get-app-config":
                return data.get("config");
            case "get-home-data":
                return ((Map<?, ?>) data.get("home")).get(p.get("app_id"));
            case "get-sub-categories-tree": {
                int catId = toInt(p.get("cat_id"));
                Map<String, Object> parent = byId(list("categories"), catId);
                if (parent == null || !hostOf(parent).equals(p.get("host"))) return null;
                Map<String, Object> tree = new LinkedHashMap<>();
                tree.put("parent", withHost(parent));
                tree.put("children", children(catId));
                return tree;
            }
            case "get-subjects":
                return children(toInt(p.get("cat_id")));
            case "get-books":
                return where(list("books"), "catId", toInt(p.get("cat_id")));
            case "get-quotes":
                return page(where(list("quotes"), "catId", toInt(p.get("cat_id"))), p);
            case "get-quote-ids": {
                List<Object> ids = new ArrayList<>();
                for (Map<String, Object> q : page(where(list("quotes"), "catId", toInt(p.get("cat_id"))), p))
                    ids.add(q.get("id"));
                return ids;
            }
            case "get-quotes-by-ids": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (String id : p.getOrDefault("ids", "").split(",")) {
                    Map<String, Object> quote = id.isEmpty() ? null : byId(list("quotes"), toInt(id.trim()));
                    if (quote != null) found.add(quote);
                }
                return found;
            }
            case "get-important-content":
                return byId(list("important"), toInt(p.get("id")));
            case "get-daily-updates":
                return page(p.containsKey("cat_id") ? inCategory(list("daily_updates"), toInt(p.get("cat_id")))
                        : list("daily_updates"), p);
            case "get-daily-update": {
                Map<String, Object> update = byId(list("daily_updates"), toInt(p.get("id")));
                if (update == null) return null;
                // Each article's views grow by the counts the posted stats hold for it.
                int id = toInt(p.get("id"));
                if (p.containsKey("stats")) {
                    for (Object stat : (List<?>) new Json(p.get("stats")).value()) {
                        Map<?, ?> item = (Map<?, ?>) stat;
                        views.merge(((Number) item.get("id")).intValue(), ((Number) item.get("count")).intValue(), Integer::sum);
                    }
                }
                Map<String, Object> copy = new LinkedHashMap<>(update);
                copy.put("viewCount", ((Number) update.get("viewCount")).intValue() + views.getOrDefault(id, 0));
                return copy;
            }
            case "get-boards":
                return list("boards");
            case "get-board-content":
                return byId(list("board_contents"), toInt(p.get("cat_id")));
            case "get-mcq-sub-categories":
                return where(list("mcq_categories"), "parentId", toInt(p.get("cat_id")));
            case "get-mcq-tests":
                return where(list("mcq_tests"), "catId", toInt(p.get("cat_id")));
            case "get-mcq-questions": {
                List<Map<String, Object>> found = new ArrayList<>();
                List<String> subCats = p.containsKey("sub_cat_ids") ? List.of(p.get("sub_cat_ids").split(",")) : null;
                for (Map<String, Object> q : list("mcq_questions")) {
                    // A category's questions: those stored under it, or under its grand category with it as sub-category.
                    int catId = p.containsKey("cat_id") ? toInt(p.get("cat_id")) : -1;
                    if (catId >= 0 && catId != ((Number) q.get("catId")).intValue() && catId != ((Number) q.get("subCatId")).intValue()) continue;
                    if (subCats != null && !subCats.contains(String.valueOf(((Number) q.get("subCatId")).intValue()))) continue;
                    found.add(q);
                }
                return found;
            }
            case "save-user-preferences": {
                String user = p.get("user_id");
                Object saved = new Json(p.getOrDefault("preferences", "")).value();
                if (user == null || !(saved instanceof List)) return null;
                preferences.put(user, saved);
                return Map.of("saved", ((List<?>) saved).size());
            }
            case "get-user-preferences":
                return preferences.getOrDefault(p.getOrDefault("user_id", ""), new ArrayList<>());
            default:
                return null;
        }
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) data.get(name);
    }

    private static Map<String, Object> byId(List<Map<String, Object>> items, int id) {
        for (Map<String, Object> item : items)
            if (((Number) item.get("id")).intValue() == id) return item;
        return null;
    }

    private static List<Map<String, Object>> where(List<Map<String, Object>> items, String key, int value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : items)
            if (item.get(key) instanceof Number && ((Number) item.get(key)).intValue() == value) found.add(item);
        return found;
    }

    /** The items of that category or of a category whose parentId it is. */
    private List<Map<String, Object>> inCategory(List<Map<String, Object>> items, int catId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : items) {
            int id = ((Number) item.get("category_id")).intValue();
            Map<String, Object> category = byId(list("categories"), id);
            if (id == catId || (category != null && ((Number) category.get("parentId")).intValue() == catId)) found.add(item);
        }
        return found;
    }

    /** Newest first: the items below max_id (all without it), at most PAGE of them. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> items, Map<String, String> p) {
        int maxId = p.containsKey("max_id") ? toInt(p.get("max_id")) : Integer.MAX_VALUE;
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : items)
            if (((Number) item.get("id")).intValue() < maxId) found.add(item);
        found.sort(Comparator.comparingInt((Map<String, Object> item) -> ((Number) item.get("id")).intValue()).reversed());
        return found.size() > PAGE ? found.subList(0, PAGE) : found;
    }

    private List<Map<String, Object>> children(int parentId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> node : where(list("categories"), "parentId", parentId)) found.add(withHost(node));
        found.sort(Comparator.comparingInt(node -> ((Number) node.get("ranking")).intValue()));
        return found;
    }

    /** A node without a host of its own takes its parent's. */
    private String hostOf(Map<String, Object> node) {
        if (node.get("host") != null) return (String) node.get("host");
        Map<String, Object> parent = byId(list("categories"), ((Number) node.get("parentId")).intValue());
        return parent == null ? "" : hostOf(parent);
    }

    private Map<String, Object> withHost(Map<String, Object> node) {
        Map<String, Object> copy = new LinkedHashMap<>(node);
        copy.put("host", hostOf(node));
        return copy;
    }

    private static int toInt(String value) {
        if (value == null) throw new NumberFormatException("missing");
        return Integer.parseInt(value.trim());
    }

    private static void addParams(Map<String, String> params, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A one-page PDF showing the given line. */
    static byte[] pdf(String line) {
        String text = "BT /F1 14 Tf 40 100 Td (" + line.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A 1x1 PNG whose colour follows the seed, so each picture name has its own colour. */
    static byte[] png(int seed) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0});
        Deflater deflater = new Deflater();
        deflater.setInput(new byte[]{0, (byte) (seed >> 16), (byte) (seed >> 8), (byte) seed});
        deflater.finish();
        byte[] buffer = new byte[64];
        byte[] pixels = java.util.Arrays.copyOf(buffer, deflater.deflate(buffer));
        chunk(out, "IDAT", pixels);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String name, byte[] body) throws IOException {
        byte[] head = name.getBytes(StandardCharsets.US_ASCII);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(head);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(head);
        crc.update(body);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Just enough JSON for the data file and the answers (no dependency, so `java` alone runs it). */
    static class Json {
        private final String text;
        private int at;

        Json(String text) {
            this.text = text;
        }

        Object value() {
            char c = skip();
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                at++;
                while (skip() != '}') {
                    String key = (String) value();
                    skip();
                    at++; // ':'
                    map.put(key, value());
                    if (skip() == ',') at++;
                }
                at++;
                return map;
            } else if (c == '[') {
                List<Object> items = new ArrayList<>();
                at++;
                while (skip() != ']') {
                    items.add(value());
                    if (skip() == ',') at++;
                }
                at++;
                return items;
            } else if (c == '"') {
                StringBuilder s = new StringBuilder();
                for (at++; text.charAt(at) != '"'; at++) {
                    char ch = text.charAt(at);
                    if (ch == '\\') {
                        ch = text.charAt(++at);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(text.substring(at + 1, at + 5), 16);
                            at += 4;
                        } else if (ch == 'n') ch = '\n';
                        else if (ch == 't') ch = '\t';
                    }
                    s.append(ch);
                }
                at++;
                return s.toString();
            }
            int start = at;
            while (at < text.length() && ",}] \n\r\t".indexOf(text.charAt(at)) < 0) at++;
            String word = text.substring(start, at);
            if (word.equals("true") || word.equals("false")) return Boolean.valueOf(word);
            if (word.equals("null")) return null;
            return word.contains(".") ? (Number) Double.valueOf(word) : (Number) Long.valueOf(word);
        }

        private char skip() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
            if (at >= text.length()) throw new IllegalArgumentException("JSON ends early");
            return text.charAt(at);
        }

        static String write(Object value) {
            if (value == null) return "null";
            if (value instanceof String) {
                StringBuilder s = new StringBuilder("\"");
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') s.append('\\').append(c);
                    else if (c < 0x20) s.append(String.format("\\u%04x", (int) c));
                    else s.append(c);
                }
                return s.append('"').toString();
            }
            StringBuilder s = new StringBuilder();
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                    s.append(s.length() == 0 ? "{" : ",").append(write(String.valueOf(e.getKey()))).append(':').append(write(e.getValue()));
                return s.length() == 0 ? "{}" : s.append('}').toString();
            }
            if (value instanceof List) {
                for (Object item : (List<?>) value) s.append(s.length() == 0 ? "[" : ",").append(write(item));
                return s.length() == 0 ? "[]" : s.append(']').toString();
            }
            return String.valueOf(value);
        }
    }
}
