package in.org.pelvefen.android;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.org.pelvefen.android.Calling.ApprovedPage;
import in.org.pelvefen.android.Calling.CallDetailForm;
import in.org.pelvefen.android.Calling.Process7Calling;
import in.org.pelvefen.android.Calling.SpecificCallDetail;
import in.org.pelvefen.android.Calling.Telecalling_Process4;
import in.org.pelvefen.android.Calling.TelephonyReceiver;
import in.org.pelvefen.android.Calling.UserActive;
import in.org.pelvefen.android.Common.MyFirebaseMessagingService;
import in.org.pelvefen.android.Common.Reference_Call;
import in.org.pelvefen.android.Database.DatabaseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    private static final String OFFHOOK = TelephonyManager.EXTRA_STATE_OFFHOOK;

    @Before
    public void newProcess() {
        MyFirebaseMessagingService.check_call_cancel();
        MyFirebaseMessagingService.check_fcm_call = false;
        TelephonyReceiver.check_ongoing_call_state = false;
        UserActive.User_type = "";
    }

    /** Signs in, opens the calling session from the drawer, taps click-to-call, allows calls in the dialog it asks with and taps again. */
    private static Ui session(String email) throws Exception {
        return Ui.signIn(email).menu("dash_calling").click("calling").grant("CALL_PHONE").click("calling");
    }

    /** As session, for reference and verification callers: their first tap keeps click-to-call off, so they open the session again. */
    private static Ui referenceSession(String email) throws Exception {
        return Ui.signIn(email).menu("dash_calling").click("calling").grant("CALL_PHONE").back().menu("dash_calling").click("calling");
    }

    private static Ui phone(Ui ui, String state) throws Exception {
        return ui.broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    /** The call ends: the phone logs it, then goes idle. */
    private static Ui hangUp(Ui ui, String number, int seconds) throws Exception {
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, number);
        call.put(CallLog.Calls.DURATION, String.valueOf(seconds));
        call.put(CallLog.Calls.DATE, String.valueOf(System.currentTimeMillis()));
        call.put(CallLog.Calls.TYPE, "2");
        ui.current.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        return phone(ui, TelephonyManager.EXTRA_STATE_IDLE);
    }

    private static String dialed(Ui ui) {
        Intent call = ui.outside.get(ui.outside.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().getSchemeSpecificPart();
    }

    /** The outcome the backend stored for the call of that map id. */
    private static JSONObject result(Ui ui, int mapId) throws Exception {
        JSONArray all = ui.backend.table("call_results");
        for (int i = all.length() - 1; i >= 0; i--) if (all.getJSONObject(i).getInt("id") == mapId) return all.getJSONObject(i);
        throw new AssertionError("no result for " + mapId);
    }

    private static int color(View v) {
        return v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : 0;
    }

    @Test
    public void callingSessionDialsTheNextGuestOfTheRole() throws Exception {
        Ui ui = session("tele1@example.org");
        assertEquals("9000000101", dialed(ui));
        assertEquals(61, ui.backend.find("call_guests", "map_id", 101).getInt("caller_id"));
        ui.back().click("edit"); // Back leaves the dialer
        assertEquals(ApprovedPage.class, ui.current.getClass());
    }

    @Test
    public void guestFormSendsTheCallAndOutcomeThenDialsTheNextGuestOrPauses() throws Exception {
        Ui ui = phone(session("tele1@example.org"), OFFHOOK);
        assertEquals(CallDetailForm.class, ui.current.getClass());
        assertTrue(ui.texts().contains("Chitra Nayak"));
        assertEquals(View.GONE, ui.view("radio9").getVisibility());
        hangUp(ui, "9000000101", 42);
        JSONArray details = ui.backend.table("call_details");
        assertEquals("42", details.getJSONObject(details.length() - 1).getString("call_duration"));
        ui.click("radio10").click("button3");
        assertEquals("9", result(ui, 101).getString("radio_value"));
        assertEquals("9000000102", dialed(ui));
        phone(ui, OFFHOOK);
        assertTrue(ui.texts().contains("Dinesh Mohanty"));
        hangUp(ui, "9000000102", 5).click("radio1").click("button2");
        assertEquals(UserActive.class, ui.current.getClass());
        assertEquals("2", result(ui, 102).getString("radio_value"));
        assertEquals("1", result(ui, 102).getString("pause"));
    }

    @Test
    public void abrahamMode1FormShowsTheBoothAndSavesCallFailed() throws Exception {
        Ui ui = phone(session("abraham1@example.org"), OFFHOOK);
        assertEquals(Telecalling_Process4.class, ui.current.getClass());
        assertTrue(ui.texts().containsAll(java.util.Arrays.asList("Kiran Pradhan", "BMC", "12")));
        hangUp(ui, "9000000141", 30).click("failure");
        int orange = ui.current.getResources().getColor(R.color.orange);
        assertEquals(orange, color(ui.view("failure")));
        assertNotEquals(orange, color(ui.view("radio12")));
        ui.click("button3");
        assertEquals("abraham_calling_process5", result(ui, 141).getString("queue"));
        assertEquals("10", result(ui, 141).getString("radio_value"));
        phone(ui, OFFHOOK);
        assertTrue(ui.texts().containsAll(java.util.Arrays.asList("Lalit Dash", "N/A")));
    }

    @Test
    public void questionnaireCallSubmitsEveryPage() throws Exception {
        Ui ui = phone(session("tele3@example.org"), OFFHOOK);
        assertEquals(SpecificCallDetail.class, ui.current.getClass());
        ui.click("first_success").click("button20").click("button21");
        ui.type("fourth_community_issue", "Water supply").type("fourth_individual_issue", "Pension");
        ((android.widget.CheckBox) ((ViewGroup) ui.view("fourth_areas")).getChildAt(2)).setChecked(true);
        ui.click("fourth_next").click("button21").click("button20");
        hangUp(ui, "9000000121", 60).click("button3");
        JSONObject r = result(ui, 121);
        assertEquals("9", r.getString("radio_value"));
        assertEquals("1,0", r.getString("second_page_data"));
        assertEquals("Water supply", r.getString("third_page_data"));
        assertEquals("Pension", r.getString("fourth_page_data"));
        assertEquals("Roads", r.getString("fifth_page_data"));
        assertEquals("0,1", r.getString("sixth_page_data"));
        assertEquals("9000000122", dialed(ui));
    }

    @Test
    public void endingTheQuestionnaireCallSendsItsDetails() throws Exception {
        Ui ui = phone(session("tele3@example.org"), OFFHOOK).click("first_failure");
        int sent = ui.backend.table("call_details").length();
        ui.click("end_call");
        assertEquals(sent + 1, ui.backend.table("call_details").length());
    }

    @Test
    public void pushedCallTasksAreCalledInTurnAndTheirResultsSaved() throws Exception {
        Ui ui = Ui.signIn("tele1@example.org");
        for (String n : new String[]{"701", "702"}) {
            JSONObject task = ui.backend.find("call_tasks", "map_id", n);
            Bundle push = new Bundle();
            push.putString("push_type", "call");
            for (String key : new String[]{"map_id", "name", "phone", "comment", "call_type"}) push.putString(key, task.getString(key));
            ui.push(push);
        }
        assertEquals("9111100701", dialed(ui));
        phone(ui, OFFHOOK);
        assertEquals(Process7Calling.class, ui.current.getClass());
        assertTrue(ui.texts().contains("Asked about the meeting"));
        ui.click("button44");
        assertEquals("Please End Call to Continue", ui.toast());
        hangUp(ui, "9111100701", 75).click("button44");
        assertEquals("Please Select a Radio Value", ui.toast());
        ui.click("radio10").type("comment_box", "Will attend").click("button44");
        JSONObject task = ui.backend.find("call_tasks", "map_id", "701");
        assertEquals("9", task.getString("radio_value"));
        assertEquals("75", task.getString("duration"));
        assertEquals("Will attend", task.getString("comment"));
        assertEquals("9111100702", dialed(ui));
        assertTrue(ui.texts().contains("Rohit Senapati"));
    }

    @Test
    public void referenceCallStoresTheNoteAndCallsTheNextReferredUser() throws Exception {
        Ui ui = phone(referenceSession("ref@example.org"), OFFHOOK);
        assertEquals(Reference_Call.class, ui.current.getClass());
        assertTrue(ui.texts().contains("Ravi Ward"));
        hangUp(ui, "9876543202", 20).click("button44");
        assertEquals("Please fill the notes", ui.toast());
        ui.type("editText29", "Knows the referrer").click("button44");
        assertEquals("Knows the referrer", ui.backend.find("users", "id", 2).getString("reference_note"));
        assertEquals("9876543203", dialed(ui));
        hangUp(phone(ui, OFFHOOK), "9876543203", 3).type("editText29", "Call back later").click("button53");
        assertEquals(UserActive.class, ui.current.getClass());
        assertEquals("Call back later", ui.backend.find("users", "id", 3).getString("reference_note"));
    }

    @Test
    public void verificationRetryKeepsThePendingUserQueuedAndCalledDoesNot() throws Exception {
        Ui ui = phone(referenceSession("verify@example.org"), OFFHOOK);
        assertEquals(Reference_Call.class, ui.current.getClass());
        hangUp(ui, "9876543206", 10).click("retry").click("button44");
        assertEquals(2, ui.backend.find("users", "id", 6).getInt("verification_call"));
        String next = dialed(ui);
        hangUp(phone(ui, OFFHOOK), next, 10).click("called").click("button44");
        assertEquals(1, ui.backend.find("users", "mobile", next).getInt("verification_call"));
        assertNotEquals(next, dialed(ui));
    }

    @Test
    public void anIncomingCallLeavesClickToCallWorkingForReferenceCallers() throws Exception {
        Ui ui = Ui.signIn("ref@example.org").menu("dash_calling").click("calling").grant("CALL_PHONE").back().menu("dash_calling");
        phone(ui, TelephonyManager.EXTRA_STATE_RINGING);
        phone(ui, TelephonyManager.EXTRA_STATE_IDLE).click("calling");
        assertEquals("9876543202", dialed(ui));
    }

    @Test
    public void guestCallPushOpensTheCallingSessionAndDials() throws Exception {
        Ui ui = Ui.signIn("tele1@example.org").menu("dash_calling").click("calling").grant("CALL_PHONE").back(); // calls allowed
        Bundle push = new Bundle();
        push.putString("push_type", "guest_call");
        push.putString("Number", "9000000111");
        push.putString("guestId", "511");
        ui.push(push);
        assertEquals(UserActive.class, ui.current.getClass());
        assertEquals("9000000111", dialed(ui));
    }

    @Test
    public void incomingCallFromAKnownContactShowsTheContact() throws Exception {
        Ui ui = Ui.signIn("tele1@example.org");
        ContentValues contact = new ContentValues();
        contact.put("Name", "Kabir Rath");
        contact.put("Phone_No", "9123456780");
        contact.put("Note", "Booth volunteer");
        DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.INCLUSION_LIST, null, contact);
        ui.broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+919123456780"));
        assertEquals(ContactActivity.class, ui.current.getClass());
        assertTrue(ui.texts().containsAll(java.util.Arrays.asList("Kabir Rath", "9123456780", "Booth volunteer")));
    }

    @Test
    public void process2SendsTheGuestsBlockAndProcess4SuccessNeedsCorrectOrIncorrect() throws Exception {
        Ui ui = phone(session("tele2@example.org"), OFFHOOK);
        assertTrue(ui.texts().contains("Palasuni"));
        hangUp(ui, "9000000111", 9).click("radio10").click("button3");
        assertEquals("7", result(ui, 111).getString("block_id"));
        DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM user_login_data");
        ui = phone(Ui.signIn("tele4@example.org").menu("dash_calling").click("calling"), OFFHOOK); // calls are allowed already
        hangUp(ui, "9000000131", 9).click("radio10").click("button3");
        assertEquals("Please select one success option", ui.toast());
        ui.click("radio_incorrect").click("button3");
        assertEquals(2, result(ui, 131).getInt("correct"));
    }

    @Test
    public void questionnaireOtherOutcomeIsSubmittedFromTheFirstPage() throws Exception {
        Ui ui = phone(session("tele3@example.org"), OFFHOOK);
        ui.click("first_notvalid");
        hangUp(ui, "9000000121", 4).click("button2");
        assertEquals(UserActive.class, ui.current.getClass());
        assertEquals("1", result(ui, 121).getString("radio_value"));
    }

    @Test
    public void formRefusesASubmitWithoutOutcomeAndAnEmptyQueueIsSaid() throws Exception {
        Ui ui = phone(session("tele1@example.org"), OFFHOOK);
        hangUp(ui, "9000000101", 8);
        int before = Ui.sent;
        ui.click("button3");
        assertEquals("Please select any one option", ui.toast());
        assertEquals(before, Ui.sent);
        ui.backend.find("call_guests", "map_id", 102).put("result", "9");
        ui.click("radio4").click("button2").click("calling");
        assertEquals("4", result(ui, 101).getString("radio_value"));
        assertEquals("No more guests to call", ui.toast());
        assertEquals(UserActive.class, ui.current.getClass());
    }

    @Test
    public void anExpiredTokenSignsTheCallerOut() throws Exception {
        Ui ui = hangUp(phone(session("tele1@example.org"), OFFHOOK), "9000000101", 8);
        ui.backend.reset();
        ui.click("radio10").click("button3");
        assertEquals(in.org.pelvefen.android.Social_Media.Login.class, ui.current.getClass());
        assertEquals("Your Token has been Expired.", ui.toast());
    }
}
