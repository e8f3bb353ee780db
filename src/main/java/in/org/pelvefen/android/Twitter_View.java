package in.org.pelvefen.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetUtils;
import com.twitter.sdk.android.tweetui.TweetView;

import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Social_Media.PopUpService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import twitter4j.Status;

/**
 * Activity that shows a floating overlay, added through WindowManager, with one button per poll
 * option. The buttons come from the intent extras. A tap opens a web intent chosen by the "type"
 * extra, then closes both the overlay and the activity. If the "msg" extra is absent, only the
 * plain content view is shown.
 */
public class Twitter_View extends AppCompatActivity {

    public static final String CHANNEL_DESC = "This is a channel for Simplified Coding Notifications";
    public static final String CHANNEL_NAME = "eOdisha Noti";
    public static final String CHANNNEL_ID = "eOdisha Noti";
    public static final int NOTIFICATION_ID = 200;
    public static String POPUP_DATA = "";

    TextView tweeter_text,signout,retweet_msg;
    TextView ownername;
    TextView pollMessage;


    Button tweet;
    Button tweet_post,retweet,post_retweet,cancel_retweet,cancel_retwt;
    ImageView cancel;



    String Twitter_text ="";
    String ACCESS_TOKEN = "";
    String ACCESS_TOKEN_SECRET = "";
    public static WindowManager windowManager;
    int retweet_all_value = 0;
    boolean checkTweet = true ;
    public static boolean IS_POPUP_VISIBLE = false ;
    static int RQS_1 = 1;
    public static final String NOTIFICATION_REPLY = "NotificationReply";
    private static PopUpService mpopUpService ;
    ImageView post_tweet;
    String handler_name = "";
    String retweetmsg = "";
    public static WindowManager windowManager1;
    public static View mview;
    public static boolean IS_RETWEET_POPUP_VISIBLE = false;
    String auto_retweet = "";
    String email_id = "";
    public static MediaPlayer mediaplayer;
    String poll_type = "";
    String contentId = "";
    String poll_type_text = "";
    String url = "";
    ArrayList polltypetextid = new ArrayList();
    ArrayList polltypetext = new ArrayList();
    int change_value = 0;
    String auto_tweet = "";
    String name = "";
    String ouath_token = "";
    String ouath_secret_token = "";
    String twitter_user_id = "";
    String confirm_total_time = "";
    String tweetText;
    Button yes,no;
    Intent intent;
    String message_type;
    LinearLayout main_linear;
    int Id;
    EditText tweet_text,retweet_text;
    TextView handlerName;
    public static View mviewretweet;
    View mView;
    View mViewretweet;
    PopupWindow popupWindow;
    private AudioManager am;
    int volume;
    Button accept,decline;
    TextView twitter_handle_name;
    WindowManager mWindowManager, mWindowManager1;
    String tweet_id = "",exp_time = "",start_time = "",type = "";
    long dt = 0,id;
    int mod,count_value=-1;
    Calendar cal;
    String data_intent;
    CountDownTimer countDownTimer;
    String sound = "";

    LinearLayout myLayout;
    ProgressBar progressBar;
    //Twitter4j
    Status response;
    SharedPreferences pref;
    List handler_list = new ArrayList();
    Dialog tDialog;
    String spcl_flag = "";
    String ID = "";
    String token_id = "";
    View mChatHeadView;

    ProgressDialog progress;

    public static final int REQUEST_CODE_MORE = 100;
    public static final int REQUEST_CODE_HELP = 101;
    public static final String KEY_INTENT_MORE = "keyintentmore";
    public static final String KEY_INTENT_HELP = "keyintenthelp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter__view);

        intent = getIntent();

        // Both list extras are indexed in parallel, so "polltype_id" needs at least as many
        // entries as "polltype_text". The "type" extra is compared with equals below, so it must
        // be present whenever "msg" is.
        if (intent != null && intent.getStringExtra("msg") != null && intent.getStringExtra("msg") != null) {
            data_intent = intent.getStringExtra("msg").trim();
            polltypetext = intent.getStringArrayListExtra("polltype_text");
            polltypetextid = intent.getStringArrayListExtra("polltype_id");
            spcl_flag = intent.getStringExtra("spcl_flag");
            ID = intent.getStringExtra("id");
            int margin_pixels;

        /*
         * To get current android os version value
         */
            int Android_version = Build.VERSION.SDK_INT;

            /*
             * To get current android version value
             */
            String androidversion = Build.VERSION.RELEASE;

        /*
         * remove popup if already opened and making null
         */
            if (mChatHeadView != null && mWindowManager != null) {
                mWindowManager.removeView(mChatHeadView);
                mChatHeadView = null;
            }

        /*
         * To get current models brand name
         */
            String model_name = Build.BRAND;

        /*
         * To set headview layout according to type
         */
            if (intent.getStringExtra("type").equals("3") || intent.getStringExtra("type").equals("5") || intent.getStringExtra("type").equals("4")) {
                // Only types 3, 4 and 5 get the layout with the tweet container and progress bar.
                // myLayout and progressBar are assigned only here, so setTweet can run only for
                // these types.
                mChatHeadView = LayoutInflater.from(this).inflate(R.layout.poll_type_view, null);

                myLayout = (LinearLayout) mChatHeadView.findViewById(R.id.textView1);
                progressBar = (ProgressBar) mChatHeadView.findViewById(R.id.progressBar7);
            } else {
                mChatHeadView = LayoutInflater.from(this).inflate(R.layout.poll_type, null);
            }


            pollMessage = (TextView) mChatHeadView.findViewById(R.id.textView);
            ImageView imageview = (ImageView) mChatHeadView.findViewById(R.id.imageview);
            GridLayout gridLayout = (GridLayout) mChatHeadView.findViewById(R.id.grid_layout);

        /*Android 7 added criteria*/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !intent.getStringExtra("type").equals("3") && !intent.getStringExtra("type").equals("5")  && !intent.getStringExtra("type").equals("4")) {
                pollMessage.setText(Html.fromHtml(data_intent, Html.FROM_HTML_MODE_COMPACT));
                pollMessage.setMovementMethod(LinkMovementMethod.getInstance());
            }

            int count = polltypetext.size();

            int nrColums = 0;
            int nrRows = 2;

        /*
         * To get data from array list to set it on dynamically created headview(gridlayout)
         */
            for (int i = 0; i < count; i++) {


                // The column count depends only on the option count, so every pass of the loop
                // gets the same value. For example, 1 option gives 1 column, 2 or 4 give 2, 3
                // gives 3, and 5 or more give 2.
                if (count == 2 || count == 4)
                    nrColums = 2;
                else if (count == 3)
                    nrColums = 3;
                else if (count == 1)
                    nrColums = 1;
                else
                    nrColums = 2;
                // Integer division: 1 column gives 2 rows, 2 columns give 1, 3 columns give 0. The
                // grid therefore gets 3, 2 or 1 rows after the +1.
                nrRows = 2 / nrColums;/* to set column*/
                gridLayout.setColumnCount(nrColums);
                gridLayout.setRowCount(nrRows + 1);
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            /*
             *  To set margin around each button
             */
                margin_pixels = 5;
                // Each button sits in its own LinearLayout so this 5px padding acts as the gap
                // between grid cells.
                linearLayout.setPadding(margin_pixels, margin_pixels, margin_pixels, margin_pixels);

                Button button = new Button(this);
                button.setText(polltypetext.get(i).toString());
                button.setAllCaps(false);

        /*
         * To set padding for gridlayout according to number of element in list
         */
                button.setPadding(8, 0, 8, 0);
                if (count == 1) {
                    button.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                } else if (count == 3 || count == 2) {
                    button.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    button.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                button.setBackgroundColor(getResources().getColor(R.color.light_green));
                button.setTextColor(Color.WHITE);

                // UNDEFINED positions let GridLayout place the cells in insertion order, filling a
                // row across the columns before starting the next.
                GridLayout.Spec rowspec = GridLayout.spec(GridLayout.UNDEFINED, 1);
                GridLayout.Spec colspec = GridLayout.spec(GridLayout.UNDEFINED, 1);

                linearLayout.addView(button);
                gridLayout.addView(linearLayout, new GridLayout.LayoutParams(rowspec, colspec));

                /* to set tag */
                button.setTag(polltypetextid.get(i) + "@@@" + polltypetext.get(i));

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        IS_RETWEET_POPUP_VISIBLE = false;

                        if (mChatHeadView != null && mWindowManager != null) {
                            mWindowManager.removeView(mChatHeadView);
                            mChatHeadView = null;
                        }
                        // The action depends only on the "type" extra, not on which option was
                        // tapped. Types 3 and 4 build the same retweet URL from the "id" extra. An
                        // empty or unknown type opens nothing but still finishes.
                        if (intent.getStringExtra("type") != null && !intent.getStringExtra("type").equals("")) {
                            switch (intent.getStringExtra("type")) {
                                case "6":
                    	/*
                    	 * type for open link
                    	 * */
                                    String url = intent.getStringExtra("url");
                                    Intent intent1 = new Intent(Twitter_View.this, Htmlactivity.class);
                                    intent1.putExtra("url", url);

                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent1.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                    // setFlags replaces every flag added above, so only NEW_TASK |
                                    // MULTIPLE_TASK reach startActivity. The same holds for the
                                    // other cases.
                                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                    startActivity(intent1);
                                    break;
                                case "2":
                    	/* type for tweet */

                                    String tweetUrl = "https://twitter.com/intent/tweet?text=" + intent.getStringExtra("Tweet_message");

                                    // ACTION_VIEW on a twitter.com intent URL opens it in the
                                    // Twitter app or a browser. The message extra is appended to
                                    // the query as given.
                                    Intent intent2 = new Intent(Intent.ACTION_VIEW, (Uri.parse(tweetUrl)));
                                    intent2.putExtra(Intent.EXTRA_TEXT, "test");

                                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent2.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                    startActivity(intent2);
                                    break;
                                case "5":

                        	/*
                        	 * reply to the tweet
                        	 */
                                    String Reply_url = "https://twitter.com/intent/tweet?text=" + intent.getStringExtra("Tweet_message") + "&in_reply_to=" + intent.getStringExtra("id") + "&related=twitterdev,twitterapi&original_referer=https://dev.twitter.com/web/intents";


                                    Intent reply_url = new Intent(Intent.ACTION_VIEW, (Uri.parse(Reply_url)));
                                    reply_url.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    reply_url.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    reply_url.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                    reply_url.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    reply_url.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                    startActivity(reply_url);

                                    break;
                                case "3":
                        	/*
                        	 *  retweet the current tweet on Twitter
                        	 */


                                    String retweeturl = "https://twitter.com/intent/retweet?tweet_id=" + intent.getStringExtra("id");

                                    Intent retweet_url = new Intent(Intent.ACTION_VIEW, (Uri.parse(retweeturl)));
                                    retweet_url.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    retweet_url.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    retweet_url.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                    retweet_url.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    retweet_url.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                    startActivity(retweet_url);


                                    break;
                                case "4":
                        	/*
                        	 *  retweet the current tweet on Twitter
                        	 */


                                    String likeurl = "https://twitter.com/intent/retweet?tweet_id=" + intent.getStringExtra("id");

                                    Intent like_url = new Intent(Intent.ACTION_VIEW, (Uri.parse(likeurl)));
                                    like_url.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    like_url.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    like_url.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    like_url.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                    like_url.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                    startActivity(like_url);
                                    break;

                            }//end

                        }

                        // Runs for every type, after the overlay has been detached above.
                        finish();

                        }

                });
            }// end for

            // From Android O on, app overlays must use TYPE_APPLICATION_OVERLAY instead of
            // TYPE_PHONE. Either type needs the draw-over-other-apps permission, or addView
            // throws. NOT_FOCUSABLE and NOT_TOUCH_MODAL let keys and outside touches pass to
            // whatever is underneath.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);

                // The overlay is centred horizontally and placed 100px below the top edge.
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                params.x = 0;
                params.y = 100;



                //Add the view to the window
                mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                mWindowManager.addView(mChatHeadView, params);
            } else {
                final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);

                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                params.x = 0;
                params.y = 100;



                //Add the view to the window
                mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                mWindowManager.addView(mChatHeadView, params);

            }
            // Type 6 uses the layout without a tweet container, so myLayout is null there. Type 2
            // needs no tweet. Types 3, 4 and 5 load the tweet given by the "id" extra into the
            // container.
            switch (intent.getStringExtra("type")) {
                case "6":
                    // the poll_type layout has no tweet container
                    if (myLayout != null)
                        myLayout.setVisibility(View.INVISIBLE);
                    break;
                case "2":
                    break;
                case "5":
                    myLayout.setVisibility(View.VISIBLE);
                    setTweet(myLayout, progressBar);
                    break;
                case "3":
                    setTweet(myLayout, progressBar);
                    break;
                case "4":
                    setTweet(myLayout, progressBar);
                    break;
            }

            // The close icon detaches the overlay before finishing. A view still attached to
            // WindowManager stays on screen after the activity is gone.
            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mChatHeadView != null && mWindowManager != null) {
                        mWindowManager.removeView(mChatHeadView);
                        mChatHeadView = null;
                    }

                    finish();

                }

            });
        }

    }

    /**
     * Loads the tweet whose id is in the "id" extra and shows it in myLayout, then hides the
     * spinner. Twitter kit is initialised with the app's consumer key and secret on every call. A
     * non-numeric id makes Long.parseLong throw before any request is sent.
     */
    public void setTweet(final LinearLayout myLayout, final ProgressBar progressBar)
    {
        TwitterConfig config = new TwitterConfig.Builder(getApplicationContext())
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(CommonUtilities.OUATH_TOKEN_LIVE,CommonUtilities.OUATH_TOKEN_SECRET_LIVE))
                .debug(true)
                .build();

         Twitter.initialize(config);
         TweetUtils.loadTweet(Long.parseLong(ID), new Callback<Tweet>() {
             @Override
             public void success(Result<Tweet> result) {
                 try {
                     // The TweetView is built in the success callback and added to the passed-in
                     // container in the dark style with action buttons. Any exception here is only
                     // printed, and the spinner then stays visible.
                     TweetView tw = new TweetView(Twitter_View.this, result.data, R.style.tw__TweetDarkWithActionsStyle);
                     myLayout.addView(tw);
                     progressBar.setVisibility(View.GONE);

                 }
                 catch (Exception e)
                 {
                     e.printStackTrace();
                 }
             }

             // Failures are ignored, so the progress bar keeps spinning and nothing else changes.
             @Override
             public void failure(TwitterException exception) {

             }
         });
    }

}
