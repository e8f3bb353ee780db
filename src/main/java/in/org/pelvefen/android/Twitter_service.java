/*
 * Runs as a started service that draws a floating overlay on top of other apps, chosen by the
 * intent's "type" extra: a plain message that closes itself after 15 seconds, an online-check
 * prompt whose show and click times are stored locally and uploaded, or a poll whose option
 * buttons open a tweet, retweet, reply or in-app web page and then report the choice. Every branch
 * keeps one overlay in the static mChatHeadView, removing the old one before inflating a new one,
 * and every close path nulls it so later removals are skipped. For tweet-related types, setTweet
 * loads the tweet named by the "id" extra into the overlay after a one-second delay. Choices reach
 * the server through submittingData and send_data_to_server, which queue Volley JSON POSTs
 * carrying a bearer token read from the local login table.
 */
package in.org.pelvefen.android;

import android.app.Dialog;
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
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetUtils;
import com.twitter.sdk.android.tweetui.TweetView;

import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.Social_Media.PopUpService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import twitter4j.Status;

/**
 * Holds the overlay's widgets and the extras of the latest start command in instance fields. The
 * overlay view and its window manager are static, so listeners, timers and network callbacks all
 * close whichever overlay is current.
 */
public class Twitter_service extends Service {
    String msg_content ="";
    /**
     * The one overlay currently on screen, or null. Each removal site checks it together with
     * mWindowManager and then nulls it, so a second removal of an already detached view is
     * skipped.
     */
    public static  View mChatHeadView;
    public static WindowManager windowManager;
    public static WindowManager windowManager1;
    /**
     * Reassigned from getSystemService right before each addView, so it is the manager that holds
     * the current overlay.
     */
    public static WindowManager mWindowManager;
    LinearLayout myLayout,main_linear;
    ImageView cancel,post_tweet;
    TextView signout;
    public static View mview;
    WindowManager mWindowManager1;

    Button tweet,retweet,cancel_retwt,post_retweet,yes,no,accept,decline;

    View mView,mViewretweet;
    String tweet_id="";
    String exp_time="";
    String start_time="";
    long dt=0;
    long id;
    ProgressDialog progress;
    private AudioManager am;
    int volume;
    public static MediaPlayer mediaplayer;
    String Twitter_text="";
    String ACCESS_TOKEN="",ACCESS_TOKEN_SECRET="";
    String data_intent;
    String message_type;
    Status response;
    String tweetText;
    Dialog tDialog;
    EditText tweet_text,retweet_text;
    SharedPreferences pref;
    int retweet_all_value=0;
    boolean checkTweet=true;
    Calendar cal;
    int mod;

    Button cancel_retweet,tweet_post;
    String handler_name="";
    PopupWindow popupWindow;
    TextView tweeter_text,retweet_msg,twitter_handle_name,ownername;
    String retweetmsg="";
    public static String POPUP_DATA = "";
    private static PopUpService mpopUpService;
    public static View mviewretweet;
    public static boolean IS_POPUP_VISIBLE = false;
    /**
     * Within this class it is only cleared, when a poll option in the general branch is tapped.
     */
    public static boolean IS_RETWEET_POPUP_VISIBLE = false;
    String auto_retweet="",email_id="";
    static int RQS_1 = 1;

    // poll type constant for question and retweet...............
    String poll_type="",contentId="",poll_type_text="",url="";
    ArrayList polltypetext= new ArrayList(); // custom poll type text....................
    /**
     * Parallel to polltypetext: entry i is the id reported for the button labelled with entry i,
     * so this list must be at least as long as the text list.
     */
    ArrayList polltypetextid= new ArrayList();// custom poll type id..................

    int change_value=0;
    String auto_tweet="";
    String  name="";
    TextView pollMessage;

    String ouath_token="",ouath_secret_token="";
    String twitter_user_id="",type="";

    String confirm_total_time="";
    int count_value=-1;
    String sound="";

    CountDownTimer countDownTimer;
    int Id;

    TextView handlerName;

    List handler_list = new ArrayList();
    public static final String NOTIFICATION_REPLY = "NotificationReply";
    /**
     * Bearer token from column 12 of the login table. submittingData sets it before queueing its
     * request, and the header code of send_data_to_server reads it again from the table when that
     * request is sent.
     */
    String token_id="";

    /**
     * Copied from the latest intent in the general poll branch. The option and cancel listeners
     * pass them to submittingData, and setTweet parses ID as the tweet's numeric id.
     */
    String spcl_flag="",ID="";

    /**
     * Callback for tweet actions: success does nothing, and failure only tests whether the
     * exception is an authentication error.
     */
    final Callback<Tweet> actionCallback = new Callback<Tweet>() {
        @Override
        public void success(Result<Tweet> result) {
        }

        @Override
        public void failure(TwitterException exception) {
            boolean isAuthError = exception instanceof TwitterAuthException;
        }
    };

    /**
     * Dispatches on the "type" extra: "logout_msg", "check_monitor_status", or any other value as
     * a poll whose layout and button action depend on that value ("2" to "6"). Each branch removes
     * the current overlay, builds a new one, wires its listeners and adds it to the window. Clicks
     * are handled later by those listeners.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // The saved handler name is read from the private "prefs" file on every start, before the
        // extras are checked.
        pref = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        name = pref.getString("HANDLER_NAME","");

        // A "msg" extra is required. A null intent, which a sticky restart can deliver, is
        // ignored. A "type" extra is required as well.
        if (intent!=null&& intent.getStringExtra("msg")!=null && intent.getStringExtra("type")!=null) {
            // The message is trimmed before display. Tweet_message is kept unchanged for the tweet
            // URLs and for the "message" field that submittingData posts.
            data_intent = intent.getStringExtra("msg").trim();
            msg_content = intent.getStringExtra("Tweet_message");

            final String type = intent.getStringExtra("type");

            // Uses the local final type, which shadows the type field. The general branch below
            // reads the extra again, which gives the same value.
            if (type.equals("logout_msg")) {

                // Removes any overlay left from an earlier start, so that only one overlay is ever
                // attached.
                if (mChatHeadView != null && mWindowManager != null) {
                    mWindowManager.removeView(mChatHeadView);
                    mChatHeadView = null;
                }

                mChatHeadView = LayoutInflater.from(this).inflate(R.layout.poll_type, null);

                pollMessage = (TextView) mChatHeadView.findViewById(R.id.textView);
                ImageView imageView_cancel = (ImageView) mChatHeadView.findViewById(R.id.imageview);
                GridLayout myLayout = (GridLayout) mChatHeadView.findViewById(R.id.grid_layout);
                ImageView sharebutton = (ImageView) mChatHeadView.findViewById(R.id.share);
                // The share icon of the shared poll_type layout is hidden for this plain message.
                sharebutton.setVisibility(View.GONE);
                pollMessage.setText(data_intent);

                // TYPE_PHONE serves devices below API 26, and from API 26 overlays must use
                // TYPE_APPLICATION_OVERLAY. Either way, adding the view needs the
                // draw-over-other-apps permission, and without it addView throws.
                if(Build.VERSION.SDK_INT <26) {


                    // Not focusable, so key input stays with the app below. Not touch-modal, so
                    // touches outside the popup pass through. It also watches outside touches and
                    // may extend past the screen edges.
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_PHONE,
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                            PixelFormat.TRANSLUCENT);

                    // Pinned at the top centre, 100 pixels below the top edge.
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    params.x = 0;
                    params.y = 100;

                    mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    mWindowManager.addView(mChatHeadView, params);
                }

                else
                {

                    WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                            PixelFormat.TRANSLUCENT);

                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    params.x = 0;
                    params.y = 100;

                    mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    mWindowManager.addView(mChatHeadView, params);
                }

                // Runs for 15 000 ms with 1 000 ms ticks; the ticks do nothing and only onFinish
                // acts. Because mChatHeadView is static, onFinish removes whatever overlay is
                // current at that moment, which may be a later one if another start command
                // replaced this view within the 15 seconds.
                new CountDownTimer(15000, 1000)
                {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {

                        // when popup opens it will stay open for 15 sec if user wont select any button
                        if (mChatHeadView != null && mWindowManager != null) {
                            mWindowManager.removeView(mChatHeadView);
                            mChatHeadView = null;
                        }

                    }
                }.start();

                // Closes the overlay at once. The null check makes the click harmless if the timer
                // has already closed it.
                imageView_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mChatHeadView != null && mWindowManager != null) {
                            mWindowManager.removeView(mChatHeadView);
                            mChatHeadView = null;
                        }
                        if (mChatHeadView != null && mWindowManager != null) {
                            mWindowManager.removeView(mChatHeadView);
                            mChatHeadView = null;
                        }
                    }
                });
            } else if (type.equals("check_monitor_status")) {

                // Day-month-year with 24-hour time. Click times use the same format, and
                // send_data_to_server later deletes rows by matching these exact strings.
                SimpleDateFormat df_one = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                String formattedDate = df_one.format(new Date());

                ContentValues values = new ContentValues();
                values.put("Show_Time", formattedDate);
                values.put("Click_Time", "0");

                DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.CHECK_USER_ONLINE, null, values);

                if (mChatHeadView != null && mWindowManager != null) {
                    mWindowManager.removeView(mChatHeadView);
                    mChatHeadView = null;
                }

                // for identifying popup type.........................
                polltypetext = intent.getStringArrayListExtra("polltype_text");
                polltypetextid = intent.getStringArrayListExtra("polltype_id");

                mChatHeadView = LayoutInflater.from(this).inflate(R.layout.poll_type, null);

                // for showing data on popup........................
                pollMessage = (TextView) mChatHeadView.findViewById(R.id.textView);
                ImageView imageView_cancel = (ImageView) mChatHeadView.findViewById(R.id.imageview);
                GridLayout myLayout = (GridLayout) mChatHeadView.findViewById(R.id.grid_layout);
                ImageView sharebutton = (ImageView) mChatHeadView.findViewById(R.id.share);
                sharebutton.setVisibility(View.GONE);
                pollMessage.setText(data_intent);
                // This prompt has no cancel icon and no timer, so it closes only when an option is
                // tapped, and its row keeps Click_Time "0" until then.
                imageView_cancel.setVisibility(View.INVISIBLE);
                // used for detect laying square box for poll options..................
                int poll_type_count = polltypetext.size();
                int colum = 2;
                // The column count depends only on the option count: 1 gives 1 column, 2 gives 2,
                // 3 gives 3, 4 gives 2, and any other count gives 2. Rows are 2/colum plus one,
                // using integer division, so 1 column gives 3 rows, 2 columns give 2 and 3 columns
                // give 1. For example, 3 options produce one row of 3 buttons. The same values are
                // set again on every pass of the loop.
                for (int i = 0; i < poll_type_count; i++) {
                    colum = 2;
                    if (poll_type_count == 2) {
                        colum = 2;
                    } else if (poll_type_count == 3) {
                        colum = 3;
                    } else if (poll_type_count == 1) {
                        colum = 1;
                    } else if (poll_type_count == 4) {
                        colum = 2;
                    }
                    int row = 2 / colum;
                    myLayout.setColumnCount(colum);
                    myLayout.setRowCount(row + 1);
                    LinearLayout linearLayout = new LinearLayout(this);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setPadding(5, 5, 5, 5);
                    final Button myLabel = new Button(this);
                    myLabel.setText(polltypetext.get(i).toString());
                    myLabel.setAllCaps(false);
                    myLabel.setPadding(8, 0, 8, 0);
                    // All four branches give the button WRAP_CONTENT on both axes.
                    if (poll_type_count == 1) {
                        myLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    } else if (poll_type_count == 3) {
                        myLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    } else if (poll_type_count == 2) {
                        myLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    } else {
                        myLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    }

                    myLabel.setBackgroundColor(getResources().getColor(R.color.light_green));
                    myLabel.setTextColor(Color.WHITE);

                    // An UNDEFINED start with span 1 lets GridLayout put each wrapper into the
                    // next free cell, filling rows across colum columns.
                    GridLayout.Spec row1 = GridLayout.spec(GridLayout.UNDEFINED, 1);
                    GridLayout.Spec colspan = GridLayout.spec(GridLayout.UNDEFINED, 1);


                    linearLayout.addView(myLabel);
                    myLayout.addView(linearLayout, new GridLayout.LayoutParams(row1, colspan));


                    // Packs option id and text as id@@@text; for example, "7" and "Yes" become
                    // "7@@@Yes". Only the general poll branch splits the tag back apart.
                    myLabel.setTag(polltypetextid.get(i) + "@@@" + polltypetext.get(i));

                    // Removes the overlay, stamps all unanswered rows with this tap's time, then
                    // uploads the whole table.
                    myLabel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (mChatHeadView != null && mWindowManager != null) {
                                mWindowManager.removeView(mChatHeadView);
                                mChatHeadView = null;
                            }


                            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                            String date = df.format(new Date());

                            DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.STATUS_TABLE, null);
                            CommonUtilities.check_monitor_status(Twitter_service.this);


                            // Every row still at Click_Time '0' receives this tap's time, so
                            // several unanswered prompts all get the same click time. This update
                            // must run before send_data_to_server reads the table, otherwise this
                            // prompt's row would be uploaded with "0".
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.CHECK_USER_ONLINE + " SET Click_Time = '" + date + "' WHERE Click_Time = '0'");

                            send_data_to_server();

                        }
                    });

                }

                // Same window setup as the plain message. The view is added only after all option
                // buttons exist.
                if (Build.VERSION.SDK_INT < 26) {

                    WindowManager.LayoutParams params1 = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_PHONE,
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                            PixelFormat.TRANSLUCENT);

                    params1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    params1.x = 0;
                    params1.y = 100;

                    mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

                    mWindowManager.addView(mChatHeadView, params1);
                } else {

                    WindowManager.LayoutParams params1 = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                            PixelFormat.TRANSLUCENT);

                    params1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    params1.x = 0;
                    params1.y = 100;

                    mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

                    mWindowManager.addView(mChatHeadView, params1);
                }

            } else {

                // Any other type is a poll. spcl_flag and id are saved to fields because the
                // listeners and setTweet read them later.
                polltypetext = intent.getStringArrayListExtra("polltype_text");
                polltypetextid = intent.getStringArrayListExtra("polltype_id");
                spcl_flag = intent.getStringExtra("spcl_flag");
                ID = intent.getStringExtra("id");
                int currentapiVersion = android.os.Build.VERSION.SDK_INT;

                String versionRelease = android.os.Build.VERSION.RELEASE;

                if (mChatHeadView != null && mWindowManager != null) {
                    mWindowManager.removeView(mChatHeadView);
                    mChatHeadView = null;
                }
                String MANUFACTURER = Build.BRAND;

                // Types 3, 4 and 5 use poll_type_view, which holds a LinearLayout for the embedded
                // tweet, a progress bar and a side button, all kept in fields for setTweet. Other
                // types use poll_type with sharing hidden. Both layouts must provide textView,
                // imageview and grid_layout, which are looked up next.
                if (intent.getStringExtra("type").equals("3") || intent.getStringExtra("type").equals("5") || intent.getStringExtra("type").equals("4")) {
                    mChatHeadView = LayoutInflater.from(this).inflate(R.layout.poll_type_view, null);
                    myLayout = (LinearLayout) mChatHeadView.findViewById(R.id.textView1);
                    progressBar = (ProgressBar) mChatHeadView.findViewById(R.id.progressBar7);
                    viewButton = (Button) mChatHeadView.findViewById(R.id.button60);
                } else {
                    mChatHeadView = LayoutInflater.from(this).inflate(R.layout.poll_type, null);
                    ImageView sharebutton = (ImageView) mChatHeadView.findViewById(R.id.share);
                    sharebutton.setVisibility(View.GONE);
                }

                // for showing data on popup........................
                pollMessage = (TextView) mChatHeadView.findViewById(R.id.textView);
                ImageView imageView_cancel = (ImageView) mChatHeadView.findViewById(R.id.imageview);
                // This local GridLayout shadows the LinearLayout field myLayout, which is why the
                // tweet code below names the field as Twitter_service.this.myLayout.
                GridLayout myLayout = (GridLayout) mChatHeadView.findViewById(R.id.grid_layout);

                // Type 2 needs no preparation. Types 3, 4 and 5 start a one-second timer whose
                // onFinish runs on this thread's looper after onStartCommand has returned, so
                // setTweet always runs after the overlay has been added below.
                switch(intent.getStringExtra("type"))
                {
                    case "2":

                        break;

                    case "3":

                        new CountDownTimer(1000, 1000) {
                            public void onTick(long millisUntilFinished) {
                            }
                            public void onFinish() {
                                setTweet(Twitter_service.this.myLayout,progressBar,viewButton);

                            }
                        }.start();

                        break;

                    case "4":

                        new CountDownTimer(1000, 1000) {
                            public void onTick(long millisUntilFinished) {
                            }
                            public void onFinish() {
                                setTweet(Twitter_service.this.myLayout,progressBar,viewButton);

                            }
                        }.start();
                        break;

                    case "5":
                        // Type 5 makes the tweet container visible before loading; types 3 and 4
                        // keep the visibility the layout gives it.
                        Twitter_service.this.myLayout.setVisibility(View.VISIBLE);

                        new CountDownTimer(1000, 1000) {
                            public void onTick(long millisUntilFinished) {
                            }
                            public void onFinish() {
                                setTweet(Twitter_service.this.myLayout,progressBar,viewButton);
                            }
                        }.start();
                        break;
                }
                // From API 24, Html.fromHtml takes a mode flag, and compact mode separates block
                // elements with single line breaks. On API 24 and above, tweet types skip the
                // message text because the tweet itself is shown; below API 24 the message is set
                // for every type. LinkMovementMethod makes links in the text clickable.
                if(Build.VERSION.SDK_INT >= 24) {
                    if (intent.getStringExtra("type").equals("3") || intent.getStringExtra("type").equals("5") || intent.getStringExtra("type").equals("4")) {

                    } else {
                        pollMessage.setText(Html.fromHtml(data_intent, Html.FROM_HTML_MODE_COMPACT));
                        pollMessage.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                } else{
                    pollMessage.setText(Html.fromHtml(data_intent));
                    pollMessage.setMovementMethod(LinkMovementMethod.getInstance());

                }

                // used for detect laying square box for poll options..................
                int poll_type_count = polltypetext.size();
                int colum = 2;
                // Same grid rules as the monitor branch; for example, 2 options give 2 columns and
                // 2 rows.
                for (int i = 0; i < poll_type_count; i++) {
                    colum = 2;
                    if (poll_type_count == 2) {
                        colum = 2;
                    } else if (poll_type_count == 3) {
                        colum = 3;
                    } else if (poll_type_count == 1) {
                        colum = 1;
                    } else if (poll_type_count == 4) {
                        colum = 2;
                    }
                    int row = 2 / colum;
                    myLayout.setColumnCount(colum);
                    myLayout.setRowCount(row + 1);
                    LinearLayout linearLayout = new LinearLayout(this);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setPadding(5, 5, 5, 5);
                    final Button myLabel = new Button(this);
                    myLabel.setText(polltypetext.get(i).toString());
                    myLabel.setAllCaps(false);
                    myLabel.setPadding(8, 0, 8, 0);
                    if (poll_type_count == 1) {
                        myLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    } else if (poll_type_count == 3) {
                        myLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    } else if (poll_type_count == 2) {
                        myLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    } else {
                        myLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    }

                    myLabel.setBackgroundColor(getResources().getColor(R.color.light_green));
                    myLabel.setTextColor(Color.WHITE);

                    GridLayout.Spec row1 = GridLayout.spec(GridLayout.UNDEFINED, 1);
                    GridLayout.Spec colspan = GridLayout.spec(GridLayout.UNDEFINED, 1);


                    linearLayout.addView(myLabel);
                    myLayout.addView(linearLayout, new GridLayout.LayoutParams(row1, colspan));


                    myLabel.setTag(polltypetextid.get(i) + "@@@" + polltypetext.get(i));

                    // Closes the overlay, opens the target for the poll type, then reports the
                    // chosen option. The switch reads the intent captured when this overlay was
                    // built, so each overlay's buttons act on their own extras.
                    myLabel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IS_RETWEET_POPUP_VISIBLE=false;

                            if (mChatHeadView != null && mWindowManager != null) {
                                mWindowManager.removeView(mChatHeadView);
                                mChatHeadView = null;
                            }

                            // A type value with no case below still reports the choice through
                            // submittingData, without opening anything.
                            if (intent.getStringExtra("type") != null && !intent.getStringExtra("type").equals("")) {

                                switch(intent.getStringExtra("type"))
                                {
                                    case "2":
                                        // Opens the web tweet-compose intent prefilled with
                                        // Tweet_message, which is concatenated into the URL as
                                        // given.
                                        String url = "https://twitter.com/intent/tweet?text=" + intent.getStringExtra("Tweet_message") ;
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        i.putExtra(Intent.EXTRA_TEXT, "test");
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        i.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                        // setFlags replaces every flag added above, so the intent
                                        // starts with exactly NEW_TASK and MULTIPLE_TASK. NEW_TASK
                                        // is required because a service has no activity task to
                                        // start into. The same holds for the other cases.
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                        startActivity(i);
                                        break;
                                    case "3":
                                        // Types 3 and 4 both open the retweet intent for the tweet
                                        // id taken from the "id" extra.
                                        String url_three = "https://twitter.com/intent/retweet?tweet_id=" +intent.getStringExtra("id") ;
                                        Intent i_three = new Intent(Intent.ACTION_VIEW, Uri.parse(url_three));
                                        i_three.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i_three.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i_three.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                        i_three.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        i_three.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                        startActivity(i_three);
                                        break;
                                    case "4":
                                        String url_four = "https://twitter.com/intent/retweet?tweet_id=" +intent.getStringExtra("id") ;
                                        Intent i_four = new Intent(Intent.ACTION_VIEW, Uri.parse(url_four));
                                        i_four.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i_four.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        i_four.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i_four.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                        i_four.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                        startActivity(i_four);
                                        break;

                                    case "5":
                                        // reply to the tweet
                                        String url_five = "https://twitter.com/intent/tweet?text="+intent.getStringExtra("Tweet_message")+"&in_reply_to="+intent.getStringExtra("id")+"&related=twitterdev,twitterapi&original_referer=https://dev.twitter.com/web/intents" ;
                                        // The URL carries Tweet_message as the text and the id as
                                        // in_reply_to, so the compose screen opens as a reply to
                                        // that tweet.
                                        Intent i_five= new Intent(Intent.ACTION_VIEW, Uri.parse(url_five));
                                        i_five.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i_five.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i_five.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                        i_five.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        i_five.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                        startActivity(i_five);
                                        break;

                                    case "6":

                                        // Type 6 opens the given url inside the app's Htmlactivity
                                        // rather than in an external browser.
                                        String url_sev = intent.getStringExtra("url");
                                        Intent browserIntent = new Intent(Twitter_service.this, Htmlactivity.class);
                                        browserIntent.putExtra("url", url_sev);
                                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        browserIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                        startActivity(browserIntent);
                                        break;

                                }

                                // Recovers the option id and text from the tag; for example,
                                // "7@@@Yes" gives "7" and "Yes", which submittingData sends as
                                // value and action.
                                String[] split = view.getTag().toString().split("@@@");

                                submittingData(split[0], split[1], spcl_flag,ID);
                            }


                        }
                    });

                }

                // Same overlay window as the other branches, added after the option buttons and
                // before any tweet timer fires.
                if (Build.VERSION.SDK_INT < 26) {

                    WindowManager.LayoutParams params1 = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_PHONE,
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                            PixelFormat.TRANSLUCENT);

                    params1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    params1.x = 0;
                    params1.y = 100;

                    mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

                    mWindowManager.addView(mChatHeadView, params1);
                } else {

                    WindowManager.LayoutParams params1 = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                            PixelFormat.TRANSLUCENT);

                    params1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    params1.x = 0;
                    params1.y = 100;

                    mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

                    mWindowManager.addView(mChatHeadView, params1);
                }


                // Dismissal is reported as value "0" with action "crossed" before the overlay is
                // removed. Unlike the option buttons, this opens nothing.
                imageView_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        submittingData("0", "crossed", spcl_flag,ID);

                        if (mChatHeadView != null && mWindowManager != null) {
                            mWindowManager.removeView(mChatHeadView);
                            mChatHeadView = null;
                        }
                    }
                });
            }
        }

        // The base Service result is returned unchanged. Its restart mode is what can deliver the
        // null intent that the check at the top ignores.
        return super.onStartCommand(intent,flags,startId);
    }
    /**
     * Binding is not supported: the service works only through start intents, and a bind attempt
     * throws.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    ProgressBar progressBar;
    Button viewButton;
    /**
     * Loads the tweet whose id is held in the ID field through Twitter Kit and shows it in the
     * given container. ID must hold a decimal long, otherwise Long.parseLong throws
     * NumberFormatException inside the timer callback. Twitter is initialised on every call with
     * the app's live key pair and debug logging.
     */
    public void setTweet(final LinearLayout myLayout, final ProgressBar progressBar, final Button viewButton)
    {

        final TwitterConfig mConfig = new TwitterConfig.Builder(this.getApplicationContext())
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(CommonUtilities.OUATH_TOKEN_LIVE, CommonUtilities.OUATH_TOKEN_SECRET_LIVE))
                .debug(true)
                .build();
        Twitter.initialize(mConfig);

        Long id = Long.parseLong(ID);

        TweetUtils.loadTweet(id, new com.twitter.sdk.android.core.Callback<com.twitter.sdk.android.core.models.Tweet>() {

            @Override
            public void success(final Result<com.twitter.sdk.android.core.models.Tweet> result) {


                try {
                    // Uses the dark style with action buttons. Any exception while building or
                    // adding the view is printed, and the progress bar then stays visible.
                    TweetView tweetView = new TweetView(Twitter_service.this, result.data,R.style.tw__TweetDarkWithActionsStyle);
                    myLayout.addView(tweetView);
                    progressBar.setVisibility(View.GONE);

                    // Posted so that it runs after the container has been laid out with the new
                    // tweet, when getHeight reflects the tweet's size.
                    myLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            //set button height to match the LinearLayout height
                            viewButton.getLayoutParams().height = myLayout.getHeight();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On failure nothing changes: the progress bar stays and the container stays empty.
            @Override
            public void failure(TwitterException exception) {
            }
        });



    }
    /**
     * On API 26 and above, the service leaves the foreground state and removes its notification.
     */
    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }

    }

    /**
     * Posts one poll answer as JSON with value, action, spcl_flag, id and message, plus user_id
     * for some accounts. The endpoint and token come from the first row of the login table. A
     * column 4 value of "P" or "N" selects the variant without JWT and adds the integer user_id
     * from column 7; any other value selects the regular endpoint.
     */
    private void submittingData(final String pollT,final String msg,final String spcl_flag,final String ID) {
        String SUBMIT_DATA_TO_TABLE = "";
        final HashMap<String, Object> params_data_two = new HashMap<>();
        params_data_two.put("value",pollT);
        params_data_two.put("action",msg);
        params_data_two.put("spcl_flag",spcl_flag);
        params_data_two.put("id",ID);

        // Assigns the shared DatabaseHandler.cursor, which is closed below once the token in
        // column 12 and the account type have been read.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();

            token_id = DatabaseHandler.cursor.getString(12);

            if(DatabaseHandler.cursor.getString(4).equals("P") || DatabaseHandler.cursor.getString(4).equals("N"))
            {
                params_data_two.put("user_id",DatabaseHandler.cursor.getInt(7));

                SUBMIT_DATA_TO_TABLE = CommonUtilities.SUBMIT_POPUP_DATA_WITHOUT_JWT;
            } else {
                SUBMIT_DATA_TO_TABLE = CommonUtilities.SUBMIT_POPUP_DATA;
            }
        }
        DatabaseHandler.cursor.close();

        // message carries the Tweet_message extra from the latest start command.
        params_data_two.put("message",msg_content);

        final JSONObject[] jsonParams = new JSONObject[1];
        jsonParams[0] = new JSONObject(params_data_two);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, SUBMIT_DATA_TO_TABLE, jsonParams[0],    new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {

                    // A true status closes the overlay if it is still shown. A missing status
                    // throws JSONException, which is caught and printed.
                    if (response.getBoolean("status")) {

                        // on a successful response the popup is closed..................
                        if (mChatHeadView != null && mWindowManager != null) {
                            mWindowManager.removeView(mChatHeadView);
                            mChatHeadView = null;
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        },

                new Response.ErrorListener() {

                    // Network and server errors are ignored once the retry policy is exhausted,
                    // and no state changes.
                    @Override
                    public void onErrorResponse(final VolleyError error) {

                    }

                }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            // Added to send header.........................
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token_id);

                return headers;
            }

        };


        // Allows 50 seconds per attempt, with Volley's default retry count and backoff multiplier
        // (1 and 1). After a first timeout, the retry's timeout grows to 50 000 + 50 000 × 1 = 100
        // 000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued through the app-wide AppSingleton queue under the "ELITABI" tag, the same tag
        // that send_data_to_server uses.
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, "ELITABI");

    }




    /**
     * Uploads every stored show/click pair as {"data":[{"show_time":…,"click_time":…},…]} and
     * deletes the uploaded pairs once the server confirms. With an empty table, the body is
     * {"data":[]}.
     */
    private void send_data_to_server()
    {
        final Map<String, Object> params;
        final HashMap<String, String> params_data_two = new HashMap<>();
        final List arraylist=new ArrayList();

        Cursor creditcur = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.CHECK_USER_ONLINE, null);
        if (creditcur.getCount() > 0) {
            creditcur.moveToFirst();

            // Columns 1 and 2 are read as the show and click times. Unanswered rows are sent with
            // click time "0".
            do {
                Map<String, String> credit = new HashMap<>();
                credit.put("show_time", creditcur.getString(1));
                credit.put("click_time", creditcur.getString(2));
                arraylist.add(credit);

            } while (creditcur.moveToNext());

        }
        creditcur.close();
        params =new HashMap<>();
        params.put("data", arraylist);
        final JSONObject[] jsonParams = new JSONObject[1];
        // JSONObject wraps the list into a JSONArray and each row map into a nested object.
        jsonParams[0] = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, CommonUtilities.SAVE_TIME, jsonParams[0],    new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {

                    if (response.getBoolean("status")) {

                        // the stored times were saved, clear them locally
                        for (Object row : arraylist) {
                            Map<String, String> sent = (Map<String, String>) row;
                            DatabaseHandler.sqLiteDatabase.delete(DatabaseHandler.CHECK_USER_ONLINE, "Show_Time = ? AND Click_Time = ?", new String[]{sent.get("show_time"), sent.get("click_time")});
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(final VolleyError error) {

                    }

                }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            // Added to send header.........................
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Unlike submittingData, this re-reads the token from the login table whenever
                // headers are built and stores it in token_id. If the table is empty, the previous
                // token_id is sent.
                Cursor login = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
                if (login.getCount() > 0) {
                    login.moveToFirst();

                    token_id = login.getString(12);

                }
                login.close();

                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token_id);

                return headers;
            }

        };


        // Same policy as submittingData: 50 seconds for the first attempt and 100 000 ms for the
        // single retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, "ELITABI");

    }





    /**
     * Public notification ids, request codes, intent keys and channel settings. CHANNNEL_ID and
     * CHANNEL_NAME hold the same text.
     */
    public static final int NOTIFICATION_ID = 200;
    public static final int REQUEST_CODE_MORE = 100;
    public static final int REQUEST_CODE_HELP = 101;
    public static final String KEY_INTENT_MORE = "keyintentmore";
    public static final String KEY_INTENT_HELP = "keyintenthelp";
    public static final String CHANNEL_NAME = "eOdisha Noti";
    public static final String CHANNEL_DESC = "This is a channel for Simplified Coding Notifications";
    public static final String CHANNNEL_ID = "eOdisha Noti";


}
