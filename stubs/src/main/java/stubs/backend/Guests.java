// Backend replacement, guests and voters: blocks, wards, guest sync and upload, vote count.
package stubs.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Guests {
    static final String[] FIELDS = {"full_name", "age", "occupation", "voter_serial_no", "voter_id", "phone_no", "gram", "ward", "is_approved"};
    static final String[] PARTIES = {"bjd", "bjp", "inc", "oth"};

    static void register(Backend b) {
        b.route("sync_guest_data", true, r -> guests(b, r.user.optString("block")));
        b.route("sync_block_data", true, r -> guests(b, r.body.optString("assigned_block")));
        b.route("get_block_list", true, r -> {
            JSONArray names = new JSONArray();
            JSONArray blocks = b.table("blocks");
            for (int i = 0; i < blocks.length(); i++) {
                JSONObject block = blocks.getJSONObject(i);
                if (block.getString("constituency").equals(r.user.optString("constituency"))) names.put(block.getString("name"));
            }
            if (names.length() == 0) return Backend.reply(false, "No block assigned");
            return Backend.reply(true, "Block list").put("block_list", names)
                    .put("constituency", r.user.optString("constituency")).put("district", r.user.optString("district"));
        });
        b.route("guest_activity", true, r -> {
            JSONArray items = r.body.optJSONArray("data"), done = new JSONArray(), guests = b.table("guests");
            if (items == null || items.length() == 0) return Backend.reply(false, "No data");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String type = item.optString("type");
                JSONObject guest = b.find("guests", "id", item.optString("id"));
                if (type.equals("A")) {
                    guest = new JSONObject().put("id", b.next("guests", "id")).put("checkbox", "1").put("is_locked", 0).put("added_by", r.user.getInt("id"))
                            .put("block", item.optString("assigned_block", "").isEmpty() ? r.user.optString("block") : item.getString("assigned_block"));
                    guests.put(guest);
                } else if (guest == null) {
                    continue;
                }
                for (String key : FIELDS) guest.put(key, item.optString(key));
                for (int j = 0; type.equals("D") && j < guests.length(); j++) {
                    if (guests.get(j) == guest) b.table("deleted_guests").put(guests.remove(j));
                }
                done.put(new JSONObject().put("type", type).put("id", guest.get("id")).put("Auto_id", item.opt("Auto_id")));
            }
            return Backend.reply(true, "Guests updated").put("data", done);
        });
        b.route("guest_attendance", true, r -> {
            JSONArray items = r.body.optJSONArray("data"), done = new JSONArray();
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject guest = b.find("guests", "id", item.optString("id"));
                String type = item.optString("type");
                if (guest == null || !(type.equals("2") || type.equals("3"))) continue;
                guest.put("checkbox", type.equals("2") ? "1" : "0");
                done.put(new JSONObject().put("type", type).put("auto_id", item.opt("auto_id")));
            }
            return Backend.reply(true, "Attendance saved").put("data", done);
        });
        b.route("lock_ward", true, r -> {
            JSONArray items = r.body.optJSONArray("data"), guests = b.table("guests");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                for (int j = 0; j < guests.length(); j++) {
                    JSONObject guest = guests.getJSONObject(j);
                    if (guest.optString("block").equals(r.user.optString("block")) && guest.optString("gram").equals(item.optString("gram"))
                            && guest.optString("ward").equals(item.optString("ward"))) guest.put("is_locked", item.optInt("value"));
                }
            }
            return Backend.reply(true, "Wards locked");
        });
        b.route("vote_count", true, r -> {
            JSONArray rounds = b.table("vote_rounds"), pcs = new JSONArray();
            JSONObject byPc = new JSONObject(), pcLeads = count(), acLeads = count();
            for (int i = 0; i < rounds.length(); i++) {
                JSONObject round = rounds.getJSONObject(i);
                if (!byPc.has(round.getString("pc"))) byPc.put(round.getString("pc"), new JSONObject());
                JSONObject acs = byPc.getJSONObject(round.getString("pc"));
                if (!acs.has(round.getString("ac"))) acs.put(round.getString("ac"), count().put("pc", round.get("pc")).put("ac", round.get("ac")));
                add(acs.getJSONObject(round.getString("ac")), round);
            }
            for (java.util.Iterator<String> p = byPc.keys(); p.hasNext(); ) {
                String pc = p.next();
                JSONObject total = count().put("pc", pc).put("ac_data", new JSONArray());
                for (java.util.Iterator<String> a = byPc.getJSONObject(pc).keys(); a.hasNext(); ) {
                    JSONObject ac = byPc.getJSONObject(pc).getJSONObject(a.next());
                    add(total, ac);
                    total.getJSONArray("ac_data").put(lead(ac, acLeads));
                }
                pcs.put(lead(total, pcLeads));
            }
            return Backend.reply(true, "Vote count").put("pc", pcLeads).put("ac", acLeads).put("pc_d", pcs);
        });
        b.route("show_pc_ac_details", true, r -> {
            String pc = r.body.optString("pc"), ac = r.body.optString("ac");
            JSONArray rounds = b.table("vote_rounds"), data = new JSONArray();
            JSONObject byRound = new JSONObject();
            for (int i = 0; i < rounds.length(); i++) {
                JSONObject round = rounds.getJSONObject(i);
                if (!round.getString("pc").equals(pc) || !(ac.isEmpty() || round.getString("ac").equals(ac))) continue;
                String n = round.getString("round");
                if (!byRound.has(n)) {
                    byRound.put(n, count().put("pc", pc).put("ac", ac).put("round", n));
                    data.put(byRound.get(n));
                }
                add(byRound.getJSONObject(n), round);
            }
            if (data.length() == 0) return Backend.reply(false, "No rounds counted");
            return Backend.reply(true, "Rounds").put("data", data);
        });
        b.route("voter_add_edit", true, r -> Backend.reply(true, "Vote count entry")
                .put("url", b.data.optString("vote_entry_url") + "?user=" + r.user.getInt("id")));
    }

    static JSONObject guests(Backend b, String block) throws JSONException {
        JSONArray all = b.table("guests"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).optString("block").equals(block)) out.put(all.get(i));
        if (out.length() == 0) return Backend.reply(false, "No guests in " + block);
        return Backend.reply(true, "Guest list").put("data", out);
    }

    static JSONObject count() throws JSONException {
        JSONObject o = new JSONObject();
        for (String party : PARTIES) o.put(party, 0);
        return o.put("lead", 0).put("trail", 0);
    }

    static void add(JSONObject to, JSONObject from) throws JSONException {
        for (String party : PARTIES) to.put(party, to.getInt(party) + from.getInt(party));
    }

    /** Sets row.lead to the leader's margin and counts the seat for its leading party, and in lead/trail for BJD. */
    static JSONObject lead(JSONObject row, JSONObject seats) throws JSONException {
        String first = PARTIES[0];
        int second = -1;
        for (String party : PARTIES) if (row.getInt(party) > row.getInt(first)) first = party;
        for (String party : PARTIES) if (!party.equals(first)) second = Math.max(second, row.getInt(party));
        seats.put(first, seats.getInt(first) + 1);
        seats.put(first.equals("bjd") ? "lead" : "trail", seats.getInt(first.equals("bjd") ? "lead" : "trail") + 1);
        return row.put("lead", row.getInt(first) - second);
    }
}
