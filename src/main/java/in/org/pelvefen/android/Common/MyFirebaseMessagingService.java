package in.org.pelvefen.android.Common;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;
import in.org.pelvefen.android.ShowPopup;
import in.org.pelvefen.android.Social_Media.PopUpService;
import in.org.pelvefen.android.Twitter_service;

/**
 * Handles the pushes by their "push_type": "call" (a queued call task), "pending_user",
 * "retweet", "tweet", "retweet_details", "handler_name", "guest_call", and the screen updates "Update_count", "delete_data" (a Twitter account
 * removed), "offline_data"; any other push with a "msg" is a poll or message. Also holds the
 * state of the call in progress that the calling screens share.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String FCM_RECEIVER = "com.afixi.pushnotifications.FCM_RECEIVER";

    public static NotificationManager mNotificationManager;
    public static NotificationManager pending_notification_manager;

    // The guest or user being called.
    public static String FullName = "", Phone_No = "", Block = "", GramP = "", Ward = "", District = "",
            constituency = "", village = "", lokshava = "", booth_number = "", block_id = "", map_id = "",
            Comment = "", call_type = "", Email = "", Engag = "", fb = "", twitter = "", admin_role = "",
            winglist = "", gender = "", html_content = "", outgoing_number = "";

    // True while the app placed the current call; check_fcm_call while a pushed call task runs.
    public static boolean check_call_inititate = false;
    public static boolean check_call_type = false;
    public static boolean check_fcm_call = false;
    public static boolean outgoing_call = false;

    public static void check_call_inititate() {
        check_call_inititate = true;
    }

    public static void check_call_cancel() {
        check_call_inititate = false;
    }

    public static void Outgoing_Call() {
        outgoing_call = true;
    }

    public static void Incoming_Call() {
        outgoing_call = false;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        new DatabaseHandler(this).getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, MODE_PRIVATE, null);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        pending_notification_manager = mNotificationManager;

        String pushType = data.get("push_type");
        if ("call".equals(pushType)) {
            callTask(data);
        } else if ("pending_user".equals(pushType)) {
            pendingUser(data);
        } else if ("retweet".equals(pushType)) {
            retweet(data);
        } else if ("tweet".equals(pushType) || "retweet_details".equals(pushType) || "handler_name".equals(pushType)) {
            store(pushType, data);
        } else if ("Update_count".equals(pushType) || "delete_data".equals(pushType) || "offline_data".equals(pushType)) {
            if ("delete_data".equals(pushType)) {
                DatabaseHandler.sqLiteDatabase.delete(DatabaseHandler.TWITTER_DETAIL, "server_inc_id = ?", new String[]{data.get("id")});
            }
            Intent update = new Intent(FCM_RECEIVER + pushType).putExtra("check_val", "true".equals(data.get("check_val")));
            for (String key : new String[]{"position", "ac_all_position", "pc_position"}) {
                update.putExtra(key, toInt(data.get(key)));
            }
            sendBroadcast(update);
        } else if ("guest_call".equals(pushType)) {
            Intent call = new Intent("TESTcalling").putExtra("Number", data.get("Number")).putExtra("guestId", toInt(data.get("guestId")));
            boolean open = false;
            for (android.app.ActivityManager.AppTask task : ((android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE)).getAppTasks()) {
                android.content.ComponentName top = task.getTaskInfo().topActivity;
                open |= top != null && top.getClassName().equals(in.org.pelvefen.android.Calling.UserActive.class.getName());
            }
            if (open) sendBroadcast(call);
            else startActivity(call.setClass(this, in.org.pelvefen.android.Calling.UserActive.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (data.get("msg") != null) {
            poll(data);
        }
    }

    /** Queues the call in message_table and dials it unless a pushed call is already running. */
    private void callTask(Map<String, String> data) {
        ContentValues values = new ContentValues();
        values.put("Number", data.get("phone"));
        values.put("Message", data.get("comment"));
        values.put("Value", data.get("map_id"));
        values.put("Time", data.get("name"));
        values.put("Calltype", data.get("call_type"));
        DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.MESSAGE_TABLE, null, values);
        if (check_fcm_call) {
            return;
        }
        FullName = data.get("name");
        Phone_No = data.get("phone");
        Comment = data.get("comment");
        map_id = data.get("map_id");
        call_type = data.get("call_type");
        check_fcm_call = true;
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Phone_No));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (SecurityException e) {
            check_fcm_call = false;
            Log.e(CommonUtilities.TAG, "no call permission", e);
        }
    }

    /** Queues the new user's id in volley_error_table and notifies; the notification opens PendingUser. */
    private void pendingUser(Map<String, String> data) {
        String id = data.get("id");
        int notificationId = (int) (System.currentTimeMillis() & 0xfffffff);
        ContentValues values = new ContentValues();
        values.put("Error", id);
        values.put("Notification_id", notificationId);
        DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.VOLLEY_ERROR_TABLE, null, values);

        Intent intent = new Intent(this, PendingUser.class);
        intent.putExtra("fcm", "fcm");
        intent.putExtra("id", id);
        intent.putExtra("notification_id", notificationId);
        intent.putExtra("admin", "1".equals(loginColumn("Check_Pending_flag")) ? "yes" : "no");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent content = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        postNotification(pending_notification_manager, notificationId, "New user waiting for approval", data.get("message"), content);
        sendBroadcast(new Intent(FCM_RECEIVER + "pending_data").putExtra("id", id));
    }

    /**
     * Stores the tweet in retweet_table once for each Twitter account of twitter_detail, counts it in
     * check_retweet_count (first id seen, count, last id) for Tweet_Count, then notifies with Retweet
     * and View actions handled by NotificationReceiver.
     */
    private void retweet(Map<String, String> data) {
        Cursor columns = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " LIMIT 0", null);
        List<String> names = Arrays.asList(columns.getColumnNames());
        columns.close();
        ContentValues values = new ContentValues();
        values.put("Flag", "0");
        values.put("Favourite", "0");
        values.put("Check_Special_Flag", "0");
        values.put("Monitor_flag", "0");
        values.put("Shared_Flag", "0");
        values.put("confirm_time", new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()));
        values.put("Search_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        for (Map.Entry<String, String> entry : data.entrySet()) {
            if (names.contains(entry.getKey())) {
                values.put(entry.getKey(), entry.getValue());
            }
        }
        Cursor accounts = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT handler_name,access_token,access_token_secret,server_inc_id FROM "
                + DatabaseHandler.TWITTER_DETAIL, null);
        if (accounts.getCount() == 0) {
            DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.RETWEET_TABLE, null, values);
        }
        while (accounts.moveToNext()) {
            values.put("retweet_handler_name", accounts.getString(0));
            values.put("retweet_oauth_token", accounts.getString(1));
            values.put("retweet_oauth_token_secret", accounts.getString(2));
            values.put("email_id", accounts.getString(3));
            DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.RETWEET_TABLE, null, values);
        }
        accounts.close();

        String content = data.get("retweet_content");
        int notificationId = (int) (System.currentTimeMillis() & 0xfffffff);
        Intent retweet = new Intent(this, NotificationReceiver.class);
        retweet.putExtra("keyintentretweet", 100);
        retweet.putExtra("retweet_text", content);
        retweet.putExtra("id", notificationId);
        Intent view = new Intent(this, NotificationReceiver.class);
        view.putExtra("keyintentview", 101);
        view.putExtra("retweet_text", content);
        view.putExtra("id", notificationId);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        postNotification(mNotificationManager, notificationId, "Retweet", content, null,
                new NotificationCompat.Action(R.drawable.noti_icon, "Retweet", PendingIntent.getBroadcast(this, notificationId * 2, retweet, flags)),
                new NotificationCompat.Action(R.drawable.noti_icon, "View", PendingIntent.getBroadcast(this, notificationId * 2 + 1, view, flags)));
        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.CHECK_RETWEET_COUNT + " SET count = count + 1, Last_id = ?", new Object[]{data.get("retweet_id")});
        DatabaseHandler.sqLiteDatabase.execSQL(" INSERT INTO " + DatabaseHandler.CHECK_RETWEET_COUNT + " SELECT ?, 1, ? WHERE NOT EXISTS (SELECT * FROM "
                + DatabaseHandler.CHECK_RETWEET_COUNT + ")", new Object[]{data.get("retweet_id"), data.get("retweet_id")});
        sendBroadcast(new Intent(FCM_RECEIVER + "Update_data"));
    }

    /**
     * Stores a pushed row by its column names: a tweet to post (in twitter_post once for each
     * authorized account, as TwitterPage lists them), a retweet's detail, or an internal handle.
     */
    private void store(String pushType, Map<String, String> data) {
        String table = "tweet".equals(pushType) ? DatabaseHandler.TWITTER_POST
                : "handler_name".equals(pushType) ? DatabaseHandler.HANDLER_NAME : DatabaseHandler.RETWEET_DETAILS_TABLE;
        Cursor columns = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + table + " LIMIT 0", null);
        List<String> names = Arrays.asList(columns.getColumnNames());
        columns.close();
        ContentValues values = new ContentValues();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            if (names.contains(entry.getKey())) {
                values.put(entry.getKey(), entry.getValue());
            }
        }
        if (!table.equals(DatabaseHandler.TWITTER_POST)) {
            DatabaseHandler.sqLiteDatabase.insert(table, null, values);
            return;
        }
        Cursor accounts = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT access_token,access_token_secret,handler_name,server_inc_id FROM "
                + DatabaseHandler.TWITTER_DETAIL + " WHERE access_token != ?", new String[]{"null"});
        while (accounts.moveToNext()) {
            values.put("access_token", accounts.getString(0));
            values.put("access_token_secret", accounts.getString(1));
            values.put("handler_name", accounts.getString(2));
            values.put("email_id", accounts.getString(3));
            DatabaseHandler.sqLiteDatabase.insert(table, null, values);
        }
        accounts.close();
    }

    /**
     * A poll or message. Passed to the open PopupActivity; else shown as an overlay when the user
     * chose screen notifications (Notif_Screen "1"): a Twitter action (type 1 to 5, or a link in
     * "url") in Twitter_service's card, another social action (type 6 sharing "id" on Facebook) in
     * Facebook_service, ShowPopup for the top priority (Prority_Notif 5), PopUpService otherwise;
     * else a Twitter action in the Twitter_Activity form and the rest in PopupActivity. Type
     * "logout_msg" goes to Twitter_service when overlays are allowed.
     */
    private void poll(Map<String, String> data) {
        Intent extras = new Intent();
        extras.putExtra("msg", data.get("msg"));
        extras.putStringArrayListExtra("polltype_text", list(data.get("polltype_text")));
        extras.putStringArrayListExtra("polltype_id", list(data.get("polltype_id")));
        for (String key : new String[]{"spcl_flag", "id", "rp", "title", "type", "Tweet_message", "url"}) {
            extras.putExtra(key, data.get(key));
        }
        String type = data.get("type");
        boolean twitter = type != null && (type.matches("[1-5]") || data.get("url") != null);
        boolean overlay = Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this);
        trackPopups();
        if ("logout_msg".equals(type) && overlay) {
            startService(new Intent(extras).setClass(this, Twitter_service.class));
        } else if (openPopups > 0) {
            sendBroadcast(new Intent(extras).setAction(FCM_RECEIVER + "Update_view"));
        } else if ("1".equals(loginColumn("Notif_Screen")) && overlay) {
            if (twitter) {
                startService(new Intent(extras).setClass(this, Twitter_service.class));
            } else if (type != null && !type.equals("")) {
                startService(new Intent(extras).setClass(this, Facebook_service.class));
            } else if ("5".equals(loginColumn("Prority_Notif"))) {
                startActivity(new Intent(extras).setClass(this, ShowPopup.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                startService(new Intent(extras).setClass(this, PopUpService.class));
            }
        } else if (twitter) {
            startActivity(new Intent(extras).setClass(this, Twitter_Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            startActivity(new Intent(extras).setClass(this, PopupActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private static Application tracked;
    private static int openPopups;

    /** Counts the PopupActivity screens open (created, not yet destroyed) in this application. */
    private void trackPopups() {
        if (tracked == getApplication()) {
            return;
        }
        tracked = getApplication();
        openPopups = 0;
        tracked.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                if (a instanceof PopupActivity) openPopups++;
            }

            public void onActivityDestroyed(Activity a) {
                if (a instanceof PopupActivity) openPopups--;
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
    }

    /**
     * Posts a notification unless the user turned notifications off (Notification "0"), with the
     * importance the user chose (Prority_Notif 3, 4 or 5; default 3) and the tone set for it
     * (set_tone Tone1..Tone3); a channel per importance and tone, as a channel keeps its sound.
     */
    private void postNotification(NotificationManager manager, int id, String title, String text, PendingIntent content, NotificationCompat.Action... actions) {
        if ("0".equals(loginColumn("Notification"))) {
            return;
        }
        int importance = toInt(loginColumn("Prority_Notif"));
        if (importance < 3 || importance > 5) {
            importance = 3;
        }
        Cursor tones = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Tone" + (importance - 2) + " FROM " + DatabaseHandler.SET_TONE, null);
        Uri tone = tones.moveToFirst() && tones.getString(0) != null && !tones.getString(0).equals("") ? Uri.parse(tones.getString(0)) : null;
        tones.close();
        String channel = "pelvefen_" + importance + (tone == null ? "" : "_" + tone);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(channel, "Notifications", importance);
            if (tone != null) {
                notificationChannel.setSound(tone, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }
            manager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel)
                .setSmallIcon(R.drawable.noti_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setPriority(importance - 3)
                .setSound(tone)
                .setContentIntent(content);
        for (NotificationCompat.Action action : actions) {
            builder.addAction(action);
        }
        manager.notify(id, builder.build());
    }

    /** A column of the first user_login_data row, "" without one. */
    private static String loginColumn(String column) {
        String value = "";
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT " + column + " FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (cursor.moveToFirst() && cursor.getString(0) != null) {
            value = cursor.getString(0);
        }
        cursor.close();
        return value;
    }

    /** The items of a JSON array of strings, e.g. ["Yes","No"]. */
    private static ArrayList<String> list(String json) {
        ArrayList<String> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                items.add(array.getString(i));
            }
        } catch (Exception e) {
            Log.e(CommonUtilities.TAG, "not a list: " + json);
        }
        return items;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
