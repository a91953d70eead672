/*
 * Posts a grid's text as UTF-8 to an HTTP endpoint and returns the reply body as a string, turning
 * every failure into null so callers test only one value. The body is written and its stream
 * closed before the status is read.
 */
package app.backup;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends a grid's text to the analysis server, whose address is the system property
 * ninegrid.ai.url.
 */
public class AiAnalyzer {
    /**
     * Blocks, so it runs off the main thread. Returns the server's answer, or null when the server
     * can't be reached or answers with an error.
     */
    public static String requestAiAnalysis(String text) {
        try {
            // Without the property the local default address is used; a malformed address throws
            // here and ends in the catch, giving null.
            URL url = new URL(System.getProperty("ninegrid.ai.url", "http://localhost:8765/analyze"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 yields null without reading the body, including other 2xx
            // codes such as 201 or 204.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
