// Backend replacement, Twitter accounts, tweets, retweets, handles, schedule; and the Twitter REST replacement
// (twitter4j's restBaseURL points at /twitter/1.1/ here, see twitter4j.properties).
package stubs.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

class Social {
    static void register(Backend b) {
        // Twitter accounts (social_data, also sent at login).
        b.route("social_tweet_details", true, r -> {
            JSONObject row = r.body.isNull("id") ? null : b.find("social_data", "social_data_id", r.body.get("id"));
            if (row == null) {
                if (b.find("social_data", "twitter_handle", r.body.optString("twitter_handle")) != null) {
                    return Backend.reply(false, "This handle is already added");
                }
                row = new JSONObject().put("social_data_id", String.valueOf(b.next("social_data", "social_data_id")))
                        .put("user_id", r.user.getInt("id")).put("twitter_oauth_token", "").put("twitter_oauth_token_secret", "")
                        .put("twitter_user_id", "");
                b.table("social_data").put(row);
            } else if (row.getInt("user_id") != r.user.getInt("id")) {
                return Backend.reply(false, "Not your account");
            }
            for (String k : new String[]{"mobile", "email_address", "first_name", "last_name", "dob", "twitter_handle", "password"}) {
                row.put(k, r.body.optString(k));
            }
            row.put("assigned_name", r.body.optString("first_name") + " " + r.body.optString("last_name"));
            return Backend.reply(true, "Account saved").put("social_data_id", row.getString("social_data_id"));
        });
        b.route("get_twitter_data", true, r -> {
            JSONObject row = account(b, r, new String(Base64.getMimeDecoder().decode(r.body.optString("path")), StandardCharsets.UTF_8).trim());
            return row == null ? Backend.reply(false, "No such account") : Backend.reply(true, "").put("data", row);
        });
        b.route("unauthorize_twitter", true, r -> {
            JSONObject row = account(b, r, r.body.optString("path"));
            if (row == null || b.old(r)) return Backend.reply(false, row == null ? "No such account" : "new_version");
            row.put("twitter_oauth_token", "").put("twitter_oauth_token_secret", "");
            return Backend.reply(true, "Account unauthorized");
        });
        b.route("delete_twitter_account", true, r -> {
            JSONObject row = account(b, r, r.body.optString("path"));
            if (row == null || b.old(r)) return Backend.reply(false, row == null ? "No such account" : "new_version");
            remove(b.table("social_data"), row);
            return Backend.reply(true, "Account deleted");
        });
        // The accounts of a user by e-mail (a flat id -> e-mail map), and the page of one, or of the user's mail.
        b.route("getemail", false, r -> {
            JSONObject out = new JSONObject();
            JSONArray rows = b.table("social_data");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.optString("user_id").equals(r.body.optString("user_id"))) out.put(row.getString("social_data_id"), row.optString("email_address"));
            }
            return out;
        });
        b.route("get_url", false, r -> {
            if (!r.body.has("user_id")) return Backend.reply(false, "user_id is required");
            String url = b.data.optString("content_url");
            if (!r.body.has("email_id")) return Backend.reply(true, "").put("url", url + "?user=" + r.body.get("user_id"));
            JSONObject row = b.find("social_data", "social_data_id", r.body.get("email_id"));
            if (row == null || !row.optString("user_id").equals(r.body.optString("user_id"))) return Backend.reply(false, "No such account");
            JSONObject out = Backend.reply(true, "").put("url", url + "?account=" + row.get("social_data_id"));
            for (String k : new String[]{"twitter_handle", "twitter_user_id", "twitter_oauth_token", "twitter_oauth_token_secret"}) {
                out.put(k, row.optString(k));
            }
            return out;
        });
        // Special tweets: a monitor shares one with a priority, or deletes it, for everyone.
        b.route("share_tweet", true, r -> {
            JSONObject c = b.find("contents", "content_id", r.body.optString("content_id"));
            if (c == null || c.optBoolean("deleted")) return Backend.reply(false, "This tweet is not available");
            c.put("priority", r.body.optInt("value")).put("shared_by", r.user.get("id"));
            return Backend.reply(true, "Shared Successfully");
        });
        b.route("delete_tweet", true, r -> {
            JSONObject c = b.find("contents", "content_id", r.body.optString("content_id"));
            if (c == null) return Backend.reply(false, "This tweet is not available");
            c.put("deleted", true).put("deleted_by", r.user.get("id"));
            return Backend.reply(true, "Deleted Succesfully");
        });
        b.route("favourite_content", false, r -> {
            b.table("favourites").put(new JSONObject(r.body.toString()));
            return Backend.reply(true, "Saved");
        });
        b.route("send_handler_to_server", true, r -> {
            b.table("handle_requests").put(new JSONObject().put("user_id", r.user.get("id")).put("handle", r.body.opt("handle")));
            return Backend.reply(true, "Handle sent");
        });
        // Text shared from another app ("text" or "txt").
        b.route("save_text", false, r -> {
            String text = r.body.optString("text", r.body.optString("txt"));
            if (text.trim().isEmpty()) return Backend.reply(false, "No text");
            b.table("shared_texts").put(new JSONObject().put("text", text));
            return Backend.reply(true, "Saved");
        });
        b.route("save_time", true, r -> {
            JSONArray rows = r.body.optJSONArray("data");
            for (int i = 0; rows != null && i < rows.length(); i++) {
                b.table("online_checks").put(rows.getJSONObject(i).put("user_id", r.user.get("id")));
            }
            return Backend.reply(true, "Saved");
        });

        // Twitter REST replacement: statuses/update, statuses/retweet/<id>, statuses/show/<id>, favorites/create|destroy.
        // The account is the OAuth token that signs the call; each status is kept with the account that posted it.
        b.route("statuses", false, r -> {
            String[] p = r.body.optString("path").split("/");
            String account = r.body.optString("oauth_token");
            if (p[0].equals("update.json")) {
                String text = r.body.optString("status");
                if (posted(b, account, s -> s.optString("full_text").equals(text))) return error(187, "Status is a duplicate.");
                if (text.isEmpty() || text.length() > 280) return error(186, "Tweet needs to be a bit shorter.");
                return status(b, account, text, r.body.optLong("in_reply_to_status_id", -1), null);
            }
            JSONObject t = p.length > 1 ? tweet(b, p[1]) : null;
            if (t == null) return error(144, "No status found with that ID.");
            if (!p[0].equals("retweet")) return t;
            if (posted(b, account, s -> s.has("retweeted_status") && s.optJSONObject("retweeted_status").optLong("id") == t.optLong("id"))) {
                return error(327, "You have already retweeted this Tweet.");
            }
            return status(b, account, "RT " + t.optString("full_text"), -1, t);
        });
        b.route("favorites", false, r -> {
            JSONObject t = tweet(b, r.body.optString("id"));
            return t == null ? error(144, "No status found with that ID.") : t.put("favorited", r.body.optString("path").startsWith("create"));
        });
    }

    /** The caller's own account with that social_data_id, or null. */
    private static JSONObject account(Backend b, Backend.Request r, String id) throws JSONException {
        JSONObject row = b.find("social_data", "social_data_id", id);
        return row != null && row.optString("user_id").equals(r.user.optString("id")) ? row : null;
    }

    private static void remove(JSONArray rows, JSONObject row) throws JSONException {
        for (int i = 0; i < rows.length(); i++) if (rows.get(i) == row) rows.remove(i);
    }

    private static JSONObject tweet(Backend b, String id) throws JSONException {
        return b.find("twitter_statuses", "id", id.replace(".json", ""));
    }

    /** True when the account has a status of which same holds. */
    private static boolean posted(Backend b, String account, java.util.function.Predicate<JSONObject> same) throws JSONException {
        JSONArray all = b.table("twitter_statuses");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("account").equals(account) && same.test(all.getJSONObject(i))) return true;
        }
        return false;
    }

    /** Stores the account's new status and answers with it, as Twitter does. */
    private static JSONObject status(Backend b, String account, String text, long replyTo, JSONObject retweeted) throws JSONException {
        long id = b.next("twitter_statuses", "id");
        JSONObject s = new JSONObject().put("id", id).put("id_str", String.valueOf(id)).put("account", account).put("text", text).put("full_text", text)
                .put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()));
        if (replyTo > 0) s.put("in_reply_to_status_id", replyTo);
        if (retweeted != null) s.put("retweeted_status", new JSONObject(retweeted.toString()));
        b.table("twitter_statuses").put(s);
        return s;
    }

    /** Twitter's error answer; the backend sends it with HTTP 403. */
    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("errors", new JSONArray().put(new JSONObject().put("code", code).put("message", message)));
    }
}
