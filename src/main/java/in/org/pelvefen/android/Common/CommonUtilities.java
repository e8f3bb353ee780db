package in.org.pelvefen.android.Common;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;
import in.org.pelvefen.android.Twitter_service;

/**
 * Backend URLs, the codes shared with the backend, and helpers every screen uses.
 */
public class CommonUtilities {

    public static final String TAG = "Pelvefen";

    public static final String BASE_URL = System.getProperty("pelvefen.base_url", "http://127.0.0.1:8089/");
    // The label code reads "Dev" when this contains "dev".
    public static final String targetServer = BASE_URL;

    // Each URL is BASE_URL + "api/" + its own name in lower case. Those the callers extend with a
    // path segment end in "/".
    public static final String LOGIN_URL = BASE_URL + "api/login_url";
    public static final String FORGOT_PASSWORD = BASE_URL + "api/forgot_password";
    public static final String REGISTRATION = BASE_URL + "api/registration";
    public static final String GET_PROFILE = BASE_URL + "api/get_profile";
    public static final String TREE_STRUCTURE = BASE_URL + "api/tree_structure";
    public static final String ADD_MEMBER = BASE_URL + "api/add_member";
    public static final String SET_NOTIFICATION_SCREEN = BASE_URL + "api/set_notification_screen";
    public static final String SET_NOTIFICATION = BASE_URL + "api/set_notification";
    public static final String MUTE_UNMUTE = BASE_URL + "api/mute_unmute";
    public static final String MONITOR_ACCESS = BASE_URL + "api/monitor_access";
    public static final String RINGTONE = BASE_URL + "api/ringtone";
    public static final String PRIORITY_NOTIFICATION = BASE_URL + "api/priority_notification";
    public static final String ACTIVE_USER = BASE_URL + "api/active_user";
    public static final String DELETE_USER = BASE_URL + "api/delete_user";
    public static final String SEND_MSG = BASE_URL + "api/send_msg";
    public static final String LOGOUT_USER = BASE_URL + "api/logout_user";
    public static final String LOGOUT = BASE_URL + "api/logout";
    public static final String ACTIVE_THE_USER = BASE_URL + "api/active_the_user";
    public static final String SEARCH_ALL = BASE_URL + "api/search_all";
    public static final String PENDING_USER = BASE_URL + "api/pending_user";
    public static final String GET_PENDING_SINGLE_DATA = BASE_URL + "api/get_pending_single_data/";
    public static final String MESSAGE_FROM_USER_ID = BASE_URL + "api/message_from_user_id/";
    public static final String SHARED_USER_NAME = BASE_URL + "api/shared_user_name/";
    public static final String SYNC_GUEST_DATA = BASE_URL + "api/sync_guest_data";
    public static final String SYNC_BOOTH_DATA = BASE_URL + "api/sync_booth_data";
    public static final String SYNC_BLOCK_DATA = BASE_URL + "api/sync_block_data";
    public static final String GET_BLOCK_LIST = BASE_URL + "api/get_block_list";
    public static final String GUEST_ACTIVITY = BASE_URL + "api/guest_activity";
    public static final String GUEST_ATTENDANCE = BASE_URL + "api/guest_attendance";
    public static final String LOCK_WARD = BASE_URL + "api/lock_ward";
    public static final String BOOTH_ADD_ACTIVITY = BASE_URL + "api/booth_add_activity";
    public static final String GET_COUNT = BASE_URL + "api/get_count";
    public static final String PROFILE_IMAGE = BASE_URL + "api/profile_image";
    public static final String UPDATE_PROFILE = BASE_URL + "api/update_profile";
    public static final String REFERENCE_CALL = BASE_URL + "api/reference_call";
    public static final String VERIFICATION_PENDING_USER = BASE_URL + "api/verification_pending_user";
    public static final String HIARCHY_USER_CALL_PROCESS = BASE_URL + "api/hiarchy_user_call_process";
    public static final String CALLING = BASE_URL + "api/calling";
    public static final String CALLING_PROCESS2 = BASE_URL + "api/calling_process2";
    public static final String CALLING_PROCESS3 = BASE_URL + "api/calling_process3";
    public static final String CALLING_PROCESS4 = BASE_URL + "api/calling_process4";
    public static final String ABRAHAM_CALLING_PROCESS5 = BASE_URL + "api/abraham_calling_process5";
    public static final String TELECALLING_PROCESS6 = BASE_URL + "api/telecalling_process6";
    public static final String SEND_CALL_DETAILS = BASE_URL + "api/send_call_details";
    public static final String SAVE_CALL_DETAILS = BASE_URL + "api/save_call_details";
    public static final String SAVE_CALL_REVIEW = BASE_URL + "api/save_call_review";
    public static final String INCOMING_NUMBER_SEND = BASE_URL + "api/incoming_number_send";
    public static final String TESTING_URL = BASE_URL + "api/testing_url";
    public static final String VOTER_ADD_EDIT = BASE_URL + "api/voter_add_edit";
    public static final String VOTE_COUNT = BASE_URL + "api/vote_count";
    public static final String SHOW_PC_AC_DETAILS = BASE_URL + "api/show_pc_ac_details";
    public static final String SUBMIT_POPUP_DATA = BASE_URL + "api/submit_popup_data";
    public static final String SUBMIT_POPUP_DATA_WITHOUT_JWT = BASE_URL + "api/submit_popup_data_without_jwt";
    public static final String RESERVE_SMS = BASE_URL + "api/reserve_sms";
    public static final String HELP_DESK = BASE_URL + "api/help_desk";
    public static final String SEND_STATUS = BASE_URL + "api/send_status";
    public static final String FAVOURITE_CONTENT = BASE_URL + "api/favourite_content";
    public static final String DELETE_TWEET = BASE_URL + "api/delete_tweet";
    public static final String SHARE_TWEET = BASE_URL + "api/share_tweet";
    public static final String GET_TWITTER_DATA = BASE_URL + "api/get_twitter_data/";
    public static final String SOCIAL_TWEET_DETAILS = BASE_URL + "api/social_tweet_details";
    public static final String GETEMAIL = BASE_URL + "api/getemail";
    public static final String GET_URL = BASE_URL + "api/get_url";
    public static final String SEND_HANDLER_TO_SERVER = BASE_URL + "api/send_handler_to_server";
    public static final String SAVE_TEXT = BASE_URL + "api/save_text";
    public static final String SAVE_TIME = BASE_URL + "api/save_time";
    public static final String UNAUTHORIZE_TWITTER = BASE_URL + "api/unauthorize_twitter/";
    public static final String DELETE_TWITTER_ACCOUNT = BASE_URL + "api/delete_twitter_account/";
    public static final String DONATION_LIST = BASE_URL + "api/donation_list";
    public static final String MEMBER_LIST = BASE_URL + "api/member_list";
    public static final String GET_EDIT_DATA = BASE_URL + "api/get_edit_data";

    // Twitter consumer key and secret.
    public static final String OUATH_TOKEN_LIVE = "pelvefen-consumer-key";
    public static final String OUATH_TOKEN_SECRET_LIVE = "pelvefen-consumer-secret";

    // The "message" of a false status that asks for an app update, and the alert then shown.
    public static final String NEW_VERSION = "new_version";
    public static final String NEW_VERSION_UPDATE = "A new version of the app is available. Please update the app to continue.";

    // Role codes, items of the comma list user_data.admin_role (User_Role column). Single digits,
    // so none is part of another.
    public static final String SOCIAL_MEDIA = "1";
    public static final String CITIZEN_SERVICE = "2";
    public static final String TELE_CALLING = "3";
    public static final String TELE_CALLING_PROCESS2 = "4";
    public static final String TELE_CALLING_PROCESS3 = "5";
    public static final String TELE_CALLING_PROCESS4 = "6";
    public static final String GRAPHICS_DESIGN = "7";

    // User types (user_data.type) of the reference and verification callers.
    public static final String CHECK_REFERENCE_CALL = "18";
    public static final String CHECK_VERIFICATION_CALL = "19";
    public static final String CHECK_VERIFICATION_CALL_PROCESS_2 = "20";

    // Wing codes, items of the comma list "wing".
    public static final String bcjd = "bcjd";
    public static final String byjd = "byjd";
    public static final String minority = "minority";
    public static final String women = "women";
    public static final String none = "none";
    public static final String sc = "sc";
    public static final String krushak = "krushak";
    public static final String it_wing = "it_wing";

    // Call outcomes sent as radio_value, and the checkbox_value of the ticked box.
    public static final String NOT_VALID = "1";
    public static final String BUSY_WATING = "2";
    public static final String SWITCHED_OFF = "3";
    public static final String NO_REPLY = "4";
    public static final String NAME_NOT_MATCHED = "5";
    public static final String NOT_LINKED_TO_PARTY = "6";
    public static final String NOT_IN_WARD = "7";
    public static final String OUT_OF_NETWORK = "8";
    public static final String SUCCESS = "9";
    public static final String FAILURE = "10";
    public static final String CHECKBOX_VALUE = "1";

    // retweet_details_table.type values.
    public static final String RETWEET_WITHOUT_TEXT = "2";
    public static final String RETWEET_WITH_TEXT = "4";
    public static final String COMMENT_ON_TWEET = "8";

    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    public static void showAlert(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /** A toast of msg when the request failed for want of a network; other errors are logged. */
    public void showVolleyErrorMessage(Context context, VolleyError error, String msg) {
        if (error instanceof NetworkError || error instanceof TimeoutError) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            Log.e(TAG, "volley error: " + error);
        }
    }

    /** Logs each raw answer; runs on Volley's network thread. */
    public void showNewtworkResponse(NetworkResponse response) {
        if (response != null && response.data != null) {
            Log.v(TAG, response.statusCode + " " + new String(response.data));
        }
    }

    /** Asks for the phone and SMS permissions the calling screens need; code is the request code. */
    public static void CallingPermission(Activity activity, int code) {
        String[] permissions = {Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.SEND_SMS};
        ArrayList<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (!needed.isEmpty()) {
            ActivityCompat.requestPermissions(activity, needed.toArray(new String[needed.size()]), code);
        }
    }

    /** The language chosen in language_table ("or" or "en"); "en" when none is stored. */
    public static String getlanugage() {
        String lang = "en";
        if (DatabaseHandler.sqLiteDatabase != null) {
            Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Previous_Select FROM " + DatabaseHandler.LANGUAGE_TABLE, null);
            if (cursor.moveToFirst() && cursor.getString(0) != null && !cursor.getString(0).equals("")) {
                lang = cursor.getString(0);
            }
            cursor.close();
        }
        return lang;
    }

    /** Sets the app's locale, so the screens load that language's strings. */
    public static void changeLang(Context context, String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        Resources app = context.getApplicationContext().getResources();
        if (app != resources) {
            app.updateConfiguration(configuration, app.getDisplayMetrics());
        }
    }

    /** The share text of the logged-in user (user_data.share_url_text). */
    public static String getreferer_data() {
        String text = "";
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT share_url_text FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (cursor.moveToFirst() && cursor.getString(0) != null) {
            text = cursor.getString(0);
        }
        cursor.close();
        return text;
    }

    /** Stores one guest of SYNC_GUEST_DATA / SYNC_BLOCK_DATA as a block_table row. */
    public static void syncGuestData(String json) throws JSONException {
        JSONObject guest = new JSONObject(json);
        ContentValues values = new ContentValues();
        values.put("Id", guest.optInt("id"));
        values.put("Full_name", guest.optString("full_name"));
        values.put("Age", guest.optString("age"));
        values.put("Occ", guest.optString("occupation"));
        values.put("Voter_sr_no", guest.optString("voter_serial_no"));
        values.put("Voter_id", guest.optString("voter_id"));
        values.put("Phone_no", guest.optString("phone_no"));
        values.put("Gram", guest.optString("gram"));
        values.put("Ward", guest.optString("ward"));
        values.put("Type", "");
        values.put("Checkbox", guest.optString("checkbox", "0"));
        values.put("Is_approved", guest.optString("is_approved", "1"));
        values.put("Is_locked", guest.optInt("is_locked"));
        values.put("Check_lock", 0);
        DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.BLOCK_TABLE, null, values);
    }

    /** Stores one ward of SYNC_BOOTH_DATA in ward_for_booth, and its households in booth_add. */
    public static void syncBoothData(String json) throws JSONException {
        JSONObject ward = new JSONObject(json);
        ContentValues values = new ContentValues();
        values.put("Id", ward.optInt("id"));
        values.put("Gram", ward.optString("gram"));
        values.put("Ward", ward.optString("ward"));
        DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.WARD_FOR_BOOTH, null, values);

        JSONArray households = ward.optJSONArray("households");
        for (int i = 0; households != null && i < households.length(); i++) {
            JSONObject house = households.getJSONObject(i);
            ContentValues row = new ContentValues();
            row.put("Parent_Id", house.optInt("id"));
            row.put("ward_id", ward.optInt("id"));
            row.put("GP", ward.optString("gram"));
            row.put("WD", ward.optString("ward"));
            row.put("Bname", house.optString("booth_name"));
            row.put("Bno", house.optString("booth_no"));
            row.put("Hs_No", house.optString("house_no"));
            row.put("Name", house.optString("full_name"));
            row.put("F_Name", house.optString("father_name"));
            row.put("V_srNo", house.optString("voter_serial_no"));
            row.put("Phone", house.optString("phone_no"));
            row.put("Pension", house.optString("pension"));
            row.put("Ration", house.optString("ration"));
            row.put("Const_Assist", house.optString("worker_assist"));
            row.put("Type", "");
            DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.BOOTH_ADD, null, row);
        }
    }

    /** Starts the online checks of a monitor: the overlay permission, then the first check. */
    public static void check_monitor(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity)) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        }
        check_monitor_status(activity);
    }

    /**
     * Schedules the next "are you online" overlay of Twitter_service at a random time between
     * status_table's min and max minutes (30 and 60 when the table is empty).
     */
    public static void check_monitor_status(Context context) {
        int min = 30, max = 60;
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT min,max FROM " + DatabaseHandler.STATUS_TABLE, null);
        if (cursor.moveToFirst() && cursor.getInt(1) >= cursor.getInt(0) && cursor.getInt(0) > 0) {
            min = cursor.getInt(0);
            max = cursor.getInt(1);
        }
        cursor.close();
        int minutes = min + new Random().nextInt(max - min + 1);

        ArrayList<String> text = new ArrayList<>();
        text.add("Yes");
        ArrayList<String> id = new ArrayList<>();
        id.add("1");
        Intent intent = new Intent(context, Twitter_service.class);
        intent.putExtra("type", "check_monitor_status");
        intent.putExtra("msg", "Are you online?");
        intent.putStringArrayListExtra("polltype_text", text);
        intent.putStringArrayListExtra("polltype_id", id);
        PendingIntent pendingIntent = PendingIntent.getService(context, 7, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + minutes * 60000L, pendingIntent);
    }
}
