package in.org.pelvefen.android;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.org.pelvefen.android.Calling.MultipleBlock;
import in.org.pelvefen.android.Calling.SelectionDashboard;
import in.org.pelvefen.android.Calling.SelectionPageBooth;
import in.org.pelvefen.android.Common.Dashboard;
import in.org.pelvefen.android.Common.SocialLogin;
import in.org.pelvefen.android.Database.DatabaseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void passwordSignInLandsOnTheHomeOfTheUserType() throws Exception {
        Ui ui = Ui.signIn("ward@example.org");
        assertEquals(SelectionDashboard.class, ui.current.getClass());
        assertFalse("the password is not kept", ui.current.getSharedPreferences("Preference", 0).contains("password"));
        Cursor row = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT Islogin, Email, User_type, jwt_token FROM user_login_data", null);
        assertTrue(row.moveToFirst());
        assertEquals("Y", row.getString(0));
        assertEquals("ward@example.org", row.getString(1));
        assertEquals("13", row.getString(2));
        assertNotNull(row.getString(3));
        String[] emails = {"booth@example.org", "block@example.org", "admin@example.org"};
        Class<?>[] homes = {SelectionPageBooth.class, MultipleBlock.class, Dashboard.class};
        for (int i = 0; i < emails.length; i++) {
            DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM user_login_data");
            assertEquals(homes[i], Ui.signIn(emails[i]).current.getClass());
        }
    }

    @Test
    public void anUpdateFromAVersion8DatabaseAddsEveryColumnOfItsStep() throws Exception {
        // Stored at 8 after an update from 7: Check_Pending_flag is there already, pending_list isn't yet.
        android.database.sqlite.SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, 0, null);
        old.execSQL("CREATE TABLE user_login_data (Id INTEGER, Email TEXT, Islogin TEXT, Check_Pending_flag INTEGER)");
        old.setVersion(8);
        old.close();
        new Ui(in.org.pelvefen.android.Social_Media.Login.class, null);
        Cursor columns = DatabaseHandler.sqLiteDatabase.rawQuery("PRAGMA table_info(user_login_data)", null);
        java.util.List<String> names = new java.util.ArrayList<>();
        while (columns.moveToNext()) names.add(columns.getString(1));
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("Call_Beep", "Tagger_User", "NumberProvider")));
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() throws Exception {
        Ui ui = new Ui(in.org.pelvefen.android.Social_Media.Login.class, null);
        ui.click("login_continue").click("android:id/button1").type("editText5", "ward@example.org").type("editText7", "wrong-one").click("button3");
        assertEquals(SocialLogin.class, ui.current.getClass());
        assertEquals("Invalid login details", ui.toast());
    }

    @Test
    public void shortFieldsAreRefusedByTheFormWithoutARequest() throws Exception {
        Ui ui = new Ui(in.org.pelvefen.android.Social_Media.Login.class, null);
        ui.click("login_continue").click("android:id/button1");
        int before = Ui.sent;
        ui.type("editText5", "ward@example.org").type("editText7", "abc").click("button3");
        assertNotNull(((android.widget.EditText) ui.view("editText7")).getError());
        ui.type("editText5", "").type("editText7", "").click("button3");
        assertNotNull(((android.widget.EditText) ui.view("editText5")).getError());
        assertEquals(SocialLogin.class, ui.current.getClass());
        assertEquals(before, Ui.sent);
    }
}
