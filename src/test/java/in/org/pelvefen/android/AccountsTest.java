package in.org.pelvefen.android;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import in.org.pelvefen.android.Calling.Attendance;
import in.org.pelvefen.android.Calling.SelectionDashboard;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Common.Dasboard_pending;
import in.org.pelvefen.android.Common.Dashboard;
import in.org.pelvefen.android.Common.ForgotPassword;
import in.org.pelvefen.android.Common.LanguageEdit;
import in.org.pelvefen.android.Common.Registration;
import in.org.pelvefen.android.Common.SettingPage;
import in.org.pelvefen.android.Common.SettingPrority;
import in.org.pelvefen.android.Common.SocialLogin;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.Social_Media.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    static String col(String column) {
        Cursor c = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT " + column + " FROM user_login_data", null);
        return c.moveToFirst() ? c.getString(0) : null;
    }

    static JSONObject user(Ui ui, String email) throws Exception {
        return ui.backend.find("users", "email_address", email);
    }

    /** Opens the launcher again on the same data, as a user does after leaving the app. */
    static Ui relaunch(Ui ui) throws Exception {
        ui.current = Robolectric.buildActivity(Login.class).setup().get();
        ui.settle();
        return ui;
    }

    /** Google Play services, connected: what the answer handlers' Google sign-out needs. */
    static class Connected extends GoogleApiClient {
        public <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends Result, A>> T execute(T t) { return t; }
        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public Looper getLooper() { return Looper.getMainLooper(); }
        public boolean hasConnectedApi(Api<?> api) { return true; }
        public ConnectionResult getConnectionResult(Api<?> api) { return ConnectionResult.RESULT_SUCCESS; }
        public void connect() { }
        public ConnectionResult blockingConnect() { return ConnectionResult.RESULT_SUCCESS; }
        public ConnectionResult blockingConnect(long l, TimeUnit u) { return ConnectionResult.RESULT_SUCCESS; }
        public void disconnect() { }
        public void reconnect() { }
        public PendingResult<Status> clearDefaultAccountAndReconnect() { return null; }
        public void stopAutoManage(FragmentActivity a) { }
        public boolean isConnected() { return true; }
        public boolean isConnecting() { return false; }
        public void registerConnectionCallbacks(ConnectionCallbacks c) { }
        public boolean isConnectionCallbacksRegistered(ConnectionCallbacks c) { return false; }
        public void unregisterConnectionCallbacks(ConnectionCallbacks c) { }
        public void registerConnectionFailedListener(OnConnectionFailedListener l) { }
        public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener l) { return false; }
        public void unregisterConnectionFailedListener(OnConnectionFailedListener l) { }
        public void dump(String s, FileDescriptor f, PrintWriter w, String[] a) { }
    }

    static Activity connected(Activity form) throws Exception {
        Field f = SocialLogin.class.getDeclaredField("mGoogleApiClient");
        f.setAccessible(true);
        f.set(form, new Connected());
        return form;
    }

    /** The phone-code service confirms the number typed in SocialLogin's dialog. */
    static Ui codeVerified(Ui ui) throws Exception {
        connected(ui.current);
        Field f = SocialLogin.class.getDeclaredField("mCallbacks");
        f.setAccessible(true);
        ((PhoneAuthProvider.OnVerificationStateChangedCallbacks) f.get(ui.current)).onVerificationCompleted(new PhoneAuthCredential());
        ui.settle();
        return ui;
    }

    /** The Google/Facebook service answers SocialLogin with that account: login(email, id, name, way). */
    static Ui accountAnswered(Ui ui, Activity form, String email, String id, String name, int way) throws Exception {
        Method login = SocialLogin.class.getDeclaredMethod("login", String.class, String.class, String.class, int.class);
        login.setAccessible(true);
        ui.current = connected(form);
        login.invoke(form, email, id, name, way);
        ui.settle();
        return ui;
    }

    @Test
    public void landingSeedsTheLanguageAndRoutesEachSignedInUser() throws Exception {
        Ui ui = Ui.signIn("ward@example.org");
        assertEquals(1, DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM language_table", null).getCount());
        assertEquals("en", CommonUtilities.getlanugage());
        assertEquals(SelectionDashboard.class, relaunch(ui).current.getClass());
        String[] emails = {"pending@example.org", "attendance@example.org"};
        Class<?>[] homes = {Dasboard_pending.class, Attendance.class};
        for (int i = 0; i < emails.length; i++) {
            DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM user_login_data");
            assertEquals(homes[i], Ui.signIn(emails[i]).current.getClass());
            assertEquals(homes[i], relaunch(ui).current.getClass());
        }
    }

    @Test
    public void eachSignInWayRunsToItsServiceAndLoginSendsItsId() throws Exception {
        Ui ui = new Ui(Login.class, null).click("login_continue").click("android:id/button1");
        Activity form = ui.current;
        ui.click("google");
        assertEquals("SignInHubActivity", ui.current.getClass().getSimpleName());
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", ui.outside.get(0).getAction());
        ui.current = form;
        ui.back().back(); // Back leaves Google's screen, then takes the form's wait dialog away
        // Facebook's screen answers at once without its service: the form is back, its wait dialog closed.
        assertSame(form, ui.click("facebook").current);
        assertFalse(ui.texts().contains(form.getString(R.string.please_wait)));
        ui.current = form;
        ui.click("sign_in_with_phn").type("edit_phone_number", "9876543201").click("verify");
        assertTrue(ui.view("edit_verification_code").isShown());
        // An unknown Google account goes on to Registration with what the service told.
        accountAnswered(ui, form, "new@example.org", "g-new", "Nira Jena", 1);
        Intent reg = ui.current.getIntent();
        assertEquals(Registration.class, ui.current.getClass());
        assertEquals("g-new", reg.getStringExtra("loginid"));
        assertEquals("login", reg.getStringExtra("value"));
        assertEquals("Jena", ((TextView) ui.view("reg_last_name")).getText().toString());
        assertEquals(Dashboard.class, accountAnswered(ui, form, "admin@example.org", "fb-admin", "Asha", 2).current.getClass());
        DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM user_login_data");
        ui.current = form;
        assertEquals(Dashboard.class, codeVerified(ui).current.getClass());
        assertEquals("4", col("LoginId"));
    }

    @Test
    public void phoneSignUpRegistersAPendingUserThatLandsOnThePendingHome() throws Exception {
        Ui ui = new Ui(Login.class, null).click("login_continue").click("android:id/button1").click("button5")
                .type("edit_phone_number", "9876500001").click("verify");
        codeVerified(ui);
        assertEquals(Registration.class, ui.current.getClass());
        assertTrue(ui.current.getIntent().getBooleanExtra("loginValue", false));
        ui.type("reg_first_name", "Kiran").type("reg_last_name", "Nayak").type("reg_email", "kiran@example.org")
                .type("reg_ref_no", "9876543202").click("reg_submit");
        assertEquals(Dasboard_pending.class, ui.current.getClass());
        assertTrue(ui.texts().contains("Dear Kiran, your registration is waiting for approval by Ravi (9876543202). Help desk: 5550100123"));
        JSONObject u = user(ui, "kiran@example.org");
        assertEquals("P", u.getString("status"));
        assertEquals("9876500001", u.getString("p_id"));
        assertEquals(2, u.getInt("referred_by"));
        assertEquals("P", col("Islogin"));
    }

    @Test
    public void forgotPasswordSendsTheEmailAndShowsTheAnswer() throws Exception {
        Ui ui = new Ui(Login.class, null).click("login_continue").click("android:id/button1").click("textView4");
        assertEquals(ForgotPassword.class, ui.current.getClass());
        ui.type("email", "admin@example.org").click("send_link");
        assertTrue(ui.texts().contains("A link to reset your password has been sent to admin@example.org"));
        assertEquals(1, ui.backend.table("password_resets").getJSONObject(0).getInt("id"));
    }

    @Test
    public void pendingHomeShowsTheMessageHelpAndEditsTheProfile() throws Exception {
        Ui ui = Ui.signIn("pending@example.org").back(); // denies the permissions the home asks for
        assertEquals(Dasboard_pending.class, ui.current.getClass());
        assertTrue(ui.texts().contains("Dear Pending, your registration is waiting for approval by Ravi (9876543202). Help desk: 5550100123"));
        assertEquals("Pending", ((TextView) ui.view("text_Name")).getText().toString());
        ui.click("imageView67").click("button64");
        assertEquals(Uri.parse("tel:5550100123"), ui.outside.get(ui.outside.size() - 1).getData());
        ui.back().click("textView283");
        assertEquals("9876543206", ((TextView) ui.view("reg_mobile")).getText().toString());
        ui.type("reg_gram", "Palasuni").click("reg_submit");
        assertEquals("Profile saved", ui.toast());
        assertEquals("Palasuni", user(ui, "pending@example.org").getString("gram"));
    }

    @Test
    public void languageIsSavedAppliedAndLeadsBackToTheHomeItCameFrom() throws Exception {
        Ui ui = Ui.signIn("pending@example.org").back().menu("edit_language");
        assertEquals(LanguageEdit.class, ui.current.getClass());
        ui.click("textView302");
        assertEquals(Dasboard_pending.class, ui.current.getClass());
        assertEquals("or", CommonUtilities.getlanugage());
        assertEquals("or", ui.current.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(((TextView) ui.view("textView270")).getText().toString().startsWith("Pending, ଆପଣଙ୍କ ପଞ୍ଜୀକରଣ"));
        DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM user_login_data");
        ui = Ui.signIn("admin@example.org").menu("dash_language").click("textView303");
        assertEquals(Dashboard.class, ui.current.getClass());
        assertEquals("en", CommonUtilities.getlanugage());
    }

    @Test
    public void settingsToggleEachValueOnTheBackendAndLocally() throws Exception {
        Ui ui = Ui.signIn("monitor@example.org").menu("dash_settings");
        assertEquals(SettingPage.class, ui.current.getClass());
        for (String toggle : new String[]{"toggleButton_beep", "toggleButton2", "toggleButton_screen", "switchButton", "toggleButton"}) {
            ui.click(toggle);
        }
        ((Spinner) ui.view("spinner")).setSelection(3);
        ui.settle();
        JSONObject u = user(ui, "monitor@example.org");
        String[] keys = {"call_beep", "is_notification", "is_screen_notif", "mute_flag", "is_monitor", "priority_nofication"};
        String[] columns = {"Call_Beep", "Notification", "Notif_Screen", "mute_unmute", "Monitor", "Prority_Notif"};
        String[] values = {"1", "0", "1", "0", "1", "5"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], values[i], u.get(keys[i]).toString());
            assertEquals(columns[i], values[i], col(columns[i]));
        }
        ui.click("button27");
        Intent picker = ui.outside.get(ui.outside.size() - 1);
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("content://tones/9"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        final MediaPlayer[] preview = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> preview[0] = player);
        ui.answer(picker, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://tones/9")));
        assertEquals("content://tones/9", u.getString("app_tone_path"));
        assertTrue("the preview plays while the screen answers", preview[0].isPlaying());
        ui.waitSeconds(3);
        assertFalse(preview[0].isPlaying());
    }

    @Test
    public void logoutFromDashboardEndsTheSessionAndFromThePendingHomeLocally() throws Exception {
        FirebaseMessaging.TOPICS.clear();
        Ui ui = Ui.signIn("admin@example.org");
        String jwt = col("jwt_token");
        assertTrue(FirebaseMessaging.TOPICS.contains("c_c_khordha"));
        ui.menu("dash_logout");
        assertEquals(Login.class, ui.current.getClass());
        assertEquals("N", col("Islogin"));
        assertFalse(FirebaseMessaging.TOPICS.contains("c_c_khordha") || FirebaseMessaging.TOPICS.contains("p_p_khordha"));
        assertFalse(user(ui, "admin@example.org").has("dtoken"));
        HttpURLConnection c = (HttpURLConnection) new URL(CommonUtilities.SET_NOTIFICATION).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + jwt);
        assertTrue(new String(c.getInputStream().readAllBytes()).contains("logout_flag"));
        DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM user_login_data");
        ui = Ui.signIn("pending@example.org").back().menu("logout");
        assertEquals(Login.class, ui.current.getClass());
        assertEquals("N", col("Islogin"));
    }

    @Test
    public void aRefreshedPushTokenIsSentAtSignIn() throws Exception {
        Ui ui = Ui.signIn("admin@example.org"); // the start has delivered the token event of the first run
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).getString("token_id", null);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), token);
        assertEquals(token, user(ui, "admin@example.org").getString("dtoken"));
        assertEquals(token, col("Dtoken"));
    }

    @Test
    public void aSettingTheBackendRefusesKeepsTheLocalValue() throws Exception {
        Ui ui = Ui.signIn("monitor@example.org").menu("dash_settings");
        ui.backend.reset(); // the session has ended on the server
        ui.click("toggleButton2");
        assertEquals(ui.current.getString(R.string.error), ui.toast());
        assertEquals("1", col("Notification"));
    }

    @Test
    public void settingsLinksOpenPriorityTonesScheduleAndSms() throws Exception {
        Ui ui = Ui.signIn("monitor@example.org").menu("dash_settings").click("constraintLayoutSound1");
        assertEquals(SettingPrority.class, ui.current.getClass());
        assertEquals("content://tones/3", ((TextView) ui.view("prority_tone3")).getText().toString());
        ui.click("prority_set4");
        Intent picker = ui.outside.get(ui.outside.size() - 1);
        ui.answer(picker, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://tones/4")));
        Cursor tones = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT Tone2 FROM set_tone", null);
        assertTrue(tones.moveToFirst());
        assertEquals("content://tones/4", tones.getString(0));
        assertEquals(SettingPage.class, ui.back().current.getClass());
        assertEquals("ScheduleTime", ui.click("constraintLayout112").current.getClass().getSimpleName());
        DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM user_login_data");
        ui = Ui.signIn("monitor@example.org").menu("dash_settings").click("sms_layout");
        assertEquals("SmsActivity", ui.current.getClass().getSimpleName());
    }

    @Test
    public void registrationRefusesTakenNumbersAndUnknownReferrers() throws Exception {
        Ui ui = new Ui(Login.class, null).click("login_continue").click("android:id/button1").click("button5")
                .type("edit_phone_number", "9876543202").click("verify");
        codeVerified(ui).type("reg_first_name", "Twin").click("reg_submit");
        assertEquals("This mobile number or email is already registered", ui.toast());
        ui.type("reg_mobile", "9876500002").type("reg_ref_no", "9999999999").click("reg_submit");
        assertEquals("No user has the reference number 9999999999", ui.toast());
        int before = Ui.sent;
        ui.type("reg_mobile", "98765").click("reg_submit");
        assertEquals(before, Ui.sent);
        assertEquals(Registration.class, ui.current.getClass());
        assertEquals(null, ui.backend.find("users", "first_name", "Twin"));
    }

    @Test
    public void forgotPasswordRefusesAMalformedEmailAndTellsOfAnUnknownOne() throws Exception {
        Ui ui = new Ui(Login.class, null).click("login_continue").click("android:id/button1").click("textView4");
        int before = Ui.sent;
        ui.type("email", "admin@example").click("send_link");
        assertNotNull(((TextView) ui.view("email")).getError());
        assertEquals(before, Ui.sent);
        ui.type("email", "nobody@example.org").click("send_link");
        assertTrue(ui.texts().contains("No account has the email nobody@example.org"));
    }
}
