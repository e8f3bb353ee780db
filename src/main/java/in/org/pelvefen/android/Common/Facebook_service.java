/*
 * Draws a floating overlay window for each start command that carries a "msg" extra. The overlay
 * shows that HTML message and one button per entry in the "polltype_text" list. Tapping any button
 * removes the overlay and, depending on the "type" extra of the same start intent, opens a Twitter
 * retweet, tweet or reply web intent, or a Facebook sharer URL, in a new task. The overlay view
 * and its window manager live in fields, so a later start removes the previous overlay before
 * adding its own. The cancel image removes it too, and binding is not supported.
 */
package in.org.pelvefen.android.Common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.org.pelvefen.android.R;
import in.org.pelvefen.android.Social_Media.PopUpService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import twitter4j.Status;

public class Facebook_service extends Service {

    public Facebook_service() {
    }

    public static final String CHANNNEL_ID = "eOdisha Noti";
    public static final String CHANNEL_NAME = "eOdisha Noti";
    public static final String CHANNEL_DESC = "This is a channel for Simplified Coding Notifications";
    public static final String NOTIFICATION_REPLY = "NotificationReply";
    public static final int NOTIFICATION_ID = 200;
    String tweet_id = "";
    String exp_time = "";
    String start_time = "";
    long dt = 0;
    public static MediaPlayer mediaplayer;
    String Twitter_text = "";
    String ACCESS_TOKEN = "";
    String ACCESS_TOKEN_SECRET = "";
    int retweet_all_value = 0;
    boolean checkTweet = true;
    String handler_name = "";
    Dialog tDialog;
    public static String POPUP_DATA = "";
    public static View mview;
    Status response;
    String retweetmsg = "", auto_retweet = "";
    String email_id = "";
    public static View mviewretweet;
    String poll_type = "";
    String contentId = "";
    SharedPreferences pref;
    ProgressDialog progress;
    String poll_type_text = "";
    /**
     * Root view of the overlay now attached to the window. It is reset to null after each removal,
     * so the null checks keep removeView from running twice on the same view.
     */
    View mChatHeadView;
    private static PopUpService mpopUpService;
    String url = "";
    ArrayList polltypetext = new ArrayList();
    ArrayList polltypetextid = new ArrayList();
    TextView twitter_handle_name, pollMessage;
    int mod;
    int change_value = 0;
    TextView ownername, handlerName;
    String auto_tweet = "";
    /**
     * mWindowManager is set just before the overlay is added, and the same instance is used for
     * every later removal.
     */
    WindowManager mWindowManager, mWindowManager1;
    public static boolean IS_RETWEET_POPUP_VISIBLE;
    Button accept, decline, yes, no;
    View mView, mViewretweet;
    String name = "", ouath_token = "", ouath_secret_token = "", twitter_user_id = "";
    EditText retweet_text;
    ImageView cancel, post_tweet;
    Button cancel_retwt, retweet, post_retweet, cancel_retweet;
    TextView retweet_msg, signout, tweeter_text;
    Button tweet_post, tweet;
    EditText tweet_text;
    String tweetText;
    String message_type;
    Calendar cal;
    int Id, volume;
    long id;
    LinearLayout main_linear;
    public static final int REQUEST_CODE_MORE = 100;
    public static final int REQUEST_CODE_HELP = 101;
    public static final String KEY_INTENT_MORE = "keyintentmore";
    public static final String KEY_INTENT_HELP = "keyintenthelp";
    static int RQS_1 = 1;
    CountDownTimer countDownTimer;
    PopupWindow popupWindow;
    String type = "";
    String confirm_total_time = "";
    int count_value = -1;
    private AudioManager am;
    public static WindowManager windowManager, windowManager1;
    public static boolean IS_POPUP_VISIBLE;
    String sound = "";
    List handler_list = new ArrayList();
    String token_id = "";
    String spcl_flag = "";
    String ID = "";
    /**
     * Message text from the "msg" extra, trimmed and rendered as HTML at the top of the overlay.
     */
    String data_intent;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        pref = getSharedPreferences("prefs", 0); // 0 - for private mode
        name = pref.getString("HANDLER_NAME", "");

        // Without a "msg" extra, or when the system restarts the service with a null intent,
        // nothing is drawn and only the default start mode is returned.
        if (intent != null && intent.getStringExtra("msg") != null) {
            data_intent = intent.getStringExtra("msg").trim();
            // Both lists must be present, and polltypetextid must have at least as many entries as
            // polltypetext, because the loop reads both lists at each index.
            polltypetext = intent.getStringArrayListExtra("polltype_text");
            polltypetextid = intent.getStringArrayListExtra("polltype_id");
            spcl_flag = intent.getStringExtra("spcl_flag");


            ID = intent.getStringExtra("id");

            int sp = android.os.Build.VERSION.SDK_INT;
            String androidVersionName = Build.VERSION.RELEASE;

            String manufacturer = android.os.Build.BRAND;


            // Fields persist across start commands of the same service instance, so an overlay
            // left by an earlier start is detached here, leaving only one on screen.
            if (mChatHeadView != null && mWindowManager != null) {
                mWindowManager.removeView(mChatHeadView);

                mChatHeadView = null;

            }

            // The view is inflated with no parent because it becomes the root of its own overlay
            // window.
            mChatHeadView = LayoutInflater.from(this).inflate(R.layout.poll_type, null);
            pollMessage = mChatHeadView.findViewById(R.id.textView);
            ImageView cancel = mChatHeadView.findViewById(R.id.imageview);
            GridLayout gridLayout = mChatHeadView.findViewById(R.id.grid_layout);
            // API 24 and above needs the flag form of Html.fromHtml, while older releases use the
            // one-argument form. LinkMovementMethod lets links inside the message be tapped in
            // both cases.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pollMessage.setText(Html.fromHtml(data_intent, Html.FROM_HTML_MODE_COMPACT));
                pollMessage.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                pollMessage.setText(Html.fromHtml(data_intent));
                pollMessage.setMovementMethod(LinkMovementMethod.getInstance());
            }

            final int count = polltypetext.size();
            for (int i = 0; i < count; i++) {

                int columns;
                int rows;
                // Column choice by button count: 1 gives 1 column, 3 gives 3, and 2, 4 or any
                // other count gives 2.
                if (count == 2 || count == 4) {
                    columns = 2;

                } else if (count == 3) {
                    columns = 3;


                } else if (count == 1) {
                    columns = 1;

                } else {
                    columns = 2;

                }
                // Integer division sets the row count: with 2 columns, rows = 1 and the row count
                // is 2; with 3 columns, rows = 0 and the row count is 1; with 1 column, rows = 2
                // and the row count is 3.
                rows = 2 / columns;
                gridLayout.setColumnCount(columns);
                gridLayout.setRowCount(rows + 1);


                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setPadding(5, 5, 5, 5);
                final Button btnTag = new Button(this);
                btnTag.setText(polltypetext.get(i).toString());
                // Every branch gives the button wrap-content width and height.
                if (count == 1) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    btnTag.setLayoutParams(params);
                } else if (count == 3) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    btnTag.setLayoutParams(params);
                } else if (count == 2) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    btnTag.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    btnTag.setLayoutParams(params);
                }
                btnTag.setBackgroundColor(getResources().getColor(R.color.light_green));
                btnTag.setTextColor(Color.WHITE);


                // An UNDEFINED start index lets GridLayout put each wrapped button in the next
                // free cell, spanning one row and one column.
                GridLayout.Spec row = GridLayout.spec(GridLayout.UNDEFINED, 1);
                GridLayout.Spec col = GridLayout.spec(GridLayout.UNDEFINED, 1);
                linearLayout.addView(btnTag);
                GridLayout.LayoutParams gridParam = new GridLayout.LayoutParams(row, col);
                gridLayout.addView(linearLayout, gridParam);
                // The tag joins id and label, so id "7" with label "Yes" gives "7@@@Yes".
                btnTag.setTag(polltypetextid.get(i) + "@@@" + polltypetext.get(i));
                btnTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // The static flag is cleared so other code sees that the popup is gone
                        // before the external link opens.
                        IS_RETWEET_POPUP_VISIBLE = false;

                        if (mChatHeadView != null && mWindowManager != null) {
                            mWindowManager.removeView(mChatHeadView);

                            mChatHeadView = null;

                        }


                        // The start intent is captured as final, so every button reads the same
                        // "type". A missing or empty type only dismisses the overlay.
                        if (intent.getStringExtra("type") != null && intent.getStringExtra("type").equals("") == false) {
                            switch (intent.getStringExtra("type")) {
                                // Type "3" puts the "id" extra into the tweet_id parameter without
                                // encoding it.
                                case "3": {//retweet

                                    String url = "https://twitter.com/intent/retweet?" +
                                            "tweet_id=" + intent.getStringExtra("id");

                                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    viewIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    // setFlags overwrites the flags added above, so the launched
                                    // intent carries only NEW_TASK and MULTIPLE_TASK. NEW_TASK is
                                    // required because a Service has no activity task to launch
                                    // into.
                                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                    startActivity(viewIntent);


                                    break;
                                }
                                case "2": {//tweet

                                    // "Tweet_message" is URL encoded into the query, so & or # stay
                                    // part of the text parameter.
                                    String url = "https://twitter.com/intent/tweet?" +
                                            "text=" + Uri.encode(intent.getStringExtra("Tweet_message"));

                                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                    viewIntent.putExtra(Intent.EXTRA_TEXT, "test");
                                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    viewIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                    startActivity(viewIntent);


                                    break;
                                }
                                // Type "4" builds the same retweet URL as type "3".
                                case "4": {//retweet

                                    String url1 = "https://twitter.com/intent/retweet?" +
                                            "tweet_id=" + intent.getStringExtra("id");

                                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url1));
                                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    viewIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                    startActivity(viewIntent);


                                    break;
                                }
                                // A reply encodes the message text, puts the "id" extra raw into
                                // in_reply_to, and adds fixed related and original_referer
                                // parameters.
                                case "5": {//reply

                                    String url = "https://twitter.com/intent/tweet?" +
                                            "text=" + Uri.encode(intent.getStringExtra("Tweet_message")) +
                                            "&in_reply_to=" + intent.getStringExtra("id") +
                                            "&related=twitterdev,twitterapi" +
                                            "&original_referer=https://dev.twitter.com/web/intents"
                                            ;

                                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    viewIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                    startActivity(viewIntent);


                                    break;
                                }
                                // For a share, the "id" extra is the address being shared; it is
                                // encoded into the u parameter, so its own slashes and query
                                // characters don't break the sharer URL.
                                case "6": {//Share

                                    String url = "https://www.facebook.com/sharer/sharer.php?u=" +
                                            Uri.encode(intent.getStringExtra("id"));

                                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    viewIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                    startActivity(viewIntent);


                                    break;
                                }
                                // Any other type only dismisses the overlay.
                                default:
                                    break;
                            }
                        }
                    }
                });
            }
            // Before API 26 the overlay uses TYPE_PHONE, and from API 26 it must use
            // TYPE_APPLICATION_OVERLAY. Either way, addView needs the app to hold the
            // draw-over-other-apps permission.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // NOT_FOCUSABLE keeps keys and Back going to the app underneath. NOT_TOUCH_MODAL
                // passes touches outside the overlay to windows behind it. WATCH_OUTSIDE_TOUCH
                // still reports those outside touches to the overlay as ACTION_OUTSIDE.
                WindowManager.LayoutParams windowMgrParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT);

                // With top gravity, the overlay is centred horizontally and offset 100 pixels down
                // from the top edge.
                windowMgrParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                windowMgrParams.x = 0;
                windowMgrParams.y = 100;

                mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                mWindowManager.addView(mChatHeadView, windowMgrParams);
            } else {
                WindowManager.LayoutParams windowMgrParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT);

                windowMgrParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                windowMgrParams.x = 0;
                windowMgrParams.y = 100;

                mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                mWindowManager.addView(mChatHeadView, windowMgrParams);
            }

            // The cancel image only detaches the overlay; the service itself keeps running.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mChatHeadView != null && mWindowManager != null) {
                        mWindowManager.removeView(mChatHeadView);

                        mChatHeadView = null;

                    }
                }
            });
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
