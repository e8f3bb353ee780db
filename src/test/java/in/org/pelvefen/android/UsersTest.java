package in.org.pelvefen.android;

import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import in.org.pelvefen.android.Common.ActiveUser;
import in.org.pelvefen.android.Common.PendingUser;
import in.org.pelvefen.android.Common.Pending_Active_User;
import in.org.pelvefen.android.Common.Registration;
import in.org.pelvefen.android.Common.TreeStructure;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.Social_Media.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class UsersTest {

    /** Taps a button of the list row that shows that name. */
    static Ui row(Ui ui, String name, String button) throws Exception {
        ui.texts();
        ListView list = (ListView) ui.view("listView");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(ui.id("textView187"))).getText().toString().equals(name)) {
                row.findViewById(ui.id(button)).performClick();
                ui.settle();
                return ui;
            }
        }
        throw new AssertionError("no row " + name + " in " + ui.texts());
    }

    static String status(Ui ui, int id) throws Exception {
        JSONObject user = ui.backend.find("users", "id", id);
        return user == null ? null : user.getString("status");
    }

    @Test
    public void adminSeesActiveUsersDetailsCallsAndDeactivates() throws Exception {
        Ui ui = Ui.signIn("admin@example.org").menu("dash_active_admin").back(); // denies the permissions the list asks for
        assertEquals(ActiveUser.class, ui.current.getClass());
        assertTrue(ui.texts().containsAll(List.of("Ravi Ward", "Lata Sahu", "Manoj Das")));
        row(ui, "Lata Sahu", "imageView43");
        List<String> dialog = ui.texts();
        assertTrue(dialog.toString(), dialog.containsAll(List.of("Mahila Wing,BCJD", "T-P-1,Social Media", "F(34)", "Palasuni", "Ravi Ward", "9876543202", "Edit")));
        ui.click("imageView48");
        assertEquals("tel:9876543241", ui.outside.get(ui.outside.size() - 1).getDataString());
        ui.back().click("button52"); // Back leaves the dialer
        assertEquals("User deactivated", ui.toast());
        assertEquals("P", status(ui, 41));
        assertFalse(ui.texts().contains("Lata Sahu"));
        assertTrue(ui.texts().contains("Ravi Ward"));
    }

    @Test
    public void referrerSeesHisActiveUsersAndSearchesThem() throws Exception {
        Ui ui = Ui.signIn("ward@example.org").click("constraintLayout13").back(); // denies the permissions the list asks for
        assertEquals(ActiveUser.class, ui.current.getClass());
        List<String> texts = ui.texts();
        assertTrue(texts.containsAll(List.of("Gita Caller", "Lata Sahu")));
        assertFalse(texts.contains("Mina Booth"));
        ui.menu("action_search_active").type("searchView", "LAT").settle();
        assertTrue(ui.texts().contains("Lata Sahu"));
        assertFalse(ui.texts().contains("Gita Caller"));
        ui.type("searchView", "zzz").settle();
        assertTrue(ui.texts().contains("No data found"));
        ui.type("searchView", "").settle();
        assertTrue(ui.texts().containsAll(List.of("Gita Caller", "Lata Sahu")));
        row(ui, "Gita Caller", "imageView43");
        assertEquals(View.GONE, ui.view("button59").getVisibility());
    }

    @Test
    public void adminApprovesAndDeletesPendingUsers() throws Exception {
        Ui ui = Ui.signIn("admin@example.org").menu("dash_pending_admin").back(); // denies the permissions the list asks for
        assertEquals(PendingUser.class, ui.current.getClass());
        assertTrue(ui.texts().containsAll(List.of("Pending Person", "Nila Rout", "Om Patra")));
        row(ui, "Nila Rout", "imageView43").click("button51");
        assertEquals("User activated", ui.toast());
        assertEquals("A", status(ui, 43));
        assertFalse(ui.texts().contains("Nila Rout"));
        row(ui, "Om Patra", "imageView43").click("button58");
        assertEquals("Deleted successfully", ui.toast());
        assertNull(status(ui, 44));
        Cursor left = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT Name FROM pending_list WHERE Id IN (43, 44)", null);
        assertEquals(0, left.getCount());
        assertTrue(ui.texts().contains("Pending Person"));
    }

    @Test
    public void pendingUsersAreSearchedLocallyAndMessaged() throws Exception {
        Ui ui = Ui.signIn("admin@example.org").menu("dash_pending_admin").back(); // denies the permissions the list asks for
        int sent = Ui.sent;
        ui.menu("action_search").type("searchView", "nila");
        assertEquals(sent, Ui.sent);
        assertTrue(ui.texts().contains("Nila Rout"));
        assertFalse(ui.texts().contains("Om Patra"));
        row(ui, "Nila Rout", "imageView43").click("imageView64").type("editText32", "Please call Nila").click("button61");
        row(ui, "Nila Rout", "imageView43").click("imageView63").type("editText32", "Welcome").click("button61");
        assertEquals("{\"from\":1,\"no\":\"9876543201\",\"msg\":\"Please call Nila\"}", ui.backend.table("messages").get(0).toString());
        assertEquals("9876543243", ui.backend.table("messages").getJSONObject(1).getString("no"));
    }

    @Test
    public void pendingUserPushOpensThatUser() throws Exception {
        Ui ui = Ui.signIn("admin@example.org");
        Bundle push = new Bundle();
        push.putString("push_type", "pending_user");
        push.putString("id", "43");
        push.putString("message", "Nila Rout joined");
        ui.push(push).notification();
        assertEquals(PendingUser.class, ui.current.getClass());
        assertTrue(ui.texts().containsAll(List.of("[dialog]", "Nila Rout", "9876543243")));
        assertEquals(0, DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM volley_error_table", null).getCount());
        assertEquals(0, ((android.app.NotificationManager) ui.current.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getActiveNotifications().length);
        ui.back().click("button51"); // denies the permissions PendingUser asks for
        assertEquals("A", status(ui, 43));
    }

    @Test
    public void pendingAndActiveTabsShowTheirLists() throws Exception {
        Ui ui = Ui.signIn("admin@example.org").menu("dash_users");
        assertEquals(Pending_Active_User.class, ui.current.getClass());
        assertTrue(ui.texts().contains("Nila Rout (9876543243)"));
        assertFalse(ui.texts().contains("Om Patra (9876543244)"));
        ((TabLayout) ui.view("tabLayout")).getTabAt(1).select();
        ui.settle();
        assertTrue(ui.texts().contains("Ravi Ward (9876543202)"));
        assertFalse(ui.texts().contains("Nila Rout (9876543243)"));
        ((TabLayout) ui.view("tabLayout")).getTabAt(0).select();
        ui.settle();
        ListView tab = (ListView) ui.view("tab_list");
        for (int i = 0; i < tab.getCount(); i++) if (tab.getAdapter().getItem(i).equals("Nila Rout (9876543243)")) ui.item("tab_list", i);
        assertEquals(PendingUser.class, ui.current.getClass());
        assertTrue(ui.texts().containsAll(List.of("[dialog]", "Nila Rout")));
    }

    @Test
    public void referralTreeOpensAReferredUserWhoseDeactivationLeavesTheListRows() throws Exception {
        Ui ui = Ui.signIn("ward@example.org").click("constraintLayout13").back(); // denies the permissions the list asks for
        row(ui, "Lata Sahu", "imageView46");
        assertEquals(TreeStructure.class, ui.current.getClass());
        assertEquals(List.of("Referred Users", "Manoj Das (9876543242)"), ui.texts());
        ui.item("tree_list", 0);
        assertEquals(ActiveUser.class, ui.current.getClass());
        List<String> dialog = ui.texts();
        assertTrue(dialog.toString(), dialog.containsAll(List.of("[dialog]", "Manoj Das", "BYJD", "Citizen Service", "Lata Sahu")));
        ui.click("button52");
        assertEquals("P", status(ui, 42));
        assertTrue(ui.texts().containsAll(List.of("Gita Caller", "Lata Sahu")));
    }

    @Test
    public void adminEditInRegistrationReopensTheEditedUser() throws Exception {
        Ui ui = Ui.signIn("admin@example.org").menu("dash_active_admin").back(); // denies the permissions the list asks for
        row(ui, "Lata Sahu", "imageView43").click("button59");
        assertEquals(Registration.class, ui.current.getClass());
        ui.type("reg_first_name", "Latika").click("reg_submit");
        assertEquals(ActiveUser.class, ui.current.getClass());
        assertTrue(ui.texts().containsAll(List.of("[dialog]", "Latika Sahu", "[screen]", "Latika Sahu")));
    }

    @Test
    public void boothHomeOpensHisPendingAndActiveUsers() throws Exception {
        Ui ui = Ui.signIn("booth@example.org").click("constraintLayout24").back(); // denies the permissions the list asks for
        assertEquals(PendingUser.class, ui.current.getClass());
        assertTrue(ui.texts().containsAll(List.of("Puja Nayak", "9876543245")));
        assertFalse(ui.texts().contains("Nila Rout"));
        ui.click("filterButton");
        assertEquals(ActiveUser.class, ui.current.getClass());
        assertTrue(ui.texts().contains("No data found"));
        ui.back().menu("action_search_active").type("searchView", "x"); // a search over the empty list
        assertTrue(ui.texts().contains("No data found"));
    }

    @Test
    public void activeListLoadsFiftyAtATimeAsTheUserScrolls() throws Exception {
        Ui ui = Ui.signIn("ward@example.org");
        for (int i = 0; i < 60; i++) {
            ui.backend.table("users").put(new JSONObject().put("id", 1000 + i).put("first_name", "Extra").put("last_name", "U" + i)
                    .put("mobile", "90000000" + (10 + i)).put("status", "A").put("referred_by", 2));
        }
        ui.click("constraintLayout13");
        ListView list = (ListView) ui.view("listView");
        assertEquals(50, list.getAdapter().getCount());
        list.setSelection(49);
        ui.texts();
        java.lang.reflect.Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        ui.settle();
        assertEquals(62, list.getAdapter().getCount());
    }

    @Test
    public void expiredTokenOnThePendingListSignsOut() throws Exception {
        Ui ui = Ui.signIn("admin@example.org");
        DatabaseHandler.sqLiteDatabase.execSQL("UPDATE user_login_data SET jwt_token = 'stale'");
        ui.menu("dash_pending_admin");
        assertEquals(Login.class, ui.current.getClass());
        assertEquals("Your token has expired", ui.toast());
        Cursor row = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT Islogin FROM user_login_data", null);
        assertTrue(row.moveToFirst());
        assertEquals("N", row.getString(0));
    }

    @Test
    public void pushForAUserNoLongerPendingShowsNothingAndEmptiesTheQueue() throws Exception {
        Ui ui = Ui.signIn("admin@example.org");
        Bundle push = new Bundle();
        push.putString("push_type", "pending_user");
        push.putString("id", "41");
        ui.push(push).notification();
        assertEquals(PendingUser.class, ui.current.getClass());
        assertFalse(ui.texts().contains("[dialog]"));
        assertEquals(0, DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM volley_error_table", null).getCount());
    }
}
