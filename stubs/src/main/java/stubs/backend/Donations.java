// Backend replacement, donors and members: "members" (m_flag "1" for members, "0" for donors only) and their
// "donations"; every change takes the next number of one sequence (a member's "seq", a donation's "id"), which the
// lists page on with max_id: each row sums what came after it.
package stubs.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class Donations {
    static void register(Backend b) {
        b.route("donation_list", true, r -> list(b, r.body.optInt("max_id"), false));
        b.route("member_list", true, r -> list(b, r.body.optInt("max_id"), true));
        b.route("get_edit_data", true, r -> {
            JSONObject m = b.find("members", "mobile", r.body.optString("number"));
            if (m == null) return Backend.reply(false, "No member with this number");
            return Backend.reply(true, "").put("data", new JSONArray().put(m));
        });
        b.route("add_member", true, r -> {
            JSONObject in = r.body;
            String mobile = in.optString("mobile"), amount = in.optString("amount");
            if (in.optString("name").isEmpty() || !mobile.matches("[1-9][0-9]{9}")) return Backend.reply(false, "Enter a name and a 10 digit mobile number");
            if (!amount.matches("[0-9]*")) return Backend.reply(false, "Enter the amount in whole rupees");
            int money = amount.isEmpty() ? 0 : Integer.parseInt(amount); // read before anything is stored
            JSONObject m = in.optString("id").isEmpty() ? null : b.find("members", "id", in.getString("id"));
            JSONObject other = b.find("members", "mobile", mobile);
            if (!in.optString("id").isEmpty() && m == null) return Backend.reply(false, "No member found");
            if (other != null && other != m) return Backend.reply(false, "This mobile number is already registered");
            int seq = next(b);
            if (m == null) {
                m = new JSONObject().put("id", seq).put("m_flag", "0").put("added", today());
                b.table("members").put(m);
            }
            m.put("name", in.getString("name")).put("mobile", mobile).put("email", in.optString("email")).put("seq", seq);
            if ("1".equals(in.optString("flag"))) m.put("m_flag", "1");
            if ("1".equals(m.getString("m_flag")) && !m.has("membership_id")) m.put("membership_id", String.format("M%04d", m.getInt("id")));
            if (money > 0) {
                b.table("donations").put(new JSONObject().put("id", next(b)).put("member_id", m.getInt("id"))
                        .put("amount", money).put("date", today()));
            }
            return Backend.reply(true, "Saved").put("membership_id", m.optString("membership_id"));
        });
    }

    /** Per member, what changed after max_id: donations counted (cnt) and summed (ta, cn); members only if asked. */
    static JSONObject list(Backend b, int maxId, boolean members) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray all = b.table("members");
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            int cnt = 0, sum = 0, last = members && m.getInt("seq") > maxId ? m.getInt("seq") : 0;
            String date = m.getString("added");
            JSONArray d = b.table("donations");
            for (int j = 0; j < d.length(); j++) {
                JSONObject x = d.getJSONObject(j);
                if (x.getInt("member_id") == m.getInt("id") && x.getInt("id") > maxId) {
                    cnt++;
                    sum += x.getInt("amount");
                    if (x.getInt("id") > last) last = x.getInt("id");
                    if (!members) date = x.getString("date");
                }
            }
            if (members ? !"1".equals(m.getString("m_flag")) || last == 0 : cnt == 0) continue;
            rows.put(new JSONObject().put("id", m.getString("id")).put("name", m.getString("name")).put("mobile", m.getString("mobile"))
                    .put("ldt", date).put("cnt", cnt).put(members ? "cn" : "ta", String.valueOf(sum))
                    .put("m_flag", m.getString("m_flag")).put("max_id", last));
        }
        java.util.List<JSONObject> sorted = new java.util.ArrayList<>();
        for (int i = 0; i < rows.length(); i++) sorted.add(rows.getJSONObject(i));
        sorted.sort((x, y) -> x.optInt("max_id") - y.optInt("max_id"));
        return Backend.reply(!sorted.isEmpty(), sorted.isEmpty() ? "No data found" : "").put("data", new JSONArray(sorted));
    }

    static int next(Backend b) throws JSONException {
        int n = 0;
        for (String t : new String[]{"members", "donations"}) {
            JSONArray a = b.table(t);
            for (int i = 0; i < a.length(); i++) n = Math.max(n, a.getJSONObject(i).optInt(t.equals("members") ? "seq" : "id"));
        }
        return n + 1;
    }

    static String today() {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }
}
