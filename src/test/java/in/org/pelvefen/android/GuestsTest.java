package in.org.pelvefen.android;

import android.database.Cursor;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.org.pelvefen.android.Calling.Add_Edit_Form;
import in.org.pelvefen.android.Calling.MultipleBlock;
import in.org.pelvefen.android.Calling.SelectionDashboard;
import in.org.pelvefen.android.Calling.SelectionPage;
import in.org.pelvefen.android.Calling.TaggerUser;
import in.org.pelvefen.android.Calling.UserListing;
import in.org.pelvefen.android.Calling.VoterListing;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.Social_Media.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuestsTest {

    static String local(String sql, String... args) {
        Cursor c = DatabaseHandler.sqLiteDatabase.rawQuery(sql, args);
        return c.moveToFirst() ? c.getString(0) : null;
    }

    /** From the ward user's home to the guest list of a gram and ward, as the WCM tile leads. */
    static Ui listing(String gram, String ward) throws Exception {
        Ui ui = Ui.signIn("ward@example.org").click("imageView62");
        return choose(ui, gram, ward);
    }

    static Ui choose(Ui ui, String gram, String ward) throws Exception {
        return ui.pick("autoCompleteTextView", gram).type("autoCompleteTextView2", ward).click("button28");
    }

    @Test
    public void blockUserSyncsABlockBrowsesItAndUploadsOnLogout() throws Exception {
        Ui ui = Ui.signIn("block@example.org");
        assertEquals(MultipleBlock.class, ui.current.getClass());
        assertTrue(ui.texts().contains("Block B"));
        assertFalse(ui.texts().contains("Block C"));
        ui.click("button39");
        assertEquals("5", local("SELECT COUNT(*) FROM block_table"));
        assertEquals("Block A", local("SELECT block_name FROM block_list WHERE Check_Block = 1"));
        choose(ui.click("button40"), "Patia", "1");
        assertEquals(UserListing.class, ui.current.getClass());
        assertTrue(ui.texts().containsAll(java.util.Arrays.asList("Asit Nayak", "Bina Das", "Chandan Sahu")));
        // A guest added while offline is uploaded, to the browsed block, before the logout.
        DatabaseHandler.sqLiteDatabase.execSQL("INSERT INTO block_table (Id, Full_name, Phone_no, Gram, Ward, Type, Is_approved) VALUES (0, 'Lila Kar', '9000000055', 'Patia', 1, 'A', '1')");
        ui.back().back().menu("logout");
        assertEquals(Login.class, ui.current.getClass());
        assertEquals("Block A", ui.backend.find("guests", "full_name", "Lila Kar").getString("block"));
    }

    @Test
    public void wardUserTicksAddsEditsDeletesAndSharesGuests() throws Exception {
        Ui ui = listing("Patia", "1");
        assertEquals(UserListing.class, ui.current.getClass());
        ui.click("guest_listing_attended");
        assertEquals("2", local("SELECT Checkbox FROM block_table WHERE Full_name = 'Asit Nayak'"));
        DatabaseHandler.sqLiteDatabase.execSQL("UPDATE block_table SET Type = 'E' WHERE Full_name = 'Asit Nayak'"); // an edit not sent yet

        ui.click("guest_listing_add").type("edt_Name", "Kiran Jena").type("edt_Phone", "9000000099").click("button_go").click("android:id/button1");
        JSONObject added = ui.backend.find("guests", "full_name", "Kiran Jena");
        assertEquals("Block A", added.getString("block"));
        assertEquals(2, added.getInt("added_by"));
        assertEquals(added.getString("id"), local("SELECT Id FROM block_table WHERE Full_name = 'Kiran Jena' AND Type = ''"));
        assertEquals("E", local("SELECT Type FROM block_table WHERE Full_name = 'Asit Nayak'")); // still to be sent

        ui.item("guest_listing_list", 1).type("edt_Name", "Bina Devi Das").click("button_go").click("android:id/button2");
        assertEquals("0", ui.backend.find("guests", "id", 1).getString("is_approved"));
        assertEquals("Bina Devi Das", ui.backend.find("guests", "id", 1).getString("full_name"));

        ui.item("guest_listing_list", 2).click("delete").click("android:id/button1").click("android:id/button1");
        assertNull(ui.backend.find("guests", "full_name", "Chandan Sahu"));
        assertNull(local("SELECT Id FROM block_table WHERE Full_name = 'Chandan Sahu'"));
        assertEquals("Deleted successfully", ui.toast());

        ui.click("guest_listing_voters").back(); // denies the permissions the list asks for
        assertEquals(VoterListing.class, ui.current.getClass());
        ui.click("textView183");
        String sms = ui.outside.get(ui.outside.size() - 1).getStringExtra("sms_body");
        assertEquals("GP: Patia\nWD: 1\nNm: Asit Nayak,No: 9000000013,Vt-Count: OR003\nNm: Bina Devi Das,No: 9000000011,Vt-Count: OR001"
                + "\nNm: Kiran Jena,No: 9000000099,Vt-Count: N/A", sms);
        ui.back().back().back(); // the SMS app, the voter list, the guest list
        assertEquals(SelectionPage.class, ui.current.getClass());
    }

    @Test
    public void taggerChoosesTheModeBeforeTheGuestPages() throws Exception {
        Ui ui = Ui.signIn("tagger@example.org").click("imageView62");
        assertEquals(TaggerUser.class, ui.current.getClass());
        ui.click("button47");
        assertEquals("2", local("SELECT Tagger_User FROM user_login_data"));
        assertEquals(SelectionPage.class, ui.current.getClass());
        ui.back().click("listing");
        assertEquals("1", local("SELECT Tagger_User FROM user_login_data"));
        choose(ui, "Jharpada", "4");
        assertEquals(UserListing.class, ui.current.getClass());
        assertTrue(ui.texts().contains("Gita Behera"));
        ui.back().back().back();
        assertEquals(SelectionDashboard.class, ui.current.getClass());
    }

    @Test
    public void voteCountShowsTotalsLeadsAndRounds() throws Exception {
        Ui ui = Ui.signIn("admin@example.org").menu("dash_vote_count");
        String[] pc = {"1", "0", "1", "0", "1", "1"}, ac = {"1", "1", "1", "0", "1", "2"};
        for (int i = 0; i < 6; i++) {
            assertEquals(pc[i], ((android.widget.TextView) ui.view("textView30" + (i + 2))).getText().toString());
            assertEquals(ac[i], ((android.widget.TextView) ui.view("textView31" + i)).getText().toString());
        }
        ui.click("textView301");
        // Bhubaneswar PC: BJD 1250 leads BJP 1230 by 20.
        assertTrue(ui.texts().containsAll(java.util.Arrays.asList("Bhubaneswar", "1250", "1230", "20", "Cuttack")));
        ui.click("textView6", 1);
        assertEquals("2", local("SELECT COUNT(*) FROM pc_ac_details_table WHERE PC_Name = 'Bhubaneswar'"));
        assertEquals("800", local("SELECT BJD FROM pc_ac_details_table WHERE ROUND = '1'"));
        ui.click("textView309").click("textView6", 1);
        assertEquals("AC", ((android.widget.TextView) ui.view("textView66")).getText().toString());
        assertEquals("1", local("SELECT COUNT(*) FROM pc_ac_details_table"));

        DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM user_login_data");
        ui = Ui.signIn("admin@example.org").menu("dash_voter_entry");
        assertEquals(ui.backend.data.getString("vote_entry_url") + "?user=1", shadowOf((WebView) ui.view("webview")).getLastLoadedUrl());
    }

    @Test
    public void deletingSendsTheApprovalAnswerAndKeepsTheLastGuestOfAWard() throws Exception {
        Ui ui = listing("Patia", "1");
        ui.item("guest_listing_list", 1).click("delete").click("android:id/button1").click("android:id/button2");
        JSONObject deleted = ui.backend.table("deleted_guests").getJSONObject(0);
        assertEquals("Bina Das", deleted.getString("full_name"));
        assertEquals("0", deleted.getString("is_approved"));

        ui.back();
        int sent = Ui.sent;
        choose(ui, "Patia", "2").item("guest_listing_list", 0).click("delete").click("android:id/button1");
        assertTrue(ui.texts().contains("You cannot delete the last record"));
        assertEquals(sent, Ui.sent);
        assertEquals(Add_Edit_Form.class, ui.current.getClass());
    }

    @Test
    public void formsRefuseWhatTheSyncedListsDoNotHold() throws Exception {
        Ui ui = Ui.signIn("ward@example.org");
        ui.backend.find("users", "id", 2).put("block", "Block Z");
        ui.click("imageView62");
        assertEquals("No data found", ui.toast());
        ui.backend.find("users", "id", 2).put("block", "Block A");
        ui.click("sync");
        ui.type("autoCompleteTextView", "Tamando").type("autoCompleteTextView2", "1").click("button28");
        assertEquals("Please select a valid GP", ui.toast());
        choose(ui, "Patia", "7");
        assertEquals(SelectionPage.class, ui.current.getClass());
        choose(ui, "Patia", "1").click("guest_listing_add");
        int sent = Ui.sent;
        ui.type("edt_Name", "Mona Jena").type("edt_Phone", "900000009").click("button_go");
        assertEquals("Phone number must be 10 digits", ((android.widget.EditText) ui.view("edt_Phone")).getError().toString());
        ui.type("edt_Phone", "9000000091").type("autoCompleteWard", "9").click("button_go");
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("Please select a valid ward"));
        assertEquals(sent, Ui.sent);
        assertNull(local("SELECT Id FROM block_table WHERE Full_name = 'Mona Jena'"));
    }

    @Test
    public void pendingChangesUploadFromTheGuestPageAndAttendanceOnLogout() throws Exception {
        Ui ui = listing("Patia", "1");
        ui.click("guest_listing_attended").click("guest_listing_attended", 1); // tick Asit, untick Bina
        DatabaseHandler.sqLiteDatabase.execSQL("INSERT INTO block_table (Id, Full_name, Phone_no, Gram, Ward, Type, Is_approved) VALUES (0, 'Lila Kar', '9000000055', 'Patia', 1, 'A', '1')");
        DatabaseHandler.sqLiteDatabase.execSQL("UPDATE block_table SET Occ = 'Teacher', Type = 'E' WHERE Full_name = 'Gita Behera'");
        ui.back().click("upload");
        assertTrue(ui.texts().toString().contains("Updated Records = 1"));
        ui.click("android:id/button1");
        assertEquals("Teacher", ui.backend.find("guests", "id", 5).getString("occupation"));
        assertEquals(ui.backend.find("guests", "full_name", "Lila Kar").getString("id"), local("SELECT Id FROM block_table WHERE Full_name = 'Lila Kar'"));
        assertEquals("0", local("SELECT COUNT(*) FROM block_table WHERE Type IN ('A', 'E', 'D')"));

        // A ward locked while offline goes first in the logout chain.
        DatabaseHandler.sqLiteDatabase.execSQL("UPDATE block_table SET Is_locked = 1, Check_lock = 1 WHERE Gram = 'Patia' AND Ward = 1");
        ui.back().menu("logout");
        assertEquals(Login.class, ui.current.getClass());
        assertEquals(1, ui.backend.find("guests", "id", 3).getInt("is_locked"));
        assertEquals(0, ui.backend.find("guests", "id", 4).getInt("is_locked"));
        assertEquals("1", ui.backend.find("guests", "id", 3).getString("checkbox"));
        assertEquals("0", ui.backend.find("guests", "id", 1).getString("checkbox"));
        assertEquals("0", local("SELECT Checkbox FROM block_table WHERE Full_name = 'Bina Das'"));
    }

    @Test
    public void syncUploadsTheUnsentLockEditAndTickBeforeReplacingTheGuests() throws Exception {
        Ui ui = listing("Patia", "1").click("guest_listing_attended"); // ticks Asit
        DatabaseHandler.sqLiteDatabase.execSQL("UPDATE block_table SET Age = '41', Type = 'E' WHERE Full_name = 'Bina Das'");
        DatabaseHandler.sqLiteDatabase.execSQL("UPDATE block_table SET Is_locked = 1, Check_lock = 1 WHERE Gram = 'Patia' AND Ward = 1");
        ui.back().click("sync");
        assertEquals(SelectionPage.class, ui.current.getClass());
        assertEquals(1, ui.backend.find("guests", "full_name", "Chandan Sahu").getInt("is_locked"));
        assertEquals("41", ui.backend.find("guests", "full_name", "Bina Das").getString("age"));
        assertEquals("1", ui.backend.find("guests", "full_name", "Asit Nayak").getString("checkbox"));
        assertEquals("1 41 1", local("SELECT (SELECT Checkbox FROM block_table WHERE Full_name = 'Asit Nayak') || ' ' || Age || ' ' || Is_locked FROM block_table WHERE Full_name = 'Bina Das'"));
    }
}
