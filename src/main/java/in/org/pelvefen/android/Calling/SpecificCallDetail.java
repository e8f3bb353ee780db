/*
 * Runs one call to a guest from start to finish. It dials the number held in
 * MyFirebaseMessagingService and shows the guest's name, number and location in a header. The
 * caller then moves through six tabs of fragments, and this class reads their answers back from
 * the CALLING_DATA_INSERT table. On submit, validate reloads those answers into string fields, and
 * send_data or send_submit_pause_data posts them as JSON with the stored bearer token. A
 * successful final submit loads the next guest from the reply and dials again, while a successful
 * pause submit returns to UserActive. Static flags such as check_call_end, call_ended_check_id,
 * page_name and radio_value carry call and tab state between the click handlers, the tab listener
 * and the static setters at the end.
 */
package in.org.pelvefen.android.Calling;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Common.ConnectionDetector;
import in.org.pelvefen.android.Common.MyFirebaseMessagingService;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;
import in.org.pelvefen.android.Social_Media.Login;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many views, timers and flags below are static, so their values belong to the class rather than
 * to one activity instance and remain after this instance finishes.
 */
public class SpecificCallDetail extends AppCompatActivity {
    TabLayout.Tab firstTab,secondTab,thirdTab,fourthTab,fifthTab,sixthTab;
    /**
     * Filled from intent extras in onCreate, with 0 when an extra is absent; caller_id and Id are
     * copied into every fragment's arguments by loadFragment.
     */
    int selectedTab,caller_id,Id;
    String JWTToken = "", itemCount = "0", storeCount = "0";
    /**
     * Starts as the "guest_id" extra, is shown in guestId, is sent with every submit, and is
     * replaced by the guest_id in the server reply after a successful final submit.
     */
    int guest_id;
    String check_tabclick;
    TextView text_ward,textview;
    EditText edit_text_ward;
    RadioButton notvalid,busy,waiting,switched_of,no_reply,name_did,not_linked,not_in_ward,someone_else_took_the_call,success,out_of_network,failure;
    ViewPager viewPager;
    FragmentStatePagerAdapter adapterViewPager;
    ProgressDialog pd;
    /**
     * Request code for the CALL_PHONE runtime request; onRequestPermissionsResult acts only when
     * the code it gets back equals this 90.
     */
    int PERMISSION_ACTION_CALL = 90;
    Context context;
    Intent intent;
    ActionBar actionBar;
    static ImageView end_call,reconnecting;
    CheckBox checkBox;
    static TextView guestId;
    static TextView second_timer,first_timer;
    static TabLayout tabLayout;
    View view;
    RadioGroup radioGroup;
    static LinearLayout lineardst,lineargp;
    Button clearData,submit;
    /**
     * Seconds counter for setTimer's worker thread; it also drives which fragment that thread
     * loads.
     */
    int timer = 0;
    Thread th;
    /**
     * Length of one setTimer tick in milliseconds; the inner loop sleeps in 100 ms steps until
     * this many have passed.
     */
    protected int splashTime = 1000;
    /**
     * One-shot guards for setTimer, so the First, Second and Third fragments are each loaded at
     * most once by the timer, even though its UI runnable is posted ten times per tick.
     */
    boolean first_tab = true,second_tab = true,third_tab = true;
    int latest_time = 0;
    static int callerid;
    static int first_count,second_count;
    /**
     * check_call_end becomes true once the call is hung up by endCall, the end-call button or
     * check_call_end(). The reconnect button works only while it is true, and both submit buttons
     * hang up first while it is false.
     */
    public static boolean check_call_end,call_ended_check_id;
    /**
     * Last page loaded through the tab listener. Tabs 0 and 1 redirect on "second", "third",
     * "fourth" and "fifth". This class itself sets only "first", "third" and "fifth", and clears
     * it to "" on reconnect and on successful submits.
     */
    public static String page_name = "";
    static Timer first_count_timer,second_count_timer;
    Handler handler;
    CommonUtilities commonUtilities;
    static ConstraintLayout clear;
    static Timer swipeTimer;
    static TimerTask count_timer_task;
    String phone = "";
    /**
     * Set to true when the end-call button is pressed; nothing else in this class reads it.
     */
    boolean check_call_time = false;
    ConnectionDetector connectionDetector;
    /**
     * Set to true when a pause submit starts.
     */
    boolean button_change_value = false;
    static TextView full_name,block,distc,number,gram_panchayat,ward,edit_ward,text_gram,edit_blck,text_dist;
    static LinearLayout mainLinear;
    /**
     * Cleared by every outcome radio listener when its button becomes checked, and set back to
     * true on reconnect and after a successful final submit.
     */
    boolean check = true;
    ImageView imageView_help,questionSelector;
    /**
     * Answers to up to four second-page questions, in the fixed order validate queries them; a
     * question with no saved row is simply absent, so positions shift.
     */
    ArrayList question_list = new ArrayList();
    /**
     * Outcome value from column 0 of the first saved row. Because it is static and validate
     * updates it only when rows exist, an earlier value can survive until a reset clears it.
     */
    static String radio_value = "";

    /**
     * Column 12 of the first USER_LOGIN_DATA row, sent as the Bearer token by both submit
     * requests; it stays "" when that table is empty.
     */
    String token_id = "";
    static Button submit1,submit2;
    /**
     * Filled by validate from columns 3, 4, 5 and 6 of the first saved row. Note the naming shift:
     * fourth_page_data holds column 5 and is sent as "fifth_page_data".
     */
    String community_issue = "",indivisual_issue = "",fourth_page_data = "",sixth_page_data = "";
    /**
     * True when a selection of tab 0 or tab 1 was redirected to another tab, so the listener skips
     * loadFragment for that selection.
     */
    boolean check_page = false;
    /**
     * The sixth-page answers rebuilt in reverse order with a comma before each one; send_data and
     * send_submit_pause_data strip that first comma before sending.
     */
    String revString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every later query here goes through the static DatabaseHandler.sqLiteDatabase, so
        // DatabaseHandler.open(this) below has to run before any of them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.specific_call_detail);
        context = this;
        intent=getIntent();

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        actionBar = getSupportActionBar();
        setSupportActionBar(myToolbar);

        // Opening the helper writable once creates or upgrades the schema if needed; the helper is
        // then closed, and DatabaseHandler.open prepares the shared handle.
        DatabaseHandler sqLiteOpenHelper = new DatabaseHandler(this);
        sqLiteOpenHelper.getWritableDatabase();
        sqLiteOpenHelper.close();
        DatabaseHandler.open(this);

        first_timer=(TextView)findViewById(R.id.first_timer);
        second_timer=(TextView)findViewById(R.id.second_timer);

        end_call=(ImageView) findViewById(R.id.end_call);
        mainLinear=(LinearLayout)findViewById(R.id.linear2);
        textview=(TextView)findViewById(R.id.textview);
        radioGroup=(RadioGroup)findViewById(R.id.radioGroup);
        distc=(TextView)findViewById(R.id.edit_dst);
        getSupportActionBar().setTitle(R.string.Form_submission);

        tabLayout=(TabLayout)findViewById(R.id.tabLayout);
        clear=(ConstraintLayout)findViewById(R.id.clear);
        clearData=(Button) findViewById(R.id.button25);
        lineardst=(LinearLayout)findViewById(R.id.lineardst);
        lineargp=(LinearLayout)findViewById(R.id.lineargp);

        // Missing extras become 0 for the ints and null for check_tabclick; only guest_id,
        // caller_id and Id are used further in this class.
        selectedTab=intent.getIntExtra("selectTab",0);
        guest_id=getIntent().getIntExtra("guest_id",0);
        caller_id=getIntent().getIntExtra("callerid",0);
        Id=getIntent().getIntExtra("Id",0);
        check_tabclick=getIntent().getStringExtra("First_tab");

        notvalid=(RadioButton)findViewById(R.id.radio);
        busy=(RadioButton)findViewById(R.id.radio1);
        waiting=(RadioButton)findViewById(R.id.radio2);
        switched_of=(RadioButton)findViewById(R.id.radio3);
        no_reply=(RadioButton)findViewById(R.id.radio4);
        name_did=(RadioButton)findViewById(R.id.radio6);
        not_linked=(RadioButton)findViewById(R.id.radio7);
        not_in_ward=(RadioButton)findViewById(R.id.radio8);
        someone_else_took_the_call=(RadioButton) findViewById(R.id.radio9);
        success=(RadioButton)findViewById(R.id.radio10);
        out_of_network=(RadioButton)findViewById(R.id.radio11);
        text_ward=(TextView)findViewById(R.id.text_ward);
        edit_text_ward=(EditText)findViewById(R.id.edit_ward_text);
        text_gram=(TextView)findViewById(R.id.text_gram);
        edit_ward=(TextView)findViewById(R.id.edit_ward);
        text_dist=(TextView)findViewById(R.id.text_dist);
        edit_blck=(TextView)findViewById(R.id.edit_blck);
        connectionDetector = new ConnectionDetector(this);
        failure = (RadioButton)findViewById(R.id.radio12);
        checkBox=(CheckBox)findViewById(R.id.checkBox); guestId=(TextView)findViewById(R.id.textView57);
        reconnecting=(ImageView)findViewById(R.id.imageView26);
        // The tab bar is inert until the end-call button re-enables it, and inflateData also hides
        // it.
        tabLayout.setEnabled(false);
        tabLayout.setClickable(false);
        full_name = (TextView)findViewById(R.id.edit_name);
        block = (TextView)findViewById(R.id.block_nm);
        distc = (TextView)findViewById(R.id.edit_dst);
        gram_panchayat = (TextView)findViewById(R.id.edit_gram);
        ward = (TextView)findViewById(R.id.edit_ward1);
        // The header is filled from static fields of MyFirebaseMessagingService;
        // requestForCallPermission refills it the same way whenever a new call is placed.
        full_name.setText(MyFirebaseMessagingService.FullName);
        block.setText(MyFirebaseMessagingService.Block);
        gram_panchayat.setText(MyFirebaseMessagingService.GramP);
        ward.setText(MyFirebaseMessagingService.Ward);
        distc.setText(MyFirebaseMessagingService.District);
        text_ward.setText(MyFirebaseMessagingService.Ward);
        number = (TextView)findViewById(R.id.edit_block);
        number.setText(MyFirebaseMessagingService.Phone_No);
        guestId.setText(guest_id+"");
        // Column 0 of the first USER_DATA row becomes UserActive.callerid; with no rows the
        // previous value stays. The same read is repeated before each submit.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM "+DatabaseHandler.USER_DATA,null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            UserActive.callerid = DatabaseHandler.cursor.getInt(0);
        }
        // If USER_LOGIN_DATA is empty, token_id stays "", and both requests then send "Bearer "
        // with no token.
        Cursor token_data = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.USER_LOGIN_DATA, null);
        if (token_data.getCount() > 0) {
            token_data.moveToFirst();
            token_id = token_data.getString(12);
        }
        // Saved answers are wiped at start, so each visit begins with an empty
        // CALLING_DATA_INSERT. Tab 0 therefore loads First instead of redirecting, and validate
        // sees no rows until a fragment saves some.
        DatabaseHandler.sqLiteDatabase.execSQL( " DELETE FROM "+DatabaseHandler.CALLING_DATA_INSERT);
        submit1 = (Button)findViewById(R.id.button2);
        submit2 = (Button)findViewById(R.id.button3);
        submit1.setVisibility(View.GONE);
        submit2.setVisibility(View.GONE);
        reconnecting.setVisibility(View.GONE);
        end_call.setVisibility(View.GONE);
        // Tapping the ward label copies its text into the editable ward field, which is sent as
        // "ward_edit_text".
        text_ward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_text_ward.setText(text_ward.getText().toString());
            }
        });
        // Deleting the rows before selecting tab 0 makes tab 0's row check fail, so it loads
        // First. If tab 0 is already selected, TabLayout reports a reselect, whose handler is
        // empty, and no fragment is reloaded.
        clearData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             DatabaseHandler.sqLiteDatabase.execSQL( " DELETE FROM "+DatabaseHandler.CALLING_DATA_INSERT);
             tabLayout.getTabAt(0).select();
            }
        });
        // Redials the current guest after a hang-up. It clears all answers and returns to the
        // first page, but only while check_call_end is true.
        reconnecting.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                // The radio buttons were disabled by a submit, so they are re-enabled for the new
                // attempt.
                if (check_call_end) {
                    for (int i = 0; i < radioGroup.getChildCount(); i++) {
                        View child = radioGroup.getChildAt(i);
                        child.setEnabled(true);
                    }

                    String where = CallLog.Calls.NUMBER + "=?";
                    // Removes every call-log entry whose number equals the current guest's number
                    // before dialing again. This needs the WRITE_CALL_LOG permission, and the lint
                    // check is suppressed on this listener.
                    getApplicationContext().getContentResolver().delete(CallLog.Calls.CONTENT_URI, where,
                            new String[]{String.valueOf(MyFirebaseMessagingService.Phone_No)});
                    // Resets the in-memory answer strings and the saved rows together, so validate
                    // and the senders start from nothing on the redial.
                    MyFirebaseMessagingService.check_call_inititate();
                    check = true;
                    call_ended_check_id = false;
                    first_timer.setText("");
                    second_timer.setText("");
                    end_call.setEnabled(true);
                    question_list.clear();
                    community_issue = "";
                    fourth_page_data = "";
                    indivisual_issue = "";
                    revString = "";
                    sixth_page_data = "";
                    page_name = "";
                    DatabaseHandler.sqLiteDatabase.execSQL( " DELETE FROM "+DatabaseHandler.CALLING_DATA_INSERT);
                    // Restores the base colours of buttons held as static fields on First; these
                    // statics must already be set, since First was loaded in onCreate.
                    First.notvalid.setBackgroundColor(getResources().getColor(R.color.reddish));
                    First.failure.setBackgroundColor(getResources().getColor(R.color.reddish));
                    First.success.setBackgroundColor(getResources().getColor(R.color.greenish));
                    First.not_in_ward.setBackgroundColor(getResources().getColor(R.color.greenish));

                    // With the rows just deleted, selecting tab 0 loads First and sets page_name
                    // to "first", overwriting the "" assigned just above.
                    tabLayout.getTabAt(0).select();
                    tabLayout.setVisibility(View.GONE);
                    submit2.setEnabled(true);
                    radio_value = "";

                    submit1.setVisibility(View.GONE);
                    submit2.setVisibility(View.GONE);
                    reconnecting.setVisibility(View.GONE);
                    end_call.setVisibility(View.GONE);
                    // Dials MyFirebaseMessagingService.Phone_No, or asks for CALL_PHONE first, and
                    // then resets the header and outcome buttons.
                    requestForCallPermission(MyFirebaseMessagingService.Phone_No);
                } else {
                    // While the call is still live, only the in-memory answers are cleared; the
                    // saved rows and page_name stay, and the caller is told to end the call.
                    community_issue = "";
                    indivisual_issue = "";
                    fourth_page_data = "";
                    question_list.clear();
                    sixth_page_data = "";
                    revString = "";
                    Toast.makeText(SpecificCallDetail.this, "Please end call to continue", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The failure outcome is visible only while this box is ticked; requestForCallPermission
        // unticks it, so the button is hidden again for each new call.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(checkBox.isChecked()) {
                    failure.setVisibility(View.VISIBLE);
                } else {
                    failure.setVisibility(View.GONE);
                }
            }
        });
        // Final submit. It validates, hangs up if still connected, locks the outcome buttons and
        // posts through send_data, which dials the next guest on success.
        submit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate runs before the connectivity check, so it rebuilds the answer fields
                // and may show its toasts even when the device is offline. A true result means
                // submission is blocked.
                boolean check_validate = validate();
                if(connectionDetector.isConnectingToInternet()) {
                    if (!check_validate) {
                        // endCall sets check_call_end and blocks for about two seconds before the
                        // progress dialog appears.
                        if (!check_call_end) {
                          endCall(SpecificCallDetail.this);
                        }
                          pd = ProgressDialog.show(SpecificCallDetail.this, "", "Please Wait");
                          // Refreshes UserActive.callerid from USER_DATA in case it changed while
                          // the call was in progress.
                          DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.USER_DATA, null);
                          if (DatabaseHandler.cursor.getCount() > 0) {
                             DatabaseHandler.cursor.moveToFirst();
                             UserActive.callerid = DatabaseHandler.cursor.getInt(0);
                          }
                         // submit2 and the radio buttons stay disabled until a response or error
                         // handler in send_data re-enables them; this prevents a second post while
                         // one is pending.
                         submit2.setEnabled(false);
                         for (int i = 0; i < radioGroup.getChildCount(); i++) {
                            View child = radioGroup.getChildAt(i);
                            child.setEnabled(false);
                         }
                         First.notvalid.setBackgroundColor(getResources().getColor(R.color.reddish));
                         First.failure.setBackgroundColor(getResources().getColor(R.color.reddish));
                         First.success.setBackgroundColor(getResources().getColor(R.color.greenish));
                         First.not_in_ward.setBackgroundColor(getResources().getColor(R.color.greenish));
                         // Clears the outcome choice on the First fragment's group; this uses
                         // First's static radioGroup, not this activity's radioGroup.
                         First.radioGroup.clearCheck();
                         end_call.setEnabled(true);
                         try {
                             // send_data only queues the request and returns; pd is dismissed
                             // later by whichever response or error handler runs.
                             send_data();
                         } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    Toast.makeText(SpecificCallDetail.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Pause submit. It follows the same checks and locking as submit2 but posts through
        // send_submit_pause_data, which leaves the activity on success instead of dialing the next
        // guest.
        submit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean check_validate = validate();
                if(connectionDetector.isConnectingToInternet()) {
                    if (!check_validate) {
                        if (!check_call_end) {
                            endCall(SpecificCallDetail.this);
                        }
                        pd = ProgressDialog.show(SpecificCallDetail.this, "", "Please Wait");
                        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.USER_DATA, null);
                        if (DatabaseHandler.cursor.getCount() > 0) {
                            DatabaseHandler.cursor.moveToFirst();
                            UserActive.callerid = DatabaseHandler.cursor.getInt(0);
                        }

                        First.notvalid.setBackgroundColor(getResources().getColor(R.color.reddish));
                        First.failure.setBackgroundColor(getResources().getColor(R.color.reddish));
                        First.success.setBackgroundColor(getResources().getColor(R.color.greenish));
                        First.not_in_ward.setBackgroundColor(getResources().getColor(R.color.greenish));
                        // Marks that a pause submit has started; nothing in this class reads the
                        // flag back.
                        button_change_value = true;
                        for (int i = 0; i < radioGroup.getChildCount(); i++) {
                            View child = radioGroup.getChildAt(i);
                            child.setEnabled(false);
                        }
                        try {
                            submit1.setEnabled(false);
                            end_call.setEnabled(true);
                            send_submit_pause_data();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(SpecificCallDetail.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // First is loaded directly because inflateData adds the tabs before it installs the
        // listener. The automatic selection of the first added tab therefore triggers no handler,
        // and this First stays on screen.
        loadFragment(new First());
        inflateData();
        // Manual hang-up. It disables both submits and reconnect, ends the call through endCall
        // and unlocks the tab bar; the button itself stays disabled until a reconnect or submit
        // re-enables it.
        end_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                        submit2.setEnabled(false);
                        submit1.setEnabled(false);
                        reconnecting.setEnabled(false);
                        MyFirebaseMessagingService.check_call_cancel();
                        check_call_end = true;
                        endCall(SpecificCallDetail.this);
                        check_call_time = true;
                        tabLayout.setClickable(true);
                        tabLayout.setEnabled(true);
                        end_call.setEnabled(false);
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Each outcome listener turns its own button orange and repaints the others in their base
        // colours: reddish for notvalid and failure, yellowish for busy, waiting, switched_of,
        // no_reply and out_of_network, greenish for the rest. Each also clears check. Most hide
        // edit_text_ward; success and out_of_network clear its text instead, and failure does
        // neither.
        notvalid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edit_text_ward.setVisibility(View.GONE);
                    notvalid.setBackgroundColor(getResources().getColor(R.color.orange));
                    switched_of.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    not_in_ward.setBackgroundColor(getResources().getColor(R.color.greenish));
                    failure.setBackgroundColor(getResources().getColor(R.color.reddish));
                    out_of_network.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    success.setBackgroundColor(getResources().getColor(R.color.greenish));
                    name_did.setBackgroundColor(getResources().getColor(R.color.greenish));
                    not_linked.setBackgroundColor(getResources().getColor(R.color.greenish));
                    busy.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    waiting.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    someone_else_took_the_call.setBackgroundColor(getResources().getColor(R.color.greenish));
                    no_reply.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    check = false;
                }
            }
        });
        // Same pattern as notvalid, with busy highlighted orange.
        busy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edit_text_ward.setVisibility(View.GONE);
                    busy.setBackgroundColor(getResources().getColor(R.color.orange));
                    switched_of.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    not_in_ward.setBackgroundColor(getResources().getColor(R.color.greenish));
                    failure.setBackgroundColor(getResources().getColor(R.color.reddish));
                    out_of_network.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    success.setBackgroundColor(getResources().getColor(R.color.greenish));
                    name_did.setBackgroundColor(getResources().getColor(R.color.greenish));
                    not_linked.setBackgroundColor(getResources().getColor(R.color.greenish));
                    notvalid.setBackgroundColor(getResources().getColor(R.color.reddish));
                    waiting.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    someone_else_took_the_call.setBackgroundColor(getResources().getColor(R.color.greenish));
                    no_reply.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    check = false;
                }
            }
        });
        // Same pattern as notvalid, with waiting highlighted orange.
        waiting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edit_text_ward.setVisibility(View.GONE);
                    waiting.setBackgroundColor(getResources().getColor(R.color.orange));
                    switched_of.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    success.setBackgroundColor(getResources().getColor(R.color.greenish));
                    not_in_ward.setBackgroundColor(getResources().getColor(R.color.greenish));
                    failure.setBackgroundColor(getResources().getColor(R.color.reddish));
                    out_of_network.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    name_did.setBackgroundColor(getResources().getColor(R.color.greenish));
                    not_linked.setBackgroundColor(getResources().getColor(R.color.greenish));
                    notvalid.setBackgroundColor(getResources().getColor(R.color.reddish));
                    busy.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    someone_else_took_the_call.setBackgroundColor(getResources().getColor(R.color.greenish));
                    no_reply.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    check = false;
                }
            }
        });
        // Same pattern as notvalid, with switched_of highlighted orange.
        switched_of.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edit_text_ward.setVisibility(View.GONE);
                    switched_of.setBackgroundColor(getResources().getColor(R.color.orange));
                    not_in_ward.setBackgroundColor(getResources().getColor(R.color.greenish));
                    failure.setBackgroundColor(getResources().getColor(R.color.reddish));
                    out_of_network.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    success.setBackgroundColor(getResources().getColor(R.color.greenish));
                    no_reply.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    name_did.setBackgroundColor(getResources().getColor(R.color.greenish));
                    not_linked.setBackgroundColor(getResources().getColor(R.color.greenish));
                    notvalid.setBackgroundColor(getResources().getColor(R.color.reddish));
                    busy.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    waiting.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    someone_else_took_the_call.setBackgroundColor(getResources().getColor(R.color.greenish));
                    check = false;
                }
            }
        });

        // Same pattern as notvalid, with no_reply highlighted orange.
        no_reply.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                if (isChecked) {
                    edit_text_ward.setVisibility(View.GONE);
                    // The button is already checked when this callback fires, so setting it again
                    // changes nothing and raises no second callback.
                    no_reply.setChecked(true);
                    no_reply.setBackgroundColor(getResources().getColor(R.color.orange));
                    not_in_ward.setBackgroundColor(getResources().getColor(R.color.greenish));
                    failure.setBackgroundColor(getResources().getColor(R.color.reddish));
                    out_of_network.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    success.setBackgroundColor(getResources().getColor(R.color.greenish));
                    name_did.setBackgroundColor(getResources().getColor(R.color.greenish));
                    not_linked.setBackgroundColor(getResources().getColor(R.color.greenish));
                    switched_of.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    notvalid.setBackgroundColor(getResources().getColor(R.color.reddish));
                    busy.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    waiting.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    someone_else_took_the_call.setBackgroundColor(getResources().getColor(R.color.greenish));
                    check = false;
                }
            }
        });

        // Same pattern as notvalid, with name_did highlighted orange.
        name_did.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edit_text_ward.setVisibility(View.GONE);
                    name_did.setBackgroundColor(getResources().getColor(R.color.orange));
                    not_in_ward.setBackgroundColor(getResources().getColor(R.color.greenish));
                    failure.setBackgroundColor(getResources().getColor(R.color.reddish));
                    out_of_network.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    not_linked.setBackgroundColor(getResources().getColor(R.color.greenish));
                    no_reply.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    switched_of.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    success.setBackgroundColor(getResources().getColor(R.color.greenish));
                    notvalid.setBackgroundColor(getResources().getColor(R.color.reddish));
                    busy.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    waiting.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    someone_else_took_the_call.setBackgroundColor(getResources().getColor(R.color.greenish));
                    check = false;
                }
            }
        });

        // Same pattern as notvalid, with not_linked highlighted orange.
        not_linked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                if (isChecked) {
                    edit_text_ward.setVisibility(View.GONE);
                    not_linked.setBackgroundColor(getResources().getColor(R.color.orange));
                    name_did.setBackgroundColor(getResources().getColor(R.color.greenish));
                    not_in_ward.setBackgroundColor(getResources().getColor(R.color.greenish));
                    success.setBackgroundColor(getResources().getColor(R.color.greenish));
                    failure.setBackgroundColor(getResources().getColor(R.color.reddish));
                    out_of_network.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    no_reply.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    switched_of.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    notvalid.setBackgroundColor(getResources().getColor(R.color.reddish));
                    busy.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    waiting.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    someone_else_took_the_call.setBackgroundColor(getResources().getColor(R.color.greenish));
                    check = false;
                }
            }
        });

        // Same pattern as notvalid, with not_in_ward highlighted orange.
        not_in_ward.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                if (isChecked) {
                    edit_text_ward.setVisibility(View.GONE);
                    not_in_ward.setBackgroundColor(getResources().getColor(R.color.orange));
                    failure.setBackgroundColor(getResources().getColor(R.color.reddish));
                    out_of_network.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    success.setBackgroundColor(getResources().getColor(R.color.greenish));
                    name_did.setBackgroundColor(getResources().getColor(R.color.greenish));
                    not_linked.setBackgroundColor(getResources().getColor(R.color.greenish));
                    no_reply.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    switched_of.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    notvalid.setBackgroundColor(getResources().getColor(R.color.reddish));
                    busy.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    waiting.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    someone_else_took_the_call.setBackgroundColor(getResources().getColor(R.color.greenish));
                    check = false;
                }
            }
        });


        // Same pattern as notvalid, with someone_else_took_the_call highlighted orange.
        someone_else_took_the_call.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,  boolean isChecked) {
                if (isChecked) {
                    edit_text_ward.setVisibility(View.GONE);
                    someone_else_took_the_call.setBackgroundColor(getResources().getColor(R.color.orange));
                    failure.setBackgroundColor(getResources().getColor(R.color.reddish));
                    out_of_network.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    name_did.setBackgroundColor(getResources().getColor(R.color.greenish));
                    not_linked.setBackgroundColor(getResources().getColor(R.color.greenish));
                    no_reply.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    switched_of.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    notvalid.setBackgroundColor(getResources().getColor(R.color.reddish));
                    busy.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    waiting.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    not_in_ward.setBackgroundColor(getResources().getColor(R.color.greenish));
                    success.setBackgroundColor(getResources().getColor(R.color.greenish));
                    check = false;
                }
            }
        });

        // Unlike most outcomes, success empties the editable ward text without hiding the field.
        success.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edit_text_ward.setText("");
                    success.setBackgroundColor(getResources().getColor(R.color.orange));
                    failure.setBackgroundColor(getResources().getColor(R.color.reddish));
                    // out_of_network is painted twice in this listener; the later yellowish call
                    // at the end is the colour that remains.
                    out_of_network.setBackgroundColor(getResources().getColor(R.color.greenish));
                    name_did.setBackgroundColor(getResources().getColor(R.color.greenish));
                    not_linked.setBackgroundColor(getResources().getColor(R.color.greenish));
                    no_reply.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    switched_of.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    notvalid.setBackgroundColor(getResources().getColor(R.color.reddish));
                    busy.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    waiting.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    not_in_ward.setBackgroundColor(getResources().getColor(R.color.greenish));
                    someone_else_took_the_call.setBackgroundColor(getResources().getColor(R.color.greenish));
                    out_of_network.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    check = false;
                }
            }
        });

        // Like success, out_of_network empties the editable ward text and leaves the field's
        // visibility unchanged.
        out_of_network.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edit_text_ward.setText("");
                    out_of_network.setBackgroundColor(getResources().getColor(R.color.orange));
                    failure.setBackgroundColor(getResources().getColor(R.color.reddish));
                    success.setBackgroundColor(getResources().getColor(R.color.greenish));
                    name_did.setBackgroundColor(getResources().getColor(R.color.greenish));
                    not_linked.setBackgroundColor(getResources().getColor(R.color.greenish));
                    no_reply.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    switched_of.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    notvalid.setBackgroundColor(getResources().getColor(R.color.reddish));
                    busy.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    waiting.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    not_in_ward.setBackgroundColor(getResources().getColor(R.color.greenish));
                    someone_else_took_the_call.setBackgroundColor(getResources().getColor(R.color.greenish));
                    check = false;
                }
            }
        });

        // Failure is reachable only while checkBox is ticked. It repaints the others but leaves
        // edit_text_ward untouched.
        failure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    failure.setBackgroundColor(getResources().getColor(R.color.orange));
                    out_of_network.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    success.setBackgroundColor(getResources().getColor(R.color.greenish));
                    name_did.setBackgroundColor(getResources().getColor(R.color.greenish));
                    not_linked.setBackgroundColor(getResources().getColor(R.color.greenish));
                    no_reply.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    switched_of.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    notvalid.setBackgroundColor(getResources().getColor(R.color.reddish));
                    busy.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    waiting.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    not_in_ward.setBackgroundColor(getResources().getColor(R.color.greenish));
                    someone_else_took_the_call.setBackgroundColor(getResources().getColor(R.color.greenish));
                    check = false;
                }
            }
        });
    }

    /**
     * Reloads every collected answer from CALLING_DATA_INSERT into fields and returns true when
     * submission must be blocked, false when it may go ahead. Callers send the fields it fills, so
     * it must run right before a send.
     */
    public boolean validate() {

        // Clears the fields first, so answers from an earlier attempt never leak into this one.
        // radio_value is not cleared here.
        community_issue = "";
        indivisual_issue ="";
        fourth_page_data = "";
        question_list.clear();
        sixth_page_data = "";
        revString = "";
        // Only the first row supplies the outcome and the page columns 3 to 5; any other rows
        // matter only to the question lookups below.
        Cursor read_cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.CALLING_DATA_INSERT, null);
        if(read_cursor.getCount() > 0){
            read_cursor.moveToFirst();
            radio_value = read_cursor.getString(0);
            community_issue = read_cursor.getString(3);
            indivisual_issue = read_cursor.getString(4);
            fourth_page_data = read_cursor.getString(5);
            Log.v("OBJECT",radio_value);
        }
        read_cursor.close();
        // The question text is placed between single quotes in the SQL. A question string
        // containing a quote would change the query, so the texts must stay quote-free.
        Cursor cursor1 = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.CALLING_DATA_INSERT+" WHERE Question = '"+getResources().getString(R.string.second_page_first_question)+"'", null);
        if(cursor1.getCount() > 0){
            cursor1.moveToFirst();
            String first_question = cursor1.getString(2);
            question_list.add(first_question);
        }
        cursor1.close();
        Cursor cursor2 = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.CALLING_DATA_INSERT+" WHERE Question = '"+getResources().getString(R.string.second_page_second_question)+"'", null);
        if(cursor2.getCount() > 0){
            cursor2.moveToFirst();
            String second_question = cursor2.getString(2);
            question_list.add(second_question);
        }
        cursor2.close();
        // These two questions are matched against fixed English literals rather than string
        // resources, so their text must match exactly what the saving fragments store.
        Cursor cursor3 = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.CALLING_DATA_INSERT+" WHERE Question = 'Q3.Are others WC members aware of various government schemes and community interventions'", null);
        if(cursor3.getCount() > 0){
            cursor3.moveToFirst();
            String third_question = cursor3.getString(2);
            question_list.add(third_question);
        }
        cursor3.close();
        Cursor cursor4 = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.CALLING_DATA_INSERT+" WHERE Question = 'Q4.Are you willing to organise a meeting?'", null);
        if(cursor4.getCount() > 0){
            cursor4.moveToFirst();
            String fourth_question = cursor4.getString(2);
            question_list.add(fourth_question);
        }
        cursor4.close();


        // Column 6 of the first row holds the sixth-page answers; a null there skips the reversal
        // and is caught by the null check below.
        Cursor fifth_page = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.CALLING_DATA_INSERT, null);
        if(fifth_page.getCount() > 0){
            fifth_page.moveToFirst();
            sixth_page_data = fifth_page.getString(6);
            if (sixth_page_data != null) {
                Log.v("OBJECT1",sixth_page_data.length()+"");
                // The stored sixth page answers are kept in reverse order
                String[] sixth_answers = sixth_page_data.split(",");
                // split drops trailing empty strings, so a stored "B,A," yields ["B","A"]; walking
                // backwards builds ",A" and then ",A,B".
                for (int i = sixth_answers.length - 1; i >= 0; i--)
                {
                    revString = revString+","+sixth_answers[i];
                    Log.v("OBJECT2",revString);
                }
            }
        }
        fifth_page.close();
        boolean submit_check = false;
        // Only null blocks here. With no rows at all these fields keep the "" set above, so these
        // two messages do not appear in that case.
        if(fourth_page_data == null){
            Toast.makeText(SpecificCallDetail.this, "Please Submit Data in 4th Page", Toast.LENGTH_SHORT).show();
            submit_check = true;
        }
        if(sixth_page_data == null) {
            Toast.makeText(SpecificCallDetail.this, "Please Submit Data in 6th Page", Toast.LENGTH_SHORT).show();
            submit_check = true;
        }

        Cursor check_cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.CALLING_DATA_INSERT, null);
        if(check_cursor.getCount() == 0) {
            // With no saved rows, submission is blocked silently only when radio_value is ""; a
            // leftover static radio_value from an earlier read lets it pass.
            if(radio_value.equals("")){
                submit_check = true;
            }
        } else {
            // With rows present but no second-page question answered, the list is empty and
            // submission is blocked with a prompt.
            if(question_list.size() == 0) {
                Toast.makeText(SpecificCallDetail.this, "Please Submit Data in 2nd Page", Toast.LENGTH_SHORT).show();
                submit_check = true;
            }
        }
        check_cursor.close();
         return submit_check;
    }
    /**
     * Hangs up the current call and finishes the call's side work. It sets the static call flags,
     * tries to end the call through the telephony service, waits two seconds, reports call details
     * through UserActive and stops any active recorder.
     */
    public void endCall(Context context) {
        // The flags are set before the hang-up attempt, so they read as ended even when that
        // attempt fails.
        MyFirebaseMessagingService.check_call_cancel();
        check_call_end = true;
        MyFirebaseMessagingService.check_call_type = true;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Hang up through the hidden ITelephony interface via reflection
            Method getITelephony = Class.forName(tm.getClass().getName()).getDeclaredMethod("getITelephony");
            getITelephony.setAccessible(true);

            Object telephonyService = getITelephony.invoke(tm);
            Method telephonyEndCall = Class.forName(telephonyService.getClass().getName()).getDeclaredMethod("endCall");
            telephonyEndCall.setAccessible(true);
            telephonyEndCall.invoke(telephonyService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Blocks the calling thread for 2000 ms, which is the UI thread when called from the
            // click handlers, before the call details are sent.
            Thread.sleep(2000);
            UserActive.send_callDetails(SpecificCallDetail.this,MyFirebaseMessagingService.Phone_No);
            MyFirebaseMessagingService.check_call_cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (UserActive.recorder != null) {
                // MediaRecorder.stop() throws a RuntimeException when no valid data was recorded.
                // That is caught here so reset, release and the null assignment still run.
                try {
                    UserActive.recorder.stop();
                } catch (RuntimeException stopFailure) { }
                UserActive.recorder.reset();
                UserActive.recorder.release();
                UserActive.recorder = null;
            }
        } catch (RuntimeException stopException) { }
    }

    /**
     * Adds six tabs labelled "1st" to "6th" in order, so tab positions 0 to 5 match the cases in
     * the listener. The bar starts hidden.
     */
    private void inflateData() {
        firstTab = tabLayout.newTab();
        firstTab.setText("1st");
        tabLayout.addTab(firstTab);
        secondTab = tabLayout.newTab();
        secondTab.setText("2nd");
        tabLayout.addTab(secondTab);
        thirdTab = tabLayout.newTab();
        thirdTab.setText("3rd");
        tabLayout.addTab(thirdTab);
        fourthTab = tabLayout.newTab();
        fourthTab.setText("4th");
        tabLayout.addTab(fourthTab);
        fifthTab = tabLayout.newTab();
        fifthTab.setText("5th");
        tabLayout.addTab(fifthTab);
        sixthTab = tabLayout.newTab();
        sixthTab.setText("6th");
        tabLayout.addTab(sixthTab);
        tabLayout.setVisibility(View.GONE);
        // Each selection decides which fragment to load and which header fields to show. Tabs 0
        // and 1 may instead jump to another tab based on page_name and the saved rows.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment fragment = null;
                int position = tab.getPosition();

                switch (position) {
                    case 0:

                        // Any saved row means the first page was already answered, so selecting
                        // tab 0 jumps to the page named by page_name. For example, page_name
                        // "fourth" selects tab 3, which loads sixth.
                        Cursor check_1st_page = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.CALLING_DATA_INSERT, null);
                        boolean first_page_saved = check_1st_page.getCount() > 0;
                        check_1st_page.close();
                        if(first_page_saved) {
                            // A page_name of "first" or "" matches no branch. check_page is still
                            // set, so nothing loads and the current fragment stays.
                            if(page_name.equals("second")) {
                                tabLayout.getTabAt(1).select();
                            } else if(page_name.equals("third")) {
                                tabLayout.getTabAt(2).select();
                            }else if(page_name.equals("fifth")) {
                                tabLayout.getTabAt(4).select();
                            }else if(page_name.equals("fourth")) {
                                tabLayout.getTabAt(3).select();
                            }

                            check_page = true;
                        } else {
                            // No saved rows: load First and show every header field, including the
                            // location rows that the other tabs hide.
                            check_page = false;
                            fragment = new First();
                            page_name = "first";
                            submit1.setVisibility(View.GONE);
                            submit2.setVisibility(View.GONE);
                            reconnecting.setVisibility(View.GONE);
                            end_call.setVisibility(View.GONE);
                            full_name.setVisibility(View.VISIBLE);
                            lineardst.setVisibility(View.VISIBLE);
                            lineargp.setVisibility(View.VISIBLE);
                            number.setVisibility(View.VISIBLE);
                            guestId.setVisibility(View.VISIBLE);
                            mainLinear.setVisibility(View.VISIBLE);
                            edit_ward.setVisibility(View.VISIBLE);
                            text_gram.setVisibility(View.VISIBLE);
                            edit_blck.setVisibility(View.VISIBLE);
                            text_dist.setVisibility(View.VISIBLE);
                            block.setVisibility(View.VISIBLE);
                            gram_panchayat.setVisibility(View.VISIBLE);
                            ward.setVisibility(View.VISIBLE);
                            distc.setVisibility(View.VISIBLE);
                        }

                        break;
                    case 1:
                        // Tab 1 counts as answered only when a row exists for this exact Q1 text;
                        // otherwise Second is loaded with a reduced header.
                        Cursor check_2nd_page = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.CALLING_DATA_INSERT+" WHERE Question = 'Q1.Aware that each one is responsible to garner support for the party from 5-10 households tagged to them?'", null);
                        boolean second_page_saved = check_2nd_page.getCount() > 0;
                        check_2nd_page.close();
                        if(second_page_saved) {

                            if(page_name.equals("third")) {
                                tabLayout.getTabAt(2).select();
                            }else if(page_name.equals("fifth")) {
                                tabLayout.getTabAt(4).select();
                            }else if(page_name.equals("fourth")) {
                                tabLayout.getTabAt(3).select();
                            }

                            check_page = true;
                        } else {
                            check_page = false;
                            fragment = new Second();
                            submit1.setVisibility(View.GONE);
                            submit2.setVisibility(View.GONE);
                            reconnecting.setVisibility(View.GONE);
                            end_call.setVisibility(View.GONE);
                            lineardst.setVisibility(View.GONE);
                            lineargp.setVisibility(View.GONE);
                            full_name.setVisibility(View.VISIBLE);
                            number.setVisibility(View.VISIBLE);
                            guestId.setVisibility(View.GONE);
                            mainLinear.setVisibility(View.VISIBLE);
                            edit_ward.setVisibility(View.GONE);
                            text_gram.setVisibility(View.GONE);
                            edit_blck.setVisibility(View.GONE);
                            text_dist.setVisibility(View.GONE);
                            block.setVisibility(View.GONE);
                            gram_panchayat.setVisibility(View.GONE);
                            ward.setVisibility(View.GONE);
                            distc.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        // Tab 2 loads Fourth and sets page_name "third", so later tab 0 or tab 1
                        // selections jump back here.
                        check_page = false;
                        fragment = new Fourth();
                        page_name = "third";
                        submit1.setVisibility(View.GONE);
                        submit2.setVisibility(View.GONE);
                        reconnecting.setVisibility(View.GONE);
                        end_call.setVisibility(View.GONE);
                        full_name.setVisibility(View.VISIBLE);
                        number.setVisibility(View.VISIBLE);
                        lineardst.setVisibility(View.GONE);
                        lineargp.setVisibility(View.GONE);
                        guestId.setVisibility(View.GONE);
                        mainLinear.setVisibility(View.VISIBLE);
                        edit_ward.setVisibility(View.GONE);
                        text_gram.setVisibility(View.GONE);
                        edit_blck.setVisibility(View.GONE);
                        text_dist.setVisibility(View.GONE);
                        block.setVisibility(View.GONE);
                        gram_panchayat.setVisibility(View.GONE);
                        ward.setVisibility(View.GONE);
                        distc.setVisibility(View.GONE);
                        break;
                    case 3:
                        // Tab 3 loads sixth and leaves page_name unchanged.
                        check_page = false;
                        fragment = new sixth();
                        submit1.setVisibility(View.GONE);
                        submit2.setVisibility(View.GONE);
                        reconnecting.setVisibility(View.GONE);
                        end_call.setVisibility(View.GONE);
                        lineardst.setVisibility(View.GONE);
                        lineargp.setVisibility(View.GONE);
                        full_name.setVisibility(View.VISIBLE);
                        number.setVisibility(View.VISIBLE);
                        guestId.setVisibility(View.GONE);
                        mainLinear.setVisibility(View.VISIBLE);
                        edit_ward.setVisibility(View.GONE);
                        text_gram.setVisibility(View.GONE);
                        edit_blck.setVisibility(View.GONE);
                        text_dist.setVisibility(View.GONE);
                        block.setVisibility(View.GONE);
                        gram_panchayat.setVisibility(View.GONE);
                        ward.setVisibility(View.GONE);
                        distc.setVisibility(View.GONE);
                        break;
                    case 4:

                        // Tab 4 loads Fourth again but with page_name "fifth"; unlike tabs 0 to 3,
                        // it leaves the submit, reconnect and end-call visibility as they were.
                        check_page = false;
                        page_name = "fifth";
                        fragment = new Fourth();
                        full_name.setVisibility(View.VISIBLE);
                        number.setVisibility(View.VISIBLE);
                        guestId.setVisibility(View.GONE);
                        lineardst.setVisibility(View.GONE);
                        lineargp.setVisibility(View.GONE);
                        mainLinear.setVisibility(View.VISIBLE);
                        edit_ward.setVisibility(View.GONE);
                        text_gram.setVisibility(View.GONE);
                        edit_blck.setVisibility(View.GONE);
                        text_dist.setVisibility(View.GONE);
                        block.setVisibility(View.GONE);
                        gram_panchayat.setVisibility(View.GONE);
                        ward.setVisibility(View.GONE);
                        distc.setVisibility(View.GONE);
                        break;
                    case 5:

                        // Tab 5 loads sixth and also sets page_name "fifth", so a redirect from
                        // tab 0 or 1 lands on tab 4.
                        check_page = false;
                        page_name = "fifth";
                        fragment = new sixth();
                        full_name.setVisibility(View.VISIBLE);
                        number.setVisibility(View.VISIBLE);
                        guestId.setVisibility(View.GONE);
                        mainLinear.setVisibility(View.VISIBLE);
                        edit_ward.setVisibility(View.GONE);
                        text_gram.setVisibility(View.GONE);
                        lineardst.setVisibility(View.GONE);
                        lineargp.setVisibility(View.GONE);
                        edit_blck.setVisibility(View.GONE);
                        text_dist.setVisibility(View.GONE);
                        block.setVisibility(View.GONE);
                        gram_panchayat.setVisibility(View.GONE);
                        ward.setVisibility(View.GONE);
                        distc.setVisibility(View.GONE);
                        break;

                }
                // Redirected selections already loaded their target through the nested select
                // call, so loading here would replace it.
                if(!check_page) {
                    loadFragment(fragment);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    /**
     * Starts a worker thread that counts about 50 one-second ticks. It reports the count in
     * textview and, on the UI thread, selects and loads First at tick 0, Second at tick 6 and
     * Third at tick 11, each once.
     */
    public void setTimer() {
        th = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    timer = 0;
                    // timer runs from 0 to 49. With splashTime 1000 and 100 ms sleeps, each tick
                    // is ten sleeps, so the whole run lasts roughly 50 seconds.
                    while(timer < 50)
                    {
                        int waited = 0;
                        while(waited < splashTime)
                        {
                            latest_time = splashTime;
                            sleep(100);
                            waited += 100;
                            // A runnable is posted every 100 ms. It reads timer when it runs on
                            // the UI thread, and the first_tab, second_tab and third_tab guards
                            // keep each load to once.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(timer == 0){
                                        if(first_tab) {
                                            first_tab = false;
                                            Fragment fragment = new First();
                                            tabLayout.getTabAt(0).select();
                                            loadFragment(fragment);
                                        }


                                    } else if(timer == 6 ) {
                                        if(second_tab) {
                                            second_tab = false;
                                            Fragment fragment = new Second();
                                            tabLayout.getTabAt(1).select();
                                            loadFragment(fragment);
                                        }
                                    } else if(timer == 11) {
                                        if(third_tab) {
                                            third_tab = false;
                                            Fragment fragment = new Third();
                                            tabLayout.getTabAt(2).select();
                                            loadFragment(fragment);
                                        }
                                    }
                                    try {
                                         textview.setText(timer + "");
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        // Incremented on the worker thread after the ten sleeps of a tick; the UI
                        // runnables only read it.
                        timer++;
                    }
                }
                catch(InterruptedException ex)
                {

                }
            }
        };
        th.start();
    }



    /**
     * Every fragment gets the same three ints, callerid, guest_id and Id, as arguments, then
     * replaces whatever is in navigatio_framelayout.
     */
    public void loadFragment(Fragment fragment) {
        Bundle b = new Bundle();
        b.putInt("callerid", caller_id);
        b.putInt("guest_id",guest_id);
        b.putInt("Id",Id);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.navigatio_framelayout, fragment);
        // Arguments are attached before commit; commit only schedules the transaction, so the
        // fragment has them by the time it is created.
        fragment.setArguments(b);
        ft.commit();
    }
    /**
     * Only the Up button acts, going back to UserActive and finishing this activity; every item
     * returns true, so all are reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent intent = new Intent(SpecificCallDetail.this, UserActive.class);
            startActivity(intent);
            finish();
        }
        return true;
    }

    /**
     * Cancels the static swipeTimer with no null check, so that field must already hold a Timer
     * when this is called.
     */
    public static void canceltimer() {
        swipeTimer.cancel();
    }

    /**
     * Builds the final-submit payload from the header fields and the fields validate just filled,
     * then queues an authenticated POST to CALLING_PROCESS3. Its listeners either chain into the
     * next guest's call, log the user out, or restore the form for a retry.
     */
    private void send_data() throws JSONException {
        HashMap dataparams = new HashMap();
        dataparams.put("name", full_name.getText().toString());
        dataparams.put("block", block.getText().toString());
        dataparams.put("gp", gram_panchayat.getText().toString());
        dataparams.put("ward",ward.getText().toString());
        dataparams.put("radio_value",radio_value);
        String last_data = "";
        // Joins the question answers with commas. For example, ["Yes","No"] gives ",Yes,No" and
        // then "Yes,No"; an empty list stays "".
        for(int i=0; i<question_list.size(); i++){
            last_data += ","+question_list.get(i);
        }
        if(last_data.contains(",")) {
            last_data = last_data.substring(1, last_data.length());
        }
        // Drops the last character whenever any comma is present. For example, "x,y," becomes
        // "x,y"; a value without a comma is sent as is.
        if(fourth_page_data.contains(",")) {
            fourth_page_data = fourth_page_data.substring(0, fourth_page_data.length()-1);
        }
        // revString holds the stored 6th page answers in reverse order, each after a comma. A stored
        // "B,A," arrives here as ",A,B" and leaves as "A,B".
        if(revString.contains(",")) {
            revString = revString.substring(1, revString.length());
        }
        // The key names are one page ahead of the field names: column 3 goes out as
        // third_page_data, column 4 as fourth_page_data, column 5 as fifth_page_data and column 6
        // as sixth_page_data.
        dataparams.put("second_page_data",last_data);
        dataparams.put("third_page_data",community_issue);
        dataparams.put("fourth_page_data",indivisual_issue);
        dataparams.put("fifth_page_data",fourth_page_data);
        dataparams.put("sixth_page_data",revString);
        dataparams.put("id", UserActive.Id);
        dataparams.put("guest_id",guest_id);
        dataparams.put("ward_text",text_ward.getText().toString());
        dataparams.put("ward_edit_text",edit_text_ward.getText().toString());
        // Local time in the device's default time zone, formatted day-month-year with 24-hour
        // clock.
        String strDateFormat = "dd-MM-yyyy HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
        String current_date = sdf.format(new Date());
        dataparams.put("current_time",current_date);
        JSONObject jsObjRequest = new JSONObject(dataparams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.CALLING_PROCESS3, jsObjRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jObj) {
                try{
                    // A true "status" means the answers were stored. The form is wiped, the next
                    // guest's details are read from the reply, and that guest is dialed.
                    if (jObj.getBoolean("status")) {
                        if(pd.isShowing()) {
                            pd.dismiss();
                        }
                        radio_value = "";
                        question_list.clear();
                        community_issue = "";
                        fourth_page_data = "";
                        indivisual_issue = "";
                        revString = "";
                        sixth_page_data = "";
                        // The saved rows are deleted before tab 0 is selected, so tab 0 finds no
                        // rows and loads First for the next guest.
                        DatabaseHandler.sqLiteDatabase.execSQL( " DELETE FROM "+DatabaseHandler.CALLING_DATA_INSERT);
                        tabLayout.getTabAt(0).select();
                        tabLayout.setVisibility(View.GONE);
                        submit2.setEnabled(true);

                        for (int i = 0; i < radioGroup.getChildCount(); i++) {
                            View child = radioGroup.getChildAt(i);
                            child.setEnabled(true);
                        }
                        submit1.setVisibility(View.GONE);
                        submit2.setVisibility(View.GONE);
                        reconnecting.setVisibility(View.GONE);
                        end_call.setVisibility(View.GONE);
                        page_name = "";
                        call_ended_check_id = false;
                        check = true;
                        // If "guest_data" is missing this throws into the catch below. The form
                        // has already been wiped by then, but the next guest is not dialed.
                        jObj.getJSONObject("guest_data");
                        phone = jObj.getString("phone_number");
                        UserActive.Id = jObj.getInt("map_id");
                        JSONObject guest_details = jObj.getJSONObject("guest_data");
                        // The reply carries no district, so distc keeps the current
                        // MyFirebaseMessagingService.District when requestForCallPermission
                        // refreshes the header.
                        MyFirebaseMessagingService.FullName = guest_details.getString("full_name");
                        MyFirebaseMessagingService.Block = guest_details.getString("block");
                        MyFirebaseMessagingService.GramP = guest_details.getString("gram");
                        MyFirebaseMessagingService.Ward = guest_details.getString("ward");
                        guest_id = guest_details.getInt("guest_id");
                        UserActive.guest_id = guest_id;
                        UserActive.phone = phone;
                        MyFirebaseMessagingService.Phone_No = phone;
                        // The call start time is recorded before dialing, and
                        // requestForCallPermission then resets the header and outcome buttons for
                        // the new guest.
                        MyFirebaseMessagingService.check_call_inititate();
                        String strDateFormat = "dd-MM-yyyy HH:mm:ss";
                        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
                        UserActive.initiate_call_time = sdf.format(new Date());
                        requestForCallPermission(phone);

                    } else if(jObj.has("logout_flag")){
                        if(pd.isShowing()) {
                            pd.dismiss();
                        }
                        submit2.setEnabled(true);
                        DatabaseHandler.sqLiteDatabase.execSQL( " DELETE FROM "+DatabaseHandler.TWITTER_DETAIL);
                        DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM "+DatabaseHandler.USER_DATA);
                        if(MyFirebaseMessagingService.mNotificationManager!=null){
                            MyFirebaseMessagingService.mNotificationManager.cancelAll();
                        }
                        DatabaseHandler.sqLiteDatabase.execSQL( " UPDATE "+DatabaseHandler.USER_LOGIN_DATA+" SET Islogin = 'N'");
                        Toast.makeText(context, "Your Token has been Expired.", Toast.LENGTH_SHORT).show();
                        Intent login = new Intent(SpecificCallDetail.this, Login.class);
                        startActivity(login);
                        finish();
                    } else {
                        submit2.setEnabled(true);
                        if(pd.isShowing()) {
                            pd.dismiss();
                        }
                        question_list.clear();
                        community_issue = "";
                        fourth_page_data = "";
                        indivisual_issue = "";
                        revString = "";
                        sixth_page_data = "";
                        Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show();
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Network or HTTP errors restore submit2, clear the in-memory answers and the call
            // start time, and store the error text in VOLLEY_ERROR_TABLE.
            @Override
            public void onErrorResponse(VolleyError error) {
                submit2.setEnabled(true);
                if(pd.isShowing()) {
                    pd.dismiss();
                }
                question_list.clear();
                community_issue = "";
                fourth_page_data = "";
                indivisual_issue = "";
                revString = "";
                UserActive.initiate_call_time = "";
                ContentValues contentValues = new ContentValues();
                contentValues.put("Error",error.toString());
                DatabaseHandler.sqLiteDatabase.insert( DatabaseHandler.VOLLEY_ERROR_TABLE, null, contentValues);
                Toast.makeText(SpecificCallDetail.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            // Runs on a Volley worker thread for every response, successful or not. It writes the
            // raw body into VOLLEY_ERROR_TABLE and then lets JsonObjectRequest parse it as usual.
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                String parsed;
                int statusCode = response.statusCode;
                System.out.println("Response Status Code : "+statusCode);
                try {
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    // If the charset is unsupported, parsed is null, and a row with a null Error
                    // value is inserted.
                    parsed = null;
                    e.printStackTrace();
                }

                ContentValues contentValues = new ContentValues();
                contentValues.put("Error",parsed);
                DatabaseHandler.sqLiteDatabase.insert( DatabaseHandler.VOLLEY_ERROR_TABLE, null, contentValues);
                System.out.println("Response Result ===>"+parsed);
                return super.parseNetworkResponse(response);
            }

            // Adds the token read from USER_LOGIN_DATA in onCreate; no other headers are sent.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers = new HashMap<String,String>();
                headers.put("Authorization","Bearer "+token_id);

                return headers;
            }
        };

        // Adding request to request queue
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The retry policy set just above gives each attempt a 50 000 ms timeout with Volley's
        // default retry count and backoff. The request is queued through AppSingleton under the
        // "ELITABI" tag.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest, "ELITABI");
    }

    /**
     * Builds the same payload as send_data with "pause" set to "1" and posts it to the same
     * endpoint. On success it returns to UserActive instead of dialing another guest, and its
     * error handler writes nothing to VOLLEY_ERROR_TABLE.
     */
    private void send_submit_pause_data() throws JSONException {
        HashMap dataparams = new HashMap();
        dataparams.put("name", full_name.getText().toString());
        dataparams.put("block", block.getText().toString());
        dataparams.put("gp", gram_panchayat.getText().toString());
        dataparams.put("ward",ward.getText().toString());
        dataparams.put("radio_value",radio_value);
        String last_data = "";
        for(int i=0; i<question_list.size(); i++){
            last_data += ","+question_list.get(i);
        }
        if(last_data.contains(",")) {
            last_data = last_data.substring(1, last_data.length());
        }
        if(fourth_page_data.contains(",")) {
            fourth_page_data = fourth_page_data.substring(0, fourth_page_data.length()-1);
        }
        if(revString.contains(",")) {
            revString = revString.substring(1, revString.length());
        }
        dataparams.put("second_page_data",last_data);
        dataparams.put("third_page_data",community_issue);
        dataparams.put("fourth_page_data",indivisual_issue);
        dataparams.put("fifth_page_data",fourth_page_data);
        dataparams.put("sixth_page_data",revString);
        dataparams.put("id",UserActive.Id);
        dataparams.put("guest_id",guest_id);
        dataparams.put("ward_text",text_ward.getText().toString());
        dataparams.put("ward_edit_text",edit_text_ward.getText().toString());
        // The only payload difference from send_data; the server's handling of it is not visible
        // here.
        dataparams.put("pause","1");
        String strDateFormat = "dd-MM-yyyy HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
        String current_date = sdf.format(new Date());
        dataparams.put("current_time",current_date);
        JSONObject jsObjRequest = new JSONObject(dataparams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.CALLING_PROCESS3, jsObjRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jObj) {
                try{
                    // A successful pause wipes the form and saved rows, releases the call state
                    // and leaves for UserActive; submit1 is re-enabled for any later visit.
                    if (jObj.getBoolean("status")) {
                        if(pd.isShowing()) {
                            pd.dismiss();
                        }
                        radio_value = "";
                        question_list.clear();
                        community_issue = "";
                        fourth_page_data = "";
                        indivisual_issue = "";
                        revString = "";
                        sixth_page_data = "";
                        DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM "+DatabaseHandler.CALLING_DATA_INSERT);
                        for (int i = 0; i < radioGroup.getChildCount(); i++) {
                            View child = radioGroup.getChildAt(i);
                            child.setEnabled(true);
                        }
                        page_name = "";
                        submit1.setEnabled(true);
                        call_ended_check_id = false;

                        submit1.setVisibility(View.GONE);
                        submit2.setVisibility(View.GONE);
                        reconnecting.setVisibility(View.GONE);
                        end_call.setVisibility(View.GONE);
                        MyFirebaseMessagingService.check_call_cancel();
                        Intent login = new Intent(SpecificCallDetail.this, UserActive.class);
                        startActivity(login);
                        finish();

                    } else if(jObj.has("logout_flag")){
                        if(pd.isShowing()) {
                            pd.dismiss();
                        }
                        submit1.setEnabled(true);
                        DatabaseHandler.sqLiteDatabase.execSQL( " DELETE FROM "+DatabaseHandler.TWITTER_DETAIL);
                        DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM "+DatabaseHandler.USER_DATA);
                        if(MyFirebaseMessagingService.mNotificationManager!=null){
                            MyFirebaseMessagingService.mNotificationManager.cancelAll();
                        }
                        DatabaseHandler.sqLiteDatabase.execSQL( " UPDATE "+DatabaseHandler.USER_LOGIN_DATA+" SET Islogin = 'N'");
                        Toast.makeText(context, "Your Token has been Expired.", Toast.LENGTH_SHORT).show();
                        Intent login = new Intent(SpecificCallDetail.this, Login.class);
                        startActivity(login);
                        finish();
                    } else {
                        submit1.setEnabled(true);
                        if(pd.isShowing()) {
                            pd.dismiss();
                        }
                        question_list.clear();
                        community_issue = "";
                        fourth_page_data = "";
                        indivisual_issue = "";
                        revString = "";
                        sixth_page_data = "";
                        Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show();
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Unlike send_data, a failed pause request is only shown as a toast and not stored.
            @Override
            public void onErrorResponse(VolleyError error) {
                submit1.setEnabled(true);
                if(pd.isShowing()) {
                    pd.dismiss();
                }
                question_list.clear();
                community_issue = "";
                fourth_page_data = "";
                indivisual_issue = "";
                revString = "";
                UserActive.initiate_call_time = "";
                Toast.makeText(SpecificCallDetail.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            // Passes the response straight to JsonObjectRequest's parser.
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers = new HashMap<String,String>();
                headers.put("Authorization","Bearer "+token_id);

                return headers;
            }
        };

        // Adding request to request queue
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest, "ELITABI");
    }

    /**
     * Dials phone1 if CALL_PHONE is granted; otherwise it shows a rationale or asks for the
     * permission, and the dial then happens in onRequestPermissionsResult. In every case it then
     * resets the header and the outcome buttons for the guest now in MyFirebaseMessagingService.
     */
    public void requestForCallPermission(String phone1) {
        if (ContextCompat.checkSelfPermission(SpecificCallDetail.this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(SpecificCallDetail.this,
                    Manifest.permission.CALL_PHONE)) {
                // The rationale dialog shows the message "Test" and asks again only if Ok is
                // pressed; Cancel leaves the call undialed.
                showPermissionRationaleDialog("Test", Manifest.permission.CALL_PHONE);
            } else {
                // Ask for the call permission
                requestForPermission(Manifest.permission.CALL_PHONE);
            }
        } else {
            // Permission granted, place the call
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone1)));
            // After starting the call, this blocks the UI thread for 2000 ms before the header
            // reset below runs.
            try {
                Thread.sleep(2000);
            } catch(Exception e){
                e.getLocalizedMessage();
            }
        }
        // The location rows hidden by tabs 1 to 5 are shown again, so a new call always starts
        // with the full header.
        ward.setVisibility(View.VISIBLE);
        edit_ward.setVisibility(View.VISIBLE);
        gram_panchayat.setVisibility(View.VISIBLE);
        text_gram.setVisibility(View.VISIBLE);
        lineargp.setVisibility(View.VISIBLE);
        text_dist.setVisibility(View.VISIBLE);
        distc.setVisibility(View.VISIBLE);
        edit_blck.setVisibility(View.VISIBLE);
        block.setVisibility(View.VISIBLE);
        lineardst.setVisibility(View.VISIBLE);


        full_name.setText(MyFirebaseMessagingService.FullName);
        block.setText(MyFirebaseMessagingService.Block);
        gram_panchayat.setText(MyFirebaseMessagingService.GramP);
        ward.setText(MyFirebaseMessagingService.Ward);
        distc.setText(MyFirebaseMessagingService.District);
        text_ward.setText(MyFirebaseMessagingService.Ward);
        number.setText(MyFirebaseMessagingService.Phone_No);
        guestId.setText(guest_id+"");
        edit_text_ward.setText("");
        // Clears First's static group, so no outcome stays selected from the previous call.
        First.radioGroup.clearCheck();
        first_timer.setText("");
        second_timer.setText("");
        // Restores every outcome's base colour, the same palette the radio listeners use for
        // buttons that are not selected.
        waiting.setBackgroundColor(getResources().getColor(R.color.yellowish));
        notvalid.setBackgroundColor(getResources().getColor(R.color.reddish));
        busy.setBackgroundColor(getResources().getColor(R.color.yellowish));
        switched_of.setBackgroundColor(getResources().getColor(R.color.yellowish));
        no_reply.setBackgroundColor(getResources().getColor(R.color.yellowish));
        name_did.setBackgroundColor(getResources().getColor(R.color.greenish));
        not_linked.setBackgroundColor(getResources().getColor(R.color.greenish));
        not_in_ward.setBackgroundColor(getResources().getColor(R.color.greenish));
        success.setBackgroundColor(getResources().getColor(R.color.greenish));
        someone_else_took_the_call.setBackgroundColor(getResources().getColor(R.color.greenish));
        out_of_network.setBackgroundColor(getResources().getColor(R.color.yellowish));
        failure.setBackgroundColor(getResources().getColor(R.color.reddish));
        // Unticking fires the checkbox listener, which hides the failure button again.
        checkBox.setChecked(false);
        edit_text_ward.setVisibility(View.GONE);
    }

    /**
     * Uses request code 90 so that onRequestPermissionsResult recognises the answer.
     */
    private void requestForPermission(String permission) {
        ActivityCompat.requestPermissions(SpecificCallDetail.this, new String[]{permission}, PERMISSION_ACTION_CALL);
    }

    /**
     * Dials MyFirebaseMessagingService.Phone_No rather than the number first passed in. Both
     * callers of requestForCallPermission pass or set that same value beforehand. A denial or an
     * empty result dials nothing.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_ACTION_CALL && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + MyFirebaseMessagingService.Phone_No)));
        }
    }


    /**
     * Ok re-requests the permission; Cancel only closes the dialog.
     */
    private void showPermissionRationaleDialog(String message, final String permission) {
        new AlertDialog.Builder(SpecificCallDetail.this)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        requestForPermission(permission);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }

    /**
     * Static setter that lets code without an instance mark the call as ended, which enables the
     * reconnect button and stops the submit buttons from hanging up.
     */
    public static void check_call_end() {
        check_call_end = true;
    }
    /**
     * Marks the call as active again, so the next submit calls endCall before sending.
     */
    public static void check_call_start() {
        check_call_end = false;
    }

    /**
     * Sets call_ended_check_id; reconnect and successful submits clear it.
     */
    public static void call_ended_check() {
        call_ended_check_id = true;
    }

    /**
     * The back key does nothing; the only way out of this screen is the Up button, which goes to
     * UserActive.
     */
    @Override
    public void onBackPressed() {

    }
}
