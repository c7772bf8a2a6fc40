/*
 * Stand-in for the game's online ranking server: a small HTTP server on loopback. It keeps the
 * best score sent for each player name on each page, and answers GET ?page=P&name=N[&score=S]
 * with "rank total score" for the sender (rank -1 and score 0 when the sender has no score there),
 * then one "score<TAB>name" line per player, best first (ties by name).
 * Run alone: java -cp target/classes rankserver.RankServer PORT
 */
package rankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class RankServer {
    private final HttpServer server;
    private final Map<Integer, Map<String, Integer>> pages = new HashMap<>();

    private RankServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public static RankServer start(int port) throws IOException {
        return new RankServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        byte[] body;
        int status = 200;
        try {
            body = rank(Integer.parseInt(query.get("page")), query.getOrDefault("name", ""), query.get("score"))
                    .getBytes(StandardCharsets.UTF_8);
        } catch (NumberFormatException e) {
            status = 400;
            body = "bad request\n".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    synchronized String rank(int page, String name, String score) {
        Map<String, Integer> scores = pages.computeIfAbsent(page, p -> new TreeMap<>());
        if (score != null) scores.merge(name, Integer.parseInt(score), Math::max);
        ArrayList<Map.Entry<String, Integer>> list = new ArrayList<>(scores.entrySet());
        // the sort is stable and the map is ordered by name, so equal scores stay in name order
        list.sort((a, b) -> b.getValue() - a.getValue());
        int rank = -1;
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals(name)) rank = i + 1;
            rows.append(list.get(i).getValue()).append('\t').append(list.get(i).getKey()).append('\n');
        }
        return rank + " " + list.size() + " " + scores.getOrDefault(name, 0) + "\n" + rows;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
