/*
 * Runs the dashboard shown after login. onCreate reads the first row of the local login table
 * through DatabaseHandler's static database and cursor handles. From that row it sets up the
 * drawer header, the drawer menu and the shortcut tiles, then requests the user counters from the
 * server. Logout is a chain of Volley POSTs in which each step starts from the previous step's
 * success callback: locked gram/ward rows, then rows typed A, D or E, then attendance marks, then
 * the logout call, skipping any step that has nothing to send. Every request sends the token_id
 * read in onCreate as a bearer token. A failed step ends the chain before Islogin is set to 'N'.
 */
package in.org.pelvefen.android.Calling;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import in.org.pelvefen.android.Common.ActiveUser;
import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Common.MyFirebaseMessagingService;
import in.org.pelvefen.android.Common.PendingUser;
import in.org.pelvefen.android.Common.SettingPage;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;
import in.org.pelvefen.android.Social_Media.Login;
import in.org.pelvefen.android.Social_Media.SocialMediaFeature;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own drawer listener: onCreate registers it on navigationView, so every
 * drawer tap reaches onNavigationItemSelected.
 */
public class SelectionDashboard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    NavigationView navigationView;
    ImageView imageView,wcm_user,shareButton,callView,social_media;
    TextView name_text,email_text,version,url_type,wcm,social,shareURL,Auc,Puc,total_children;
    /**
     * Read from column 20 of the login row. Only "13" and "17" make the main tiles navigate, and
     * "16" withholds the drawer toggle unless tagger_user is 1. With no login row it stays "" and
     * matches none of these values.
     */
    String user_type = "";
    ActionBar actionBar;
    ProgressDialog progressDialog;
    Intent intent;
    /**
     * user_attendance is re-read from column 16 on every logout tap. tagger_user comes from column
     * 27 in onCreate and chooses the tagger menu title, the drawer toggle and the tile target; the
     * values tested are 0, 1 and 2.
     */
    int user_attendance,tagger_user;
    /**
     * Column 28 of the login row; only the value 1 reveals the pendingList drawer item.
     */
    int Check_Pending_flag = 0;
    ConstraintLayout activeuser,pendinguser;
    /**
     * Used only by logoutInfo and its callbacks. It is separate from progressDialog, which
     * send_data_to_server shows and which send_lock_data's exception path also dismisses.
     */
    ProgressDialog progressDialog_logout;
    int sms_call_permission = 0;
    CommonUtilities commonUtilities;
    String deviceToken = "";
    String deviceId = "";
    /**
     * Bearer token from column 12 of the login row, set in onCreate and sent in the Authorization
     * header of every request in this class.
     */
    String token_id = "";
    String profile_image = "";
    /**
     * Filled by send_Edited_value_to_server: arrayList gets one map per changed row and is cleared
     * before each build, and after the loop hashMap refers to the last row's map.
     */
    HashMap hashMap = new HashMap();
    ArrayList arrayList = new ArrayList();
    String version_name = "";
    String phone_number = "";
    /**
     * Counter strings from the GET_COUNT response, shown in Auc, Puc and total_children.
     */
    String auc = "";
    String puc = "";
    String tuc = "";
    /**
     * Loaded once in onCreate and shared by the three counter views when the counts arrive.
     */
    Animation animBounce;

    /**
     * Builds the screen from the login row and the package info, wires every click listener, then
     * queues the counter request. Menu visibility and tile routing are decided here once, so a
     * change to the login row shows only when the activity is created again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selection_page);
        commonUtilities = new CommonUtilities();
        intent = getIntent();
        // It is only passed on unchanged to the next
        // screens.
        sms_call_permission = intent.getIntExtra("sms_call_permission", 0);
        // getWritableDatabase opens the helper's database before the static
        // DatabaseHandler.sqLiteDatabase handle is set by openOrCreateDatabase on the same
        // DATABASE_NAME. Every later query here goes through that static handle, including the
        // queries in network callbacks.
        DatabaseHandler databaseHandler = new DatabaseHandler(SelectionDashboard.this);
        databaseHandler.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The menu is kept in m so the login row can hide or retitle drawer items further down.
        Menu m = navigationView.getMenu();
        navigationView.setNavigationItemSelectedListener(this);
        // The name, email and profile image views belong to drawer header 0, not to the activity
        // layout, so they are looked up through that header view.
        View headerView = navigationView.getHeaderView(0);
        imageView = (ImageView)headerView.findViewById(R.id.imageView_profile);
        name_text = (TextView)headerView.findViewById(R.id.text_Name);
        email_text= (TextView)headerView.findViewById(R.id.email_text);
        wcm_user = (ImageView) findViewById(R.id.imageView62);
        social_media = (ImageView) findViewById(R.id.imageView66);
        wcm = (TextView) findViewById(R.id.textView294);
        social = (TextView) findViewById(R.id.textView297);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        url_type = (TextView)findViewById(R.id.url_type);
        version = (TextView) findViewById(R.id.textView146);
        actionBar = getSupportActionBar();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        shareURL = (TextView)findViewById(R.id.textView69);
        shareButton = (ImageView)findViewById(R.id.imageView29);
        setSupportActionBar(toolbar);
        Auc = (TextView) findViewById(R.id.textView240);
        Puc = (TextView) findViewById(R.id.textView242);
        total_children = (TextView) findViewById(R.id.textView288);
        activeuser = (ConstraintLayout) findViewById(R.id.constraintLayout);
        pendinguser = (ConstraintLayout) findViewById(R.id.constraintLayout13);
        animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        callView = (ImageView)findViewById(R.id.imageView67);
        PackageManager manager = getPackageManager();
        // If the package lookup fails, version_name stays "" and the version line shows only its
        // label.
        try {
            PackageInfo info = manager.getPackageInfo(
                    getPackageName(), 0);
            version_name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        version.setText(getResources().getString(R.string.version) +version_name);

        // The label depends only on whether CommonUtilities.targetServer contains "dev"; any other
        // value is labelled Live.
        if (CommonUtilities.targetServer.contains("dev")){
            url_type.setText((getResources().getString(R.string.server))+"Dev");
        }
        else {
            url_type.setText((getResources().getString(R.string.server)+"Live"));
        }

        // The call icon opens the confirmation dialog from showmessageDialog instead of dialling
        // directly.
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showmessageDialog(SelectionDashboard.this);
            }
        });

        getSupportActionBar().setTitle(R.string.dashboard_name);


        // USER_LOGIN_DATA is read by column position and only its first row is used. With no rows,
        // every value below keeps its initial value, so tagger_user stays 0 and profile_image
        // stays "".
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+ DatabaseHandler.USER_LOGIN_DATA,null);

        if (DatabaseHandler.cursor.getCount()>0)
        {
            DatabaseHandler.cursor.moveToFirst();
            // Columns 1 and 2 are joined with one space for the header name, and column 3 fills
            // the email line.
            name_text.setText(DatabaseHandler.cursor.getString(1)+" "+DatabaseHandler.cursor.getString(2));
            email_text.setText(DatabaseHandler.cursor.getString(3));
            user_type = DatabaseHandler.cursor.getString(20);
            tagger_user = DatabaseHandler.cursor.getInt(27);
            token_id = DatabaseHandler.cursor.getString(12);
            profile_image = DatabaseHandler.cursor.getString(6);
            // Column 11 holds all the rights in one string, separated by commas when there is more
            // than one.
            String grant_rights = DatabaseHandler.cursor.getString(11);
            Check_Pending_flag = DatabaseHandler.cursor.getInt(28);
            phone_number = DatabaseHandler.cursor.getString(5);
            List rights_list = new ArrayList();
            // Example: "x,y" splits into ["x", "y"], and "x" becomes a one-element list. In both
            // cases contains() below matches whole entries, not substrings. Arrays.asList gives a
            // fixed-size list, which is only read afterwards.
            if (grant_rights.contains(",")){
                rights_list = Arrays.asList(grant_rights.split(","));
            }else {
                rights_list.add(grant_rights);
            }
            // Without the SOCIAL_MEDIA right, the social tile, its label and the settings drawer
            // item are all hidden.
            if (rights_list.contains(CommonUtilities.SOCIAL_MEDIA)){
                social_media.setVisibility(View.VISIBLE);
                social.setVisibility(View.VISIBLE);
            }
            else {
                social_media.setVisibility(View.GONE);
                social.setVisibility(View.GONE);
                m.findItem(R.id.settings).setVisible(false);
            }

            // Only 1 shows pendingList; any other value leaves the visibility the menu resource
            // gives it.
            if (Check_Pending_flag == 1){
                m.findItem(R.id.pendingList).setVisible(true);
            }

        }


        // Picasso loads the remote image with the launcher icon as placeholder. resize(300,300)
        // with onlyScaleDown shrinks larger images to that size and leaves smaller ones at their
        // own size. tag(this) groups the request under this activity.
        if (!profile_image.equals("")){
            Picasso.with(this)
                    .load(profile_image)
                    .tag(this)
                    .placeholder(R.mipmap.ic_launcher)
                    .resize(300,300)
                    .onlyScaleDown()
                    .into(imageView);
        }
        else {
            imageView.setImageResource(R.mipmap.profile);
        }

        // 0 hides the tagger item, 1 and 2 give it different titles, and any other value keeps the
        // menu's own title.
        if (tagger_user == 0)
        {
            m.findItem(R.id.tragger).setVisible(false);
        }
        else if(tagger_user == 1)
        {
            m.findItem(R.id.tragger).setTitle(getResources().getString(R.string.switch_to_wcm_edit));
        }
        else if(tagger_user == 2)
        {
            m.findItem(R.id.tragger).setTitle(getResources().getString(R.string.switch_to_tagging));
        }

        // The hamburger toggle is added when tagger_user is 1 or user_type is not "16". A "16"
        // user whose tagger_user is not 1 gets the up arrow and no toggle. syncState makes the
        // icon match the drawer's current state.
        if (tagger_user == 1)
        {
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();
        }
        else if (!user_type.equals("16"))
        {
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();
        }
        else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        // Only user types "13" and "17" react; for any other type the tap does nothing.
        // tagger_user 1 or 2 leads to TaggerUser and any other value to SelectionPage. Both get
        // from="login" and the incoming sms_call_permission, and finish() removes the dashboard so
        // back does not return to it.
        wcm_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (user_type.equals("13") ||
                        user_type.equals("17")){

                    if (tagger_user == 1 || tagger_user == 2){
                        Intent tagger = new Intent(SelectionDashboard.this, TaggerUser.class);
                        tagger.putExtra("from","login");
                        tagger.putExtra("sms_call_permission",sms_call_permission);
                        startActivity(tagger);
                        finish();
                    }else {
                        Intent intent = new Intent(SelectionDashboard.this,SelectionPage.class);
                        intent.putExtra("from","login");
                        intent.putExtra("sms_call_permission",sms_call_permission);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });

        // Opens SocialMediaFeature with value "seldash" and finishes. onCreate hides this icon
        // when the login row lacks the social media right.
        social_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectionDashboard.this,SocialMediaFeature.class);
                intent.putExtra("value","seldash");
                startActivity(intent);
                finish();
            }
        });

        // Same routing as the wcm_user icon, so the label and the icon behave alike.
        wcm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user_type.equals("13") ||
                        user_type.equals("17")){

                    if (tagger_user == 1 || tagger_user == 2){
                        Intent tagger = new Intent(SelectionDashboard.this, TaggerUser.class);
                        tagger.putExtra("from","login");
                        tagger.putExtra("sms_call_permission",sms_call_permission);
                        startActivity(tagger);
                        finish();
                    }else {
                        Intent intent = new Intent(SelectionDashboard.this,SelectionPage.class);
                        intent.putExtra("from","login");
                        intent.putExtra("sms_call_permission",sms_call_permission);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });

        // Same behaviour as the social_media icon.
        social.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectionDashboard.this,SocialMediaFeature.class);
                intent.putExtra("value","seldash");
                startActivity(intent);
                finish();
            }
        });

        // Builds a Firebase Dynamic Link from fixed parameters. Its string form must have at least
        // 28 characters, because substring(28) throws otherwise. finalUrl keeps characters 0 to
        // 24, adds "/" and drops characters 25 to 27; a 40-character uri gives 25 + 1 + 12 = 38
        // characters.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseDynamicLinks firebaseDynamicLinks = FirebaseDynamicLinks.getInstance();
                String uri = firebaseDynamicLinks.createDynamicLink().setLink(Uri.parse("org-site.example/pqr/s"))
                        .setDynamicLinkDomain("https://share-links.example/1B33")
                        .setAndroidParameters(
                                new DynamicLink.AndroidParameters.Builder("in.org.pelvefen.android")
                                        .setMinimumVersion(23)
                                        .build())
                        .setGoogleAnalyticsParameters(
                                new DynamicLink.GoogleAnalyticsParameters.Builder()
                                        .setSource("bjdapp")
                                        .setMedium("homePage")
                                        .setCampaign("default")
                                        .setContent("5550100200")
                                        .build()).buildDynamicLink().getUri()+"";

                decode(uri);

                String finalUrl = uri.substring(0,25) + "/" + uri.substring(28);

                // ACTION_SEND with text/plain reaches any app that accepts shared text, and
                // createChooser shows the picker on every share.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");

// Add data to the intent, the receiving app will decide
// what to do with it.
                share.putExtra(Intent.EXTRA_SUBJECT, "Insert Subject here");
                // The shared text is the referrer text from CommonUtilities followed by a link
                // whose path is the user's phone_number from column 5 of the login row.
                share.putExtra(Intent.EXTRA_TEXT, CommonUtilities.getreferer_data()+
                        "\nhttps://share-links.example/?link=https://www.org-site.example/"+phone_number+"&apn=in.org.pelvefen.android");

                startActivity(Intent.createChooser(share, getResources().getString(R.string.share_via)));


            }
        });

        // Same share flow as the share icon.
        shareURL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseDynamicLinks firebaseDynamicLinks = FirebaseDynamicLinks.getInstance();
                String uri = firebaseDynamicLinks.createDynamicLink().setLink(Uri.parse("org-site.example/pqr/s"))
                        .setDynamicLinkDomain("https://share-links.example/1B33")
                        .setAndroidParameters(
                                new DynamicLink.AndroidParameters.Builder("in.org.pelvefen.android")
                                        .setMinimumVersion(23)
                                        .build())
                        .setGoogleAnalyticsParameters(
                                new DynamicLink.GoogleAnalyticsParameters.Builder()
                                        .setSource("bjdapp")
                                        .setMedium("homePage")
                                        .setCampaign("default")
                                        .setContent("5550100200")
                                        .build()).buildDynamicLink().getUri()+"";

                decode(uri);

                String finalUrl = uri.substring(0,25) + "/" + uri.substring(28);

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");

// Add data to the intent, the receiving app will decide
// what to do with it.
                share.putExtra(Intent.EXTRA_SUBJECT, "Insert Subject here");
                share.putExtra(Intent.EXTRA_TEXT,CommonUtilities.getreferer_data()+
                        "\nhttps://share-links.example/?link=https://www.org-site.example/"+phone_number+"&apn=in.org.pelvefen.android");

                startActivity(Intent.createChooser(share, getResources().getString(R.string.share_via)));
            }
        });

        // Both counter cards open a user-list screen with admin set to "no". They do not finish
        // the dashboard, so back returns here.
        activeuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectionDashboard.this,PendingUser.class);
                intent.putExtra("admin","no");
                startActivity(intent);
            }
        });

        pendinguser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectionDashboard.this,ActiveUser.class);
                intent.putExtra("admin","no");
                startActivity(intent);
            }
        });

        // getCount only queues the request; the views are filled later from the response, and a
        // JSONException here is only printed.
        try {
            getCount();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: "a%2520b" becomes "a%20b" on the first pass and "a b" on the second; the third pass
     * returns "a b" unchanged, which ends the loop. Each pass also turns '+' into a space. If
     * UTF-8 is reported unsupported, the method returns a message string instead of a URL.
     */
    public  static String decode(String url)
    {
        try {
            String prevURL="";
            String decodeURL=url;
            // decode repeatedly until the value no longer changes
            while(!prevURL.equals(decodeURL))
            {
                prevURL=decodeURL;
                decodeURL= URLDecoder.decode( decodeURL, "UTF-8" );
            }
            return decodeURL;
        } catch (UnsupportedEncodingException e) {
            return "Issue while decoding" +e.getMessage();
        }
    }

    /**
     * Handles drawer taps. Logout either routes to Attendance or clears local data and starts the
     * upload chain, and the settings, tagger and pending-list items open their screens. Every item
     * closes the drawer and returns true, so the tap counts as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.logout)
        {
            // With no login row, user_attendance keeps its previous value, which is 0 at first.
            DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM "+DatabaseHandler.USER_LOGIN_DATA,null);
            if (DatabaseHandler.cursor.getCount()>0)
            {
                DatabaseHandler.cursor.moveToFirst();
                user_attendance = DatabaseHandler.cursor.getInt(16);
            }
            DatabaseHandler.cursor.close();

            // When column 16 is 1, logout goes to Attendance with check="specific_type", and
            // nothing is cleared or sent here.
            if (user_attendance == 1)
            {
                Intent intent = new Intent(SelectionDashboard.this,Attendance.class);
                intent.putExtra("check","specific_type");
                startActivity(intent);
            }
            else
            {
                // Twitter details and USER_DATA are deleted before any upload starts, so they are
                // gone even if a later step in the chain fails.
                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);


                // Only the first SUBSCRIPTION_TABLE row is used. Column 0 gives a "c_" topic,
                // column 1 a "p_" topic, and each entry of the comma list in column 2 another "c_"
                // topic. Example: column 2 "4,9" unsubscribes from "c_4" and "c_9".
                DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.SUBSCRIPTION_TABLE,null);

                if (DatabaseHandler.cursor.getCount()>0)
                {
                    DatabaseHandler.cursor.moveToFirst();
                    String gram_id = DatabaseHandler.cursor.getString(0);
                    String ward_id = DatabaseHandler.cursor.getString(1);

                    FirebaseMessaging.getInstance().unsubscribeFromTopic("c_"+gram_id);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("p_"+ward_id);

                    if (!DatabaseHandler.cursor.getString(2).equals(""))
                    {
                        String array_city[] = DatabaseHandler.cursor.getString(2).split(",");

                        for (int i = 0; i < array_city.length; i++)
                        {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("c_"+array_city[i]);
                        }
                    }

                }
                DatabaseHandler.cursor.close();

                // Pending work is checked in a fixed order, and only the first kind found is sent
                // from here: locked wards, then rows typed A, D or E, then Checkbox '2' or '3',
                // then the logout call. Each upload's success callback checks the later kinds and
                // continues, so logoutInfo runs only after every pending upload is accepted. This
                // query only tests whether any locked row exists; send_locked_data builds its own
                // payload.
                Cursor block_table = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Gram,Ward,Is_locked FROM "+DatabaseHandler.BLOCK_TABLE+" WHERE Is_locked != 0 AND Check_lock = 1 GROUP BY Gram ",null);
                if (block_table.getCount() > 0)
                {
                    send_locked_data();
                }
                else
                {
                    Cursor edited_cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.BLOCK_TABLE +" WHERE Type = 'A' OR Type = 'D' OR Type = 'E'",null);

                    if (edited_cursor.getCount()>0)
                    {
                        send_Edited_value_to_server();
                    }
                    else {
                        Cursor attendance  = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.BLOCK_TABLE+" WHERE Checkbox = '2' OR Checkbox = '3'",null);
                        if (attendance.getCount()>0)
                        {
                            send_attendance_value();
                        }
                        else {
                            try {
                                logoutInfo();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        attendance.close();
                    }
                    edited_cursor.close();
                }

                block_table.close();
                Cursor attendance  = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.BLOCK_TABLE+" WHERE Checkbox = '2' OR Checkbox = '3'",null);
                int attendance_count = attendance.getCount();
                attendance.close();
            }

        }
        else if (id == R.id.settings)
        {
            Intent intent = new Intent(SelectionDashboard.this,SettingPage.class);
            startActivity(intent);
        }
        else if (id == R.id.tragger)
        {
            Intent intent = new Intent(SelectionDashboard.this,TaggerUser.class);
            startActivity(intent);
        }
        else if (id == R.id.pendingList)
        {
            Intent active = new Intent(SelectionDashboard.this,PendingUser.class);
            active.putExtra("admin","no");
            startActivity(active);
        }

        // The drawer closes for every item, including logout paths that have just queued a network
        // call.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Last step of the logout chain. It shows a progress dialog and posts the ANDROID_ID and the
     * stored Dtoken to LOGOUT_USER. A true status cancels notifications, sets Islogin to 'N' and
     * opens Login. A false status with logout_flag does the same, after clearing Twitter and user
     * data and showing the token-expired toast. A false status without the flag only closes the
     * dialog.
     */
    private void logoutInfo() throws JSONException {
        progressDialog_logout = ProgressDialog.show(SelectionDashboard.this,"",getResources().getString(R.string.please_wait));
        final HashMap hashMap = new HashMap();
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Dtoken FROM "+DatabaseHandler.USER_LOGIN_DATA,null);

        if (cursor.getCount()>0)
        {
            cursor.moveToFirst();
            // Dtoken comes from the first login row. With no row, deviceToken keeps its earlier
            // value, which is "" at first.
            deviceToken = cursor.getString(0);
        }
        cursor.close();

        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        hashMap.put("did",deviceId);
        hashMap.put("dtoken",deviceToken);
        JSONObject jsonObject = new JSONObject(hashMap);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.LOGOUT_USER, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // The dialog is closed before the status is read, so it is gone on every response,
                // including one with no status field.
                if (progressDialog_logout.isShowing()) {
                    progressDialog_logout.dismiss();
                }
                try {
                    // A response without "status" throws JSONException, which the catch below
                    // reports.
                    if (response.getBoolean("status")) {
                        progressDialog_logout.dismiss();

                        // The null check lets sign-out go on when the messaging service's static
                        // notification manager has not been set.
                        if (MyFirebaseMessagingService.mNotificationManager != null) {
                            MyFirebaseMessagingService.mNotificationManager.cancelAll();
                        }

                        // The login row is marked 'N' rather than deleted, so its other columns
                        // stay in the table.
                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                        Intent intent = new Intent(SelectionDashboard.this, Login.class);
                        startActivity(intent);
                        finish();
                    }else if (response.has("logout_flag")){
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                        DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);

                        if (MyFirebaseMessagingService.mNotificationManager != null) {
                            MyFirebaseMessagingService.mNotificationManager.cancelAll();
                        }

                        Toast.makeText(SelectionDashboard.this,getResources().getString(R.string.token_expired),Toast.LENGTH_SHORT).show();


                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                        Intent intent = new Intent(SelectionDashboard.this, Login.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    Toast.makeText(SelectionDashboard.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors are logged and reported through CommonUtilities. Islogin is not changed,
                // so the user stays here and can tap logout again.
                Log.v(CommonUtilities.TAG, "error : " + volleyError.toString());
                commonUtilities.showVolleyErrorMessage(getApplicationContext(), volleyError, getResources().getString(R.string.network_unavailable));
                if (progressDialog_logout.isShowing()) {
                    progressDialog_logout.dismiss();
                }
            }
        }) {

            // The Authorization header is built from token_id each time the request asks for
            // headers.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap hashMap = new HashMap();
                hashMap.put("Authorization", "Bearer " + token_id);
                return hashMap;
            }

            // Logs the raw response, then applies Volley's standard JSON parsing.
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                Log.v(CommonUtilities.TAG,"response : "+response.toString());
                return super.parseNetworkResponse(response);
            }
        };

        // 50-second timeout, one retry and backoff multiplier 1.0, so the retry also waits up to
        // 50 seconds. Every request in this class uses the same policy.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1.0f));
        // Goes through the request queue from AppSingleton, with the same tag as every other
        // request here.
        AppSingleton.getInstance(SelectionDashboard.this).addToRequestQueue(jsonObjectRequest, "ELITABI");

    }

    /**
     * Collects each BLOCK_TABLE row whose Checkbox is '2' or '3' into a map of id (column 0), type
     * (column 11) and auto_id (column 10), and passes the list to send_attendance_value_toserver.
     * With no such rows nothing is sent and the chain does not go on, so each caller checks the
     * count first.
     */
    public void send_attendance_value(){

        Cursor attendance  = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.BLOCK_TABLE+" WHERE Checkbox = '2' OR Checkbox = '3'",null);
        if (attendance.getCount() > 0)
        {
            attendance.moveToFirst();
            ArrayList arrayList = new ArrayList();
            do {
                HashMap hashMap = new HashMap();
                hashMap.put("id",attendance.getString(0));
                hashMap.put("type",attendance.getString(11));
                hashMap.put("auto_id",attendance.getString(10));

                arrayList.add(hashMap);
            }while (attendance.moveToNext());
            try {
                send_attendance_value_toserver(arrayList,SelectionDashboard.this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        attendance.close();

    }

    /**
     * Collects each BLOCK_TABLE row typed A, D or E into a map of columns 0 to 10 and 12, then
     * posts the list through send_data_to_server with check 0. That check value makes the chain
     * move on to attendance or logout. Callers test for such rows first, because an empty result
     * sends nothing and ends the chain.
     */
    public void send_Edited_value_to_server(){

        Cursor edited_cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.BLOCK_TABLE +" WHERE Type = 'A' OR Type = 'D' OR Type = 'E'",null);

        if (edited_cursor.getCount()>0)
        {
                // Cleared first because arrayList is a field; without this, rows from an earlier
                // build would be sent again.
                arrayList.clear();
                edited_cursor.moveToFirst();
            do {
                // A new map is needed for each row; reusing one map would fill the list with
                // references to the last row's values.
                hashMap = new HashMap();
                hashMap.put("Auto_id",edited_cursor.getString(10));
                hashMap.put("id",edited_cursor.getString(0));
                hashMap.put("full_name",edited_cursor.getString(1));
                hashMap.put("age",edited_cursor.getString(2));
                hashMap.put("occupation",edited_cursor.getString(3));
                hashMap.put("voter_serial_no",edited_cursor.getString(4));
                hashMap.put("voter_id",edited_cursor.getString(5));
                hashMap.put("phone_no",edited_cursor.getString(6));
                hashMap.put("gram",edited_cursor.getString(7));
                hashMap.put("ward",edited_cursor.getString(8));
                hashMap.put("type",edited_cursor.getString(9));
                hashMap.put("is_approved",edited_cursor.getString(12));

                arrayList.add(hashMap);
            }while (edited_cursor.moveToNext());

            try {
                send_data_to_server(arrayList,0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        edited_cursor.close();

    }

    /**
     * Builds {"data": [...]} with one object per distinct Gram and Ward pair among rows with
     * Is_locked not 0 and Check_lock 1, each holding gram, ward and the Is_locked value. Example:
     * rows (g1,w1), (g1,w1), (g1,w2) give two objects. The payload is posted through
     * send_lock_data.
     */
    public void send_locked_data(){
        JSONObject jsonObject = new JSONObject();
        Cursor block_table = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Gram,Ward,Is_locked FROM "+DatabaseHandler.BLOCK_TABLE+" WHERE Is_locked != 0 AND Check_lock = 1 GROUP BY Gram,Ward ",null);
        if (block_table.getCount()>0)
        {
            block_table.moveToFirst();
            ArrayList<JSONObject> list = new ArrayList<JSONObject>();
               do {
                   try {
                       // A fresh JSONObject per row keeps each list entry separate.
                       jsonObject = new JSONObject();
                       jsonObject.put("gram",block_table.getString(0));
                       jsonObject.put("ward",block_table.getString(1));
                       jsonObject.put("value",block_table.getString(2));
                   }
                   catch (Exception e)
                   {
                       e.printStackTrace();
                   }
                list.add(jsonObject);
               }while (block_table.moveToNext());

                   HashMap hashMap1 = new HashMap();
                   hashMap1.put("data",list);
                JSONObject jsonObject1 = new JSONObject(hashMap1);
                   try {
                       send_lock_data(jsonObject1);
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
        }
        block_table.close();

    }

    /**
     * Posts {"data": arrayList} to GUEST_ACTIVITY behind a progress dialog. The error path, the
     * exception path and every status each dismiss it.
     */
    private void send_data_to_server(ArrayList arrayList,int check) throws JSONException {

        // The list is wrapped under "data", the same shape as the lock and attendance payloads.
        HashMap hashMap1 = new HashMap();
        hashMap1.put("data",arrayList);
        JSONObject jsonObject = new JSONObject(hashMap1);

        progressDialog = ProgressDialog.show(SelectionDashboard.this,"",getResources().getString(R.string.please_wait));


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.GUEST_ACTIVITY, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (response.getBoolean("status"))
                    {
                        if (progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }

                        Toast.makeText(SelectionDashboard.this,getResources().getString(R.string.uploaded_successfully),Toast.LENGTH_SHORT).show();

                        // Each returned entry of type "A" pairs a local Increment_Id (Auto_id)
                        // with the id the server gave the row. Example: {type: "A", id: "512",
                        // Auto_id: "7"} sets Id to 512 and clears Type on the row whose
                        // Increment_Id is 7, so that row is no longer pending.
                        JSONArray jsonArray  = response.getJSONArray("data");

                        for (int i = 0; i< jsonArray.length(); i++)
                        {
                            JSONObject json_obj = jsonArray.getJSONObject(i);

                            if (json_obj.getString("type").equals("A"))
                            {
                                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE "+DatabaseHandler.BLOCK_TABLE +" SET Type = '',Id = ? WHERE Increment_Id = ?",
                                        new Object[]{json_obj.getString("id"), json_obj.getString("Auto_id")});
                            }
                        }

                        // These two statements cover all D and E rows in the table, not only the
                        // rows named in the response: D rows are deleted and E rows lose their
                        // Type.
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM "+DatabaseHandler.BLOCK_TABLE +" WHERE Type = 'D'");
                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE "+DatabaseHandler.BLOCK_TABLE +" SET Type = '' WHERE Type = 'E'");

                        // check 0 continues the logout chain: pending attendance marks are sent
                        // next if there are any, otherwise logoutInfo runs.
                        if (check == 0) {

                            Cursor attendance = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BLOCK_TABLE + " WHERE Checkbox = '2' OR Checkbox = '3'", null);
                            if (attendance.getCount() == 0) {
                                try {
                                    logoutInfo();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                send_attendance_value();
                            }
                            attendance.close();
                        }

                        Toast.makeText(SelectionDashboard.this,getResources().getString(R.string.record_updated),Toast.LENGTH_LONG).show();
                    }
                    else if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                catch (Exception e)
                {
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }

                    e.printStackTrace();

                    Toast.makeText(SelectionDashboard.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error only closes the dialog; no message is shown and logout does not
                // go on.
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
        }){
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap hashMap = new HashMap();
                hashMap.put("Authorization","Bearer "+token_id);
                return hashMap;
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1.0f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest, "ELITABI");

    }


    /**
     * Posts the attendance list to GUEST_ATTENDANCE without a progress dialog. On a true status
     * each returned entry resets its row by Increment_Id = auto_id: type "2" sets Checkbox to '1'
     * and type "3" sets it to '0'. Example: {type: "3", auto_id: "15"} sets row 15 to '0', so it
     * no longer counts as pending. logoutInfo then runs.
     */
    private void send_attendance_value_toserver(ArrayList arrayList_value,Context context) throws JSONException {

        HashMap hashMap = new HashMap();
        hashMap.put("data",arrayList_value);
        JSONObject jsonObject = new JSONObject(hashMap);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.GUEST_ATTENDANCE, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getBoolean("status")) {

                        Toast.makeText(context, getResources().getString(R.string.uploaded_successfully), Toast.LENGTH_LONG).show();
                        JSONArray jsonArray = response.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json_obj = jsonArray.getJSONObject(i);

                            if (json_obj.getString("type").equals("2")) {
                                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.BLOCK_TABLE + " SET Checkbox = '1' WHERE Increment_Id = ?",
                                        new Object[]{json_obj.getString("auto_id")});
                            } else if (json_obj.getString("type").equals("3")) {
                                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.BLOCK_TABLE + " SET Checkbox = '0' WHERE Increment_Id = ?",
                                        new Object[]{json_obj.getString("auto_id")});
                            }
                        }
                        try {
                            logoutInfo();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                commonUtilities.showVolleyErrorMessage(getApplicationContext(), volleyError, getResources().getString(R.string.network_unavailable));
            }
        }){
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap hashMap = new HashMap();
                hashMap.put("Authorization","Bearer "+token_id);
                return hashMap;
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1.0f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest, "ELITABI");

    }

    /**
     * Posts the locked-ward payload to LOCK_WARD. A true status sets Check_lock to 0 on every
     * BLOCK_TABLE row, so the locked-ward test no longer matches. The chain then goes to edited
     * rows, else to attendance marks, else to logoutInfo. A false status does nothing further.
     */
    private void send_lock_data(JSONObject jsonObject) throws JSONException {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,CommonUtilities.LOCK_WARD,jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (response.getBoolean("status"))
                    {
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.BLOCK_TABLE + " SET Check_lock = 0 ");


                            Cursor edited_cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BLOCK_TABLE + " WHERE Type = 'A' OR Type = 'D' OR Type = 'E'", null);

                            if (edited_cursor.getCount() > 0) {
                                send_Edited_value_to_server();
                            } else {
                                Cursor attendance = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BLOCK_TABLE + " WHERE Checkbox = '2' OR Checkbox = '3'", null);
                                if (attendance.getCount() > 0) {
                                    send_attendance_value();
                                } else {
                                    try {
                                        logoutInfo();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                attendance.close();
                            }
                            edited_cursor.close();

                    }
                }catch (Exception e)
                {
                    // progressDialog is shown only by send_data_to_server and may never have been
                    // created on this path, hence the null check.
                    if (progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }

                    e.printStackTrace();

                    Toast.makeText(SelectionDashboard.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                commonUtilities.showVolleyErrorMessage(getApplicationContext(), error, getResources().getString(R.string.network_unavailable));
            }
        }){

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap hashMap = new HashMap();
                hashMap.put("Authorization","Bearer "+token_id);
                return hashMap;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1.0f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest, "ELITABI");

    }

    /**
     * Back does not return to an earlier screen: finishAffinity finishes this activity and the
     * ones below it with the same affinity, then System.exit(0) ends the process.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
        System.exit(0);
    }

    /**
     * Fetches the counters with a GET to GET_COUNT. A true status writes auc, puc and tuc into
     * their views and bounces them. A false status with logout_flag signs the user out locally, as
     * logoutInfo does for that flag. The error listener is empty, so on a network error the
     * counters keep the text the layout gives them.
     */
    private void getCount() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,CommonUtilities.GET_COUNT,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (response.getBoolean("status")){
                            auc = response.getString("auc");
                            puc = response.getString("puc");
                            tuc = response.getString("tuc");

                            Auc.setText(auc);
                            Puc.setText(puc);
                            total_children.setText(tuc);

                            Auc.startAnimation(animBounce);
                            Puc.startAnimation(animBounce);
                            total_children.setAnimation(animBounce);




                    }else if (response.has("logout_flag")){
                        // Same local sign-out as logoutInfo's logout_flag branch, reached here
                        // without calling the logout endpoint.
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                        DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
                        if (MyFirebaseMessagingService.mNotificationManager != null) {
                            MyFirebaseMessagingService.mNotificationManager.cancelAll();
                        }

                        Toast.makeText(SelectionDashboard.this,getResources().getString(R.string.token_expired),Toast.LENGTH_SHORT).show();

                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                        Intent intent = new Intent(SelectionDashboard.this, Login.class);
                        startActivity(intent);
                        finish();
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
                HashMap hashMap = new HashMap();
                hashMap.put("Authorization","Bearer "+token_id);
                return hashMap;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1.0f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest, "ELITABI");
    }

    /**
     * Shows dialog_img in a plain Dialog with two buttons: cancel only closes it, and call opens
     * the phone dialer with a fixed number filled in, then closes it. ACTION_DIAL only fills in
     * the dialer, so the user still places the call, and the app needs no call permission for it.
     */
    public void showmessageDialog(Context c) {

        final Dialog dialog = new Dialog(c);
        dialog.setContentView(R.layout.dialog_img);

        Button cancel = (Button) dialog.findViewById(R.id.button62);
        Button call = (Button) dialog.findViewById(R.id.button64);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "5550100100"));
                startActivity(callIntent);
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
