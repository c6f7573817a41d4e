/*
 * Stand-in for the app's backend, which cannot be had here: the REST API under HttpMethods.MAIN_ENGINE, the
 * two WebSockets (video chat, task match), the relay that the chat SDK stand-in sends messages through, the
 * place search of the map stand-in and WeChat's access-token request (sns/oauth2/access_token, in Users). It
 * listens on 127.0.0.1 (okhttp3 MockWebServer with a Dispatcher), keeps its state in memory (Db), starts from a
 * data file and keeps all that the jobs create. One server serves the whole JVM; load() gives it another data file.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import okhttp3.HttpUrl;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class StubServer extends Dispatcher {
    public interface Endpoint {
        Object handle(Req req) throws Exception;
    }

    /** An endpoint that needs a logged-in user: it is given the users row the request's token names. */
    public interface UserEndpoint {
        Object handle(Req req, JsonObject me) throws Exception;
    }

    private static StubServer instance;

    final Gson gson = new Gson();
    private final MockWebServer web = new MockWebServer();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, Function<Req, WebSocketListener>> sockets = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private Db db = new Db();

    private StubServer() {
        Relay.register(this);
        Accounts.register(this);
        Users.register(this);
        Home.register(this);
        Tasks.register(this);
    }

    /** Starts the server once for this JVM and points the app and the stand-ins at it. */
    public static synchronized StubServer get() {
        if (instance == null) {
            StubServer server = new StubServer();
            try {
                server.web.setDispatcher(server);
                server.web.start(InetAddress.getByName("127.0.0.1"), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            String base = server.web.url("/").toString();
            System.setProperty("api.base", base + "api/");
            System.setProperty("stub.server", base);
            System.setProperty("ws.video", base.replace("http", "ws") + "ws/video");
            System.setProperty("ws.task", base.replace("http", "ws") + "ws/task");
            System.setProperty("wechat.token", base + "sns/oauth2/access_token");
            instance = server;
        }
        return instance;
    }

    /** Replaces the whole state with the data files (paths, or class-path resources), merged in order. */
    public synchronized StubServer load(String... dataFiles) {
        try {
            List<String> texts = new ArrayList<>();
            for (String dataFile : dataFiles) {
                InputStream in = StubServer.class.getClassLoader().getResourceAsStream(dataFile);
                if (in != null) {
                    try (InputStream stream = in) {
                        texts.add(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
                    }
                } else {
                    texts.add(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
                }
            }
            db = Db.parse(texts);
            files.clear();
            Relay.reset();
            return this;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Db db() {
        return db;
    }

    public String base() {
        return web.url("/").toString();
    }

    public void on(String method, String path, Endpoint endpoint) {
        routes.put(method + " " + path, endpoint);
    }

    public void socket(String path, Function<Req, WebSocketListener> listener) {
        sockets.put(path, listener);
    }

    /** Keeps an uploaded file and gives the address it is served from. */
    public String keepFile(String name, byte[] bytes) {
        String key = db.newId() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, bytes);
        return base() + "files/" + key;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        Req req;
        try {
            req = new Req(this, request);
        } catch (RuntimeException e) {
            return json(400, fail(400, "bad request: " + e.getMessage()));
        }
        if (req.path.startsWith("files/")) {
            byte[] bytes = files.get(req.path.substring(6));
            return bytes == null ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setBody(new Buffer().write(bytes));
        }
        Function<Req, WebSocketListener> socket = sockets.get(req.path);
        if (socket != null) {
            return new MockResponse().withWebSocketUpgrade(socket.apply(req));
        }
        String path = req.path.startsWith("api/") ? req.path.substring(4) : req.path;
        Endpoint endpoint = routes.get(req.method + " " + path);
        if (endpoint == null) {
            // paths with an id in them: "tasks/12" is served by "tasks/{id}"
            int slash = path.lastIndexOf('/');
            if (slash > 0) {
                endpoint = routes.get(req.method + " " + path.substring(0, slash) + "/{id}");
                req.pathId = path.substring(slash + 1);
            }
        }
        if (endpoint == null) {
            return json(404, fail(404, "no such endpoint: " + req.method + " " + path));
        }
        try {
            Object out;
            synchronized (this) {
                out = endpoint.handle(req);
            }
            return json(200, out instanceof String ? (String) out : gson.toJson(out));
        } catch (Exception e) {
            e.printStackTrace();
            return json(500, fail(500, String.valueOf(e)));
        }
    }

    private static MockResponse json(int status, String body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    private String fail(int code, String info) {
        return gson.toJson(reply(code, info, null));
    }

    /** The shape every REST answer has: code (200 = success), info and data. */
    public static JsonObject reply(int code, String info, Object data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("info", info);
        if (data != null) {
            out.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        }
        return out;
    }

    /** Serves the endpoint to a logged-in user; without a valid token it answers 401. */
    public static Endpoint login(UserEndpoint endpoint) {
        return req -> {
            JsonObject me = req.user();
            return me == null ? reply(401, "请先登录", null) : endpoint.handle(req, me);
        };
    }

    public static JsonObject ok(Object data) {
        return reply(200, "成功", data);
    }

    /** One page of rows as BasePageData reads it. */
    public static JsonObject page(List<JsonObject> rows, Req req, int perPage) {
        int page = Math.max(1, req.intParam("page", 1));
        int last = Math.max(1, (rows.size() + perPage - 1) / perPage);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(rows.size(), page * perPage); i++) {
            data.add(rows.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("current_page", page);
        out.addProperty("last_page", last);
        out.addProperty("total", rows.size());
        out.add("data", data);
        return out;
    }

    /** One request: its path, parameters (query, form, multipart or JSON body) and the user its token names. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> parts = new LinkedHashMap<>();
        public final Map<String, String> partNames = new LinkedHashMap<>();
        public final String token;
        public JsonObject json;
        public String pathId;
        private final StubServer server;

        Req(StubServer server, RecordedRequest request) {
            this.server = server;
            method = request.getMethod();
            HttpUrl url = request.getRequestUrl();
            path = url.encodedPath().replaceFirst("^/+", "");
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
            String type = String.valueOf(request.getHeader("Content-Type"));
            byte[] body = request.getBody().readByteArray();
            if (type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            } else if (type.startsWith("multipart/")) {
                readParts(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (type.startsWith("application/json") && body.length > 0) {
                JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (element.isJsonObject()) {
                    json = element.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            params.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            }
            String auth = request.getHeader("Authorization");
            if (auth == null || auth.trim().isEmpty()) {
                auth = params.get("token");
            }
            token = auth == null ? null : auth.replaceFirst("(?i)^bearer\\s*", "").trim();
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IOException e) {
                return s;
            }
        }

        private void readParts(byte[] body, String boundary) {
            byte[] marker = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            List<Integer> starts = new ArrayList<>();
            for (int i = 0; i + marker.length <= body.length; i++) {
                boolean hit = true;
                for (int j = 0; j < marker.length && hit; j++) {
                    hit = body[i + j] == marker[j];
                }
                if (hit) {
                    starts.add(i);
                    i += marker.length - 1;
                }
            }
            for (int k = 0; k + 1 < starts.size(); k++) {
                int from = starts.get(k) + marker.length + 2;
                int to = starts.get(k + 1) - 2;
                String part = new String(body, from, Math.max(0, to - from), StandardCharsets.ISO_8859_1);
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                byte[] value = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) {
                    parts.put(name, value);
                    partNames.put(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                } else {
                    params.put(name, new String(value, StandardCharsets.UTF_8));
                }
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return (int) Double.parseDouble(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** The user whose token came with the request, or null. */
        public JsonObject user() {
            return token == null || token.isEmpty() ? null : server.db.find("users", "token", token);
        }
    }
}
