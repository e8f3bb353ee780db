/*
 * Activity for a user whose details are still pending: it reads the first row of the local login
 * table, fetches a welcome message for that user from the server and shows it with clickable
 * links, and offers profile editing, a language change, logout and a call dialog. Every query here
 * goes through the static DatabaseHandler.sqLiteDatabase handle and the static
 * DatabaseHandler.cursor, which onCreate opens before any other method uses them. Network calls go
 * into a shared Volley queue under one tag, each with a 50 second timeout and one retry. onResume
 * reads the Islogin flag and forwards to Login on "N" or to Dashboard on "Y", so this screen stays
 * open only for other values. Logout either opens Attendance or clears local user data, Firebase
 * topic subscriptions and the login flag before opening Login.
 */
package in.org.pelvefen.android.Common;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import in.org.pelvefen.android.Calling.Attendance;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;
import in.org.pelvefen.android.Social_Media.Login;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dashboard shown to users whose information has not been approved yet.
 *
 */

public  class Dasboard_pending extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener{
    /**
     * Decoded profile bitmap, set only when profile_image holds Base64 data rather than a URL.
     */
    Bitmap thumbnail;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    TextView name_text,email_text;
    ImageView imageView;
    ActionBar actionBar;
    /**
     * Copied from the "user_profile" intent extra in onCreate; nothing else in this class reads
     * it.
     */
    String user_profile = "";
    DatabaseHandler databaseHandler;
    NavigationView navigationView;
    ProgressDialog progressDialog_logout,progressDialog;
    /**
     * token_id is sent after "Bearer " in the Authorization header of the logout and
     * reference-number requests; deviceToken is filled from the Dtoken column just before the
     * logout request.
     */
    String token_id="",deviceToken="";
    /**
     * message starts as column 12 of the login row and is replaced by the server's message when
     * the fetch succeeds; numberProvider equal to "1" is the only case that asks for the contact
     * permissions.
     */
    String deviceId="",message ="",numberProvider = "";
    ImageView  callView;
    TextView welcome_text,referar_number;
    Button underline_text;
    /**
     * User id as text from column 7 of the login row. It is used in request URLs and parsed to an
     * int for Registration, so the edit paths need it to hold digits.
     */
    String ID = "";
    /**
     * login_id comes from column 0 of the login row and picks both the message flag sent to the
     * server and how the profile image is loaded; user_attendance is column 16, read on logout.
     */
    int login_id=0,user_attendance;
    CommonUtilities commonUtilities;
    /**
     * profile_image is a URL when login_id is 1 or 2 and Base64 image data for any other login_id;
     * an empty value shows the default contact icon.
     */
    String user_name = "",profile_image = "";
   /**
    * Request code passed with the runtime permission request in requestForCallPermission.
    */
   public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    String redirect_flag = "",msg= "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dasboard_pending);

        welcome_text = (TextView)findViewById(R.id.textView270);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        DrawerLayout drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        underline_text = (Button)findViewById(R.id.textView283);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.dashboard_name);
        databaseHandler = new DatabaseHandler(this);
        // getWritableDatabase lets the helper create or upgrade the schema before the static
        // handle below opens the same database file by name for the raw queries in this class.
        databaseHandler.getWritableDatabase();
        new DatabaseHandler(this).getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME,MODE_PRIVATE,null);

        //fetch user details using login cursor
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM "+ DatabaseHandler.USER_LOGIN_DATA,null);
        // Only the first row is read, and columns are taken by position (0 login id, 1 name, 7
        // user id, 12 message, 26 number provider), so a change to the table's column order
        // changes these values. With no row, the fields keep their defaults: empty strings and
        // login_id 0.
        if(DatabaseHandler.cursor.getCount()>0)
        {
            DatabaseHandler.cursor.moveToFirst();
            message = DatabaseHandler.cursor.getString(12);
            numberProvider = DatabaseHandler.cursor.getString(26);
            ID = DatabaseHandler.cursor.getString(7);
            login_id = DatabaseHandler.cursor.getInt(0);
            user_name = DatabaseHandler.cursor.getString(1);
        }
        // The static cursor is closed here because the logout path and other code reassign the
        // same field.
        DatabaseHandler.cursor.close();

        callView = (ImageView)findViewById(R.id.imageView67);
        commonUtilities = new CommonUtilities();
        try {
            // The dialog is shown before the request is queued; the success path dismisses it and
            // sets it to null, and the error path dismisses it. A JSONException from building the
            // request leaves it showing.
            progressDialog = ProgressDialog.show(this, "",getResources().getString(R.string.please_wait));
            send_request_for_message(ID,login_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //request for permission
        requestForCallPermission();
        try {
            // Drawing over other apps is a special permission on API 23 and later, so the user has
            // to grant it on the system settings screen for this package, opened with request code
            // 1, rather than through a runtime prompt.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(Dasboard_pending.this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 1);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        // The call icon opens the confirmation dialog; the dialer is started only from that
        // dialog's call button.
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showmessageDialog(Dasboard_pending.this);

            }
        });
        user_profile = getIntent().getStringExtra("user_profile");
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        Menu nav_bar_manu = navigationView.getMenu();

        // A null, empty or "0" ID hides profile editing, which keeps a missing user id from reaching
        // Integer.parseInt in the edit handlers.
        if(ID!=null && !ID.equals("0") && !ID.equals(""))
        {
            nav_bar_manu.findItem(R.id.edit_profile).setVisible(true);
        }
        else {
            nav_bar_manu.findItem(R.id.edit_profile).setVisible(false);
        }

        navigationView.setNavigationItemSelectedListener(this);

        // The intent's "message" extra is stored under the key "message" in the "Preference" file.
        // A missing extra gives null, and putString with null removes the key.
        sharedPreferences = getSharedPreferences("Preference", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        String user_message = getIntent().getStringExtra("message");
        editor.putString("message", user_message);
        editor.apply();
        View header_lay = navigationView.getHeaderView(0);
        name_text = (TextView) header_lay.findViewById(R.id.text_Name);
        email_text = (TextView) header_lay.findViewById(R.id.email_text);
        name_text.setText(user_name);
        // The header's second line shows the "number" extra passed to this activity and not a
        // value from the database.
        email_text.setText(getIntent().getStringExtra("number"));
        imageView = (ImageView)header_lay.findViewById(R.id.imageView_profile);
        referar_number = (TextView)header_lay.findViewById(R.id.referar_number);
        // profile_image keeps its empty default in the code here, so this branch shows the contact
        // icon unless the field is set first.
        if(!profile_image.equals("")) {
            if (login_id == 1 || login_id == 2) {
                // Picasso loads the URL, keeps the placeholder until the image arrives, and scales
                // it down to fit 300 by 300 without enlarging smaller images. The tag ties the
                // load to this activity.
                Picasso.with(this).load(profile_image).tag(this).placeholder(R.mipmap.contact).resize(300, 300).onlyScaleDown().into(imageView);
            }
            else {
                // Base64 text is decoded to bytes and then to a bitmap. Invalid data makes
                // decodeByteArray return null, which leaves the view empty.
                byte[] imageAsBytes = Base64.decode(profile_image, Base64.DEFAULT);
                thumbnail = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                imageView.setImageBitmap(thumbnail);
            }
        }
        else {
            imageView.setImageResource(R.mipmap.contact);
        }

        // The toggle links the toolbar's home button to the drawer, and syncState sets the icon to
        // match whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer_layout,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawer_layout.setDrawerListener(toggle);
        toggle.syncState();

        // Opens Registration in edit mode with the same extras as the drawer's edit item. It
        // returns early for a null or empty ID so that Integer.parseInt is not called on it.
        underline_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ID == null || ID.equals(""))
                    return;
                Intent i = new Intent(Dasboard_pending.this,Registration.class);
                i.putExtra("user_profile","user_profile");
                i.putExtra("id", Integer.parseInt(ID));
                i.putExtra("message",message);
                // The "flag" extra received by this activity is passed on unchanged, defaulting to
                // 0 when it is absent.
                i.putExtra("flag",getIntent().getIntExtra("flag",0));
                i.putExtra("dash_pending","dash_pending");
                i.putExtra("check_loginid_flag",login_id);
                startActivity(i);
            }
        });

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {



        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // This item is visible only when ID is set and not "0" (see onCreate), so ID is expected
        // to parse here.
        if (id == R.id.edit_profile) {


            Intent intent = new Intent(this,Registration.class);
            intent.putExtra("user_profile","user_profile");
            intent.putExtra("id",Integer.parseInt(ID));
            intent.putExtra("message",message);
            intent.putExtra("flag",getIntent().getIntExtra("flag",0));
            intent.putExtra("dash_pending","dash_pending");
            intent.putExtra("check_loginid_flag",login_id);
            startActivity(intent);
        } else if (id == R.id.edit_language) {

            // This activity finishes after opening the language screen, so the language screen has
            // to start the next screen itself.
            Intent intent = new Intent(this,LanguageEdit.class);
            intent.putExtra("dash_pending","dash_pending");
            startActivity(intent);
            finish();

        }
        else if (id == R.id.logout) {
            // Column 16 of the first login row decides the logout path. With no row,
            // user_attendance keeps whatever value it held before.
            DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM "+ DatabaseHandler.USER_LOGIN_DATA,null);
            if(DatabaseHandler.cursor.getCount()>0)
            {
                DatabaseHandler.cursor.moveToFirst();
                user_attendance = DatabaseHandler.cursor.getInt(16);
            }
            DatabaseHandler.cursor.close();

            // A value of 1 opens Attendance with "specific_type" and skips the logout steps,
            // leaving local data and the Islogin flag untouched.
            if(user_attendance == 1) {
                Intent intent = new Intent(this, Attendance.class);
                intent.putExtra("check", "specific_type");
                startActivity(intent);
            }
            else
            {
                // Local Twitter and user rows are deleted before the topics are unsubscribed and
                // the login flag is cleared.
                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " +
                        DatabaseHandler.USER_DATA);
                DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " +
                        DatabaseHandler.SUBSCRIPTION_TABLE, null);
                // The subscription row holds the district in column 0, the parliament in column 1
                // and a comma-separated list in column 2. For example, "12", "3" and "7,9"
                // unsubscribe from c_12, p_3, c_7 and c_9.
                if (DatabaseHandler.cursor.getCount() > 0) {
                    DatabaseHandler.cursor.moveToFirst();
                    String district = DatabaseHandler.cursor.getString(0);
                    String parliment = DatabaseHandler.cursor.getString(1);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("c_" +
                            district);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("p_" +
                            parliment);
                    String subscribe_depart_data = DatabaseHandler.cursor.getString(2);
                    // An empty list is skipped, because splitting an empty string would give one
                    // empty entry and an unsubscribe from a bare "c_" topic.
                    if (!subscribe_depart_data.equals("")) {
                        String[] subscribe_data = subscribe_depart_data.split(",");
                        for (int i = 0; i < subscribe_data.length; i++) {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("c_" + subscribe_data[i]);
                        }
                    }
                }
                DatabaseHandler.cursor.close();

                // Every row in the login table gets Islogin = 'N'. onResume of this and other
                // screens reads that flag to send the user to Login.
                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                Intent i = new Intent(this, Login.class);
                startActivity(i);
                finish();
            }

        }

        // Returning true tells the NavigationView that the tap was handled, for every item,
        // including ids not matched above.
        return true;
    }
    /**
     * Sends the device id and the stored device token to the logout endpoint. On success it clears
     * notifications, sets Islogin to 'N' and opens Login; a failed status carrying "logout_flag"
     * also deletes local user data and shows the token-expired message.
     */
    private void logoutInfo() throws JSONException {
        progressDialog_logout = ProgressDialog.show(this,"","Please wait");
        Cursor cursor_deviceToken = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Dtoken FROM " +
                DatabaseHandler.USER_LOGIN_DATA,null);
        if(cursor_deviceToken.getCount()>0)
        {
            cursor_deviceToken.moveToFirst();
            // Only the first login row's Dtoken is sent. With no row, the value left by an earlier
            // call, or the empty default, is used.
            deviceToken = cursor_deviceToken.getString(0);
        }
        cursor_deviceToken.close();
        // ANDROID_ID identifies this device to the server, paired with the push token in the
        // request body.
        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Map<String,String> jsonParams = new HashMap<String, String>();
        jsonParams.put("did",deviceId);
        jsonParams.put("dtoken",deviceToken);
        JSONObject jsonObject = new JSONObject(jsonParams);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, CommonUtilities.LOGOUT_USER, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    // A missing "status" key throws JSONException, which the catch below ignores,
                    // so the dialog stays open in that case.
                    if(response.getBoolean("status")) {
                        // The dismiss is posted to the main looper, so the dialog is closed on the
                        // UI thread whatever thread delivers the response.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog_logout.dismiss();
                            }
                        });
                        // Both notification managers are static fields of
                        // MyFirebaseMessagingService and may be null if no notification has been
                        // posted, hence the checks.
                        if (MyFirebaseMessagingService.mNotificationManager != null)
                            MyFirebaseMessagingService.mNotificationManager.cancelAll();
                        if(MyFirebaseMessagingService.pending_notification_manager!=null)
                            MyFirebaseMessagingService.pending_notification_manager.cancelAll();
                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                        Intent intent = new Intent(Dasboard_pending.this,Login.class);
                        startActivity(intent);
                        finish();
                    }
                    else {
                        // A failed status with "logout_flag" means the server has rejected the
                        // token. Local data is cleared and the user goes to Login. A failed status
                        // without the flag only closes the dialog.
                        if(response.has("logout_flag"))
                        {
                            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                            DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " +
                                    DatabaseHandler.USER_DATA);
                            if(MyFirebaseMessagingService.mNotificationManager!=null)
                                MyFirebaseMessagingService.mNotificationManager.cancelAll();
                            if(MyFirebaseMessagingService.pending_notification_manager!=null)
                                MyFirebaseMessagingService.pending_notification_manager.cancelAll();
                            Toast.makeText(Dasboard_pending.this,getResources().getString(R.string.token_expired),Toast.LENGTH_SHORT).show();
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                            Intent intent = new Intent(Dasboard_pending.this,Login.class);
                            startActivity(intent);
                            finish();
                        }
                        else if (progressDialog_logout.isShowing())
                        {
                            progressDialog_logout.dismiss();
                        }
                    }

                } catch (JSONException e) {

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v(CommonUtilities.TAG, "error : "+ error.toString());
                // The helper turns the Volley error into a user message, with the
                // network-unavailable string passed in as the fallback text.
                commonUtilities.showVolleyErrorMessage(getApplicationContext(),error,getResources().getString(R.string.network_unavailable));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog_logout.isShowing())
                            progressDialog_logout.dismiss();
                    }
                });

            }
        }){
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<String,String>();
                headers.put("Authorization", "Bearer "+token_id);

                return headers;
            }
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // The raw response is logged before the default parsing turns the body into a
                // JSONObject.
                Log.v(CommonUtilities.TAG, "response : "+response.toString());
                return super.parseNetworkResponse(response);
            }
        };
        // The timeout is 50 seconds (TimeUnit converts it to 50000 ms), with one retry and a
        // backoff multiplier of 1, so the retry uses the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1f));
        // The tag groups this request in the shared queue with the other requests in this class.
        AppSingleton.getInstance(this).addToRequestQueue(request,"ELITABI");
    }
    /**
     * Checks seven permissions, but only the two contact permissions go into the request list, and
     * only when numberProvider equals "1". An empty list skips the system prompt, and the result
     * comes back under REQUEST_ID_MULTIPLE_PERMISSIONS.
     */
    public void requestForCallPermission() {



            int sendSms = ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS);
            int callPhone = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            int writecontact = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);
            int readcontact = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        int readPhone = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int call_log = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG);
        int callstate = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS);
            List<String> listPermissionsNeeded = new ArrayList<>();
            if (numberProvider!=null && numberProvider.equals("1")) {
                if (writecontact != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.WRITE_CONTACTS);
                }
                if (readcontact != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
                }
        }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            }


    }
    @Override
    public void onBackPressed() {
        // finishAffinity closes every activity in this task below this one, and System.exit then
        // ends the process, so Back leaves the app instead of returning to an earlier screen.
        finishAffinity();
        System.exit(0);

    }

    /**
     * Fetches the welcome message for a user and shows it with links. The login id picks the path
     * flag: 0 gives "2", 1 gives "1", and any other value keeps the default "1". For example, user
     * "42" with login id 0 requests MESSAGE_FROM_USER_ID + "42/2/" + the current language.
     */
    private void send_request_for_message(String request_from_uid,int  check_login_flag_id) throws JSONException {
        Map<String,String> jsonParams = new HashMap<String, String>();
        String flag = "1";
        if(check_login_flag_id == 0)
            flag = "2";
        else if(check_login_flag_id == 1)
            flag = "1";

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, CommonUtilities.MESSAGE_FROM_USER_ID+request_from_uid+"/"+flag+"/"+CommonUtilities.getlanugage(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response)
            {
                try {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Setting the field to null after dismissing stops a second
                                // dismiss on this path and lets the null check skip a dialog that
                                // is already gone.
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                    // A false status leaves the text that onCreate read from the database on
                    // screen, and the dialog is still dismissed above.
                    if(response.getBoolean("status"))
                    {

                        message = response.getString("message");

                        // Single quotes in the returned values are doubled so that they fit inside
                        // the SQL string literals. The update has no WHERE clause, so every login
                        // row gets the same values.
                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET jwt_token = '" + response.getString("message").replace("'","''") + "',fName = '"+response.getString("name").replace("'","''")+"'" );

                        welcome_text.setText(message);
                        name_text.setText(response.getString("name"));

                        // Linkify turns web addresses, emails, phone numbers and map addresses in
                        // the message into tappable links, shown in the color set just above.
                        welcome_text.setLinkTextColor(Color.parseColor("#2820D5"));
                        Linkify.addLinks(welcome_text, Linkify.ALL);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try
                {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                commonUtilities.showVolleyErrorMessage(getApplicationContext(),error,getResources().getString(R.string.network_unavailable));

            }
        }){
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                // The raw network response goes to the shared helper before the default parsing
                // into a JSONObject.
                commonUtilities.showNewtworkResponse(response);
                return super.parseNetworkResponse(response);
            }

        };
        request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(request, "ELITABI");
    }
    @Override
    public void onResume() {
        super.onResume();
        // The language is applied again on every resume, so a change made on the language screen
        // shows when the user returns here.
        CommonUtilities.changeLang(this, CommonUtilities.getlanugage());
        Cursor cursor_login = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Islogin FROM " +
                DatabaseHandler.USER_LOGIN_DATA,null);
        if(cursor_login.getCount()>0)
        {
            cursor_login.moveToFirst();
            String response_status =  cursor_login.getString(0);
            // onResume also runs right after onCreate, so a stored "Y" or "N" sends the user on at
            // once; only other values, or an empty table, keep this screen open.
            if(response_status.equals("N"))
            {
                Intent i = new Intent(this, Login.class);
                startActivity(i);
                finish();
            }
            else if(response_status.equals("Y"))
            {
                Intent i = new Intent(this, Dashboard.class);
                startActivity(i);
                finish();
            }


        }
        cursor_login.close();

    }
    /**
     * Asks the server for the user's reference number and shows it in the drawer header. A failed
     * status with "logout_flag" clears local data, sets Islogin to 'N' and opens Login, and
     * network errors are ignored.
     */
    private void getref_number() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, CommonUtilities.SHARED_USER_NAME+ID, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if(response.getBoolean("status"))
                    {
                       // The header text is "referar:" followed straight by the returned ref_no,
                       // with no space.
                       referar_number.setText("referar:"+response.getString("ref_no"));
                    }
                    else {
                        if(response.has("logout_flag"))
                        {
                            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                            DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " +
                                    DatabaseHandler.USER_DATA);
                            // Unlike the logout request, only mNotificationManager is cleared on
                            // this path, and pending_notification_manager is left as it is.
                            if(MyFirebaseMessagingService.mNotificationManager!=null)
                                MyFirebaseMessagingService.mNotificationManager.cancelAll();
                            Toast.makeText(Dasboard_pending.this,getResources().getString(R.string.token_expired),Toast.LENGTH_SHORT).show();
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                            Intent intent = new Intent(Dasboard_pending.this,Login.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse respone) {
                return super.parseNetworkResponse(respone);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("Authorization", "Bearer " + token_id);
                return params;
            }
        };
        // Same 50 second timeout, one retry and backoff multiplier of 1 as the other requests.
        request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(request, "ELITABI");
    }

    /**
     * Builds a dialog from the dialog_img layout with cancel and call buttons; it takes the
     * Context as a parameter, while the call button starts the dialer from this activity.
     */
    public  void  showmessageDialog(Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_img);
        Button cancel_btn = (Button) dialog.findViewById(R.id.button62);
        Button call_btn = (Button) dialog.findViewById(R.id.button64);

        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();


            }

        });
        call_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the fixed number filled in, so the user
                // still has to press call and no CALL_PHONE permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100123"));
                startActivity(intent);
                dialog.dismiss();


            }

        });
        // The dialog is shown only after both click listeners are set.
        dialog.show();

    }
}
