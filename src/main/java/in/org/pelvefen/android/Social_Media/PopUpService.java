/*
 * Shows floating overlay windows for server-sent poll messages and for scheduled tweets and
 * pending retweets, and reports what the user chose. A start intent carrying a "msg" extra builds
 * the poll card in onStartCommand, whose buttons and close icon call submittingData to post the
 * answer with Volley. The tweet path runs through showPopup, reached from getData, or
 * showretweetDialogpopup. Their click handlers load tokens, ids and text into instance fields and
 * then start PostTweet, Retweet or postRetweet, which read those fields on a background thread,
 * post through twitter4j, edit the local tables and call sendingStatus. Static fields record which
 * overlay is on screen so the next show call can remove it first, and the queries run on the
 * static DatabaseHandler handle opened at the start of onStartCommand.
 */
package in.org.pelvefen.android.Social_Media;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.NotificationCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.org.pelvefen.android.Calling.TelephonyReceiver;
import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Common.MyBroadcastReceiver;
import in.org.pelvefen.android.Common.NotificationReceiver;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class PopUpService extends Service {
    /**
     * Settings file "prefs"; onStartCommand reads HANDLER_NAME from it into name on each start.
     */
    SharedPreferences pref;
    int mod;
    Calendar cal;
    /**
     * data_intent is the message text behind the overlays: the trimmed "msg" extra for poll cards,
     * or TWITTER_POST column 3 when getData loads a due tweet. It is rendered, prefilled into the
     * composer, sent as "message" by submittingData and copied to POPUP_DATA.
     */
    String data_intent, message_type;
    LinearLayout main_linear;
    Button yes, no;
    private AudioManager am;
    String tweetText;
    /**
     * Status returned by the last successful updateStatus in PostTweet or postRetweet;
     * sendingStatus(true, ...) sends its toString() as twitter_details, so it has to be set before
     * such a call.
     */
    twitter4j.Status response;
    int volume;
    ImageView post_tweet;
    /**
     * Read only by showNotification: an empty value picks the "Twitter Post" notification with a
     * Tweet action, anything else the "Retweet" one.
     */
    String tweet_id = "";
    TextView tweeter_text, pollMessage;
    String exp_time = "";
    String start_time = "";
    /**
     * Extra keys that tell NotificationReceiver which notification action fired; each is paired
     * with the matching REQUEST_CODE value below.
     */
    public static final String KEY_INTENT_MORE = "keyintentmore";
    public static final String KEY_INTENT_HELP = "keyintenthelp";
    public static final String NOTIFICATION_REPLY = "NotificationReply";

    /**
     * Also used as the PendingIntent request codes, so the Tweet and Retweet actions stay two
     * separate PendingIntents instead of one replacing the other's extras.
     */
    public static final int REQUEST_CODE_MORE = 100;
    public static final int REQUEST_CODE_HELP = 101;
    /**
     * Both notification kinds share this id, so posting one replaces whichever of them is showing.
     */
    public static final int NOTIFICATION_ID = 200;
    public static final String CHANNEL_NAME = "eOdisha Noti";
    public static final String CHANNEL_DESC = "This is a channel for Simplified Coding Notifications";
    public static final String CHANNNEL_ID = "eOdisha Noti";
    /**
     * Fixed request code for the PendingIntent in setAlarm; a second setAlarm builds an equal
     * PendingIntent, so AlarmManager replaces the earlier alarm rather than adding a second one.
     */
    static int RQS_1 = 1;
    private static PopUpService mpopUpService;
    long dt = 0;
    String Twitter_text = "";
    WindowManager mWindowManager;
    View mChatHeadView;
    TextView signout;
    /**
     * OAuth access token pair of the account that acts. Click handlers, getData and the cursor
     * readers write these just before starting a task, and the task reads them when it runs, so
     * the last values written win. They also filter the DELETE statements that clear handled rows.
     */
    String ACCESS_TOKEN = "", ACCESS_TOKEN_SECRET = "";
    public static MediaPlayer mediaplayer;
    ImageView cancel;
    int retweet_all_value = 0;
    TextView retweet_msg;
    /**
     * Status id shared by the tasks. It is parsed from a row or tag as the retweet target,
     * overwritten with the new status id after updateStatus, sent as tweet_id by sendingStatus and
     * put into the Retweet notification. The composer's cancel button sets it to 0.
     */
    long id;
    int Id;
    /**
     * Link taken from RETWEET_TABLE column 0; postRetweet appends it after the typed text.
     */
    String url = "";
    boolean checkTweet = true;
    String handler_name = "";
    String retweetmsg = "";
    /**
     * An auto_retweet value of "A" makes autoTweet_reTweet start a Retweet with retweetmsg as
     * text; the manual retweet button in the list sets "M".
     */
    String auto_retweet = "";
    String email_id = "";
    String poll_type = "";
    String contentId = "";
    String poll_type_text = "";
    /**
     * Parallel lists from the "polltype_text" and "polltype_id" extras: entry f of each becomes
     * one button's label and tag. An intent with "msg" must carry both, and the id list must be at
     * least as long as the text list, because the loops call size() and get(f) on them.
     */
    ArrayList polltypetext = new ArrayList();
    ArrayList polltypetextid = new ArrayList();
    int change_value = 0;
    /**
     * An auto_tweet value of "A" makes PostTweet post data_intent as it is instead of the
     * composer's edited text.
     */
    String auto_tweet = "";
    ProgressDialog progress;
    String name = "";
    /**
     * windowManager and mview hold the composer window while IS_POPUP_VISIBLE is true, so a later
     * showPopup can remove it; being static, they are shared by every instance of the service.
     */
    public static WindowManager windowManager;
    public static View mview;
    View mView;

    /**
     * Set by showPopup and cleared by the composer's post and cancel buttons; while it is true,
     * showPopup first removes the old composer through windowManager and mview.
     */
    public static boolean IS_POPUP_VISIBLE = false;
    String ouath_token = "", ouath_secret_token = "";
    TextView ownername, twitter_handle_name;
    String twitter_user_id = "";
    Dialog tDialog;
    EditText tweet_text;
    String type = "";
    String confirm_total_time = "";
    Button tweet, tweet_post;
    WindowManager mWindowManager1;
    View mViewretweet;
    public static View mviewretweet;
    /**
     * True while the retweet list or the full-screen poll overlay, held in windowManager1 and
     * mviewretweet, is on screen, so that the next show call removes that window first. Poll card
     * buttons clear it as well.
     */
    public static boolean IS_RETWEET_POPUP_VISIBLE = false;
    Button retweet, cancel_retweet, cancel_retwt;
    Button accept, decline, post_retweet;
    CountDownTimer countDownTimer;
    PopupWindow popupWindow;
    TextView handlerName;
    EditText retweet_text;
    /**
     * Row counter for showretweetDialogpopup, reset to -1 before each rebuild. With several rows
     * it is raised once per row, and only the row where it reaches 0 shows the retweet-all and
     * cancel-all buttons. Example: three pending rows give 0, 1, 2, so the first row alone has
     * them.
     */
    int count_value = -1;
    public static WindowManager windowManager1;
    /**
     * Beep switch for the current row: "1" enables the sound. It is loaded from TWITTER_POST
     * column 10 in getData or RETWEET_TABLE column 13 in showretweetDialogpopup.
     */
    String sound = "";
    /**
     * Queue of handler names for chained retweets: Retweet.onPostExecute calls autoretweet while
     * it is non-empty, and autoretweet removes the head before starting the next Retweet.
     */
    List handler_list = new ArrayList();
    /**
     * Bearer token loaded from USER_LOGIN_DATA column 12 by submittingData; sendingStatus sends
     * the same field, so it carries whatever submittingData last loaded.
     */
    String token_id = "";
    /**
     * Copy of the message behind the overlay currently shown; the show methods set it and the
     * dismissing handlers reset it to "".
     */
    public static String POPUP_DATA = "";

    /**
     * Extras from the start intent. spcl_flag and ID are forwarded unchanged with each answer that
     * submittingData sends, and title fills the card's header.
     */
    String spcl_flag = "";
    String ID = "";
    String title = "";



    /**
     * Builds the poll card for a start intent that carries "msg": it replaces any card already
     * shown, renders the message as HTML with clickable links, adds one green button per answer in
     * a grid, and adds the card as an overlay near the top of the screen. Buttons and the close
     * icon remove the card and send the choice, while share leaves it up. The base class's return
     * value decides restarts, and a restart with a null intent only reopens the database.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int ss) {
        // Each start opens the database before anything else, since submittingData and the other
        // methods query through the static DatabaseHandler.sqLiteDatabase.
        DatabaseHandler databaseHandler = new DatabaseHandler(PopUpService.this);
        databaseHandler.getWritableDatabase();
        databaseHandler.close();
        DatabaseHandler.open(this);
        pref = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        name = pref.getString("HANDLER_NAME", "");

        if (intent != null) {
            // Without a "msg" extra this start shows nothing.
            if (intent.getStringExtra("msg") != null) {
                data_intent = intent.getStringExtra("msg").trim();
                polltypetext = intent.getStringArrayListExtra("polltype_text");
                polltypetextid = intent.getStringArrayListExtra("polltype_id");
                spcl_flag = intent.getStringExtra("spcl_flag");
                ID = intent.getStringExtra("id");
                title = intent.getStringExtra("title");

                int currentapiVersion = Build.VERSION.SDK_INT;
                String androidVersion = Build.VERSION.RELEASE;

                // One poll card is kept at a time: a second "msg" start removes the first before
                // inflating a new one. Button handlers set mChatHeadView to null after removing
                // it, so this check skips a card that a button already took down.
                if (mChatHeadView != null && mWindowManager != null) {
                    mWindowManager.removeView(mChatHeadView);
                    mChatHeadView = null;
                }
                //Type Of Device
                String brand = Build.BRAND;
                LayoutInflater inflater = LayoutInflater.from(this);
                // Inflated with no parent; the WindowManager.LayoutParams passed to addView below
                // size and place it.
                mChatHeadView = inflater.inflate(R.layout.poll_type, null);
                pollMessage = mChatHeadView.findViewById(R.id.textView);
                ImageView imageview = (ImageView) mChatHeadView.findViewById(R.id.imageview);
                ImageView share = (ImageView) mChatHeadView.findViewById(R.id.share);
                GridLayout gridLayout = mChatHeadView.findViewById(R.id.grid_layout);

                TextView textView = mChatHeadView.findViewById(R.id.textView289);
                // The title sits in its own header view, aligned to the start edge, apart from the
                // HTML body.
                textView.setText(intent.getStringExtra("title"));
                textView.setGravity(Gravity.START);

                LinearLayout linear = mChatHeadView.findViewById(R.id.linera);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) linear.getLayoutParams();
                // Margins are in pixels: with answers, the body gets 20 px below it to clear the
                // button grid; a message with no answers gets none.
                if (polltypetext.size() == 0) {
                    layoutParams.setMargins(8, 0, 8, 0);
                    linear.setLayoutParams(layoutParams);
                } else {
                    layoutParams.setMargins(8, 0, 8, 20);
                    linear.setLayoutParams(layoutParams);
                }

                // Html.fromHtml with a mode flag exists from API 24; older releases use the
                // one-argument form. LinkMovementMethod makes links in the message clickable, and
                // the card still takes touches because the window flags below leave it touchable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    pollMessage.setText(Html.fromHtml(data_intent, Html.FROM_HTML_MODE_LEGACY));
                    pollMessage.setMovementMethod(LinkMovementMethod.getInstance());

                } else {
                    pollMessage.setText(Html.fromHtml(data_intent));
                    pollMessage.setMovementMethod(LinkMovementMethod.getInstance());
                }

                // One answer gets one column; any other count gets two. rows is 2 / columns, which
                // is 2 for one column and 1 for two, and the grid's row count is rows + 1.
                // Example: three answers give 2 columns and a row count of 2, so the buttons flow
                // two then one. The values depend only on xp, so setting them again on each pass
                // changes nothing.
                int xp = polltypetext.size();
                for (int f = 0; f < xp; f++) {
                    int columns = 0;
                    if (xp == 2) {
                        columns = 2;
                    } else if (xp == 4) {
                        columns = 2;
                    } else if (xp == 3) {
                        columns = 2;
                    } else if (xp == 1) {
                        columns = 1;
                    } else {
                        columns = 2;
                    }
                    int rows = 2 / columns;

                    gridLayout.setColumnCount(columns);
                    gridLayout.setRowCount(rows + 1);
                    // Each button sits in its own LinearLayout, so the 5 px padding spaces
                    // neighbouring buttons apart inside the grid.
                    final LinearLayout linearLayout = new LinearLayout(this);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setPadding(5, 5, 5, 5);

                    final Button button = new Button(this);
                    button.setText(polltypetext.get(f).toString());
                    button.setAllCaps(false);
                    if (xp == 3) {
                        button.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                    } else if (xp == 1) {
                        button.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                    } else if (xp == 2) {
                        button.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                    } else {
                        button.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                    button.setBackgroundColor(getResources().getColor(R.color.light_green));
                    button.setTextColor(Color.WHITE);
                    // An UNDEFINED start with size 1 lets the grid put each cell in the next free
                    // slot, one row and one column wide.
                    GridLayout.Spec rowSpan = GridLayout.spec(
                            GridLayout.UNDEFINED, 1);
                    GridLayout.Spec colspan = GridLayout.spec(
                            GridLayout.UNDEFINED, 1);

                    linearLayout.addView(button);

                    GridLayout.LayoutParams lpsupdate = new GridLayout.LayoutParams(rowSpan, colspan);
                    gridLayout.addView(linearLayout, lpsupdate);
                    // The tag packs id and label as "<id>@@@<label>" for the click handler to
                    // split back. Example: id "7" and label "Yes" give "7@@@Yes", so has[0] is "7"
                    // and has[1] is "Yes"; the -1 limit keeps an empty label as has[1] instead of
                    // dropping it.
                    button.setTag(polltypetextid.get(f) + "@@@" + polltypetext.get(f));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The card is taken down before the request goes out, so it disappears
                            // at once whatever the server answers.
                            IS_RETWEET_POPUP_VISIBLE = false;
                            if (mChatHeadView != null && mWindowManager != null) {
                                mWindowManager.removeView(mChatHeadView);
                                mChatHeadView = null;
                            }
                            String has[] = v.getTag().toString().trim().split("@@@", -1);
                            submittingData(has[0], has[1], spcl_flag, ID);
                        }
                    });
                }
                // Below API 26 the card uses TYPE_PHONE; from API 26 it uses
                // TYPE_APPLICATION_OVERLAY, the overlay type apps may use there. Either way the
                // app needs the draw-over-other-apps permission, or addView fails. NOT_FOCUSABLE
                // keeps key events and the keyboard with the app behind, NOT_TOUCH_MODAL lets
                // touches outside the card reach it, and LAYOUT_NO_LIMITS lets the card extend
                // past the screen edges.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                    final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_PHONE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                            PixelFormat.TRANSLUCENT);
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    params.x = 0;
                    // Top-centre gravity with x 0 and y 100 places the card 100 px below the top
                    // edge, horizontally centred.
                    params.y = 100;
                    mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    mWindowManager.addView(mChatHeadView, params);

                } else {

                    final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                            PixelFormat.TRANSLUCENT);
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    params.x = 0;
                    params.y = 100;
                    mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    mWindowManager.addView(mChatHeadView, params);
                }
                // The close icon also reports, as value "0" with action "crossed", so dismissals
                // reach the server like any other answer.
                imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mChatHeadView != null && mWindowManager != null) {
                            mWindowManager.removeView(mChatHeadView);
                            mChatHeadView = null;
                        }
                        submittingData("0", "crossed", spcl_flag, ID);
                    }
                });
                // Share hands the message to other apps as plain text, because fromHtml strips the
                // markup. A Service has no task of its own, so FLAG_ACTIVITY_NEW_TASK is required
                // to start the receiving activity from here. The card stays up.
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = "";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            text = "" + Html.fromHtml(data_intent, Html.FROM_HTML_MODE_LEGACY);
                        } else {
                            text = "" + Html.fromHtml(data_intent);
                        }
                        Intent intentone = new Intent();
                        intentone.setAction(Intent.ACTION_SEND);
                        intentone.putExtra(Intent.EXTRA_TEXT, text);
                        intentone.setType("text/plain");
                        intentone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentone);
                    }
                });
            }
        }
        return super.onStartCommand(intent, flags, ss);
    }

    /**
     * Full-screen form of the poll card. It beeps, removes any retweet-list or earlier full-screen
     * overlay, wakes the screen and shows data_intent as HTML with one button per answer over the
     * lock screen. Unlike onStartCommand, it gives three answers three columns. The window is
     * recorded in windowManager1 and mviewretweet so that retweethideDialog or the next show call
     * can take it down; a button click removes it and sends the choice through submittingData.
     */
    public void showButtonStyles() {

        // soundGenerate blocks this thread for about a second, so the overlay appears after the
        // beep.
        soundGenerate();
        if (IS_RETWEET_POPUP_VISIBLE == true) {
            windowManager1.removeView(mviewretweet);
            mviewretweet = null;
        }

        final PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; after the immediate
        // release, the window flags below keep it on while the overlay is shown.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "YourServie");
        wakeLock.acquire();
        wakeLock.release();

        mWindowManager1 = (WindowManager) getSystemService(WINDOW_SERVICE);
        mViewretweet = View.inflate(getApplicationContext(), R.layout.poll_type, null);
        pollMessage = mViewretweet.findViewById(R.id.textView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pollMessage.setText(Html.fromHtml(data_intent, Html.FROM_HTML_MODE_LEGACY));
            pollMessage.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            pollMessage.setText(Html.fromHtml(data_intent));
            pollMessage.setMovementMethod(LinkMovementMethod.getInstance());
        }
        GridLayout gridLayout = mViewretweet.findViewById(R.id.grid_layout);
        int xp = polltypetext.size();
        for (int f = 0; f < xp; f++) {
            int columns = 0;
            if (xp == 2) {
                columns = 2;
            } else if (xp == 4) {
                columns = 2;
            } else if (xp == 3) {
                columns = 3;
            } else if (xp == 1) {
                columns = 1;
            } else {
                columns = 2;
            }
            // Three answers here give 3 columns, rows = 2 / 3 = 0 by integer division and a row
            // count of 1, so the three buttons share one row.
            int rows = 2 / columns;
            gridLayout.setColumnCount(columns);
            gridLayout.setRowCount(rows + 1);
            final LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding(5, 5, 5, 5);

            final Button button = new Button(this);
            button.setText(polltypetext.get(f).toString());
            if (xp == 1) {
                button.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            } else if (xp == 3) {
                button.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            } else if (xp == 2) {
                button.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            } else {
                button.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            button.setBackgroundColor(getResources().getColor(R.color.light_green));
            button.setTextColor(Color.WHITE);

            GridLayout.Spec rowSpan = GridLayout.spec(
                    GridLayout.UNDEFINED, 1);
            GridLayout.Spec colspan = GridLayout.spec(
                    GridLayout.UNDEFINED, 1);

            linearLayout.addView(button);

            GridLayout.LayoutParams lpsupdate = new GridLayout.LayoutParams(rowSpan, colspan);
            gridLayout.addView(linearLayout, lpsupdate);
            button.setTag(polltypetextid.get(f) + "@@@" + polltypetext.get(f));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IS_RETWEET_POPUP_VISIBLE = false;
                    // The flag is cleared first so the next show call doesn't try to remove this
                    // window again; retweethideDialog then removes it through the instance fields,
                    // which still hold it.
                    retweethideDialog();
                    String has[] = v.getTag().toString().trim().split("@@@", -1);
                    submittingData(has[0], has[1], spcl_flag, ID);
                }
            });
        }
        // A full-screen window at 0,0 of type TYPE_TOAST on every API level. The flags show it
        // over the lock screen, dismiss a non-secure keyguard, turn the screen on and keep it on
        // while the window is shown.
        final WindowManager.LayoutParams mParamsupdate = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                0,
                0,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.RGBA_8888);
        mViewretweet.setVisibility(View.VISIBLE);
        mWindowManager1.addView(mViewretweet, mParamsupdate);
        mWindowManager1.updateViewLayout(mViewretweet, mParamsupdate);
        // Recorded in the statics so a later showButtonStyles or showretweetDialogpopup can remove
        // it, with the message copied to POPUP_DATA.
        IS_RETWEET_POPUP_VISIBLE = true;
        windowManager1 = mWindowManager1;
        mviewretweet = mViewretweet;
        POPUP_DATA = data_intent;

    }

    /**
     * Variant that shows the message as plain scrollable text, with no HTML rendering. From API
     * 26 it uses TYPE_APPLICATION_OVERLAY; older versions use TYPE_SYSTEM_ERROR. No
     * field tracks the window, so only a button click removes it.
     */
    public void showWindowManager() {
        final WindowManager.LayoutParams LayoutParams;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            LayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.poll_type, null);
        pollMessage = popupView.findViewById(R.id.textView);
        GridLayout gridLayout = popupView.findViewById(R.id.grid_layout);
        // Plain setText with a scrolling movement method: HTML tags in the message appear as
        // literal text, and long messages scroll inside the text view.
        pollMessage.setMovementMethod(new ScrollingMovementMethod());
        pollMessage.setText(data_intent);
        int xp = polltypetext.size();
        for (int f = 0; f < xp; f++) {
            int columns = 0;
            if (xp == 2) {
                columns = 2;
            } else if (xp == 4) {
                columns = 2;
            } else if (xp == 3) {
                columns = 3;
            } else if (xp == 1) {
                columns = 1;
            } else {
                columns = 2;
            }
            int rows = 2 / columns;
            gridLayout.setColumnCount(columns);
            gridLayout.setRowCount(rows + 1);
            final LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding(5, 5, 5, 5);

            final Button button = new Button(this);
            button.setText(polltypetext.get(f).toString());
            if (xp == 1) {
                button.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            } else if (xp == 3) {
                button.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            } else if (xp == 2) {
                button.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            } else {
                button.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            button.setBackgroundColor(getResources().getColor(R.color.light_green));
            button.setTextColor(Color.WHITE);
            GridLayout.Spec rowSpan = GridLayout.spec(
                    GridLayout.UNDEFINED, 1);
            GridLayout.Spec colspan = GridLayout.spec(
                    GridLayout.UNDEFINED, 1);
            linearLayout.addView(button);
            GridLayout.LayoutParams lpsupdate = new GridLayout.LayoutParams(rowSpan, colspan);
            gridLayout.addView(linearLayout, lpsupdate);

            button.setTag(polltypetextid.get(f) + "@@@" + polltypetext.get(f));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IS_RETWEET_POPUP_VISIBLE = false;
                    // The click closes over the local windowManager and popupView, so each window
                    // removes itself even when a newer one has been shown since.
                    windowManager.removeView(popupView);

                    String has[] = v.getTag().toString().trim().split("@@@", -1);
                    submittingData(has[0], has[1], spcl_flag, ID);

                }
            });
        }
        // No gravity is set, so the window manager's default placement applies.
        windowManager.addView(popupView, LayoutParams);
    }

    /**
     * Centred plain-text card that uses TYPE_PHONE below API 26 and TYPE_APPLICATION_OVERLAY from
     * API 26. As in showWindowManager, only a button
     * click removes it.
     */
    private void showCustomPopupMenu() {
        // The beep blocks for about a second before the card is built.
        soundGenerate();
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.poll_type, null);
        pollMessage = popupView.findViewById(R.id.textView);
        GridLayout gridLayout = popupView.findViewById(R.id.grid_layout);
        pollMessage.setMovementMethod(new ScrollingMovementMethod());
        pollMessage.setText(data_intent);
        int xp = polltypetext.size();
        for (int f = 0; f < xp; f++) {
            int columns = 0;
            if (xp == 2) {
                columns = 2;
            } else if (xp == 4) {
                columns = 2;
            } else if (xp == 3) {
                columns = 3;
            } else if (xp == 1) {
                columns = 1;
            } else {
                columns = 2;
            }
            int rows = 2 / columns;
            gridLayout.setColumnCount(columns);
            gridLayout.setRowCount(rows + 1);
            final LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding(5, 5, 5, 5);

            final Button button = new Button(this);
            button.setText(polltypetext.get(f).toString());
            if (xp == 1) {
                button.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            } else if (xp == 3) {
                button.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            } else if (xp == 2) {
                button.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            } else {
                button.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            button.setBackgroundColor(getResources().getColor(R.color.light_green));
            button.setTextColor(Color.WHITE);
            GridLayout.Spec rowSpan = GridLayout.spec(
                    GridLayout.UNDEFINED, 1);
            GridLayout.Spec colspan = GridLayout.spec(
                    GridLayout.UNDEFINED, 1);
            linearLayout.addView(button);
            GridLayout.LayoutParams lpsupdate = new GridLayout.LayoutParams(rowSpan, colspan);
            gridLayout.addView(linearLayout, lpsupdate);

            button.setTag(polltypetextid.get(f) + "@@@" + polltypetext.get(f));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IS_RETWEET_POPUP_VISIBLE = false;
                    windowManager.removeView(popupView);

                    String has[] = v.getTag().toString().trim().split("@@@", -1);
                    submittingData(has[0], has[1], spcl_flag, ID);

                }
            });
        }
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Gravity.CENTER with x and y at 0 puts the card in the middle of the screen.
        params.gravity = Gravity.CENTER;
        params.x = 0;
        params.y = 0;
        windowManager.addView(popupView, params);
    }

    /**
     * Tweet composer overlay. It removes the previous composer, fills tweet_dialog with
     * handler_name and an editable copy of data_intent, and shows it full screen over the lock
     * screen, beeping when the row asks for it. Callers must first load ACCESS_TOKEN,
     * ACCESS_TOKEN_SECRET, handler_name, data_intent, contentId and sound, as getData does. The
     * statics record the window, and the post, cancel and retweet buttons act on the fields as
     * they stand when clicked.
     */
    public void showPopup() {
        if (IS_POPUP_VISIBLE == true) {
            windowManager.removeView(mview);
            mview = null;
        }

        final PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "YourServie");

        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mView = View.inflate(getApplicationContext(), R.layout.tweet_dialog, null);
        tweet_text = (EditText) mView.findViewById(R.id.tweet_text);
        post_tweet = (ImageView) mView.findViewById(R.id.post_tweet);
        cancel = (ImageView) mView.findViewById(R.id.cancel_button);
        retweet = (Button) mView.findViewById(R.id.retweet);
        handlerName = (TextView) mView.findViewById(R.id.handler_name);
        // The text is prefilled but editable; PostTweet reads the edited text unless auto_tweet is
        // "A".
        handlerName.setText(handler_name);
        tweet_text.setText(data_intent);

        // Full screen at 0,0: TYPE_APPLICATION_OVERLAY from API 26, TYPE_TOAST before; the flags
        // wake the screen and show the composer over the lock screen.
        final WindowManager.LayoutParams mParamsupdate = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                0,
                0,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.RGBA_8888);
        mView.setVisibility(View.VISIBLE);
        mWindowManager.addView(mView, mParamsupdate);
        mWindowManager.updateViewLayout(mView, mParamsupdate);
        final SharedPreferences prefs = getSharedPreferences("SoundPrefs", Context.MODE_PRIVATE);
        // Beeps only for rows whose sound column is "1" and only while
        // TelephonyReceiver.call_value reports no call.
        if (sound.equals("1") && TelephonyReceiver.call_value == false) {
            soundGenerate();
        }

        // Recorded so the next showPopup can remove this window; POPUP_DATA mirrors the shown
        // text.
        IS_POPUP_VISIBLE = true;
        windowManager = mWindowManager;
        mview = mView;
        POPUP_DATA = data_intent;

        // Post clears the statics, then starts PostTweet. AsyncTask.execute runs onPreExecute on
        // this thread before returning, so tweetText is taken from the edit box while the window
        // is still attached; hideDialog then removes the composer through the instance fields.
        post_tweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IS_POPUP_VISIBLE = false;
                windowManager = null;
                mview = null;
                POPUP_DATA = "";
                type = "tweet";
                new PostTweet().execute();
                hideDialog();
            }
        });
        // Cancel reports a skipped tweet: id is set to 0 and sendingStatus(false, "") sends
        // tweet_id 0 with an empty type. With data false, sendingStatus's reply deletes nothing,
        // so the TWITTER_POST row stays.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IS_POPUP_VISIBLE = false;
                windowManager = null;
                mview = null;
                POPUP_DATA = "";
                id = 0;
                try {
                    sendingStatus(false, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideDialog();

            }
        });
        // Retweet starts a Retweet of the status in id with the tokens loaded for this composer;
        // the composer stays on screen.
        retweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkTweet = false;
                new Retweet().execute();
            }

        });
    }

    /**
     * Lists every RETWEET_TABLE row with Flag '0' in one full-screen overlay, one test2 block per
     * row with its own retweet, quote, remove and cancel controls. An earlier list or full-screen
     * poll is removed first. With no pending rows nothing is added. Handlers rebuild the list by
     * calling this again with sound_check false, so only the first showing can beep.
     */
    public void showretweetDialogpopup(boolean sound_check) {
        if (IS_RETWEET_POPUP_VISIBLE == true) {
            // The null check covers the case where the old window was removed here but no new one
            // was added because no rows were pending: the flag stays true while mviewretweet is
            // already null.
            if (mviewretweet != null) {
                windowManager1.removeView(mviewretweet);
                mviewretweet = null;
            }
        }

        final PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "YourServie");
        mWindowManager1 = (WindowManager) getSystemService(WINDOW_SERVICE);
        mViewretweet = View.inflate(getApplicationContext(), R.layout.test, null);
        main_linear = mViewretweet.findViewById(R.id.main_linear);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String currentDateandTime = simpleDateFormat.format(new Date());
        // The handlers below get their values from view tags rather than the cursor, because the
        // cursor is closed at the end of this method, long before any click.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE " + "Flag = '0'", null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            do {
                // Column 14 holds the handler name shown on the row and column 13 the sound
                // switch.
                String handler_names = DatabaseHandler.cursor.getString(14);
                sound = DatabaseHandler.cursor.getString(13);
                // Each flagged row beeps on its own. Example: three rows with sound "1" give three
                // one-second beeps before the overlay appears.
                if (sound.equals("1") && sound_check == true && TelephonyReceiver.call_value == false) {
                    soundGenerate();
                }
                View inflate = View.inflate(getApplicationContext(), R.layout.test2, null);
                EditText editText = inflate.findViewById(R.id.editText8);
                ImageView retweet = inflate.findViewById(R.id.button9);
                ImageView b102 = inflate.findViewById(R.id.button7);
                ImageView b9 = inflate.findViewById(R.id.button8);
                Button retweet_All = inflate.findViewById(R.id.button15);
                Button cancel_All = inflate.findViewById(R.id.button14);
                ImageView cancel = inflate.findViewById(R.id.button17);
                TextView textView5 = inflate.findViewById(R.id.textView5);
                TextView textView15 = inflate.findViewById(R.id.textView15);
                ownername = inflate.findViewById(R.id.owner_name);
                ownername.setText(handler_names);
                // A single row hides the bulk buttons; with several rows, the first one alone
                // shows them, through count_value.
                if (DatabaseHandler.cursor.getCount() == 1) {
                    retweet_All.setVisibility(View.GONE);
                    cancel_All.setVisibility(View.GONE);
                } else {
                    count_value = count_value + 1;
                    if (count_value == 0) {
                        retweet_All.setVisibility(View.VISIBLE);
                        cancel_All.setVisibility(View.VISIBLE);
                    } else {
                        retweet_All.setVisibility(View.GONE);
                        cancel_All.setVisibility(View.GONE);
                    }
                }
                // Tags pack row columns joined by "@@@". b102's tag starts with the link in column
                // 0 and then holds columns 2, 3, 5, 6, 7 and 8, so each index in it is one higher
                // than in the other three tags. A null column turns into the text "null".
                b102.setTag(DatabaseHandler.cursor.getString(0) + "@@@" + DatabaseHandler.cursor.getString(2) + "@@@" + DatabaseHandler.cursor.getString(3) + "@@@" + DatabaseHandler.cursor.getString(5) + "@@@" + DatabaseHandler.cursor.getString(6) + "@@@" + DatabaseHandler.cursor.getString(7) + "@@@" + DatabaseHandler.cursor.getString(8));
                retweet.setTag(DatabaseHandler.cursor.getString(2) + "@@@" + DatabaseHandler.cursor.getString(3) + "@@@" + DatabaseHandler.cursor.getString(5) + "@@@" + DatabaseHandler.cursor.getString(6) + "@@@" + DatabaseHandler.cursor.getString(7) + "@@@" + DatabaseHandler.cursor.getString(8));
                b9.setTag(DatabaseHandler.cursor.getString(2) + "@@@" + DatabaseHandler.cursor.getString(3) + "@@@" + DatabaseHandler.cursor.getString(5) + "@@@" + DatabaseHandler.cursor.getString(6) + "@@@" + DatabaseHandler.cursor.getString(7) + "@@@" + DatabaseHandler.cursor.getString(8));
                cancel.setTag(DatabaseHandler.cursor.getString(2) + "@@@" + DatabaseHandler.cursor.getString(3) + "@@@" + DatabaseHandler.cursor.getString(5) + "@@@" + DatabaseHandler.cursor.getString(6) + "@@@" + DatabaseHandler.cursor.getString(7) + "@@@" + DatabaseHandler.cursor.getString(8));

                // Column 4 fills textView5 and column 2 fills textView15.
                textView5.setText(DatabaseHandler.cursor.getString(4));
                textView15.setText(DatabaseHandler.cursor.getString(2));
                // Cancel-all deletes every row whose Flag isn't '1', which includes the rows
                // listed here, and closes the overlay without reporting to the server.
                cancel_All.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM "
                                + DatabaseHandler.RETWEET_TABLE + " WHERE Flag !='1'");
                        IS_RETWEET_POPUP_VISIBLE = false;
                        POPUP_DATA = "";
                        retweethideDialog();
                    }
                });
                // retweetAll reads the pending rows itself, so this row's tags aren't used.
                retweet_All.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retweet_all_value = 1;
                        IS_RETWEET_POPUP_VISIBLE = false;
                        windowManager1 = null;
                        mviewretweet = null;
                        POPUP_DATA = "";
                        retweetAll();
                        retweethideDialog();
                    }
                });
                // Quote post, reachable once text is typed: postRetweet posts the typed text plus
                // the link as a new status. The overlay stays up while it runs; on success
                // postRetweet removes and rebuilds the list, and on failure it stays as it was.
                b102.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IS_RETWEET_POPUP_VISIBLE = false;
                        windowManager1 = null;
                        mviewretweet = null;
                        POPUP_DATA = "";
                        // split without a limit drops trailing empty strings, so the email and
                        // content id columns must be non-empty for indices 5 and 6 to exist;
                        // Long.parseLong needs a numeric column 3.
                        String str_tag[] = v.getTag().toString().split("@@@");
                        ACCESS_TOKEN = str_tag[3];
                        ACCESS_TOKEN_SECRET = str_tag[4];
                        id = Long.parseLong(str_tag[2]);
                        url = str_tag[0];
                        tweetText = editText.getText().toString();
                        email_id = str_tag[5];
                        contentId = str_tag[6];
                        type = "retweet";
                        count_value = -1;
                        new postRetweet().execute();
                    }
                });
                // Plain retweet of column 3's status with this row's tokens; the overlay closes
                // before the task starts, and auto_retweet "M" marks the manual path.
                retweet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str_tag[] = v.getTag().toString().split("@@@");
                        ACCESS_TOKEN = str_tag[2];
                        ACCESS_TOKEN_SECRET = str_tag[3];
                        id = Long.parseLong(str_tag[1]);
                        email_id = str_tag[4];
                        contentId = str_tag[5];
                        IS_RETWEET_POPUP_VISIBLE = false;
                        windowManager1 = null;
                        mviewretweet = null;
                        POPUP_DATA = "";
                        count_value = -1;
                        auto_retweet = "M";
                        retweet_all_value = 0;
                        retweethideDialog();
                        new Retweet().execute();

                    }
                });
                // Drops this row, keyed by status id, token and content id, and rebuilds the list
                // from the remaining pending rows without a beep.
                b9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str_tag[] = v.getTag().toString().split("@@@");
                        ACCESS_TOKEN = str_tag[2];
                        ACCESS_TOKEN_SECRET = str_tag[3];
                        id = Long.parseLong(str_tag[1]);
                        email_id = str_tag[4];
                        contentId = str_tag[5];
                        count_value = -1;
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM  "
                                + DatabaseHandler.RETWEET_TABLE + " WHERE "
                                + "retweet_id = ?" + " AND "
                                + "retweet_oauth_token = ?"
                                + " AND " + "content_id = ?",
                                new Object[]{String.valueOf(id), ACCESS_TOKEN, contentId});
                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE "
                                + DatabaseHandler.RETWEET_TABLE
                                + " SET " + "Flag = '1'" + " WHERE "
                                + "retweet_id = ?" + " AND "
                                + "retweet_oauth_token = ?"
                                + " AND " + "content_id = ?",
                                new Object[]{String.valueOf(id), ACCESS_TOKEN, contentId});
                        IS_RETWEET_POPUP_VISIBLE = false;
                        windowManager1 = null;
                        mviewretweet = null;
                        POPUP_DATA = "";
                        retweethideDialog();
                        count_value = -1;
                        // count_value is reset before the rebuild so the new first row gets the
                        // bulk buttons.
                        showretweetDialogpopup(false);
                    }
                });
                // Unlike the delete button, cancel keeps the row but sets Flag to '1', so it no
                // longer matches the Flag '0' query and vanishes from the rebuilt list while
                // cancel-all's Flag !='1' delete leaves it in place.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str_tag[] = v.getTag().toString().split("@@@");
                        ACCESS_TOKEN = str_tag[2];
                        ACCESS_TOKEN_SECRET = str_tag[3];
                        id = Long.parseLong(str_tag[1]);
                        email_id = str_tag[4];
                        contentId = str_tag[5];
                        count_value = -1;
                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE "
                                + DatabaseHandler.RETWEET_TABLE
                                + " SET " + "Flag = '1'" + " WHERE "
                                + "retweet_id = ?" + " AND "
                                + "retweet_oauth_token = ?"
                                + " AND " + "content_id = ?",
                                new Object[]{String.valueOf(id), ACCESS_TOKEN, contentId});
                        IS_RETWEET_POPUP_VISIBLE = false;
                        windowManager1 = null;
                        mviewretweet = null;
                        POPUP_DATA = "";
                        retweethideDialog();
                        count_value = -1;
                        showretweetDialogpopup(false);
                    }
                });
                // Swaps the two send icons: empty text shows the plain retweet icon, any typed
                // text shows the quote icon. Example: typing "hi" hides retweet and shows b102;
                // clearing it swaps them back.
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() != 0) {
                            retweet.setVisibility(View.GONE);
                            b102.setVisibility(View.VISIBLE);
                        } else {
                            retweet.setVisibility(View.VISIBLE);
                            b102.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                main_linear.addView(inflate);
            } while (DatabaseHandler.cursor.moveToNext());
            // Added only when at least one row was listed, using the same full-screen lock-screen
            // flags as the composer.
            final WindowManager.LayoutParams mParamsupdate = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    0,
                    0,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.RGBA_8888);
            mViewretweet.setVisibility(View.VISIBLE);
            mWindowManager1.addView(mViewretweet, mParamsupdate);
            mWindowManager1.updateViewLayout(mViewretweet, mParamsupdate);
            IS_RETWEET_POPUP_VISIBLE = true;
            windowManager1 = mWindowManager1;
            mviewretweet = mViewretweet;
            POPUP_DATA = data_intent;
        }
        // Closed on both branches; the shared static cursor is reused by the next query in any
        // method.
        DatabaseHandler.cursor.close();
    }

    /**
     * Schedules an exact RTC_WAKEUP broadcast to MyBroadcastReceiver at targetCal's wall-clock
     * time, waking the device if it sleeps. The fixed request code RQS_1 makes a later call
     * replace this alarm.
     */
    private void setAlarm(Calendar targetCal) {
        Intent intent = new Intent(getBaseContext(), MyBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), RQS_1, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pendingIntent);
    }

    /**
     * Finds TWITTER_POST rows due this minute and opens the composer for each. The query compares
     * text exactly, so tweet_time_present must be stored in the same "dd-MM-yyyy HH:mm" pattern
     * with zero padding. Each match calls showPopup, which removes the previous composer, so when
     * two rows fall in the same minute only the last stays on screen.
     */
    public void getData() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String currentDateandTime = simpleDateFormat.format(new Date());
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.TWITTER_POST + " WHERE " + "tweet_time_present = '" + currentDateandTime + "'", null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            do {
                String time = DatabaseHandler.cursor.getString(4);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                String dateInString = dateFormat.format(new Date());

                try {
                    // The time is checked again after formatting both sides to the minute. If the
                    // minute rolls over between the query and this check, for example from
                    // 10:15:59 to 10:16:00, the row is skipped.
                    if (dateFormat.parse(dateInString).compareTo(dateFormat.parse(time)) == 0) {
                        // Columns 0 to 3 hold token, secret, handler name and text, column 6 the
                        // content id and column 10 the sound switch, all loaded before showPopup
                        // reads them.
                        ACCESS_TOKEN = DatabaseHandler.cursor.getString(0);
                        ACCESS_TOKEN_SECRET = DatabaseHandler.cursor.getString(1);
                        handler_name = DatabaseHandler.cursor.getString(2);
                        data_intent = DatabaseHandler.cursor.getString(3);
                        contentId = DatabaseHandler.cursor.getString(6);
                        sound = DatabaseHandler.cursor.getString(10);
                        showPopup();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (DatabaseHandler.cursor.moveToNext());
        }
        DatabaseHandler.cursor.close();
    }

    /**
     * Logs an alarm receipt as a row with the current minute and Type "receive";
     * SQLiteDatabase.insert returns -1 on failure instead of throwing.
     */
    public void receivealarm_data() {
        ContentValues contentValues = new ContentValues();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String dateInString = dateFormat.format(new Date());
        contentValues.put("Time", dateInString);
        contentValues.put("Type", "receive");
        DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.ALARM_TABLE, null, contentValues);
    }

    /**
     * Removes the composer through the instance fields, which handlers leave set after clearing
     * the statics; the null checks and the reset to null keep a second call from removing it
     * twice.
     */
    private void hideDialog() {
        if (mView != null && mWindowManager != null) {
            mWindowManager.removeView(mView);
            mView = null;
        }
    }

    /**
     * Same for the retweet list or full-screen poll overlay; callers clear the static copies
     * themselves.
     */
    private void retweethideDialog() {
        if (mViewretweet != null && mWindowManager1 != null) {
            mWindowManager1.removeView(mViewretweet);
            mViewretweet = null;
        }
    }

    /**
     * The service is started, not bound; binding throws.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Posts one of two notifications under the same id. With tweet_id empty it is a "Twitter Post"
     * showing data_intent, whose Tweet action broadcasts the text to NotificationReceiver;
     * otherwise it is a "Retweet" whose action broadcasts the status id. FLAG_UPDATE_CURRENT
     * refreshes the extras of an existing PendingIntent with the same request code.
     */
    public void showNotification() {


        PendingIntent morePendingIntent = null;
        Intent moreIntent = new Intent(this, NotificationReceiver.class);
        moreIntent.putExtra(KEY_INTENT_MORE, REQUEST_CODE_MORE);
        moreIntent.putExtra("tweetText", data_intent);
        morePendingIntent =
                PendingIntent.getBroadcast(this, REQUEST_CODE_MORE,
                        moreIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent helpPendingIntent = null;
        Intent helpIntent = new Intent(this, NotificationReceiver.class);
        helpIntent.putExtra(KEY_INTENT_HELP, REQUEST_CODE_HELP);
        // id is a long, so the receiver has to read it with getLongExtra.
        helpIntent.putExtra("tweet_id", id);
        helpPendingIntent =
                PendingIntent.getBroadcast(this, REQUEST_CODE_HELP,
                        helpIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (tweet_id.equals("")) {
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this, CHANNNEL_ID)
                            .setSmallIcon(R.drawable.noti_icon)
                            .setContentTitle("Twitter Post")
                            .setContentText(data_intent)
                            .setAutoCancel(true)
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            .addAction(R.drawable.noti_icon,
                                    "Tweet",
                                    morePendingIntent);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService
                            (Context.NOTIFICATION_SERVICE);
            notificationManager.notify(
                    NOTIFICATION_ID,
                    builder.build());
        } else {
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this, CHANNNEL_ID)
                            .setSmallIcon(R.drawable.noti_icon)
                            .setContentTitle("Retweet")
                            .setAutoCancel(true)
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            .addAction(R.drawable.noti_icon,
                                    "Retweet",
                                    helpPendingIntent);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService
                            (Context.NOTIFICATION_SERVICE);
            notificationManager.notify(
                    NOTIFICATION_ID,
                    builder.build());
        }
    }

    /**
     * Posts one answer to the server as JSON with value, action, spcl_flag, id and the raw HTML
     * message. The login row picks the endpoint and supplies the bearer token. A reply with status
     * true removes the card shown when the request was built. Error replies are ignored.
     */
    private void submittingData(final String value, final String action, final String spcl_flag, final String id) {
        String url = "";
        final HashMap<String, Object> map = new HashMap<>();
        final View card = mChatHeadView;
        map.put("value", value);
        map.put("action", action);
        map.put("spcl_flag", spcl_flag);
        map.put("id", id);
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            // Column 12 holds the bearer token, column 4 the role and column 7 the numeric user
            // id.
            token_id = DatabaseHandler.cursor.getString(12);
            String str_role = DatabaseHandler.cursor.getString(4);
            // Roles "P" and "N" post to the endpoint without JWT and add user_id as an int; other
            // roles post to SUBMIT_POPUP_DATA. With no login row, url stays empty and no user_id
            // is added.
            if (str_role.equals("P") || str_role.equals("N")) {
                map.put("user_id", DatabaseHandler.cursor.getInt(7));
                url = CommonUtilities.SUBMIT_POPUP_DATA_WITHOUT_JWT;
            } else {
                url = CommonUtilities.SUBMIT_POPUP_DATA;
            }
        }
        DatabaseHandler.cursor.close();
        // The message is added after the lookup as the raw text from the intent, markup included.
        map.put("message", data_intent);
        JSONObject jsonObject = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only a true status removes the card; failures and network errors
                            // leave it where it is. The click handlers have usually removed it
                            // already; only the card shown when the choice was sent is removed.
                            if (response.getBoolean("status")) {
                                if (mChatHeadView != null && mChatHeadView == card && mWindowManager != null) {
                                    mWindowManager.removeView(mChatHeadView);
                                    mChatHeadView = null;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                return super.parseNetworkResponse(response);

            }

            //Pass the header parameter
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The Authorization header is added for both endpoints.
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }

        };
        // 50 seconds become 50000 ms for the first attempt, with one retry. Volley grows the
        // timeout by the backoff multiplier times itself, so the retry waits up to 100000 ms,
        // about 150 seconds in all before the error listener runs.
        jsonObjectRequest.setRetryPolicy(new
                DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1.0f));
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, "ELITABI");
    }

    /**
     * Reports a tweet or retweet outcome: tweet_id from id, content_id, type and email_id, plus
     * the posted status as twitter_details when data is true. With data true and a reply status of
     * true, every TWITTER_POST row for the content id is deleted, whatever its token. The reply
     * handler reads contentId when the reply arrives, not when the request was built.
     */
    private void sendingStatus(final boolean data, String tweet_type) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        map.put("tweet_id", id);
        map.put("content_id", contentId);
        // With data true the caller must have a successful updateStatus result in response;
        // PostTweet and postRetweet call this only after one.
        if (data)
            map.put("twitter_details", response.toString());
        map.put("type", tweet_type);
        map.put("email_id", email_id);
        JSONObject jsonObject = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, CommonUtilities.SEND_STATUS, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getBoolean("status")) {
                                if (data) {
                                    DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_POST + " WHERE " + "content_id = ?",
                                            new Object[]{contentId});
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            //Pass the header parameter
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }
        };
        jsonObjectRequest.setRetryPolicy(new
                DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1.0f));
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, "ELITABI");
    }

    /**
     * Posts a new status for the loaded account. onPreExecute runs on the calling thread and fixes
     * the text before the background work starts. On success the row for this content and token is
     * deleted and sendingStatus reports the post with its details; on failure a toast is shown and
     * the row stays.
     */
    class PostTweet extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(PopUpService.this);
            progress.setMessage("Posting tweet ...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            // "A" posts data_intent unchanged; any other value reads the composer, so tweet_text
            // must have been inflated by showPopup first.
            if (auto_tweet.equals("A")) {
                tweetText = data_intent;
            } else {
                tweetText = tweet_text.getText().toString();
            }

        }

        @Override
        protected String doInBackground(String... args) {
            // The consumer key and secret come from CommonUtilities and identify the app; the
            // access token built below identifies the user.
            ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(CommonUtilities.OUATH_TOKEN_LIVE);
            builder.setOAuthConsumerSecret(CommonUtilities.OUATH_TOKEN_SECRET_LIVE);

            // Access Token
            AccessToken access_token = new AccessToken(ACCESS_TOKEN, ACCESS_TOKEN_SECRET);
            Configuration configuration = builder.build();
            TwitterFactory factory = new TwitterFactory(configuration);
            twitter4j.Twitter twitter = factory.getInstance(access_token);

            try {

                // updateStatus returns the created Status; its id replaces the field so
                // sendingStatus reports the new status rather than the source one.
                response = twitter.updateStatus(tweetText);
                id = response.getId();
                return response.toString();
            } catch (TwitterException e) {
                e.printStackTrace();
            }
            // null signals failure to onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            if (res != null) {
                Toast.makeText(PopUpService.this, "Tweet Sucessfully Posted", Toast.LENGTH_LONG).show();

                // Deleted by content id and access token, so the same content queued for other
                // accounts stays.
                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM "
                        + DatabaseHandler.TWITTER_POST + " WHERE "
                        + "content_id = ?"
                        + " AND " + "access_token = ?",
                        new Object[]{contentId, ACCESS_TOKEN});
                try {
                    sendingStatus(true, "tweet");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(PopUpService.this, "Error while tweeting !", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Retweets the status in id with ACCESS_TOKEN and ACCESS_TOKEN_SECRET. On success the matching
     * RETWEET_TABLE rows for this token and content id are deleted on the background thread.
     * onPostExecute reports success without details, then continues with handler_list whether or
     * not this retweet succeeded.
     */
    class Retweet extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            // The default factory instance gets the app's consumer pair and the user's token set
            // on it directly.
            Twitter twitter = new TwitterFactory().getInstance();
            twitter.setOAuthConsumer(CommonUtilities.OUATH_TOKEN_LIVE, CommonUtilities.OUATH_TOKEN_SECRET_LIVE);
            twitter.setOAuthAccessToken(new AccessToken(ACCESS_TOKEN, ACCESS_TOKEN_SECRET));
            try {
                long status_id = id;
                twitter.retweetStatus(status_id);
                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM "
                        + DatabaseHandler.RETWEET_TABLE + " WHERE "
                        + "retweet_oauth_token = ?"
                        + " AND " + "content_id = ?",
                        new Object[]{ACCESS_TOKEN, contentId});
                return String.valueOf(status_id);
            } catch (TwitterException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            if (res != null) {
                Toast.makeText(PopUpService.this, "Retweeted Successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PopUpService.this, "Error while tweeting !", Toast.LENGTH_SHORT).show();
            }
            try {
                if (res != null) {
                    sendingStatus(false, "retweet");
                }
                // autoretweet leaves id and contentId unchanged, so each chained Retweet targets
                // the same status with the next account's tokens. Example: handler_list ["a", "b"]
                // gives a retweet as "a", then as "b", then stops when the list is empty.
                if (handler_list.size() > 0) {
                    autoretweet();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Quote-style post from the retweet list: the typed text, a space and the row's link are
     * posted as a new status. On success the row is deleted, the list is rebuilt without a beep
     * and sendingStatus reports with details.
     */
    class postRetweet extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(PopUpService.this);
            progress.setMessage("Posting tweet ...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
        }

        @Override
        protected String doInBackground(String... args) {
            ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(CommonUtilities.OUATH_TOKEN_LIVE);
            builder.setOAuthConsumerSecret(CommonUtilities.OUATH_TOKEN_SECRET_LIVE);

            // Access Token
            AccessToken access_token = new AccessToken(ACCESS_TOKEN, ACCESS_TOKEN_SECRET);
            Configuration configuration = builder.build();
            TwitterFactory factory = new TwitterFactory(configuration);
            twitter4j.Twitter twitter = factory.getInstance(access_token);
            try {
                // Example: text "Great read" and link L give the status "Great read L"; id then
                // becomes the new status's id.
                response = twitter.updateStatus(tweetText + " " + url);
                id = response.getId();
                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM "
                        + DatabaseHandler.RETWEET_TABLE + " WHERE "
                        + "retweet_oauth_token = ?"
                        + " AND " + "content_id = ?",
                        new Object[]{ACCESS_TOKEN, contentId});
                return response.toString();
            } catch (TwitterException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            if (res != null) {
                Toast.makeText(PopUpService.this, "Retweeted Successfully", Toast.LENGTH_SHORT).show();
                // The rebuild only reads rows into tags, so id and contentId still describe the
                // status just posted when sendingStatus reads them below.
                retweethideDialog();
                count_value = -1;
                showretweetDialogpopup(false);
                try {
                    sendingStatus(true, "retweet");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(PopUpService.this, "Error while tweeting !", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Loads the first pending RETWEET_TABLE row into the shared fields, using the same columns as
     * the list's tags. A Retweet starts only when auto_retweet is "A"; otherwise the fields are
     * only loaded.
     */
    private void autoTweet_reTweet() {
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE " + "Flag = '0'", null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            ACCESS_TOKEN = DatabaseHandler.cursor.getString(5);
            ACCESS_TOKEN_SECRET = DatabaseHandler.cursor.getString(6);
            id = Long.parseLong(DatabaseHandler.cursor.getString(3));
            url = DatabaseHandler.cursor.getString(0);
            if (auto_retweet.equals("A")) {
                tweetText = retweetmsg;
            } else {
                // On this branch tweet_text must exist, which means showPopup has run; the "A"
                // branch uses retweetmsg instead.
                tweetText = tweet_text.getText().toString();
            }
            email_id = DatabaseHandler.cursor.getString(7);
            contentId = DatabaseHandler.cursor.getString(8);
            type = "retweet";
            if (auto_retweet.equals("A")) {
                new Retweet().execute();
            }
        }
        DatabaseHandler.cursor.close();
    }

    /**
     * Loads the first pending row, and that row alone, then starts one Retweet; further retweets
     * happen only through handler_list in Retweet.onPostExecute.
     */
    private void retweetAll() {
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE " + "Flag = '0'", null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            ACCESS_TOKEN = DatabaseHandler.cursor.getString(5);
            ACCESS_TOKEN_SECRET = DatabaseHandler.cursor.getString(6);
            id = Long.parseLong(DatabaseHandler.cursor.getString(3));
            url = DatabaseHandler.cursor.getString(0);
            tweetText = retweetmsg;
            email_id = DatabaseHandler.cursor.getString(7);
            contentId = DatabaseHandler.cursor.getString(8);
            type = "retweet";
            new Retweet().execute();
        }
        DatabaseHandler.cursor.close();
    }

    /**
     * Takes the head of handler_list, looks up its TWITTER_DETAIL row, loads token (column 1),
     * secret (column 2) and email (column 10), and starts a Retweet. If the name has no row, the
     * head stays in the list and no task starts, so the chain stops there. Exceptions are printed
     * and swallowed.
     */
    public void autoretweet() {

        try {
            Cursor cursor = null;
            cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.TWITTER_DETAIL + " WHERE " + "handler_name = ?",
                    new String[]{String.valueOf(handler_list.get(0))});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // remove(Object) drops the first element equal to the head, shortening the queue
                // before the next task can call here again.
                handler_list.remove(handler_list.get(0));
                String email = cursor.getString(3);
                ACCESS_TOKEN = cursor.getString(1);
                ACCESS_TOKEN_SECRET = cursor.getString(2);
                email_id = cursor.getString(10);
                new Retweet().execute();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a one-second sound: R.raw.sms when SoundPrefs holds a non-empty "tone", R.raw.beep2
     * otherwise; the choice depends only on whether that value is empty. The calling thread sleeps
     * for the second, then the player is stopped and released.
     */
    public void soundGenerate() {
        final SharedPreferences prefs = getSharedPreferences("SoundPrefs", Context.MODE_PRIVATE);
        String sound = prefs.getString("tone", "");
        if (!sound.equals("")) {
            Uri uri = Uri.parse(sound);
            MediaPlayer mp = MediaPlayer.create(this, R.raw.sms);
            mp.start();
            try {
                Thread.sleep(1000);
                mp.stop();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mp.release();
        } else {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.beep2);
            mp.start();
            try {
                Thread.sleep(1000);
                mp.stop();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mp.release();
        }
    }

    /**
     * Acts on the static mediaplayer, which must have been assigned; soundGenerate plays through
     * its own local players, so this doesn't stop them.
     */
    public static void stopBeep() {
        if (mediaplayer.isPlaying()) {
            mediaplayer.stop();
        }
    }

    /**
     * From API 26 this takes the service out of the foreground state and removes its notification.
     */
    @Override
    public void onDestroy() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }
}
