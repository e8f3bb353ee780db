// Backend replacement (the organisation's server cannot be had here): a small HTTP server on this machine that
// answers the URLs of Common.CommonUtilities (BASE_URL + "api/<name>") on its own data, seeded from seed.json.
// It issues a Bearer token at login and checks it on every other call.
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Backend {

    public interface Handler {
        JSONObject handle(Request request) throws JSONException;
    }

    public static class Request {
        public final String method;
        public final JSONObject body;
        public final JSONObject user;
        /** Whether the call came with a Bearer token at all (user is null too when it has expired). */
        public final boolean bearer;

        Request(String method, JSONObject body, JSONObject user, boolean bearer) {
            this.method = method;
            this.body = body;
            this.user = user;
            this.bearer = bearer;
        }
    }

    /** Each area's routes live in a class of that name with a static register(Backend); its data in seed-<area>.json. */
    private static final String[] AREAS = {"Accounts", "Users", "Fields", "Guests", "Calls", "Push", "Social", "Donations"};
    private static Backend running;

    public final JSONObject data;
    /** The running server's own base, http://127.0.0.1:PORT/; "{base}" in the seed files stands for it. */
    private final String base;
    final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private HttpServer server;

    public Backend(String base) throws IOException, JSONException {
        this.base = base;
        data = new JSONObject();
        reset();
        route("login_url", false, this::login);
        Accounts.register(this);
        Users.register(this);
        Fields.register(this);
        Guests.register(this);
        Calls.register(this);
        Push.register(this);
        Social.register(this);
        Donations.register(this);
    }

    /** Starts the server on the given port, once per JVM, with fresh seed data; returns it. */
    public static synchronized Backend start(int port) throws IOException, JSONException {
        if (running == null) {
            Backend backend = new Backend("http://127.0.0.1:" + port + "/");
            backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            backend.server.createContext("/", backend::serve);
            backend.server.start();
            running = backend;
        } else {
            running.reset();
        }
        return running;
    }

    /** Loads seed.json and each area's seed-<area>.json (arrays of the same name are joined), URLs on the server's base. */
    public synchronized void reset() throws IOException, JSONException {
        for (String key : new java.util.ArrayList<>(keys(data))) data.remove(key);
        synchronized (tokens) {
            tokens.clear();
        }
        java.util.List<String> files = new java.util.ArrayList<>();
        files.add("seed.json");
        for (String area : AREAS) files.add("seed-" + area.toLowerCase() + ".json");
        for (String file : files) {
            InputStream in = Backend.class.getResourceAsStream(file);
            if (in == null) continue;
            JSONObject seed = new JSONObject(read(in).replace("{base}", base));
            for (String key : keys(seed)) {
                Object value = seed.get(key);
                if (value instanceof JSONArray && data.has(key)) {
                    for (int i = 0; i < ((JSONArray) value).length(); i++) table(key).put(((JSONArray) value).get(i));
                } else {
                    data.put(key, value);
                }
            }
        }
    }

    private static java.util.List<String> keys(JSONObject o) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) out.add(it.next());
        return out;
    }

    public void route(String name, boolean needsToken, Handler handler) {
        routes.put(name, handler);
        if (!needsToken) open.add(name);
    }

    public JSONArray table(String name) throws JSONException {
        if (!data.has(name)) data.put(name, new JSONArray());
        return data.getJSONArray(name);
    }

    public JSONObject find(String table, String key, Object value) throws JSONException {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.has(key) && String.valueOf(row.get(key)).equals(String.valueOf(value))) return row;
        }
        return null;
    }

    /** One more than the largest value of key in the table: a new row's id. */
    public long next(String table, String key) throws JSONException {
        long max = 0;
        for (int i = 0; i < table(table).length(); i++) max = Math.max(max, table(table).getJSONObject(i).getLong(key));
        return max + 1;
    }

    /** True when the app's version is below the backend's min_version. */
    public boolean old(Request r) {
        return data.optString("min_version").compareTo(r.body.optString("version")) > 0;
    }

    public static JSONObject reply(boolean status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    private JSONObject login(Request r) throws JSONException {
        JSONObject b = r.body;
        JSONObject user = null;
        if (b.has("password")) {
            JSONObject u = find("users", "email_address", b.optString("email_address"));
            if (u == null) u = find("users", "mobile", b.optString("email_address"));
            if (u != null && u.optString("password").equals(b.getString("password"))) user = u;
        } else {
            for (String key : new String[]{"g_id", "fb_id", "p_id"}) {
                if (b.has(key) && user == null) user = find("users", key, b.getString(key));
            }
        }
        if (user == null) return reply(false, "Invalid login details");
        if (!"A".equals(user.optString("status", "A"))) {
            return reply(false, user.optString("pending_message", "Your account is waiting for approval"))
                    .put("redirect_flag", 1).put("id", user.getInt("id"))
                    .put("name", user.optString("first_name")).put("number", user.optString("mobile"));
        }
        String token = UUID.randomUUID().toString();
        user.put("dtoken", b.optString("dtoken"));
        synchronized (tokens) {
            tokens.put(token, String.valueOf(user.getInt("id")));
        }
        JSONObject userData = new JSONObject(user.toString());
        for (String key : new String[]{"password", "status", "g_id", "fb_id", "p_id", "pending_message"}) {
            userData.remove(key);
        }
        return reply(true, "Login successful").put("access_token", token)
                .put("ref_url", data.optString("ref_url"))
                .put("handler_list", table("handler_list")).put("social_data", owned("social_data", user))
                .put("user_data", userData);
    }

    /** The rows of a table that belong to the user (user_id). */
    public JSONArray owned(String table, JSONObject user) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < table(table).length(); i++) {
            JSONObject row = table(table).getJSONObject(i);
            if (row.optInt("user_id") == user.getInt("id")) out.put(row);
        }
        return out;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] seg = path.replaceFirst("^/(api|twitter/1\\.1)/", "").split("/", 2);
        String name = routes.containsKey(seg[0]) ? seg[0] : path.substring(path.lastIndexOf('/') + 1);
        JSONObject answer;
        int code = 200;
        try {
            Handler handler = routes.get(name);
            JSONObject body = new JSONObject();
            String text = read(exchange.getRequestBody());
            if (text.trim().startsWith("{")) body = new JSONObject(text);
            if (seg.length > 1 && name.equals(seg[0])) body.put("path", seg[1]);
            String query = text.contains("=") && !text.trim().startsWith("{") ? text : exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    body.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            JSONObject user = null;
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            java.util.regex.Matcher oauth = java.util.regex.Pattern.compile("oauth_token=\"([^\"]*)\"").matcher(auth == null ? "" : auth);
            if (oauth.find()) body.put("oauth_token", URLDecoder.decode(oauth.group(1), "UTF-8")); // twitter4j's signed call: the account
            if (auth != null && auth.startsWith("Bearer ")) {
                String id;
                synchronized (tokens) {
                    id = tokens.get(auth.substring(7).trim());
                }
                if (id != null) user = find("users", "id", id);
            }
            if (handler == null) {
                code = 404;
                answer = reply(false, "Unknown URL " + path);
            } else if (user == null && !open.contains(name)) {
                answer = reply(false, "Your Token has been Expired.").put("logout_flag", 1);
            } else {
                synchronized (this) {
                    answer = handler.handle(new Request(exchange.getRequestMethod(), body, user, auth != null && auth.startsWith("Bearer ")));
                    if (answer.has("errors")) code = 403;
                }
            }
        } catch (Exception e) { // a bad request, or a route that failed: an error status, as a server answers
            code = e instanceof JSONException ? 400 : 500;
            answer = new JSONObject();
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
