package in.org.pelvefen.android;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import in.org.pelvefen.android.Common.PopupActivity;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.HelpDesk.Entercode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The push the server sends for one of its seeded polls (11 Rally: Yes/No; 12 Feedback: Send, with a reply). */
    private static Bundle poll(String id) {
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putString("title", id.equals("11") ? "Rally" : "Feedback");
        b.putString("msg", id.equals("11") ? "<b>Will you attend the rally on Sunday?</b>" : "Tell us what your ward needs");
        b.putString("polltype_text", id.equals("11") ? "[\"Yes\",\"No\"]" : "[\"Send\"]");
        b.putString("polltype_id", id.equals("11") ? "[\"1\",\"2\"]" : "[\"1\"]");
        b.putString("spcl_flag", id.equals("11") ? "0" : "1");
        b.putString("rp", id.equals("11") ? "0" : "1");
        return b;
    }

    private static JSONObject answer(Ui ui, String poll) throws Exception {
        JSONArray a = ui.backend.table("poll_answers");
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getString("id").equals(poll)) return a.getJSONObject(i);
        return null;
    }

    private static void waitFor(Ui ui, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ui.settle();
        }
        assertTrue(done.call());
    }

    private String local(String sql) {
        Cursor c = DatabaseHandler.sqLiteDatabase.rawQuery(sql, null);
        String v = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return v;
    }

    @Test
    public void pollPushesQueueInThePopupListAndEachAnswerGoesWithItsOwnMessage() throws Exception {
        Ui ui = Ui.signIn("ward@example.org").push(poll("11"));
        assertEquals(PopupActivity.class, ui.current.getClass());
        ui.push(poll("12"));
        assertEquals(PopupActivity.class, ui.current.getClass());
        assertEquals("Feedback", ui.texts().get(1));
        assertTrue(ui.texts().contains("Rally"));
        View feedback = ((ListView) ui.view("listview")).getChildAt(0);
        ((android.widget.EditText) feedback.findViewById(ui.id("editText35"))).setText("Street lights");
        ui.click("Send");
        JSONObject a = answer(ui, "12");
        assertEquals("Tell us what your ward needs", a.getString("message"));
        assertEquals("Street lights", a.getString("rp"));
        assertEquals("1", a.getString("value"));
        ui.click("No");
        assertEquals("2", answer(ui, "11").getString("value"));
        assertEquals("<b>Will you attend the rally on Sunday?</b>", answer(ui, "11").getString("message"));
        assertEquals(in.org.pelvefen.android.Calling.SelectionDashboard.class, ui.current.getClass());
    }

    @Test
    public void aPendingUserClosesAPollThroughTheUrlWithoutToken() throws Exception {
        Ui ui = Ui.signIn("pending@example.org").push(poll("11"));
        View row = ((ListView) ui.view("listview")).getChildAt(0);
        row.findViewById(ui.id("imageView61")).performClick();
        ui.settle();
        JSONObject a = answer(ui, "11");
        assertEquals("0", a.getString("value"));
        assertEquals("crossed", a.getString("action"));
        assertEquals(6, a.getInt("user_id"));
        assertEquals(in.org.pelvefen.android.Common.Dasboard_pending.class, ui.current.getClass());
    }

    @Test
    public void screenNotificationsShowTheOverlayTheSettingsChoose() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Ui ui = Ui.signIn("screen@example.org");
        Class<?> home = ui.current.getClass();
        ui.push(poll("11"));
        assertEquals(home, ui.current.getClass());
        assertTrue(ui.texts().contains("[overlay]") && ui.texts().contains("Rally"));
        ui.click("Yes");
        assertEquals("1", answer(ui, "11").getString("value"));
        assertTrue(Ui.overlays().isEmpty());

        Bundle retweet = poll("12");
        retweet.putString("type", "3");
        retweet.putString("id", "5001");
        ui.push(retweet);
        assertTrue(ui.texts().contains("[overlay]") && Ui.overlays().get(0).findViewById(ui.id("button60")) != null); // the tweet card
        assertTrue(ui.waitSeconds(1).texts().contains("Water camp in Ward 4 today")); // loaded from Twitter after its second
        ui.click("Send");
        assertEquals("https://twitter.com/intent/retweet?tweet_id=5001", ui.outside.get(ui.outside.size() - 1).getDataString());
        assertTrue(Ui.overlays().isEmpty());
        retweet.putString("type", "6");
        retweet.putString("id", "https://example.org/camp");
        ui.push(retweet).click("Send");
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=https%3A%2F%2Fexample.org%2Fcamp", ui.outside.get(ui.outside.size() - 1).getDataString());

        ui.back().back().menu("dash_settings"); // the two browsers
        ((android.widget.Spinner) ui.view("spinner")).setSelection(3);
        ui.settle();
        ui.push(poll("11"));
        assertEquals(ShowPopup.class, ui.current.getClass());
        ui.click("imageview");
        assertEquals("crossed", answer(ui, "11").getString("action"));
        assertEquals(in.org.pelvefen.android.Common.SettingPage.class, ui.current.getClass());
    }

    @Test
    public void aLogoutMessageWaitsForTheOverlayPermission() throws Exception {
        Ui ui = Ui.signIn("ward@example.org");
        Bundle logout = poll("11");
        logout.putString("type", "logout_msg");
        logout.putString("msg", "You were signed out on another phone");
        ui.push(logout);
        assertTrue(Ui.overlays().isEmpty());
        ui.grant("SYSTEM_ALERT_WINDOW"); // the user allows it in the phone's settings
        ui.push(logout);
        assertTrue(ui.texts().containsAll(java.util.Arrays.asList("[overlay]", "You were signed out on another phone")));
    }

    @Test
    public void notificationsPlayTheToneSetForTheirPriority() throws Exception {
        Ui ui = Ui.signIn("monitor@example.org");
        Bundle push = new Bundle();
        push.putString("push_type", "pending_user");
        push.putString("id", "6");
        ui.push(push);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = nm.getActiveNotifications()[0].getNotification();
        assertEquals("content://tones/3", String.valueOf(nm.getNotificationChannel(n.getChannelId()).getSound()));
    }

    @Test
    public void aRetweetPushNotifiesAndItsActionsRetweetWithEachAccountAndView() throws Exception {
        Ui ui = Ui.signIn("social@example.org");
        Bundle push = new Bundle();
        push.putString("push_type", "retweet");
        push.putString("retweet_content", "Water camp in Ward 4 today");
        push.putString("retweet_id", "5001");
        push.putString("content_id", "c-701");
        push.putString("Owner_handle", "pelvefen_news");
        push.putString("type", "AUTO");
        ui.push(push);
        int accounts = Integer.parseInt(local("SELECT count(*) FROM twitter_detail"));
        assertTrue(accounts > 1);
        assertEquals("" + accounts, local("SELECT count(*) FROM retweet_table WHERE retweet_id = '5001'"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = nm.getActiveNotifications()[0].getNotification();
        assertEquals("Retweet", n.actions[0].title.toString());

        n.actions[1].actionIntent.send();
        ui.settle();
        assertEquals("https://twitter.com/pelvefen_news/status/5001", ui.outside.get(0).getDataString());

        n.actions[0].actionIntent.send();
        waitFor(ui, () -> ui.backend.table("tweet_status").length() == accounts && "0".equals(local("SELECT count(*) FROM retweet_table")));
        assertEquals(0, nm.getActiveNotifications().length);
        JSONArray status = ui.backend.table("tweet_status");
        for (int i = 0; i < accounts; i++) assertTrue(status.getJSONObject(i).getBoolean("done"));
        assertEquals("Retweeted Successfully", ui.toast());
        // Each account retweets a tweet once: the same push again is refused for every account, and the refusal reported.
        ui.push(push);
        nm.getActiveNotifications()[0].getNotification().actions[0].actionIntent.send();
        waitFor(ui, () -> status.length() == 2 * accounts && "0".equals(local("SELECT count(*) FROM retweet_table")));
        for (int i = accounts; i < 2 * accounts; i++) assertTrue(status.getJSONObject(i).getString("error").contains("You have already retweeted this Tweet."));
    }

    @Test
    public void screenUpdatePushesBroadcastToTheScreensAndDropADeletedAccount() throws Exception {
        Ui ui = Ui.signIn("social@example.org");
        String before = local("SELECT count(*) FROM twitter_detail");
        for (String type : new String[]{"delete_data", "Update_count", "offline_data"}) {
            Bundle push = new Bundle();
            push.putString("push_type", type);
            push.putString("id", "811");
            push.putString("check_val", "true");
            push.putString("position", "4");
            ui.push(push);
            Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
            assertEquals("com.afixi.pushnotifications.FCM_RECEIVER" + type, sent.getAction());
            assertTrue(sent.getBooleanExtra("check_val", false));
            assertEquals(4, sent.getIntExtra("position", 0));
        }
        assertEquals(Integer.parseInt(before) - 1, Integer.parseInt(local("SELECT count(*) FROM twitter_detail")));
        assertNull(local("SELECT handler_name FROM twitter_detail WHERE server_inc_id = '811'"));
    }

    @Test
    public void theScheduledMonitorAlarmMakesTheUserAMonitor() throws Exception {
        Ui ui = Ui.signIn("social@example.org").menu("dash_settings").click("constraintLayout112").click("textView164").click("OK");
        ((android.app.TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(23, 59);
        ui.click("OK").click("button46");
        assertEquals("Your time has been scheduled", ui.toast());
        assertTrue(ui.texts().toString().contains(" 23:59"));
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.set(java.util.Calendar.HOUR_OF_DAY, 23);
        at.set(java.util.Calendar.MINUTE, 59);
        assertEquals(at.getTimeInMillis() / 60000, alarm.triggerAtTime / 60000);
        alarm.operation.send();
        ui.settle();
        assertEquals("You are now a monitor", ui.toast());
        assertEquals("1", local("SELECT Monitor FROM user_login_data"));
        assertEquals("1", ui.backend.find("users", "id", 801).getString("is_monitor"));
        int before = Ui.sent;
        alarm.operation.send();
        ui.settle();
        assertEquals(before, Ui.sent);
    }

    @Test
    public void smsSettingsAreSavedAndRefusedWhenIncomplete() throws Exception {
        Ui ui = Ui.signIn("admin@example.org").menu("dash_settings").click("sms_layout");
        int before = Ui.sent;
        ui.type("editText6", "").type("editText14", "TXTSRV").click("submit");
        assertEquals("Fill all the field", ui.toast());
        assertEquals(before, Ui.sent);
        ui.type("editText6", "many").click("submit");
        assertEquals(in.org.pelvefen.android.SMS.SmsActivity.class, ui.current.getClass());
        ui.type("editText6", "50").click("submit");
        assertEquals(in.org.pelvefen.android.Common.Dashboard.class, ui.current.getClass());
        assertEquals("50", ui.backend.find("users", "id", 1).getString("sms_reserve"));
        assertEquals("TXTSRV", ui.backend.find("users", "id", 1).getString("from_server"));
    }

    @Test
    public void smsSentAndDeliveredReportsAreToasted() throws Exception {
        Ui.signIn("admin@example.org");
        Intent sent = new Intent("SMS_SENT").setPackage(app.getPackageName()).putExtra("number", "9876543210").putExtra("message", "hello");
        PendingIntent.getBroadcast(app, 1, sent, PendingIntent.FLAG_IMMUTABLE).send(app, SmsManager.RESULT_ERROR_NO_SERVICE, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("9876543210, hello\nSend result : SmsManager.RESULT_ERROR_NO_SERVICE", ShadowToast.getTextOfLatestToast());
        // A status report of the network for that SMS: status 0x40, a permanent failure.
        byte[] pdu = hex("00" + "06" + "01" + "0A81" + "8967452301" + "42114040000000" + "42114040000000" + "40");
        app.sendBroadcast(new Intent("SMS_DELIVERED").setPackage(app.getPackageName()).putExtra("number", "9876543210")
                .putExtra("message", "hello").putExtra("pdu", pdu).putExtra("format", "3gpp"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("9876543210, hello\nDelivery result : Sms.STATUS_FAILED", ShadowToast.getTextOfLatestToast());
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    @Test
    public void theMessageListShowsTheQueuedCallMessages() throws Exception {
        Ui ui = Ui.signIn("caller@example.org");
        Bundle push = new Bundle();
        push.putString("push_type", "call");
        push.putString("phone", "9000000001");
        push.putString("comment", "Ask about the camp");
        push.putString("map_id", "77");
        push.putString("name", "Hari");
        ui.push(push);
        ui = new Ui(in.org.pelvefen.android.SMS.showSmsStatus.class, null);
        assertTrue(ui.texts().containsAll(java.util.Arrays.asList("9000000001", "Ask about the camp", "77")));
        java.util.List<String> launcher = new java.util.ArrayList<>();
        for (android.content.pm.ResolveInfo r : app.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0)) {
            launcher.add(r.activityInfo.name + " " + r.loadLabel(app.getPackageManager()));
        }
        assertTrue(launcher.toString(), launcher.containsAll(java.util.Arrays.asList(Entercode.class.getName() + " Help desk", in.org.pelvefen.android.SMS.showSmsStatus.class.getName() + " Messages")));
    }

    @Test
    public void theHelpDeskCodeIsSentWithTheUsersIdAndNumber() throws Exception {
        Ui.signIn("ward@example.org");
        Ui ui = new Ui(Entercode.class, null);
        ui.click("button42");
        assertEquals("Please Enter Code Here", ui.toast());
        ui.type("textView147", "HD-42").click("button42");
        waitFor(ui, () -> "Code sent Successfully".equals(ui.toast()));
        JSONObject code = ui.backend.table("help_desk_codes").getJSONObject(0);
        assertEquals("HD-42", code.getString("code"));
        assertEquals(2, code.getInt("id"));
        DatabaseHandler.sqLiteDatabase.execSQL("UPDATE user_login_data SET Phone1 = '9999999999'");
        ShadowToast.reset();
        Ui other = new Ui(Entercode.class, null);
        other.type("textView147", "HD-43").click("button42");
        Thread.sleep(500);
        other.settle();
        assertNull(other.toast());
        assertEquals(0, other.backend.table("help_desk_codes").length());
    }
}
