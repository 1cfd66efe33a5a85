// Stand-in for the update server (https://updates.example/a.php), which can't be had here. It listens
// on this machine and answers GET /a.php?pn=<package> with the JSON lines of a data file (each with
// status, pn, mess and url) whose pn is that package, one a line; nothing for a package it doesn't know.
package updates;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateServer {
    public static final String DATA = "stubs/updates/updates.txt";

    /** Starts the server on a free port; {@link #url} gives what LoadAdMob.setUpdateUrl takes. */
    public static HttpServer start(String dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String pn = query != null && query.startsWith("pn=") ? query.substring(3) : "";
            StringBuilder body = new StringBuilder();
            for (String line : Files.readAllLines(Paths.get(dataFile))) {
                try {
                    if (!line.isBlank() && pn.equals(new JSONObject(line).getString("pn"))) {
                        body.append(line).append('\n');
                    }
                } catch (JSONException e) {
                    throw new IOException("Bad line in " + dataFile + ": " + line, e);
                }
            }
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/a.php?pn=";
    }
}
