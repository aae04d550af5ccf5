/*
 * Serves on a loopback port that the system picks at start. A wrong username or password gets 401.
 * Otherwise the action, reduced to lowercase letters and underscores, names a file read from
 * stubs/xtream relative to the working directory, and a missing file or other path gets an empty
 * 404.
 */
package xtream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Xtream Codes server that the app downloads from: it serves on loopback, checks
 * the user name and password that it was started with, and answers player_api.php (the account's
 * info, or the list that action names) and xmltv.php (the EPG) from the data files beside it.
 */
public class XtreamServer
{
    private final HttpServer server;
    public final String url;

    public XtreamServer(String username, String password) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            final Map<String, String> query = new HashMap<>();
            final String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                final String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            final String path = exchange.getRequestURI().getPath();
            if (!username.equals(query.get("username")) || !password.equals(query.get("password"))) {
                send(exchange, 401, "Unauthorized".getBytes());
            }
            else if (path.equals("/player_api.php")) {
                final String action = query.get("action");
                serve(exchange, action == null ? "user_info.json" : action.replaceAll("[^a-z_]", "") + ".json");
            }
            else if (path.equals("/xmltv.php")) {
                serve(exchange, "xmltv.xml");
            }
            else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void serve(HttpExchange exchange, String file) throws IOException
    {
        try {
            send(exchange, 200, Files.readAllBytes(Paths.get("stubs", "xtream", file)));
        }
        catch (NoSuchFileException ex) {
            send(exchange, 404, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException
    {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop()
    {
        server.stop(0);
    }
}
