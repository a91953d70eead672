/*
 * Stand-in for the AI analysis server, which can't be had here: a small HTTP server on this
 * machine that answers each POST with an analysis computed from the posted text (how many items,
 * which is longest, how many words). AiAnalyzer reaches it through the ninegrid.ai.url property.
 * Start: java -cp target/classes analysis.AnalysisServer [port, default 8765]
 */
package analysis;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AnalysisServer {
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean post = "POST".equals(exchange.getRequestMethod());
            byte[] body = (post ? analyse(text) : "POST the text to analyse.").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(post ? 200 : 405, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /**
     * Items are the lines numbered "1. ", "2. " and so on.
     */
    static String analyse(String text) {
        int items = 0;
        int words = 0;
        String longest = "";
        for (String line : text.split("\n")) {
            String item = line.replaceFirst("^\\s*\\d+\\.\\s*", "");
            if (item.equals(line) || item.trim().isEmpty()) continue;
            items++;
            words += item.trim().split("\\s+").length;
            if (item.length() > longest.length()) longest = item;
        }
        return "Items: " + items + "\nWords: " + words + "\nLongest item: " + longest;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Analysis stand-in listening on localhost:" + (args.length > 0 ? args[0] : "8765"));
    }
}
