package in.org.pelvefen.android;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import in.org.pelvefen.android.Calling.ApprovedPage;
import in.org.pelvefen.android.Calling.Attendance;
import in.org.pelvefen.android.Calling.HouseHoldListing;
import in.org.pelvefen.android.Calling.House_Hold_Add;
import in.org.pelvefen.android.Calling.SelectionDashboard;
import in.org.pelvefen.android.Calling.SelectionPageBooth;
import in.org.pelvefen.android.Calling.TestingActivity;
import in.org.pelvefen.android.Calling.UserActive;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Common.Dashboard;
import in.org.pelvefen.android.Common.PendingUser;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.Social_Media.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomesTest {

    static String text(Ui ui, String id) {
        return ((TextView) ui.view(id)).getText().toString();
    }

    static String db(String sql) {
        Cursor c = DatabaseHandler.sqLiteDatabase.rawQuery(sql, null);
        return c.moveToFirst() ? c.getString(0) : null;
    }

    static Ui toWard(Ui ui, String gram, String ward) throws Exception {
        return ui.pick("autoCompleteTextView", gram).pick("autoCompleteTextView2", ward).click("button28");
    }

    @Test
    public void dashboardOffersWhatTheUsersFlagsAllowAndSignsOut() throws Exception {
        Ui ui = Ui.signIn("admin@example.org");
        assertEquals(Dashboard.class, ui.current.getClass());
        Menu m = ((android.support.design.widget.NavigationView) ui.view("nav_view")).getMenu();
        for (String item : new String[]{"dash_social", "dash_settings", "dash_pending_admin", "dash_donation", "dash_members", "dash_errors"}) {
            assertTrue(item, m.findItem(ui.id(item)).isVisible());
        }
        assertFalse(m.findItem(ui.id("dash_calling")).isVisible());
        ui.menu("dash_pending_admin");
        assertEquals(PendingUser.class, ui.current.getClass());
        assertEquals("yes", ui.current.getIntent().getStringExtra("admin"));
        ui.back().back().menu("dash_logout"); // the permission dialog PendingUser opens with, then PendingUser
        assertEquals(Login.class, ui.current.getClass());
        assertEquals("N", db("SELECT Islogin FROM user_login_data"));
    }

    @Test
    public void wardHomeCountsSharesCallsAndUploadsTicksBeforeSigningOut() throws Exception {
        Ui ui = Ui.signIn("ward@example.org");
        int active = 0, pending = 0;
        JSONArray users = ui.backend.table("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).optInt("referred_by") != 2) continue;
            if ("A".equals(users.getJSONObject(i).getString("status"))) active++;
            else pending++;
        }
        assertEquals(Arrays.asList("" + active, "" + pending, "" + (active + pending)),
                Arrays.asList(text(ui, "textView240"), text(ui, "textView242"), text(ui, "textView288")));
        assertEquals(Arrays.asList(ui.view("constraintLayout13"), ui.view("constraintLayout")), Arrays.asList(ui.view("textView240").getParent(), ui.view("textView242").getParent()));
        ui.click("imageView29").back();
        Intent share = ui.outside.get(ui.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches("Join us\n.*/9876543202&apn=in.org.pelvefen.android"));
        ui.click("imageView67").click("button64");
        assertEquals("tel:5550100100", ui.outside.get(ui.outside.size() - 1).getDataString());
        ui.back().click("constraintLayout");
        assertEquals(PendingUser.class, ui.current.getClass());
        assertEquals("no", ui.current.getIntent().getStringExtra("admin"));
        ui.back().back();

        toWard(ui.click("imageView62"), "Patia", "1").click("guest_listing_attended").back().back();
        assertEquals("2", db("SELECT Checkbox FROM block_table WHERE Full_name = 'Asit Nayak'"));
        ui.menu("logout");
        assertEquals(Login.class, ui.current.getClass());
        assertEquals("1", db("SELECT Checkbox FROM block_table WHERE Full_name = 'Asit Nayak'"));
        assertEquals("1", ui.backend.find("guests", "full_name", "Asit Nayak").getString("checkbox"));
        assertEquals("N", db("SELECT Islogin FROM user_login_data"));
    }

    @Test
    public void boothHomeOpensTheChosenWardsHouseholdsAndSignsOut() throws Exception {
        Ui ui = toWard(Ui.signIn("booth@example.org"), "Patia", "1");
        assertEquals(HouseHoldListing.class, ui.current.getClass());
        ui.click("button30");
        assertEquals(SelectionPageBooth.class, ui.current.getClass());
        assertEquals(Arrays.asList("Patia", "1"), Arrays.asList(text(ui, "autoCompleteTextView"), text(ui, "autoCompleteTextView2")));
        ui.menu("logout");
        assertEquals(Login.class, ui.current.getClass());
        assertEquals("N", db("SELECT Islogin FROM user_login_data"));
    }

    @Test
    public void householdsAreAddedEditedAndDeletedOnTheBackend() throws Exception {
        Ui ui = toWard(Ui.signIn("booth@example.org").click("imageView62"), "Patia", "1");
        assertTrue(ui.texts().containsAll(Arrays.asList("Bapi Das", "Lata Das")));
        ui.click("button31").type("edt_Name", "Anil Das").type("edit_Phone", "9000000104").click("pension_Yes").click("button34");
        assertEquals("Added successfully", ui.toast());
        JSONObject added = ui.backend.find("households", "full_name", "Anil Das");
        assertEquals(Arrays.asList("11", "1", "2", 3), Arrays.asList(added.get("ward_id"), added.get("pension"), added.get("ration"), added.get("added_by")));
        assertEquals(added.getString("id"), db("SELECT Parent_Id FROM booth_add WHERE Name = 'Anil Das' AND Type = ''"));

        ui.back().item("listview", 0).type("edt_Name", "Anil Kumar Das").click("button30");
        assertEquals("Anil Kumar Das", added.getString("full_name"));
        ui.item("listview", 2);
        assertEquals("Lata Das", text(ui, "edt_Name"));
        ui.click("button36").click("Yes");
        assertEquals(HouseHoldListing.class, ui.current.getClass());
        assertNull(ui.backend.find("households", "full_name", "Lata Das"));
        assertFalse(ui.texts().contains("Lata Das"));
        assertNull(db("SELECT * FROM booth_add WHERE Name = 'Lata Das'"));
    }

    @Test
    public void attendancePhotoChecksInAndChecksOut() throws Exception {
        Ui ui = Ui.signIn("photo@example.org");
        assertEquals(Attendance.class, ui.current.getClass());
        ui.grant("CAMERA").click("profileImage").photo().click("uploadimage_button");
        assertEquals(Dashboard.class, ui.current.getClass());
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("Attendance marked"));
        assertEquals("1", db("SELECT check_photo FROM user_login_data"));
        ui.menu("dash_logout").photo().click("uploadimage_button");
        assertEquals(Login.class, ui.current.getClass());
        JSONArray photos = ui.backend.table("attendance");
        assertEquals(2, photos.length());
        assertEquals(Arrays.asList("in", "out"), Arrays.asList(photos.getJSONObject(0).get("type"), photos.getJSONObject(1).get("type")));
        assertEquals(21, photos.getJSONObject(1).get("user_id"));
    }

    @Test
    public void callerSetsCallingTypeEditsProfileAndSeesStoredAnswers() throws Exception {
        Ui ui = Ui.signIn("profile@example.org").menu("dash_calling_type").click("radioButton5").click("button22");
        assertEquals(Dashboard.class, ui.current.getClass());
        assertEquals("2", db("SELECT setType FROM user_login_data"));
        ui.menu("dash_calling").click("calling").grant("CALL_PHONE").click("calling").back().click("edit"); // Back leaves the dialer
        assertEquals(ApprovedPage.class, ui.current.getClass());
        assertEquals("Kiran", text(ui, "editText"));
        ui.type("editText2", "Kumar").click("button2");
        assertEquals(UserActive.class, ui.current.getClass());
        assertEquals("Kumar", ui.backend.find("users", "id", 22).getString("last_name"));
        assertEquals("Kumar", db("SELECT lName FROM user_data"));
        ui.back().menu("dash_errors");
        assertEquals(TestingActivity.class, ui.current.getClass());
        assertTrue(ui.texts().contains(db("SELECT Error FROM volley_error_table")));
    }

    @Test
    public void boothGoChecksTheSyncedWardsAndComesBackToTheChosenOne() throws Exception {
        Ui ui = Ui.signIn("booth@example.org").type("autoCompleteTextView", "Nowhere").click("button28");
        assertEquals("Please select a valid GP", ui.toast());
        ui.pick("autoCompleteTextView", "Patia").click("button28");
        assertEquals("Please select ward to proceed", ui.toast());
        ui.type("autoCompleteTextView2", "9").click("button28");
        assertEquals("Please select a valid ward", ui.toast());
        ui.type("autoCompleteTextView2", "2").click("button28");
        assertEquals(House_Hold_Add.class, ui.current.getClass());
        ui.back();
        assertEquals(SelectionPageBooth.class, ui.current.getClass());
        assertEquals("2", text(ui, "autoCompleteTextView2"));
    }

    @Test
    public void wcmScreenAsksForCallingPermissionsWhenTheLoginSaysSo() throws Exception {
        Ui ui = Ui.signIn("smsward@example.org").click("imageView62");
        assertTrue(Arrays.asList(shadowOf(ui.current).getLastRequestedPermission().requestedPermissions).contains("android.permission.CALL_PHONE"));
    }

    @Test
    public void householdListingGivesBackItsReceiverWhenClosed() throws Exception {
        Ui ui = toWard(Ui.signIn("booth@example.org").click("imageView62"), "Patia", "1");
        Activity listing = ui.current;
        shadowOf(listing).clickMenuItem(android.R.id.home);
        ui.settle();
        assertTrue(listing.isFinishing());
        assertFalse(shadowOf(listing.getApplication()).hasReceiverForIntent(new Intent("com.afixi.pushnotifications.FCM_RECEIVERoffline_data")));
    }

    @Test
    public void householdTheBackendRefusesStaysAnAddUntilItIsTaken() throws Exception {
        Ui ui = toWard(Ui.signIn("booth@example.org").click("imageView62"), "Patia", "2");
        ui.backend.find("booth_wards", "id", 12).put("user_id", 4);
        ui.type("edt_Name", "Rina Pal").type("edit_Phone", "9000000105").click("button33");
        assertEquals("A0", db("SELECT Type || Parent_Id FROM booth_add WHERE Name = 'Rina Pal'"));
        assertNull(ui.backend.find("households", "full_name", "Rina Pal"));
        ui.backend.find("booth_wards", "id", 12).put("user_id", 3);
        ui.back().click("button28").item("listview", 0).type("edt_House_No", "5").click("button30");
        JSONObject taken = ui.backend.find("households", "full_name", "Rina Pal");
        assertEquals("5", taken.getString("house_no"));
        assertEquals(taken.getString("id"), db("SELECT Type || Parent_Id FROM booth_add WHERE Name = 'Rina Pal'"));
    }

    @Test
    public void logoutUploadsLocksThenEditsThenTicks() throws Exception {
        Ui ui = toWard(Ui.signIn("ward@example.org").click("imageView62"), "Patia", "1");
        ui.click("guest_listing_attended").back().back();
        // What a ward lock and an edit made offline leave behind.
        DatabaseHandler.sqLiteDatabase.execSQL("UPDATE block_table SET Is_locked = 1, Check_lock = 1 WHERE Gram = 'Patia' AND Ward = 1");
        DatabaseHandler.sqLiteDatabase.execSQL("UPDATE block_table SET Type = 'E', Age = '41' WHERE Full_name = 'Bina Das'");
        ui.menu("logout");
        assertEquals(Login.class, ui.current.getClass());
        assertEquals(1, ui.backend.find("guests", "full_name", "Chandan Sahu").getInt("is_locked"));
        assertEquals("41", ui.backend.find("guests", "full_name", "Bina Das").getString("age"));
        assertEquals("1", ui.backend.find("guests", "full_name", "Asit Nayak").getString("checkbox"));
        assertEquals("0", db("SELECT SUM(Check_lock) || GROUP_CONCAT(Type, '') FROM block_table"));
    }

    @Test
    public void boothLogoutWaitsForThePendingUploadAndStaysWhenItFails() throws Exception {
        Ui ui = Ui.signIn("booth@example.org");
        DatabaseHandler.sqLiteDatabase.execSQL("UPDATE booth_add SET Name = 'Bapi Kumar Das', Type = 'E' WHERE Name = 'Bapi Das'"); // an edit made offline
        ui.backend.find("booth_wards", "id", 11).remove("user_id"); // the upload fails on the backend
        ui.menu("logout");
        assertEquals(SelectionPageBooth.class, ui.current.getClass());
        assertEquals("E", db("SELECT Type FROM booth_add WHERE Name = 'Bapi Kumar Das'"));
        ui.backend.find("booth_wards", "id", 11).put("user_id", 3);
        ui.menu("logout");
        assertEquals(Login.class, ui.current.getClass());
        assertEquals("Bapi Kumar Das", ui.backend.find("households", "id", 2).getString("full_name"));
    }

    @Test
    public void lostSessionStopsTheLogoutUploadsAndTheCountersSignOut() throws Exception {
        Ui ui = toWard(Ui.signIn("ward@example.org").click("imageView62"), "Patia", "1");
        ui.click("guest_listing_attended").back().back();
        ui.backend.reset();
        ui.menu("logout");
        assertEquals(SelectionDashboard.class, ui.current.getClass());
        assertEquals("2", db("SELECT Checkbox FROM block_table WHERE Full_name = 'Asit Nayak'"));
        assertEquals("Y", db("SELECT Islogin FROM user_login_data"));
        ui.click("imageView62").back();
        assertEquals(Login.class, ui.current.getClass());
        assertEquals("N", db("SELECT Islogin FROM user_login_data"));
    }

    @Test
    public void oldAppVersionGetsTheUpdateAlertInsteadOfData() throws Exception {
        Ui ui = Ui.signIn("booth@example.org");
        DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM ward_for_booth");
        ui.backend.data.put("min_version", "9");
        ui.click("imageView62");
        assertTrue(ui.texts().contains(CommonUtilities.NEW_VERSION_UPDATE));
        assertEquals("No data found", ui.toast());
        assertNull(db("SELECT * FROM ward_for_booth"));

        DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM user_login_data");
        ui = Ui.signIn("photo@example.org");
        ui.backend.data.put("min_version", "9");
        ui.grant("CAMERA").click("profileImage").photo().click("uploadimage_button");
        assertEquals(Attendance.class, ui.current.getClass());
        assertTrue(ui.texts().contains(CommonUtilities.NEW_VERSION_UPDATE));
        assertEquals(0, ui.backend.table("attendance").length());
    }
}
