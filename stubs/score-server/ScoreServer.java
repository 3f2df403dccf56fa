/*
 * Stand-in for Beer Quest's online score server, which is not part of this project.
 * It keeps the submitted scores in memory, best first, and serves them on this machine only.
 *
 * Start: java stubs/score-server/ScoreServer.java [PORT]   (port 8080 by default)
 *
 * Protocol, plain text in UTF-8 (the game's JAD names the URLs):
 *   GET  .../top?app=ID       one "name<TAB>score" line per score, best first, ten at most
 *   POST .../submit?app=ID    body "name<LF>score"; answers "OK<LF>Score saved<LF>rank",
 *                             rank counting from 1
 *   GET  .../ShowScore.asp?...&top=N
 *                             "name~~score~~" for each of the best N (10 by default),
 *                             or "null~~null" while it holds none
 * Every game shares the one table: the app parameter is not looked at.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ScoreServer {

    private final List<String> names = new ArrayList<>();
    private final List<Integer> scores = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Score server on http://localhost:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port) throws IOException {
        ScoreServer scores = new ScoreServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", scores::handle);
        server.start();
        return server;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String reply;
        int code = 200;
        if (path.endsWith("/top") && exchange.getRequestMethod().equals("GET")) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < Math.min(10, names.size()); i++)
                text.append(names.get(i)).append('\t').append(scores.get(i)).append('\n');
            reply = text.toString();
        } else if (path.endsWith("/submit") && exchange.getRequestMethod().equals("POST")) {
            String[] body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("\n", -1);
            int score = Integer.parseInt(body[1].trim());
            int rank = 0;
            while (rank < scores.size() && scores.get(rank) >= score)
                rank++;
            names.add(rank, body[0]);
            scores.add(rank, score);
            reply = "OK\nScore saved\n" + (rank + 1) + "\n";
        } else if (path.endsWith("/ShowScore.asp")) {
            int top = 10;
            String query = exchange.getRequestURI().getQuery();
            for (String pair : query == null ? new String[0] : query.split("&"))
                if (pair.startsWith("top="))
                    top = Integer.parseInt(pair.substring(4));
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < Math.min(top, names.size()); i++)
                text.append(names.get(i)).append("~~").append(scores.get(i)).append("~~");
            reply = names.isEmpty() ? "null~~null" : text.toString();
        } else {
            code = 404;
            reply = "Not found\n";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
