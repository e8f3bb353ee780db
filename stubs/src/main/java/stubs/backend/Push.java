// Backend replacement, polls, popups, notification actions, SMS, help desk.
package stubs.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Push {
    static void register(Backend b) {
        b.route("submit_popup_data", true, r -> answer(b, r.user, r.body));
        b.route("submit_popup_data_without_jwt", false, r -> answer(b, b.find("users", "id", r.body.optString("user_id")), r.body));
        b.route("send_status", false, r -> {
            JSONObject body = r.body;
            // Select_handle sends a handle's notification choices here, with no token.
            if (body.has("handler_list")) {
                b.table("handle_preferences").put(body.get("handler_list"));
                return Backend.reply(true, "Preferences saved");
            }
            // Twitter_text and PopUpService report with no token: the Twitter account they name (email_id) is the user's.
            JSONObject account = b.find("social_data", "social_data_id", body.optString("email_id"));
            JSONObject user = r.bearer || account == null ? r.user : b.find("users", "id", account.get("user_id"));
            if (user == null) return Backend.reply(false, "Your Token has been Expired.").put("logout_flag", 1);
            if (body.optString("tweet_id").isEmpty()) return Backend.reply(false, "No tweet");
            b.table("tweet_status").put(new JSONObject(body.toString()).put("user_id", user.getInt("id"))
                    .put("done", body.optString("error").isEmpty()));
            return Backend.reply(true, "Status saved");
        });
        b.route("reserve_sms", true, r -> {
            if (!r.body.optString("sms_reserve").matches("\\d+")) return Backend.reply(false, "Enter the number of SMS");
            r.user.put("sms_reserve", r.body.getString("sms_reserve")).put("from_server", r.body.optString("from_server"));
            return Backend.reply(true, "SMS settings saved");
        });
        b.route("help_desk", false, r -> {
            JSONObject u = b.find("users", "id", r.body.optString("id"));
            if (u == null || !u.optString("mobile").equals(r.body.optString("no"))) return Backend.reply(false, "Unknown user");
            b.table("help_desk_codes").put(new JSONObject().put("code", r.body.optString("code")).put("id", u.getInt("id")));
            return Backend.reply(true, "Code received");
        });
    }

    /** Stores a user's answer to a poll: one of its options, or "0" when closed; a later answer replaces it. */
    static JSONObject answer(Backend b, JSONObject user, JSONObject body) throws JSONException {
        JSONObject poll = b.find("polls", "id", body.optString("id"));
        if (user == null || poll == null) return Backend.reply(false, "Unknown poll");
        String value = body.optString("value");
        boolean known = value.equals("0");
        JSONArray ids = poll.getJSONArray("polltype_id");
        for (int i = 0; i < ids.length(); i++) known |= ids.getString(i).equals(value);
        if (!known) return Backend.reply(false, "Unknown option");
        JSONArray answers = b.table("poll_answers");
        for (int i = answers.length() - 1; i >= 0; i--) {
            JSONObject a = answers.getJSONObject(i);
            if (a.getInt("user_id") == user.getInt("id") && a.getString("id").equals(poll.getString("id"))) answers.remove(i);
        }
        answers.put(new JSONObject().put("id", poll.getString("id")).put("user_id", user.getInt("id")).put("value", value)
                .put("action", body.optString("action")).put("message", body.optString("message")).put("rp", body.optString("rp")));
        return Backend.reply(true, "Thank you");
    }
}
