package in.org.pelvefen.android.Common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import in.org.pelvefen.android.Calling.Attendance;
import in.org.pelvefen.android.Calling.CallingType;
import in.org.pelvefen.android.Calling.TestingActivity;
import in.org.pelvefen.android.Calling.UserActive;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.Donation.Donation;
import in.org.pelvefen.android.Donation.Get_Date_From_Number;
import in.org.pelvefen.android.R;
import in.org.pelvefen.android.Social_Media.Login;
import in.org.pelvefen.android.Social_Media.Select_handle;
import in.org.pelvefen.android.Social_Media.SocialMediaFeature;
import in.org.pelvefen.android.Social_Media.Tweet_Count;
import in.org.pelvefen.android.VoteCount;
import in.org.pelvefen.android.VoterAdd_Edit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home of every user type other than 13/14/16/17. The drawer offers the screens the login row's
 * rights and flags allow.
 */
public class Dashboard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    String signid = "", user_type = "";
    int id, user_attendance;
    CommonUtilities commonUtilities;
    ProgressDialog progressDialog_logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_home);
        commonUtilities = new CommonUtilities();
        new DatabaseHandler(this).getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.dashboard_name);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu m = navigationView.getMenu();
        View headerView = navigationView.getHeaderView(0);
        TextView name_text = (TextView) headerView.findViewById(R.id.text_Name);
        ImageView imageView = (ImageView) headerView.findViewById(R.id.imageView_profile);
        String profile_image = "";

        if (getIntent().getIntExtra("sms_call_permission", 0) == 2) {
            CommonUtilities.CallingPermission(this, 0);
        }

        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (cursor.moveToFirst()) {
            signid = cursor.getString(0);
            name_text.setText(cursor.getString(1) + " " + cursor.getString(2));
            ((TextView) headerView.findViewById(R.id.email_text)).setText(cursor.getString(3));
            ((TextView) findViewById(R.id.dash_welcome)).setText(cursor.getString(1) + " " + cursor.getString(2));
            profile_image = cursor.getString(6);
            id = cursor.getInt(7);
            user_type = cursor.getString(20);
            List<String> rights = Arrays.asList(cursor.getString(11).split(","));
            boolean social = rights.contains(CommonUtilities.SOCIAL_MEDIA);
            // The same roles and user types UserActive picks its calling URL by.
            boolean calling = rights.contains(CommonUtilities.TELE_CALLING) || rights.contains(CommonUtilities.TELE_CALLING_PROCESS2)
                    || rights.contains(CommonUtilities.TELE_CALLING_PROCESS3) || rights.contains(CommonUtilities.TELE_CALLING_PROCESS4)
                    || user_type.equals(CommonUtilities.CHECK_REFERENCE_CALL) || user_type.equals(CommonUtilities.CHECK_VERIFICATION_CALL)
                    || user_type.equals(CommonUtilities.CHECK_VERIFICATION_CALL_PROCESS_2);
            m.findItem(R.id.dash_settings).setVisible(social);
            m.findItem(R.id.dash_social).setVisible(social);
            m.findItem(R.id.dash_handles).setVisible(social);
            m.findItem(R.id.dash_tweet_count).setVisible(social);
            m.findItem(R.id.dash_calling).setVisible(calling);
            m.findItem(R.id.dash_calling_type).setVisible(calling);
            m.findItem(R.id.dash_active_admin).setVisible(cursor.getInt(28) == 1);
            m.findItem(R.id.dash_pending_admin).setVisible(cursor.getInt(28) == 1);
            m.findItem(R.id.dash_members).setVisible(cursor.getInt(29) == 1);
            m.findItem(R.id.dash_donation).setVisible(cursor.getInt(30) == 1);
        }

        if (profile_image != null && !profile_image.equals("")) {
            Picasso.with(this).load(profile_image).tag(this).placeholder(R.mipmap.ic_launcher).resize(300, 300).onlyScaleDown().into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.profile);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int item_id = item.getItemId();
        Intent intent = null;
        // These screens come back through Back/Up by starting a new Dashboard.
        boolean returns_here = true;
        if (item_id == R.id.dash_language) {
            intent = new Intent(this, LanguageEdit.class);
        } else if (item_id == R.id.dash_settings) {
            intent = new Intent(this, SettingPage.class);
        } else if (item_id == R.id.dash_social) {
            intent = new Intent(this, SocialMediaFeature.class);
        } else if (item_id == R.id.dash_handles) {
            intent = new Intent(this, Select_handle.class);
        } else if (item_id == R.id.dash_calling) {
            // The caller's row that UserActive and ApprovedPage read.
            DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
            DatabaseHandler.sqLiteDatabase.execSQL("INSERT INTO " + DatabaseHandler.USER_DATA + " SELECT Id, Phone1, fName, lName, Email, 'Y' FROM " + DatabaseHandler.USER_LOGIN_DATA + " LIMIT 1");
            intent = new Intent(this, UserActive.class);
            intent.putExtra("callerid", id);
        } else if (item_id == R.id.dash_calling_type) {
            intent = new Intent(this, CallingType.class);
            intent.putExtra("signid", signid);
        } else if (item_id == R.id.dash_active_admin) {
            intent = new Intent(this, ActiveUser.class);
            intent.putExtra("admin", "yes");
        } else if (item_id == R.id.dash_pending_admin) {
            intent = new Intent(this, PendingUser.class);
            intent.putExtra("admin", "yes");
        } else if (item_id == R.id.dash_members) {
            intent = new Intent(this, Get_Date_From_Number.class);
        } else if (item_id == R.id.dash_donation) {
            intent = new Intent(this, Donation.class);
        } else {
            returns_here = false;
            if (item_id == R.id.dash_users) {
                intent = new Intent(this, Pending_Active_User.class);
                intent.putExtra("admin", "no");
            } else if (item_id == R.id.dash_tweet_count) { // its Back leaves it; only its Up starts a new Dashboard
                intent = new Intent(this, Tweet_Count.class);
            } else if (item_id == R.id.dash_vote_count) {
                intent = new Intent(this, VoteCount.class);
            } else if (item_id == R.id.dash_voter_entry) {
                intent = new Intent(this, VoterAdd_Edit.class);
            } else if (item_id == R.id.dash_errors) {
                intent = new Intent(this, TestingActivity.class);
            } else if (item_id == R.id.dash_logout) {
                logout();
            }
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        if (intent != null) {
            startActivity(intent);
            if (returns_here) {
                finish();
            }
        }
        return true;
    }

    /** As SelectionDashboard's logout, without its guest-data uploads. */
    private void logout() {
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (cursor.moveToFirst()) {
            user_attendance = cursor.getInt(16);
        }
        if (user_attendance == 1) {
            Intent intent = new Intent(this, Attendance.class);
            intent.putExtra("check", "specific_type");
            startActivity(intent);
            return;
        }
        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
        DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
        cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.SUBSCRIPTION_TABLE, null);
        if (cursor.moveToFirst()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("c_" + cursor.getString(0));
            FirebaseMessaging.getInstance().unsubscribeFromTopic("p_" + cursor.getString(1));
            if (!cursor.getString(2).equals("")) {
                for (String role : cursor.getString(2).split(",")) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("c_" + role);
                }
            }
        }

        progressDialog_logout = ProgressDialog.show(this, "", getResources().getString(R.string.please_wait));
        String deviceToken = "";
        cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Dtoken FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (cursor.moveToFirst()) {
            deviceToken = cursor.getString(0);
        }
        Map<String, String> params = new HashMap<>();
        params.put("did", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("dtoken", deviceToken);
        send(this, Request.Method.POST, CommonUtilities.LOGOUT_USER, new JSONObject(params), token(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog_logout.dismiss();
                try {
                    if (response.getBoolean("status")) {
                        if (MyFirebaseMessagingService.mNotificationManager != null) {
                            MyFirebaseMessagingService.mNotificationManager.cancelAll();
                        }
                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                        startActivity(new Intent(Dashboard.this, Login.class));
                        finish();
                    } else {
                        refused(Dashboard.this, response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog_logout.dismiss();
                commonUtilities.showVolleyErrorMessage(getApplicationContext(), error, getResources().getString(R.string.network_unavailable));
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }

    /** The update alert, as CommonUtilities shows it to the other screens. */
    public static void showAlert(Context context, String message) {
        CommonUtilities.showAlert(context, message);
    }

    /** The jwt of the first login row, "" without one. */
    static String token() {
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT jwt_token FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        return cursor.moveToFirst() ? cursor.getString(0) : "";
    }

    /** Queues a JsonObjectRequest as the other screens do; token null sends no Authorization. */
    static void send(Context context, int method, String url, JSONObject body, final String token,
                     Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                if (token != null) {
                    headers.put("Authorization", "Bearer " + token);
                }
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1f));
        AppSingleton.getInstance(context).addToRequestQueue(request, "ELITABI");
    }

    /**
     * The reactions the other screens have to a false status: logout_flag signs the user out to
     * Login, the NEW_VERSION message shows the update alert. True when one of them ran.
     */
    static boolean refused(Activity activity, JSONObject response) {
        if (response.has("logout_flag")) {
            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
            DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
            if (MyFirebaseMessagingService.mNotificationManager != null) {
                MyFirebaseMessagingService.mNotificationManager.cancelAll();
            }
            Toast.makeText(activity, activity.getResources().getString(R.string.token_expired), Toast.LENGTH_SHORT).show();
            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
            activity.startActivity(new Intent(activity, Login.class));
            activity.finish();
            return true;
        }
        if (CommonUtilities.NEW_VERSION.equals(response.optString("message"))) {
            CommonUtilities.showAlert(activity, CommonUtilities.NEW_VERSION_UPDATE);
            return true;
        }
        return false;
    }
}
