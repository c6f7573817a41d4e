/*
 * Stand-in server, part for the SDK stand-ins: the chat relay (login, send, poll; kick: a login on another device) that the chat SDK stand-in
 * (com.hyphenate.chat) sends messages through, so that a message sent by one user reaches the other, and the
 * place search and reverse geocoding that the map stand-in (com.baidu.mapapi) asks, answered from the data
 * file's "places".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class Relay {
    private static final List<JsonObject> messages = new ArrayList<>();
    /** Last sequence number given; kept across resets, since chat clients remember the last one they saw. */
    private static int seq;

    /** Chat users logged in on another device: their next poll answers {"kick":true}, until they log in again. */
    private static final Set<String> kicked = new HashSet<>();

    static synchronized void reset() {
        messages.clear();
        kicked.clear();
    }

    static void register(StubServer server) {
        server.on("POST", "chat/login", req -> {
            JsonObject user = server.db().find("users", "unique_id", req.param("username"));
            JsonObject out = new JsonObject();
            boolean ok = user != null && String.valueOf(req.param("password"))
                    .equals(user.has("input_pwd") ? user.get("input_pwd").getAsString() : "");
            out.addProperty("ok", ok);
            if (!ok) {
                out.addProperty("error", user == null ? "user not found" : "wrong password");
            } else {
                synchronized (Relay.class) {
                    kicked.remove(req.param("username"));
                }
            }
            return out;
        });
        // another device logged in as this chat user: {"username":..}
        server.on("POST", "chat/kick", req -> {
            synchronized (Relay.class) {
                kicked.add(req.param("username"));
            }
            JsonObject out = new JsonObject();
            out.addProperty("ok", true);
            return out;
        });
        server.on("POST", "chat/send", req -> {
            JsonObject message = req.json;
            synchronized (Relay.class) {
                message.addProperty("seq", ++seq);
                message.addProperty("time", System.currentTimeMillis());
                messages.add(message);
            }
            JsonObject out = new JsonObject();
            out.addProperty("ok", true);
            out.add("msgId", message.get("msgId"));
            out.addProperty("time", message.get("time").getAsLong());
            return out;
        });
        server.on("GET", "chat/poll", req -> {
            String user = req.param("user");
            int after = req.intParam("after", 0);
            JsonArray out = new JsonArray();
            synchronized (Relay.class) {
                if (kicked.contains(user)) {
                    JsonObject kick = new JsonObject();
                    kick.addProperty("kick", true);
                    return kick;
                }
                for (JsonObject message : messages) {
                    if (message.get("seq").getAsInt() > after && user != null
                            && user.equals(message.has("to") ? message.get("to").getAsString() : null)) {
                        out.add(message);
                    }
                }
            }
            return out;
        });
        server.on("GET", "map/poi", req -> {
            String keyword = req.param("keyword", "");
            String city = req.param("city", "");
            // Every match comes back in one answer, without the paging of Baidu's place search; an
            // empty keyword matches all places.
            List<JsonObject> found = server.db().where("places", p ->
                    (text(p, "name").contains(keyword) || text(p, "address").contains(keyword))
                            && (city.isEmpty() || text(p, "city").contains(city) || city.contains(text(p, "city"))));
            if (req.param("lat") != null && req.param("lng") != null) {
                double lat = Double.parseDouble(req.param("lat"));
                double lng = Double.parseDouble(req.param("lng"));
                found.sort(Comparator.comparingDouble(p -> distance(p, lat, lng)));
            }
            return Db.array(found);
        });
        server.on("GET", "map/geocode", req -> {
            double lat = Double.parseDouble(req.param("lat", "0"));
            double lng = Double.parseDouble(req.param("lng", "0"));
            JsonObject nearest = null;
            // This answers with the nearest "places" row, however far it lies, with the asked lat
            // and lng written over its own. Baidu's reverse geocoding resolves the point itself.
            for (JsonObject place : server.db().all("places")) {
                if (nearest == null || distance(place, lat, lng) < distance(nearest, lat, lng)) {
                    nearest = place;
                }
            }
            JsonObject out = nearest == null ? new JsonObject() : JsonParser.parseString(nearest.toString()).getAsJsonObject();
            out.addProperty("lat", lat);
            out.addProperty("lng", lng);
            return out;
        });
    }

    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    private static double distance(JsonObject place, double lat, double lng) {
        double dLat = place.get("lat").getAsDouble() - lat;
        double dLng = place.get("lng").getAsDouble() - lng;
        return dLat * dLat + dLng * dLng;
    }
}
