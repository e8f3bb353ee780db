package in.org.pelvefen.android;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.Social_Media.AddAccount;
import in.org.pelvefen.android.Social_Media.AdvancedDelete;
import in.org.pelvefen.android.Social_Media.HandlerList;
import in.org.pelvefen.android.Social_Media.RetweetInfo;
import in.org.pelvefen.android.Social_Media.Search_Result;
import in.org.pelvefen.android.Social_Media.ShareData;
import in.org.pelvefen.android.Social_Media.Sharetext;
import in.org.pelvefen.android.Social_Media.GetContent;
import in.org.pelvefen.android.Social_Media.GettingEmail;
import in.org.pelvefen.android.Social_Media.Retweet;
import in.org.pelvefen.android.Social_Media.Retweet_Text;
import in.org.pelvefen.android.Social_Media.SocialMediaFeature;
import in.org.pelvefen.android.Social_Media.SpecialTweetPage;
import in.org.pelvefen.android.Social_Media.Tweet;
import in.org.pelvefen.android.Social_Media.TwiterTestOnApp;
import in.org.pelvefen.android.Social_Media.TwitterAccountListing;
import in.org.pelvefen.android.Social_Media.TwitterPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /** The hub of the seeded social-media user (801, accounts pelvefen_desk 811 and pelvefen_events 812). */
    private static Ui hub(String email) throws Exception {
        return Ui.signIn(email).menu("dash_social");
    }

    private static String local(String sql, String... args) {
        Cursor c = DatabaseHandler.sqLiteDatabase.rawQuery(sql, args);
        String v = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return v;
    }

    private static Bundle push(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return b;
    }

    /** A retweet push as the server sends it: one row per account is stored. */
    private static Bundle retweet(String id, String content, String contentId, String specific) {
        return push("push_type", "retweet", "retweet_id", id, "retweet_content", content, "content_id", contentId,
                "retweet_url", "https://twitter.com/pelvefen/status/" + id, "Owner_handle", "pelvefen", "specific_type", specific,
                "retweet_time_text", "at 16-12-2025 10:00", "limit_count", "1", "Priority_Tweet", "0", "Share_handler_name", "",
                "Shared_time", "", "Rt_Comment", "Well said", "Rp_Comment", "Agreed", "Sound", "0", "type", "M", "Expiry", "31-12-2099 10:00");
    }

    private static JSONObject last(JSONArray rows) throws Exception {
        return rows.getJSONObject(rows.length() - 1);
    }

    @Test
    public void hubOpensTheUsersMailPageAndMakesTheUserAMonitorForSpecialTweets() throws Exception {
        Ui ui = hub("social@example.org");
        assertTrue(ui.texts().contains("Special Tweets"));
        ui.click("imageView30");
        assertEquals(GetContent.class, ui.current.getClass());
        assertEquals(in.org.pelvefen.android.Common.CommonUtilities.BASE_URL + "content/?user=801", shadowOf((WebView) ui.view("webview")).getLastLoadedUrl());
        ui.back().click("imageView20");
        assertEquals("Do you want to become a monitor?", ui.texts().get(1));
        ui.click("android:id/button1");
        assertEquals(SpecialTweetPage.class, ui.current.getClass());
        assertEquals("1", ui.backend.find("users", "id", 801).getString("is_monitor"));
        assertEquals("1", local("SELECT Monitor FROM user_login_data"));
    }

    @Test
    public void accountsAreListedRevokedEditedAndDeletedOnTheServer() throws Exception {
        Ui ui = hub("social@example.org").click("imageView");
        assertEquals(TwitterAccountListing.class, ui.current.getClass());
        assertTrue(ui.texts().containsAll(java.util.Arrays.asList("pelvefen_desk", "pelvefen_events", "Revoke")));
        ui.click("textView71");
        assertEquals("", ui.backend.find("social_data", "social_data_id", "811").getString("twitter_oauth_token"));
        assertEquals("null", local("SELECT access_token FROM twitter_detail WHERE handler_name = ?", "pelvefen_desk"));
        assertEquals("Authorize", ((android.widget.TextView) ui.view("textView71")).getText().toString());
        ui.click("update", 1);
        assertEquals(AddAccount.class, ui.current.getClass());
        assertEquals("events@example.org", ((android.widget.TextView) ui.view("editText16")).getText().toString());
        ui.type("editText20", "pelvefen_events2").click("button20");
        assertEquals("pelvefen_events2", ui.backend.find("social_data", "social_data_id", "812").getString("twitter_handle"));
        assertEquals(TwitterAccountListing.class, ui.current.getClass());
        ui.click("imageView32", 1);
        ((android.widget.Button) shadowOf(ui.current.getApplication()).getLatestPopupWindow().getContentView().findViewById(ui.id("button_Ok"))).performClick();
        ui.settle();
        assertNull(ui.backend.find("social_data", "social_data_id", "812"));
        assertNull(local("SELECT handler_name FROM twitter_detail WHERE server_inc_id = ?", "812"));
        assertEquals("Account deleted", ui.toast());
    }

    @Test
    public void aNewAccountIsAddedAndItsAuthorizationRunsToTwittersSignIn() throws Exception {
        Ui ui = hub("social@example.org").click("imageView").click("imageView31");
        assertEquals(AddAccount.class, ui.current.getClass());
        ui.type("editText19", "01-01-1995").type("editText20", "pelvefen_new").type("editText21", "pw-1").click("button20");
        JSONObject row = ui.backend.find("social_data", "twitter_handle", "pelvefen_new");
        assertEquals(801, row.getInt("user_id"));
        assertEquals(row.getString("social_data_id"), local("SELECT server_inc_id FROM twitter_detail WHERE handler_name = ?", "pelvefen_new"));
        assertEquals(TwitterAccountListing.class, ui.current.getClass());
        ui.click("textView71", 2);
        assertEquals(TwiterTestOnApp.class, ui.current.getClass());
        assertTrue(ui.texts().toString(), ui.texts().get(1).startsWith("Twitter authorization failed"));
    }

    @Test
    public void theAccountsOfTheUserAreListedByEmailAndOpenTheirPage() throws Exception {
        // SocialLogin's handle dialogs that start GettingEmail are never shown; it is opened as they do.
        Ui ui = Ui.signIn("social@example.org");
        ui.current.startActivity(new Intent(ui.current, GettingEmail.class));
        ui.settle();
        assertTrue(ui.texts().containsAll(java.util.Arrays.asList("desk@example.org", "events@example.org")));
        ui.item("listview", ui.texts().indexOf("events@example.org") - 1);
        assertEquals(GetContent.class, ui.current.getClass());
        assertEquals(in.org.pelvefen.android.Common.CommonUtilities.BASE_URL + "content/?account=812", shadowOf((WebView) ui.view("webview")).getLastLoadedUrl());
    }

    @Test
    public void aHandlesNotificationPreferencesAreKeptAndSent() throws Exception {
        Ui ui = Ui.signIn("social@example.org");
        DatabaseHandler.sqLiteDatabase.execSQL("UPDATE handler_list SET name = '' WHERE handler_id = '101'"); // a handle without a position
        ui.menu("dash_handles");
        assertTrue(ui.texts().contains("@pelvefen_news"));
        int sent = Ui.sent;
        String beep = local("SELECT beepflag FROM handler_list WHERE handler_id = '101'");
        ui.click("imageView9").click("imageView8").click("button19");
        assertEquals("0", local("SELECT setflag FROM handler_list WHERE handler_id = '101'"));
        assertNotEquals(beep, local("SELECT beepflag FROM handler_list WHERE handler_id = '101'"));
        assertEquals(sent + 1, Ui.sent);
        assertEquals(1, ui.backend.table("handle_preferences").length());
        assertEquals(in.org.pelvefen.android.Common.Dashboard.class, ui.current.getClass());
        assertTrue("one Dashboard comes back", ui.below.stream().noneMatch(u -> u[0] instanceof in.org.pelvefen.android.Common.Dashboard));
    }

    @Test
    public void aPushedTweetIsListedPerAccountAndPostedThroughTwitter() throws Exception {
        Ui ui = hub("social@example.org");
        ui.push(push("push_type", "tweet", "tweet_content", "Health camp at Ward 7", "content_id", "t-1", "tweet_time_present", "16-12-2025 09:30"));
        ui.click("imageView5");
        assertEquals(TwitterPage.class, ui.current.getClass());
        assertTrue(ui.texts().containsAll(java.util.Arrays.asList("pelvefen_desk", "pelvefen_events", "Health camp at Ward 7")));
        ui.item("tweet_list", 0);
        assertEquals(Tweet.class, ui.current.getClass());
        ui.type("tweet_text", "Health camp at Ward 7 from 9 am").click("post_tweet");
        JSONObject status = last(ui.backend.table("twitter_statuses"));
        assertEquals("Health camp at Ward 7 from 9 am", status.getString("full_text"));
        JSONObject report = last(ui.backend.table("tweet_status"));
        assertEquals("t-1", report.getString("content_id"));
        assertEquals(status.getLong("id"), report.getLong("tweet_id"));
        assertEquals("1", local("SELECT COUNT(*) FROM twitter_post WHERE content_id = 't-1'"));
        assertEquals(SocialMediaFeature.class, ui.current.getClass());
    }

    @Test
    public void aTweetTwitterRefusesStaysPendingAndAnExpiredSessionSignsOut() throws Exception {
        Ui ui = hub("social@example.org");
        ui.push(push("push_type", "tweet", "tweet_content", "Water camp in Ward 4 today", "content_id", "t-2", "tweet_time_present", "16-12-2025 09:30"));
        int statuses = ui.backend.table("twitter_statuses").length();
        ui.click("imageView5").item("tweet_list", 0).click("post_tweet");
        assertEquals(statuses, ui.backend.table("twitter_statuses").length());
        JSONObject report = last(ui.backend.table("tweet_status"));
        assertEquals(0, report.getLong("tweet_id"));
        assertTrue(report.getString("error"), report.getString("error").contains("Status is a duplicate."));
        assertEquals("2", local("SELECT COUNT(*) FROM twitter_post WHERE content_id = 't-2'"));
        ui.click("imageView5").item("tweet_list", 0);
        ui.backend.reset();
        ui.type("tweet_text", "Water camp in Ward 4 till 5 pm").click("post_tweet");
        assertEquals(in.org.pelvefen.android.Social_Media.Login.class, ui.current.getClass());
        assertEquals("N", local("SELECT Islogin FROM user_login_data"));
        assertEquals("0", local("SELECT COUNT(*) FROM twitter_detail"));
    }

    @Test
    public void anOutdatedAppIsAskedToUpdateInsteadOfRevokingOrDeleting() throws Exception {
        Ui ui = hub("social@example.org").click("imageView");
        ui.backend.data.put("min_version", "2.0");
        ui.click("textView71");
        assertEquals("tok-811", ui.backend.find("social_data", "social_data_id", "811").getString("twitter_oauth_token"));
        assertTrue(ui.texts().toString(), ui.texts().contains(in.org.pelvefen.android.Common.CommonUtilities.NEW_VERSION_UPDATE));
        assertEquals("Revoke", ((android.widget.TextView) ui.view("textView71")).getText().toString());
    }

    @Test
    public void pendingRetweetsAreListedOpenedAndSkipped() throws Exception {
        Ui ui = hub("social@example.org");
        ui.push(retweet("5001", "Water camp in Ward 4 today", "c-701", "0")).push(retweet("5002", "Blood donation drive on Sunday", "c-702", "0"));
        ui.click("imageView6");
        assertEquals(Retweet.class, ui.current.getClass());
        assertTrue(ui.texts().containsAll(java.util.Arrays.asList("Water camp in Ward 4 today", "Blood donation drive on Sunday")));
        assertFalse(ui.texts().contains("Shared"));
        ui.click("imageView13");
        assertEquals("https://twitter.com/pelvefen/status/5001", ui.outside.get(ui.outside.size() - 1).getDataString());
        ui.back().click("skip");
        assertFalse(ui.texts().contains("Water camp in Ward 4 today"));
        assertEquals("0", local("SELECT COUNT(*) FROM retweet_table WHERE content_id = 'c-701'"));
    }

    @Test
    public void theTweetCountScreenCountsTheRetweetPushesAsTheyArrive() throws Exception {
        Ui ui = Ui.signIn("social@example.org").menu("dash_tweet_count");
        ui.push(retweet("5001", "Water camp in Ward 4 today", "c-701", "0")).push(retweet("5002", "Blood donation drive on Sunday", "c-702", "0"));
        assertEquals(java.util.Arrays.asList("5001", "2", "5002"), java.util.Arrays.asList(((android.widget.TextView) ui.view("textView105")).getText().toString(),
                ((android.widget.TextView) ui.view("textView106")).getText().toString(), ((android.widget.TextView) ui.view("lastid")).getText().toString()));
        assertEquals(in.org.pelvefen.android.Common.Dashboard.class, ui.back().current.getClass());
    }

    @Test
    public void aRetweetIsQuotedAndRepliedToThroughTwitter() throws Exception {
        Ui ui = hub("social@example.org");
        ui.push(retweet("5001", "Water camp in Ward 4 today", "c-701", "0"));
        // Retweet starts Retweet_Text only from row views it never draws; it is opened with the tag they build.
        String tag = "pelvefen_desk@@@https://twitter.com/pelvefen/status/5001@@@5001@@@Water camp in Ward 4 today@@@tok-811@@@sec-811@@@c-701@@@811@@@pelvefen@@@0@@@M@@@Agreed";
        ui.current.startActivity(new Intent(ui.current, Retweet_Text.class).putExtra("comment", "tweet_comment").putExtra("tag_value", tag).putExtra("start_value", "retweet"));
        ui.settle();
        ui.settle(); // the spinner selects the account row once laid out
        ui.type("editText13", "Come along").click("textView43");
        assertEquals("Come along https://twitter.com/pelvefen/status/5001", last(ui.backend.table("twitter_statuses")).getString("full_text"));
        assertEquals("retweet", last(ui.backend.table("tweet_status")).getString("type"));
        assertEquals(Retweet.class, ui.current.getClass());
        ui.current.startActivity(new Intent(ui.current, Retweet_Text.class).putExtra("comment", "tweet_comment")
                .putExtra("tag_value", tag.replace("desk", "events").replace("811", "812")).putExtra("start_value", "retweet"));
        ui.settle();
        ui.settle();
        ui.type("editText13", "See you there").click("textView50");
        JSONObject reply = last(ui.backend.table("twitter_statuses"));
        assertEquals("@pelvefen See you there", reply.getString("full_text"));
        assertEquals(5001, reply.getLong("in_reply_to_status_id"));
    }

    @Test
    public void identicalRetweetsAreCountedAndSearchedOverTheUnhandledRows() throws Exception {
        Ui ui = hub("social@example.org");
        ui.push(retweet("5001", "Water camp in Ward 4 today", "c-701", "0"));
        ui.click("imageView40");
        assertTrue(ui.texts().toString(), ui.texts().contains("at 16-12-2025 10:00  (2)"));
        shadowOf(ui.current).clickMenuItem(1);
        ui.settle();
        ui.type("editText25", "Water").click("button38");
        assertEquals(Search_Result.class, ui.current.getClass());
        assertTrue(ui.texts().contains("Water camp in Ward 4 today"));
    }

    private static Ui special(String... retweets) throws Exception {
        Ui ui = Ui.signIn("watch@example.org").menu("dash_social");
        for (int i = 0; i < retweets.length; i += 3) {
            Bundle b = retweet(retweets[i], retweets[i + 1], retweets[i + 2], "1");
            b.putString("Monitor_flag", "1");
            ui.push(b);
        }
        return ui.click("imageView20");
    }

    @Test
    public void aMonitorSearchesSpecialTweetsSharesOneWithPriorityDeletesOneAndSeesWhoRetweeted() throws Exception {
        Ui ui = special("5001", "Water camp in Ward 4 today", "c-701", "5002", "Blood donation drive on Sunday", "c-702");
        assertEquals(SpecialTweetPage.class, ui.current.getClass());
        assertTrue(ui.texts().contains("Blood donation drive on Sunday"));
        ui.push(push("push_type", "retweet_details", "content", "Water camp in Ward 4 today", "owner_name", "ravi_w", "type", "2", "Specific_type", "0", "time", "16-12-2025 10:05"));
        shadowOf(ui.current).clickMenuItem(1);
        ui.settle();
        ui.type("editText26", "pelvefen").click("button38");
        assertEquals(Search_Result.class, ui.current.getClass());
        int water = ui.texts().contains("Water camp in Ward 4 today") ? 0 : -1;
        assertEquals(0, water);
        ui.click("imageView33");
        assertEquals("Shared Successfully", ui.toast());
        assertEquals(802, ui.backend.find("contents", "content_id", "c-701").getInt("shared_by"));
        assertEquals("1", local("SELECT Shared_Flag FROM retweet_table WHERE content_id = 'c-701'"));
        ui.click("imageView34", 1);
        assertTrue(ui.backend.find("contents", "content_id", "c-702").getBoolean("deleted"));
        assertEquals("0", local("SELECT COUNT(*) FROM retweet_table WHERE content_id = 'c-702'"));
        ui.click("imageView24");
        assertEquals(RetweetInfo.class, ui.current.getClass());
        assertTrue(ui.texts().contains("ravi_w"));
    }

    @Test
    public void aSpecialTweetRowOpensTheQuoteAndTheTweetScreensThatComeBackToIt() throws Exception {
        Ui ui = special("5001", "Water camp in Ward 4 today", "c-701").item("tweet_list", 0).click("Retweet");
        assertEquals(Retweet_Text.class, ui.current.getClass());
        assertTrue(ui.texts().containsAll(java.util.Arrays.asList("Water camp in Ward 4 today", "Well said")));
        assertEquals(SpecialTweetPage.class, ui.back().current.getClass());
        ui.item("tweet_list", 0).click("Tweet").type("editText13", "Water camp open till 5 pm").click("textView43");
        assertEquals("Water camp open till 5 pm", last(ui.backend.table("twitter_statuses")).getString("full_text"));
        assertEquals(java.util.Arrays.asList("tweet", 802), java.util.Arrays.asList(last(ui.backend.table("tweet_status")).getString("type"), last(ui.backend.table("tweet_status")).getInt("user_id")));
        assertEquals(SpecialTweetPage.class, ui.back().current.getClass());
    }

    @Test
    public void aRefusedShareMarksTheTweetNotAvailable() throws Exception {
        Ui ui = special("5002", "Blood donation drive on Sunday", "c-799");
        shadowOf(ui.current).clickMenuItem(1);
        ui.settle();
        ui.type("editText25", "Blood").click("button38").click("imageView33");
        assertEquals("This tweet is not available", ui.toast());
        assertEquals("3", local("SELECT Shared_Flag FROM retweet_table WHERE content_id = 'c-799'"));
    }

    @Test
    public void theAgeDeleteRemovesOnlyTweetsOlderThanTheChosenAge() throws Exception {
        Ui ui = special("5001", "Water camp in Ward 4 today", "c-701");
        DatabaseHandler.sqLiteDatabase.execSQL("UPDATE retweet_table SET Search_date = '2025-01-01 10:00'");
        Bundle fresh = retweet("5002", "Blood donation drive on Sunday", "c-702", "1");
        ui.push(fresh);
        shadowOf(ui.current).clickMenuItem(2);
        ui.settle();
        assertEquals(AdvancedDelete.class, ui.current.getClass());
        ui.click("time1").click("button50");
        assertEquals("0", local("SELECT COUNT(*) FROM retweet_table WHERE content_id = 'c-701'"));
        assertEquals("2", local("SELECT COUNT(*) FROM retweet_table WHERE content_id = 'c-702'"));
        assertEquals(SpecialTweetPage.class, ui.current.getClass());
    }

    @Test
    public void theMonitorSendsAnInternalHandleFromTheHandleList() throws Exception {
        Ui ui = special();
        ui.push(push("push_type", "handler_name", "Name", "ward_four_news", "Id", "h-41")).push(push("push_type", "handler_name", "Name", "city_desk", "Id", "h-42"));
        shadowOf(ui.current).clickMenuItem(3);
        ui.settle();
        assertEquals(HandlerList.class, ui.current.getClass());
        assertTrue(ui.texts().toString(), ui.texts().indexOf("city_desk") < ui.texts().indexOf("ward_four_news"));
        ui.item("listView_hanler_List", 1);
        assertEquals("Handle sent", ui.toast());
        assertEquals("h-41", last(ui.backend.table("handle_requests")).getString("handle"));
        assertEquals(SocialMediaFeature.class, ui.back().back().current.getClass()); // Special Tweets, then the hub
    }

    @Test
    public void textSharedFromAnotherAppIsSavedByEitherScreen() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Ward 4 water camp photos");
        Ui ui = new Ui(ShareData.class, send);
        ui.type("editText12", "Ward 4 water camp photos, day 2").click("button11"); // the text as the user edited it
        assertEquals("Ward 4 water camp photos, day 2", last(ui.backend.table("shared_texts")).getString("text"));
        ui = new Ui(Sharetext.class, send.putExtra(Intent.EXTRA_TEXT, "Booth list"));
        ui.click("button11");
        assertEquals("Booth list", last(ui.backend.table("shared_texts")).getString("text"));
    }

    @Test
    public void theMonitorsOnlineCheckIsAnsweredFromItsOverlay() throws Exception {
        Ui ui = hub("social@example.org").click("imageView20").click("android:id/button1");
        android.app.AlarmManager alarms = (android.app.AlarmManager) ui.current.getSystemService(android.content.Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        ui.settle();
        assertTrue(ui.texts().toString(), ui.texts().contains("Are you online?"));
        android.view.View yes = null;
        for (android.view.View o : Ui.overlays()) if (yes == null) yes = Ui.find(o, android.widget.Button.class);
        yes.performClick();
        ui.settle();
        assertEquals(801, last(ui.backend.table("online_checks")).getInt("user_id"));
        assertEquals("0", local("SELECT COUNT(*) FROM check_user_online"));
    }

    @Test
    public void aTweetCardLoadsTheTweetFromTwitterAndAnOptionOpensTheRetweetIntent() throws Exception {
        // A Twitter action pushed to a user without screen overlays opens the card as a screen.
        Ui ui = Ui.signIn("ward@example.org").push(push("msg", "Please retweet", "type", "3", "id", "5001", "polltype_text", "[\"Retweet\"]", "polltype_id", "[\"1\"]", "spcl_flag", "0"));
        assertEquals(in.org.pelvefen.android.Common.Twitter_Activity.class, ui.current.getClass());
        assertTrue(ui.texts().toString(), ui.texts().contains("Water camp in Ward 4 today"));
        ui.click("Retweet");
        assertEquals("https://twitter.com/intent/retweet?tweet_id=5001", ui.outside.get(ui.outside.size() - 1).getDataString());
    }

    @Test
    public void theLayoutOnlyScreensOpenAndTheExamplesPrintTheirVersion() throws Exception {
        for (Class<? extends android.app.Activity> c : java.util.Arrays.asList(in.org.pelvefen.android.Social_Media.SpecialTweetPageCheck.class,
                in.org.pelvefen.android.Social_Media.RetweetTable.class, in.org.pelvefen.android.Social_Media.SelectRole.class,
                in.org.pelvefen.android.HelpDesk.Help_desk_data.class, SmsRetriver.class, TestConnect.class)) {
            assertEquals(c, org.robolectric.Robolectric.buildActivity(c).setup().get().getClass());
        }
        assertEquals(0, ((android.widget.ListView) new Ui(in.org.pelvefen.android.HelpDesk.Help_desk_data.class, null).view("listview")).getCount());
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.io.PrintStream was = System.out;
        System.setOut(new java.io.PrintStream(out));
        try {
            twitter4j.examples.ExamplesVersion.main(new String[0]);
        } finally {
            System.setOut(was);
        }
        assertEquals("Twitter4J examples 4.0.1", out.toString().trim());
    }
}
