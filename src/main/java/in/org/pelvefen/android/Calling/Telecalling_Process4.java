/*
 * Runs one telecalling session screen: it shows the current guest's details, which are held in
 * MyFirebaseMessagingService statics, lets the caller hang up, records one outcome radio button
 * and posts it to an endpoint chosen by the mode from UserActive.checkAbraham(). submit2 posts the
 * outcome and, on success, takes the next guest from the response and dials it through
 * requestForCallPermission. submit1 posts the same outcome with a pause flag and then returns to
 * UserActive. State is shared through static fields here, on UserActive and on
 * MyFirebaseMessagingService, and through DatabaseHandler's static database. The expected order
 * is: dial, end the call, pick an outcome so validate passes, then submit. reconnecting redials
 * only after check_call_end is true.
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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mode string from UserActive.checkAbraham() is "1", "2" or any other value. It decides which
 * location labels are visible, which endpoint URL holds and whether the correct/incorrect group is
 * required after a success.
 */
public class Telecalling_Process4 extends AppCompatActivity {


    ViewPager viewPager;
    FragmentStatePagerAdapter adapterViewPager;
    ActionBar actionBar;
    TabLayout.Tab firstTab, secondTab, thirdTab;
    TabLayout tabLayout;
    /**
     * These are the outcome buttons on the form. When one becomes checked, each listener paints it
     * orange and resets the others to fixed base colours.
     */
    RadioButton notvalid, busy, waiting, switched_of, no_reply, name_did, not_linked, not_in_ward;
    /**
     * fail is bound to R.id.failure while failure is bound to R.id.radio12, so they are two
     * separate views even though both send the FAILURE value.
     */
    RadioButton success,out_of_network,failure, someone_else_took_the_call,correct,incorrect, fail;
    /**
     * radioGroup holds the outcome buttons, and its children are enabled or disabled as one block
     * around each submit. radioGroup2 holds correct and incorrect; it is shown only after a
     * success in the default mode.
     */
    RadioGroup radioGroup,radioGroup2;
    CheckBox checkBox;
    static ImageView end_call;
    ImageView imageView_help, questionSelector;
    static Button submit1;
    Button submit;
    TextView ward, number, lokSabha, block, full_name, gram_panchayat, text_block,text_ward;
    LinearLayout linearBlock,linearGram;
    /**
     * This is the tab index from the "selectTab" extra and defaults to 0. inflateData maps 0 to
     * First, 1 to Second and any other value to Third.
     */
    int selectedTab;
    TextView blockText, edit_booth, booth,guestId;
    TextView edit_ward, lok_text, block_text;
    String JWTToken = "",itemCount ="0",storeCount ="0";
    ConnectionDetector connectionDetector;
    Context context;
    Handler handler;
    EditText edit_text_ward;
    /**
     * This request code is passed to requestPermissions for CALL_PHONE.
     */
    int PERMISSION_ACTION_CALL = 90;
    /**
     * This tick counter is advanced by the setTimer thread from 0 up to 50. Its value when a
     * posted runnable runs decides which tab is shown.
     */
    int timer = 0;
    Thread th;
    String check_tabclick;
    /**
     * The two timer labels are static views and are cleared both on reconnect and when the form is
     * refreshed for a new call.
     */
    static TextView second_timer;
    static ImageView reconnecting;
    static Handler second_handler;
    static Timer second_count_timer;
    static TextView first_timer;
    static Handler first_handler;
    static Timer first_count_timer, swipeTimer;
    static TimerTask count_timer_task;
    /**
     * This is the number of milliseconds per setTimer tick. The inner loop steps by 100 ms, so
     * 1000 gives 10 sleeps of 100 ms, which is about one second per tick.
     */
    protected int splashTime = 1000;
    /**
     * Each flag lets setTimer switch to its tab once only. The UI runnable is posted ten times per
     * tick and would otherwise reload the fragment on every post.
     */
    boolean first_tab = true, second_tab = true, third_tab = true;
    int latest_time = 0;
    Intent intent;
    /**
     * true means the call has ended, which lets reconnecting redial and lets both submit handlers
     * skip endCall. check_call_start() sets it back to false while a call is live.
     */
    public static boolean check_call_end;
    /**
     * call_ended_check() sets this flag, and reconnect and every successful submit clear it.
     */
    public static boolean call_ended_check_id;
    TextView text_gram;
    TextView textview;
    /**
     * Holds the next guest's number taken from a successful send_data response. reconnecting uses
     * its own local copy of Phone_No instead.
     */
    String phone = "";
    boolean check_call_time = false;
    static int first_count, second_count;
    boolean button_change_value = false;
    /**
     * true while no outcome has been chosen since the last reset. Every outcome listener sets it
     * to false, and validate blocks submission while it is still true. A reconnect and a
     * successful send_data both put it back to true.
     */
    boolean check = true;
    /**
     * Bearer token read from column 12 of the first USER_LOGIN_DATA row. It is read again before
     * each submit, and getHeaders reads it when Volley builds the request.
     */
    String token_id = "";
    /**
     * Read from column 11 of the same row, but only in onCreate. When it contains
     * TELE_CALLING_PROCESS2, both senders add block_id, and send_data refreshes block_id from the
     * response.
     */
    String user_role="";

    /**
     * These come from intent extras and are 0 when an extra is missing. A successful send_data
     * replaces guest_id with the next guest's id, and loadFragment forwards all three values to
     * each fragment.
     */
    int Id, guest_id, caller_id;


    /**
     * Set from the mode in onCreate and set again in each submit handler just before sending, so
     * the request always uses the mode current at submit time.
     */
    String URL = "";
    CommonUtilities commonUtilities;
    /**
     * Created by either submit handler. It is dismissed in the success, logout, other-status and
     * error paths of the request callbacks.
     */
    ProgressDialog pd;

    static int callerid;
    static Button submit2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any of the findViewById lookups below can return
        // views.
        setContentView(R.layout.activity_telecalling__process4);
        intent = getIntent();

        // actionBar is read before setSupportActionBar, so it holds whatever action bar existed
        // before the toolbar was installed. The title set further down goes through
        // getSupportActionBar again and so reaches the toolbar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        actionBar = getSupportActionBar();
        setSupportActionBar(toolbar);

        // Creating the handler and asking for a writable database makes sure the file and its
        // tables exist. The static sqLiteDatabase opened next is what every raw query and insert
        // in this class uses.
        DatabaseHandler databaseHandler = new DatabaseHandler(Telecalling_Process4.this);
        databaseHandler.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = this.openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, MODE_PRIVATE, null);


        first_timer = (TextView) findViewById(R.id.first_timer);
        second_timer = (TextView) findViewById(R.id.second_timer);
        end_call = (ImageView) findViewById(R.id.end_call);
        lokSabha=(TextView)findViewById(R.id.loksabha);
        lok_text=(TextView)findViewById(R.id.lok_text);
        blockText=(TextView)findViewById(R.id.edit_block1);
        block_text=(TextView)findViewById(R.id.edit_block2);

        full_name = (TextView) findViewById(R.id.edit_name);

        text_gram = (TextView) findViewById(R.id.text_gram);
        edit_ward = (TextView) findViewById(R.id.edit_ward);
        text_block = (TextView) findViewById(R.id.block_edit);
        block = (TextView) findViewById(R.id.block_nm);
        gram_panchayat = (TextView) findViewById(R.id.edit_gram);
        ward = (TextView) findViewById(R.id.edit_ward1);
        edit_booth=(TextView)findViewById(R.id.edit_booth);
        booth=(TextView)findViewById(R.id.booth);
        fail =(RadioButton)findViewById(R.id.failure);


        // Mode "1" shows the extra location fields, the booth label and the fail option, and
        // shrinks the name to 20. Mode "2" hides the block and gram labels. Any other mode hides
        // the extra fields and fail, and uses size 30.
        if (UserActive.checkAbraham().equals("1")) {
            lok_text.setVisibility(View.VISIBLE);
            lokSabha.setVisibility(View.VISIBLE);
            blockText.setVisibility(View.VISIBLE);
            block_text.setVisibility(View.VISIBLE);
            edit_booth.setVisibility(View.VISIBLE);
            booth.setVisibility(View.VISIBLE);
            fail.setVisibility(View.VISIBLE);
            full_name.setTextSize(20);
            // A null booth or the string "0" shows "N/A". For example, "0" gives "N/A" and "17" is
            // shown unchanged. The same rule is applied again after the labels are filled below.
            if(MyFirebaseMessagingService.booth_number!=null&&!MyFirebaseMessagingService.booth_number.equals("0")){
                booth.setText(MyFirebaseMessagingService.booth_number);
            }else{
                booth.setText("N/A");
            }
        }else if(UserActive.checkAbraham().equals("2")){
            text_block.setVisibility(View.GONE);
            text_gram.setVisibility(View.GONE);
        }else {
            lok_text.setVisibility(View.GONE);
            lokSabha.setVisibility(View.GONE);
            blockText.setVisibility(View.GONE);
            block_text.setVisibility(View.GONE);
            edit_booth.setVisibility(View.GONE);
            booth.setVisibility(View.GONE);
            fail.setVisibility(View.GONE);
            full_name.setTextSize(30);
        }
        textview = (TextView) findViewById(R.id.textview);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        getSupportActionBar().setTitle(R.string.Form_submission);


        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        // A missing selectTab extra falls back to 0, which means the First tab.
        selectedTab = intent.getIntExtra("selectTab",0);

        guest_id = getIntent().getIntExtra("guest_id", 0);
        caller_id = getIntent().getIntExtra("callerid", 0);
        Id = getIntent().getIntExtra("Id", 0);
        // check_tabclick is read here, but no code in this class branches on it.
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
        text_ward  = (TextView) findViewById(R.id.text_ward);
        edit_text_ward = (EditText) findViewById(R.id.edit_ward_text);

        // Both submit handlers consult the detector and show a toast instead of sending when there
        // is no connection.
        connectionDetector = new ConnectionDetector(Telecalling_Process4.this);
        failure = (RadioButton) findViewById(R.id.radio12);
        radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
        correct = (RadioButton) findViewById(R.id.radio_Correct);
        incorrect = (RadioButton) findViewById(R.id.radio_incorrect);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        guestId = (TextView) findViewById(R.id.textView57);
        reconnecting = (ImageView) findViewById(R.id.imageView26);
        // The tabs start disabled. end_call enables them once the caller hangs up.
        tabLayout.setEnabled(false);
        tabLayout.setClickable(false);
        // Guest details are copied from shared statics that are filled before this screen opens
        // and are overwritten by each successful send_data.
        full_name.setText(MyFirebaseMessagingService.FullName);
        block.setText(MyFirebaseMessagingService.constituency);
        gram_panchayat.setText(MyFirebaseMessagingService.village);
        ward.setText(MyFirebaseMessagingService.District);
        text_ward.setText(MyFirebaseMessagingService.Ward);
        lok_text.setText(MyFirebaseMessagingService.lokshava);
        block_text.setText(MyFirebaseMessagingService.Block);
        // This is the same null-or-"0" rule as above, run for every mode. Outside mode "1" the
        // booth label is hidden, so the text is set but not seen.
        if(MyFirebaseMessagingService.booth_number!=null&&!MyFirebaseMessagingService.booth_number.equals("0")){
            booth.setText(MyFirebaseMessagingService.booth_number);
        }else{
            booth.setText("N/A");
        }
        // The number label shows Phone_No, the same value that reconnecting dials and that endCall
        // reports.
        number = (TextView) findViewById(R.id.edit_block);
        number.setText(MyFirebaseMessagingService.Phone_No);
        // Shown as a plain number, so a missing guest_id extra displays 0.
        guestId.setText(guest_id+"");



        // Only the first row is used. If the table is empty, token_id and user_role keep their
        // initial values.
        Cursor cursor4 = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (cursor4.getCount() > 0) {
            cursor4.moveToFirst();
            String string = cursor4.getString(12);
            token_id = string;
            user_role = cursor4.getString(11);
        }
        cursor4.close();

        // Column 0 of the first USER_DATA row becomes the static UserActive.callerid. The cursor
        // is kept on DatabaseHandler.cursor and closed right after.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.USER_DATA, null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            UserActive.callerid = DatabaseHandler.cursor.getInt(0);

        }
        DatabaseHandler.cursor.close();
        // Mode "1" posts to ABRAHAM_CALLING_PROCESS5, mode "2" posts to TELECALLING_PROCESS6, and
        // any other mode posts to CALLING_PROCESS4.
        if (UserActive.checkAbraham().equals("1")) {
            URL = CommonUtilities.ABRAHAM_CALLING_PROCESS5;
        } else if (UserActive.checkAbraham().equals("2")) {
            URL = CommonUtilities.TELECALLING_PROCESS6;
        } else {
            URL = CommonUtilities.CALLING_PROCESS4;
        }

        // This re-shows the location labels in every mode except "2". That is why the labels
        // hidden for mode "2" above stay hidden.
        if (!UserActive.checkAbraham().equals("2")) {
            block.setVisibility(View.VISIBLE);
            gram_panchayat.setVisibility(View.VISIBLE);
            ward.setVisibility(View.VISIBLE);
            text_gram.setVisibility(View.VISIBLE);
            edit_ward.setVisibility(View.VISIBLE);
            text_block.setVisibility(View.VISIBLE);
        }


        // submit1 sends with the pause flag and leaves the screen; submit2 sends and dials the
        // next guest.
        submit1 = (Button) findViewById(R.id.button2);
        submit2 = (Button) findViewById(R.id.button3);


        // Tapping the ward label copies its text into the editable ward field. That field is
        // hidden by most outcome listeners and by requestForCallPermission, but its text is always
        // sent as ward_edit_text.
        text_ward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_text_ward.setText(text_ward.getText().toString());
            }
        });

        //reconnecting
        reconnecting.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View view) {
                // Redialing is allowed only after the call has ended. While check_call_end is
                // false, the caller gets only a toast.
                if (check_call_end) {
                    // A submit leaves the outcome buttons disabled, so they are enabled again for
                    // the new attempt.
                    for (int i = 0; i < radioGroup.getChildCount(); i++) {
                        View child = radioGroup.getChildAt(i);
                        child.setEnabled(true);
                    }
                    String phone = MyFirebaseMessagingService.Phone_No;
                    String where = "NUMBER=?";
                    Context context=getApplicationContext();
                    // Deletes call log rows whose NUMBER column equals the current guest's number
                    // before dialing again. Writing the call log needs its own runtime permission;
                    // the annotation on onClick only silences the lint check.
                    context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, where, new String[]{String.valueOf(phone)});
                    // Marks a new call as started. check goes back to true so validate requires a
                    // fresh outcome choice for this attempt.
                    MyFirebaseMessagingService.check_call_inititate();
                   check = true;
                   call_ended_check_id=false;
                    first_timer.setText("");
                    second_timer.setText("");

                    // end_call is usable again so the redialed call can be hung up. radioGroup2 is
                    // hidden until success is chosen again.
                    end_call.setEnabled(true);
                    radioGroup2.setVisibility(View.GONE);
                    // Dials the same number again and resets the form fields and colours. See
                    // requestForCallPermission.
                    requestForCallPermission(phone);
                }else {
                    Toast.makeText(Telecalling_Process4.this, "Please end call to continue", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The failure option is visible only while the checkbox is ticked. Unticking hides the
        // option but does not uncheck it, and a ticked box adds checkbox_value to the payload.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (checkBox.isChecked()) {
                    failure.setVisibility(View.VISIBLE);
                } else {
                    failure.setVisibility(View.GONE);
                }
            }
        });


        // validate returns true when something is missing. In that case the empty branch does
        // nothing, and the toast from validate is the only feedback.
        submit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean validate = validate();
                if (UserActive.checkAbraham().equals("1")) {
                    URL = CommonUtilities.ABRAHAM_CALLING_PROCESS5;
                } else if (UserActive.checkAbraham().equals("2")) {
                    URL = CommonUtilities.TELECALLING_PROCESS6;
                } else {
                    URL = CommonUtilities.CALLING_PROCESS4;
                }

                if (connectionDetector.isConnectingToInternet()) {
                    if (validate) {

                    } else {
                        // Submitting during a live call hangs it up first. endCall pauses for two
                        // seconds and reports call details before the request is built.
                        if (!check_call_end) {
                            endCall(Telecalling_Process4.this);
                        }

                        // The dialog is shown before the queries and the request, and is dismissed
                        // in send_data's callbacks.
                        pd=ProgressDialog.show(Telecalling_Process4.this, "","Please Wait");


                        // Caller id and token are read again so that a token stored after onCreate
                        // goes into the Authorization header.
                        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.USER_DATA, null);
                        if (DatabaseHandler.cursor.getCount() > 0) {
                            DatabaseHandler.cursor.moveToFirst();
                            UserActive.callerid = DatabaseHandler.cursor.getInt(0);
                        }
                        Cursor cursor4 = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
                        if (cursor4.getCount() > 0) {
                            cursor4.moveToFirst();
                            String string = cursor4.getString(12);
                            token_id = string;
                        }
                        cursor4.close();
                        DatabaseHandler.cursor.close();
                        // submit2 and the outcome buttons are disabled to stop a second
                        // submission. send_data's callbacks enable submit2 again, and its success
                        // path also enables the outcome buttons.
                        submit2.setEnabled(false);

                        for (int i = 0; i < radioGroup.getChildCount(); i++) {
                            View child = radioGroup.getChildAt(i);
                            child.setEnabled(false);

                        }
                        // end_call is enabled again so the next guest's call, dialed from the
                        // success callback, can be hung up.
                        end_call.setEnabled(true);
                        radioGroup2.setVisibility(View.GONE);
                        // send_data only builds the payload and enqueues the request. The catch
                        // covers JSON errors while building it; results arrive later in the
                        // callbacks.
                        try {
                            send_data();
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                } else {
                    Toast.makeText(Telecalling_Process4.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Same gate as submit2: mode URL, validate, connectivity, then hang up if needed. The only
        // difference is that the request carries pause "1" and success closes the screen.
        submit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (UserActive.checkAbraham().equals("1")) {
                    URL = CommonUtilities.ABRAHAM_CALLING_PROCESS5;
                } else if (UserActive.checkAbraham().equals("2")) {
                    URL = CommonUtilities.TELECALLING_PROCESS6;
                } else {
                    URL = CommonUtilities.CALLING_PROCESS4;
                }
                // Called before the connectivity check, so a missing outcome toasts even when
                // offline, and the offline toast follows.
                boolean validate = validate();
                if (connectionDetector.isConnectingToInternet()) {
                    if (validate) {

                    } else {
                        if (!check_call_end) {
                            endCall(Telecalling_Process4.this);
                        }

                        pd=ProgressDialog.show(Telecalling_Process4.this, "","Please Wait");


                        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.USER_DATA, null);
                        if (DatabaseHandler.cursor.getCount() > 0) {
                            DatabaseHandler.cursor.moveToFirst();
                            UserActive.callerid = DatabaseHandler.cursor.getInt(0);
                        }
                        Cursor cursor4 = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
                        if (cursor4.getCount() > 0) {
                            cursor4.moveToFirst();
                            String string = cursor4.getString(12);
                            token_id = string;
                        }
                        cursor4.close();
                        DatabaseHandler.cursor.close();

                        button_change_value = true;

                        for (int i = 0; i < radioGroup.getChildCount(); i++) {
                            View child = radioGroup.getChildAt(i);
                            child.setEnabled(false);
                        }
                        try {
                            // submit1 stays disabled until one of send_submit_pause_data's
                            // callbacks enables it again.
                            submit1.setEnabled(false);
                            end_call.setEnabled(true);
                            send_submit_pause_data();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                } else {
                    Toast.makeText(Telecalling_Process4.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Hang-up order: both submit buttons and reconnect are disabled, the call is marked
        // cancelled and ended, endCall runs, and then the tabs are enabled. end_call disables
        // itself so the hang-up cannot run twice; any exception is printed and the remaining steps
        // are skipped.
        end_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    submit1.setEnabled(false);
                    submit2.setEnabled(false);
                    reconnecting.setEnabled(false);
                    MyFirebaseMessagingService.check_call_cancel();
                    // Setting check_call_end before endCall means the submit handlers will not
                    // call endCall again for this call.
                    check_call_end = true;
                    endCall(Telecalling_Process4.this);
                    check_call_time = true;
                    tabLayout.setClickable(true);
                    tabLayout.setEnabled(true);
                    end_call.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // All outcome listeners share one pattern, and calls with b false are ignored. When their
        // button becomes checked they hide and clear radioGroup2 and hide the ward edit box. They
        // paint themselves orange and reset the others to base colours: notvalid and failure
        // reddish; busy, waiting, switched_of, no_reply and out_of_network yellowish; the rest
        // greenish. Finally they set check to false so validate accepts the form.
        notvalid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {


                if (b) {
                    edit_text_ward.setVisibility(View.GONE);
                    radioGroup2.setVisibility(View.GONE);
                    // Clearing radioGroup2 drops any earlier correct/incorrect choice, so it
                    // cannot be sent with a different outcome.
                    radioGroup2.clearCheck();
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
                    fail.setBackgroundColor(getResources().getColor(R.color.greenish));

                    // Any chosen outcome clears check, and that alone lets validate pass in modes
                    // "1" and "2".
                    check = false;
                }
            }
        });

        // Same pattern as notvalid. busy later maps to the same BUSY_WATING value as waiting.
        busy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    edit_text_ward.setVisibility(View.GONE);
                    radioGroup2.setVisibility(View.GONE);
                    radioGroup2.clearCheck();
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
                    fail.setBackgroundColor(getResources().getColor(R.color.greenish));

                    check = false;
                }
            }
        });

        // Same pattern, with waiting highlighted. In both senders it shares BUSY_WATING with busy.
        waiting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    edit_text_ward.setVisibility(View.GONE);
                    radioGroup2.setVisibility(View.GONE);
                    radioGroup2.clearCheck();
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
                    fail.setBackgroundColor(getResources().getColor(R.color.greenish));

                    check = false;
                }
            }
        });

        // Same pattern, with switched_of highlighted. It is sent as SWITCHED_OFF.
        switched_of.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    edit_text_ward.setVisibility(View.GONE);
                    radioGroup2.setVisibility(View.GONE);
                    radioGroup2.clearCheck();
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
                    fail.setBackgroundColor(getResources().getColor(R.color.greenish));
                    check = false;
                }
            }
        });

        no_reply.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    edit_text_ward.setVisibility(View.GONE);
                    // Calling setChecked(true) on a button that is already checked is a no-op for
                    // CompoundButton, so this does not re-enter the listener.
                    no_reply.setChecked(true);
                    radioGroup2.setVisibility(View.GONE);
                    radioGroup2.clearCheck();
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
                    fail.setBackgroundColor(getResources().getColor(R.color.greenish));
                    check = false;
                }
            }
        });

        // Same pattern, with name_did highlighted. It is sent as NAME_NOT_MATCHED.
        name_did.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    edit_text_ward.setVisibility(View.GONE);
                    radioGroup2.setVisibility(View.GONE);
                    radioGroup2.clearCheck();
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
                    fail.setBackgroundColor(getResources().getColor(R.color.greenish));
                    check = false;
                }
            }
        });

        // Same pattern, with not_linked highlighted. It is sent as NOT_LINKED_TO_PARTY.
        not_linked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    edit_text_ward.setVisibility(View.GONE);
                    radioGroup2.setVisibility(View.GONE);
                    radioGroup2.clearCheck();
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
                    fail.setBackgroundColor(getResources().getColor(R.color.greenish));

                    check = false;
                }
            }
        });

        // Same pattern, with not_in_ward highlighted. It is sent as NOT_IN_WARD.
        not_in_ward.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {

                    edit_text_ward.setVisibility(View.GONE);
                    radioGroup2.setVisibility(View.GONE);
                    radioGroup2.clearCheck();
                    not_in_ward.setBackgroundColor(getResources().getColor(R.color.orange));
                    failure.setBackgroundColor(getResources().getColor(R.color.reddish));
                    out_of_network.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    success.setBackgroundColor(getResources().getColor(R.color.greenish));
                    fail.setBackgroundColor(getResources().getColor(R.color.greenish));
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

        // Same pattern, with someone_else_took_the_call highlighted. It only clears check and
        // repaints.
        someone_else_took_the_call.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    edit_text_ward.setVisibility(View.GONE);
                    radioGroup2.setVisibility(View.GONE);
                    radioGroup2.clearCheck();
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
                    fail.setBackgroundColor(getResources().getColor(R.color.greenish));
                    check = false;
                }
            }
        });
        // success clears the ward edit text instead of hiding the box. It shows radioGroup2 only
        // outside modes "1" and "2"; there validate then requires correct or incorrect before
        // sending.
        success.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    edit_text_ward.setText("");
                    if (UserActive.checkAbraham().equals("1") || UserActive.checkAbraham().equals("2")) {
                        radioGroup2.setVisibility(View.GONE);
                    } else {
                        radioGroup2.setVisibility(View.VISIBLE);
                    }
                    radioGroup2.clearCheck();
                    fail.setBackgroundColor(getResources().getColor(R.color.greenish));
                    success.setBackgroundColor(getResources().getColor(R.color.orange));
                    failure.setBackgroundColor(getResources().getColor(R.color.reddish));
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
                    // out_of_network is painted greenish earlier and yellowish here. The later
                    // call wins, so it ends yellowish like in the other listeners.
                    out_of_network.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    check = false;
                }
            }
        });
        // out_of_network clears the ward edit text rather than hiding the box, and is sent as
        // OUT_OF_NETWORK.
        out_of_network.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    edit_text_ward.setText("");
                    radioGroup2.setVisibility(View.GONE);
                    radioGroup2.clearCheck();
                    out_of_network.setBackgroundColor(getResources().getColor(R.color.orange));
                    failure.setBackgroundColor(getResources().getColor(R.color.reddish));
                    success.setBackgroundColor(getResources().getColor(R.color.greenish));
                    name_did.setBackgroundColor(getResources().getColor(R.color.greenish));
                    not_linked.setBackgroundColor(getResources().getColor(R.color.greenish));
                    no_reply.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    switched_of.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    notvalid.setBackgroundColor(getResources().getColor(R.color.reddish));
                    busy.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    fail.setBackgroundColor(getResources().getColor(R.color.greenish));
                    waiting.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    not_in_ward.setBackgroundColor(getResources().getColor(R.color.greenish));
                    someone_else_took_the_call.setBackgroundColor(getResources().getColor(R.color.greenish));
                    check = false;
                }
            }
        });

        // failure leaves the ward edit box as it is; only radioGroup2 is hidden and cleared.
        // failure can be picked only while the checkbox keeps it visible.
        failure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    failure.setBackgroundColor(getResources().getColor(R.color.orange));
                    radioGroup2.setVisibility(View.GONE);
                    radioGroup2.clearCheck();
                    out_of_network.setBackgroundColor(getResources().getColor(R.color.yellowish));
                    success.setBackgroundColor(getResources().getColor(R.color.greenish));
                    fail.setBackgroundColor(getResources().getColor(R.color.greenish));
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


        // fail is visible only in mode "1". Like failure, it is sent as FAILURE.
        fail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    fail.setBackgroundColor(getResources().getColor(R.color.orange));
                    radioGroup2.setVisibility(View.GONE);
                    radioGroup2.clearCheck();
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
     * Returns true when the form must not be sent, after showing a toast, and false when it may
     * be. If no outcome was chosen (check still true), it blocks in every mode. Modes "1" and "2"
     * pass once any outcome is chosen. Other modes also block when success is checked but neither
     * correct nor incorrect is. Example: default mode, success checked and radioGroup2 untouched
     * gives "Please select one success option" and true.
     */
    public boolean validate() {

        if (check == true) {
            Toast.makeText(Telecalling_Process4.this, "Please select any one option", Toast.LENGTH_SHORT).show();
            return true;
        }else if (UserActive.checkAbraham().equals("1")||UserActive.checkAbraham().equals("2")) {
            return false;
        }else if((success.isChecked())&&(!correct.isChecked())&&(!incorrect.isChecked())){
            Toast.makeText(getApplicationContext(), "Please select one success option", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Works in two stages. First it hangs up by reaching the non-public ITelephony.endCall through
     * reflection. It then waits two seconds and reports the call through
     * UserActive.send_callDetails for Phone_No. Each stage has its own catch, so a failed hang-up
     * still reports, and callers carry on either way. The sleep blocks the calling thread, which
     * in this class is the UI thread.
     */
    public void endCall(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // The flags are set before the reflective calls, so they stay set even if the hang-up
            // throws. The exception is only printed; the details are still sent below.
            check_call_end = true;
            MyFirebaseMessagingService.check_call_cancel();
            MyFirebaseMessagingService.check_call_type =true;
            // Looks up the runtime class of the service object so getDeclaredMethod can find
            // getITelephony. setAccessible is needed because the method is not public.
            Class telephonyManagerClass = Class.forName(telephonyManager.getClass().getName());

            //getITelephony() method
            Method getITelephonyMethod = telephonyManagerClass.getDeclaredMethod("getITelephony");
            getITelephonyMethod.setAccessible(true);
            // getITelephony returns the internal telephony binder object. Its own runtime class is
            // then searched for endCall in the same way.
            Object iTelephonyObject = getITelephonyMethod.invoke(telephonyManager); //Get the internal ITelephony object
            Class iTelephonyObjectClass = Class.forName(iTelephonyObject.getClass().getName()); //Get its class

            //endCall() method
            Method endCallMethod = iTelephonyObjectClass.getDeclaredMethod("endCall");
            endCallMethod.setAccessible(true);
            endCallMethod.invoke(iTelephonyObject); //Invoke ITelephony.endCall()
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // The pause gives the hang-up time to take effect before the call details are sent.
            Thread.sleep(2000);
            UserActive.send_callDetails(Telecalling_Process4.this,MyFirebaseMessagingService.Phone_No);

            MyFirebaseMessagingService.check_call_cancel();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Back is ignored. The screen is left through the toolbar home button, a successful pause
     * submit, or the logout path.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * Adds three tabs, shows the fragment matching selectedTab, and then replaces the fragment
     * whenever another tab is picked.
     */
    private void inflateData() {
        //Initialise & add Tab View according to it

        firstTab = tabLayout.newTab();
        firstTab.setText("First Page");
        tabLayout.addTab(firstTab);

        secondTab = tabLayout.newTab();
        secondTab.setText("Second Page");
        tabLayout.addTab(secondTab);

        thirdTab = tabLayout.newTab();
        thirdTab.setText("Third Page");
        tabLayout.addTab(thirdTab);

        // selectedTab 0 loads First; the first tab is selected by default once added. 1 loads
        // Second and selects tab 1, and any other value loads Third and selects tab 2.
        if (selectedTab == 0) {
            //Initialise 1st tab
            loadFragment(new First());
        } else if (selectedTab == 1) {
            //Initialise 2nd tab
            loadFragment(new Second());
            tabLayout.getTabAt(1).select();
        } else {
            //Initialise 3rd tab
            loadFragment(new Third());
            tabLayout.getTabAt(2).select();
        }
        // The listener is attached after the select() calls above, so those programmatic
        // selections do not load a second fragment.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment fragment = null;
                // Exactly three tabs exist, so positions 0 to 2 cover every case and fragment is
                // never left null.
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

    /**
     * Starts a background thread that counts timer from 0 to 49, one tick per splashTime ms. On
     * the UI thread it switches to First at tick 0, Second at tick 6 and Third at tick 11, each
     * only once. With splashTime 1000, each tick is ten 100 ms sleeps, so Second appears after
     * about 6 s and Third after about 11 s, and the run ends after about 50 s.
     */
    public void setTimer() {

        th = new Thread() {
            public void run() {
                try {
                    timer = 0;
                    while (timer < 50) {
                        for (int i = 0; i < splashTime; i += 100) {
                            // latest_time is set to splashTime on each step; it does not change
                            // within the loop.
                            latest_time = splashTime;
                            // wait 100ms
                            sleep(100);

                            // update timer

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The runnable reads timer when it runs on the UI thread, not
                                    // when it was posted, so a tick can be seen slightly late. The
                                    // one-shot flags keep each tab switch from repeating.
                                    if (timer == 0) {
                                        if (first_tab) {
                                            first_tab = false;

                                            Fragment fragment = new First();
                                            tabLayout.getTabAt(0).select();
                                            loadFragment(fragment);


                                        }

                                    } else if (timer == 6) {
                                        if (second_tab) {
                                            second_tab = false;

                                            Fragment fragment = new Second();
                                            tabLayout.getTabAt(1).select();
                                            loadFragment(fragment);

                                        }
                                    } else if (timer == 11) {
                                        if (third_tab) {
                                            third_tab = false;
                                            Fragment fragment = new Third();
                                            tabLayout.getTabAt(2).select();
                                            loadFragment(fragment);

                                        }
                                    }
                                    try {
                                        // Each 100 ms step posts a write of the current tick into
                                        // textview, so the label updates about once per second.
                                        textview.setText("" + timer);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }


                            });
                        }

                        // The tick advances only after a full inner loop. An InterruptedException
                        // ends the countdown silently.
                        timer++;
                    }
                } catch (InterruptedException e) {
                    // do nothing
                }
            }
        };

        th.start();


    }


    public void loadFragment(Fragment fragment) {
        // Every fragment gets the same three ids from the intent extras, so any tab can identify
        // the caller, the guest and the map row.
        Bundle bundle = new Bundle();
        bundle.putInt("callerid", caller_id);
        bundle.putInt("guest_id", guest_id);
        bundle.putInt("Id", Id);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whichever fragment is in the frame, so only one tab's content exists at
        // a time.
        transaction.replace(R.id.navigatio_framelayout, fragment);
        // Arguments are attached before commit, so the fragment already has them when it is added.
        // commit is asynchronous, and the replace happens on a later main-loop pass.
        fragment.setArguments(bundle);
        transaction.commit();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns to UserActive and closes this screen. true is returned for every item, so
        // no item falls through to the default handling.
        if (item.getItemId() == android.R.id.home) {

            Intent intent = new Intent(this, UserActive.class);
            startActivity(intent);
            finish();

        }
        return true;

    }

    public static void canceltimer() {
        swipeTimer.cancel();
    }




    /**
     * Builds the outcome payload from the labels and the checked button, then posts it to URL with
     * the stored bearer token. Buttons are tested in a fixed order, and the first checked one sets
     * radio_value. On success the response supplies the next guest, whose call starts right away.
     * A logout_flag response signs the user out, and any other response or error enables submit2
     * again.
     */
    private void send_data() throws JSONException {

        // calling process4 send data
        HashMap<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("name", full_name.getText().toString());
        jsonParams.put("constituency", block.getText().toString());
        jsonParams.put("village", gram_panchayat.getText().toString());
        jsonParams.put("District", ward.getText().toString());

        if (notvalid.isChecked()) {
            jsonParams.put("radio_value", CommonUtilities.NOT_VALID);
        }else if (busy.isChecked()) {
            // busy and waiting both send BUSY_WATING, so the server cannot tell them apart.
            jsonParams.put("radio_value", CommonUtilities.BUSY_WATING);
        }else if (waiting.isChecked()) {
            jsonParams.put("radio_value", CommonUtilities.BUSY_WATING);
        } else if (switched_of.isChecked()) {
            jsonParams.put("radio_value", CommonUtilities.SWITCHED_OFF);
        } else if (no_reply.isChecked()) {
            jsonParams.put("radio_value", CommonUtilities.NO_REPLY);
        } else if (name_did.isChecked()) {
            jsonParams.put("radio_value", CommonUtilities.NAME_NOT_MATCHED);
        } else if (not_linked.isChecked()) {
            jsonParams.put("radio_value", CommonUtilities.NOT_LINKED_TO_PARTY);
        } else if (not_in_ward.isChecked()) {
            jsonParams.put("radio_value", CommonUtilities.NOT_IN_WARD);
        } else if (out_of_network.isChecked()) {
            jsonParams.put("radio_value", CommonUtilities.OUT_OF_NETWORK);
        } else if (success.isChecked()){
            jsonParams.put("radio_value", CommonUtilities.SUCCESS);
            // correct is 1 only when the correct button is checked and 2 otherwise. In modes "1"
            // and "2", radioGroup2 stays hidden and cleared, so a success there always sends 2.
            if(correct.isChecked()){
                jsonParams.put("correct",1);
            }else{
                jsonParams.put("correct",2);
            }
        }else if(failure.isChecked()){
            jsonParams.put("radio_value", CommonUtilities.FAILURE);
        }else if(fail.isChecked()){
            jsonParams.put("radio_value", CommonUtilities.FAILURE);
        }


        // checkbox_value is added only when the box is ticked; otherwise the key is absent.
        if (checkBox.isChecked()) {
            jsonParams.put("checkbox_value", CommonUtilities.CHECKBOX_VALUE);
        }
        // id is the static UserActive.Id. A successful response replaces it with map_id, so the
        // next submission refers to the new row.
        jsonParams.put("id", UserActive.Id);
        jsonParams.put("guest_id", guest_id);
        jsonParams.put("ward_text", text_ward.getText().toString());
        jsonParams.put("ward_edit_text", edit_text_ward.getText().toString());
        // block_id goes out only for roles containing TELE_CALLING_PROCESS2, and that same role
        // check refreshes it from the response.
        if(user_role.contains(CommonUtilities.TELE_CALLING_PROCESS2)){
            jsonParams.put("block_id", MyFirebaseMessagingService.block_id);
        }
        // Local time in dd-MM-yyyy HH:mm:ss form, using the device's default locale and time zone.
        jsonParams.put("current_time",new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()));

        JSONObject parameters = new JSONObject(jsonParams);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // status true means the outcome was accepted and the response carries
                            // the next guest.
                            if (response.getBoolean("status")) {

                                if (pd.isShowing()){ pd.dismiss(); }
                                submit2.setEnabled(true);

                                // The outcome buttons are enabled again so the new guest's result
                                // can be recorded.
                                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                                    View child1 = radioGroup.getChildAt(i);
                                    child1.setEnabled(true);
                                }

                                // Resets the per-call flags so the next guest starts with no
                                // outcome chosen.
                                call_ended_check_id = false;

                                check = true;


                                JSONObject object = response.getJSONObject("guest_data");

                                // map_id and the guest_data fields overwrite the shared statics
                                // that the labels and requestForCallPermission read. A missing key
                                // throws JSONException, which stops the update at that field.
                                UserActive.Id = response.getInt("map_id");
                                JSONObject object1 = response.getJSONObject("guest_data");
                                phone = object1.getString("phone_no");

                                MyFirebaseMessagingService.FullName = object1.getString("full_name");
                                MyFirebaseMessagingService.constituency = object1.getString("constituency");

                                MyFirebaseMessagingService.village = object1.getString("village");

                                MyFirebaseMessagingService.District = object1.getString("district");
                                if(user_role.contains(CommonUtilities.TELE_CALLING_PROCESS2)){
                                    MyFirebaseMessagingService.block_id = response.getString("block_id");
                                }
                                // Mode "1" responses also carry lok_sabha, block_mnc and booth.
                                // They are shown at once, using the same "0" gives "N/A" rule.
                                if (UserActive.checkAbraham().equals("1")) {

                                    MyFirebaseMessagingService.lokshava = object1.getString("lok_sabha");

                                    MyFirebaseMessagingService.Block = object1.getString("block_mnc");
                                    MyFirebaseMessagingService.booth_number = object1.getString("booth");
                                    lok_text.setText(MyFirebaseMessagingService.lokshava);
                                    block_text.setText(MyFirebaseMessagingService.Block);
                                    if(MyFirebaseMessagingService.booth_number!=null&&!MyFirebaseMessagingService.booth_number.equals("0")){
                                        booth.setText(MyFirebaseMessagingService.booth_number);
                                    }else{
                                            booth.setText("N/A");
                                    }

                                }
                                // The new guest_id and phone go into UserActive and
                                // MyFirebaseMessagingService too, so reconnect and call-detail
                                // reporting use the new guest.
                                guest_id = object1.getInt("guest_id");
                                UserActive.guest_id = guest_id;
                                UserActive.phone = phone;
                                MyFirebaseMessagingService.Phone_No = phone;
                                // Marks the new call as initiated and stamps its start time before
                                // dialing, because requestForCallPermission places the call during
                                // this callback.
                                MyFirebaseMessagingService.check_call_inititate();

                                UserActive.initiate_call_time=new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
                                // Dials the new number and resets the form for it. If CALL_PHONE
                                // is not granted, it only asks for permission and refreshes the
                                // form.
                                requestForCallPermission(phone);

                            }  else if(response.has("logout_flag")){
                                // A response with logout_flag but without a true status signs the
                                // user out locally. It clears TWITTER_DETAIL and USER_DATA,
                                // cancels notifications, sets Islogin to 'N' and opens Login.
                                if (pd.isShowing()){ pd.dismiss(); }

                                submit2.setEnabled(true);
                                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                                DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
                                if (MyFirebaseMessagingService.mNotificationManager!=null) {
                                    MyFirebaseMessagingService.mNotificationManager.cancelAll();
                                }
                                // Islogin 'N' is set on every USER_LOGIN_DATA row, because the
                                // UPDATE has no WHERE clause.
                                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                                Toast.makeText(Telecalling_Process4.this, "Your Token has been Expired.", Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent(Telecalling_Process4.this, Login.class);
                                startActivity(intent);
                                finish();


                            } else {
                                if (pd.isShowing()){ pd.dismiss(); }
                                submit2.setEnabled(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error, submit2 is enabled so the caller can send again. The
                // error text is stored in VOLLEY_ERROR_TABLE and shown as a toast.
                submit2.setEnabled(true);
                if (pd.isShowing()){ pd.dismiss(); }


                // The stored start time is cleared because no new call was started.
                UserActive.initiate_call_time="";

                ContentValues contentValues = new ContentValues();
                contentValues.put("Error", error.toString());
                DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.VOLLEY_ERROR_TABLE, null, contentValues);


                Toast.makeText(Telecalling_Process4.this, error.toString(), Toast.LENGTH_SHORT).show();

            }
        }) {


            @Override

            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Runs on a Volley worker thread for every response that reaches parsing,
                // including successful ones. So VOLLEY_ERROR_TABLE also receives ordinary response
                // bodies.
                int statusCode = response.statusCode;
                System.out.println("Response Status Code : " + statusCode);

                String str = null;
                try {
                    // The charset comes from the Content-Type header. If it is not supported, str
                    // stays null and null is stored and printed.
                    str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


                ContentValues contentValues = new ContentValues();
                contentValues.put("Error", str);
                DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.VOLLEY_ERROR_TABLE, null, contentValues);


                System.out.println("Response Result ===>" + str);

                // Parsing is delegated unchanged, so the listeners receive the same JSONObject as
                // without the override.
                return super.parseNetworkResponse(response);

            }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // getHeaders runs when Volley sends the request, so it uses whatever token_id
                    // holds at that moment.
                    headers.put("Authorization", "Bearer " + token_id);
                    return headers;
                }


        };


        // First timeout is 50 000 ms with one retry and multiplier 1. Volley adds timeout times
        // multiplier before the retry, so the second attempt waits 100 000 ms.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50),
                1,
                1f));
        // Enqueued on the app-wide queue under a tag. Volley delivers the callbacks on the main
        // thread.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq, "ELITABI");
    }


    /**
     * Sends the same payload as send_data plus pause "1". On success it enables the controls
     * again, clears the call flags and returns to UserActive without dialing. Logout handling
     * matches send_data. Errors only toast and are not written to VOLLEY_ERROR_TABLE.
     */
    private void send_submit_pause_data() throws JSONException {

        // calling process4 send data with pause flag
        HashMap<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("name", full_name.getText().toString());
        jsonParams.put("constituency", block.getText().toString());
        jsonParams.put("village", gram_panchayat.getText().toString());
        jsonParams.put("District", ward.getText().toString());
        if (notvalid.isChecked()) {
            jsonParams.put("radio_value", CommonUtilities.NOT_VALID);
        }else if (busy.isChecked()) {
            jsonParams.put("radio_value", CommonUtilities.BUSY_WATING);
        }else if (waiting.isChecked()) {
            jsonParams.put("radio_value", CommonUtilities.BUSY_WATING);
        } else if (switched_of.isChecked()) {
            jsonParams.put("radio_value", CommonUtilities.SWITCHED_OFF);
        } else if (no_reply.isChecked()) {
            jsonParams.put("radio_value", CommonUtilities.NO_REPLY);
        } else if (name_did.isChecked()) {
            jsonParams.put("radio_value", CommonUtilities.NAME_NOT_MATCHED);
        } else if (not_linked.isChecked()) {
            jsonParams.put("radio_value", CommonUtilities.NOT_LINKED_TO_PARTY);
        } else if (not_in_ward.isChecked()) {
            jsonParams.put("radio_value", CommonUtilities.NOT_IN_WARD);
        } else if (success.isChecked()){
            jsonParams.put("radio_value", CommonUtilities.SUCCESS);
            if(correct.isChecked()){
                jsonParams.put("correct",1);
            }else{
                jsonParams.put("correct",2);
            }
        }else if (out_of_network.isChecked()) {
            jsonParams.put("radio_value", CommonUtilities.OUT_OF_NETWORK);
        } else if(failure.isChecked()){
            jsonParams.put("radio_value", CommonUtilities.FAILURE);
        }else if(fail.isChecked()){
            jsonParams.put("radio_value", CommonUtilities.FAILURE);
        }
        if (checkBox.isChecked()) {
            jsonParams.put("checkbox_value", CommonUtilities.CHECKBOX_VALUE);
        }
        jsonParams.put("id", UserActive.Id);
        jsonParams.put("guest_id", guest_id);
        jsonParams.put("ward_text", text_ward.getText().toString());
        jsonParams.put("ward_edit_text", edit_text_ward.getText().toString());
        // pause is sent as the string "1", unlike correct, which is sent as an integer.
        jsonParams.put("pause", "1");
        if(user_role.contains(CommonUtilities.TELE_CALLING_PROCESS2)){
            jsonParams.put("block_id", MyFirebaseMessagingService.block_id);
        }
        jsonParams.put("current_time",new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()));

        JSONObject parameters = new JSONObject(jsonParams);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // Unlike send_data, a successful reply here ignores any guest data and
                            // ends the session screen.
                            if (response.getBoolean("status")) {

                                if (pd.isShowing()){ pd.dismiss(); }

                                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                                    View child1 = radioGroup.getChildAt(i);
                                    child1.setEnabled(true);
                                }
                                  submit1.setEnabled(true);
                                call_ended_check_id = false;
                                MyFirebaseMessagingService.check_call_cancel();

                                // UserActive is started fresh and this activity is finished, so
                                // returning does not land back on this form.
                                final Intent intent = new Intent(Telecalling_Process4.this, UserActive.class);
                                startActivity(intent);
                                finish();
                            } else if(response.has("logout_flag")){
                                // Same local sign-out as in send_data: session tables cleared,
                                // notifications cancelled, Islogin set to 'N', then Login.
                                if (pd.isShowing()){ pd.dismiss(); }

                                submit1.setEnabled(true);
                                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                                DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
                                if (MyFirebaseMessagingService.mNotificationManager!=null) {
                                    MyFirebaseMessagingService.mNotificationManager.cancelAll();
                                }
                                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                                Toast.makeText(Telecalling_Process4.this, "Your Token has been Expired.", Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent(Telecalling_Process4.this, Login.class);
                                startActivity(intent);
                                finish();


                            } else {
                                if (pd.isShowing()){ pd.dismiss(); }
                                submit1.setEnabled(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // submit1 is enabled again for another attempt. The cleared start time mirrors
                // send_data's error path.
                submit1.setEnabled(true);
                if (pd.isShowing()){ pd.dismiss(); }


                UserActive.initiate_call_time="";
                Toast.makeText(Telecalling_Process4.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {


            @Override

            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Delegates unchanged. Unlike send_data, nothing is logged to VOLLEY_ERROR_TABLE
                // here.
                return super.parseNetworkResponse(response);
            }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + token_id);
                    return headers;
                }

        };


        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50),
                1,
                1f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq, "ELITABI");
    }

    /**
     * Places the call only if CALL_PHONE is already granted; otherwise it shows the rationale
     * dialog or asks directly, and no call is made this time. In every case it then refreshes the
     * labels from the shared statics and resets the outcome form.
     */
    public void requestForCallPermission(String phone) {
        // shouldShowRequestPermissionRationale is true after an earlier denial. Then the dialog's
        // Ok button asks again; otherwise the request is made directly.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CALL_PHONE)) {
                // Show an explanation before asking again
                showPermissionRationaleDialog("Test", Manifest.permission.CALL_PHONE);
            } else {
                requestForPermission(Manifest.permission.CALL_PHONE);
            }
        } else {

            // ACTION_CALL starts the call without a dialer confirmation, which is why CALL_PHONE
            // must be granted first.
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            startActivity(callIntent);

            // Give the dialer time to start the call
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
        // The labels are refreshed from the statics that send_data may have just replaced, so they
        // show the guest being dialed.
        full_name.setText(MyFirebaseMessagingService.FullName);

        // ward is set from Ward here and overwritten with District a few lines below. It ends up
        // showing District, as in onCreate.
        ward.setText(MyFirebaseMessagingService.Ward);
        text_ward.setText(MyFirebaseMessagingService.Ward);
        number.setText(MyFirebaseMessagingService.Phone_No);
        // guest_id holds the value from the latest successful response, or the intent extra if
        // none has arrived.
        guestId.setText(guest_id+"");
        block.setText(MyFirebaseMessagingService.constituency);
        gram_panchayat.setText(MyFirebaseMessagingService.village);
        ward.setText(MyFirebaseMessagingService.District);
        // Clears the ward edit text so a previous guest's correction is not sent with the next
        // outcome.
        edit_text_ward.setText("");
        // Clearing the groups does not call the outcome listeners with b true, and check is not
        // changed here. Reconnect and send_data both set check to true themselves.
        radioGroup.clearCheck();
        radioGroup2.clearCheck();
        first_timer.setText("");
        second_timer.setText("");

        // Restores the base colours so no orange highlight carries over from the previous outcome.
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
        // Unticking the box fires its listener, which hides the failure option again.
        checkBox.setChecked(false);
        edit_text_ward.setVisibility(View.GONE);

    }


    /**
     * The result comes back to this activity with PERMISSION_ACTION_CALL as the request code.
     */
    private void requestForPermission(String permission) {
        ActivityCompat.requestPermissions(this,
                new String[]{permission},
                PERMISSION_ACTION_CALL);
    }

    /**
     * The dialog shows message as its text. Ok asks for the permission; Cancel only closes the
     * dialog, and no call is placed.
     */
    private void showPermissionRationaleDialog(String message, final String permission) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestForPermission(permission);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }

    /**
     * Static setter so code without an instance can mark the call ended. With the flag true,
     * reconnect works and the submit handlers skip endCall.
     */
    public static void check_call_end() {
        check_call_end = true;
    }

    /**
     * Marks a call as live. reconnecting then refuses, and either submit hangs up first through
     * endCall.
     */
    public static void check_call_start() {
        check_call_end = false;
    }

    /**
     * Sets call_ended_check_id, which reconnect and each successful submit clear again.
     */
    public static void call_ended_check() {
        call_ended_check_id = true;
    }
}
