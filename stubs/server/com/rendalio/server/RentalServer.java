/*
 * Stand-in for the bike rental server that the app talks to under /api/. The real server also
 * commands the stations' locks and sends the push messages; it is not rebuilt. This is a plain
 * in-memory stand-in that lets the app run: users, stations, bikes and trips live in memory, and
 * stations and bikes are loaded from stubs/server/stations.json in the working directory (Maven
 * runs with the project root as working directory). A bike is lent at once on applyBike; the
 * station's approval push message is sent by tests and runs, not here.
 */
package com.rendalio.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Four insertion-ordered maps hold all state; each method that reads or changes them is
 * synchronized on this instance, so the HTTP handler threads and the test-facing getters take
 * turns on the same lock.
 */
public class RentalServer {
    private final HttpServer server;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();    // by loginName
    /**
     * Stations keep their file fields minus the bikes array; the usable count is worked out on
     * each request in stationView.
     */
    private final Map<String, JSONObject> stations = new LinkedHashMap<>(); // by sn, without bikes
    /**
     * State 1 means lendable and 2 means lent (set by applyBike); stationSn is present only while
     * the bike is docked, so moving a bike is just changing that one field.
     */
    private final Map<String, JSONObject> bikes = new LinkedHashMap<>();    // by sn: sn, state, stationSn
    /**
     * A trip counts as open until it has an endTime key.
     */
    private final Map<String, JSONObject> trips = new LinkedHashMap<>();    // by id

    /**
     * The file path is relative to the working directory; the maps are filled before the server
     * starts, so no request can see them half loaded.
     */
    private RentalServer(int port) throws IOException {
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/stations.json")), StandardCharsets.UTF_8);
        for (Object o : JSON.parseArray(data)) {
            JSONObject station = (JSONObject) o;
            // remove both detaches the bikes array from the stored station and returns it, so
            // every station in the file needs a bikes array or this loop throws.
            for (Object b : (JSONArray) station.remove("bikes")) {
                JSONObject bike = (JSONObject) b;
                bike.put("stationSn", station.getString("sn"));
                bikes.put(bike.getString("sn"), bike);
            }
            stations.put(station.getString("sn"), station);
        }
        // Binds to loopback only; backlog 0 lets the system pick its default queue length.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One context at the root, so API calls and image paths alike reach handle.
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Wraps the IOException from reading the file or binding the port as an unchecked exception,
     * so callers such as tests need no try block.
     */
    public static RentalServer start(int port) {
        try {
            return new RentalServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the bound port, so starting with port 0 reports the port the system chose.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 stops at once without waiting for exchanges still running.
        server.stop(0);
    }

    /** Starts on port args[0] (default 9080), prints the url and keeps running. */
    public static void main(String[] args) {
        // parseInt runs before start, so a non-numeric argument throws before any port is bound.
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 9080).url());
    }

    /** The stored user (id, loginName, password, getuiCid), or null. */
    public synchronized JSONObject user(String loginName) {
        // This and the next two getters return the stored object itself, so a caller's changes
        // show up in later API answers.
        return users.get(loginName);
    }

    /** The stored trip (id, userId, bikeSn, startStationSn, startTime, points, and when ended endStationSn, endTime, travelDistance), or null. */
    public synchronized JSONObject trip(String id) {
        return trips.get(id);
    }

    /** The stored bike (sn, state, stationSn; no stationSn while lent), or null. */
    public synchronized JSONObject bike(String sn) {
        return bikes.get(sn);
    }

    /** HTTP 200 with the JSON answer under /api/, or a station's image elsewhere; 404 for anything else. */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "image/png";
        int code = 200;
        if (path.startsWith("/api/")) {
            // Query and form body are merged; the body is added second, so a body key overrides
            // the same query key, e.g. ?username=a with body username=b gives b.
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            JSONObject result = answer(path.substring("/api/".length()), params);
            // An unknown call gives null here and falls through to the 404 below.
            body = result == null ? null : result.toJSONString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=UTF-8";
        } else {
            body = image(path);
        }
        if (body == null) {
            body = "Not Found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=UTF-8";
            code = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // Every body here has at least one byte, so the length is never 0 and the response is sent
        // fixed-length rather than chunked.
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The answer to one API call, or null for an unknown path. */
    private synchronized JSONObject answer(String call, Map<String, String> p) {
        // Because this method is synchronized, two applyBike calls for one bike cannot both pass
        // the state check.
        switch (call) {
            case "register": {
                if (users.containsKey(p.get("username"))) return refuse("loginname_exsits");
                // Ids come from the user count, so the first user is "1"; the answer is the whole
                // stored object, password included.
                JSONObject user = new JSONObject().fluentPut("id", String.valueOf(users.size() + 1))
                        .fluentPut("loginName", p.get("username")).fluentPut("password", p.get("password"));
                users.put(p.get("username"), user);
                return ok(user);
            }
            case "login/userLogin": {
                JSONObject user = users.get(p.get("username"));
                if (user == null) return refuse("loginname_notexsits");
                // A request without a password never matches, since equals(null) is false.
                if (!user.getString("password").equals(p.get("password"))) return refuse("password_error");
                return ok(user);
            }
            case "user/resetPassword": {
                JSONObject user = users.get(p.get("loginName"));
                if (user == null) return refuse("loginname_notexsits");
                user.put("password", p.get("password"));
                return ok(user);
            }
            case "user/updateCid": {
                // Users are keyed by loginName, so finding one by id is a linear scan.
                for (JSONObject user : users.values()) {
                    if (user.getString("id").equals(p.get("id"))) {
                        user.put("getuiCid", p.get("getuiCid"));
                        return ok(user);
                    }
                }
                return refuse("noUser");
            }
            case "station/list": {
                JSONArray list = new JSONArray();
                // Stations come out in file order, as the map keeps insertion order.
                for (String sn : stations.keySet()) list.add(stationView(sn));
                return ok(list);
            }
            case "station/get":
                return stations.containsKey(p.get("sn")) ? ok(stationView(p.get("sn"))) : refuse("not_exists");
            case "station/bikeList": {
                if (!stations.containsKey(p.get("stationSn"))) return refuse("not_exists");
                JSONArray list = new JSONArray();
                for (JSONObject bike : bikes.values()) {
                    if (p.get("stationSn").equals(bike.getString("stationSn"))) {
                        // Lent bikes have no stationSn, so only bikes docked here are listed, each
                        // as just sn and state.
                        list.add(new JSONObject().fluentPut("sn", bike.getString("sn")).fluentPut("state", bike.getIntValue("state")));
                    }
                }
                return ok(list);
            }
            case "station/applyBike": {
                JSONObject bike = bikes.get(p.get("bikeSn"));
                // An unknown station or unknown bike both give not_exists, checked before the
                // bike's state.
                if (!stations.containsKey(p.get("stationSn")) || bike == null) return refuse("not_exists");
                // E.g. a bike in state 2, or docked at another station, is refused with
                // cannot_borrow.
                if (bike.getIntValue("state") != 1 || !p.get("stationSn").equals(bike.getString("stationSn"))) {
                    return refuse("cannot_borrow");
                }
                // A user may hold only one open trip at a time.
                if (openTrip(p.get("userId")) != null) return refuse("has_unfinished_trip");
                // startTime is epoch milliseconds; points starts empty and is filled by
                // addTripLog.
                JSONObject trip = new JSONObject().fluentPut("id", String.valueOf(trips.size() + 1))
                        .fluentPut("userId", p.get("userId")).fluentPut("bikeSn", bike.getString("sn"))
                        .fluentPut("startStationSn", p.get("stationSn")).fluentPut("startTime", System.currentTimeMillis())
                        .fluentPut("points", new JSONArray());
                trips.put(trip.getString("id"), trip);
                // The bike is lent at once: state 2 and no station, so it drops out of bikeList
                // and nowUsableCount immediately; the answer's obj is the trip id.
                bike.put("state", 2);
                bike.remove("stationSn");
                return ok(trip.getString("id"));
            }
            case "trip/getCurrTrip": {
                JSONObject trip = openTrip(p.get("userId"));
                // No open trip is still a success, with obj null, not a refusal.
                if (trip == null) return ok(null);
                JSONObject view = new JSONObject();
                // The view leaves out the points, and an open trip has no end fields to copy.
                for (String key : new String[]{"id", "userId", "bikeSn", "startStationSn", "startTime"}) view.put(key, trip.get(key));
                return ok(view);
            }
            case "station/addTripLog": {
                JSONObject trip = trips.get(p.get("tripId"));
                if (trip == null) return refuse("not_exists");
                // Points are kept in arrival order as numbers; parseDouble throws on a missing or
                // non-numeric coordinate.
                trip.getJSONArray("points").add(new JSONObject().fluentPut("longitude", Double.parseDouble(p.get("longitude")))
                        .fluentPut("latitude", Double.parseDouble(p.get("latitude"))));
                return ok(null);
            }
            case "station/requestEndTravel": {
                JSONObject trip = trips.get(p.get("tripId"));
                // An unknown trip, an already ended trip or an unknown station all give
                // not_exists, so a second end call is refused.
                if (trip == null || trip.containsKey("endTime") || !stations.containsKey(p.get("stationSn"))) {
                    return refuse("not_exists");
                }
                // travelDistance is taken as sent by the client, not computed from the stored
                // points.
                trip.fluentPut("endStationSn", p.get("stationSn")).fluentPut("endTime", System.currentTimeMillis())
                        .fluentPut("travelDistance", Double.parseDouble(p.get("travelDistance")));
                // The bike docks at the end station with state 1, which need not be the station it
                // left.
                bikes.get(trip.getString("bikeSn")).fluentPut("state", 1).fluentPut("stationSn", p.get("stationSn"));
                return ok(null);
            }
            default:
                return null;
        }
    }

    /**
     * Returns the first trip of this user with no endTime; a null userId matches nothing.
     */
    private JSONObject openTrip(String userId) {
        for (JSONObject trip : trips.values()) {
            if (userId != null && userId.equals(trip.getString("userId")) && !trip.containsKey("endTime")) return trip;
        }
        return null;
    }

    private JSONObject stationView(String sn) {
        // Copies the station's top-level entries into a new map, so adding nowUsableCount leaves
        // the stored station unchanged; nested values stay shared.
        JSONObject view = new JSONObject(new LinkedHashMap<>(stations.get(sn)));
        int usable = 0;
        for (JSONObject bike : bikes.values()) {
            // Counts docked bikes in state 1 only: a station with three bikes, one lent and one in
            // state 0, reports 1.
            if (sn.equals(bike.getString("stationSn")) && bike.getIntValue("state") == 1) usable++;
        }
        view.put("nowUsableCount", usable);
        return view;
    }

    private static JSONObject ok(Object obj) {
        // With obj null, fastjson's default serialization leaves the obj key out of the JSON text.
        return new JSONObject().fluentPut("success", true).fluentPut("msg", "ok").fluentPut("obj", obj);
    }

    /** A refusal: msg is a BaseCallback.ErrorCode name. */
    private static JSONObject refuse(String errorCode) {
        // A refusal has no obj key at all.
        return new JSONObject().fluentPut("success", false).fluentPut("msg", errorCode);
    }

    /** A 64x64 PNG in one colour for a station's img path, or null when no station has it. */
    private synchronized byte[] image(String path) throws IOException {
        for (JSONObject station : stations.values()) {
            if (path.equals(station.getString("img"))) {
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                // The colour depends only on the sn, so it is the same on every request; a
                // negative hash gives a negative hue, which getHSBColor wraps by its fractional
                // part.
                g.setColor(Color.getHSBColor((station.getString("sn").hashCode() % 7) / 7f, 0.6f, 0.9f));
                g.fillRect(0, 0, 64, 64);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                return out.toByteArray();
            }
        }
        return null;
    }

    /**
     * Pairs without '=' are skipped and a repeated key keeps its last value, e.g. a=1&b&a=2 gives
     * {a=2}; URLDecoder also turns '+' into a space.
     */
    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return params;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
