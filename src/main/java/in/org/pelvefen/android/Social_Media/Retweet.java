package in.org.pelvefen.android.Social_Media;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Common.MyFirebaseMessagingService;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

public class Retweet extends AppCompatActivity {
    ProgressDialog progressDialog;
    ListView listview;
    CustomAdapter_test customAdapter;
    TextView no_data_found;
    Intent intent;
    ConstraintLayout constraintLayout;

    SwipeRefreshLayout swiperefresh;
    View view;
    ArrayList arrayList_name = new ArrayList();
    ArrayList arrayList_url = new ArrayList();
    ArrayList arrayList_content = new ArrayList();
    ArrayList arrayList_id = new ArrayList();
    ArrayList arrayList_date = new ArrayList();
    ArrayList arrayList_token = new ArrayList();
    ArrayList arrayList_token_secret = new ArrayList();
    ArrayList arraylist_content_id = new ArrayList();
    ArrayList arraylist_email_id = new ArrayList();
    ArrayList owner_handle_list = new ArrayList();
    ActionBar actionBar;
    String email_id = "";
    String contentId = "";
    String owner_handl = "";
    public static View mviewretweet;
    PopupWindow popupWindow;
    View mView;
    WindowManager mWindowManager;
    WindowManager mWindowManager1;
    View mViewretweet;
    twitter4j.Status response;
    String retweet_text = "";
    String url = "";
    String go_to_home_visibility ;
    Long id = 0l;
    Button go_to_home,retweetall,skip_all;
    ArrayList handler_name_text = new ArrayList();
    TextView ownername;
    String tweetText = "";
    String ACCESS_TOKEN = "";
    String ACCESS_TOKEN_SECRET = "";
    TextView handler_name;
    TextView action;
    boolean check_retweetall = false;
    ArrayList check_content_list = new ArrayList();
    ArrayList specific_types = new ArrayList();
    ArrayList retweet_times = new ArrayList();
    ArrayList check_owner_handle_list = new ArrayList();
    String retweet_content="";
    ArrayList check_owner_handle_id = new ArrayList();
    CommonUtilities commonUtilities;
    Timer swipeTimer;
    String handler_name1 = "";
    boolean check_faourite = false;
    String specific_type = "";
    String Specific_type = "";
    String Color_Flag = "";
    int check_limit_count=0;
    int check_total_item_count=0;
    int check_scroll_item_count=0;
    int check_tweet_count=0;
    String token_id="";
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retweet_test);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        actionBar = getSupportActionBar();
        setSupportActionBar(myToolbar);
        intent = getIntent();
        go_to_home_visibility = intent.getStringExtra("from_social_media");
       commonUtilities = new CommonUtilities();
       check_tweet_count = 0;
        sharedPreferences = getSharedPreferences("prefs", 0);
        specific_type = sharedPreferences.getString("specific_type", "");
        constraintLayout = (ConstraintLayout) findViewById(R.id.mainconstraint);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.retweet_list);
        listview = (ListView) findViewById(R.id.listview);
        no_data_found = (TextView) findViewById(R.id.textView20);
        handler_name = (TextView) findViewById(R.id.textView16);
        action = (TextView) findViewById(R.id.textView18);
        go_to_home = (Button) findViewById(R.id.textView17);
        skip_all = (Button) findViewById(R.id.button16);
        retweetall = (Button) findViewById(R.id.button18);

        retweetall.setVisibility(View.GONE);
        view = findViewById(R.id.view);
        swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);

        // The home button shows only when the activity was opened without the "from_social_media"
        // extra.
        if(go_to_home_visibility == null)
        {
            go_to_home.setVisibility(View.VISIBLE);
        }
        else
        {
            go_to_home.setVisibility(View.GONE);
        }
        ArrayList arrayList = new ArrayList();

        DatabaseHandler databaseHandler = new DatabaseHandler(this);
         databaseHandler.getWritableDatabase();
        // Every query in this class goes through the static DatabaseHandler.sqLiteDatabase, so it
        // is assigned here before getdata() or any listener can run.
        databaseHandler.sqLiteDatabase = openOrCreateDatabase(databaseHandler.DATABASE_NAME, 0, null);
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        // With no login row, Color_Flag and token_id stay empty. Row highlighting is then off, and
        // sendingStatus sends no usable bearer value.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Color_Flag = cursor.getString(10);
            token_id = cursor.getString(12);
        }
        go_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the whole task to the background instead of finishing, so this activity
                // and its lists stay alive.
                moveTaskToBack(true);
            }
        });
         skip_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Clears every pending row, including those kept with Check_Special_Flag '1', before
            // reloading.
            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM "  + DatabaseHandler.RETWEET_TABLE);
                getdata();
            }
        });
        retweetall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_retweetall = true;
            }
        });
        getdata();
        // The adapter holds the activity's own list objects, so additions and removals made here
        // or in getdata show up after notifyDataSetChanged.
        customAdapter=new CustomAdapter_test(this, check_content_list,check_owner_handle_list,check_owner_handle_id,specific_types,retweet_times);
        listview.setAdapter(customAdapter);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This runs on every scroll state change, not only on reaching the bottom. Each
                // change loads the next page while fewer groups are loaded than
                // check_total_item_count.
                if (check_total_item_count != check_scroll_item_count)
                {
                    check_limit_count = check_limit_count + 5;
                    getdata();
                    customAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging restarts from the first page. Every list is cleared so the reload does
                // not append to old entries, and so the contains() check in getdata does not skip
                // groups that are still pending.
                check_limit_count=0;
                check_scroll_item_count=0;
                check_scroll_item_count=0;
                arrayList_name.clear();
                arrayList_date.clear();
                arrayList_url.clear();
                arrayList_content.clear();
                arrayList_id.clear();
                arraylist_content_id.clear();
                arraylist_email_id.clear();
                owner_handle_list.clear();
                arrayList_token.clear();
                arrayList_token_secret.clear();
                check_content_list.clear();
                specific_types.clear();
                retweet_times.clear();
                check_owner_handle_list.clear();
                check_owner_handle_id.clear();
                getdata();
                customAdapter.notifyDataSetChanged();
                swiperefresh.setRefreshing(false);
            }
        });

        String currentDateTimeString = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    registerReceiver(receiveAccount, new IntentFilter("com.afixi.pushnotifications.FCM_RECEIVERUpdate_data"));

    }

    /**
     * Returns whole days from endDate to startDate, truncated toward zero. 36 hours gives 1, and a
     * startDate 36 hours before endDate gives -1.
     */
    public Long printDifference(Date startDate, Date endDate) {
        long different = startDate.getTime() - endDate.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;

        return elapsedDays;

    }

    public void getdata() {
        int check_data_count = 0;
        check_total_item_count = 0;
        // This is the total number of unflagged groups. The scroll listener compares it with
        // check_scroll_item_count to decide whether another page remains. With 12 groups, the
        // pages bring the loaded count to 5, 10 and then 12, after which both counts are 12 and
        // paging stops.
        check_total_item_count = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE Check_Special_Flag != '1' GROUP BY retweet_content ", null).getCount();
        check_total_item_count = check_total_item_count + check_data_count;

        // Pages through distinct retweet_content groups five at a time, ordered by limit_count
        // descending. A check_limit_count of 0 reads groups 1 to 5, and 5 reads groups 6 to 10.
        // Rows with Check_Special_Flag '1' are left out here and in every list query.
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE Check_Special_Flag != '1' GROUP BY retweet_content ORDER BY limit_count DESC limit "+check_limit_count+",5", null);
        if (cursor.getCount() > 0) {
            listview.setVisibility(View.VISIBLE);
            no_data_found.setVisibility(View.GONE);
            handler_name.setVisibility(View.GONE);
            action.setVisibility(View.GONE);

            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            String currentDateTimeString = format.format(new Date());
            cursor.moveToFirst();
            do {
                cursor.getInt(21);
                check_scroll_item_count++;
                String tweet_time = cursor.getString(11);
                Date d1 = null;
                Date d2 = null;

                // A tweet_time that does not parse as "dd-MM-yyyy HH:mm" is only logged, and the
                // row is still listed.
                try {
                    d1 = format.parse(currentDateTimeString);
                    d2 = format.parse(tweet_time);

                } catch (Exception e) {

                    e.printStackTrace();
                }
                String handler_name = cursor.getString(1);
                String tweet_url = cursor.getString(0);
                String retweet_id = cursor.getString(3);
                String content_name = cursor.getString(4);
                String retweet_ids = cursor.getString(2);
                String owner_handler_id = cursor.getString(4);
                String specific_flag = cursor.getString(20);

                // check_content_list and the four lists beside it hold one entry per content group
                // and must stay aligned by index. contains() keeps a group already inserted, for
                // example by receiveAccount, from being added twice.
                if (!check_content_list.contains(retweet_ids)) {
                    check_content_list.add(retweet_ids);
                    check_owner_handle_list.add(cursor.getString(14));
                    specific_types.add(cursor.getString(16));
                    retweet_times.add(cursor.getString(17));
                    check_owner_handle_id.add(retweet_id);
                }
                // These detail lists take every cursor row without the duplicate check, so they
                // can grow longer than the group lists.
                owner_handle_list.add(cursor.getString(14));
                arrayList_name.add(content_name);
                arrayList_url.add(tweet_url);
                arrayList_id.add(retweet_id);
                arrayList_content.add(retweet_ids);
                arrayList_token.add(cursor.getString(5));
                arrayList_token_secret.add(cursor.getString(6));
                arraylist_content_id.add(cursor.getString(8));
                arraylist_email_id.add(cursor.getString(7));
                if(arrayList_id.size() != 0 && arrayList_id.size() != 1)
                {
                skip_all.setVisibility(View.GONE);
                }
                else
                {
                    skip_all.setVisibility(View.GONE);
                }
            } while (cursor.moveToNext());

        } else {
            listview.setVisibility(View.GONE);
            no_data_found.setVisibility(View.VISIBLE);
            handler_name.setVisibility(View.GONE);
            action.setVisibility(View.GONE);
        }
        if (arrayList_name.size() == 1 || arrayList_name.size() == 0) {
            retweetall.setVisibility(View.GONE);
        } else {
            retweetall.setVisibility(View.GONE);
        }
    }

    public void inflate_data(ArrayList check_content_list, ArrayList check_owner_handle_list, ArrayList check_owner_handle_id, ArrayList specific_types, ArrayList retweet_time) {
        listview.removeAllViews();
        for (int i = 0; i < check_content_list.size(); i++) {
           View view = LayoutInflater.from(this).inflate(R.layout.missed_retweet_data, null);
            TextView textview = (TextView) view.findViewById(R.id.textview);
            TextView date_time = (TextView) view.findViewById(R.id.date_time);
            TextView text1 = (TextView) view.findViewById(R.id.text1);

            TextView textView48 = (TextView) view.findViewById(R.id.textView48);
            textView48.setText(retweet_time.get(i).toString());
            ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.constraintLayout);
            LinearLayout childlinear = (LinearLayout) view.findViewById(R.id.childlinear);
            ImageView retweet = (ImageView) view.findViewById(R.id.retweet);
            ImageView skip = (ImageView) view.findViewById(R.id.skip);
            ImageView dislike = (ImageView) view.findViewById(R.id.imageView13);
            skip.setTag(check_content_list.get(i).toString() + "@@@" + specific_types.get(i).toString());
            retweet.setTag(check_content_list.get(i).toString() + "@@@" + specific_types.get(i).toString());
            String ed = check_content_list.get(i).toString();
            if(Color_Flag.equals("1"))
            {
                if(specific_types.get(i).equals("1"))
                {
                    constraintLayout.setBackgroundResource(R.color.button_color);
                }
                else
                {
                    constraintLayout.setBackgroundResource(R.color.white);
                }
            }
            Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = ?", new String[]{ed});
            // The group retweet icon shows only when more than one row holds this content.
            if (cursor.getCount() > 1) {
                retweet.setVisibility(View.VISIBLE);
            } else {
                retweet.setVisibility(View.GONE);
            }
            if (cursor.getCount() > 1) {
                retweet.setVisibility(View.VISIBLE);
            } else {
                retweet.setVisibility(View.GONE);
            }
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] str = v.getTag().toString().split("@@@");
                    Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = ?", new String[]{str[0]});
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        do {
                            if(str[1].equals("1")) {
                                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.RETWEET_TABLE + " SET Check_Special_Flag = '1' WHERE retweet_id = ? AND retweet_oauth_token = ?", new Object[]{cursor.getString(3), cursor.getString(5)});
                            }
                            else
                            {
                                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_id = ? AND retweet_oauth_token = ?", new Object[]{cursor.getString(3), cursor.getString(5)});

                            }
                        } while (cursor.moveToNext());
                    listview.removeView(view);
                    }
                }
            });
            retweet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listview.removeView(view);

                    String[] str = v.getTag().toString().split("@@@");
                    check_retweetall = true;
                    Specific_type = str[1];
                    retweet_content = str[0];
                    retweet_all_data(str[0]);
                }
            });

            textview.setText(check_owner_handle_list.get(i).toString());

            text1.setText(check_content_list.get(i).toString());

            gettinghandler_name(check_content_list.get(i).toString(), childlinear,specific_types.get(i).toString(),0);
            String url = "https://twitter.com/" + check_owner_handle_list.get(i).toString() + "/status/" + check_owner_handle_id.get(i).toString();
            dislike.setTag(url);
            dislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(v.getTag().toString()));
                    startActivity(open);
                }
            });

            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            listview.addView(view);
        }
    }

    /**
     * Adds one child view per unflagged row holding this content, each with its own action icons.
     * position goes into the tags and is later used as an index into the five group lists.
     */
    public void gettinghandler_name(String text, LinearLayout linear, String specific_flag,int position) {
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = ? AND Check_Special_Flag != '1'", new String[]{text});
        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            do {
                View view = LayoutInflater.from(this).inflate(R.layout.gettinghandler_data, null);

                TextView textView37 = (TextView) view.findViewById(R.id.textView37);
                ImageView imageView11 = (ImageView) view.findViewById(R.id.imageView11);
                ImageView imageView10 = (ImageView) view.findViewById(R.id.imageView10);
                ImageView imageView9 = (ImageView) view.findViewById(R.id.imageView9);
                ImageView imageView8 = (ImageView) view.findViewById(R.id.imageView8);
                ImageView imageView19 = (ImageView) view.findViewById(R.id.imageView19);
                textView37.setText(cursor.getString(4));
                // Each tag carries the row's fields joined with "@@@" for the click handlers below
                imageView10.setTag(cursor.getString(4) + "@@@" + cursor.getString(0) + "@@@" + cursor.getString(3) + "@@@" + cursor.getString(2) + "@@@" + cursor.getString(5) + "@@@" + cursor.getString(6) + "@@@" + cursor.getString(8) + "@@@" + cursor.getString(7) + "@@@" + cursor.getString(14)+ "@@@" + specific_flag+ "@@@" + cursor.getString(12)+ "@@@" + position);
                // Tag fields after split("@@@"): 0 column 4, 1 column 0 url, 2 column 3 tweet id,
                // 3 column 2 content, 4 column 5 token, 5 column 6 secret, 6 column 8, 7 column 7,
                // 8 column 14 handle, 9 specific_flag, 10 column 12 mode. Index 11 depends on the
                // icon: position on imageView10 and imageView8, column 18 here, column 19 on
                // imageView19, and none on imageView9. No field may contain "@@@". split drops
                // trailing empty strings, so an empty last field shortens the array.
                imageView11.setTag(cursor.getString(4) + "@@@" + cursor.getString(0) + "@@@" + cursor.getString(3) + "@@@" + cursor.getString(2) + "@@@" + cursor.getString(5) + "@@@" + cursor.getString(6) + "@@@" + cursor.getString(8) + "@@@" + cursor.getString(7) + "@@@" + cursor.getString(14)+ "@@@" + specific_flag+ "@@@" + cursor.getString(12)+ "@@@" + cursor.getString(18));
                imageView9.setTag(cursor.getString(4) + "@@@" + cursor.getString(0) + "@@@" + cursor.getString(3) + "@@@" + cursor.getString(2) + "@@@" + cursor.getString(5) + "@@@" + cursor.getString(6) + "@@@" + cursor.getString(8) + "@@@" + cursor.getString(7) + "@@@" + cursor.getString(14)+ "@@@" + specific_flag+ "@@@" + cursor.getString(12));
                imageView8.setTag(cursor.getString(4) + "@@@" + cursor.getString(0) + "@@@" + cursor.getString(3) + "@@@" + cursor.getString(2) + "@@@" + cursor.getString(5) + "@@@" + cursor.getString(6) + "@@@" + cursor.getString(8) + "@@@" + cursor.getString(7) + "@@@" + cursor.getString(14)+ "@@@" + specific_flag+ "@@@" + cursor.getString(12)+ "@@@" + position);
                // A column 15 value of "1" shows the red like icon; any other value shows the
                // plain one.
                if(cursor.getString(15).equals("1"))
                {
                    imageView9.setImageResource(R.mipmap.like_red);
                }
                else
                {
                    imageView9.setImageResource(R.mipmap.like_1);
                }

                imageView19.setTag(cursor.getString(4) + "@@@" + cursor.getString(0) + "@@@" + cursor.getString(3) + "@@@" + cursor.getString(2) + "@@@" + cursor.getString(5) + "@@@" + cursor.getString(6) + "@@@" + cursor.getString(8) + "@@@" + cursor.getString(7) + "@@@" + cursor.getString(14)+ "@@@" + specific_flag+ "@@@" + cursor.getString(12)+ "@@@" + cursor.getString(19));
                imageView19.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        check_retweetall = false;
                        String tag = (String) v.getTag();
                        String[] str = tag.split("@@@");
                        String imageview_flag = str[10];
                        String channel_name = str[8];
                        String retweet_id = str[2];
                        String retweet_content = str[3];
                        String retweet_url = str[1];
                        // Mode "M" passes the whole tag to Retweet_Text. Mode "OP" opens a Twitter
                        // web intent in the browser instead of calling the API.
                        if(imageview_flag.equals("M")) {
                            Intent intent = new Intent(Retweet.this, Retweet_Text.class);
                            intent.putExtra("comment","tweet_comment");
                            intent.putExtra("tag_value", tag);
                            intent.putExtra("start_value", "retweet");
                            startActivity(intent);
                        }
                        else if(imageview_flag.equals("OP")) {
                            String retweet_url_encode = "";
                            Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = ?", new String[]{retweet_content});
                            if(cursor.getCount() > 0) {
                                cursor.moveToFirst();

                                cursor.getString(18);
                                retweet_url_encode = cursor.getString(19);
                            }

                            // Column 19 is pasted into the query string as stored, so it must
                            // already be URL-encoded.
                            String url = "https://twitter.com/intent/tweet?text=" + retweet_url_encode + "&in_reply_to=" + retweet_id + "&related=twitterdev,twitterapi&original_referer=https://dev.twitter.com/web/intents";

                            Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            open.putExtra(Intent.EXTRA_TEXT, "test");
                            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            open.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            open.addFlags(Intent.FLAG_FROM_BACKGROUND);
                            // setFlags replaces every flag added above, so only MULTIPLE_TASK and
                            // NEW_TASK remain.
                            open.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(open);


                        }
                    }
                });
                imageView10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        check_retweetall = false;
                        String tag = (String) v.getTag();
                        String[] str = tag.split("@@@");
                        String handler_name1 = str[0];

                        String tweetText = str[3];
                        // The like and retweet tasks read id, url, the tokens, contentId and
                        // email_id from these fields, so they are set before any task starts.
                        // Long.parseLong throws if column 3 is not numeric.
                        id = Long.parseLong(str[2]);
                        url = str[1];
                        ACCESS_TOKEN = str[4];
                        ACCESS_TOKEN_SECRET = str[5];
                        contentId = str[6];
                        email_id = str[7];
                        Specific_type = str[9];
                        String imageview_flag = str[10];
                        String channel_name = str[8];
                        String retweet_id = str[2];
                        String retweet_content = str[3];
                        int position = Integer.parseInt(str[11]);
                        String retweet_url = str[1];

                        String currentDateTimeString = new SimpleDateFormat("HH:mm").format(new Date());
                        if (imageview_flag.equals("M")) {
                            Cursor cursor_retweet = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_id = ?", new String[]{String.valueOf(id)});
                            // This account's child view is detached at once, before the retweet
                            // finishes.
                            linear.removeView(view);
                            // Only when this is the last row for the tweet id is the whole group
                            // removed from the lists, at the position carried in the tag.
                            if(cursor_retweet.getCount() == 1)
                            {
                                check_content_list.remove(position);
                                check_owner_handle_list.remove(position);
                                check_owner_handle_id.remove(position);
                                specific_types.remove(position);
                                retweet_times.remove(position);
                                customAdapter.notifyDataSetChanged();
                            }
                            // Also like the tweet when the current minute ends in 0, 3, 6 or 9
                            if (currentDateTimeString.charAt(currentDateTimeString.length()-1) % 3 == 0) {
                                // The test works on the character code of the last minute digit:
                                // '0' is 48, '3' is 51, '6' is 54 and '9' is 57, all multiples of
                                // 3, while '1' is 49 and '2' is 50 leave a remainder. At 14:36 a
                                // like runs as well; at 14:37 only the retweet runs.
                                progressDialog = ProgressDialog.show(Retweet.this, "", "please wait");
                                // check_faourite is not set on this path, so the like or unlike
                                // follows whatever the last imageView9 click left there (false
                                // until then).
                                new Favourite().execute();
                            }
                            // Started independently of any Favourite task; both read the same
                            // shared fields.
                            new Retweet_test().execute();
                        }
                        else if(imageview_flag.equals("OP"))
                        {
                            String remarked_Url = "https://twitter.com/intent/retweet?tweet_id=" + retweet_id + "&related=twitterapi,twittermedia,twitter,support&original_referer=https://dev.twitter.com/web/intents";
                            String url = "https://twitter.com/intent/retweet?tweet_id=" + retweet_id ;
                            Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            open.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            open.addFlags(Intent.FLAG_FROM_BACKGROUND);
                            open.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(open);
                        }
                    }
                });
                imageView11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        check_retweetall = false;
                        String tag = (String) v.getTag();
                        String[] str = tag.split("@@@");
                        String imageview_flag = str[10];
                        String channel_name = str[8];
                        String retweet_id = str[2];
                        String retweet_content = str[3];
                        if(imageview_flag.equals("M")) {
                            Intent intent = new Intent(Retweet.this, Retweet_Text.class);
                            intent.putExtra("tag_value", tag);
                            intent.putExtra("comment", "text");
                            intent.putExtra("start_value", "retweet");
                            startActivity(intent);

                        }
                        else if(imageview_flag.equals("OP"))
                        {
                            String retweet_url_encode = "";
                            Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = ?", new String[]{retweet_content});
                            if(cursor.getCount() > 0) {
                                cursor.moveToFirst();

                                cursor.getString(18);
                                retweet_url_encode = cursor.getString(19);
                            }
                            String url = "https://twitter.com/intent/retweet?tweet_id=" + retweet_id;

                            Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            open.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            open.addFlags(Intent.FLAG_FROM_BACKGROUND);
                            open.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(open);
                        }
                    }
                });
                imageView9.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        check_retweetall = false;
                        String tag = (String) v.getTag();
                        String[] str = tag.split("@@@");
                        String handler_name1 = str[0];
                        String tweetText = str[3];
                        id = Long.parseLong(str[2]);
                        url = str[1];
                        ACCESS_TOKEN = str[4];
                        ACCESS_TOKEN_SECRET = str[5];
                        contentId = str[6];
                        email_id = str[7];
                        String imageview_flag = str[10];
                        String channel_name = str[8];
                        String retweet_id = str[2];
                        String retweet_content = str[3];
                        String retweet_url = str[1];

                        if (imageview_flag.equals("OP")) {
                            String url = "https://twitter.com/intent/like?tweet_id=" + retweet_id;
                            Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            open.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            open.addFlags(Intent.FLAG_FROM_BACKGROUND);
                            open.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(open);
                        } else if (imageview_flag.equals("M")) {
                            progressDialog = ProgressDialog.show(Retweet.this, "", "please wait");
                            // The icon flips to the opposite of the stored Favourite value before
                            // the call. A stored "1" leads to an unlike, and anything else to a
                            // like.
                            Cursor fav_cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Favourite FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_id = ? AND retweet_oauth_token = ?", new String[]{String.valueOf(id), ACCESS_TOKEN});
                            if (fav_cursor.getCount() > 0) {
                                fav_cursor.moveToFirst();
                                if (fav_cursor.getString(0).equals("1")) {
                                    check_faourite = true;
                                    imageView9.setImageResource(R.mipmap.like_1);
                                } else {
                                    check_faourite = false;
                                    imageView9.setImageResource(R.mipmap.like_red);
                                }
                            }

                            new Favourite().execute();
                        }


                    }


                });
                imageView8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        check_retweetall = false;
                        // The child view goes first. Then, if it was the only row with this tweet
                        // id, the group leaves all five lists.
                        linear.removeView(view);
                        String tag = (String) v.getTag();
                        String[] str = tag.split("@@@");
                        String handler_name1 = str[0];
                        String tweetText = str[3];
                        id = Long.parseLong(str[2]);
                        url = str[1];
                        ACCESS_TOKEN = str[4];
                        ACCESS_TOKEN_SECRET = str[5];
                        contentId = str[6];
                        email_id = str[7];
                        Specific_type = str[9];
                        int position = Integer.parseInt(str[11]);
                        Cursor cursor_skip = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_id = ?", new String[]{String.valueOf(id)});
                        if(cursor_skip.getCount() == 1)
                        {
                            check_content_list.remove(position);
                            check_owner_handle_list.remove(position);
                            check_owner_handle_id.remove(position);
                            specific_types.remove(position);
                            retweet_times.remove(position);
                            customAdapter.notifyDataSetChanged();
                        }

                        // Specific_type "1" rows stay in the table flagged, so no list shows them.
                        // Other rows are deleted.
                        if (Specific_type.equals("1")) {
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.RETWEET_TABLE + " SET Check_Special_Flag = '1' WHERE retweet_id = ? AND retweet_oauth_token = ?", new Object[]{String.valueOf(id), ACCESS_TOKEN});

                            }
                        else {
                            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM "  + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_id = ? AND retweet_oauth_token = ?", new Object[]{String.valueOf(id), ACCESS_TOKEN});

                            }
                    }
                });
                linear.addView(view);
            } while (cursor.moveToNext());
        }
    }

    /**
     * Loads the tweet id, tokens, url, email_id and contentId of the first row holding this
     * content into the shared fields, then starts a retweet. If no row is found, nothing starts,
     * and that is where a check_retweetall chain stops.
     */
    public void retweet_all_data(String arrayList1) {
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = ?", new String[]{arrayList1});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ACCESS_TOKEN = cursor.getString(5);
            ACCESS_TOKEN_SECRET = cursor.getString(6);
            id = Long.parseLong(cursor.getString(3));
            url = cursor.getString(0);
            email_id = cursor.getString(7);
            contentId = cursor.getString(8);
            new Retweet_test().execute();
        }
    }

    /**
     * One row per detail entry, with an icon that opens showpopup. All ten lists must be the same
     * length, since getView reads index i from each.
     */
    class CustomAdapter extends BaseAdapter {
        Context context;
        ArrayList arrayList_name, arrayList_date, arrayList_content, arrayList_id, arrayList_url, arrayList_token, arrayList_token_secret, arraylist_content_id, arraylist_email_id, owner_handle_list;


        public CustomAdapter(Context ctx, ArrayList arrayList_name, ArrayList arrayList_date, ArrayList arrayList_content, ArrayList arrayList_id, ArrayList arrayList_url, ArrayList arrayList_token, ArrayList arrayList_token_secret, ArrayList arraylist_content_id, ArrayList arraylist_email_id, ArrayList owner_handle_list) {
            context = ctx;
            this.arrayList_name = arrayList_name;
            this.arrayList_date = arrayList_date;
            this.arrayList_content = arrayList_content;
            this.arrayList_id = arrayList_id;
            this.arrayList_url = arrayList_url;
            this.arrayList_token = arrayList_token;
            this.arrayList_token_secret = arrayList_token_secret;
            this.arraylist_content_id = arraylist_content_id;
            this.arraylist_email_id = arraylist_email_id;
            this.owner_handle_list = owner_handle_list;

        }

        @Override
        public int getCount() {
            return arrayList_name.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayList_name.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.missed_retweet, viewGroup, false);
            }
            TextView textview = (TextView) view.findViewById(R.id.textview);
            TextView text1 = (TextView) view.findViewById(R.id.text1);
            ImageView textView14 = (ImageView) view.findViewById(R.id.textView14);
            TextView textView33 = (TextView) view.findViewById(R.id.textView33);
            textview.setText(arrayList_name.get(i).toString());
            text1.setText(arrayList_content.get(i).toString());
            textView33.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            textView14.setTag(arrayList_name.get(i).toString() + "@@@" + arrayList_url.get(i).toString() + "@@@" + arrayList_id.get(i).toString() + "@@@" + arrayList_content.get(i).toString() + "@@@" + arrayList_token.get(i).toString() + "@@@" + arrayList_token_secret.get(i).toString() + "@@@" + arraylist_content_id.get(i).toString() + "@@@" + arraylist_email_id.get(i).toString()+ "@@@" + owner_handle_list.get(i).toString());
            textView14.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = (String) view.getTag();

                    showpopup(tag);
                }
            });
            return view;
        }
    }

    /**
     * An adapter over the five group lists, which must stay the same length and aligned by index.
     */
    class CustomAdapter_test extends BaseAdapter {
        Context context;
        ArrayList check_content_list, check_owner_handle_list, check_owner_handle_id, specific_types,retweet_times;


        public CustomAdapter_test(Context ctx, ArrayList check_content_list, ArrayList check_owner_handle_list, ArrayList check_owner_handle_id, ArrayList specific_types, ArrayList retweet_times) {
            context = ctx;
            this.check_content_list = check_content_list;
            this.check_owner_handle_list = check_owner_handle_list;
            this.check_owner_handle_id = check_owner_handle_id;
            this.specific_types = specific_types;
            this.retweet_times = retweet_times;

        }

        @Override
        public int getCount() {
            return check_content_list.size();
        }

        @Override
        public Object getItem(int i) {
            return check_content_list.get(i);
        }

        @Override
        public long getItemId(int i) {
        return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

        // A new view is inflated on every call instead of reusing the recycled one, so the
        // listeners below always capture the current position after each notifyDataSetChanged.
        View contact_view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.missed_retweet_data, viewGroup,false);
            TextView textview = (TextView) contact_view.findViewById(R.id.textview);
            TextView date_time = (TextView) contact_view.findViewById(R.id.date_time);
            TextView text1 = (TextView) contact_view.findViewById(R.id.text1);
            LinearLayout childlinear = (LinearLayout) contact_view.findViewById(R.id.childlinear);
            ConstraintLayout constraintLayout = (ConstraintLayout) contact_view.findViewById(R.id.constraintLayout);
            ImageView retweet = (ImageView) contact_view.findViewById(R.id.retweet);
            ImageView skip = (ImageView) contact_view.findViewById(R.id.skip);
            ImageView dislike = (ImageView) contact_view.findViewById(R.id.imageView13);
            ImageView share = (ImageView) contact_view.findViewById(R.id.imageView27);
            TextView textView48 = (TextView) contact_view.findViewById(R.id.textView48);

            date_time.setText(retweet_times.get(position).toString());
            skip.setVisibility(View.VISIBLE);
            skip.setTag(check_content_list.get(position).toString() + "@@@" + specific_types.get(position).toString());
            retweet.setTag(check_content_list.get(position).toString() + "@@@" + specific_types.get(position).toString());
            String ed = check_content_list.get(position).toString();
            // In this adapter the per-account list and the group retweet icon stay hidden. Only
            // skip, open and share are active.
            childlinear.setVisibility(View.GONE);
            retweet.setVisibility(View.GONE);

            if(Color_Flag.equals("1"))
            {
                if(specific_types.get(position).equals("1"))
                {
                    constraintLayout.setBackgroundResource(R.color.button_color);
                }
                else
                {
                    constraintLayout.setBackgroundResource(R.color.white);
                }
            }
            int data_count = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = ?", new String[]{ed}).getCount();
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] str = v.getTag().toString().split("@@@");
                    Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = ?", new String[]{str[0]});
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        do {
                            // For every account row holding this content, Specific_type "1" sets
                            // Check_Special_Flag '1' and any other value deletes the row.
                            if(str[1].equals("1")) {
                                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.RETWEET_TABLE + " SET Check_Special_Flag = '1' WHERE retweet_id = ? AND retweet_oauth_token = ?", new Object[]{cursor.getString(3), cursor.getString(5)});
                            }
                            else
                            {
                                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_id = ? AND retweet_oauth_token = ?", new Object[]{cursor.getString(3), cursor.getString(5)});

                            }
                        } while (cursor.moveToNext());
                        // The group leaves the lists only when at least one row matched. With no
                        // match it stays listed.
                        check_content_list.remove(position);
                        check_owner_handle_list.remove(position);
                        check_owner_handle_id.remove(position);
                        specific_types.remove(position);
                        retweet_times.remove(position);
                        customAdapter.notifyDataSetChanged();
                    }
                }
            });
            retweet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] str = v.getTag().toString().split("@@@");
                    check_retweetall = true;
                    // Forced to "0" so every finished retweet deletes its row. The next
                    // retweet_all_data call then reaches the next remaining row for the same
                    // content.
                    Specific_type = "0";
                    retweet_content = str[0];
                    retweet_all_data(str[0]);
                    // The group is dropped from all five lists at once so they stay aligned.
                    // position is the one captured when this view was built.
                    check_content_list.remove(position);
                    check_owner_handle_list.remove(position);
                    check_owner_handle_id.remove(position);
                    specific_types.remove(position);
                    retweet_times.remove(position);
                    customAdapter.notifyDataSetChanged();

                }
            });


            childlinear.removeAllViews();

            textview.setText(check_owner_handle_list.get(position).toString());
            text1.setText(check_content_list.get(position).toString());

            String url = "https://twitter.com/" + check_owner_handle_list.get(position).toString() + "/status/" + check_owner_handle_id.get(position).toString();
            dislike.setTag(url);
            text1.setTag(url);
            dislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(v.getTag().toString()));
                    startActivity(open);
                }
            });
            text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(v.getTag().toString()));
                    startActivity(open);
                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ClipboardManager clipboard = (ClipboardManager)  getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("WordKeeper", text1.getText().toString());
                    clipboard.setPrimaryClip(clip);

                    Intent  share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("text/plain");

                    // The shared text is the tweet link, a space, then the content text. The same
                    // content text also goes to the clipboard above.
                    share.putExtra(android.content.Intent.EXTRA_TEXT, url + " " + text1.getText().toString());
                    share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject");
                    startActivity(Intent.createChooser(share, "Share using"));
                    Toast.makeText(Retweet.this, "Text copied", Toast.LENGTH_SHORT).show();
                }
            });

        return contact_view;

        }
    }


    /**
     * Retweets the tweet in id with the account in ACCESS_TOKEN and ACCESS_TOKEN_SECRET. These
     * fields are read when doInBackground runs, not when the task is created, so another click
     * before then changes which tweet and account are used.
     */
    class Retweet_test extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            Twitter twitter = new TwitterFactory().getInstance();
            twitter.setOAuthConsumer(CommonUtilities.OUATH_TOKEN_LIVE, CommonUtilities.OUATH_TOKEN_SECRET_LIVE);
            AccessToken accessToken = new AccessToken(ACCESS_TOKEN, ACCESS_TOKEN_SECRET);
            twitter.setOAuthAccessToken(accessToken);
            try {
                return twitter.retweetStatus(id).toString();
            } catch (TwitterException e) {
                 e.printStackTrace();
                try {
                    sendingStatus(false,e.getMessage(),"retweet");
                } catch (JSONException e1) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Rows of Specific_type "1" are flagged rather than deleted, which hides them from
            // every list query but keeps them in the table. All other rows are deleted.
            if (Specific_type.equals("1")) {
                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.RETWEET_TABLE + " SET Check_Special_Flag = '1' WHERE retweet_id = ? AND retweet_oauth_token = ?", new Object[]{String.valueOf(id), ACCESS_TOKEN});

            }
            else {
                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM "  + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_id = ? AND retweet_oauth_token = ?", new Object[]{String.valueOf(id), ACCESS_TOKEN});

            }
            // doInBackground returns null when the retweet failed, and the retweet otherwise.
            if (s != null) {
            Toast.makeText(Retweet.this, "Retweeted Successfully", Toast.LENGTH_SHORT).show();
            try {
                sendingStatus(true,"","retweet");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            } else {
                Toast.makeText(Retweet.this, "Error while tweeting !", Toast.LENGTH_SHORT).show();
            }
            // With check_retweetall set, each finished retweet calls retweet_all_data again for
            // the same content. The rows for that content are then retweeted one at a time, each
            // taking the first row the query returns.
            if(check_retweetall)
            {
                retweet_all_data(retweet_content);
            }
            customAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts a new tweet made of retweet_text, a space and url, from the account in the shared
     * token fields. On success retweet_text is cleared and the row is deleted whatever its
     * Specific_type.
     */
    class PostReTweet extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            ConfigurationBuilder cb = new ConfigurationBuilder();
            cb.setOAuthConsumerKey(CommonUtilities.OUATH_TOKEN_LIVE);
            cb.setOAuthConsumerSecret(CommonUtilities.OUATH_TOKEN_SECRET_LIVE);


            AccessToken accessToken = new AccessToken(ACCESS_TOKEN, ACCESS_TOKEN_SECRET);
            TwitterFactory tf = new TwitterFactory(cb.build());
            Twitter twitter = tf.getInstance(accessToken);
            try {
                twitter4j.Status response = twitter.updateStatus(retweet_text + " " + url);
                long status_id = response.getId();
                retweet_text = "";
                return response.toString();

            } catch (TwitterException e) {
                e.printStackTrace();
                try {
                    sendingStatus(true,e.getMessage(),"retweet");
                } catch (JSONException e1) {
                    e.printStackTrace();
                }
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                Toast.makeText(Retweet.this, "Tweet Sucessfully Posted", Toast.LENGTH_SHORT).show();
                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_id = ? AND retweet_oauth_token = ?", new Object[]{String.valueOf(id), ACCESS_TOKEN});

                try {
                    sendingStatus(true,"","retweet");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
               getdata();
            } else {
                Toast.makeText(Retweet.this, "Error while tweeting !", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Likes the tweet in id when check_faourite is false and unlikes it when true, then stores
     * Favourite '1' or '0' for that id and token. The stored value changes only after the API call
     * succeeds.
     */
    class Favourite extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            ConfigurationBuilder cb = new ConfigurationBuilder();
            cb.setOAuthConsumerKey(CommonUtilities.OUATH_TOKEN_LIVE);
            cb.setOAuthConsumerSecret(CommonUtilities.OUATH_TOKEN_SECRET_LIVE);


            AccessToken accessToken = new AccessToken(ACCESS_TOKEN, ACCESS_TOKEN_SECRET);
            TwitterFactory tf = new TwitterFactory(cb.build());
            Twitter twitter = tf.getInstance(accessToken);
            try {
                if (check_faourite == false) {
                    twitter.createFavorite(id);
                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.RETWEET_TABLE + " SET Favourite = '1' WHERE retweet_id = ? AND retweet_oauth_token = ?", new Object[]{String.valueOf(id), ACCESS_TOKEN});
                    progressDialog.dismiss();
                } else {
                    twitter.destroyFavorite(id);
                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.RETWEET_TABLE + " SET Favourite = '0' WHERE retweet_id = ? AND retweet_oauth_token = ?", new Object[]{String.valueOf(id), ACCESS_TOKEN});
                    progressDialog.dismiss();
                }

                return null;
            } catch (TwitterException e) {
                try {
                    sendingStatus(false,e.getMessage(),"favourite");
                } catch (JSONException e1) {
                    e.printStackTrace();
                }
                e.printStackTrace();
                return null;
            }


        }

        @Override
        protected void onPostExecute(String s) {
        }
    }

    /**
     * Posts the current id, contentId and email_id with the favourite type. The response is passed
     * only to showNewtworkResponse.
     */
    private void favourite_content(String type) throws JSONException {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("id",id);
        linkedHashMap.put("contentId",contentId);
        linkedHashMap.put("social_data_id",email_id);
        linkedHashMap.put("Favourite_type",type);

        JSONObject jsonObject = new JSONObject(linkedHashMap);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.FAVOURITE_CONTENT, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                commonUtilities.showNewtworkResponse(response);
                return super.parseNetworkResponse(response);
            }
        };
        // A 50 s timeout with one retry. Volley grows the timeout by itself times 1.0, so the
        // retry waits 100 s, about 150 s in all.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1.0f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest, "ELITABI");
    }


    /**
     * The tag comes from CustomAdapter with nine fields: 0 name, 1 url, 2 tweet id, 3 content, 4
     * token, 5 secret, 6 contentId, 7 email_id, 8 owner handle. Loading them into the shared
     * fields makes the popup buttons act on this tweet.
     */
    public void showpopup(String tag_value) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.test2, null);
        EditText editText8 = (EditText) popupView.findViewById(R.id.editText8);
        ImageView button9 = (ImageView) popupView.findViewById(R.id.button9);
        ImageView button7 = (ImageView) popupView.findViewById(R.id.button7);
        ImageView button8 = (ImageView) popupView.findViewById(R.id.button8);
        Button button15 = (Button) popupView.findViewById(R.id.button15);
        Button button14 = (Button) popupView.findViewById(R.id.button14);
        ImageView button17 = (ImageView) popupView.findViewById(R.id.button17);
        ImageView imageView12 = (ImageView) popupView.findViewById(R.id.imageView12);
        TextView textView41 = (TextView)popupView.findViewById(R.id.textView41);
        TextView textView42 = (TextView)popupView.findViewById(R.id.textView42);
        imageView12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        TextView textView5 = (TextView) popupView.findViewById(R.id.textView5);
        TextView textView15 = (TextView) popupView.findViewById(R.id.textView15);
        ownername = (TextView) popupView.findViewById(R.id.owner_name);
        String[] str = tag_value.split("@@@");
        String handler_name1 = str[0];

        String tweetText = str[3];
        id = Long.parseLong(str[2]);
        url = str[1];
        ACCESS_TOKEN = str[4];
        ACCESS_TOKEN_SECRET = str[5];
        contentId = str[6];
        email_id = str[7];
        ownername.setText(str[8]);
        textView5.setText(handler_name1);
        textView15.setText(tweetText);
        textView41.setText(handler_name1);
        textView42.setText(tweetText);
        editText8.setFocusable(true);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // closes the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);


        popupWindow.setFocusable(true);

        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        editText8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the field into retweet_text, which PostReTweet reads when it runs.
                retweet_text = editable.toString();
            }
        });
        button8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops this tweet for this account only, then reloads.
                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM "  + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_id = ? AND retweet_oauth_token = ?", new Object[]{String.valueOf(id), ACCESS_TOKEN});
                getdata();
                popupWindow.dismiss();
            }
        });
        button7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field is refused. Otherwise PostReTweet posts the text plus url.
                if(editText8.getText().toString().equals(""))
                {
                    Toast.makeText(Retweet.this, "Please Type Something ...", Toast.LENGTH_SHORT).show();
                }
                else {
                    new PostReTweet().execute();
                    popupWindow.dismiss();
                }
            }

        });
        button9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain retweet. check_retweetall keeps its last value, so if it is true the
                // chain in Retweet_test starts as well.
                new Retweet_test().execute();
                popupWindow.dismiss();

            }
        });
        button17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Back opens SocialMediaFeature and finishes this activity rather than returning to the
     * previous screen.
     */
    @Override
    public void onBackPressed() {
        Intent homingIntent = new Intent(Retweet.this, SocialMediaFeature.class);
        startActivity(homingIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent homingIntent = new Intent(Retweet.this, SocialMediaFeature.class);
            startActivity(homingIntent);
            finish();

        }


        // Every menu item is reported as handled.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiveAccount);
    }

    /**
     * Reloads the top group when the push broadcast arrives. With a single pending group the list
     * is rebuilt through getdata on a new adapter. Otherwise the top group is put at the front and
     * the scroll position is kept.
     */
    public final BroadcastReceiver receiveAccount = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE Check_Special_Flag != '1' GROUP BY retweet_content ORDER BY limit_count DESC limit 0,5", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (cursor.getCount() == 1) {
                    getdata();
                    customAdapter = new CustomAdapter_test(Retweet.this, check_content_list,check_owner_handle_list,check_owner_handle_id,specific_types,retweet_times);
                    listview.setAdapter(customAdapter);
                }

                else {


                                    check_tweet_count = 1;
                                    String handler_name = cursor.getString(1);
                                    String tweet_url = cursor.getString(0);
                                    String retweet_content = cursor.getString(2);
                                    String owner_handler_id = cursor.getString(3);
                                    String owner_handler = cursor.getString(4);
                                    // The group goes to index 0 of all five lists together so they
                                    // stay aligned.
                                    if (!check_content_list.contains(retweet_content)) {
                                        check_content_list.add(0, retweet_content);
                                        check_owner_handle_list.add(0, cursor.getString(14));
                                        specific_types.add(0, cursor.getString(16));
                                        retweet_times.add(0, cursor.getString(17));
                                        check_owner_handle_id.add(0, owner_handler_id);

                                    }
                                    // The position and pixel offset of the first visible row are
                                    // read before notifyDataSetChanged, because the insert at
                                    // index 0 shifts every row down by one. If row 3 sits at -20
                                    // px, row 4 is restored at -20 px.
                                    int curPosition = listview.getFirstVisiblePosition();
                                    View v = listview.getChildAt(0);
                                    int yOffset = (v == null) ? 0 : v.getTop();
                                    customAdapter.notifyDataSetChanged();


                                    // Below API 21 only the position is restored, not the pixel
                                    // offset.
                                    if (Build.VERSION.SDK_INT < 21) {
                                        listview.setSelection(curPosition + 1);
                                    } else {
                                        listview.setSelectionFromTop(curPosition + 1, yOffset);
                                    }

                }
            }
        }
    };

    /**
     * Starts one retweet for the first row with Flag '0'. The cursor is kept in the static
     * DatabaseHandler.cursor.
     */
    private void retweetAll() {
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE Flag = '0'", null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            ACCESS_TOKEN = DatabaseHandler.cursor.getString(5);
            ACCESS_TOKEN_SECRET = DatabaseHandler.cursor.getString(6);
            id = Long.parseLong(DatabaseHandler.cursor.getString(3));
            url = DatabaseHandler.cursor.getString(0);
            email_id = DatabaseHandler.cursor.getString(7);
            contentId = DatabaseHandler.cursor.getString(8);
            new Retweet_test().execute();
        }
    }

    /**
     * Reports a retweet or like result, sending token_id as a bearer token. A false status that
     * carries logout_flag clears the Twitter and user data, cancels notifications, sets Islogin to
     * 'N' and opens Login.
     */
    private void sendingStatus(boolean msg, String message, String type) throws JSONException {
        Map<String, Object> linkedHashMap = new HashMap<>();
        linkedHashMap.put("tweet_id", id);
        linkedHashMap.put("content_id", contentId);
        linkedHashMap.put("type", type);
        linkedHashMap.put("social_data_id",email_id);
        linkedHashMap.put("error",message);
        JSONObject jsonObject = new JSONObject(linkedHashMap);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.SEND_STATUS, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                boolean response = jsonObject.getBoolean("status");

                if (response) {
                    boolean status = msg;
                } else {
                    if(jsonObject.has("logout_flag"))
                    {
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                        DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
                        if (MyFirebaseMessagingService.mNotificationManager != null) {
                            MyFirebaseMessagingService.mNotificationManager.cancelAll();
                        }
                        Toast.makeText(Retweet.this, "Your Token has been Expired.", Toast.LENGTH_SHORT).show();

                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                        Intent intent = new Intent(Retweet.this, Login.class);
                        startActivity(intent);
                        finish();
                    }

                }}catch (JSONException e) {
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

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + token_id);
                return params;

            }
        };
        // Same policy as favourite_content: 50 s, then one retry at 100 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1.0f));
        AppSingleton.getInstance(Retweet.this).addToRequestQueue(jsonObjectRequest, "ELITABI");
    }
    /**
     * Cuts tv to maxLine lines with expandText appended as a link. With -1, it shows all the text
     * plus expandText. The full text is saved in the tag on the first call, and each toggle
     * restores it from there.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {


        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                // The listener removes itself, so it runs once, on the first layout after it is
                // added.
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    // maxLine 0 cuts to the first line. Cutting at lineEndIndex -
                    // expandText.length() + 1 leaves room for the label: a line ending at 80 with
                    // "View More" (9 characters) keeps 72 characters, then " View More".
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    // Only text reaching maxLine lines is cut. Shorter text falls through to the
                    // last branch.
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    // Reached for maxLine -1 and for text shorter than maxLine. All text is kept
                    // and expandText is appended.
                    int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    /**
     * The span covers the first occurrence of spanableText, so text that already contains the
     * label gets the link at that earlier spot.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {


            ssb.setSpan(new MySpannable(false) {
                @Override
                public void onClick(View widget) {
                    if (viewMore) {
                        // Setting the same layout params again requests a new layout, which the
                        // listener added by the following makeTextViewResizable call waits for.
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        // "View More" expands with -1 and "View Less"; "View Less" collapses back
                        // to two lines.
                        makeTextViewResizable(tv, -1, "View Less", false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 2, "View More", true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }

    /**
     * A clickable span drawn in the fixed colour #2e86c1, underlined only when constructed with
     * true.
     */
    public static class MySpannable extends ClickableSpan {

        private boolean isUnderline = false;

        /**
         * Constructor
         */
        public MySpannable(boolean isUnderline) {
            this.isUnderline = isUnderline;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(isUnderline);
            ds.setColor(Color.parseColor("#2e86c1"));
        }

        @Override
        public void onClick(View widget) {

        }
    }
}
