// Backend replacement, home screens, guests/voters, households, attendance, vote count.
package stubs.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Fields {
    static final String[] HOUSE = {"booth_name", "booth_no", "house_no", "full_name", "father_name", "voter_serial_no", "phone_no",
            "pension", "ration", "worker_assist", "ward_id"};

    static void register(Backend b) {
        b.route("get_count", true, r -> {
            int active = 0, pending = 0;
            JSONArray users = b.table("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                if (u.optInt("referred_by") != r.user.getInt("id")) continue;
                if ("A".equals(u.optString("status"))) active++;
                else pending++;
            }
            return Backend.reply(true, "").put("auc", "" + active).put("puc", "" + pending).put("tuc", "" + (active + pending));
        });
        b.route("sync_booth_data", true, r -> {
            if (b.old(r)) return Backend.reply(false, "new_version");
            JSONArray wards = b.table("booth_wards"), data = new JSONArray(), houses = b.table("households");
            for (int i = 0; i < wards.length(); i++) {
                JSONObject ward = wards.getJSONObject(i);
                if (ward.getInt("user_id") != r.user.getInt("id")) continue;
                JSONArray mine = new JSONArray();
                for (int j = 0; j < houses.length(); j++) {
                    if (houses.getJSONObject(j).optInt("ward_id") == ward.getInt("id")) mine.put(houses.get(j));
                }
                data.put(new JSONObject(ward.toString()).put("households", mine));
            }
            if (data.length() == 0) return Backend.reply(false, "No ward assigned");
            JSONObject block = new JSONObject();
            for (String key : new String[]{"constituency", "district", "block"}) block.put(key, r.user.optString(key));
            return Backend.reply(true, "Booth data").put("block", block).put("data", data);
        });
        // Adds, edits or deletes households of the user's own wards; echoes type, id and Auto_id of each one done.
        b.route("booth_add_activity", true, r -> {
            JSONArray items = r.body.optJSONArray("data"), done = new JSONArray(), houses = b.table("households");
            if (items == null || items.length() == 0) return Backend.reply(false, "No data");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String type = item.optString("type");
                JSONObject house = b.find("households", "id", item.optString("id")), ward = b.find("booth_wards", "id", item.optString("ward_id"));
                if (ward == null || ward.getInt("user_id") != r.user.getInt("id")) continue;
                if (type.equals("A")) {
                    house = new JSONObject().put("id", b.next("households", "id")).put("added_by", r.user.getInt("id"));
                    houses.put(house);
                } else if (house == null) {
                    continue;
                }
                for (String key : HOUSE) house.put(key, item.optString(key));
                for (int j = 0; type.equals("D") && j < houses.length(); j++) if (houses.get(j) == house) houses.remove(j);
                done.put(new JSONObject().put("type", type).put("id", house.get("id")).put("Auto_id", item.opt("Auto_id")));
            }
            return Backend.reply(true, "Households updated").put("data", done);
        });
        b.route("profile_image", true, r -> {
            if (b.old(r)) return Backend.reply(false, "new_version");
            byte[] image;
            try {
                image = java.util.Base64.getMimeDecoder().decode(r.body.optString("image"));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (image.length < 2 || image[0] != (byte) 0xFF || image[1] != (byte) 0xD8) return Backend.reply(false, "Please upload a photo");
            boolean in = r.body.optInt("type") == 1;
            b.table("attendance").put(new JSONObject().put("user_id", r.user.getInt("id")).put("type", in ? "in" : "out")
                    .put("time", r.body.optString("current_time")).put("bytes", image.length));
            return Backend.reply(true, in ? "Attendance marked" : "Check-out photo saved");
        });
        b.route("update_profile", false, r -> {
            JSONObject u = b.find("users", "id", r.body.optInt("caller_id"));
            if (u == null) return Backend.reply(false, "No such caller");
            for (String key : new String[]{"first_name", "last_name", "email_address"}) u.put(key, r.body.optString(key).trim());
            return Backend.reply(true, "Profile updated");
        });
        b.route("testing_url", false, r -> Backend.reply(true, "Server reachable"));
    }
}
