/*
 * Reacts to call broadcasts and drives the app's call screens from them. onReceive opens the
 * shared database handle and then branches on the broadcast. On an outgoing call it stores the
 * dialled number, marks the call started on the screen chosen by the user's role, and may play a
 * beep. On a phone-state change it handles three states: ringing, where it looks up the caller in
 * the inclusion list; idle, where it ends the call on the role's screen, sends call details and
 * re-enables buttons; and offhook, where it opens the role's call screen. State flows through
 * static fields of this class, UserActive, MyFirebaseMessagingService and the screen classes, so
 * the order of those static calls matters. The Volley helpers post numbers to the server, and
 * endCall hangs up through reflection.
 */
package in.org.pelvefen.android.Calling;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Common.MyFirebaseMessagingService;
import in.org.pelvefen.android.Common.Reference_Call;
import in.org.pelvefen.android.ContactActivity;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TelephonyReceiver extends BroadcastReceiver {
    private SharedPreferences preferences;
    private SharedPreferences sp;
    ArrayList<String> arrayList = new ArrayList<>();
    ContentValues values = new ContentValues();
    /**
     * Both flags are set true on dialling, ringing and offhook. call_value goes false when an
     * app-initiated call reaches idle. check_ongoing_call_state goes false on idle only for user
     * types outside the reference and verification ones.
     */
    public static boolean call_value, check_ongoing_call_state;
    /**
     * Created, played and released inside a single outgoing-call broadcast, so it never outlives
     * one onReceive.
     */
    MediaPlayer mediaplayer;
    static int i;
    Timer swipeTimer;
    /**
     * Every step runs on the receiver's thread, including the Thread.sleep pauses, so each pause
     * delays the whole broadcast. Any exception, including an interrupted sleep outside its own
     * try, is logged by the outer catch and skips the steps after it.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        // This helper is closed in the finally block whatever path the broadcast takes.
        DatabaseHandler db = new DatabaseHandler(context);
        db.getWritableDatabase();
        // The handle is stored in a static field that check_number_if_exist also queries. It has
        // to be open before any rawQuery below; an open one is reused.
        DatabaseHandler.open(context);
        try {
            // Outgoing-call broadcasts carry the dialled number in the PHONE_NUMBER extra; every
            // other action is treated as a phone-state change.
            if (intent != null && intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                check_ongoing_call_state = true;
                call_value = true;
                // The number is kept in a static field of MyFirebaseMessagingService before
                // Outgoing_Call runs.
                MyFirebaseMessagingService.outgoing_number = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
                MyFirebaseMessagingService.Outgoing_Call();
                // Screens are touched only when check_call_inititate is already set; otherwise the
                // dial just updates the flags and the beep check.
                if (MyFirebaseMessagingService.check_call_inititate) {
                    // PROCESS3 is tested first, so a role string containing both PROCESS3 and
                    // PROCESS4 starts only SpecificCallDetail. A role with neither falls to
                    // CallDetailForm.
                    if(UserActive.user_role.contains(CommonUtilities.TELE_CALLING_PROCESS3) ||
                            UserActive.user_role.contains(CommonUtilities.TELE_CALLING_PROCESS4)){
                        if(UserActive.user_role.contains(CommonUtilities.TELE_CALLING_PROCESS3)){
                            SpecificCallDetail.check_call_start();
                        } else if(UserActive.user_role.contains(CommonUtilities.TELE_CALLING_PROCESS4)){
                            Telecalling_Process4.check_call_start();
                        }
                    } else {
                        CallDetailForm.check_call_start();
                    }
                    // This runs in addition to the role branch. With a plain role and
                    // checkAbraham() "1", both CallDetailForm and Telecalling_Process4 get
                    // check_call_start.
                    if(UserActive.checkAbraham().equals("1") || UserActive.checkAbraham().equals("2")) {
                        Telecalling_Process4.check_call_start();
                    }
                }String beep = "";
                // Only the first row's Call_Beep value is used. If the table is empty, beep stays
                // "" and no sound plays.
                DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT Call_Beep FROM "
                        + DatabaseHandler.USER_LOGIN_DATA, null);
                if (DatabaseHandler.cursor.getCount() > 0) {
                    DatabaseHandler.cursor.moveToFirst();
                    beep = DatabaseHandler.cursor.getString(0);
                }
                DatabaseHandler.cursor.close();
                // The beep gets a fixed 3-second window: it is stopped if still playing and then
                // always released, so a clip longer than 3 s is cut off.
                if(beep.equals("1")){
                    mediaplayer = MediaPlayer.create(context, R.raw.beep);
                    mediaplayer.start();
                    try {
                        Thread.sleep(3000);
                    } catch (Exception e) {

                    }
                    if(mediaplayer.isPlaying()){
                        mediaplayer.stop();
                    }
                    mediaplayer.release();
                }
            }else {
            // If the broadcast has no EXTRA_STATE, state stays null, none of the three branches
            // match, and only the database open and close happen.
            String state = null;
            if (intent.hasExtra(TelephonyManager.EXTRA_STATE)) {
                state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            }
            // The bundle is read only for the log line below.
            Bundle bundle = intent.getExtras();
            if (state != null && state.equals(
                    TelephonyManager.EXTRA_STATE_RINGING)) {
                // Ringing marks CallDetailForm as started whatever the user's role, unlike the
                // outgoing branch, which picks the screen by role.
                check_ongoing_call_state = true;
                UserActive.click_to_initiate_call = true;
                CallDetailForm.check_call_start();
                // When the incoming-number extra is absent this is null, and check_number_if_exist
                // returns at once.
                String phoneNumber = intent.getStringExtra(
                        TelephonyManager.EXTRA_INCOMING_NUMBER);
                Log.v("SIPUN","Telephone is now ringing "+ bundle.getString("incoming_number"));
                // Outgoing_Call and then Incoming_Call are both invoked, in that order, before the
                // number lookup.
                MyFirebaseMessagingService.Outgoing_Call();
                MyFirebaseMessagingService.Incoming_Call();
                check_number_if_exist(phoneNumber, context);


            } else if (state != null && state.equals(
                    TelephonyManager.EXTRA_STATE_IDLE)) {
                //end call//
                MyFirebaseMessagingService.Incoming_Call();
                // For reference and verification user types, idle only cancels an app-initiated
                // call and clears click_to_initiate_call. check_ongoing_call_state and call_value
                // are left as they were.
                if(UserActive.User_type.equals(CommonUtilities.CHECK_REFERENCE_CALL)
                        || UserActive.User_type.equals(CommonUtilities.CHECK_VERIFICATION_CALL)
                        || UserActive.User_type.equals(CommonUtilities.CHECK_VERIFICATION_CALL_PROCESS_2)){
                    if(MyFirebaseMessagingService.check_call_inititate){
                        MyFirebaseMessagingService.check_call_cancel();
                    }
                    UserActive.click_to_initiate_call = false;
                } else {
                    check_ongoing_call_state = false;
                    // The same precedence as in the outgoing branch applies here: PROCESS3 wins
                    // over PROCESS4.
                    if(UserActive.user_role.contains(CommonUtilities.TELE_CALLING_PROCESS3) ||
                            UserActive.user_role.contains(CommonUtilities.TELE_CALLING_PROCESS4)){
                        if(UserActive.user_role.contains(CommonUtilities.TELE_CALLING_PROCESS3)){
                                // The end sequence disables end_call, shows a toast and waits one
                                // second. It then sends call details for Phone_No, and only then
                                // runs check_call_cancel and check_call_end. An interrupted sleep
                                // jumps to the outer catch and skips the send.
                                if(MyFirebaseMessagingService.check_call_inititate){
                                    SpecificCallDetail.end_call.setEnabled(false);
                                    call_value = false;
                                    Toast.makeText(context, "call ended", Toast.LENGTH_SHORT).show();
                                    Log.v("SIPUN","Telephone is now "+ "idle");
                                    String phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                                    Thread.sleep(1000);
                                    UserActive.send_callDetails(context, MyFirebaseMessagingService.Phone_No);
                                    MyFirebaseMessagingService.check_call_cancel();
                                    SpecificCallDetail.check_call_end();
                                }else {
                                    // Both arms assign false, so check_call_type ends false either
                                    // way.
                                    if (MyFirebaseMessagingService.check_call_type) {
                                        MyFirebaseMessagingService.check_call_type = false;
                                    } else {
                                        MyFirebaseMessagingService.check_call_type = false;
                                    }
                                    // When no app call was in progress, the screen's submit and
                                    // reconnect buttons are re-enabled instead.
                                    SpecificCallDetail.submit1.setEnabled(true);
                                    SpecificCallDetail.submit2.setEnabled(true);
                                    SpecificCallDetail.reconnecting.setEnabled(true);
                                    SpecificCallDetail.check_call_end();
                                }
                            // click_to_initiate_call is cleared on every idle path for the
                            // PROCESS3 and PROCESS4 roles, whichever way the call ended.
                            UserActive.click_to_initiate_call = false;
                            } else {
                                if(MyFirebaseMessagingService.check_call_inititate){
                                    Telecalling_Process4.end_call.setEnabled(false);
                                    call_value = false;
                                    Toast.makeText(context, "call ended", Toast.LENGTH_SHORT).show();
                                    Log.v("SIPUN","Telephone is now "+ "idle");
                                    String phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                                    Thread.sleep(1000);
                                    UserActive.send_callDetails(context, MyFirebaseMessagingService.Phone_No);
                                    MyFirebaseMessagingService.check_call_cancel();
                                    Telecalling_Process4.check_call_end();
                                }else {
                                    if (MyFirebaseMessagingService.check_call_type) {
                                        MyFirebaseMessagingService.check_call_type = false;
                                    } else {
                                        MyFirebaseMessagingService.check_call_type = false;
                                    }
                                    Telecalling_Process4.submit1.setEnabled(true);
                                    Telecalling_Process4.submit2.setEnabled(true);
                                    Telecalling_Process4.reconnecting.setEnabled(true);
                                    Telecalling_Process4.check_call_end();
                                }
                                UserActive.click_to_initiate_call = false;
                            }
                    } else {
                        // For all other roles, checkAbraham() "1" or "2" sends the end of an app
                        // call to Telecalling_Process4; any other value sends it to
                        // CallDetailForm.
                        if (MyFirebaseMessagingService.check_call_inititate) {
                            if (UserActive.checkAbraham().equals("1") || UserActive.checkAbraham().equals("2")) {
                                // This repeats the test made just above at the same level.
                                if (MyFirebaseMessagingService.check_call_inititate) {
                                    Telecalling_Process4.end_call.setEnabled(false);
                                    call_value = false;
                                    Toast.makeText(context, "call ended", Toast.LENGTH_SHORT).show();
                                    Log.v("SIPUN", "Telephone is now " + "idle");
                                    String phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

                                    Thread.sleep(1000);
                                    UserActive.send_callDetails(context, MyFirebaseMessagingService.Phone_No);
                                    MyFirebaseMessagingService.check_call_cancel();
                                    Telecalling_Process4.check_call_end();
                                } else {
                                    Telecalling_Process4.submit1.setEnabled(true);
                                    Telecalling_Process4.submit2.setEnabled(true);
                                    Telecalling_Process4.reconnecting.setEnabled(true);
                                    Telecalling_Process4.check_call_end();
                                }
                                UserActive.click_to_initiate_call = false;
                            } else {
                                // The CallDetailForm path follows the same end sequence, then also
                                // calls second_startTimer after check_call_end.
                                CallDetailForm.end_call.setEnabled(false);
                                call_value = false;
                                Toast.makeText(context, "call ended", Toast.LENGTH_SHORT).show();
                                Log.v("SIPUN", "Telephone is now " + "idle");
                                Thread.sleep(1000);
                                UserActive.send_callDetails(context, MyFirebaseMessagingService.Phone_No);
                                MyFirebaseMessagingService.check_call_cancel();
                                CallDetailForm.check_call_end();
                                CallDetailForm.second_startTimer();
                            }
                        } else {
                            if (MyFirebaseMessagingService.check_call_type) {
                                MyFirebaseMessagingService.check_call_type = false;
                            } else {
                                MyFirebaseMessagingService.check_call_type = false;
                            }
                            // This pause has its own catch, so an interruption here is printed and
                            // the button re-enabling still runs.
                            try {
                                Thread.sleep(1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // With checkAbraham() "1" or "2", Telecalling_Process4's buttons are
                            // re-enabled. CallDetailForm's buttons below are re-enabled in every
                            // case.
                            if (UserActive.checkAbraham().equals("1") || UserActive.checkAbraham().equals("2")) {
                                Telecalling_Process4.submit1.setEnabled(true);
                                Telecalling_Process4.submit2.setEnabled(true);
                                Telecalling_Process4.reconnecting.setEnabled(true);
                                Telecalling_Process4.check_call_end();
                                UserActive.click_to_initiate_call = false;
                            }
                            CallDetailForm.submit2.setEnabled(true);
                            CallDetailForm.submit1.setEnabled(true);
                            CallDetailForm.reconnecting.setEnabled(true);
                            CallDetailForm.check_call_end();
                        }
                        // Reached after either arm, so click_to_initiate_call is false at the end
                        // of every idle broadcast for these roles.
                        UserActive.click_to_initiate_call = false;
                    }

                }
            } else if (state != null && state.equals(
                    TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                //send call
                check_ongoing_call_state = true;
                // Offhook means the call is connected. For reference and verification user types,
                // an app-initiated call opens Reference_Call.
                if(UserActive.User_type.equals(CommonUtilities.CHECK_REFERENCE_CALL)
                        || UserActive.User_type.equals(CommonUtilities.CHECK_VERIFICATION_CALL)
                        || UserActive.User_type.equals(CommonUtilities.CHECK_VERIFICATION_CALL_PROCESS_2)){
                    if(MyFirebaseMessagingService.check_call_inititate){
                        Intent i1 = new Intent(context, Reference_Call.class);
                        // Starting an activity from a receiver's context requires
                        // FLAG_ACTIVITY_NEW_TASK, since there is no calling activity task to join.
                        i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i1.addFlags(Intent.FLAG_FROM_BACKGROUND);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            // The 2-second pause precedes startActivity. Any failure here,
                            // including an interruption, is swallowed so the broadcast continues
                            // to the call_value update.
                            Thread.sleep(2000);
                            context.startActivity(i1);
                        } catch (Exception e) {
                            e.getLocalizedMessage();
                        }
                    }
                } else {
                    if (MyFirebaseMessagingService.check_call_inititate) {
                        // The role is refreshed here before user_role is tested. The outgoing and
                        // idle branches read it as it stands.
                        UserActive.getuserRole();
                        if(UserActive.user_role.contains(CommonUtilities.TELE_CALLING_PROCESS3) ||
                                UserActive.user_role.contains(CommonUtilities.TELE_CALLING_PROCESS4)){
                            if(UserActive.user_role.contains(CommonUtilities.TELE_CALLING_PROCESS3)){
                                SpecificCallDetail.check_call_start();
                                Intent intent2 = new Intent(context, SpecificCallDetail.class);
                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // With SINGLE_TOP, an existing instance already at the top of its
                                // task receives the intent instead of a new copy being created.
                                intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent2.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                // The three identifiers are taken from UserActive at this moment,
                                // so they must already be set when the call connects.
                                intent2.putExtra("callerid", UserActive.callerid);
                                intent2.putExtra("guest_id", UserActive.guest_id);
                                intent2.putExtra("Id", UserActive.Id);
                                try {
                                    Thread.sleep(2000);
                                    context.startActivity(intent2);
                                } catch (Exception e) {
                                    e.getLocalizedMessage();
                                }
                            } else {
                                Telecalling_Process4.check_call_start();
                                Intent intent2 = new Intent(context, Telecalling_Process4.class);
                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent2.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                intent2.putExtra("callerid", UserActive.callerid);
                                intent2.putExtra("guest_id", UserActive.guest_id);
                                intent2.putExtra("Id", UserActive.Id);
                                try {
                                    Thread.sleep(2000);
                                    context.startActivity(intent2);
                                } catch (Exception e) {
                                    e.getLocalizedMessage();
                                }

                            }
                        } else {
                            // Without a PROCESS3 or PROCESS4 role, checkAbraham() "1" or "2" opens
                            // Telecalling_Process4; any other value opens CallDetailForm. Both
                            // first get check_call_start.
                            if (UserActive.checkAbraham().equals("1") || UserActive.checkAbraham().equals("2")) {
                                Telecalling_Process4.check_call_start();
                                Intent intent2 = new Intent(context, Telecalling_Process4.class);
                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent2.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                intent2.putExtra("callerid", UserActive.callerid);
                                intent2.putExtra("guest_id", UserActive.guest_id);
                                intent2.putExtra("Id", UserActive.Id);
                                try {
                                    Thread.sleep(2000);
                                    context.startActivity(intent2);
                                } catch (Exception e) {
                                    e.getLocalizedMessage();
                                }

                            } else {
                                CallDetailForm.check_call_start();
                                Intent intent2 = new Intent(context, CallDetailForm.class);
                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent2.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                intent2.putExtra("callerid", UserActive.callerid);
                                intent2.putExtra("guest_id", UserActive.guest_id);
                                intent2.putExtra("Id", UserActive.Id);
                                try {
                                    Thread.sleep(2000);
                                    context.startActivity(intent2);
                                } catch (Exception e) {
                                    e.getLocalizedMessage();
                                }
                            }
                        }
                    } else {
                        // When the call was not app-initiated, check_fcm_call decides between
                        // opening Process7Calling and just calling Outgoing_Call.
                        if (MyFirebaseMessagingService.check_fcm_call) {
                            Intent i1 = new Intent(context, Process7Calling.class);
                            i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i1.addFlags(Intent.FLAG_FROM_BACKGROUND);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                Thread.sleep(2000);
                                context.startActivity(i1);
                            } catch (Exception e) {
                                e.getLocalizedMessage();
                            }
                        } else {
                            MyFirebaseMessagingService.Outgoing_Call();
                        }
                    }
                }
                // Set after every offhook path, including those where no screen is opened.
                call_value = true;
                Log.v("SIPUN","Telephone is now "+ "OffHook");
            }
        }
        }
        catch (Exception e){
            Log.e("SIPUN", "Call state handling failed", e);
        }
        finally {
            // Closing here covers both normal completion and the caught exception.
            db.close();
        }
    }




    /**
     * Returns the "call_state" preference, or "" when it was never stored. The preferences object
     * is kept in the field as a side effect.
     */
    public String getCallState(Context context){
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String data = preferences.getString("call_state", "");
        return data;
    }
    /**
     * Posts the number and UserActive.callerid to INCOMING_NUMBER_SEND. A response whose "status"
     * is true hangs up the current call through endCall. A missing status key prints a
     * JSONException and leaves the call running.
     */
    private void send_number_to_server(final String number , final Context context) throws JSONException {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone_number", number);
        params.put("caller_id", String.valueOf(UserActive.callerid));
        JSONObject jsonObject = new JSONObject(params);
        final JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST,
                CommonUtilities.INCOMING_NUMBER_SEND, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {

                    boolean status = response.getBoolean("status");

                    if (status) {
                        endCall(context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only shown as a toast; no retry beyond the retry policy and
                // no hang-up happens.
                Toast.makeText(context, error.toString(),
                        Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                return super.parseNetworkResponse(response);

            }
        };
        // 50 seconds becomes 50000 ms, the initial socket timeout. Volley's default retry count
        // and backoff multiplier grow it on each retry.
        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(50);
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjRequest.setRetryPolicy(policy);
        // Adding request to request queue
        AppSingleton.getInstance(context).addToRequestQueue(jsonObjRequest,
                "ELITABI");
    }

    /**
     * Shows ContactActivity for an incoming number found in INCLUSION_LIST. A null number does
     * nothing.
     */
    public void check_number_if_exist(String number,Context context){


        if(number == null){
            return;
        }
        // Every "+91" occurrence is removed, so "+911234567890" is looked up as "1234567890".
        // Numbers stored with the prefix would not match.
        if(number.contains("+91")){
            number = number.replace("+91","");
        }
        String value = number;
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.INCLUSION_LIST +
                " WHERE Phone_No = ?", new String[]{number});
        // Any matching row is enough; the row's columns are not read, and the stripped number is
        // what the screen receives.
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            Intent intent = new Intent(context,ContactActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("Number",value);
            intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
            try {
                // After a 2-second pause the screen starts and Incoming_Call runs. If
                // startActivity throws, Incoming_Call is skipped and the exception is swallowed.
                Thread.sleep(2000);
                context.startActivity(intent);
                MyFirebaseMessagingService.Incoming_Call();
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
        // The cursor is closed whether or not a row matched.
        cursor.close();

    }
    /**
     * Hangs up by reflection. It looks up the non-public getITelephony method on the
     * TelephonyManager's runtime class, invokes it, and calls endCall on the returned object. Any
     * failure, such as the method being absent on a platform version or access being refused, is
     * printed and the call stays up.
     */
    public void endCall(Context context) {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);

        try {
            Method methodGetITelephony = Class.forName(tm.getClass().getName())
                    .getDeclaredMethod(
                            "getITelephony");

            // setAccessible is needed because getITelephony is not public; without it invoke
            // throws IllegalAccessException.
            methodGetITelephony.setAccessible(true);

            Object telephonyInterface = methodGetITelephony.invoke(tm);

            //Get the endCall method from ITelephony
            Method methodEndCall = Class.forName(telephonyInterface.getClass()
                    .getName()).getDeclaredMethod("endCall");

            methodEndCall.setAccessible(true);

            //Invoke endCall()
            methodEndCall.invoke(telephonyInterface);


        } catch (Exception ex) { // Many things can go wrong with reflection
            // calls
            ex.printStackTrace();

        }


    }
    /**
     * Posts the number, an integer type and a date string to the same INCOMING_NUMBER_SEND address
     * as send_number_to_server.
     */
    private void send_Calling_number(final String number , final int type, final String date, final Context context) throws JSONException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone_number", number);
        params.put("type", type);
        params.put("date", date);
        JSONObject jsonObject = new JSONObject(params);
        final JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST,
                CommonUtilities.INCOMING_NUMBER_SEND, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {

                    // The status is read but not acted on. A reply without "status" only prints a
                    // JSONException.
                    response.getBoolean("status");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, error.toString(),
                        Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                return super.parseNetworkResponse(response);

            }
        };
        // The retry policy matches send_number_to_server: a 50000 ms initial timeout with Volley's
        // default retries and backoff.
        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(50);
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjRequest.setRetryPolicy(policy);
        // Adding request to request queue
        AppSingleton.getInstance(context).addToRequestQueue(jsonObjRequest,
                "ELITABI");
    }

}
