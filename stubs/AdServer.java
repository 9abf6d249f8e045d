/*
 * Stand-in for the ad server (an ad service, not rebuilt here): a plain HTTP server on a loopback
 * port that answers the requests AdManager makes. The game reaches it through the JVM's proxy
 * setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so requests arrive with absolute
 * urls on api.ads-provider.example. Start: java stubs/AdServer.java [PORT] (default 8089).
 *
 * GetUserAgent?model=M  the user agent recorded for M, or false
 * SetUserAgent?model=M  records the request's User-Agent header for M
 * GetAds (POST form)    a JSON ad whose image, beacon and click urls lie on this same host
 * Banner?width=W        a PNG banner drawn W x 30
 * Beacon, Click         200
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public class AdServer {
    private static final String BASE = "http://api.ads-provider.example/Advertisement/1.1/";
    private static final Map<String, String> userAgents = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", AdServer::answer);
        server.start();
        System.out.println("Ad server stand-in on 127.0.0.1:" + port);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        Map<String, String> posted = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + posted);
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        String type = "text/plain";
        switch (name) {
            case "GetUserAgent":
                body = userAgents.getOrDefault(query.get("model"), "false").getBytes(StandardCharsets.UTF_8);
                break;
            case "SetUserAgent":
                userAgents.put(query.get("model"), exchange.getRequestHeaders().getFirst("User-Agent"));
                body = "recorded".getBytes(StandardCharsets.UTF_8);
                break;
            case "GetAds":
                String width = posted.getOrDefault("width", "240");
                body = ("{\"isAdFound\":\"true\",\"url\":\"" + BASE + "Click?aid=" + posted.get("aid")
                        + "\",\"image\":\"" + BASE + "Banner?width=" + width + "\",\"type\":\"banner\""
                        + ",\"text\":\"Stand-in ad\",\"ShowAt\":\"top\",\"BeaconURL\":\"" + BASE + "Beacon?aid="
                        + posted.get("aid") + "\"}").getBytes(StandardCharsets.UTF_8);
                type = "application/json";
                break;
            case "Banner":
                body = banner(Integer.parseInt(query.getOrDefault("width", "240")));
                type = "image/png";
                break;
            default:
                body = "ok".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] banner(int width) throws IOException {
        BufferedImage image = new BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x1e6bd6));
        g.fillRect(0, 0, width, 30);
        g.setColor(Color.WHITE);
        g.drawString("Stand-in ad", 8, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
