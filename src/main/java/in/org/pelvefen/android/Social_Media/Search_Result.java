package in.org.pelvefen.android.Social_Media;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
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
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Common.MyFirebaseMessagingService;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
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

/**
 * Shows the results of a saved search over the locally stored tweets and lets the user act on
 * them. The actions are swipe to delete with undo, multi-select delete, sharing with a priority
 * level, and like, retweet or reply per account. The check_* lists and their partners are
 * parallel: index i of each describes the same content. They must be added to, removed from and
 * cleared together.
 */
public class Search_Result extends AppCompatActivity {
    ListView listview;
    Button retweetall,click;
    ImageView skip_all;
    TextView handler_name,action;
    Intent intent;
    ActionBar actionBar;
    LinearLayout ll;
    ArrayList arrayListHandlerName = new ArrayList();
    TextView no_data_found,ownername,sharedText;
    ArrayList arrayList_name = new ArrayList();
    ArrayList arrayList_url = new ArrayList();
    ArrayList arrayList_content = new ArrayList();
    ArrayList arrayList_id = new ArrayList();
    ArrayList arrayList_date = new ArrayList();
    ArrayList arrayList_token = new ArrayList();
    ArrayList arrayList_token_secret = new ArrayList();
    ArrayList arraylist_content_id = new ArrayList();
    ArrayList arraylist_email_id = new ArrayList();
    ImageView slide;
    ArrayList owner_handle_list = new ArrayList();
    TextView[] tv;
    View mView,mViewretweet;
    WindowManager mWindowManager,mWindowManager1;
    String email_id = "";
    String contentId = "";
    Animation animSlide;
    CountDownTimer countDownTimer;
    HashMap undo_map = new HashMap();
    View view;
    Button go_to_home,handlerName;
    PopupWindow popupWindow,popupWindow_handler;
    Timer swipeTimer;
    TextView slide_text;
    ImageView cancel,delete_yellowtweet;
    String faavourite_count,go_to_home_visibility;
    /**
     * Static copies of the last swiped row, used by undo.
     */
    public static int Position;
    public static String Content = "";
    public static String Owner_handler = "";
    public static String Specific = "";
    public static String Time = "";
    public static String Owner_id = "";
    public static String Content_ID = "";
    public static String Priority = "";
    public static String Shared_Flag = "";
    public static String Shared_Time = "";
    CustomAdapter_test customAdapter_test;
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeRefreshLayout;
    Menu Mymenu;
    MaterialSearchView searchView;
    ConstraintLayout constraintLayout;
    public static View mviewretweet;
    CommonUtilities commonUtilities;
    Snackbar snackbar;
    String monitor_flag;
    twitter4j.Status response;

    String owner_handl = "";
    int like_count = 0;
    String tweetText = "";
    ArrayList check_owner_handle_id = new ArrayList();
    String retweet_content = "";
    String handler_name1 = "";
    boolean check_faourite = false;
    String specific_type = "";
    String Color_flag = "";
    int check_limit_count = 0;
    int check_total_item_count = 0;
    int check_scroll_item_count = 0;
    String check_monitor_flag = "1";
    String check_insert_monitor_flag = "";
    int check_tweet_count = 0;
    /**
     * Item ids of the checked rows. Since getItemId returns the position, these are list indexes.
     */
    ArrayList checkItemList = new ArrayList();
    int checkedCount = 0;
    /**
     * True while the multi-select mode is open; swipe delete and clear-all are ignored then.
     */
    boolean check_for_notification = false;
    String searc_value = "";
    boolean check_search_val = false;
    /**
     * Swipes since the last undo or commit. At 2, the earlier pending row is committed.
     */
    int multiple_val_delete = 0;
    /**
     * Content id and text of the swiped row whose delete is still pending; both are empty when
     * nothing is pending.
     */
    String latest_content_id = "";
    String latest_content = "";
    boolean check_for_slide = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search__result);
        // Every query in this class goes through the static DatabaseHandler.sqLiteDatabase opened
        // here.
        DatabaseHandler databaseHandler=new DatabaseHandler(Search_Result.this);
        databaseHandler.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = Search_Result.this.openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);
        final Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        actionBar = getSupportActionBar();
        setSupportActionBar(myToolbar);

        intent = getIntent();
        check_tweet_count = 0;
        go_to_home_visibility=intent.getStringExtra("from_social_media");

        commonUtilities = new CommonUtilities();
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        sharedPreferences=getSharedPreferences("prefs",0);
        specific_type=sharedPreferences.getString("specific_type","");

        constraintLayout = (ConstraintLayout) findViewById(R.id.mainconstraint);
        click = findViewById(R.id.click);
        searchView =findViewById(R.id.searchView);
        delete_yellowtweet = findViewById(R.id.button37);
        slide = findViewById(R.id.imageView38);
        slide_text = findViewById(R.id.textView23);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.Search_Result);
        listview = findViewById(R.id.listview);
        no_data_found = findViewById(R.id.textView20);
        handler_name = findViewById(R.id.textView16);
        action = findViewById(R.id.textView18);
        go_to_home = findViewById(R.id.textView17);
        skip_all = findViewById(R.id.skip_all);
        retweetall = findViewById(R.id.button18);
        handlerName = findViewById(R.id.handlerName);
        listview.setSmoothScrollbarEnabled(true);
        retweetall.setVisibility(View.GONE);
        view = findViewById(R.id.view);
        swipeRefreshLayout.setEnabled(false);

        // go_to_home visibility

        if(go_to_home_visibility==null){
            go_to_home.setVisibility(View.GONE);
        }
        else{
            go_to_home.setVisibility(View.GONE);
        }

        //chek monitor flag
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        // Column 18 of the first login row is the account's monitor flag. With no login row,
        // monitor_flag stays null and the equals call below throws, so a stored login row is
        // required.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            monitor_flag=cursor.getString(18);
        }
        if(monitor_flag.equals("1")){
            handlerName.setVisibility(View.GONE);
            delete_yellowtweet.setVisibility(View.GONE);
        }else{
            handlerName.setVisibility(View.GONE);
            delete_yellowtweet.setVisibility(View.GONE);
        }

        listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        // Long-press selection. While it is open, the toolbar is hidden and pull-to-refresh is
        // disabled. Swipe delete and clear-all are blocked through check_for_notification.
        listview.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int i, long l, boolean b) {
                checkedCount = listview.getCheckedItemCount();
                check_for_notification=true;
                mode.setTitle(checkedCount + " Selected");

                if(b){
                    checkItemList.add(l);
                }
                else{
                    // l is a long, so this resolves to remove(Object) and drops the boxed id
                    // rather than the element at index l.
                    checkItemList.remove(l);
                }

                if(checkItemList.size()==0){
                    myToolbar.setVisibility(View.VISIBLE);
                    skip_all.setVisibility(View.GONE);
                    if(monitor_flag.equals("1")){
                        handlerName.setVisibility(View.GONE);
                    }else{
                        handlerName.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                myToolbar.setVisibility(View.GONE);
                skip_all.setVisibility(View.GONE);
                handlerName.setVisibility(View.GONE);
                check_for_notification=true;
                swipeRefreshLayout.setEnabled(false);
                mode.getMenuInflater().inflate(R.menu.contextual_menu, menu);

                MenuItem item =  menu.findItem(R.id.delete);
                // The delete item, used here to select all rows, is hidden while searc_value is
                // empty.
                if(searc_value.equals("")){
                    item.setVisible(false);
                }

                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int temp_1=checkItemList.size();
                int temp_2 = item.getItemId();

                if(temp_2==R.id.navigation_home){

                    // The checked contents are deleted from the table before the lists are
                    // cleared, because their ids are looked up by index in content_id_list.
                    for(int i=0;i<checkItemList.size();i++){
                        int temp=Integer.parseInt(checkItemList.get(i).toString());
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE content_id = '"+content_id_list.get(temp).toString().replace("'","''")+"'");
                    }
                    check_limit_count = 0;
                    check_scroll_item_count = 0;
                    check_scroll_item_count = 0;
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
                    content_id_list.clear();
                    priority_list.clear();
                    shared_flag_list.clear();
                    shared_time_text.clear();

                    searchView.closeSearch();
                    getdata();
                    customAdapter_test.notifyDataSetChanged();
                    checkedCount=0;
                    checkItemList.clear();
                    mode.finish();

                }

                // Checks every row. Each setItemChecked call goes back through
                // onItemCheckedStateChanged, which refills checkItemList after the clear.
                if(temp_2==R.id.delete){
                    checkItemList.clear();
                    for(int i=0;i<check_content_list.size();i++){
                        listview.setItemChecked(i,true);
                    }
                }

                Toast.makeText(Search_Result.this, temp_1 + " Items deleted", Toast.LENGTH_SHORT).show();
                return true;

            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                myToolbar.setVisibility(View.VISIBLE);
                skip_all.setVisibility(View.GONE);
                if(monitor_flag.equals("1")){
                    handlerName.setVisibility(View.GONE);
                }else{
                    handlerName.setVisibility(View.GONE);
                }
                check_for_notification=false;
                // Pull-to-refresh starts disabled and is enabled here, once a selection mode ends.
                swipeRefreshLayout.setEnabled(true);

            }
        });

        delete_yellowtweet.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Search_Result.this,AlertDialog.THEME_TRADITIONAL);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage(getResources().getString(R.string.Clear_All_Notifications));
                        alertDialog.setPositiveButton(getResources().getString(R.string.yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Clearing is ignored while rows are selected.
                                        if(!check_for_notification){
                                            delete_all_yellow_tweet();
                                        }
                                    }
                                });
                        alertDialog.setNegativeButton(getResources().getString(R.string.No),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                        alertDialog.create();
                        alertDialog.show();
                    }
                }
        );
        ArrayList<String>temp_1=new ArrayList<>();

        // Column 10 is Color_flag, 12 the bearer token for server calls and 18 the monitor flag.
        // Without a login row they keep their defaults: "", "" and "1".
        cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Color_flag=cursor.getString(10);
            token_id=cursor.getString(12);
            check_monitor_flag=cursor.getString(18);
        }

        // show the slide hint when specific tweets exist
        cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE specific_type = '1'", null);

        if (cursor.getCount() > 0) {
            skip_all.setVisibility(View.GONE);
            slideToShow();
        } else {
            skip_all.setVisibility(View.GONE);

        }
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_DETAILS_TABLE, null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.getCount();
        }

        go_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the task to the back instead of finishing the activity.
                moveTaskToBack(true);


            }
        });
        skip_all.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Drops every specific_type '1' row and all detail rows, then empties the
                        // list. This assumes the adapter exists, which is only the case when
                        // Color_flag is '1'.
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE specific_type = '1'");
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_DETAILS_TABLE);
                        check_content_list.clear();
                        check_owner_handle_list.clear();
                        specific_types.clear();
                        retweet_times.clear();
                        check_owner_handle_id.clear();
                        content_id_list.clear();
                        priority_list.clear();
                        shared_flag_list.clear();
                        shared_time_text.clear();
                        customAdapter_test.notifyDataSetChanged();
                    }
                }
        );

        retweetall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_retweetall = true;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if(Color_flag.equals("1")){
                    // A pending swipe delete is committed before reloading. dismiss() below does
                    // not count as a timeout, and the row would otherwise come back in the reload
                    // because it is still in the table.
                    if(!latest_content_id.equals("")){
                        deletetweet(latest_content_id);
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = '"+latest_content.replace("'","''")+"'");
                        snackbar.dismiss();

                        latest_content_id = "";
                        latest_content = "";
                    }
                    multiple_val_delete=0;
                    searc_value="";
                    check_limit_count = 0;
                    check_scroll_item_count = 0;
                    check_scroll_item_count = 0;
                    // Every list is cleared before getdata because getdata only appends. The
                    // content lists also skip text they already hold, so stale entries would
                    // survive the reload.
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
                    content_id_list.clear();
                    priority_list.clear();
                    shared_flag_list.clear();
                    shared_time_text.clear();

                    getdata();
                    customAdapter_test.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                }

            }

        });

        // The list, swipe delete and adapter exist only when Color_flag is '1'. Otherwise the
        // screen shows the no-data text and customAdapter_test stays null.
        if(Color_flag.equals("1")){
            getdata();
            // getdata fills the lists before the adapter wraps them, and the adapter keeps these
            // same list objects.
            customAdapter_test = new CustomAdapter_test(Search_Result.this,check_content_list,check_owner_handle_list,check_owner_handle_id,specific_types,retweet_times,content_id_list,priority_list,shared_flag_list,shared_time_text);
            listview.setAdapter(customAdapter_test);

            SwipeDismissListViewTouchListener touchListener =
                    new SwipeDismissListViewTouchListener(
                            listview,
                            new SwipeDismissListViewTouchListener.DismissCallbacks() {
                                @Override
                                public boolean canDismiss(int position) {
                                    // Every row can be swiped away.
                                    return true;
                                }

                                // Swiping a row away hides it at once and defers the real delete.
                                // The row is kept in the static fields so it can be undone. The
                                // local and server delete run only when the snackbar times out, or
                                // when a later swipe or a refresh commits it. Swipes are ignored
                                // while the multi-select mode is open.
                                @Override
                                public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                                    if(!check_for_notification){
                                        check_for_slide=true;
                                        for(final int positions:reverseSortedPositions){

                                            undo_map.clear();
                                            multiple_val_delete++;

                                            // A second swipe while a snackbar is still pending
                                            // commits the earlier row first. Showing a new
                                            // snackbar dismisses the old one with a non-timeout
                                            // event, so the old callback would not delete it.
                                            // Example: swipe A, so the count is 1 and A is
                                            // pending. Swipe B, so the count is 2, A is deleted
                                            // and B is pending. Undo resets the count to 0. This
                                            // must run before latest_content_id and latest_content
                                            // are overwritten below.
                                            if(multiple_val_delete>=2){
                                                deletetweet(latest_content_id);
                                                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = '"+latest_content.replace("'","''")+"'");

                                            }

                                            latest_content_id = content_id_list.get(positions).toString();
                                            latest_content = check_content_list.get(positions).toString();

                                            undo_map.put(positions,check_content_list.get(positions));

                                            // These statics hold the one row that undo can
                                            // restore, and each swipe overwrites them. Being
                                            // static, they are shared by every instance of this
                                            // activity.
                                            Position = positions;

                                            Content = check_content_list.get(positions).toString();
                                            Owner_handler = check_owner_handle_list.get(positions).toString();
                                            Specific = specific_types.get(positions).toString();
                                            Time = retweet_times.get(positions).toString();
                                            Owner_id = check_owner_handle_id.get(positions).toString();
                                            Content_ID = content_id_list.get(positions).toString();
                                            Priority = priority_list.get(positions).toString();
                                            Shared_Flag = shared_flag_list.get(positions).toString();
                                            Shared_Time = shared_time_text.get(positions).toString();
                                            snackbar = Snackbar.make(constraintLayout, "", Snackbar.LENGTH_LONG);

                                            Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
                                            constraintLayout.setVisibility(View.VISIBLE);
                                            LayoutInflater customInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                            View snackView = customInflater.inflate(R.layout.snackbar, null);
                                            TextView textViewTop = snackView.findViewById(R.id.text);
                                            final ConstraintLayout constraintLayoutText = snackView.findViewById(R.id.constraintText);
                                            constraintLayoutText.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Undo puts the saved row back at its old index in
                                                    // every parallel list. It also clears the pending
                                                    // delete, so neither a later swipe nor a refresh
                                                    // commits it. Only the most recently swiped row can
                                                    // be restored.
                                                    snackbar.dismiss();
                                                    constraintLayoutText.setEnabled(false);
                                                    multiple_val_delete=0;
                                                    check_content_list.add(positions,Content);
                                                    check_owner_handle_list.add(positions,Owner_handler);
                                                    specific_types.add(positions,Specific);
                                                    retweet_times.add(positions,Time);
                                                    check_owner_handle_id.add(positions,Owner_id);
                                                    content_id_list.add(positions,Content_ID);
                                                    priority_list.add(positions,Priority);
                                                    shared_flag_list.add(positions,Shared_Flag);
                                                    shared_time_text.add(positions,Shared_Time);
                                                    check_for_slide=false;
                                                    customAdapter_test.notifyDataSetChanged();

                                                    // The map is cleared on every swipe and holds at
                                                    // most one entry. This loop only empties the
                                                    // pending-delete fields.
                                                    Iterator it = undo_map.entrySet().iterator();
                                                    while (it.hasNext()) {
                                                        Map.Entry pair = (Map.Entry)it.next();
                                                        String name = pair.getKey().toString();
                                                        String score = pair.getValue().toString();

                                                        latest_content_id = "";
                                                        latest_content = "";
                                                    }
                                                }
                                            });
                                            snackBarView.addView(snackView);
                                            // Six seconds (6000 ms) pass before the deferred
                                            // delete is committed.
                                            snackbar.setDuration(6000);
                                            snackbar.show();
                                            snackbar.setCallback(new Snackbar.Callback() {
                                                @Override
                                                public void onDismissed(Snackbar snackbar, int event) {
                                                    // Only the timeout commits the delete. Dismissal by
                                                    // undo, by a newer snackbar, or by dismiss() during
                                                    // a refresh leaves the row alone, because those
                                                    // paths deal with it themselves.
                                                    if (event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT) {
                                                        multiple_val_delete=0;
                                                        check_for_slide=false;
                                                        deletetweet(Content_ID);

                                                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = '"+Content.replace("'","''")+"'");

                                                        latest_content_id = "";
                                                        latest_content =  "";
                                                    }
                                                }

                                                @Override
                                                public void onShown(Snackbar snackbar) {
                                                }
                                            });

                                            // The lists are trimmed only after the values above
                                            // have been read at this index. Removing first would
                                            // save the next row for undo instead of the swiped
                                            // one.
                                            check_content_list.remove(positions);
                                            check_owner_handle_list.remove(positions);
                                            specific_types.remove(positions);
                                            retweet_times.remove(positions);
                                            check_owner_handle_id.remove(positions);
                                            content_id_list.remove(positions);
                                            priority_list.remove(positions);
                                            shared_flag_list.remove(positions);
                                            shared_time_text.remove(positions);
                                            customAdapter_test.notifyDataSetChanged();
                                            snackbar.setActionTextColor(Color.YELLOW);
                                            snackbar.show();
                                        }
                                    }
                                }
                            });
            listview.setOnTouchListener(touchListener);

            listview.setOnScrollListener(touchListener.makeScrollListener());

        }
        else{
            listview.setVisibility(View.GONE);
            no_data_found.setVisibility(View.VISIBLE);
            handler_name.setVisibility(View.GONE);
            action.setVisibility(View.GONE);

        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");

    }

    //SIDEBUTTON SLIDE METHOD
    public void slideToShow() {

        // Shows the swipe hint for five seconds, restarting the slide animation on each tick two
        // seconds apart, then hides it.
        new CountDownTimer(5000, 2000) {

            @Override
            public void onTick(long millisUntilFinished) {
                slide.setVisibility(View.VISIBLE);
                slide_text.setVisibility(View.VISIBLE);
                animSlide = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.slide);
                animSlide.setBackgroundColor(getResources().getColor(R.color.light_black));
                slide.startAnimation(animSlide);
                slide_text.startAnimation(animSlide);

            }

            @Override
            public void onFinish() {
                slide.clearAnimation();
                slide_text.clearAnimation();
                slide.setVisibility(View.GONE);
                slide_text.setVisibility(View.GONE);
            }
        }.start();
    }


    SharedPreferences sharedPreferences;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up reopens Search_Page and passes the same "identical" extra on.
                Intent intent=new Intent(Search_Result.this,Search_Page.class);
                intent.putExtra("identical",getIntent().getStringExtra("identical"));
                startActivity(intent);
                finish();
                break;

            case R.id.handl:
                Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.HANDLER_NAME, null);
                // The handler list opens only when at least one handler is stored.
                if (cursor.getCount() > 0) {
                    Intent intent_t=new Intent(this,HandlerList.class);
                    startActivity(intent_t);
                }

                break;

            case R.id.delet:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Search_Result.this,AlertDialog.THEME_TRADITIONAL);
                alertDialog.setCancelable(false);
                alertDialog.setMessage(getResources().getString(R.string.Clear_All_Notifications));
                alertDialog.setPositiveButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if(!check_for_notification){
                                    delete_all_yellow_tweet();
                                }
                            }
                        });
                alertDialog.setNegativeButton(getResources().getString(R.string.No),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                alertDialog.create();
                alertDialog.show();
                break;

            case R.id.skip:
                // Hides the skip item after use. This relies on Mymenu having been set.
                MenuItem menuItem=Mymenu.findItem(R.id.skip);
                menuItem.setVisible(false);

                // Same clearing as the skip_all button, and then the no-data text is shown.
                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE specific_type = '1'");
                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_DETAILS_TABLE);
                check_content_list.clear();
                check_owner_handle_list.clear();
                specific_types.clear();
                retweet_times.clear();
                check_owner_handle_id.clear();
                content_id_list.clear();
                priority_list.clear();
                shared_flag_list.clear();
                shared_time_text.clear();
                customAdapter_test.notifyDataSetChanged();

                no_data_found.setVisibility(View.VISIBLE);

                break;

        }

        return true;

    }

    /**
     * A dialog with a message box and a comment box; submit sends both to the server. The dialog
     * stays open after submit.
     */
    public void showPop(){
        final Dialog dialog=new Dialog(Search_Result.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_layout);
        dialog.show();

        final EditText message=(EditText)dialog.findViewById(R.id.post_here);
        final EditText comment=(EditText)dialog.findViewById(R.id.comment);
        final Button submit=dialog.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    send_data_to_server(message.getText().toString(),comment.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    String token_id = "";
    /**
     * POSTs message and comment as JSON to BASE_URL with the stored bearer token. A blocking
     * progress dialog is shown and is dismissed on success or error.
     */
    public void send_data_to_server(String message,String comment) throws JSONException {
        final ProgressDialog progressDialog=ProgressDialog.show(this,"","Please wait");
        HashMap hashMap=new HashMap();
        hashMap.put("message",message);
        hashMap.put("comment",comment);
        JSONObject jsonObject=new JSONObject(hashMap);
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, CommonUtilities.BASE_URL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    boolean get_value=response.getBoolean("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }){

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map params = new HashMap();
                params.put("Authorization","Bearer "+token_id);
                return params;
            }

        };
        // Each attempt has a 50 s timeout (50 000 ms), with Volley's default retry count and
        // backoff.
        request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(this).addToRequestQueue(request,"ELITABI");
    }

    /**
     * Server-side delete of one content id. The local rows are removed separately by the caller,
     * and errors are ignored.
     */
    public void deletetweet(String contentid){
        HashMap hashMap=new HashMap();
        hashMap.put("content_id",contentid);
        JSONObject jsonObject=new JSONObject(hashMap);
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, CommonUtilities.DELETE_TWEET, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean get_value=response.getBoolean("status");
                    if(get_value){
                        Toast.makeText(Search_Result.this, "Deleted successfully", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map params = new HashMap();
                params.put("Authorization","Bearer "+token_id);
                return params;
            }

        };
        request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(this).addToRequestQueue(request,"ELITABI");
    }

    //delete all yellow tweet

    public void delete_all_yellow_tweet(){
        // Removes every Shared_Flag '2' row, the yellowish ones in the list, and reloads. Does
        // nothing when there are none. Needs the adapter, so it is only valid when Color_flag is
        // '1'.
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE Shared_Flag = '2'", null);
        if(cursor.getCount()>0){
            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE Shared_Flag = '2'");
            check_limit_count = 0;
            check_scroll_item_count = 0;
            check_scroll_item_count = 0;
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
            content_id_list.clear();
            priority_list.clear();
            shared_flag_list.clear();
            shared_time_text.clear();

            getdata();
            customAdapter_test.notifyDataSetChanged();

        }

    }



    ArrayList check_content_list = new ArrayList();
    ArrayList specific_types = new ArrayList();
    ArrayList retweet_times = new ArrayList();
    ArrayList check_owner_handle_list = new ArrayList();
    ArrayList content_id_list = new ArrayList();
    ArrayList priority_list = new ArrayList();
    ArrayList shared_flag_list = new ArrayList();
    ArrayList shared_time_text = new ArrayList();
    String shared_flag = "";
    String shared_time = "";


    /**
     * Appends the rows that match the search extras to the lists and never clears them, so callers
     * clear every list first. check_content_list and its parallel lists get one entry per distinct
     * retweet_content. They must stay index-aligned, since the adapter reads them by position. The
     * extras content, owner_handle, priority, shared_by, frm_time and to_time must all be present.
     * An empty string means no filter; an absent extra throws NullPointerException at its equals
     * call.
     */
    public void getdata() {

        String keyword=getIntent().getStringExtra("identical");
        String type="";
        // With "identical" present, the search covers rows whose Monitor_flag is not '1';
        // otherwise it covers only specific_type '1' rows. Both bases already end in a WHERE
        // clause, so each filter below starts with AND.
        if(keyword!=null){
            type=" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE Monitor_flag != '1'";
        }
        else{
            type=" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE specific_type = '1'";

        }

        String condition= "";
        if(!getIntent().getStringExtra("content").equals("")){
            // Single quotes are doubled to keep the text inside the SQL literal. % and _ in the
            // input are not escaped and act as LIKE wildcards.
            condition+=" AND retweet_content LIKE '%"+getIntent().getStringExtra("content").replace("'","''")+"%'";
        }
        if(!getIntent().getStringExtra("owner_handle").equals("")){
            condition+=" AND Owner_handle LIKE '%"+getIntent().getStringExtra("owner_handle").replace("'","''")+"%'";
        }

        if(!getIntent().getStringExtra("priority").equals("")){
            condition+=" AND Priority_Tweet LIKE '%"+getIntent().getStringExtra("priority").replace("'","''")+"%'";
        }
        if(!getIntent().getStringExtra("shared_by").equals("")){
            condition+=" AND Share_handler_name LIKE '%"+getIntent().getStringExtra("shared_by").replace("'","''")+"%'";
        }if(!getIntent().getStringExtra("frm_time").equals("") && !getIntent().getStringExtra("to_time").equals("")){
            // Both bounds give an inclusive BETWEEN, and a start alone gives >=. An end date on
            // its own adds no condition. The bounds are trimmed and compared with Search_date as
            // stored.
            condition+=" AND Search_date BETWEEN '"+getIntent().getStringExtra("frm_time").trim().replace("'","''")+"' AND '"+getIntent().getStringExtra("to_time").trim().replace("'","''")+"'";
        }
        else if(!getIntent().getStringExtra("frm_time").equals("")){
            condition+=" AND Search_date >=  '"+getIntent().getStringExtra("frm_time").toString().trim().replace("'","''")+"'";
        }

        // GROUP BY returns one row per distinct text, and ORDER BY limit_count DESC sets the list
        // order.
        String statement=type+condition+" GROUP BY retweet_content ORDER BY limit_count DESC";
        Cursor cursor= DatabaseHandler.sqLiteDatabase.rawQuery(statement,null);
        if (cursor.getCount() > 0) {
            listview.setVisibility(View.VISIBLE);
            no_data_found.setVisibility(View.GONE);
            handler_name.setVisibility(View.GONE);
            action.setVisibility(View.GONE);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            String currentDateandTime = sdf.format(new Date());

            cursor.moveToFirst();

            do {
                check_scroll_item_count++;
                // Columns are read by position, so these indexes follow the column order of
                // RETWEET_TABLE. They are: 0 url, 2 content, 3 retweet id, 4 name, 5 and 6 token
                // and secret, 7 email id, 8 content id, 10 search date, 14 owner handle, 16
                // specific type, 17 retweet time, 22 priority, 23 shared flag and 26 shared time.
                // Adding or reordering table columns shifts all of them.
                String date = cursor.getString(10);
                try {
                    Date date1 = sdf.parse(currentDateandTime);
                    Date date2 = sdf.parse(date);

                }catch (Exception e){
                    e.printStackTrace();
                }
                String consumerkey = cursor.getString(1);
                String url = cursor.getString(0);
                String id = cursor.getString(3);
                String name1 = cursor.getString(4);
                String content = cursor.getString(2);
                // Text already listed is skipped, which keeps one entry per content even when
                // getdata runs again without a clear.
                if (!check_content_list.contains(content)) {
                    check_content_list.add(content);
                    check_owner_handle_list.add(cursor.getString(14));
                    specific_types.add(cursor.getString(16));
                    retweet_times.add(cursor.getString(17));
                    check_owner_handle_id.add(id);
                    content_id_list.add(cursor.getString(8));
                    priority_list.add(cursor.getString(22));
                    shared_flag = cursor.getString(23);
                    shared_time = cursor.getString(26);
                    shared_flag_list.add(shared_flag);
                    shared_time_text.add(shared_time);
                }
                // These per-row lists have no duplicate check, so they must be cleared together
                // with the content lists.
                owner_handle_list.add(cursor.getString(14));
                arrayList_name.add(name1);
                arrayList_url.add(url);
                arrayList_id.add(id);
                arrayList_content.add(content);
                arrayList_token.add(cursor.getString(5));
                arrayList_token_secret.add(cursor.getString(6));
                arraylist_content_id.add(cursor.getString(8));
                arraylist_email_id.add(cursor.getString(7));
                if (arrayList_id.size() != 0) {
                    int val = arrayList_id.size();
                }
            } while (cursor.moveToNext());

        }else{
            // With no match, the slide hint is stopped and hidden as well, since there are no rows
            // left to swipe.
            slide.clearAnimation();
            slide_text.clearAnimation();
            slide_text.setVisibility(View.GONE);
            slide.setVisibility(View.GONE);
            listview.setVisibility(View.GONE);
            no_data_found.setVisibility(View.VISIBLE);
        }

        if(arrayList_name.size()==1||arrayList_name.size()==0){
            retweetall.setVisibility(View.GONE);
        }else{
            retweetall.setVisibility(View.GONE);
        }

    }

    /**
     * Builds one view per content from five lists of equal length: contents, names, urls, ids and
     * times. For each index i, all five must have an entry.
     */
    public void inflate_data(ArrayList contentlist, ArrayList namelist, ArrayList urllist, ArrayList idlist, ArrayList timelist) {
        listview.removeAllViews();
        for (int i = 0; i < contentlist.size(); i++) {
            final View mView = LayoutInflater.from(Search_Result.this).inflate(R.layout.missed_retweet_data, null);
            final TextView owner_name = mView.findViewById(R.id.textview);
            final TextView time = mView.findViewById(R.id.date_time);
            final TextView content_textview = mView.findViewById(R.id.text1);
            final TextView handler_name = mView.findViewById(R.id.textView48);

            final TextView speicifc_type = mView.findViewById(R.id.textView55);
            final TextView like = mView.findViewById(R.id.textView52);
            final ConstraintLayout constraintheader = mView.findViewById(R.id.constraintLayout5);
            constraintheader.setVisibility(View.VISIBLE);

            handler_name.setText(timelist.get(i).toString());

            final ConstraintLayout constraintLayout = mView.findViewById(R.id.constraintLayout);
            final LinearLayout childll = mView.findViewById(R.id.childlinear);
            final TextView comment = mView.findViewById(R.id.textView51);
            final TextView favourite = mView.findViewById(R.id.textView52);
            final TextView retweet_with_comment = mView.findViewById(R.id.textView53);

            final ImageView bulb_switch = mView.findViewById(R.id.retweet);
            final ImageView up_slide = mView.findViewById(R.id.skip);
            final ImageView right_top_image = mView.findViewById(R.id.imageView13);
            final ImageView info = mView.findViewById(R.id.imageView24);
            up_slide.setTag(contentlist.get(i).toString());
            bulb_switch.setTag(contentlist.get(i).toString());
            final String content_text = contentlist.get(i).toString();
            final ImageView bulb_change = mView.findViewById(R.id.imageView34);

            final TextView priority_level_seekbar_value = mView.findViewById(R.id.textView129);
            final TextView priority_level_seekbar1_value = mView.findViewById(R.id.textView130);
            final TextView priority_level_seekbar2_value = mView.findViewById(R.id.textView131);
            final TextView priority_level_seekbar3_value = mView.findViewById(R.id.textView132);
            final TextView priority_level_seekbar4_value = mView.findViewById(R.id.textView133);

            click.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showPop();
                        }
                    }
            );

            priority_level_seekbar_value.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            priority_level_seekbar_value.setBackgroundColor(getResources().getColor(R.color.snackbar_text_color));

                        }
                    }
            );

            bulb_change.setTag(contentlist.get(i).toString());

            // A quote-doubled copy of the text for the SQL literals below and the info tag. The
            // other tags keep the raw text.
            final String content_text_bulb = content_text.contains("'") ? content_text.replace("'", "''") : content_text;

            if (idlist.get(i).equals("1")) {
                bulb_change.setVisibility(View.VISIBLE);
                constraintLayout.setBackgroundResource(R.color.button_color);
            } else {
                bulb_change.setVisibility(View.VISIBLE);
                constraintLayout.setBackgroundResource(R.color.white);
            }

            Cursor cursor_plus = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = '" + content_text_bulb + "'", null);
            // The retweet-all icon shows only when more than one account holds this content.
            if (cursor_plus.getCount() > 1) {
                bulb_switch.setVisibility(View.VISIBLE);
            } else {
                bulb_switch.setVisibility(View.GONE);
            }

            if (cursor_plus.getCount() > 1) {
                bulb_switch.setVisibility(View.VISIBLE);
            } else {
                bulb_switch.setVisibility(View.GONE);
            }


            info.setTag(content_text_bulb);
            info.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String get_content = String.valueOf(view.getTag());
                            Intent intent = new Intent(Search_Result.this, RetweetInfo.class);
                            intent.putExtra("content", get_content);
                            startActivityForResult(intent, 10);
                        }
                    }
            );

            bulb_change.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String get_view_value = view.getTag().toString();
                            if(get_view_value.contains("'")){
                                get_view_value =  get_view_value.replace("'","''");
                            }
                            Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = '" + get_view_value + "'", null);
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                do {
                                    DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_id = '" + cursor.getString(3) + "' AND retweet_oauth_token = '" + cursor.getString(5) + "'");
                                } while (cursor.moveToNext());

                                listview.removeView(mView);
                            }

                        }
                    }
            );
            up_slide.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String get_view_value = view.getTag().toString();
                            if(get_view_value.contains("'")){
                                get_view_value =  get_view_value.replace("'","''");
                            }
                            Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = '" + get_view_value + "'", null);
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                do {
                                    DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_id = '" + cursor.getString(3) + "' AND retweet_oauth_token = '" + cursor.getString(5) + "'");
                                } while (cursor.moveToNext());

                                listview.removeView(mView);
                            }

                        }
                    }
            );
            bulb_switch.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listview.removeView(mView);
                            String get_retweet_value = view.getTag().toString();
                            check_retweetall = true;
                            if (get_retweet_value.contains("'")) {
                                get_retweet_value = get_retweet_value.replace("'", "''");
                            }
                            retweet_content = get_retweet_value;
                            retweet_all_data(get_retweet_value);

                        }
                    }
            );
            owner_name.setText(namelist.get(i).toString());
            content_textview.setText(contentlist.get(i).toString());
            Cursor cursor_details_table = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_DETAILS_TABLE + " WHERE comment_msg = '" + content_text_bulb + "'", null);
            if (cursor_details_table.getCount() > 0) {
                cursor_details_table.moveToFirst();
                String type = cursor_details_table.getString(5);
                switch (type) {
                    case "4":
                        speicifc_type.setText("Rc");
                        break;

                    case "2":
                        speicifc_type.setText("Rt");
                        break;

                    case "8":
                        speicifc_type.setText("Ct");
                        break;
                }
            }

            Cursor cursor_retweet = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_DETAILS_TABLE + " WHERE type = '" + CommonUtilities.RETWEET_WITHOUT_TEXT + "' AND content = '" + content_text_bulb + "'", null);
            if (cursor_retweet.getCount() > 0) {
                cursor_retweet.moveToFirst();
                retweet_count = cursor_retweet.getCount() + "";
            }

            Cursor cursor_retweet_with_comment = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_DETAILS_TABLE + " WHERE type = '" + CommonUtilities.RETWEET_WITH_TEXT + "' AND content = '" + content_text_bulb + "'", null);
            if (cursor_retweet_with_comment.getCount() > 0) {
                cursor_retweet_with_comment.moveToFirst();
                retweet_with_comment_count = cursor_retweet_with_comment.getCount() + "";
            }

            Cursor cursor_comment = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_DETAILS_TABLE + " WHERE type = '" + CommonUtilities.COMMENT_ON_TWEET + "' AND content = '" + content_text_bulb + "'", null);
            if (cursor_comment.getCount() > 0) {
                cursor_comment.moveToFirst();
                comment_count = cursor_comment.getCount() + "";
            }

            Cursor cursor_reply = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_DETAILS_TABLE + " WHERE content = '" + content_text_bulb + "'", null);
            if (cursor_reply.getCount() > 0) {
                cursor_reply.moveToFirst();
                faavourite_count = cursor_reply.getString(6);
            }


            like.setText(faavourite_count);
            comment.setText(comment_count);
            favourite.setText("0");
            retweet_with_comment.setText(retweet_count);
            // The counters are reset so the next item starts from "0".
            retweet_count = "0";
            retweet_with_comment_count = "0";
            comment_count = "0";
            gettinghandler_name(contentlist.get(i).toString(), childll, idlist.get(i).toString());
            String url = "https://twitter.com/" + namelist.get(i).toString() + "/status/" + urllist.get(i).toString();
            right_top_image.setTag(url);
            right_top_image.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(view.getTag().toString()));
                            startActivity(i);
                        }
                    }
            );
            mView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            listview.addView(mView);
        }
    }

    /**
     * Adds one child view per account row holding this content into ll, each with remove, retweet,
     * like and reply icons. sufficient_type is copied into field 9 of every tag.
     */
    public void gettinghandler_name(final String content, final LinearLayout ll, final String sufficient_type) {
        String content_view = content.contains("'") ? content.replace("'","''"):content;
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = '" + content_view + "'", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                final View mView = LayoutInflater.from(Search_Result.this).inflate(R.layout.gettinghandler_data, null);
                final TextView handlerName = mView.findViewById(R.id.textView37);
                final ImageView heart_1 = mView.findViewById(R.id.imageView11);
                final ImageView retwt = mView.findViewById(R.id.imageView10);
                final ImageView favourite = mView.findViewById(R.id.imageView9);
                final ImageView comment = mView.findViewById(R.id.imageView8);
                final ImageView remove = mView.findViewById(R.id.imageView19);
                handlerName.setText(cursor.getString(4));
                // Each action icon carries its row as one "@@@"-joined string that the handlers
                // read back by index. The fields are: 0 name, 1 url, 2 retweet id, 3 content, 4
                // access token, 5 token secret, 6 content id, 7 email id, 8 owner handle, 9
                // sufficient_type, 10 column 20 and 11 column 12 (the page name). A value that
                // itself contains "@@@" shifts every later field. A null column is joined as the
                // text "null".
                retwt.setTag(cursor.getString(4) + "@@@" + cursor.getString(0) + "@@@" + cursor.getString(3) + "@@@" + cursor.getString(2) + "@@@" + cursor.getString(5) + "@@@" + cursor.getString(6) + "@@@" + cursor.getString(8) + "@@@" + cursor.getString(7) + "@@@" + cursor.getString(14) + "@@@" + sufficient_type + "@@@" + cursor.getString(20) + "@@@" + cursor.getString(12));
                heart_1.setTag(cursor.getString(4) + "@@@" + cursor.getString(0) + "@@@" + cursor.getString(3) + "@@@" + cursor.getString(2) + "@@@" + cursor.getString(5) + "@@@" + cursor.getString(6) + "@@@" + cursor.getString(8) + "@@@" + cursor.getString(7) + "@@@" + cursor.getString(14) + "@@@" + sufficient_type + "@@@" + cursor.getString(20) + "@@@" + cursor.getString(12));
                favourite.setTag(cursor.getString(4) + "@@@" + cursor.getString(0) + "@@@" + cursor.getString(3) + "@@@" + cursor.getString(2) + "@@@" + cursor.getString(5) + "@@@" + cursor.getString(6) + "@@@" + cursor.getString(8) + "@@@" + cursor.getString(7) + "@@@" + cursor.getString(14) + "@@@" + sufficient_type + "@@@" + cursor.getString(20) + "@@@" + cursor.getString(12));
                comment.setTag(cursor.getString(4) + "@@@" + cursor.getString(0) + "@@@" + cursor.getString(3) + "@@@" + cursor.getString(2) + "@@@" + cursor.getString(5) + "@@@" + cursor.getString(6) + "@@@" + cursor.getString(8) + "@@@" + cursor.getString(7) + "@@@" + cursor.getString(14) + "@@@" + sufficient_type + "@@@" + cursor.getString(20) + "@@@" + cursor.getString(12));
                // Column 15 equal to "1" shows the red like icon.
                if(cursor.getString(15).equals("1")){
                    favourite.setImageResource(R.mipmap.like_red);
                }else{
                    favourite.setImageResource(R.mipmap.like_1);
                }

                // The remove tag adds a thirteenth field, column 19.
                remove.setTag(cursor.getString(4) + "@@@" + cursor.getString(0) + "@@@" + cursor.getString(3) + "@@@" + cursor.getString(2) + "@@@" + cursor.getString(5) + "@@@" + cursor.getString(6) + "@@@" + cursor.getString(8) + "@@@" + cursor.getString(7) + "@@@" + cursor.getString(14) + "@@@" + sufficient_type + "@@@" + cursor.getString(20) + "@@@" + cursor.getString(12) + "@@@" + cursor.getString(19));
                remove.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                check_retweetall = false;
                                String tag = (String) view.getTag();
                                // String.split drops trailing empty strings. Index 11 therefore
                                // exists only when the page-name field is non-empty.
                                String[] split_value = tag.split("@@@");
                                String page_name = split_value[11];
                                String custom_tweet = split_value[8];
                                String id = split_value[2];
                                String content = split_value[3];
                                String url = split_value[1];

                                // "M" rows are handled inside the app. "OP" rows are handed to a
                                // twitter.com web intent.
                                if (page_name.equals("M")) {
                                    // For "M" rows the reply is written in Retweet_Text, and the
                                    // whole tag is passed along.
                                    Intent intent = new Intent(Search_Result.this, Retweet_Text.class);
                                    intent.putExtra("comment", "tweet_comment");
                                    intent.putExtra("tag_value", tag);
                                    intent.putExtra("start_value", "special_retweet");
                                    startActivity(intent);
                                } else if (page_name.equals("OP")) {
                                    String url_new = "";
                                    String content_new = content.replace("'", "''");
                                    Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = '" + content_new + "'", null);
                                    if (cursor.getCount() > 0) {
                                        cursor.moveToFirst();
                                        cursor.getString(18);
                                        url_new = cursor.getString(19);
                                    }

                                    String tweetUrl = "https://twitter.com/intent/tweet?text=" + url_new + "&in_reply_to=" + id +"&related=twitterdev,twitterapi&original_referer=https://dev.twitter.com/web/intents";
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                    // setFlags replaces every flag added above, so the intent
                                    // starts with only NEW_TASK and MULTIPLE_TASK.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    startActivity(intent);
                                }
                            }
                        }
                );

                retwt.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String tag = (String) view.getTag();
                                String[] split_value = tag.split("@@@");
                                String handler_name = split_value[0];
                                String screeen_name = split_value[3];
                                // Favourite and Retweet_test read these fields, so they are filled
                                // before either task starts. A second click before the tasks run
                                // overwrites them.
                                id = Long.parseLong(split_value[2]);
                                url = split_value[1];
                                ACCESS_TOKEN = split_value[4];
                                ACCESS_TOKEN_SECRET = split_value[5];
                                contentId = split_value[6];
                                email_id = split_value[7];

                                String page_name = split_value[11];
                                String custom_tweet = split_value[8];
                                String id = split_value[2];
                                String content = split_value[3];
                                String url = split_value[1];
                                String time = split_value[10];
                                String currentDateandTime = new SimpleDateFormat("HH:mm").format(new Date());
                                if (page_name.equals("M")) {
                                    // Column 20 equal to "1" marks a row as already retweeted. The
                                    // click is then refused without calling the API.
                                    if (!time.equals("1")) {
                                        check_retweetall = false;
                                        // The account's view is removed at once. Its table row is
                                        // deleted later, in Retweet_test.onPostExecute.
                                        ll.removeView(mView);
                                        // The tweet is also liked when the last digit of the
                                        // current minute is 0, 3, 6 or 9. At 14:36 the digit 6
                                        // triggers the like; at 14:37 it does not.
                                        // AsyncTask.execute runs tasks one after another on the
                                        // default executor, so the like goes out before the
                                        // retweet, and both use the same fields.
                                        String check = String.valueOf(currentDateandTime.charAt(currentDateandTime.length() - 1));
                                        int check_number = Integer.parseInt(check);
                                        if (check_number % 3 == 0) {
                                            new Favourite().execute();
                                        }
                                        new Retweet_test().execute();

                                    } else {
                                        Toast.makeText(Search_Result.this, "Already retweet", Toast.LENGTH_SHORT).show();
                                    }

                                } else if (page_name.equals("OP")) {
                                    String tweetUrl = "https://twitter.com/intent/retweet?tweet_id=" + id +"&related=twitterapi,twittermedia,twitter,support&original_referer=https://dev.twitter.com/web/intents";
                                    String tweet_link = "https://twitter.com/intent/retweet?tweet_id=" + id;
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweet_link));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    startActivity(intent);
                                }
                            }
                        });
                heart_1.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                check_retweetall = false;
                                String tag = (String) view.getTag();
                                String[] split_value = tag.split("@@@");
                                String page_name = split_value[11];
                                String custom_tweet = split_value[8];
                                String id = split_value[2];
                                String content = split_value[3];

                                if (page_name.equals("M")) {
                                    Intent intent = new Intent(Search_Result.this, Retweet_Text.class);
                                    intent.putExtra("tag_value", tag);
                                    intent.putExtra("comment", "text");
                                    intent.putExtra("start_value", "special");
                                    startActivity(intent);

                                } else if (page_name.equals("OP")) {
                                    String tweet_link = "https://twitter.com/intent/retweet?tweet_id=" + id;
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweet_link));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    startActivity(intent);
                                }
                            }
                        }
                );
                favourite.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String tag = view.getTag().toString();
                                String[] split_value = tag.split("@@@");
                                String handler_name = split_value[0];
                                String screeen_name = split_value[3];
                                id = Long.parseLong(split_value[2]);
                                url = split_value[1];
                                ACCESS_TOKEN = split_value[4];
                                ACCESS_TOKEN_SECRET = split_value[5];
                                contentId = split_value[6];
                                email_id = split_value[7];
                                String page_name = split_value[11];
                                String tweet_id = split_value[2];

                                if (page_name.equals("OP")) {
                                    String like_link = "https://twitter.com/intent/like?tweet_id=" + tweet_id;
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(like_link));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    startActivity(intent);
                                } else if (page_name.equals("M")) {
                                    // toggle the like state based on the stored value
                                    Cursor cursor_favourite = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Favourite FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_id = '" + id + "' AND retweet_oauth_token = '" + ACCESS_TOKEN + "'", null);
                                    // check_faourite true makes Favourite unlike the tweet; false
                                    // makes it like it. The icon changes before the call returns.
                                    // With no matching row, check_faourite keeps whatever value it
                                    // last had.
                                    if (cursor_favourite.getCount() > 0) {
                                        cursor_favourite.moveToFirst();
                                        if (cursor_favourite.getString(0).equals("1")) {
                                            check_faourite = true;
                                            favourite.setImageResource(R.mipmap.like_1);
                                        } else {
                                            check_faourite = false;
                                            favourite.setImageResource(R.mipmap.like_red);
                                        }
                                    }
                                    new Favourite().execute();
                                }
                            }
                        }
                );
                comment.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This drops the account's entry locally: the view and its table
                                // row go, and nothing is sent to Twitter.
                                ll.removeView(mView);
                                String tag = view.getTag().toString();
                                String[] split_value = tag.split("@@@");
                                String handler_name = split_value[0];
                                String screeen_name = split_value[3];
                                id = Long.parseLong(split_value[2]);
                                url = split_value[1];
                                ACCESS_TOKEN = split_value[4];
                                ACCESS_TOKEN_SECRET = split_value[5];
                                contentId = split_value[6];
                                email_id = split_value[7];
                                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_id = '" + id + "' AND retweet_oauth_token = '" + ACCESS_TOKEN + "'");

                            }
                        }

                );
                ll.addView(mView);

            } while (cursor.moveToNext());
        }

    }

    /**
     * Back reopens Search_Page with the same "identical" extra rather than returning to the
     * previous screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent(Search_Result.this,Search_Page.class);
        intent.putExtra("identical",getIntent().getStringExtra("identical"));
        startActivity(intent);
        finish();
    }

    /**
     * Likes or unlikes the tweet in id with the current access token: check_faourite false likes
     * it, true unlikes it. Reads the shared fields at run time.
     */
    class Favourite extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... strings) {
            ConfigurationBuilder cb = new ConfigurationBuilder();
            cb.setOAuthConsumerKey(CommonUtilities.OUATH_TOKEN_LIVE);
            cb.setOAuthConsumerSecret(CommonUtilities.OUATH_TOKEN_SECRET_LIVE);
            AccessToken accessToken = new AccessToken(ACCESS_TOKEN, ACCESS_TOKEN_SECRET);
            Twitter twitter = new TwitterFactory(cb.build()).getInstance(accessToken);
            try{
                if(!check_faourite){
                    twitter.createFavorite(id);
                    // The local Favourite column changes only when the API call returns without
                    // throwing, so a failed call leaves the stored state as it was.
                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.RETWEET_TABLE + " SET Favourite = '1' WHERE retweet_id = '" + id + "' AND retweet_oauth_token = '" + ACCESS_TOKEN + "'");

                }else{
                    twitter.destroyFavorite(id);
                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.RETWEET_TABLE + " SET Favourite = '0' WHERE retweet_id = '" + id + "' AND retweet_oauth_token = '" + ACCESS_TOKEN + "'");
                }

            } catch (TwitterException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {

        }
    }



    /**
     * Retweets id with the current tokens, then deletes the local row, reports the status,
     * continues the chain if asked, and reloads.
     */
    class Retweet_test extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Reads id, ACCESS_TOKEN and ACCESS_TOKEN_SECRET when the task runs, not when it is
            // created. They must be set before execute and left alone until the task has run. A
            // TwitterException is logged and gives null; a retweet gives its status.
            Twitter twitter = new TwitterFactory().getInstance();
            twitter.setOAuthConsumer(CommonUtilities.OUATH_TOKEN_LIVE, CommonUtilities.OUATH_TOKEN_SECRET_LIVE);
            twitter.setOAuthAccessToken(new AccessToken(ACCESS_TOKEN, ACCESS_TOKEN_SECRET));
            try {
                twitter4j.Status response = twitter.retweetStatus(id);
                return response.toString();
            } catch (TwitterException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // The row just retweeted is deleted before retweet_all_data runs. That call picks the
            // first remaining row with the same content, so this delete is what moves the chain on
            // to the next account. It also ends the chain once no row is left; without it the same
            // row would be picked again.
            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_id = '" + id + "' AND retweet_oauth_token = '" + ACCESS_TOKEN + "'");
            if (s != null) {
            try {
                sendingStatus(true, "retweet");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            }

            // Chaining goes on only while check_retweetall is set. The per-account remove,
            // like-text and retweet icons clear it, so a single retweet does not start the chain.
            // The retweet-all buttons set it.
            if (check_retweetall) {
                retweet_all_data(retweet_content);
            }
            Toast.makeText(Search_Result.this, s != null ? "Retweeted Successfully" : "Error while tweeting !", Toast.LENGTH_SHORT).show();
            getdata();
        }
    }


    /**
     * Posts retweet_text plus the tweet url as a new status with the current tokens.
     */
    class PostReTweet extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            ConfigurationBuilder cb = new ConfigurationBuilder();
            cb.setOAuthConsumerKey(CommonUtilities.OUATH_TOKEN_LIVE);
            cb.setOAuthConsumerSecret(CommonUtilities.OUATH_TOKEN_SECRET_LIVE);
            AccessToken accessToken = new AccessToken(ACCESS_TOKEN, ACCESS_TOKEN_SECRET);
            Twitter twitter = new TwitterFactory(cb.build()).getInstance(accessToken);
            try {
                // Posts the typed text followed by the tweet url as a new status. retweet_text is
                // cleared only on success, so a failed post keeps the text.
                twitter4j.Status response = twitter.updateStatus(retweet_text+" "+url);
                response.getId();
                retweet_text = "";
                return response.toString();
            } catch (TwitterException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null result means updateStatus threw. The row is then kept, and no status is
            // reported.
            if (s != null) {
                Toast.makeText(Search_Result.this, "Tweet Sucessfully Posted", Toast.LENGTH_SHORT).show();
                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_id = '" + id + "' AND retweet_oauth_token = '" + ACCESS_TOKEN + "'");
                try {
                    sendingStatus(true, "retweet");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getdata();
            } else {
                Toast.makeText(Search_Result.this, "Error while tweeting !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A popup to retweet, quote or drop one account's copy of a tweet. The tag has the "@@@"
     * layout.
     */
    public void showpopup(String tag) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customPageView = layoutInflater.inflate(R.layout.test2, null);
        final EditText getapidata_screen_name = customPageView.findViewById(R.id.editText8);
        final ImageView clicktweet = customPageView.findViewById(R.id.button9);
        final ImageView list_imageview = customPageView.findViewById(R.id.button7);
        final ImageView cancel = customPageView.findViewById(R.id.button8);
        final Button retwt = customPageView.findViewById(R.id.button15);
        final Button retwt_comment = customPageView.findViewById(R.id.button14);
        final ImageView cancel_main = customPageView.findViewById(R.id.button17);
        final ImageView back_icon = customPageView.findViewById(R.id.imageView12);
        final TextView tweeter_name_text = customPageView.findViewById(R.id.textView41);
        final TextView imageview_insideimage = customPageView.findViewById(R.id.textView42);


        back_icon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                }
        );
        final TextView retweet_count = customPageView.findViewById(R.id.textView5);
        final TextView original_tweet_count = customPageView.findViewById(R.id.textView15);
        ownername = customPageView.findViewById(R.id.owner_name);
        // The tag has the same "@@@" layout as the tags built in gettinghandler_name. The fields
        // set here drive the three buttons below.
        String[] split_value = tag.split("@@@");
        String handler_name = split_value[0];
        String screeen_name = split_value[3];
        id = Long.parseLong(split_value[2]);
        url = split_value[1];

        ACCESS_TOKEN = split_value[4];
        ACCESS_TOKEN_SECRET = split_value[5];
        contentId = split_value[6];
        email_id = split_value[7];
        ownername.setText(split_value[8]);

        retweet_count.setText(handler_name);
        original_tweet_count.setText(screeen_name);
        tweeter_name_text.setText(handler_name);
        imageview_insideimage.setText(screeen_name);


        getapidata_screen_name.setFocusable(true);

        popupWindow = new PopupWindow(
                customPageView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // A background drawable is set so that touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // retweet_text follows the box on every edit, because PostReTweet reads the field, not the
        // view.
        getapidata_screen_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                retweet_text = s.toString();
            }
        });
        cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dropping the tweet for this account is local only and is followed by a
                        // reload.
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_id = '" + id + "' AND retweet_oauth_token = '" + ACCESS_TOKEN + "'");
                        getdata();
                        popupWindow.dismiss();
                    }
                }
        );



        list_imageview.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty box is refused, so PostReTweet never posts the url on its own.
                        if (getapidata_screen_name.getText().toString().equals("")) {
                            Toast.makeText(Search_Result.this, "Please Type Something ...", Toast.LENGTH_SHORT).show();

                        } else {
                            new PostReTweet().execute();
                            popupWindow.dismiss();
                        }

                    }
                }
        );
        clicktweet.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Retweet_test().execute();
                        popupWindow.dismiss();
                    }
                }
        );
        cancel_main.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                }
        );

    }
    String retweet_text="";
    String retweet_count="0",comment_count="0",retweet_with_comment_count="0";

    Long id = 0L;
    String url = "";
    String ACCESS_TOKEN = "";
    String ACCESS_TOKEN_SECRET = "";

    boolean check_retweetall = false;

    /**
     * Starts one retweet for the first stored row with this content. get_retweet_value must
     * already have its single quotes doubled, because it goes straight into the SQL literal.
     * Retweet_test deletes that row and calls back here while check_retweetall is true. Together
     * they walk through every account row holding the content, one at a time.
     */
    public void retweet_all_data(String get_retweet_value) {
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = '" + get_retweet_value + "'", null);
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
     * Reports a like to FAVOURITE_CONTENT with the current id, contentId and email_id fields. No
     * auth header is sent. The reply goes to showNewtworkResponse and is otherwise ignored.
     */
    private void favourite_content(String type) throws JSONException {
        LinkedHashMap linkedHashMap=new LinkedHashMap();
        linkedHashMap.put("id",id);
        linkedHashMap.put("contentId",contentId);
        linkedHashMap.put("social_data_id",email_id);
        linkedHashMap.put("Favourite_type",type);

        JSONObject jsonObject=new JSONObject(linkedHashMap);
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, CommonUtilities.FAVOURITE_CONTENT, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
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

        request.setRetryPolicy(
                new DefaultRetryPolicy(
                        (int) TimeUnit.SECONDS.toMillis(50),
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(request,"EODISHA");
    }

    /**
     * Reports a finished retweet to SEND_STATUS with the current id, contentId and email_id
     * fields. On a true status, and when boolean_value is true, the TWITTER_POST rows for
     * contentId are removed. A false status that carries logout_flag ends the session. The stored
     * account data is wiped, notifications are cancelled, Islogin is set to 'N' and Login is
     * opened in place of this screen.
     */
    private void sendingStatus(final boolean boolean_value, String type) throws JSONException {
        HashMap hashMap = new HashMap();
        hashMap.put("tweet_id", id);
        hashMap.put("content_id", contentId);
        hashMap.put("type", "retweet");
        hashMap.put("social_data_id", email_id);

        JSONObject jsonObject = new JSONObject(hashMap);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, CommonUtilities.SEND_STATUS, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean boolean_value_json = response.getBoolean("status");
                    if (boolean_value_json) {
                        if (boolean_value) {
                            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_POST + " WHERE content_id = '" + contentId + "'");
                        }
                    }else{
                        // A false status without logout_flag is ignored.
                        if (response.has("logout_flag")) {
                            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                            DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
                            if(MyFirebaseMessagingService.mNotificationManager!=null){
                                MyFirebaseMessagingService.mNotificationManager.cancelAll();
                            }
                            Toast.makeText(Search_Result.this, "Your Token has been Expired.", Toast.LENGTH_SHORT).show();

                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                            Intent intent = new Intent(Search_Result.this, Login.class);
                            startActivity(intent);
                            finish();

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

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map params = new HashMap();
                params.put("Authorization","Bearer "+token_id);
                return params;
            }

        };
        request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(Search_Result.this).addToRequestQueue(request, "ELITABI");
    }




    /**
     * Any exception from the superclass is shown as a toast instead of propagating.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

        } catch (Exception e) {
            Toast.makeText(Search_Result.this, e.toString(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Truncates tv after its next layout and appends expandText as a clickable link. The full text
     * is stored in the tag on the first call and restored from it on each toggle. maxLine 0 keeps
     * the first line. A positive maxLine keeps that many lines once the text reaches them.
     * Anything else, such as the -1 used for "View Less", keeps the whole text.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        String newText = "";
                        int end = 0;
                        ViewTreeObserver obs = tv.getViewTreeObserver();
                        // The listener is removed at once so the rewrite runs on one layout pass
                        // only; the setText calls below trigger another layout.
                        obs.removeGlobalOnLayoutListener(this);
                        if (maxLine == 0) {
                            int lineEndIndex = tv.getLayout().getLineEnd(0);
                             end=lineEndIndex;
                            // Enough characters are cut to make room for the link text. With the
                            // line ending at index 80 and "View More" (9 characters), the first 72
                            // characters are kept and " View More" is appended. The kept line must
                            // be at least expandText.length() - 1 characters long, or the end
                            // index goes negative.
                            newText = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                        } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                            int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                             end=lineEndIndex;
                            newText = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;

                        } else {
                            int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                             end=lineEndIndex;
                            newText = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;

                        }
                        tv.setText(newText);

                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        // The text is re-parsed with Html.fromHtml before the span is added, so
                        // markup-like characters in the content are interpreted.
                        tv.setText(
                                addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, end,
                                        expandText, viewMore), TextView.BufferType.SPANNABLE);

                    }
                });

    }

    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        // Only the first occurrence of the link text is made clickable. If the content already
        // contains those words earlier, that earlier occurrence gets the span.
        if (str.contains(spanableText)) {
            ssb.setSpan(new Retweet.MySpannable(false) {
                @Override
                public void onClick(View widget) {
                    // The toggle works both ways. "View More" restores the full stored text and
                    // offers "View Less"; "View Less" collapses back to two lines.
                    if (viewMore) {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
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
     * Link style for the expand and collapse text. onClick is empty, so users subclass it and
     * override onClick.
     */
    public static class MySpannable extends ClickableSpan {

        private boolean isUnderline = false;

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

    /**
     * Retweets the first row whose Flag is '0'. It uses the static DatabaseHandler.cursor rather
     * than a local cursor, so it overwrites whatever that field held.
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


    ArrayList handler_name_text = new ArrayList();

    /**
     * Binds one row per distinct content. It keeps references to the activity's lists, not copies.
     * Any change to them must be followed by notifyDataSetChanged, and every list must have an
     * entry at each position below getCount().
     */
    class CustomAdapter_test extends BaseAdapter {
        int seekbar_position = 0;
        String priority_val = "";
        String share_time = "";
        Context context;
        ArrayList check_content_list;
        ArrayList check_owner_handle_list;
        ArrayList check_owner_handle_id;
        ArrayList specific_types;
        ArrayList retweet_times;
        ArrayList content_id_list;
        ArrayList priority_list;
        ArrayList shared_list;
        ArrayList shared_time_text;

        public CustomAdapter_test(Context context, ArrayList check_content_list, ArrayList check_owner_handle_list,
                                  ArrayList check_owner_handle_id, ArrayList specific_types, ArrayList retweet_times,
                                  ArrayList content_id_list, ArrayList priority_list, ArrayList shared_list, ArrayList shared_time_text) {
            this.context = context;
            this.check_content_list = check_content_list;
            this.check_owner_handle_list = check_owner_handle_list;
            this.check_owner_handle_id = check_owner_handle_id;
            this.specific_types = specific_types;
            this.retweet_times = retweet_times;
            this.content_id_list = content_id_list;
            this.priority_list = priority_list;
            this.shared_list = shared_list;
            this.shared_time_text = shared_time_text;
        }

        @Override
        public int getCount() {
            return check_content_list.size();
        }

        @Override
        public Object getItem(int position) {
            return check_content_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position. The multi-select handler relies on this when it turns
            // checked ids back into list indexes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The listeners below capture position, so they assume the lists have not shifted
            // since this row was bound.
            final View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.missed_retweet_data, parent, false);
            final TextView owner_name = row.findViewById(R.id.textview);
            final TextView time = row.findViewById(R.id.date_time);
            final TextView content_textview = row.findViewById(R.id.text1);
            final TextView retweet_time_text = row.findViewById(R.id.textView97);
            final ImageView share_image = row.findViewById(R.id.imageView27);
            final TextView speicifc_type = row.findViewById(R.id.textView55);
            final TextView like = row.findViewById(R.id.textView52);
            final ImageView comment_image = row.findViewById(R.id.imageView21);
            final ImageView retweet_image = row.findViewById(R.id.imageView23);
            final ImageView retweet_comment_image = row.findViewById(R.id.imageView32);
            final ProgressBar progressBar = row.findViewById(R.id.progressBar4);
            final ImageView top_image = row.findViewById(R.id.imageView40);
            final ConstraintLayout constraintheader = row.findViewById(R.id.constraintLayout5);
            constraintheader.setVisibility(View.VISIBLE);
            // The first three characters of the stored time are dropped, so a value shorter than
            // three characters throws. A 10-character value shows its last 7.
            retweet_time_text.setText(retweet_times.get(position).toString().substring(3, retweet_times.get(position).toString().length()));
            final ConstraintLayout constraintLayout = row.findViewById(R.id.constraintLayout);
            final LinearLayout childll = row.findViewById(R.id.childlinear);
            final TextView comment = row.findViewById(R.id.textView51);
            final TextView favourite = row.findViewById(R.id.textView52);
            final TextView retweet_with_comment = row.findViewById(R.id.textView53);
            final ImageView bulb_switch = row.findViewById(R.id.retweet);
            final ImageView up_slide = row.findViewById(R.id.skip);
            final ImageView right_top_image = row.findViewById(R.id.imageView13);
            final ImageView info = row.findViewById(R.id.imageView24);
            final TextView retweet_comment_count_text = row.findViewById(R.id.textView72);
            final ImageView bulb_change = row.findViewById(R.id.imageView34);
            sharedText = row.findViewById(R.id.textView95);
            final TextView shared_by = row.findViewById(R.id.textView96);
            final TextView priority_text = row.findViewById(R.id.textView94);
            final SeekBar seekBar = row.findViewById(R.id.seekBar);
            final ConstraintLayout seek_constraint = row.findViewById(R.id.seek_constraint);
            final ImageView seek_bar_image = row.findViewById(R.id.imageView33);
            final TextView forward_time = row.findViewById(R.id.textView98);
            final TextView text_star1 = row.findViewById(R.id.textView129);
            final TextView text_star2 = row.findViewById(R.id.textView130);
            final TextView text_star3 = row.findViewById(R.id.textView131);
            final TextView text_star4 = row.findViewById(R.id.textView132);
            final TextView text_star5 = row.findViewById(R.id.textView133);

            // each star stores the chosen priority level in the send button tag
            text_star1.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The send handler parses the part after "@@@" as an int, so the star
                            // labels must be digits.
                            seek_bar_image.setTag(content_id_list.get(position).toString() + "@@@" + text_star1.getText().toString());
                            text_star1.setClickable(true);
                            text_star1.setBackground(getResources().getDrawable(R.drawable.custom_border4));
                            text_star2.setBackground(getResources().getDrawable(R.drawable.custom_border));
                            text_star3.setBackground(getResources().getDrawable(R.drawable.custom_border));
                            text_star4.setBackground(getResources().getDrawable(R.drawable.custom_border));
                            text_star5.setBackground(getResources().getDrawable(R.drawable.custom_border));
                        }
                    }
            );
            text_star2.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            seek_bar_image.setTag(content_id_list.get(position).toString() + "@@@" + text_star2.getText().toString());
                            text_star2.setClickable(true);
                            text_star2.setBackground(getResources().getDrawable(R.drawable.custom_border4));
                            text_star1.setBackground(getResources().getDrawable(R.drawable.custom_border));
                            text_star3.setBackground(getResources().getDrawable(R.drawable.custom_border));
                            text_star4.setBackground(getResources().getDrawable(R.drawable.custom_border));
                            text_star5.setBackground(getResources().getDrawable(R.drawable.custom_border));
                        }
                    }
            );
            text_star3.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            seek_bar_image.setTag(content_id_list.get(position).toString() + "@@@" + text_star3.getText().toString());
                            text_star3.setClickable(true);
                            text_star3.setBackground(getResources().getDrawable(R.drawable.custom_border4));
                            text_star1.setBackground(getResources().getDrawable(R.drawable.custom_border));
                            text_star2.setBackground(getResources().getDrawable(R.drawable.custom_border));
                            text_star4.setBackground(getResources().getDrawable(R.drawable.custom_border));
                            text_star5.setBackground(getResources().getDrawable(R.drawable.custom_border));
                        }
                    }
            );
            text_star4.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            seek_bar_image.setTag(content_id_list.get(position).toString() + "@@@" + text_star4.getText().toString());
                            text_star4.setClickable(true);
                            text_star4.setBackground(getResources().getDrawable(R.drawable.custom_border4));
                            text_star1.setBackground(getResources().getDrawable(R.drawable.custom_border));
                            text_star2.setBackground(getResources().getDrawable(R.drawable.custom_border));
                            text_star3.setBackground(getResources().getDrawable(R.drawable.custom_border));
                            text_star5.setBackground(getResources().getDrawable(R.drawable.custom_border));
                        }
                    }
            );
            text_star5.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            seek_bar_image.setTag(content_id_list.get(position).toString() + "@@@" + text_star5.getText().toString());
                            text_star5.setClickable(true);
                            text_star5.setBackground(getResources().getDrawable(R.drawable.custom_border4));
                            text_star1.setBackground(getResources().getDrawable(R.drawable.custom_border));
                            text_star2.setBackground(getResources().getDrawable(R.drawable.custom_border));
                            text_star3.setBackground(getResources().getDrawable(R.drawable.custom_border));
                            text_star4.setBackground(getResources().getDrawable(R.drawable.custom_border));
                        }
                    }
            );
            seekBar.setTag(content_id_list.get(position).toString());
            String content_id = content_id_list.get(position).toString();
            // With a default tag that has no "@@@", sending without choosing a level uses level 3.
            seek_bar_image.setTag(content_id);
            bulb_change.setTag(check_content_list.get(position).toString());
            bulb_switch.setVisibility(View.GONE);
            up_slide.setTag(check_content_list.get(position).toString());
            bulb_switch.setTag(check_content_list.get(position).toString());
            final String content_raw = check_content_list.get(position).toString();
            final String content_text = content_raw.contains("'") ? content_raw.replace("'", "''") : content_raw;

            // Monitor_flag of the first row with this content goes into a field shared by all
            // rows. With no match, the field keeps its last value.
            Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Monitor_flag FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = '" + content_text + "'", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                check_insert_monitor_flag = cursor.getString(0);
            }
            // The account flag, read at startup, and the row's flag together decide the controls.
            // The priority bar is made visible only when both are "1".
            if (check_monitor_flag.equals("1")) {
                if (check_insert_monitor_flag.equals("1")) {
                    childll.setVisibility(View.GONE);
                    share_image.setVisibility(View.GONE);
                    bulb_switch.setVisibility(View.GONE);
                    up_slide.setVisibility(View.GONE);
                    seek_constraint.setVisibility(View.VISIBLE);
                    priority_text.setVisibility(View.GONE);
                    bulb_change.setVisibility(View.VISIBLE);
                } else {
                    childll.setVisibility(View.GONE);
                    share_image.setVisibility(View.GONE);
                    bulb_switch.setVisibility(View.GONE);
                    up_slide.setVisibility(View.GONE);
                    seek_constraint.setVisibility(View.GONE);
                    priority_text.setVisibility(View.GONE);
                    bulb_change.setVisibility(View.VISIBLE);
                }
            } else if (check_insert_monitor_flag.equals("1")) {
                priority_text.setVisibility(View.GONE);
            } else {
                childll.setVisibility(View.GONE);
                share_image.setVisibility(View.GONE);
                bulb_switch.setVisibility(View.GONE);
                up_slide.setVisibility(View.GONE);
                seek_constraint.setVisibility(View.GONE);
                bulb_change.setVisibility(View.VISIBLE);
                priority_text.setVisibility(View.GONE);
            }
            if (priority_list.get(position).toString().equals("0")) {
                priority_text.setVisibility(View.GONE);
            }
            if (specific_types.get(position).equals("1")) {
                bulb_change.setVisibility(View.VISIBLE);
                // Shared_Flag decides the row colour. '1' is reddish with the priority bar hidden,
                // and '2' is yellowish. Other values use the default colour. send_value_to_server
                // writes '1' on success, '3' on refusal and '0' on a network error.
                // delete_all_yellow_tweet removes the '2' rows.
                Cursor cursor_shared = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Shared_Flag,Share_handler_name,Shared_time,Priority_Tweet FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = '" + content_text + "'", null);
                if (cursor_shared.getCount() > 0) {
                    cursor_shared.moveToFirst();
                    if (cursor_shared.getString(0).equals("1")) {
                        seek_constraint.setVisibility(View.GONE);
                        constraintLayout.setBackgroundResource(R.color.reddish);
                    } else if (cursor_shared.getString(0).equals("2")) {
                        sharedText.setVisibility(View.GONE);
                        constraintLayout.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    } else {
                        sharedText.setVisibility(View.GONE);
                        constraintLayout.setBackgroundColor(getResources().getColor(R.color.button_color));
                    }
                    if (!cursor_shared.getString(1).equals("")) {
                        shared_by.setVisibility(View.VISIBLE);
                        if (cursor_shared.getString(0).equals("2")) {
                            shared_by.setText(getResources().getString(R.string.Some_Monitor_Deleted_This_Tweet));
                        } else {
                            share_time = cursor_shared.getString(2);
                            // A priority of "0" shows no shared-by line. Otherwise the line reads
                            // "<priority>  *  <handler>  at  <time>".
                            if (!cursor_shared.getString(3).equals("0")) {
                                shared_by.setText(Html.fromHtml(cursor_shared.getString(3) + "  *  " + cursor_shared.getString(1) + "  at  <font color=\"#0404B4\"><bold>" + share_time));
                                shared_by.setTypeface(null, Typeface.BOLD);
                            }
                        }
                    } else if (cursor_shared.getString(0).equals("3")) {
                        // The unavailable state '3' is shown only when Share_handler_name is
                        // empty. With a handler name set, the shared-by text takes its place.
                        sharedText.setVisibility(View.GONE);
                        constraintLayout.setBackgroundColor(getResources().getColor(R.color.purple));
                        seek_constraint.setVisibility(View.GONE);
                        shared_by.setVisibility(View.VISIBLE);
                        shared_by.setText(getResources().getString(R.string.This_Tweet_is_not_Available));
                    } else {
                        shared_by.setVisibility(View.GONE);
                    }
                    if (cursor_shared.getString(2).equals("")) {
                        forward_time.setVisibility(View.GONE);
                    } else {
                        forward_time.setVisibility(View.GONE);
                        forward_time.setText("Fwd Time: " + cursor_shared.getString(2));
                    }
                }
            } else {
                constraintLayout.setBackgroundResource(R.color.white);
                bulb_change.setVisibility(View.VISIBLE);
            }
            // Deletes every local row holding this content (one per account), then asks the server
            // to delete it as well. The list is rebound only once the server confirms.
            bulb_change.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String get_view_value = view.getTag().toString();
                            if (get_view_value.contains("'")) {
                                get_view_value = get_view_value.replace("'", "''");
                            }
                            progressBar.setVisibility(View.VISIBLE);
                            Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = '" + get_view_value + "'", null);
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                do {
                                    DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_id = '" + cursor.getString(3) + "' AND retweet_oauth_token = '" + cursor.getString(5) + "'");
                                } while (cursor.moveToNext());
                                // content_id_list is read here before the lists are trimmed.
                                // Swapping these steps would send the next row's id.
                                delete_tweet(content_id_list.get(position).toString(), progressBar);
                                check_content_list.remove(position);
                                check_owner_handle_list.remove(position);
                                check_owner_handle_id.remove(position);
                                specific_types.remove(position);
                                retweet_times.remove(position);
                                content_id_list.remove(position);
                                priority_list.remove(position);
                                shared_list.remove(position);
                            }
                        }
                    }
            );
            if (check_monitor_flag.equals("0")) {
                Cursor cursor_plus = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = '" + content_text + "'", null);
                if (cursor_plus.getCount() <= 1) {
                    bulb_switch.setVisibility(View.GONE);
                }
                if (cursor_plus.getCount() <= 1) {
                    bulb_switch.setVisibility(View.GONE);
                }
            }
            info.setTag(content_text);
            comment_image.setTag(content_text);
            retweet_image.setTag(content_text);
            retweet_comment_image.setTag(content_text);
            info.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String get_content = String.valueOf(view.getTag());
                            Intent intent = new Intent(Search_Result.this, RetweetInfo.class);
                            intent.putExtra("content", get_content);
                            intent.putExtra("value", "info_view");
                            startActivityForResult(intent, 10);
                        }
                    }
            );
            comment_image.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String get_content = String.valueOf(view.getTag());
                            Intent intent = new Intent(Search_Result.this, RetweetInfo.class);
                            intent.putExtra("content", get_content);
                            intent.putExtra("value", "comment");
                            startActivityForResult(intent, 10);
                        }
                    }
            );
            retweet_image.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String get_content = String.valueOf(view.getTag());
                            Intent intent = new Intent(Search_Result.this, RetweetInfo.class);
                            intent.putExtra("content", get_content);
                            intent.putExtra("value", "retweet");
                            startActivityForResult(intent, 10);
                        }
                    }
            );
            retweet_comment_image.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String get_content = String.valueOf(view.getTag());
                            Intent intent = new Intent(Search_Result.this, RetweetInfo.class);
                            intent.putExtra("content", get_content);
                            intent.putExtra("value", "retweet_comment");
                            startActivityForResult(intent, 10);
                        }
                    }
            );
            // Removes the content from the local table and the list only; nothing is sent to the
            // server.
            up_slide.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String get_view_value = view.getTag().toString();
                            if (get_view_value.contains("'")) {
                                get_view_value = get_view_value.replace("'", "''");
                            }
                            Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = '" + get_view_value + "'", null);
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                do {
                                    DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_id = '" + cursor.getString(3) + "' AND retweet_oauth_token = '" + cursor.getString(5) + "'");
                                } while (cursor.moveToNext());
                                check_content_list.remove(position);
                                check_owner_handle_list.remove(position);
                                check_owner_handle_id.remove(position);
                                specific_types.remove(position);
                                retweet_times.remove(position);
                                content_id_list.remove(position);
                                priority_list.remove(position);
                                shared_list.remove(position);
                                customAdapter_test.notifyDataSetChanged();
                            }
                        }
                    }
            );
            // Starts the retweet chain for every account holding this content. The row is dropped
            // at once, before any retweet has finished.
            bulb_switch.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String get_retweet_value = view.getTag().toString();
                            check_retweetall = true;
                            if (get_retweet_value.contains("'")) {
                                get_retweet_value = get_retweet_value.replace("'", "''");
                            }
                            retweet_content = get_retweet_value;
                            retweet_all_data(get_retweet_value);
                            check_content_list.remove(position);
                            check_owner_handle_list.remove(position);
                            check_owner_handle_id.remove(position);
                            specific_types.remove(position);
                            retweet_times.remove(position);
                            content_id_list.remove(position);
                            priority_list.remove(position);
                            shared_list.remove(position);
                            customAdapter_test.notifyDataSetChanged();
                        }
                    }
            );
            owner_name.setText(check_owner_handle_list.get(position).toString());
            content_textview.setText(content_raw);
            Cursor cursor_details_table = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_DETAILS_TABLE + " WHERE comment_msg = '" + content_text + "'", null);
            if (cursor_details_table.getCount() > 0) {
                cursor_details_table.moveToFirst();
                String type = cursor_details_table.getString(5);
                switch (type) {
                    case "4":
                        speicifc_type.setText("Rc");
                        break;

                    case "2":
                        speicifc_type.setText("Rt");
                        break;

                    case "8":
                        speicifc_type.setText("Ct");
                        break;
                }
            }

            // The counts leave out Specific_type '1' detail rows. A non-zero count also swaps the
            // icon and bolds the number.
            Cursor cursor_retweet = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_DETAILS_TABLE + " WHERE type = '" + CommonUtilities.RETWEET_WITHOUT_TEXT + "' AND content = '" + content_text + "' AND Specific_type != '1'", null);
            if (cursor_retweet.getCount() > 0) {
                cursor_retweet.moveToFirst();
                retweet_count = cursor_retweet.getCount() + "";
                retweet_with_comment.setTextColor(Color.BLACK);
                retweet_with_comment.setTypeface(retweet_with_comment.getTypeface(), Typeface.BOLD);
                retweet_image.setImageResource(R.mipmap.retwt_ar3d);
            }

            Cursor cursor_retweet_with_comment = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_DETAILS_TABLE + " WHERE type = '" + CommonUtilities.RETWEET_WITH_TEXT + "' AND content = '" + content_text + "' AND Specific_type != '1'", null);
            if (cursor_retweet_with_comment.getCount() > 0) {
                cursor_retweet_with_comment.moveToFirst();
                retweet_with_comment_count = cursor_retweet_with_comment.getCount() + "";
                retweet_comment_count_text.setTextColor(Color.BLACK);
                retweet_comment_count_text.setTypeface(retweet_comment_count_text.getTypeface(), Typeface.BOLD);
                retweet_comment_image.setImageResource(R.mipmap.twitter_comment3d);
            }

            Cursor cursor_comment = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_DETAILS_TABLE + " WHERE type = '" + CommonUtilities.COMMENT_ON_TWEET + "' AND content = '" + content_text + "' AND Specific_type != '1'", null);
            if (cursor_comment.getCount() > 0) {
                cursor_comment.moveToFirst();
                comment_count = cursor_comment.getCount() + "";
                comment.setTextColor(Color.BLACK);
                comment.setTypeface(comment.getTypeface(), Typeface.BOLD);
                comment_image.setImageResource(R.mipmap.chat_3d);
            }

            Cursor cursor_reply = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_DETAILS_TABLE + " WHERE content = '" + content_text + "'", null);
            if (cursor_reply.getCount() > 0) {
                cursor_reply.moveToFirst();
                faavourite_count = cursor_reply.getString(6);
            }

            like.setText(faavourite_count);
            comment.setText(comment_count);
            favourite.setText("0");
            retweet_with_comment.setText(retweet_count);
            retweet_comment_count_text.setText("" + retweet_with_comment_count);
            // The counters are activity fields. They are reset to "0" after use so that the next
            // row shows 0 when it has no matching detail rows.
            retweet_count = "0";
            retweet_with_comment_count = "0";
            comment_count = "0";
            // The web link to the tweet is built from the owner handle and the retweet id.
            final String url = "https://twitter.com/" + check_owner_handle_list.get(position).toString() + "/status/" + check_owner_handle_id.get(position).toString();
            right_top_image.setVisibility(View.VISIBLE);
            right_top_image.setTag(url);
            content_textview.setTag(url);
            right_top_image.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(view.getTag().toString()));
                            startActivityForResult(i, 10);
                        }
                    }
            );
            share_image.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Copies the text to the clipboard and also opens a share chooser,
                            // with the link placed before the text.
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(ClipData.newPlainText("WordKeeper", content_textview.getText().toString()));
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, url + " " + content_textview.getText().toString());
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                            startActivity(Intent.createChooser(intent, "Share using"));
                            Toast.makeText(Search_Result.this, "Text copied", Toast.LENGTH_SHORT).show();
                        }
                    }
            );
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    // progress counts from 0, so the level is progress + 1 and bar position 0 is
                    // level 1. seekbar_position is shared by all rows; the tag written on release
                    // ties the value to this row.
                    seekbar_position = progress + 1;
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    Toast.makeText(getApplicationContext(), "Priority Level: " + seekbar_position, Toast.LENGTH_SHORT).show();
                    seek_bar_image.setTag(bar.getTag().toString() + "@@@" + seekbar_position);
                }
            });
            seek_bar_image.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getTag() != null) {
                                progressBar.setVisibility(View.VISIBLE);
                                String tag = (String) view.getTag();
                                if (tag.contains("@@@")) {
                                    String[] split_value = tag.split("@@@");
                                    send_value_to_server(split_value[0], Integer.parseInt(split_value[1]), sharedText, constraintLayout, seek_constraint, position, progressBar);
                                } else {
                                    send_value_to_server(tag, 3, sharedText, constraintLayout, seek_constraint, position, progressBar);
                                }
                            } else {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    }
            );
            return row;
        }

        /**
         * Shares the content with the chosen priority level. The outcome is written to
         * Shared_Flag: '1' on success, '3' when refused (with the server message shown), '0' on a
         * network error. invalidateViews rebinds the visible rows so their colours are read again
         * from the table.
         */
        public void send_value_to_server(final String content_id, int value, final TextView sharedText,
                                         final ConstraintLayout constraintLayout, ConstraintLayout seek_constraint, int position, final ProgressBar progressBar) {
            HashMap hashMap = new HashMap();
            hashMap.put("value", value);
            hashMap.put("content_id", content_id);
            JSONObject jsonObject = new JSONObject(hashMap);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, CommonUtilities.SHARE_TWEET, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getBoolean("status")) {
                            progressBar.setVisibility(View.GONE);
                            Date date = new Date();
                            new SimpleDateFormat("MM/dd/yyyy");
                            new SimpleDateFormat("E dd MMM yyyy hh:mm aa").format(date);
                            sharedText.setVisibility(View.VISIBLE);
                            DatabaseHandler.sqLiteDatabase.execSQL("UPDATE " + DatabaseHandler.RETWEET_TABLE + " SET Shared_Flag = '1' WHERE content_id = '" + content_id + "'");
                            listview.invalidateViews();
                            Toast.makeText(Search_Result.this, "Shared Successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(context, response.getString("message"), Toast.LENGTH_LONG).show();
                            sharedText.setVisibility(View.GONE);
                            constraintLayout.setBackgroundColor(getResources().getColor(R.color.button_color));
                            DatabaseHandler.sqLiteDatabase.execSQL("UPDATE " + DatabaseHandler.RETWEET_TABLE + " SET Shared_Flag = '3' WHERE content_id = '" + content_id + "'");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    DatabaseHandler.sqLiteDatabase.execSQL("UPDATE " + DatabaseHandler.RETWEET_TABLE + " SET Shared_Flag = '0' WHERE content_id = '" + content_id + "'");
                    listview.invalidateViews();
                    Toast.makeText(Search_Result.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    return super.parseNetworkResponse(response);
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map params = new HashMap();
                    params.put("Authorization", "Bearer " + token_id);
                    return params;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppSingleton.getInstance(Search_Result.this).addToRequestQueue(request, "ELITABI");
        }

        /**
         * Asks the server to delete the content after the local rows are already gone. The list
         * rebinds only on a true status, and errors are not reported.
         */
        public void delete_tweet(String contentid, final ProgressBar progressBar) {
            HashMap hashMap = new HashMap();
            hashMap.put("content_id", contentid);
            JSONObject jsonObject = new JSONObject(hashMap);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, CommonUtilities.DELETE_TWEET, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getBoolean("status")) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(context, "Deleted Succesfully", Toast.LENGTH_SHORT).show();
                            customAdapter_test.notifyDataSetChanged();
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

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map params = new HashMap();
                    params.put("Authorization", "Bearer " + token_id);
                    return params;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppSingleton.getInstance(Search_Result.this).addToRequestQueue(request, "ELITABI");
        }
    }

}
