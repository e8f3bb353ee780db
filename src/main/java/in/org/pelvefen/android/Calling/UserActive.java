package in.org.pelvefen.android.Calling;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CallLog;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import in.org.pelvefen.android.Common.Dashboard;
import in.org.pelvefen.android.Common.MyFirebaseMessagingService;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;
import in.org.pelvefen.android.Social_Media.Login;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActive extends AppCompatActivity {

    TextView logout, edit;
    ConstraintLayout click_to_call;
    ImageView click;
    ProgressDialog progressDialog;
    static int guest_id, callerid;
    TelephonyReceiver telephonyReceiver;
    public static String phone;
    int PERMISSION_ACTION_CALL = 90;
    public static boolean click_to_initiate_call;
    static String user_role = "";
    String URL = "";
    ActionBar actionBar;
    static AudioManager audioManager;
    public static String initiate_call_time = "";
    static Button next_page;
    public static MediaRecorder recorder;
    private int currentFormat = 0;
    private int[] output_formats = {MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.OutputFormat.THREE_GPP};
    private String[] file_exts = {AUDIO_RECORDER_FILE_EXT_MP4, AUDIO_RECORDER_FILE_EXT_3GP};
    public static String User_type = "";
    private static final int REQUEST_CALL_PERMISSION = 1;
    private static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
    private static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4";
    private static final String AUDIO_RECORDER_FOLDER = "AudioRecorder";
    public static String full_name, age;
    String version = "";
    static String token_id = "";
    static int Id;
    static String call_duration = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_active);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        actionBar = getSupportActionBar();
        setSupportActionBar(myToolbar);
        click_to_initiate_call = false;


        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        telephonyReceiver = new TelephonyReceiver();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        DatabaseHandler registerSQLiteDBHandler = new DatabaseHandler(this);
        registerSQLiteDBHandler.getWritableDatabase();

        registerSQLiteDBHandler.sqLiteDatabase = openOrCreateDatabase(registerSQLiteDBHandler.DATABASE_NAME, MODE_PRIVATE, null);
        getSupportActionBar().setTitle(R.string.user_active);
        click = (ImageView) findViewById(R.id.clickuser);
        click_to_call = (ConstraintLayout) findViewById(R.id.calling);
        callerid = getIntent().getIntExtra("callerid", 0);
        next_page = (Button) findViewById(R.id.next_page);
        logout = (TextView) findViewById(R.id.logout);
        edit = (TextView) findViewById(R.id.edit);

        if (getIntent().getStringExtra("Number") != null) {
            phone = getIntent().getStringExtra("Number");
            guest_id = getIntent().getIntExtra("guestId", 0);
            requestForCallPermission(phone);


        }


        Cursor cursor = registerSQLiteDBHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + registerSQLiteDBHandler.USER_LOGIN_DATA, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            token_id = cursor.getString(12);
            user_role = cursor.getString(11);
            User_type = cursor.getString(20);
        }
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + registerSQLiteDBHandler.USER_DATA, null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            callerid = DatabaseHandler.cursor.getInt(0);
        }


        click_to_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /*SHOW PROGRESS DIALOG WHEN USER CLICKS BUTTON*/
                /*CHECK FOR DEBOUNCING */
                if (!click_to_initiate_call) {
                    progressDialog = ProgressDialog.show(UserActive.this, "", "Please Wait");
                    MyFirebaseMessagingService.check_call_inititate();
                    click_to_call.setEnabled(false);
                    DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.USER_DATA, null);
                    if (DatabaseHandler.cursor.getCount() > 0) {
                        DatabaseHandler.cursor.moveToFirst();
                        callerid = DatabaseHandler.cursor.getInt(0);


                    }

                    Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        token_id = cursor.getString(12);
                        user_role = cursor.getString(11);
                        User_type = cursor.getString(20);
                    }

                    if (User_type.equals(CommonUtilities.CHECK_REFERENCE_CALL)) {

                        URL = CommonUtilities.REFERENCE_CALL;
                    } else if (User_type.equals(CommonUtilities.CHECK_VERIFICATION_CALL)) {
                        URL = CommonUtilities.VERIFICATION_PENDING_USER;
                    } else if (User_type.equals(CommonUtilities.CHECK_VERIFICATION_CALL_PROCESS_2)) {
                        URL = CommonUtilities.HIARCHY_USER_CALL_PROCESS;
                    } else {
                     /*STOP THE CALL DETAIL FORM TIMERS*/
                        CallDetailForm.second_end_timer();
                        CallDetailForm.first_end_timer();

                        /*FOR EACH USER ROLE URL WILL CHANGE*/
                        if (user_role.contains(CommonUtilities.TELE_CALLING_PROCESS2)) {
                            URL = CommonUtilities.CALLING_PROCESS2;
                        } else if (user_role.contains(CommonUtilities.TELE_CALLING)) {
                            URL = CommonUtilities.CALLING;
                        } else if (user_role.contains(CommonUtilities.TELE_CALLING_PROCESS3)) {
                            URL = CommonUtilities.CALLING_PROCESS3;
                        }

                        /*CHECK FOR NEW CALL PROCESS */
                        else if (user_role.contains(CommonUtilities.TELE_CALLING_PROCESS4)) {
                            URL = CommonUtilities.CALLING_PROCESS4;
                        }

        /*ABRAHAM PROCESS STARTS HERE*/

                        if (checkAbraham().equals("1")) {
                            URL = CommonUtilities.ABRAHAM_CALLING_PROCESS5;
                        } else if (checkAbraham().equals("2")) {
                            URL = CommonUtilities.TELECALLING_PROCESS6;
                        }
                    }
                    try {
                        send_data();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    user_logout();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(UserActive.this, ApprovedPage.class);
                startActivity(intent);
            }
        });

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAPTURE_AUDIO_OUTPUT) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAPTURE_AUDIO_OUTPUT}, PERMISSION_ACTION_CALL);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG}, PERMISSION_ACTION_CALL);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALL_LOG}, PERMISSION_ACTION_CALL);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, PERMISSION_ACTION_CALL);
        }
        next_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (call_duration.equals("0")) {
                    Toast.makeText(UserActive.this, "first page", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(UserActive.this, CallDetailForm.class);
                    intent.putExtra("callerid", callerid);
                    intent.putExtra("guest_id", guest_id);
                    intent.putExtra("Id", Id);
                    intent.putExtra("selectTab", 0);

                    intent.putExtra("First_tab", "firsttab");


                    startActivity(intent);


                } else {
                    if (Integer.parseInt(call_duration) <= 5) {
                        Toast.makeText(UserActive.this, "second page", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(UserActive.this, CallDetailForm.class);
                        intent.putExtra("callerid", callerid);
                        intent.putExtra("guest_id", guest_id);
                        intent.putExtra("Id", Id);
                        intent.putExtra("selectTab", 1);
                        intent.putExtra("First_tab", "firsttab");


                        startActivity(intent);


                    } else {
                        if ((Integer.parseInt(call_duration) == 6) || (Integer.parseInt(call_duration) <= 10)) {
                            Toast.makeText(UserActive.this, "third page", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(UserActive.this, CallDetailForm.class);
                            intent.putExtra("callerid", callerid);
                            intent.putExtra("guest_id", guest_id);
                            intent.putExtra("Id", Id);
                            intent.putExtra("selectTab", 2);
                            intent.putExtra("First_tab", "firsttab");


                            startActivity(intent);


                        } else {
                            if ((Integer.parseInt(call_duration) >= 11)) {
                                Toast.makeText(UserActive.this, "third page", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(UserActive.this, CallDetailForm.class);
                                intent.putExtra("callerid", callerid);
                                intent.putExtra("guest_id", guest_id);
                                intent.putExtra("Id", Id);
                                intent.putExtra("selectTab", 2);
                                intent.putExtra("First_tab", "firsttab");


                                startActivity(intent);

                            }


                        }

                    }

                }

            }
        });

        registerReceiver(ReceiveNotification, new IntentFilter("TESTcalling"));
    }


    public final BroadcastReceiver ReceiveNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, "success", Toast.LENGTH_SHORT).show();
            phone = intent.getStringExtra("Number");
            guest_id = intent.getIntExtra("guestId", 0);
            requestForCallPermission(phone);

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(ReceiveNotification);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Register BroadcastReceiver
        //to receive event from our service
        IntentFilter intentFilter = new IntentFilter("TESTcalling");
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);

        registerReceiver(telephonyReceiver, intentFilter);

    }

    public static void change_button() {

        next_page.setVisibility(View.VISIBLE);
    }

    public static void getuserRole() {

        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            token_id = cursor.getString(12);
            user_role = cursor.getString(11);
        }
    }

    private void user_logout() throws JSONException {
        Map<String, Object> param = new HashMap<>();
        param.put("caller_id", callerid);

        /*IF Data is in Json Format*/
        JSONObject jsonObject = new JSONObject(param);


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                CommonUtilities.LOGOUT, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    if (response.getBoolean("status")) {
                        DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
                        Intent intent = new Intent(UserActive.this, Dashboard.class);
                        startActivity(intent);

                    }


                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(UserActive.this, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }


        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(50),
                1,
                1.0f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest, "ELITABI");

    }

    private void send_data() throws JSONException {
        Map<String, Object> param = new HashMap<>();

        /*IF Data is in Json Format*/
        JSONObject jsonObject = new JSONObject(param);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                (URL + "?version=" + version), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {

                    if (response.getBoolean("status")) {

                  /* ONLY FOR REFERNCE USER PROCESS REFERENCE USER PROCESS */

                        if (User_type.equals(CommonUtilities.CHECK_REFERENCE_CALL)) {
                            JSONObject ref_user = response.getJSONObject("data");
                            String name = ref_user.getString("name");
                            String ref_id = ref_user.getString("id");
                            String mobile = ref_user.getString("mobile");
                            String email_id = ref_user.getString("email_address");
                            String district_id = ref_user.getString("district");
                            String constituency = ref_user.getString("constituency");
                            String gender = ref_user.getString("gender");
                            String role_name = ref_user.getString("admin_role");
                            String facebook_id = ref_user.getString("fb_id");
                            String twitter_id = ref_user.getString("twitter");
                            String eng_id = ref_user.getString("eng");
                            String name_1 = ref_user.getString("wing");
                            String winglist, gender_1, role_name_1, fb, twitter, eng, email_id_1 = "";
                            String constituency_1 = "", district_id_1 = "";

                            if (email_id.equals("")) {
                                email_id_1 = "N/A";
                            } else {
                                email_id_1 = email_id;
                            }
                            if (district_id.equals("")) {
                                district_id_1 = "N/A";
                            } else {
                                district_id_1 = district_id;
                            }

                            if (constituency.equals("")) {
                                constituency_1 = "N/A";
                            } else {
                                constituency_1 = constituency;
                            }
                            if (gender.equals("")) {
                                gender_1 = "N/A";
                            } else {
                                gender_1 = gender;
                            }

                            if (facebook_id.equals("")) {
                                fb = "N/A";
                            } else {
                                fb = facebook_id;
                            }
                            if (twitter_id.equals("")) {
                                twitter = "N/A";
                            } else {
                                twitter = twitter_id;
                            }
                            if (eng_id.equals("")) {
                                eng = "N/A";
                            } else {
                                eng = eng_id;
                            }
                            if (role_name.equals("")) {
                                role_name_1 = "N/A";
                            } else {
                                role_name_1 = role_name;
                            }

                            if (name_1.equals("")) {

                                winglist = "N/A";
                            } else {
                                winglist = name_1;
                            }
                            MyFirebaseMessagingService.check_call_inititate();
                            MyFirebaseMessagingService.map_id = ref_id;
                            MyFirebaseMessagingService.FullName = name;
                            MyFirebaseMessagingService.Phone_No = mobile;
                            MyFirebaseMessagingService.District = district_id_1;
                            MyFirebaseMessagingService.constituency = constituency_1;
                            MyFirebaseMessagingService.admin_role = role_name_1;
                            MyFirebaseMessagingService.Email = email_id_1;
                            MyFirebaseMessagingService.Engag = eng;
                            MyFirebaseMessagingService.twitter = twitter;
                            MyFirebaseMessagingService.fb = fb;
                            MyFirebaseMessagingService.winglist = winglist;
                            MyFirebaseMessagingService.gender = gender_1;

                            /*INITIALISE CALL AFTER FILLING DATA */
                            initiate_call_time = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());

                            requestForCallPermission(mobile);

                        }

                        else if (!User_type.equals(CommonUtilities.CHECK_VERIFICATION_CALL) && !User_type.equals(CommonUtilities.CHECK_VERIFICATION_CALL_PROCESS_2)) {

               /* EXCLUDED  VERIFICATION USER ROLE USER AND REFERENCE USER ROLE*/
                            /*WARNING NEW ELSE PART FOR CALL PROCESS 4*/
                            if (user_role.contains(CommonUtilities.TELE_CALLING_PROCESS4)) {
                                click_to_call.setEnabled(true);
                                JSONObject jsonObject1 = response.getJSONObject("guest_data");
                                Id = response.getInt("map_id");
                                JSONObject jsonObject2 = response.getJSONObject("guest_data");
                                full_name = jsonObject2.getString("full_name");
                                guest_id = jsonObject2.getInt("guest_id");
                                phone = jsonObject2.getString("phone_no");

                                MyFirebaseMessagingService.FullName = jsonObject2.getString("full_name");
                                MyFirebaseMessagingService.constituency = jsonObject2.getString("constituency");
                                MyFirebaseMessagingService.village = jsonObject2.getString("village");
                                MyFirebaseMessagingService.District = jsonObject2.getString("district");
                                if (user_role.contains(CommonUtilities.TELE_CALLING_PROCESS2)) {
                                    MyFirebaseMessagingService.block_id = response.getString("block_id");
                                }

                                MyFirebaseMessagingService.Phone_No = phone;
                                /*INITIALISE CALL AFTER FILLING DATA*/
                                initiate_call_time = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());

                                requestForCallPermission(phone);


                            }


                      /*ABRAHAM PROCESS STARTS HERE*/
                            else if (checkAbraham().equals("1")) {

                                click_to_call.setEnabled(true);
                                JSONObject jsonObject1 = response.getJSONObject("guest_data");
                                Id = response.getInt("map_id");
                                JSONObject jsonObject2 = response.getJSONObject("guest_data");
                                full_name = jsonObject2.getString("full_name");
                                guest_id = jsonObject2.getInt("guest_id");
                                phone = jsonObject2.getString("phone_no");
                                MyFirebaseMessagingService.FullName = jsonObject2.getString("full_name");
                                MyFirebaseMessagingService.constituency = jsonObject2.getString("constituency");
                                MyFirebaseMessagingService.village = jsonObject2.getString("village");
                                MyFirebaseMessagingService.District = jsonObject2.getString("district");
                                MyFirebaseMessagingService.lokshava = jsonObject2.getString("lok_sabha");
                                MyFirebaseMessagingService.Block = jsonObject2.getString("block_mnc");
                                MyFirebaseMessagingService.booth_number = jsonObject2.getString("booth");

                                if (user_role.contains(CommonUtilities.TELE_CALLING_PROCESS2)) {
                                    MyFirebaseMessagingService.block_id = response.getString("block_id");
                                }
                                MyFirebaseMessagingService.Phone_No = phone;
                                /*INITIALISE CALL AFTER FILLING DATA*/
                                initiate_call_time = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());

                                requestForCallPermission(phone);


                            }
                            else {

                                click_to_call.setEnabled(true);
                                JSONObject jsonObject1 = response.getJSONObject("guest_data");
                                phone = response.getString("phone_number");
                                Id = response.getInt("map_id");
                                JSONObject jsonObject2 = response.getJSONObject("guest_data");
                                full_name = jsonObject2.getString("full_name");
                                age = jsonObject2.getString("age");
                                guest_id = jsonObject2.getInt("guest_id");
                                MyFirebaseMessagingService.FullName = jsonObject2.getString("full_name");
                                MyFirebaseMessagingService.Block = jsonObject2.getString("block");
                                MyFirebaseMessagingService.GramP = jsonObject2.getString("gram");
                                MyFirebaseMessagingService.Ward = jsonObject2.getString("ward");
                                MyFirebaseMessagingService.District = jsonObject2.getString("district");
                                if (user_role.contains(CommonUtilities.TELE_CALLING_PROCESS2)) {
                                    MyFirebaseMessagingService.block_id = response.getString("block_id");
                                }
                                MyFirebaseMessagingService.Phone_No = phone;
                                /*INITIALISE CALL AFTER FILLING DATA*/
                                initiate_call_time = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());

                                requestForCallPermission(phone);


                            }
                        }

                        /*FOR VERIFICATION USER ROLE*/
                        else {
                            JSONObject verification_user = response.getJSONObject("calling_data");
                            String html_code = response.getString("data");
                            String phone_number = verification_user.getString("mobile");
                            String verification_id = verification_user.getString("id");
                            MyFirebaseMessagingService.Phone_No = phone_number;
                            MyFirebaseMessagingService.html_content = html_code;
                            MyFirebaseMessagingService.map_id = verification_id;
                            requestForCallPermission(phone_number);
                        }
                    } else {
                        MyFirebaseMessagingService.check_call_cancel();
                        if (response.has("message")) {
                            if (response.getString("message").equals(CommonUtilities.NEW_VERSION)) {

                                CommonUtilities.showAlert(UserActive.this, CommonUtilities.NEW_VERSION_UPDATE);


                            }
                        }


                        if (response.has("logout_flag")) {


                            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);

                            DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
                            if (MyFirebaseMessagingService.mNotificationManager != null) {
                                MyFirebaseMessagingService.mNotificationManager.cancelAll();
                            }
                            Toast.makeText(UserActive.this, "Your Token has been Expired.", Toast.LENGTH_SHORT).show();

                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");

                            Intent intent = new Intent(UserActive.this, Login.class);
                            startActivity(intent);
                            finish();


                        } else {
                            Toast.makeText(UserActive.this, response.getString("message"), Toast.LENGTH_SHORT).show();


                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                        }


                    }


                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        initiate_call_time = "";
                        Toast.makeText(UserActive.this, error.toString(), Toast.LENGTH_SHORT).show();
                        click_to_call.setEnabled(true);
                        ContentValues values = new ContentValues();
                        values.put("Error", error.toString());
                        DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.VOLLEY_ERROR_TABLE, null, values);

                    }
                }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                int mStatusCode = response.statusCode;
                System.out.println("Response Status Code : " + mStatusCode);
                // Serialize all decoded response

                String jsonString = null;

                try {
                    jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                ContentValues values = new ContentValues();
                values.put("Error", jsonString);
                DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.VOLLEY_ERROR_TABLE, null, values);


                System.out.println("Response Result ===>" + jsonString);

                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + token_id);
                return params;

            }


        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(50),
                1,
                1.0f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest, "ELITABI");

    }


    public void requestForCallPermission(String phone) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CALL_PHONE)) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                showPermissionRationaleDialog("Test", Manifest.permission.CALL_PHONE);


            } else {

                // No explanation needed, we can request the permission.

                requestForPermission(Manifest.permission.CALL_PHONE);
            }
        } else {
            // Permission has already been granted
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));

        }
    }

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

                .create().

                show();

    }

    private void requestForPermission(String permission) {

        ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSION_ACTION_CALL);

    }

    public static String retriveCallSummary(Context context, String phoneNumber) {

        StringBuffer sb = new StringBuffer();
        Uri contacts = CallLog.Calls.CONTENT_URI;
        Cursor managedCursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "NUMBER=?", new String[]{String.valueOf(phoneNumber)}, CallLog.Calls.DATE + " DESC");
        int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);

        int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);


        if (managedCursor.moveToFirst()) {

            String callNumber = managedCursor.getString(number);

            call_duration = managedCursor.getString(duration);


            if (phoneNumber != null) {

                if (!phoneNumber.equals(callNumber) || phoneNumber == null) {

                    retriveCallSummary(context, phoneNumber);

                }

            }

            sb.append("\nPhone Number:--- " + callNumber + " \nCall duration in sec :--- " + call_duration);
            sb.append("\n----------------------------------");
            Log.i("*****Call Summary******", "Call Duration is:-------" + sb);


        }

        managedCursor.close();
        return call_duration;
    }

    public static void send_callDetails(final Context context, final String phoneNumber) throws JSONException {

        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            token_id = cursor.getString(12);
            user_role = cursor.getString(11);
        }


        Map<String, Object> param = new HashMap<>();
        String call_duration1 = UserActive.retriveCallSummary(context, phoneNumber);
        String current_time = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());


        Toast.makeText(context, "call ended", Toast.LENGTH_SHORT).show();

        param.put("current_time", current_time);
        param.put("initiate_call_time", initiate_call_time);
        param.put("call_duration", call_duration1);

        param.put("guest_id", guest_id);
        param.put("caller_id", callerid);
        param.put("guest_number", phone);
        param.put("id", Id);

        if (!user_role.contains(CommonUtilities.TELE_CALLING_PROCESS3)) {
            try {

                CallDetailForm.submit2.setEnabled(true);
                CallDetailForm.submit1.setEnabled(true);
                CallDetailForm.reconnecting.setEnabled(true);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {


            SpecificCallDetail.submit2.setEnabled(true);
            SpecificCallDetail.submit1.setEnabled(true);
            SpecificCallDetail.reconnecting.setEnabled(true);

        }


        /*IF Data is in Json Format*/
        JSONObject jsonObject = new JSONObject(param);


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                CommonUtilities.SEND_CALL_DETAILS, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (!response.getBoolean("status")) {
                        if (response.has("logout_flag")) {

                            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                            DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);

                            if (MyFirebaseMessagingService.mNotificationManager != null) {
                                MyFirebaseMessagingService.mNotificationManager.cancelAll();
                            }
                            Toast.makeText(context, "Your Token has been Expired.", Toast.LENGTH_SHORT).show();

                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");

                            Intent intent = new Intent(context, Login.class);
                            context.startActivity(intent);


                        }
                    }


                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + token_id);
                return params;
            }


        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(50),
                1,
                1.0f));
        AppSingleton.getInstance(context.getApplicationContext()).addToRequestQueue(jsonObjectRequest, "ELITABI");

    }


    @Override
    public void onBackPressed() {

        Intent intent = new Intent(UserActive.this, Dashboard.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:

                Intent intent = new Intent(UserActive.this, Dashboard.class);
                startActivity(intent);
                finish();
                break;
        }

        return true;
    }

    /*FILE PATH FOR CALL RECORDING*/
    private static String getFilename() {
        String filepath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(filepath, "eOdisha" + "/" + "recordings");

        if (!file.exists()) {
            file.mkdirs();

        }
        String file_name = MyFirebaseMessagingService.Phone_No + "_" + System.currentTimeMillis() + AUDIO_RECORDER_FILE_EXT_3GP;
        return (file.getAbsolutePath() + "/" + file_name);
    }

    public static void callRecording(Context context) {


        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_CALL);

        recorder = new MediaRecorder();


        try {
            if (Build.VERSION.SDK_INT >= 23) {

                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            } else {
                recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            }


            recorder.setOutputFile(getFilename());
            recorder.setOnErrorListener(errorListener);
            recorder.setOnInfoListener(infoListener);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
        }
    };

    private static MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
        }
    };

    public static String checkAbraham() {
        String getuser = "";

        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            getuser = cursor.getString(25);
        }
        return getuser;

    }

    /*GETALL INCOMING AND OUTGOING REPORT*/

    public static void getAllCallLogs(Context context, int checker) {

        String num = "";
        String duration = "";
        String name = "";

        String date1 = "";
        String date = "";

        String type = "";
        String new_flag = "";

        Uri queryUri = Uri.parse("content://call_log/calls");

        Cursor managedCursor = context.getContentResolver().query(queryUri,

                null,
                null,
                null,
                CallLog.Calls.DEFAULT_SORT_ORDER);

        if (managedCursor.moveToFirst()) {

            num = managedCursor.getString(
                    managedCursor.getColumnIndex(
                            CallLog.Calls.NUMBER));
            name = managedCursor.getString(
                    managedCursor.getColumnIndex(
                            CallLog.Calls.CACHED_NAME));
            date1 = managedCursor.getString(
                    managedCursor.getColumnIndex(
                            CallLog.Calls.DATE));
            date = new SimpleDateFormat("dd-MMM-yyyy HH:mm").format(new Date(Long.parseLong(date1)));

            type = managedCursor.getString(
                    managedCursor.getColumnIndex(
                            CallLog.Calls.TYPE));

            new_flag = managedCursor.getString(
                    managedCursor.getColumnIndex(
                            CallLog.Calls.NEW));
            duration = managedCursor.getString(
                    managedCursor.getColumnIndex(
                            CallLog.Calls.DURATION));

            String Created_at = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
            ContentValues contentValues = new ContentValues();
            contentValues.put("Time", num);

            contentValues.put("Type", checker);
            contentValues.put("Date", Created_at);
            contentValues.put("Duration", duration);

            if (type.equals("2")) {

                contentValues.put("Call_type", 2);

            } else {

                contentValues.put("Call_type", 1);
            }

            Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                /*MULTIPLE USER ROLE*/
                List userListItems = new ArrayList<>();
                String user_role = cursor.getString(11);
                if (user_role.contains(",")) {
                    userListItems = Arrays.asList(user_role.split(","));
                } else {
                    userListItems.add(user_role);
                }
                if (userListItems.contains(CommonUtilities.TELE_CALLING) || userListItems.contains(CommonUtilities.TELE_CALLING_PROCESS2) || userListItems.contains(CommonUtilities.TELE_CALLING_PROCESS3) || userListItems.contains(CommonUtilities.TELE_CALLING_PROCESS4)) {
                    DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.ALARM_TABLE, null, contentValues);
                }
            }


        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            unregisterReceiver(telephonyReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
