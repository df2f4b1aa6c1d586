// Stand-in for the app's HTTP API (not here): a small working server on this machine, JDK only.
// Run by hand from the project's root: java stubs/hbapi/HBApiServer.java [port]  (default 3000,
// the port of hb_api_endpoint). Users come from stubs/hbapi/users.csv.
package hbapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class HBApiServer {
    static final String CLIENT_ID = "around-me-android";
    static final String CLIENT_SECRET = "around-me-secret";
    static final String DEVICES_PATH = "/api/v1/user/devices";
    static final double RADIUS_KM = 10;
    static final long EXPIRES_IN = 7200;

    public final Set<String> tokens = ConcurrentHashMap.newKeySet();
    public final Set<String> devices = ConcurrentHashMap.newKeySet();
    private final List<String[]> users;
    private final HttpServer server;

    public HBApiServer(int port) throws IOException {
        users = Files.readAllLines(Paths.get("stubs/hbapi/users.csv")).stream().skip(1)
                .map(line -> line.split(",", -1)).collect(Collectors.toList());
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        HBApiServer api = new HBApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 3000);
        System.out.println("API stand-in listening at " + api.url());
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        try {
            Map<String, String> params = params(exchange);
            if (path.equals("/oauth/token") && method.equals("POST")) {
                // Only grant_type and the client pair are checked; the username and password that
                // an OAuth 2 password grant carries are never read, so any credentials get a
                // token.
                if (!"password".equals(params.get("grant_type")) || !CLIENT_ID.equals(params.get("client_id"))
                        || !CLIENT_SECRET.equals(params.get("client_secret"))) {
                    send(exchange, 401, "{\"error\":\"invalid_client\"}");
                    return;
                }
                String token = UUID.randomUUID().toString();
                // The response says the token expires after EXPIRES_IN seconds, but this stub
                // keeps it and accepts it until the server stops.
                tokens.add(token);
                send(exchange, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\",\"expires_in\":" + EXPIRES_IN + "}");
            } else if (path.matches("/avatars/\\d+\\.png") && method.equals("GET")) {
                sendAvatar(exchange, Integer.parseInt(path.replaceAll("\\D", "")));
            } else if (!tokens.contains(params.get("access_token"))) {
                send(exchange, 401, "{\"error\":\"invalid_token\"}");
            } else if (path.equals("/api/v1/users/search") && method.equals("GET")) {
                String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
                send(exchange, 200, search(Double.parseDouble(params.get("query[lat]")), Double.parseDouble(params.get("query[lng]")), host));
            } else if (path.equals(DEVICES_PATH) && method.equals("POST")) {
                String deviceToken = params.get("device_token");
                devices.add(deviceToken);
                send(exchange, 201, "{\"device_token\":\"" + deviceToken + "\",\"os\":" + params.get("os") + "}");
            } else if (path.startsWith(DEVICES_PATH + "/") && method.equals("DELETE")) {
                String deviceToken = path.substring(DEVICES_PATH.length() + 1);
                if (devices.remove(deviceToken)) {
                    send(exchange, 200, "{\"device_token\":\"" + deviceToken + "\"}");
                } else {
                    send(exchange, 404, "{\"error\":\"not_found\"}");
                }
            } else {
                send(exchange, 404, "{\"error\":\"not_found\"}");
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "{\"error\":\"bad_request\"}");
        }
    }

    /** The users within RADIUS_KM of the point, nearest first. */
    private String search(double lat, double lng, String host) {
        return users.stream()
                .filter(u -> distanceKm(lat, lng, u) <= RADIUS_KM)
                .sorted(Comparator.comparingDouble(u -> distanceKm(lat, lng, u)))
                .map(u -> String.format("{\"id\":%s,\"email\":\"%s\",\"phone_numbers\":[%s],\"avatar_thumb_url\":\"%s/avatars/%s.png\","
                                + "\"last_location\":{\"lat\":%s,\"lng\":%s}}", u[0], u[1],
                        u[2].isEmpty() ? "" : "\"" + u[2].replace(";", "\",\"") + "\"", host, u[0], u[3], u[4]))
                .collect(Collectors.joining(",", "{\"users\":[", "]}"));
    }

    private static double distanceKm(double lat, double lng, String[] user) {
        double lat2 = Math.toRadians(Double.parseDouble(user[3]));
        double lat1 = Math.toRadians(lat);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.parseDouble(user[4]) - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    private void sendAvatar(HttpExchange exchange, int userId) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(userId * 0.15f, 0.6f, 0.9f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, 200, png.toByteArray());
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, status, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
