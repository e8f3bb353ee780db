// Backend replacement, tele-calling: guests to call, call outcomes, reference calls.
package stubs.backend;

import org.json.JSONException;
import org.json.JSONObject;

class Calls {
    static final String[] QUEUES = {"calling", "calling_process2", "calling_process3", "calling_process4",
            "abraham_calling_process5", "telecalling_process6"};

    static void register(Backend b) {
        for (String queue : QUEUES) b.route(queue, true, r -> guests(b, queue, r));
        b.route("send_call_details", true, r -> {
            b.table("call_details").put(new JSONObject(r.body.toString()).put("caller_id", r.user.getInt("id")));
            return Backend.reply(true, "Saved");
        });
        b.route("save_call_details", true, r -> {
            JSONObject task = b.find("call_tasks", "map_id", r.body.optString("map_id"));
            if (task == null) return Backend.reply(false, "Unknown call task");
            for (String key : new String[]{"radio_value", "comment", "duration", "date"}) task.put(key, r.body.optString(key));
            task.put("caller_id", r.user.getInt("id"));
            return Backend.reply(true, "Saved");
        });
        b.route("reference_call", true, r -> reference(b, r));
        b.route("verification_pending_user", true, r -> verification(b, "verification_call", r));
        b.route("hiarchy_user_call_process", true, r -> verification(b, "hierarchy_call", r));
    }

    /** GET hands out the caller's next guest of the queue; POST stores the outcome of guest "id", then (unless "pause") the next. */
    static JSONObject guests(Backend b, String queue, Backend.Request r) throws JSONException {
        int caller = r.user.getInt("id");
        if (r.method.equals("POST")) {
            JSONObject row = b.find("call_guests", "map_id", r.body.opt("id"));
            if (row == null || row.optInt("caller_id") != caller) return Backend.reply(false, "Unknown call");
            if (!r.body.has("radio_value")) return Backend.reply(false, "Please select the call outcome");
            row.put("result", r.body.get("radio_value"));
            b.table("call_results").put(new JSONObject(r.body.toString()).put("caller_id", caller).put("queue", queue));
            if (r.body.has("pause")) return Backend.reply(true, "Saved");
        }
        for (int i = 0; i < b.table("call_guests").length(); i++) {
            JSONObject g = b.table("call_guests").getJSONObject(i);
            if (g.getString("queue").equals(queue) && !g.has("result") && g.optInt("caller_id", caller) == caller) {
                g.put("caller_id", caller);
                return Backend.reply(true, "Next guest").put("guest_data", g).put("map_id", g.getInt("map_id"))
                        .put("phone_number", g.getString("phone_no")).put("block_id", g.getString("block_id"));
            }
        }
        return Backend.reply(false, "No more guests to call");
    }

    /** Reference caller: stores the note on user "id", then hands out the next referred user without a note. */
    static JSONObject reference(Backend b, Backend.Request r) throws JSONException {
        if (r.method.equals("POST")) {
            JSONObject u = b.find("users", "id", r.body.optString("id"));
            if (u == null) return Backend.reply(false, "Unknown user");
            u.put("reference_note", r.body.optString("note"));
            if (r.body.has("pause")) return Backend.reply(true, "Saved");
        }
        for (int i = 0; i < b.table("users").length(); i++) {
            JSONObject u = b.table("users").getJSONObject(i);
            if (u.optInt("referred_by") > 0 && "A".equals(u.optString("status")) && !u.has("reference_note")) {
                JSONObject data = new JSONObject().put("name", u.optString("first_name") + " " + u.optString("last_name"))
                        .put("id", u.getInt("id")).put("mobile", u.optString("mobile"));
                for (String k : new String[]{"email_address", "district", "constituency", "gender", "admin_role", "fb_id", "twitter", "eng", "wing"}) {
                    data.put(k, u.optString(k));
                }
                return Backend.reply(true, "Next user").put("data", data);
            }
        }
        return Backend.reply(false, "No more users to call");
    }

    /** Verification callers: radio_value 1 (called) or 2 (retry) on pending user "id"; next is an uncalled one, else a retry. */
    static JSONObject verification(Backend b, String mark, Backend.Request r) throws JSONException {
        if (r.method.equals("POST")) {
            JSONObject u = b.find("users", "id", r.body.optString("id"));
            if (u == null || !r.body.has("radio_value")) return Backend.reply(false, "Unknown user");
            u.put(mark, r.body.getInt("radio_value"));
        }
        JSONObject next = null;
        for (int i = 0; i < b.table("users").length(); i++) {
            JSONObject u = b.table("users").getJSONObject(i);
            if ("P".equals(u.optString("status")) && u.optInt(mark) != 1 && (next == null || next.has(mark))) next = u;
        }
        if (next == null) return Backend.reply(false, "No more users to call");
        String html = "<h3>" + next.optString("first_name") + " " + next.optString("last_name") + "</h3><p>" + next.optString("email_address")
                + "</p><p>" + next.optString("district") + "</p>";
        return Backend.reply(true, "Next user").put("data", html)
                .put("calling_data", new JSONObject().put("id", next.getInt("id")).put("mobile", next.optString("mobile")));
    }
}
