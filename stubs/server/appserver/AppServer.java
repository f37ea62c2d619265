/*
 * Stand-in for the app's server and for the directions service, which can't be had here: one
 * small HTTP server on loopback. At /api it takes the app's JSON POSTs and answers them from the
 * orders it holds; at /directions/json it measures the great-circle route between two points.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs one HttpServer on a loopback port the system picks: /api answers POSTed JSON bodies and
 * /directions/json answers a query string, and both send every reply as a 200 response with a JSON
 * body. A caller seeds orders with load, which also clears the logs, then reads answered, alerts,
 * positions and orderStatus. The orders and logs are shared by the handler threads and the caller,
 * so load, orderStatus, api and directions all lock on the server object.
 */
public class AppServer {
    /**
     * The mean Earth radius, used by distance.
     */
    static final double EARTH_RADIUS_M = 6371000;

    private final HttpServer server;
    /**
     * Keyed by "_id" in load order; the values are private copies whose "status" reply changes in
     * place.
     */
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /** The requests answered, each as its method (or path) and fields. */
    public final List<String> answered = new ArrayList<>();
    /** The alerts raised, each "agent/order". */
    public final List<String> alerts = new ArrayList<>();
    /** The agents' last positions, "lat,lng" by agent id. */
    public final Map<String, String> positions = new HashMap<>();

    public AppServer() throws IOException {
        // Port 0 lets the system choose a free port, which url reads back; a backlog of 0 takes
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api", exchange -> answer(exchange, api(read(exchange))));
        server.createContext("/directions/json", exchange -> answer(exchange, directions(exchange.getRequestURI().getRawQuery())));
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Forgets all that was asked and holds these orders, each an object with an "_id". */
    public synchronized void load(JSONArray list) throws JSONException {
        orders.clear();
        answered.clear();
        alerts.clear();
        positions.clear();
        for (int i = 0; i < list.length(); i++) {
            // Copying through toString means a status change made by reply never reaches the
            // caller's array.
            JSONObject order = new JSONObject(list.getJSONObject(i).toString());
            // A repeated "_id" replaces the earlier order; a missing one throws after the old
            // state is already cleared, leaving only the orders before it.
            orders.put(order.getString("_id"), order);
        }
    }

    public synchronized String orderStatus(String id) {
        // Null for an unknown id, an empty string for an order without a status.
        return orders.containsKey(id) ? orders.get(id).optString("status") : null;
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private void answer(HttpExchange exchange, JSONObject reply) throws IOException {
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // Always 200, since a refused method is reported as "status" "0" inside "data", not as an
        // HTTP error.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject api(String body) throws IOException {
        try {
            JSONObject request = new JSONObject(body);
            answered.add(request.optString("method") + " " + request);
            return new JSONObject().put("data", reply(request));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject reply(JSONObject request) throws JSONException {
        // optString yields an empty string for a missing field, so an absent agent or order id
        // never matches.
        String agent = request.optString("deliveryboyId");
        JSONObject order = orders.get(request.optString("orderId"));
        switch (request.optString("method")) {
            case "deliveryboyPickupOrder":
                if (order == null) {
                    return data("0", "Order not found");
                } else if (order.optString("status").equals("on_the_way")) {
                    return data("0", "Already Dispached");
                } else if (!order.optString("status").equals("order_ready") || !order.optString("deliveryboyId").equals(agent)) {
                    return data("0", "This order is not ready for you to pick up");
                }
                order.put("status", "on_the_way");
                return data("1", "Order picked up");
            case "deliveryboyArriveOrder":
                if (order == null || !order.optString("status").equals("on_the_way") || !order.optString("deliveryboyId").equals(agent)) {
                    return data("0", "This order is not on its way with you");
                }
                order.put("status", "arrived");
                // The reply works on a copy so that only the reply carries "owner_details" as a
                // string; an order without it throws, and api turns that into an IOException.
                JSONObject info = new JSONObject(order.toString());
                info.put("owner_details", order.getJSONObject("owner_details").toString());
                return data("1", "Order delivered").put("arrivedInfo", new JSONArray().put(info).toString());
            case "panicDeliveryboy":
                // Recorded whether or not the order exists.
                alerts.add(agent + "/" + request.optString("orderId"));
                return data("1", "Alert sent");
            case "deliveryboyLocationGet":
                // Stored as the raw text sent, so missing fields give ",".
                positions.put(agent, request.optString("deliveryboyCurrentLat") + "," + request.optString("deliveryboyCurrentLong"));
                return data("1", "Location saved");
            default:
                return data("0", "Unknown method");
        }
    }

    private static JSONObject data(String status, String msg) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    private synchronized JSONObject directions(String query) throws IOException {
        answered.add("directions " + query);
        Map<String, String> fields = new HashMap<>();
        // A request with no query string gives no fields, and a pair without "=" gets an empty
        // value.
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        try {
            // Returned unchanged when origin or destination is missing, has fewer than two parts
            // or isn't numeric, since each of these throws a RuntimeException in point.
            JSONObject reply = new JSONObject().put("status", "INVALID_REQUEST").put("routes", new JSONArray());
            double[] from, to;
            try {
                from = point(fields.get("origin"));
                to = point(fields.get("destination"));
            } catch (RuntimeException missingOrNotNumbers) {
                return reply;
            }
            long metres = Math.round(distance(from, to));
            // Scaled to whole units of 1e-5 degrees, so 52.5 becomes 5250000.
            long[] start = {Math.round(from[0] * 1e5), Math.round(from[1] * 1e5)};
            long[] end = {Math.round(to[0] * 1e5), Math.round(to[1] * 1e5)};
            // The first point is written in full and the second as its difference from the first,
            // giving a two-point line.
            String points = encode(start[0]) + encode(start[1]) + encode(end[0] - start[0]) + encode(end[1] - start[1]);
            JSONObject leg = new JSONObject()
                    .put("distance", new JSONObject().put("value", metres))
                    .put("steps", new JSONArray().put(new JSONObject().put("polyline", new JSONObject().put("points", points))));
            return reply.put("status", "OK").put("routes", new JSONArray().put(new JSONObject().put("legs", new JSONArray().put(leg))));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static double[] point(String text) {
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** The haversine distance in metres. */
    static double distance(double[] from, double[] to) {
        double dLat = Math.toRadians(to[0] - from[0]), dLng = Math.toRadians(to[1] - from[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLng / 2), 2);
        // From 0,0 to 0,1: dLng is 0.0174533 rad, a is sin²(0.0087266) ≈ 7.615e-5, and 2 × 6371000
        // × asin(0.0087265) ≈ 111195 m.
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }

    /** One value of an encoded polyline, in 1e-5 degrees, zigzag-signed in 5-bit chunks offset by 63. */
    private static String encode(long value) {
        StringBuilder out = new StringBuilder();
        // Zigzag sign: 1 becomes 2 and -1 becomes ~(-2) = 1, so the low bit holds the sign.
        value = value < 0 ? ~(value << 1) : value << 1;
        // Each chunk except the last is flagged with 0x20; encode(17) shifts to 34, writes
        // (2|32)+63 = 'a', then 1+63 = '@'.
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        return out.append((char) (value + 63)).toString();
    }
}
