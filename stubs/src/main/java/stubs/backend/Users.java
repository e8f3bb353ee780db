// Backend replacement, active and pending users, approval, referral tree.
package stubs.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class Users {
    static void register(Backend b) {
        b.route("active_the_user", true, r -> list(b, r, "A", null));
        b.route("search_all", true, r -> list(b, r, "A", r.body.optString("search").toLowerCase()));
        b.route("pending_user", true, r -> list(b, r, "P", null));
        b.route("get_pending_single_data", true, r -> {
            JSONObject u = b.find("users", "id", r.body.optString("path"));
            String status = "1".equals(r.body.optString("activeflag")) ? "A" : "P";
            if (u == null || !status.equals(u.optString("status")) || !may(b, r.user, u)) return Backend.reply(false, "No record found");
            return Backend.reply(true, "").put("data", new JSONArray().put(row(b, u)));
        });
        b.route("active_user", true, r -> {
            JSONObject u = b.find("users", "id", r.body.optString("id"));
            if (u == null || !may(b, r.user, u)) return Backend.reply(false, "No record found");
            boolean on = "1".equals(r.body.optString("active"));
            u.put("status", on ? "A" : "P");
            if (on) u.put("act_tm", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            return Backend.reply(true, on ? "User activated" : "User deactivated");
        });
        b.route("delete_user", true, r -> {
            JSONArray users = b.table("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                if (u.optString("id").equals(r.body.optString("id")) && may(b, r.user, u)) {
                    users.remove(i);
                    return Backend.reply(true, "Deleted");
                }
            }
            return Backend.reply(false, "No record found");
        });
        b.route("send_msg", true, r -> {
            if (r.body.optString("msg").trim().isEmpty() || r.body.optString("no").isEmpty()) return Backend.reply(false, "Enter a message");
            b.table("messages").put(new JSONObject().put("from", r.user.getInt("id")).put("no", r.body.getString("no")).put("msg", r.body.getString("msg")));
            return Backend.reply(true, "Message sent");
        });
        b.route("tree_structure", true, r -> {
            JSONObject u = b.find("users", "id", r.body.optString("id"));
            if (u == null || !may(b, r.user, u)) return Backend.reply(false, "No record found");
            JSONArray data = new JSONArray();
            JSONArray users = b.table("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject c = users.getJSONObject(i);
                if ("A".equals(c.optString("status")) && c.optInt("referred_by") == u.getInt("id")) data.put(row(b, c));
            }
            return Backend.reply(data.length() > 0, "").put("data", data);
        });
    }

    /** A user manager's admin_list=1 lists everyone, else the users one referred; pages of 50 from "pagination". */
    static JSONObject list(Backend b, Backend.Request r, String status, String search) throws JSONException {
        boolean all = "1".equals(r.body.optString("admin_list")) && r.user.optInt("app_user_manager") == 1;
        JSONArray found = new JSONArray();
        JSONArray users = b.table("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            String text = (u.optString("first_name") + " " + u.optString("last_name") + " " + u.optString("mobile") + " " + u.optString("email_address")).toLowerCase();
            if (status.equals(u.optString("status")) && (all || u.optInt("referred_by") == r.user.getInt("id"))
                    && (search == null || text.contains(search))) found.put(row(b, u));
        }
        int from = r.body.optInt("pagination"), size = r.body.has("pagination") ? 50 : found.length();
        JSONArray page = new JSONArray();
        for (int i = from; i < found.length() && i < from + size; i++) page.put(found.get(i));
        return Backend.reply(page.length() > 0, page.length() > 0 ? "" : "No data found")
                .put("total_count", found.length()).put("data", page);
    }

    /** A user manager may handle anyone; another user those in the tree of users he referred. */
    static boolean may(Backend b, JSONObject me, JSONObject u) throws JSONException {
        if (me.optInt("app_user_manager") == 1) return true;
        for (int n = 0; u != null && n < 50; n++) {
            if (u.optInt("referred_by") == me.getInt("id")) return true;
            u = b.find("users", "id", u.optInt("referred_by"));
        }
        return false;
    }

    static JSONObject row(Backend b, JSONObject u) throws JSONException {
        JSONObject ref = b.find("users", "id", u.optInt("referred_by"));
        int cn = 0;
        JSONArray users = b.table("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject c = users.getJSONObject(i);
            if ("A".equals(c.optString("status")) && c.optInt("referred_by") == u.getInt("id")) cn++;
        }
        JSONObject row = new JSONObject().put("nm", u.optString("first_name") + " " + u.optString("last_name"))
                .put("id", u.getInt("id")).put("is_active", "A".equals(u.optString("status")) ? "1" : "0")
                .put("ref_no", ref == null ? "" : ref.optString("mobile"))
                .put("ref_name", ref == null ? "" : ref.optString("first_name") + " " + ref.optString("last_name")).put("cn", cn);
        for (String key : new String[]{"mobile", "email_address", "district", "constituency", "gender", "admin_role", "fb_id",
                "gram", "twitter", "block", "age", "wing", "reg_tm", "act_tm"}) {
            row.put(key, u.optString(key));
        }
        return row;
    }
}
