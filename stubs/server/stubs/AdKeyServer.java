/*
 * Stand-in for the app's ad-key server, which can't be had here. It answers POST Main/Avts_List
 * with {"banner": [...], "fullscreen": [...]} for the posted app_name, read from its data file
 * (stubs/server/ad-keys.properties), and with {} for an app the file doesn't name. It listens on
 * 127.0.0.1 only.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class AdKeyServer implements HttpHandler {
    private final Path dataFile;
    private final HttpServer server;

    /** Starts on a free port of 127.0.0.1. */
    public AdKeyServer(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Main/Avts_List", this);
        server.start();
    }

    /** The base URL for AppConfig.baseUrl, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 405;
        String body = "";
        if ("POST".equals(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                String app = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("app_name");
                Properties keys = new Properties();
                try (Reader reader = Files.newBufferedReader(dataFile)) {
                    keys.load(reader);
                }
                JSONObject answer = new JSONObject();
                for (String kind : new String[]{"banner", "fullscreen"}) {
                    String list = keys.getProperty(app + "." + kind);
                    if (list != null) {
                        answer.put(kind, new JSONArray(list.split(",")));
                    }
                }
                status = 200;
                body = answer.toString();
            } catch (Exception e) {
                status = 400;
                body = String.valueOf(e.getMessage());
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
