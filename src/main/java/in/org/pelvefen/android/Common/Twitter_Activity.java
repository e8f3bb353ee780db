/*
 * Shows a poll prompt that arrives in the starting intent and reports the user's choice to a
 * server. onCreate reads the extras and picks one of two layouts by the "type" extra. For types 3,
 * 4 and 5 it loads the tweet named by the "id" extra through the Twitter SDK in setTweet; the
 * other types show the "msg" extra as HTML. Each poll option gets a button in a grid; a tap may
 * open a Twitter web intent or an in-app page, then calls submittingData and closes the activity.
 * submittingData takes the login token and user kind from the local database, picks the endpoint
 * and posts the answer with Volley.
 */
package in.org.pelvefen.android.Common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetUtils;
import com.twitter.sdk.android.tweetui.TweetView;

import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.Htmlactivity;
import in.org.pelvefen.android.R;
import in.org.pelvefen.android.Social_Media.PopUpService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import twitter4j.Status;

public class Twitter_Activity extends AppCompatActivity {


    Status response;
    TextView retweet_msg;
    TextView pollMessage;
    TextView signout;
    EditText tweet_text, retweet_text;
    ImageView cancel, post_tweet;
    Button tweet, retweet, cancel_retweet, post_retweet;
    String tweetText;
    String tweet_id = "";
    String exp_time = "";
    String start_time = "";
    long dt = 0;
    public static String POPUP_DATA = "";
    String Twitter_text = "";
    String ACCESS_TOKEN = "";
    String ACCESS_TOKEN_SECRET = "";
    int retweet_all_value = 0;
    boolean checkTweet = true;
    static public boolean IS_POPUP_VISIBLE;
    static public boolean IS_RETWEET_POPUP_VISIBLE;
    ActionBar actionBar;
    private AudioManager am;
    public final static int REQUEST_CODE_MORE = 100;
    public final static int REQUEST_CODE_HELP = 101;
    public final static String KEY_INTENT_MORE = "keyintentmore";
    public final static String KEY_INTENT_HELP = "keyintenthelp";
    public final static String NOTIFICATION_REPLY = "NotificationReply";
    public final static int NOTIFICATION_ID = 200;
    static int RQS_1 = 1;
    private static PopUpService mpopUpService;
    static public View mview, mviewretweet;
    Intent intent;
    String data_intent;
    ProgressDialog progress;
    public static final String CHANNNEL_ID = "eOdisha Noti";
    public static final String CHANNEL_NAME = "eOdisha Noti";
    public static final String CHANNEL_DESC = "This is a channel for Simplified Coding Notifications";
    Dialog tDialog;
    String handler_name = "";
    TextView handlerName, ownername;
    String retweetmsg = "";
    static public WindowManager windowManager, windowManager1;
    int Id;
    PopupWindow popupWindow;
    Calendar cal;
    String auto_retweet = "";
    String email_id = "";
    String poll_type = "";
    String contentId = "";
    String poll_type_text = "";
    String url = "";
    Button cancel_retwt;
    /**
     * Option labels shown on the buttons. onCreate replaces this list with the "polltype_text"
     * extra, and it is read index by index together with polltypetextid.
     */
    ArrayList polltypetext = new ArrayList();
    /**
     * Option ids at the same indices as polltypetext. The id at index i goes into the tag of the
     * button labelled with entry i.
     */
    ArrayList polltypetextid = new ArrayList();
    int change_value = 0;
    String auto_tweet = "";
    String name = "";
    String ouath_token = "";
    String ouath_secret_token = "";
    String twitter_user_id = "";
    String type = "";
    String confirm_total_time = "";
    int count_value = -1;
    String sound = "";
    List handler_list = new ArrayList<>();
    /**
     * Set by submittingData from the first login row before the request is queued, and read by
     * getHeaders when Volley sends the request.
     */
    String token_id="";
    /**
     * Copied from the "spcl_flag" extra and passed unchanged to the server with each submission.
     */
    String spcl_flag="";
    /**
     * Tweet id from the "id" extra. setTweet parses it as a long, and every submission sends it as
     * the "id" field.
     */
    String ID="";

    public static MediaPlayer mediaplayer;
    CountDownTimer countDownTimer;
    Button accept, decline, yes, no, tweet_post;
    LinearLayout main_linear;
    int mod;
    WindowManager mWindowManager, mWindowManager1;
    View mChatHeadView, mView, mViewretweet;
    TextView twitter_handle_name, tweeter_text;
    int volume;
    SharedPreferences pref;
    long id;
    String message_type;
    LinearLayout myLayout;
    Button viewButton;
    ProgressBar progressBar;
    /**
     * Text from the "Tweet_message" extra, sent as the "message" field by submittingData.
     */
    String msg_content="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // Everything below runs only when the intent carries a "msg" extra; without it no content
        // view is set.
        if (intent != null) {
            if (intent.getStringExtra("msg") != null) {
                if (intent.getStringExtra("msg") != null) {
                    data_intent = intent.getStringExtra("msg").trim();
                    polltypetext = intent.getStringArrayListExtra("polltype_text");
                    polltypetextid = intent.getStringArrayListExtra("polltype_id");
                    spcl_flag=intent.getStringExtra("spcl_flag");
                    ID=intent.getStringExtra("id");
                    msg_content=intent.getStringExtra("Tweet_message");


                    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                    String version = Build.VERSION.RELEASE;

                    // Removes the floating view only when both it and its window manager are set,
                    // then drops the reference so a later check does not remove it again.
                    if (mChatHeadView != null && mWindowManager != null) {
                        mWindowManager.removeView(mChatHeadView);
                        mChatHeadView = null;
                    }
                    String deviceName = android.os.Build.BRAND;

                    // Types 3, 4 and 5 use the layout with a tweet container, progress bar and
                    // overlay button. For every other type those three fields stay null, which is
                    // why only these types reach setTweet below.
                    if (intent.getStringExtra("type").equals("3")||intent.getStringExtra("type").equals("5")||intent.getStringExtra("type").equals("4")) {
                        setContentView(R.layout.activity_twitter);
                       myLayout = (LinearLayout) findViewById(R.id.textView1);
                        progressBar = (ProgressBar) findViewById(R.id.progressBar7);
                        viewButton = (Button) findViewById(R.id.button60);
                    }
                    else {
                        setContentView(R.layout.tweet_view);
                    }



                    // Read before the toolbar is installed; the title is then set on the bar that
                    // setSupportActionBar puts in place.
                    actionBar = getSupportActionBar();
                    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
                    setSupportActionBar(toolbar);
                    getSupportActionBar().setTitle(R.string.dashboard_name);
                    pollMessage = (TextView) findViewById(R.id.textView);
                    ImageView img = (ImageView) findViewById(R.id.imageView61);
                    GridLayout gridLayout = (GridLayout) findViewById(R.id.grid_layout);


                    // Only types 3, 4 and 5 load a tweet here; types 1, 2, 6 and any other value
                    // change nothing at this point.
                    switch (intent.getStringExtra("type")) {

                        case "1":
                            break;
                        case "2":
                            break;
                        case "3":
                            setTweet(myLayout,progressBar,viewButton);
                            break;
                        case "4":
                            setTweet(myLayout,progressBar,viewButton);
                            break;
                        case "5":
                            // Type 5 makes the tweet container visible before loading; types 3 and
                            // 4 keep the visibility the layout gives it.
                            myLayout.setVisibility(View.VISIBLE);
                            setTweet(myLayout,progressBar,viewButton);
                            break;
                        case "6":
                            break;
                        default:
                            break;
                    }
                    // On API 24 and up the message is rendered in compact HTML mode, and only for
                    // types other than 3, 4 and 5. Below 24 the one-argument fromHtml runs for
                    // every type. LinkMovementMethod makes links in the text tappable.
                    if (Build.VERSION.SDK_INT >= 24) {
                        if (intent.getStringExtra("type").equals("3")||intent.getStringExtra("type").equals("5")||intent.getStringExtra("type").equals("4")) {

                        }
                        else {
                            pollMessage.setText(Html.fromHtml(data_intent, Html.FROM_HTML_MODE_COMPACT));
                            pollMessage.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    } else {
                        pollMessage.setText(Html.fromHtml(data_intent));
                        pollMessage.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                    // Builds one button per option. The column count depends on how many options
                    // there are: 1 gives 1 column, 2 or 4 give 2, 3 gives 3, and any other count
                    // gives 2. The values are the same on each pass, so recomputing them inside
                    // the loop changes nothing.
                    for (int i = 0; i < polltypetext.size(); i++) {
                        int gridRowCount;
                        int gridColumnCount = (polltypetext.size() == 2 || polltypetext.size() == 4) ? 2 : (polltypetext.size() == 3 ? 3 : (polltypetext.size() == 1 ? 1 : 2));
                        // Rows follow from the columns: 1 column gives 2, 2 columns give 1, and 3
                        // columns give 2 / 3 = 0 by integer division. The grid then gets one more
                        // row than this, so three options give 3 columns and 1 row, and one option
                        // gives 1 column and 3 rows.
                        if (gridColumnCount == 1) {
                            gridRowCount = 2;
                        } else if (gridColumnCount == 2) {
                            gridRowCount = 1;
                        } else if (gridColumnCount == 3) {
                            gridRowCount = 2 / gridColumnCount;
                        } else {
                            gridRowCount = 2 / gridColumnCount;
                        }
                        gridLayout.setColumnCount(gridColumnCount);
                        gridLayout.setRowCount(gridRowCount + 1);

                        LinearLayout linearLayout = new LinearLayout(this);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setPadding(5, 5, 5, 5);
                        // The label comes from polltypetext, and setAllCaps(false) keeps the
                        // label's own letter case.
                        Button button = new Button(this);
                        button.setText(polltypetext.get(i).toString());
                        button.setAllCaps(false);
                        button.setPadding(8, 0, 8, 0);

                        // Every branch gives the button wrap-content width and height, so the
                        // number of options does not change button size.
                        if (polltypetext.size() == 1) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            button.setLayoutParams(layoutParams);
                        } else if (polltypetext.size() == 3 || polltypetext.size() == 2) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            button.setLayoutParams(layoutParams);
                        } else {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            button.setLayoutParams(layoutParams);
                        }
                        button.setBackgroundColor(getResources().getColor(R.color.light_green));
                        button.setTextColor(Color.WHITE);
                        // Both specs leave the start index undefined, so GridLayout places each
                        // wrapper in the next free cell, one cell wide and one cell tall.
                        GridLayout.Spec rowSpan = GridLayout.spec(GridLayout.UNDEFINED, 1);
                        GridLayout.Spec colspan = GridLayout.spec(GridLayout.UNDEFINED, 1);
                        linearLayout.addView(button);
                        gridLayout.addView(linearLayout, new GridLayout.LayoutParams(rowSpan, colspan));


                        // tag holds "<option id>@@@<option text>"
                        button.setTag(polltypetextid.get(i) + "@@@" + polltypetext.get(i));
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This static flag is cleared on every option tap, before the type
                                // is checked.
                                IS_RETWEET_POPUP_VISIBLE = false;
                                    // With a missing or empty type the tap does nothing else: no
                                    // page opens, nothing is submitted and the activity stays
                                    // open.
                                    if(intent.getStringExtra("type")!=null&&!intent.getStringExtra("type").equals("")) {

                                        // Type 1 and any unlisted value open nothing but still
                                        // fall through to the submission below.
                                        switch (intent.getStringExtra("type")) {

                                            case "1":
                                                break;
                                            case "2":
                                                // The message is concatenated into the query string
                                                // as it is, and Uri.parse does not encode it.
                                                String URL = "https://twitter.com/intent/tweet?text=" + intent.getStringExtra("Tweet_message");
                                                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                                                intent1.putExtra(Intent.EXTRA_TEXT, "test");


                                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                intent1.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                                // setFlags replaces every flag added above, so the
                                                // launched intent carries only NEW_TASK and
                                                // MULTIPLE_TASK; the same holds for the other cases.
                                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                                startActivity(intent1);
                                                break;

                                            case "3":
                                                // Types 3 and 4 build the same retweet link from the
                                                // "id" extra and differ only in the order of their
                                                // flag calls, which setFlags overrides anyway.
                                                String URL1 = "https://twitter.com/intent/retweet?tweet_id="+intent.getStringExtra("id");
                                                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(URL1));


                                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent2.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                                intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                                startActivity(intent2);
                                                break;
                                            case "4":
                                                String URL2 = "https://twitter.com/intent/retweet?tweet_id="+intent.getStringExtra("id");
                                                Intent intent3 = new Intent(Intent.ACTION_VIEW, Uri.parse(URL2));


                                                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent3.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent3.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                                startActivity(intent3);

                                                break;
                                            case "5":
                                                // Type 5 opens a compose page that replies to the
                                                // tweet given by "id", prefilled with the
                                                // "Tweet_message" extra.
                                                String URL3 = "https://twitter.com/intent/tweet?text="+intent.getStringExtra("Tweet_message")+"&in_reply_to="+intent.getStringExtra("id")+"&related=twitterdev,twitterapi&original_referer=https://dev.twitter.com/web/intents";
                                                Intent intent4 = new Intent(Intent.ACTION_VIEW, Uri.parse(URL3));


                                                intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                                intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent4.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                                intent4.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                                startActivity(intent4);
                                                break;
                                            case "6":

                                                // This local url shadows the field of the same name.
                                                // The page address comes from the "url" extra and is
                                                // handed to Htmlactivity.
                                                String url =  intent.getStringExtra("url");
                                                Intent intent5 = new Intent(Twitter_Activity.this, Htmlactivity.class);
                                                intent5.putExtra("url", url);
                                                intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                                intent5.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent5.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                                intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                                startActivity(intent5);
                                                break;
                                            default:
                                                break;
                                        }

                                        // Splitting the tag gives the option id and the label. A
                                        // label that itself contains "@@@" is cut at its first
                                        // occurrence.
                                        String tag = v.getTag().toString();
                                        String[] values = tag.split("@@@");
                                        submittingData(values[0], values[1], spcl_flag,ID);
                                        // finish runs right after the request is queued, so the
                                        // response arrives after the activity has closed. The
                                        // request was handed to the AppSingleton queue, not to
                                        // this screen.
                                        finish();
                                    }



                            }
                        });

                    }

                    // The close image reports value "0" with action "crossed" and then closes,
                    // without opening any Twitter page.
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            submittingData("0", "crossed", spcl_flag,ID);
                            finish();
                        }
                    });


                }
            }
        }
    }
    /**
     * Loads the tweet whose id is in ID and shows it in myLayout, initializing Twitter with the
     * app keys on each call. ID must be a decimal number: otherwise Long.parseLong throws
     * NumberFormatException, and nothing here catches it. The callbacks run later, after onCreate
     * has returned.
     */
    public void setTweet(final LinearLayout myLayout,final ProgressBar progressBar, final Button viewButton) {
        TwitterConfig config = new TwitterConfig.Builder(getApplicationContext())
                        .logger(new DefaultLogger(Log.DEBUG))
                        .twitterAuthConfig(new TwitterAuthConfig(CommonUtilities.OUATH_TOKEN_LIVE, CommonUtilities.OUATH_TOKEN_SECRET_LIVE))
                        .debug(true)
                        .build();
                Twitter.initialize(config);
                long tweetId = Long.parseLong(ID);
                TweetUtils.loadTweet(tweetId, new com.twitter.sdk.android.core.Callback<Tweet>() {
                    @Override
                    public void success(final Result<Tweet> result) {


                        try {
                            // Uses the dark style with action buttons. If building or adding the
                            // view throws, the exception is printed and the progress bar stays
                            // visible.
                            TweetView view = new TweetView(Twitter_Activity.this, result.data,R.style.tw__TweetDarkWithActionsStyle);
                            myLayout.addView(view);
                            progressBar.setVisibility(View.GONE);
                            // Posted so the height is read after the layout pass that measures the
                            // new TweetView; read at once, it would not yet include the added
                            // view.
                            myLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Gives the overlay button the same height as the tweet
                                    // container.
                                    viewButton.getLayoutParams().height = myLayout.getHeight();
                                }
                            });

                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure nothing changes: the progress bar stays visible and no tweet is
                    // shown.
                    @Override
                    public void failure(TwitterException error) {

                    }
                });



    }



/**
 * Sends one poll answer. Value is the option id (or "0") and Action is the label (or "crossed");
 * the special flag and tweet id go with them. Network errors are ignored.
 */
private void submittingData(String Value, String Action, String spcl_flag,String id) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("value", Value);
    params.put("action", Action);
    params.put("spcl_flag", spcl_flag);
    params.put("id", id);
    //add user data from local Db


    String theUrl = "";
    try {
        // Reads all rows of the login table through the shared static cursor but uses only the
        // first. Column 12 holds the bearer token, and column 4 decides the endpoint.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (DatabaseHandler.cursor.getCount() > 0) {

            DatabaseHandler.cursor.moveToFirst();
            token_id=DatabaseHandler.cursor.getString(12);

            // Users marked "P" or "N" get their numeric id from column 7 added to the body and use
            // the endpoint named without JWT. All others use the other endpoint and are identified
            // only by the token header.
            if (DatabaseHandler.cursor.getString(4).equals("P")||DatabaseHandler.cursor.getString(4).equals("N")) {
                params.put("user_id", DatabaseHandler.cursor.getInt(7));
                theUrl = CommonUtilities.SUBMIT_POPUP_DATA_WITHOUT_JWT;
            } else {
                    theUrl = CommonUtilities.SUBMIT_POPUP_DATA;
            }

        }
    } catch (Exception x) {
        // If the table is empty or a read throws, theUrl stays empty and token_id keeps any value
        // from an earlier call.
        x.printStackTrace();
    } finally {
        // Closes the shared cursor whether or not the query succeeded.
        if (DatabaseHandler.cursor != null) {
            DatabaseHandler.cursor.close();
        }
    }



    // Added after the database step, so the body carries the message even when no login row was
    // found.
    params.put("message",msg_content);

    // Built from the map, so user_id goes out as a JSON number and the other fields as strings.
    final JSONObject jsonBody = new JSONObject(params);

    JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.POST, theUrl, jsonBody, new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            try {
                // A missing or non-boolean "status" makes getBoolean throw JSONException, which is
                // printed and ignored.
                boolean jb = response.getBoolean("status");
                if (jb) {
                    if (mChatHeadView != null && mWindowManager != null) {
                        mWindowManager.removeView(mChatHeadView);
                        mChatHeadView = null;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }, new Response.ErrorListener() {
        // Errors that remain after the retries are dropped without notice.
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }) {
        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            // Passes the response unchanged to the default JSON parsing.
            return super.parseNetworkResponse(response);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            HashMap<String, String> headers = new HashMap<String, String>();
            // This header is sent to both endpoints, including the one named without JWT.
            headers.put("Authorization", "Bearer " + token_id);

            return headers;
        }
    };
    // Each attempt times out after 50 s, which TimeUnit turns into 50000 ms. The retry count and
    // backoff multiplier keep Volley's defaults.
    jsonobj.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    // The second argument is the queue tag attached to this request.
    AppSingleton.getInstance(Twitter_Activity.this).addToRequestQueue(jsonobj,
            "ELITABI");


}
}
