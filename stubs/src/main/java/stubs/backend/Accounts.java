// Backend replacement, sign-in ways, registration, forgot password, pending home, language, settings, logout.
package stubs.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

class Accounts {
    static final String[] FIELDS = {"first_name", "last_name", "mobile", "email_address", "gender", "age", "district",
            "constituency", "block", "gram", "wing", "fb_id", "twitter"};
    /** Settings: url, key sent, user field, allowed values. */
    static final String[][] SETTINGS = {{"set_notification_screen", "is_screen_notif", "is_screen_notif", "[01]"},
            {"set_notification_screen", "call_beep", "call_beep", "[01]"}, {"set_notification", "is_notification", "is_notification", "[01]"},
            {"mute_unmute", "mute_unMute", "mute_flag", "[01]"}, {"monitor_access", "mntr_st", "is_monitor", "[01]"},
            {"ringtone", "ringtone", "app_tone_path", ".+"}, {"priority_notification", "value", "priority_nofication", "[0345]"}};

    static void register(Backend b) {
        b.route("forgot_password", false, r -> {
            String email = r.body.optString("forgotEmail").trim();
            JSONObject u = b.find("users", "email_address", email);
            if (u == null) return Backend.reply(false, "No account has the email " + email);
            b.table("password_resets").put(new JSONObject().put("id", u.getInt("id")).put("key", UUID.randomUUID().toString()));
            return Backend.reply(true, "A link to reset your password has been sent to " + email);
        });
        b.route("message_from_user_id", false, r -> {
            String[] p = r.body.optString("path").split("/");
            JSONObject u = b.find("users", "id", p[0]);
            if (u == null) return Backend.reply(false, "No record found");
            return Backend.reply(true, message(b, u, p.length > 2 ? p[2] : "en")).put("name", u.optString("first_name"));
        });
        b.route("get_profile", false, r -> {
            JSONObject u = editable(b, r, r.body.optInt("id"));
            if (u == null) return Backend.reply(false, "No record found");
            JSONObject data = new JSONObject().put("admin_role", u.optString("admin_role"));
            for (String key : FIELDS) data.put(key, u.optString(key));
            JSONObject ref = b.find("users", "id", u.optInt("referred_by"));
            return Backend.reply(true, "").put("data", data.put("ref_no", ref == null ? "" : ref.optString("mobile")));
        });
        b.route("registration", false, r -> registration(b, r));
        for (String[] s : SETTINGS) {
            b.route(s[0], true, r -> {
                boolean done = false;
                for (String[] t : SETTINGS) {
                    if (!t[0].equals(s[0]) || !r.body.has(t[1])) continue;
                    String v = r.body.get(t[1]).toString();
                    if (!v.matches(t[3])) return Backend.reply(false, "Invalid value " + v);
                    r.user.put(t[2], t[3].startsWith("[") && r.user.opt(t[2]) instanceof Integer ? (Object) Integer.parseInt(v) : v);
                    done = true;
                }
                return Backend.reply(done, done ? "Saved" : "Nothing to save");
            });
        }
        b.route("logout_user", true, r -> {
            String id = String.valueOf(r.user.getInt("id"));
            synchronized (b.tokens) {
                b.tokens.values().removeIf(id::equals);
            }
            if (r.user.optString("dtoken").equals(r.body.optString("dtoken"))) r.user.remove("dtoken");
            return Backend.reply(true, "Logged out");
        });
    }

    /** A pending user may edit himself without a token; a signed-in user himself, a user manager anyone. */
    static JSONObject editable(Backend b, Backend.Request r, int id) throws JSONException {
        JSONObject u = b.find("users", "id", id);
        if (u == null || r.user == null) return u != null && "P".equals(u.optString("status")) ? u : null;
        return r.user.getInt("id") == id || r.user.optInt("app_user_manager") == 1 ? u : null;
    }

    /** A sign-up (id 0) becomes a pending user; otherwise the profile of user id is saved. */
    static JSONObject registration(Backend b, Backend.Request r) throws JSONException {
        JSONObject in = r.body;
        int id = in.optInt("id");
        JSONObject u = id == 0 ? new JSONObject(b.data.getJSONObject("new_user").toString()) : editable(b, r, id);
        if (u == null) return Backend.reply(false, "No record found");
        String mobile = in.optString("mobile").trim(), email = in.optString("email_address").trim(), refNo = in.optString("ref_no").trim();
        if (in.optString("first_name").trim().isEmpty() || !mobile.matches("\\d{10}")) {
            return Backend.reply(false, "A name and a 10 digit mobile number are required");
        }
        JSONArray users = b.table("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject o = users.getJSONObject(i);
            if (o.getInt("id") != id && (mobile.equals(o.optString("mobile")) || !email.isEmpty() && email.equals(o.optString("email_address")))) {
                return Backend.reply(false, "This mobile number or email is already registered");
            }
        }
        JSONObject ref = refNo.isEmpty() ? null : b.find("users", "mobile", refNo);
        if (!refNo.isEmpty() && ref == null) return Backend.reply(false, "No user has the reference number " + refNo);
        for (String key : FIELDS) u.put(key, in.optString(key).trim());
        u.put("referred_by", ref == null ? 0 : ref.getInt("id"));
        if (in.has("admin_role") && r.user != null && r.user.optInt("app_user_manager") == 1) u.put("admin_role", in.optString("admin_role"));
        if (id != 0) return Backend.reply(true, "Profile saved");
        String loginId = in.optString("loginid");
        if (loginId.matches("\\d{10}")) u.put("p_id", loginId);
        else if (!loginId.isEmpty()) u.put("g_id", loginId).put("fb_id", u.optString("fb_id").isEmpty() ? loginId : u.optString("fb_id"));
        int newId = (int) b.next("users", "id");
        u.put("id", newId).put("reg_tm", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        users.put(u);
        return Backend.reply(true, message(b, u, "en")).put("id", newId).put("name", u.optString("first_name"))
                .put("number", mobile).put("redirect_flag", 1);
    }

    /** The account_messages text for the user's status in lang (English if none), with {name} and {ref} filled in. */
    static String message(Backend b, JSONObject u, String lang) throws JSONException {
        JSONArray all = b.table("account_messages");
        String text = "";
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (m.optString("status").equals("A".equals(u.optString("status")) ? "A" : "P")
                    && (m.optString("lang").equals(lang) || text.isEmpty() && m.optString("lang").equals("en"))) text = m.getString("message");
        }
        JSONObject ref = b.find("users", "id", u.optInt("referred_by"));
        return text.replace("{name}", u.optString("first_name"))
                .replace("{ref}", ref == null ? "the admin" : ref.optString("first_name") + " (" + ref.optString("mobile") + ")");
    }
}
