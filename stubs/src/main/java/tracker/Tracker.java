// Stand-in for the player-tracker web service, reached as Unirest's proxy.
package tracker;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    public final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);

    public Tracker() throws Exception {
        http.createContext("/addData", exchange -> {
            Map<String, String> fields = new LinkedHashMap<>();
            for (String field : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] pair = field.split("=", 2);
                fields.put(URLDecoder.decode(pair[0], UTF_8), URLDecoder.decode(pair[1], UTF_8));
            }
            requests.add(fields);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        http.start();
    }
}
