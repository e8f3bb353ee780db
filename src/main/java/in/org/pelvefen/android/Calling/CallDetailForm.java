/*
 * Runs one telecalling session: it shows the current guest's details, places calls, times each
 * call and posts the operator's chosen call outcome to a server. The guest details come from
 * static fields on MyFirebaseMessagingService, and the bearer token and role come from the local
 * SQLite tables. onCreate wires the listeners and starts the first timer. The end-call button
 * hangs up through endCall and starts the second timer. submit2 posts through send_data, and a
 * successful reply supplies the next guest, whom requestForCallPermission dials while it resets
 * the form. submit1 posts through send_submit_pause_data with a pause flag and then returns to
 * UserActive. The static call-state flags, the static timers and the instance flag check tie these
 * paths together.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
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
import com.android.volley.RetryPolicy;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CallDetailForm extends AppCompatActivity {

    ImageView imageView_help;
    TabLayout tabLayout;
    TabLayout.Tab firstTab, secondTab, thirdTab;
    FragmentStatePagerAdapter adapterViewPager;
    TextView textview, full_name, gram_panchayat, ward, number, text_ward, edit_ward, block, text_gram, text_block, guestId;
    /**
     * Filled from intent extras in onCreate, each defaulting to 0 when absent. loadFragment passes
     * all of them to the fragments, and send_data replaces guest_id with the next guest's id after
     * each successful submit.
     */
    int selectedTab, guest_id, caller_id, Id;
    static int callerid;
    RadioGroup radioGroup;
    /**
     * One button per call outcome. send_data and send_submit_pause_data map whichever one is
     * checked to a CommonUtilities constant for the radio_value field.
     */
    RadioButton busy, notvalid, waiting, switched_of, no_reply, success, name_did, not_linked, not_in_ward, failure, someone_else_took_the_call, out_of_network;
    EditText edit_text_ward;
    ConnectionDetector connectionDetector;
    Context context;
    String check_tabclick, JWTToken = "", itemCount = "0", storeCount = "0";
    Button submit;
    /**
     * These are static fields, so the two submit buttons are shared by every instance of this
     * class. Within this class they are disabled when a request is sent or the call is ended, and
     * they are re-enabled only in the response and error callbacks.
     */
    static Button submit1, submit2;
    CommonUtilities commonUtilities;
    /**
     * Request code sent with the CALL_PHONE permission request in requestForPermission.
     */
    int PERMISSION_ACTION_CALL = 90;
    CheckBox checkBox;
    Intent intent;
    static ImageView reconnecting;
    static ImageView end_call;
    /**
     * Step counter for the background loop in setTimer. It runs from 0 to 49, and steps 0, 6 and
     * 11 switch the fragment.
     */
    int timer = 0;
    /**
     * first_count_timer counts seconds since the form was reset for a call, and second_count_timer
     * counts seconds since the call was ended. A cancelled java.util.Timer cannot be rescheduled,
     * so each start creates a new one.
     */
    static Timer first_count_timer, second_count_timer, swipeTimer;
    /**
     * Each handler is bound to the looper of the thread that created it, so the timer ticks posted
     * to it update the TextViews on that thread rather than on the Timer thread.
     */
    static Handler first_handler, second_handler;
    static TimerTask count_timer_task;
    Thread th;
    /**
     * The duration of one setTimer step, in milliseconds. The inner loop sleeps 100 ms per pass,
     * so 1000 / 100 = 10 passes make each step about one second long.
     */
    protected int splashTime = 1000;
    /**
     * check_call_end becomes true once the call has been ended (end-call button, endCall or
     * check_call_end()) and is cleared by check_call_start. The reconnect button only redials
     * while it is true. call_ended_check_id is set by call_ended_check and cleared on reconnect
     * and after successful submits.
     */
    public static boolean check_call_end, call_ended_check_id;
    /**
     * One-shot guards that let setTimer load each fragment once, even though its UI runnable is
     * posted ten times during every step.
     */
    boolean first_tab = true, second_tab = true, third_tab = true;
    /**
     * Seconds shown by the two timers. Each tick's runnable adds one and then displays the value
     * as "N s".
     */
    static int first_count, second_count;
    int latest_time = 0;
    ActionBar actionBar;
    static TextView first_timer, second_timer;
    ProgressDialog pd;
    View view;
    ViewPager viewPager;
    LinearLayout linearBlock, linearGram;
    ImageView questionSelector;

    /**
     * check stays true while no outcome has been picked since the last reset. validate refuses to
     * submit while it is true, every outcome listener sets it to false, and the reconnect path and
     * a successful send_data set it back to true.
     */
    boolean check_call_time = false, button_change_value = false, check = true;
    android.os.Handler handler;
    /**
     * Phone number of the next guest, taken from a successful send_data response.
     */
    String phone = "";
    /**
     * token_id and user_role are read from columns 12 and 11 of the first USER_LOGIN_DATA row. URL
     * is picked from user_role in onCreate and stays empty when neither role constant matches.
     */
    String token_id = "", user_role = "", URL = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_call_detail_form);
        intent = getIntent();

        // actionBar is read before setSupportActionBar installs the toolbar. The title is set
        // further down through a new getSupportActionBar call, which is made after the toolbar is
        // installed.
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        actionBar = getSupportActionBar();
        setSupportActionBar(toolbar);

        // getWritableDatabase is called through the handler before the static
        // DatabaseHandler.sqLiteDatabase handle is opened by name. Every query, insert and delete
        // in this class goes through that static handle.
        DatabaseHandler dbHandler = new DatabaseHandler(CallDetailForm.this);
        dbHandler.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);

        first_timer = (TextView) findViewById(R.id.first_timer);
        second_timer = (TextView) findViewById(R.id.second_timer);
        end_call = (ImageView) findViewById(R.id.end_call);
        textview = (TextView) findViewById(R.id.textview);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        getSupportActionBar().setTitle(R.string.Form_submission);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        // selectedTab only affects inflateData: 0 loads First, 1 loads Second, and any other value
        // loads Third.
        selectedTab = intent.getIntExtra("selectTab", 0);
        guest_id = getIntent().getIntExtra("guest_id", 0);
        caller_id = getIntent().getIntExtra("callerid", 0);
        Id = getIntent().getIntExtra("Id", 0);

        // getStringExtra returns null when the intent has no "First_tab" extra, so check_tabclick
        // can be null.
        check_tabclick = getIntent().getStringExtra("First_tab");

        notvalid = (RadioButton) findViewById(R.id.radio);
        busy = (RadioButton) findViewById(R.id.radio1);
        waiting = (RadioButton) findViewById(R.id.radio2);
        switched_of = (RadioButton) findViewById(R.id.radio3);
        no_reply = (RadioButton) findViewById(R.id.radio4);
        name_did = (RadioButton) findViewById(R.id.radio6);
        not_linked = (RadioButton) findViewById(R.id.radio7);
        not_in_ward = (RadioButton) findViewById(R.id.radio8);
        someone_else_took_the_call = (RadioButton) findViewById(R.id.radio9);
        success = (RadioButton) findViewById(R.id.radio10);
        out_of_network = (RadioButton) findViewById(R.id.radio11);
        text_ward = (TextView) findViewById(R.id.text_ward);
        edit_text_ward = (EditText) findViewById(R.id.edit_ward_text);
        connectionDetector = new ConnectionDetector(CallDetailForm.this);
        failure = (RadioButton) findViewById(R.id.radio12);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        guestId = (TextView) findViewById(R.id.textView57);
        reconnecting = (ImageView) findViewById(R.id.imageView26);

        // The tabs stay inert until the end-call handler makes the layout clickable and enabled
        // again.
        tabLayout.setEnabled(false);
        tabLayout.setClickable(false);


//------------------------------------------------ Guest Information -------->/

        full_name = (TextView) findViewById(R.id.edit_name);
        text_gram = (TextView) findViewById(R.id.text_gram);
        edit_ward = (TextView) findViewById(R.id.edit_ward);
        text_block = (TextView) findViewById(R.id.block_edit);
        block = (TextView) findViewById(R.id.block_nm);
        gram_panchayat = (TextView) findViewById(R.id.edit_gram);
        ward = (TextView) findViewById(R.id.edit_ward1);

        // The guest details are copied from static fields on MyFirebaseMessagingService.
        // requestForCallPermission copies the same fields again each time a new guest is dialled,
        // so both places must stay in step.
        full_name.setText(MyFirebaseMessagingService.FullName);
        block.setText(MyFirebaseMessagingService.Block);
        gram_panchayat.setText(MyFirebaseMessagingService.GramP);
        ward.setText(MyFirebaseMessagingService.Ward);
        text_ward.setText(MyFirebaseMessagingService.Ward);
        number = (TextView) findViewById(R.id.edit_block);
        number.setText(MyFirebaseMessagingService.Phone_No);

        // The int is turned into text by concatenation, so a missing guest_id extra shows "0".
        guestId.setText(guest_id + "");

//------------------------------------------------- Guest Information -------->/

        // getting user access token and role

        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        // Only the first row is read. If the table is empty, token_id and user_role stay "",
        // neither role branch below matches, and URL stays empty.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            token_id = cursor.getString(12);
            user_role = cursor.getString(11);
        }
        cursor.close();

        // getting user id

        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.USER_DATA, null);
        // Uses the shared static DatabaseHandler.cursor. Column 0 of the first USER_DATA row
        // becomes the static UserActive.callerid, and it is left unchanged when the table is
        // empty.
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            UserActive.callerid = DatabaseHandler.cursor.getInt(0);
        }
        DatabaseHandler.cursor.close();

        // url of submit api

        if (user_role.contains(CommonUtilities.TELE_CALLING_PROCESS2)) {

            URL = CommonUtilities.CALLING_PROCESS2;

            block.setVisibility(View.VISIBLE);
            gram_panchayat.setVisibility(View.VISIBLE);
            ward.setVisibility(View.VISIBLE);
            text_gram.setVisibility(View.VISIBLE);
            edit_ward.setVisibility(View.VISIBLE);
            text_block.setVisibility(View.VISIBLE);

        } else if (user_role.contains(CommonUtilities.TELE_CALLING)) {

            URL = CommonUtilities.CALLING;

            block.setVisibility(View.GONE);
            gram_panchayat.setVisibility(View.GONE);
            ward.setVisibility(View.GONE);
            text_gram.setVisibility(View.GONE);
            edit_ward.setVisibility(View.GONE);
            text_block.setVisibility(View.GONE);
            number.setVisibility(View.VISIBLE);
        }


        submit1 = (Button) findViewById(R.id.button2);
        submit2 = (Button) findViewById(R.id.button3);

        // Tapping the ward label copies its text into the editable ward field so the operator can
        // start from the current ward.
        text_ward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_text_ward.setText(text_ward.getText().toString());
            }
        });

        reconnecting.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View view) {

                // Redialling is only allowed after the current call has ended. Otherwise a toast
                // asks the operator to end the call first.
                if (check_call_end) {

                    // Turns the options back on, since a submit may have left them disabled.
                    for (int i = 0; i < radioGroup.getChildCount(); i++) {
                        radioGroup.getChildAt(i).setEnabled(true);
                    }

                    // remove this number from the call log
                    String number = "NUMBER=?";
                    // Deletes every call-log row whose NUMBER equals the current guest's phone
                    // number. The content resolver needs the call-log write permission for this
                    // delete.
                    getApplicationContext().getContentResolver().delete(CallLog.Calls.CONTENT_URI, number,
                            new String[]{String.valueOf(MyFirebaseMessagingService.Phone_No)});


                    // for set initial status of default call start

                    MyFirebaseMessagingService.check_call_inititate();
                    // Forces a fresh outcome choice for the new attempt, because validate blocks
                    // submitting while check is true.
                    check = true;

                    call_ended_check_id = false;

                    // timer handler start

                    second_end_timer();
                    // Stops both counters and creates a new handler and Timer that are not
                    // scheduled yet. requestForCallPermission then cancels this Timer through
                    // first_end_timer and replaces it in first_startTimer.
                    first_end_timer();
                    first_timer.setText("");
                    second_timer.setText("");
                    end_call.setEnabled(true);
                    first_handler = new Handler();
                    first_count_timer = new Timer();
                    // timer handler end

                    requestForCallPermission(MyFirebaseMessagingService.Phone_No);

                } else {
                    Toast.makeText(CallDetailForm.this, "Please end call to continue", Toast.LENGTH_SHORT).show();
                }

            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The failure option is shown while the box is ticked and hidden when it is
                // unticked. requestForCallPermission unticks the box, which hides it again.
                if (checkBox.isChecked()) {
                    failure.setVisibility(View.VISIBLE);
                } else {
                    failure.setVisibility(View.GONE);
                }
            }
        });

        // for call detail custom form submit in call detail page

        submit2.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {

                // validate returns true when nothing is selected and shows its own toast, so only
                // a false value lets the submit go ahead. It runs before the connectivity check,
                // so offline with no selection shows both toasts.
                boolean value = validate();

                if (connectionDetector.isConnectingToInternet()) {

                    if (!value) {

                        // end the call if it is still running

                        if (!check_call_end) {
                            // Hangs up first when the call is still live. endCall blocks this
                            // click handler for two seconds and sends the call details before the
                            // form is posted.
                            endCall(CallDetailForm.this);
                        }

                        // Please Wait... in action

                        pd = ProgressDialog.show(CallDetailForm.this, "", "Please Wait");

                        // getting user id

                        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.USER_DATA, null);
                        if (DatabaseHandler.cursor.getCount() > 0) {
                            DatabaseHandler.cursor.moveToFirst();
                            UserActive.callerid = DatabaseHandler.cursor.getInt(0);
                        }

                        // getting user access token

                        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            token_id = cursor.getString(12);
                        }
                        cursor.close();
                        DatabaseHandler.cursor.close();

                        // disable submit button until the api answers

                        submit2.setEnabled(false);

                        // The options stay disabled until the api answers.
                        for (int i = 0; i < radioGroup.getChildCount(); i++) {
                            radioGroup.getChildAt(i).setEnabled(false);
                        }

                        // timer handler start

                        second_end_timer();
                        first_end_timer();
                        end_call.setEnabled(true);
                        first_handler = new Handler();
                        first_count_timer = new Timer();

                        // timer handler end

                        try {
                            // Only builds and queues the request. The response arrives later on
                            // the main thread, and that is where the buttons and options are
                            // turned back on.
                            send_data();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    Toast.makeText(CallDetailForm.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // for call detail custom form submit and pause in call detail page

        submit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same checks as submit2. This path posts with a pause flag and leaves for
                // UserActive on success instead of dialling the next guest.
                boolean value = validate();

                if (connectionDetector.isConnectingToInternet()) {

                    if (!value) {

                        // end the call if it is still running

                        if (!check_call_end) {
                            endCall(CallDetailForm.this);
                        }

                        // Please Wait ... in action

                        pd = ProgressDialog.show(CallDetailForm.this, "", "Please Wait");

                        // getting user id

                        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.USER_DATA, null);
                        if (DatabaseHandler.cursor.getCount() > 0) {
                            DatabaseHandler.cursor.moveToFirst();
                            UserActive.callerid = DatabaseHandler.cursor.getInt(0);
                        }

                        // getting user access token

                        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            token_id = cursor.getString(12);
                        }
                        cursor.close();
                        DatabaseHandler.cursor.close();

                        // Marks that the submit-and-pause path was taken. Nothing else in this
                        // class reads the flag.
                        button_change_value = true;

                        for (int i = 0; i < radioGroup.getChildCount(); i++) {
                            radioGroup.getChildAt(i).setEnabled(false);
                        }

                        try {

                            // Disabled before the request is queued, so a second tap cannot send a
                            // duplicate. The response and error callbacks enable it again.
                            submit1.setEnabled(false);
                            second_end_timer();
                            first_end_timer();
                            end_call.setEnabled(true);
                            first_handler = new Handler();
                            first_count_timer = new Timer();
                            send_submit_pause_data();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    Toast.makeText(CallDetailForm.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // first timer start
        first_startTimer();


        end_call.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {

                try {

                    // end call button set initial status

                    submit1.setEnabled(false);
                    submit2.setEnabled(false);
                    reconnecting.setEnabled(false);
                    MyFirebaseMessagingService.check_call_cancel();
                    // Set before endCall, which also sets it, so the flag is already true even if
                    // the hang-up below throws.
                    check_call_end = true;
                    endCall(CallDetailForm.this);
                    check_call_time = true;
                    // Makes the tab strip usable once the call is over.
                    tabLayout.setClickable(true);
                    tabLayout.setEnabled(true);

                    // timer start

                    second_end_timer();
                    second_startTimer();
                    end_call.setEnabled(false);

                    // timer end

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        // Every outcome listener follows one scheme. The chosen button turns orange, and the
        // others go back to their base colours: reddish for not valid and failure, yellowish for
        // busy, waiting, switched off, no reply and out of network, and greenish for the rest.
        // check is then set to false. The isChecked guard skips the call a listener receives when
        // its button is unchecked.
        notvalid.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // Most outcomes hide the ward edit field. Success and out of network clear its
                    // text instead, and failure leaves it as it is.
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


        busy.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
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


        waiting.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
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


        switched_of.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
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

        no_reply.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {


                    edit_text_ward.setVisibility(View.GONE);
                    // The button is already checked at this point. CompoundButton only notifies
                    // listeners when the state changes, so this call does not re-enter the
                    // listener.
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

        name_did.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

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

        not_linked.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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

        not_in_ward.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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

        someone_else_took_the_call.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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


        success.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // Unlike most outcomes, this clears the ward edit text rather than hiding the
                    // field.
                    edit_text_ward.setText("");

                    success.setBackgroundColor(getResources().getColor(R.color.orange));
                    failure.setBackgroundColor(getResources().getColor(R.color.reddish));
                    // out_of_network is painted greenish here and then yellowish a few lines
                    // below. The later call wins, so it ends up with its usual yellowish base
                    // colour.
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

        out_of_network.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {


                    // Clears the ward edit text and leaves the field's visibility as it is.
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


        failure.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // Does not touch edit_text_ward, so any ward text already typed stays and is
                    // sent.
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

    //------------------------------------------------------------  validation code  ---------------------------------------------------------

    public boolean validate() {

        // The sense is inverted: the method returns true, and shows a toast, when no outcome has
        // been picked since the last reset. False means the form may be submitted.
        boolean toastFired = false;

        if (check) {
            toastFired = true;
            Toast.makeText(CallDetailForm.this, "Please select any one option", Toast.LENGTH_SHORT).show();
        }

        return toastFired;
    }

    //------------------------------------------------------------  Call Handler Code Method  ---------------------------------------------------------

    public void endCall(Context context) {

        // Marks the call as ended and hangs up through reflection on the telephony manager. It
        // then waits two seconds and sends the call details for the current phone number. The two
        // steps sit in separate try blocks, so a failed hang-up still lets the details be sent.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Class clazz;
        try {
            // Set first, so the reconnect button works even if the reflection below fails.
            check_call_end = true;

            // initiate telecalling call false

            MyFirebaseMessagingService.check_call_cancel();

            // A static flag on MyFirebaseMessagingService, set to true here.
            MyFirebaseMessagingService.check_call_type = true;

            // hang up through the hidden ITelephony interface
            clazz = Class.forName(manager.getClass().getName());
            // getITelephony is looked up with getDeclaredMethod on the manager's runtime class. If
            // that class does not declare it, NoSuchMethodException lands in the catch, the call
            // keeps running and the details are still sent.
            Method method = clazz.getDeclaredMethod("getITelephony");
            // setAccessible allows a non-public method to be invoked. Without it, invoke throws
            // IllegalAccessException, which the catch below swallows.
            method.setAccessible(true);
            Object telephonyService = method.invoke(manager);
            // The second lookup is made on the runtime class of the object returned by
            // getITelephony, not on the manager.
            clazz = Class.forName(telephonyService.getClass().getName());
            method = clazz.getDeclaredMethod("endCall");
            method.setAccessible(true);
            method.invoke(telephonyService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // send call details

            Thread.sleep(2000);
            // Passes this activity rather than the context parameter.
            UserActive.send_callDetails(this, MyFirebaseMessagingService.Phone_No);


            // check_call_cancel is called again after the details are sent.
            MyFirebaseMessagingService.check_call_cancel();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //------------------------------------------------------------ Tab Layout ---------------------------------------------------------

    private void inflateData() {

        // Set the text for each tab
        firstTab = tabLayout.newTab();
        // Adds the three tabs in order, so positions 0, 1 and 2 match First, Second and Third. It
        // then shows the fragment that selectedTab asks for, where any value other than 0 or 1
        // means Third.
        firstTab.setText("First Page");
        tabLayout.addTab(firstTab);

        secondTab = tabLayout.newTab();
        secondTab.setText("Second Page");
        tabLayout.addTab(secondTab);

        thirdTab = tabLayout.newTab();
        thirdTab.setText("Third Page");
        tabLayout.addTab(thirdTab);

        if (selectedTab == 0) {
            // First Screen
            loadFragment(new First());
        } else if (selectedTab == 1) {
            // Second Screen
            loadFragment(new Second());
            // The tab listener is attached only after these selects, so selecting here does not
            // fire onTabSelected. The fragment is loaded directly instead.
            tabLayout.getTabAt(1).select();
        } else {
            // Third Screen
            loadFragment(new Third());
            tabLayout.getTabAt(2).select();
        }


        // Set TabSelectedListener
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                Fragment fragment = null;
                // Only three tabs exist, so positions 0 to 2 are the only ones this switch
                // receives.
                switch (tab.getPosition()) {
                    case 0:

                        fragment = new First();
                        break;
                    case 1:

                        fragment = new Second();
                        break;
                    case 2:

                        fragment = new Third();
                        break;
                }
                loadFragment(fragment);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    //------------------------------------------------------------ Tab Timer ---------------------------------------------------------

    public void setTimer() {
        // Runs on a background thread for about 50 seconds. Each outer step is ten 100 ms sleeps,
        // and every sleep posts a runnable to the main thread that may switch fragments and shows
        // the current step. At step 0 the runnable loads First, at step 6 Second and at step 11
        // Third. Each fragment is loaded once thanks to the first_tab, second_tab and third_tab
        // flags.
        th = new Thread() {
            @Override
            public void run() {
                try {

                    timer = 0;

                    while (timer < 50) {
                        for (int i = 0; i < splashTime; i += 100) {
                            // latest_time only receives splashTime here. Nothing else in this
                            // class reads it.
                            latest_time = splashTime;
                            Thread.sleep(100);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (timer == 0) {

                                        if (first_tab) {
                                            first_tab = false;
                                            First ct1 = new First();
                                            tabLayout.getTabAt(0).select();
                                            loadFragment(ct1);
                                        }

                                    } else if (timer == 6) {

                                        if (second_tab) {
                                            second_tab = false;
                                            Second ct2 = new Second();
                                            tabLayout.getTabAt(1).select();
                                            loadFragment(ct2);
                                        }

                                    } else if (timer == 11) {

                                        if (third_tab) {
                                            third_tab = false;
                                            Third ct3 = new Third();
                                            tabLayout.getTabAt(2).select();
                                            loadFragment(ct3);
                                        }
                                    }

                                    // Shows the current step number.
                                    try {
                                        String str = timer + "";
                                        textview.setText(str);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                        // The runnable reads timer when it runs on the main thread, which can be
                        // after this increment. A step can therefore show the next number.
                        timer++;
                    }
                } catch (InterruptedException e) {
                }
            }
        };

        // The catch around the whole loop means an interrupt ends the thread for good. The tab
        // sequence is not resumed.
        th.start();


    }


    //------------------------------------------------------------  First Start Timer Set Method ---------------------------------------------------------


    public static void first_startTimer() {

        // Clears the second timer's text, resets the count to 0 and ticks once a second, with the
        // first tick 500 ms after the call. With a start at time 0, ticks at 0.5, 1.5 and 2.5 s
        // show "3 s" at 2.6 s. It must run on a thread with a Looper, because the handler is
        // created here. The earlier static Timer is replaced without being cancelled, so callers
        // that may still have one running call first_end_timer first, as requestForCallPermission
        // does.
        second_timer.setText("");
        first_count = 0;
        first_handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                first_count++;
                String value = first_count + " s";
                first_timer.setText(value);

            }
        };

        first_count_timer = new Timer();
        first_count_timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // The Timer thread cannot touch views, so it only posts the update to the handler.
                first_handler.post(Update);

            }
        }, 500, 1000);
    }


    //------------------------------------------------------------  First Stop Timer Set Method ---------------------------------------------------------


    public static void first_end_timer() {
        // cancel stops the ticks still to come, and removeCallbacksAndMessages(null) drops ticks
        // already posted but not yet run. first_handler is assumed non-null whenever the Timer is,
        // which holds because both are assigned together. Calling this twice is harmless because
        // Timer.cancel can be repeated.
        if (first_count_timer != null) {
            first_count_timer.cancel();
            first_handler.removeCallbacksAndMessages(null);
        }
    }


    //------------------------------------------------------------ Second  Start Timer Set Method ---------------------------------------------------------


    public static void second_startTimer() {

        // Same scheme as first_startTimer: a new handler, a count reset to 0, a first tick after
        // 500 ms and then one every second. It leaves the first timer's text and Timer alone, so
        // both counters run side by side after a call ends.
        second_count = 0;
        second_handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                second_count++;
                String value = second_count + " s";
                second_timer.setText(value);

            }
        };

        second_count_timer = new Timer();
        second_count_timer.schedule(new TimerTask() {
            @Override
            public void run() {

                second_handler.post(Update);

            }
        }, 500, 1000);

    }


    //------------------------------------------------------------ Second  Stop Timer Set Method---------------------------------------------------------

    public static void second_end_timer() {
        // Same guard as first_end_timer. It cancels the Timer and drops posted ticks that have not
        // run.
        if (second_count_timer != null) {
            second_count_timer.cancel();
            second_handler.removeCallbacksAndMessages(null);
        }
    }

    //------------------------------------------------------------  Change Fragment ---------------------------------------------------------


    public void loadFragment(Fragment fragment) {
// create a FragmentManager
        Bundle bundle = new Bundle();
        // Passes callerid, guest_id and Id as they are at the time of the call. caller_id and Id
        // keep their intent values, while guest_id follows the latest guest from send_data.
        bundle.putInt("callerid", caller_id);
        bundle.putInt("guest_id", guest_id);
        bundle.putInt("Id", Id);
        FragmentManager fm = getSupportFragmentManager();

// create a FragmentTransaction to begin the transaction and replace the Fragment
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

// replace the FrameLayout with new Fragment
        fragmentTransaction.replace(R.id.navigatio_framelayout, fragment);

        // The arguments are attached after replace but before commit. The fragment is not added
        // yet at that point, and setArguments is allowed only then.
        fragment.setArguments(bundle);
        fragmentTransaction.commit(); // save the changes

    }

    //------------------------------------------------------------ Back Button Press  ---------------------------------------------------------


    @Override
    public void onBackPressed() {
    }

    //------------------------------------------------------------ Back Button  ---------------------------------------------------------


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home button stops both static counters, which would otherwise keep ticking after
        // this activity is gone, and opens UserActive. The method returns true for every item, so
        // all menu selections are consumed here.
        if (menuItem.getItemId() == android.R.id.home) {
            first_end_timer();
            second_end_timer();
            startActivity(new Intent(this, UserActive.class));
            finish();
        }
        return true;
    }

    //------------------------------------------------------------ Swipe Timer Cancel ---------------------------------------------------------


    public static void canceltimer() {
        // This class never assigns swipeTimer, so a null swipeTimer here throws
        // NullPointerException.
        swipeTimer.cancel();
    }


    //------------------------------------------------------------ Submit Button Method -------------------------------------------------------------------------


    private void send_data() throws JSONException {

        // Collects the guest fields, the chosen outcome, the checkbox, the ids, the ward texts and
        // a timestamp into a map. The map becomes a JSON body, and the method queues an authorised
        // POST to URL. On success the response names the next guest, who is dialled straight away.
        // A false status either logs the user out or simply re-enables the form, and a network
        // error stops the counters and records the error.
        HashMap<Object, Object> call_parameters = new HashMap<>();
        call_parameters.put("name", full_name.getText().toString());
        call_parameters.put("block", block.getText().toString());
        call_parameters.put("gp", gram_panchayat.getText().toString());
        call_parameters.put("ward", ward.getText().toString());

        // checked radio button value

        if ((notvalid).isChecked()) {
            call_parameters.put("radio_value", CommonUtilities.NOT_VALID);
        } else if (busy.isChecked()) {
            call_parameters.put("radio_value", CommonUtilities.BUSY_WATING);
        } else if (waiting.isChecked()) {
            call_parameters.put("radio_value", CommonUtilities.BUSY_WATING);
        } else if (switched_of.isChecked()) {
            call_parameters.put("radio_value", CommonUtilities.SWITCHED_OFF);
        } else if (no_reply.isChecked()) {
            call_parameters.put("radio_value", CommonUtilities.NO_REPLY);
        } else if (name_did.isChecked()) {
            call_parameters.put("radio_value", CommonUtilities.NAME_NOT_MATCHED);
        } else if (not_linked.isChecked()) {
            call_parameters.put("radio_value", CommonUtilities.NOT_LINKED_TO_PARTY);
        } else if (not_in_ward.isChecked()) {
            call_parameters.put("radio_value", CommonUtilities.NOT_IN_WARD);
        } else if (out_of_network.isChecked()) {
            call_parameters.put("radio_value", CommonUtilities.OUT_OF_NETWORK);
        } else if (success.isChecked()) {
            call_parameters.put("radio_value", CommonUtilities.SUCCESS);
        } else if (failure.isChecked()) {
            call_parameters.put("radio_value", CommonUtilities.FAILURE);
        }

        // checked checkbox value


        if (checkBox.isChecked()) {
            // The checkbox key is only added when the box is ticked. Otherwise it is left out of
            // the body rather than sent as false.
            call_parameters.put("checkbox_value", CommonUtilities.CHECKBOX_VALUE);
        }

        // "id" comes from the static UserActive.Id, which each successful response replaces with
        // its map_id.
        call_parameters.put("id", UserActive.Id);
        call_parameters.put("guest_id", guest_id);
        call_parameters.put("ward_text", text_ward.getText().toString());
        call_parameters.put("ward_edit_text", edit_text_ward.getText().toString());

        // block_id is only sent for the PROCESS2 role, which is the same test used when choosing
        // URL.
        if (user_role.contains(CommonUtilities.TELE_CALLING_PROCESS2)) {
            call_parameters.put("block_id", MyFirebaseMessagingService.block_id);
        }

        // getting current time

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        call_parameters.put("current_time", currentDateandTime);

        // parameters convert into the json object

        JSONObject jsonRequest = new JSONObject(call_parameters);

        // send data into the server

        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST,
                URL, jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonResponse) {

                boolean status;

                try {
                    // A missing or non-boolean status throws JSONException, which the catch below
                    // only prints. The dialog then stays up and submit2 stays disabled.
                    status = jsonResponse.getBoolean("status");

                    if (status) {

                        if (pd.isShowing()) {
                            pd.dismiss();
                        }

                        // Turns the form back on for the next guest.
                        submit2.setEnabled(true);

                        for (int i = 0; i < radioGroup.getChildCount(); i++) {
                            radioGroup.getChildAt(i).setEnabled(true);
                        }

                        // read the next guest from the response

                        call_ended_check_id = false;
                        check = true;
                        // The result is discarded, but the call throws if guest_data is missing,
                        // before any static field changes. A key missing further down still leaves
                        // the fields assigned before it already updated.
                        jsonResponse.getJSONObject("guest_data");
                        phone = jsonResponse.getString("phone_number");
                        // The map_id becomes the "id" sent with the next submission.
                        UserActive.Id = jsonResponse.getInt("map_id");

                        JSONObject facultyDetailObj = jsonResponse.getJSONObject("guest_data");
                        MyFirebaseMessagingService.FullName = facultyDetailObj.getString("full_name");
                        MyFirebaseMessagingService.Block = facultyDetailObj.getString("block");
                        MyFirebaseMessagingService.GramP = facultyDetailObj.getString("gram");
                        MyFirebaseMessagingService.Ward = facultyDetailObj.getString("ward");
                        if (user_role.contains(CommonUtilities.TELE_CALLING_PROCESS2)) {
                            // block_id is read from the top level of the response, not from
                            // guest_data.
                            MyFirebaseMessagingService.block_id = jsonResponse.getString("block_id");
                        }
                        guest_id = facultyDetailObj.getInt("guest_id");

                        // set value in global variable

                        UserActive.guest_id = guest_id;
                        UserActive.phone = phone;
                        MyFirebaseMessagingService.Phone_No = phone;

                        // start timer and call

                        MyFirebaseMessagingService.check_call_inititate();

                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        String currentDateandTime = sdf.format(new Date());
                        // Records when the next call is started, before it is dialled.
                        UserActive.initiate_call_time = currentDateandTime;
                        // Dials the new number, then refreshes every guest field from the statics
                        // set above and restarts the first counter.
                        requestForCallPermission(phone);


                    } else {
                        // Only the presence of logout_flag matters; its value is never read.
                        // Without it, a false status just re-enables the button and options and
                        // keeps the current guest on screen.
                        if (jsonResponse.has("logout_flag")) {

                            if (pd.isShowing()) {
                                pd.dismiss();
                            }

                            // Logging out clears TWITTER_DETAIL and USER_DATA, cancels all
                            // notifications and marks the login row Islogin = 'N' before opening
                            // Login.
                            submit2.setEnabled(true);
                            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                            DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
                            if (MyFirebaseMessagingService.mNotificationManager != null) {
                                MyFirebaseMessagingService.mNotificationManager.cancelAll();
                            }
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                            Toast.makeText(CallDetailForm.this, "Your Token has been Expired.", Toast.LENGTH_SHORT).show();

                            // back to login

                            first_end_timer();
                            second_end_timer();
                            Intent intent = new Intent(CallDetailForm.this, Login.class);
                            startActivity(intent);
                            finish();

                        } else {
                            // Any other false status keeps the current guest and lets the operator
                            // try again.
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }

                            submit2.setEnabled(true);

                            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                                radioGroup.getChildAt(i).setEnabled(true);
                            }

                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Runs on a timeout, a connection failure or an HTTP error status, once the
                // retries are used up.
                submit2.setEnabled(true);

                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    radioGroup.getChildAt(i).setEnabled(true);
                }

                if (pd.isShowing()) {
                    pd.dismiss();
                }

                // Clears the recorded start time, since no new call was placed.
                UserActive.initiate_call_time = "";

                // timer handler start

                first_end_timer();
                second_end_timer();
                // timer handler end

                ContentValues values = new ContentValues();
                // The error text goes into the Error column of VOLLEY_ERROR_TABLE and is also
                // shown as a toast.
                values.put("Error", volleyError.toString());
                DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.VOLLEY_ERROR_TABLE, null, values);
                Toast.makeText(CallDetailForm.this, volleyError.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Volley calls this on its worker thread for every response, including successful
                // ones. It writes the raw body to VOLLEY_ERROR_TABLE and then lets the parent
                // parse the JSON. HttpHeaderParser.parseCharset falls back to a default charset
                // when the headers name none. If decoding fails, a null Error value is inserted.
                String jsonString = "";
                int responseCode = response.statusCode;
                System.out.println("Response Status Code : " + responseCode);

                try {
                    jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    jsonString = null;
                }

                // keep the raw response in the error table

                ContentValues values = new ContentValues();
                values.put("Error", jsonString);
                DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.VOLLEY_ERROR_TABLE, null, values);
                System.out.println("Response Result ===>" + jsonString);

                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // getHeaders is called when the request is sent, so it uses the token_id that was
                // re-read in the click handler.
                headers.put("Authorization", "Bearer " + token_id);

                //set headers for auth security
                return headers;
            }

        };


        // request time out

        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(50);//50 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonObjRequest.setRetryPolicy(policy);

        // Both submit requests use the same queue tag.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjRequest,
                "ELITABI");
    }


    /**
     * Builds the same body as send_data plus a pause flag and posts it to the same URL. On success
     * it stops the counters and goes back to UserActive instead of dialling another guest. Unlike
     * send_data, it stores neither raw responses nor errors in VOLLEY_ERROR_TABLE.
     */
    private void send_submit_pause_data() throws JSONException {

        HashMap<Object, Object> call_parameters = new HashMap<>();
        call_parameters.put("name", full_name.getText().toString());
        call_parameters.put("block", block.getText().toString());
        call_parameters.put("gp", gram_panchayat.getText().toString());
        call_parameters.put("ward", ward.getText().toString());

        // checked radio button

        if ((notvalid).isChecked()) {
            call_parameters.put("radio_value", CommonUtilities.NOT_VALID);
        } else if (busy.isChecked()) {
            call_parameters.put("radio_value", CommonUtilities.BUSY_WATING);
        } else if (waiting.isChecked()) {
            call_parameters.put("radio_value", CommonUtilities.BUSY_WATING);
        } else if (switched_of.isChecked()) {
            call_parameters.put("radio_value", CommonUtilities.SWITCHED_OFF);
        } else if (no_reply.isChecked()) {
            call_parameters.put("radio_value", CommonUtilities.NO_REPLY);
        } else if (name_did.isChecked()) {
            call_parameters.put("radio_value", CommonUtilities.NAME_NOT_MATCHED);
        } else if (not_linked.isChecked()) {
            call_parameters.put("radio_value", CommonUtilities.NOT_LINKED_TO_PARTY);
        } else if (not_in_ward.isChecked()) {
            call_parameters.put("radio_value", CommonUtilities.NOT_IN_WARD);
        } else if (success.isChecked()) {
            call_parameters.put("radio_value", CommonUtilities.SUCCESS);
        } else if (out_of_network.isChecked()) {
            call_parameters.put("radio_value", CommonUtilities.OUT_OF_NETWORK);
        } else if (failure.isChecked()) {
            call_parameters.put("radio_value", CommonUtilities.FAILURE);
        }

        // checked checkbox

        if (checkBox.isChecked()) {
            call_parameters.put("checkbox_value", CommonUtilities.CHECKBOX_VALUE);
        }

        call_parameters.put("id", UserActive.Id);
        call_parameters.put("guest_id", guest_id);
        call_parameters.put("ward_text", text_ward.getText().toString());
        call_parameters.put("ward_edit_text", edit_text_ward.getText().toString());

        // Sent as the string "1". This is the only difference from the send_data body.
        call_parameters.put("pause", "1");

        if (user_role.contains(CommonUtilities.TELE_CALLING_PROCESS2)) {

            call_parameters.put("block_id", MyFirebaseMessagingService.block_id);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        call_parameters.put("current_time", currentDateandTime);

        JSONObject jsonRequest = new JSONObject(call_parameters);
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST,
                URL, jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonResponse) {

                boolean status;

                try {
                    status = jsonResponse.getBoolean("status");

                    if (status) {

                        if (pd.isShowing()) {
                            pd.dismiss();
                        }

                        for (int i = 0; i < radioGroup.getChildCount(); i++) {
                            radioGroup.getChildAt(i).setEnabled(true);
                        }

                        submit1.setEnabled(true);

                        // for ending timer


                        call_ended_check_id = false;

                        // for call initiate and call start false


                        MyFirebaseMessagingService.check_call_cancel();

                        // back to the user page after form submission

                        first_end_timer();
                        second_end_timer();
                        Intent intent = new Intent(CallDetailForm.this, UserActive.class);
                        startActivity(intent);
                        finish();


                    } else {

                        // As in send_data, only the presence of logout_flag matters. The session
                        // data is cleared and the user is sent to Login.
                        if (jsonResponse.has("logout_flag")) {

                            if (pd.isShowing()) {
                                pd.dismiss();
                            }

                            submit1.setEnabled(true);
                            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                            DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
                            if (MyFirebaseMessagingService.mNotificationManager != null) {
                                MyFirebaseMessagingService.mNotificationManager.cancelAll();
                            }
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                            Toast.makeText(CallDetailForm.this, "Your Token has been Expired.", Toast.LENGTH_SHORT).show();

                            // back to login


                            first_end_timer();
                            second_end_timer();
                            Intent intent = new Intent(CallDetailForm.this, Login.class);
                            startActivity(intent);
                            finish();

                        } else {
                            // Keeps the operator on this form with the button and options
                            // re-enabled.
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }

                            submit1.setEnabled(true);
                            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                                radioGroup.getChildAt(i).setEnabled(true);
                            }

                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Unlike send_data, this path does not record the error in the database. It only
                // shows it as a toast.
                submit1.setEnabled(true);
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    radioGroup.getChildAt(i).setEnabled(true);
                }

                if (pd.isShowing()) {
                    pd.dismiss();
                }

                UserActive.initiate_call_time = "";

                // timer handler start

                first_end_timer();
                second_end_timer();
                Toast.makeText(CallDetailForm.this, volleyError.toString(), Toast.LENGTH_SHORT).show();

            }
        }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Only delegates to the parent, with no logging or storage.
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }

        };
        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(50);//50 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonObjRequest.setRetryPolicy(policy);
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjRequest,
                "ELITABI");
    }


    public static void check_call_end() {
        // Static so that code without an instance of this activity can mark the call as ended.
        // That lets the reconnect button redial.
        check_call_end = true;
    }

    public static void check_call_start() {

        // After this the reconnect button refuses to redial until the call is marked as ended
        // again.
        check_call_end = false;
    }


    public static void call_ended_check()

    {

        // Sets the static flag. The reconnect path and successful submits clear it again.
        call_ended_check_id = true;

    }

    /*

     * Make Call method*/

    public void requestForCallPermission(final String phone) {

        // Check if we have Call permission
        int permisson = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE);

        // The call is only placed when CALL_PHONE is already granted. Otherwise the method shows
        // the rationale dialog or asks for the permission, and no call is made this time. In both
        // cases the form reset below still runs.
        if (permisson != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {

                showPermissionRationaleDialog("Test", Manifest.permission.CALL_PHONE);
            } else {

                requestForPermission(Manifest.permission.CALL_PHONE);
            }

        } else {
            // ACTION_CALL dials straight away without the dialer's confirmation, which is why
            // CALL_PHONE has to be granted.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            startActivity(intent);
            try {
                // Blocks the calling thread, usually the main thread, for two seconds after the
                // call is launched.
                Thread.sleep(2000);
            } catch (Exception e) {
                String ss = e.getLocalizedMessage();
            }
        }


        // Refreshes the form from the static guest fields, which send_data has just updated for a
        // new guest.
        full_name.setText(MyFirebaseMessagingService.FullName);
        block.setText(MyFirebaseMessagingService.Block);
        gram_panchayat.setText(MyFirebaseMessagingService.GramP);
        ward.setText(MyFirebaseMessagingService.Ward);
        text_ward.setText(MyFirebaseMessagingService.Ward);
        number.setText(MyFirebaseMessagingService.Phone_No);

        guestId.setText(guest_id + "");

//------------------------------------------------- Guest Information -------->/

        edit_text_ward.setText("");

        // clearCheck unchecks every option. The outcome listeners see isChecked == false and do
        // nothing, so check keeps the value its caller set.
        radioGroup.clearCheck();

        first_timer.setText("");
        second_timer.setText("");

        // Stops any running counters and starts the first one from 0 for the new call. The second
        // counter stays stopped until the end-call button is pressed.
        first_end_timer();
        second_end_timer();
        first_startTimer();

        // Gives every option the same base colours the outcome listeners use, so no option keeps
        // the orange highlight.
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


        // Unticking fires the checkbox listener, which hides the failure option.
        checkBox.setChecked(false);
        edit_text_ward.setVisibility(View.GONE);
    }

    /*
     * Request needed permission
     * */

    private void requestForPermission(final String permission) {
        // The system shows its permission prompt. A grant does not redial; only
        // requestForCallPermission places the call, once the permission is already held.
        ActivityCompat.requestPermissions(this,
                new String[]{permission},
                PERMISSION_ACTION_CALL);
    }


    /*
     * Show message dialog
     * */
    private void showPermissionRationaleDialog(final String message, final String permission) {
        // OK asks for the permission again, and Cancel just closes the dialog without asking.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        requestForPermission(permission);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // do nothing
                    }
                }).create().show();
    }


}
