/*
 * Shows the pending users, lets an operator open one user's details, and approve or delete that
 * user, while keeping a local SQLite copy that the search box filters. getDataFromServer fetches
 * the whole list with a bearer token, replaces blank fields with "N/A", fills eighteen parallel
 * lists and rewrites the PENDING_LIST table. When the screen is opened from a notification,
 * getsingle_record fetches one user, puts it at index 0 and opens its detail dialog. Approving or
 * deleting removes that position from every list and from the table. It then pulls the next id
 * queued in VOLLEY_ERROR_TABLE, so queued records are shown one after another.
 */
package in.org.pelvefen.android.Common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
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

import in.org.pelvefen.android.Calling.SelectionDashboard;
import in.org.pelvefen.android.Calling.SelectionPageBooth;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;
import in.org.pelvefen.android.Social_Media.Login;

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
 * Listeners and Volley callbacks all share state through the fields below: the parallel lists, the
 * open dialogs, the bearer token and the admin flag. Any method that changes the lists must leave
 * them the same length.
 */
public class PendingUser extends AppCompatActivity {
    /**
     * Parallel lists: index i in every list describes the same pending user. Every add, insert at
     * 0, remove and clear must touch all of them together, or the adapter and showExtraData will
     * combine fields from different users. actionList holds is_active, engagList holds the block
     * value, and genderList may hold the gender with the age appended.
     */
    ArrayList<String> nameList, numberList, idList, emailList, actionList, districtList, constituencyList, engagList, fbList, tweetList, refNoList, refNameList,gramList, actTime,regTime;
    /**
     * Raw lists of wing and admin role codes that stay parallel with the lists above. Their
     * elements are turned into strings with toString before they are shown, tagged or passed on.
     */
    ArrayList admin_role, wingList;
    List wingList1;
    /**
     * dialog is the user detail dialog built by showExtraData; it is dismissed by its own buttons,
     * by a list row click and in onActivityResult. dialog1 is the message popup from
     * showPopupDialog, and sendDataServer closes it on success.
     */
    Dialog dialog, dialog1;
    Menu Mymenu;
    ConnectionDetector connectionDetector;
    ProgressDialog progressDialog;
    ArrayList<String> genderList;
    MyListAdapter myListAdapter;
    ActionBar actionBar;
    MaterialSearchView searchView;
    ConstraintLayout sortButton, filterButton;
    /**
     * The last search text. After an edit, the reload uses it to put the same text back in the
     * search box and re-filter through getsearch_data.
     */
    String searc_value = "";
    boolean check_search_val = false;
    /**
     * Bearer token taken from column 12 of the first USER_LOGIN_DATA row. If there is no login row
     * it stays empty, and the Authorization header is then just "Bearer ".
     */
    String token_id = "";
    TextView no_data;
    ListView listView;
    ConstraintLayout constraintLayout;
    /**
     * value is the "admin" extra, and "yes" selects admin mode. check_value becomes "1" only when
     * the edit screen returns data "1". It then stays "1", so every later full load re-applies the
     * search and reopens the edited user.
     */
    String value = "", check_value = "";
    /**
     * check_id is the user id returned by the edit screen. After a reload, the list entry whose id
     * parses to this number has its detail dialog reopened.
     */
    int multiple_val_delete, check_id = 0;
    /**
     * Read from column 20 of the login row. It only decides which screen the back and home actions
     * open.
     */
    String user_type = "";
    DatabaseHandler databaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pending_user);
        searchView = (MaterialSearchView) findViewById(R.id.searchView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        listView = findViewById(R.id.listView);
        no_data = findViewById(R.id.textView193);
        constraintLayout = findViewById(R.id.headingConstraint);
        sortButton = findViewById(R.id.sortButton);
        filterButton = findViewById(R.id.filterButton);
        actionBar = getSupportActionBar();


        setSupportActionBar(toolbar);
        // The launching intent must carry an "admin" extra, because equals is called on it
        // directly. "yes" sets the admin title here, adds admin_list=1 to the list request, and
        // shows the admin-only controls in the detail dialog.
        value = getIntent().getStringExtra("admin");
        if (value.equals("yes")) {
            getSupportActionBar().setTitle(getResources().getString(R.string.admin_pending_user));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getSupportActionBar().setTitle(getResources().getString(R.string.pending_user_list));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }
        // The DatabaseHandler helper opens the database once. Then a raw handle from
        // openOrCreateDatabase is stored in the static DatabaseHandler.sqLiteDatabase, which every
        // query and insert in this activity goes through.
        new DatabaseHandler(this).getWritableDatabase();
        CommonUtilities.CallingPermission(PendingUser.this,1);
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, MODE_PRIVATE, null);
        // The filter button switches to ActiveUser, passing the same "admin" extra so that screen
        // keeps the same mode, and finishes this activity so it is not left on the back stack.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PendingUser.this,ActiveUser.class);
                intent.putExtra("admin",getIntent().getStringExtra("admin"));
                startActivity(intent);
                finish();
            }
        });

        // The lists must exist before any loader or listener runs, because the Volley callbacks
        // and the search listener add to them and clear them in place instead of replacing them.
        nameList = new ArrayList<>();
        numberList = new ArrayList<>();
        idList = new ArrayList<>();
        emailList = new ArrayList<>();
        actionList = new ArrayList<>();
        wingList = new ArrayList<>();
        admin_role = new ArrayList<>();
        districtList = new ArrayList<>();
        constituencyList = new ArrayList<>();
        genderList = new ArrayList<>();
        engagList = new ArrayList<>();
        fbList = new ArrayList<>();
        tweetList = new ArrayList<>();
        wingList1 = new ArrayList<>();
        refNameList = new ArrayList<>();
        refNoList = new ArrayList<>();
        actTime = new ArrayList<>();
        regTime = new ArrayList<>();
        gramList = new ArrayList<>();
        connectionDetector = new ConnectionDetector(this);
        // Only the first login row is read. With no rows, token_id and user_type keep their empty
        // defaults and the cursor is still closed.
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            token_id = cursor.getString(12);
            user_type = cursor.getString(20);
        }
        cursor.close();
        // A notification launch carries "fcm" and an "id". The list is shown at once, the
        // notification with a non-zero "notification_id" is cancelled, and only that user's record
        // is fetched and placed at the top. Otherwise all pending-user notifications are cancelled
        // and the queue table is emptied before the full list is fetched.
        if (getIntent().getStringExtra("fcm") != null) {
            listView.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);

            if (getIntent().getIntExtra("notification_id", 0) != 0 && MyFirebaseMessagingService.pending_notification_manager != null)
                MyFirebaseMessagingService.pending_notification_manager.cancel(getIntent().getIntExtra("notification_id", 0));
            getsingle_record(getIntent().getStringExtra("id"));

        } else {
            if (MyFirebaseMessagingService.pending_notification_manager != null)
                MyFirebaseMessagingService.pending_notification_manager.cancelAll();
            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.VOLLEY_ERROR_TABLE);
            getDataFromServer();
        }
        // The search works only on the local PENDING_LIST table that the last load wrote, so
        // results can lag behind the server until the next full load.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting the query only toggles the soft keyboard. The filtering itself
                // happens on every text change below.
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                        0);
                return true;

            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text that is not empty rebuilds every list from a LIKE match on Name, Number or
                // Email. Single quotes are doubled so the text stays inside the SQL literal; for
                // example O'Neil becomes O''Neil. The lists are cleared first, so a query with no
                // matches leaves the list empty.
                searc_value = newText;
                multiple_val_delete =0;
                if (!newText.equals("")) {

                    check_search_val = true;

                    nameList.clear();
                    numberList.clear();
                    idList.clear();
                    emailList.clear();
                    actionList.clear();
                    admin_role.clear();
                    genderList.clear();
                    engagList.clear();
                    fbList.clear();
                    tweetList.clear();
                    refNoList.clear();
                    refNameList.clear();
                    wingList.clear();
                    districtList.clear();
                    constituencyList.clear();
                    regTime.clear();
                    actTime.clear();
                    gramList.clear();
                    Cursor cursor2 = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.PENDING_LIST + " WHERE " + "Name LIKE '%" + newText.replace("'", "''") + "%' " + " OR Number LIKE '%" + newText.replace("'", "''") + "%' OR Email LIKE '%" + newText.replace("'", "''") + "%' AND activity = '0'", null);
                    if (cursor2.getCount() > 0) {
                        cursor2.moveToFirst();
                        do {
                            // Columns are read by position, 1 to 18, in the same order as the
                            // ContentValues keys written during a load. The table's column order
                            // must keep matching these indices. The same indices are used in
                            // getdata and getsearch_data.
                            String name = cursor2.getString(2);
                            String number = cursor2.getString(3);
                            String id = cursor2.getString(1);
                            String email = cursor2.getString(4);
                            String action = cursor2.getString(5);
                            String adminRole = cursor2.getString(6);
                            String engag = cursor2.getString(7);
                            String gender = cursor2.getString(8);
                            String fb = cursor2.getString(9);
                            String tweet = cursor2.getString(10);
                            String refName = cursor2.getString(11);
                            String refNo = cursor2.getString(12);
                            String district = cursor2.getString(13);
                            String constituency = cursor2.getString(14);
                            String wing = cursor2.getString(15);
                            String actTime = cursor2.getString(16);
                            String regTime = cursor2.getString(17);
                            String gram = cursor2.getString(18);
                            nameList.add(name);
                            numberList.add(number);
                            idList.add(id);
                            emailList.add(email);
                            actionList.add(action);
                            admin_role.add(adminRole);
                            engagList.add(engag);
                            fbList.add(fb);
                            tweetList.add(tweet);
                            genderList.add(gender);
                            refNameList.add(refName);
                            refNoList.add(refNo);
                            wingList.add(wing);
                            districtList.add(district);
                            constituencyList.add(constituency);
                            PendingUser.this.regTime.add(regTime);
                            PendingUser.this.actTime.add(actTime);
                            gramList.add(gram);


                        } while (cursor2.moveToNext());
                    }
                    cursor2.close();

                    // The adapter may still be null if no load has finished yet. The lists are
                    // then filled but not shown until an adapter is created.
                    if (myListAdapter != null)
                        myListAdapter.notifyDataSetChanged();
                } else {
                    // Clearing the search reloads the whole local table through getdata, which
                    // also installs a new adapter. In notification mode nothing is reloaded, so
                    // the list stays empty after the clear.
                    check_search_val = false;

                    nameList.clear();
                    numberList.clear();
                    idList.clear();
                    emailList.clear();
                    actionList.clear();
                    admin_role.clear();
                    genderList.clear();
                    fbList.clear();
                    tweetList.clear();
                    engagList.clear();
                    refNoList.clear();
                    refNameList.clear();
                    wingList.clear();
                    districtList.clear();
                    constituencyList.clear();
                    regTime.clear();
                    actTime.clear();
                    PendingUser.this.gramList.clear();

                    if (getIntent().getStringExtra("fcm") == null) {
                        getdata();
                        myListAdapter.notifyDataSetChanged();
                    }

                }

                return false;
            }


        });

        // The receiver is registered here and unregistered in onDestroy. The two calls must stay
        // paired, or unregistering will throw or the receiver will leak.
        registerReceiver(receiveAccount, new IntentFilter("com.afixi.pushnotifications.FCM_RECEIVER" + "pending_data"));

    }

    @Override
    public void onBackPressed() {
        // "13" and "17" go back to SelectionDashboard, "14" goes to SelectionPageBooth, and any
        // other value, including the empty default, goes to Dashboard. Each branch finishes this
        // activity instead of popping the back stack.
        if (user_type.equals("13") || user_type.equals("17")) {
            Intent intent = new Intent(PendingUser.this, SelectionDashboard.class);
            startActivity(intent);
            finish();
        } else if (user_type.equals("14")) {
            Intent intent = new Intent(PendingUser.this, SelectionPageBooth.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(PendingUser.this, Dashboard.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow uses the same user_type mapping as onBackPressed. The method
        // returns true for every item, so no menu item is passed on to the superclass.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                if (user_type.equals("13") || user_type.equals("17")) {
                    Intent intent = new Intent(PendingUser.this, SelectionDashboard.class);
                    startActivity(intent);
                    finish();
                } else if (user_type.equals("14")) {
                    Intent intent = new Intent(PendingUser.this, SelectionPageBooth.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(PendingUser.this, Dashboard.class);
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Rebuilds every list from the whole PENDING_LIST table with no filter, then installs a fresh
     * adapter over the same list objects. The cursor is kept in the static DatabaseHandler.cursor
     * field and closed before the adapter is built.
     */
    private void getdata() {
        nameList.clear();
        numberList.clear();
        idList.clear();
        emailList.clear();
        actionList.clear();
        admin_role.clear();
        engagList.clear();
        fbList.clear();
        tweetList.clear();
        genderList.clear();
        refNameList.clear();
        refNoList.clear();
        wingList.clear();
        districtList.clear();
        constituencyList.clear();
        regTime.clear();
        actTime.clear();
        gramList.clear();

        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.PENDING_LIST, null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            do {
                String name = DatabaseHandler.cursor.getString(2);
                String id = DatabaseHandler.cursor.getString(1);
                String number = DatabaseHandler.cursor.getString(3);
                String email = DatabaseHandler.cursor.getString(4);
                String action = DatabaseHandler.cursor.getString(5);
                String adminRole = DatabaseHandler.cursor.getString(6);
                String engag = DatabaseHandler.cursor.getString(7);
                String gender = DatabaseHandler.cursor.getString(8);
                String fb = DatabaseHandler.cursor.getString(9);
                String tweet = DatabaseHandler.cursor.getString(10);
                String refName = DatabaseHandler.cursor.getString(11);
                String refNo = DatabaseHandler.cursor.getString(12);
                String district = DatabaseHandler.cursor.getString(13);
                String constituency = DatabaseHandler.cursor.getString(14);
                String wing = DatabaseHandler.cursor.getString(15);
                String actTime = DatabaseHandler.cursor.getString(16);
                String regTime = DatabaseHandler.cursor.getString(17);
                String gram = DatabaseHandler.cursor.getString(18);
                nameList.add(name);
                numberList.add(number);
                idList.add(id);
                emailList.add(email);
                actionList.add(action);
                admin_role.add(adminRole);
                engagList.add(engag);
                fbList.add(fb);
                tweetList.add(tweet);
                genderList.add(gender);
                refNameList.add(refName);
                refNoList.add(refNo);
                wingList.add(wing);
                districtList.add(district);
                constituencyList.add(constituency);
                PendingUser.this.actTime.add(actTime);
                PendingUser.this.regTime.add(regTime);
                gramList.add(gram);

            } while (DatabaseHandler.cursor.moveToNext());

        }
        DatabaseHandler.cursor.close();
        myListAdapter = new MyListAdapter(this, nameList, idList, numberList, emailList, actionList, districtList, constituencyList, wingList, admin_role, genderList, engagList, fbList, tweetList, refNameList, refNoList,actTime,regTime,gramList);
        listView.setAdapter(myListAdapter);
    }

    /**
     * Loads the full pending list from the server. A successful status replaces both the lists and
     * the local table. An unsuccessful status shows the empty view and, when logout_flag is
     * present, logs the user out. Once this finishes, any detail dialog for a requested or edited
     * user is reopened.
     */
    private void getDataFromServer() {
        String url = CommonUtilities.PENDING_USER;
        // The progress dialog opened here is closed on every path of the response listener and the
        // error listener, always through isShowing so a dialog that is already closed is not
        // dismissed again.
        progressDialog = ProgressDialog.show(this, "", "Please wait");
        // In admin mode the same endpoint is queried with admin_list=1, giving the admin pending
        // list shown under the admin title.
        if (value.equals("yes")) {
            url = url + "?admin_list=1";
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The table is wiped before the records are inserted, so after this loop the
                    // local table holds exactly this response. Search and getdata then read from
                    // it.
                    if (response.getBoolean("status")) {
                        no_data.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        constraintLayout.setVisibility(View.VISIBLE);
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.PENDING_LIST);
                        nameList.clear();
                        numberList.clear();
                        idList.clear();
                        emailList.clear();
                        actionList.clear();
                        districtList.clear();
                        constituencyList.clear();
                        wingList.clear();
                        admin_role.clear();
                        wingList1.clear();
                        genderList.clear();
                        fbList.clear();
                        tweetList.clear();
                        engagList.clear();
                        refNoList.clear();
                        refNameList.clear();
                        actTime.clear();
                        regTime.clear();
                        gramList.clear();
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String name = jsonObject.getString("nm");
                            String id = jsonObject.getString("id");
                            String number = jsonObject.getString("mobile");
                            String email = jsonObject.getString("email_address");
                            String isActive = jsonObject.getString("is_active");
                            String district = jsonObject.getString("district");
                            String constituency = jsonObject.getString("constituency");
                            String gender = jsonObject.getString("gender");
                            String adminRole = jsonObject.getString("admin_role");
                            String fbId = jsonObject.getString("fb_id");
                            String twitter = jsonObject.getString("twitter");
                            String block = jsonObject.getString("block");
                            String gram = jsonObject.getString("gram");
                            String age = jsonObject.getString("age");
                            String wing = jsonObject.getString("wing");
                            String refNo = jsonObject.getString("ref_no");
                            String refName = jsonObject.getString("ref_name");
                            String regTime = jsonObject.getString("reg_tm");
                            String actTime = jsonObject.getString("act_tm");
                            // Blank fields are stored and shown as "N/A", so the detail dialog can
                            // test refNo against "N/A" instead of checking for an empty string.
                            if (actTime.equals("")) actTime = "N/A";
                            if (regTime.equals("")) regTime = "N/A";
                            if (email.equals("")) email = "N/A";
                            if (district.equals("")) district = "N/A";
                            if (constituency.equals("")) constituency = "N/A";
                            // Gender and age are combined into one field. For example, "Male" with
                            // age "30" gives "Male(30)", an empty gender with age "30" gives "30",
                            // and an empty gender with no age gives "N/A". An age of "null" is
                            // treated as missing.
                            if (gender.equals("")) {
                                gender = "N/A";
                                if (age != null && !age.equals("") && !age.equals("null")) gender = age;
                            } else if (age != null && !age.equals("") && !age.equals("null"))
                                gender = gender + "(" + age + ")";
                            if (fbId.equals("")) fbId = "N/A";
                            if (twitter.equals("")) twitter = "N/A";
                            if (block.equals("")) block = "N/A";
                            if (adminRole.equals("")) adminRole = "N/A";
                            if (wing.equals("")) {
                                wing = "N/A";
                            }
                            // ref_no and ref_name may also come back as the text "null" (how
                            // JSONObject.getString reads a JSON null), so that case is normalised
                            // to "N/A" as well.
                            if (refNo == null || refNo.equals("") || refNo.equals("null")) refNo = "N/A";
                            if (refName == null || refName.equals("") || refName.equals("null"))
                                refName = "N/A";
                            // gram is added to its list before the other fields, but the record is
                            // still appended at the same index in every list, so the lists stay
                            // parallel.
                            if (gram != null && !gram.equals("")){
                                gramList.add(gram);
                            }else{
                                gramList.add("N/A");
                                gram = "N/A";
                            }

                            wingList.add(wing);

                            admin_role.add(adminRole);

                            nameList.add(name);
                            numberList.add(number);
                            idList.add(id);
                            emailList.add(email);
                            actionList.add(isActive);
                            genderList.add(gender);
                            fbList.add(fbId);
                            tweetList.add(twitter);
                            engagList.add(block);
                            refNameList.add(refName);
                            refNoList.add(refNo);
                            PendingUser.this.actTime.add(actTime);
                            PendingUser.this.regTime.add(regTime);
                            districtList.add(district);
                            constituencyList.add(constituency);
                            // These column names must match the positional indices that getdata,
                            // getsearch_data and the search listener read back: Id at 1 through
                            // Gram at 18.
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("Id", id);
                            contentValues.put("Name", name);
                            contentValues.put("Number", number);
                            contentValues.put("Email", email);
                            contentValues.put("activity", isActive);
                            contentValues.put("Admin_role", adminRole);
                            contentValues.put("Engage", block);
                            contentValues.put("Gender", gender);
                            contentValues.put("Fb", fbId);
                            contentValues.put("Tweet", twitter);
                            contentValues.put("Ref_Name", refName);
                            contentValues.put("Ref_No", refNo);
                            contentValues.put("District", district);
                            contentValues.put("Constituency", constituency);
                            contentValues.put("Wing", wing);
                            contentValues.put("Act_Time", actTime);
                            contentValues.put("Reg_Time", regTime);
                            contentValues.put("Gram",gram);
                            DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.PENDING_LIST, null, contentValues);


                        }
                        // On the first load only (check_value still empty), the user named by the
                        // intent's "id" extra has its dialog opened, and that id's row is removed
                        // from the queue table.
                        if (check_value.equals("") && getIntent().getStringExtra("id") != null)
                            for (int i = 0; i < idList.size(); i++) {
                                if (getIntent().getStringExtra("id").equals(idList.get(i))) {
                                    showExtraData(idList.get(i), emailList.get(i), districtList.get(i), constituencyList.get(i), wingList.get(i).toString(), actionList.get(i), i, nameList.get(i), numberList.get(i), admin_role.get(i).toString(), genderList.get(i), engagList.get(i), fbList.get(i), tweetList.get(i), refNameList.get(i), refNoList.get(i),actTime.get(i),regTime.get(i),null,gramList.get(i).toString());
                                    DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.VOLLEY_ERROR_TABLE + " WHERE Error = '" + idList.get(i).toString() + "'");
                                    break;
                                }
                            }


                        // A new adapter is created over the same list objects, so later in-place
                        // changes to the lists show up through notifyDataSetChanged alone.
                        myListAdapter = new MyListAdapter(PendingUser.this, nameList, idList, numberList, emailList, actionList, districtList, constituencyList, wingList, admin_role, genderList, engagList, fbList, tweetList, refNameList, refNoList,actTime,regTime,gramList);
                        listView.setAdapter(myListAdapter);
                        try {
                            // The progress dialog is dismissed through a Handler on the main
                            // looper, and the success branch, the failure branch, the JSON error
                            // catch and the error listener all repeat this.
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // After the edit screen returns, the saved text is put back in the search
                        // box without submitting it, the lists are re-filtered, and the edited
                        // user's dialog is reopened. An empty saved text gives the pattern '%%',
                        // which matches any Name that is not null.
                        if (check_value.equals("1")) {
                            searchView.setQuery(searc_value, false);
                            getsearch_data(searc_value);
                            for (int i = 0; i < idList.size(); i++) {

                                // Ids are compared as integers here, so every id in the filtered
                                // lists must parse with Integer.parseInt.
                                if (check_id == Integer.parseInt(idList.get(i))) {
                                    showExtraData(idList.get(i), emailList.get(i), districtList.get(i), constituencyList.get(i), wingList.get(i).toString(), actionList.get(i), i, nameList.get(i), numberList.get(i), admin_role.get(i).toString(), genderList.get(i), engagList.get(i), fbList.get(i), tweetList.get(i), refNameList.get(i), refNoList.get(i),actTime.get(i),regTime.get(i),null,gramList.get(i).toString());
                                    break;
                                }
                            }
                        }

                    } else {
                        try {
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        no_data.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        constraintLayout.setVisibility(View.GONE);
                        // logout_flag marks an expired token. Twitter and user data are wiped,
                        // notifications cancelled, the login row marked Islogin 'N', and Login
                        // opened in place of this screen.
                        if (response.has("logout_flag")) {
                            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                            DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
                            if (MyFirebaseMessagingService.mNotificationManager != null) {
                                MyFirebaseMessagingService.mNotificationManager.cancelAll();
                            }
                            Toast.makeText(PendingUser.this, getResources().getString(R.string.token_expired), Toast.LENGTH_SHORT).show();
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                            Intent intent = new Intent(PendingUser.this, Login.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    // When a key is missing or has the wrong type, the rest of the response is
                    // abandoned. Only the progress dialog is dismissed, and the adapter is not
                    // rebuilt.
                    try {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();

                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(PendingUser.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + token_id);
                return params;
            }

        };
        // Volley's DefaultRetryPolicy with a 50 000 ms timeout, one retry and a multiplier of 1.0
        // allows two attempts. The second attempt waits 50 000 + 50 000 × 1.0 = 100 000 ms before
        // timing out.
        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(50);
        com.android.volley.RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonObjectRequest.setRetryPolicy(retryPolicy);
        // The request goes onto the shared queue from AppSingleton, using the same tag as every
        // request in this class.
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, "EODISHA");

    }

    /**
     * The search menu item is bound to the MaterialSearchView, so tapping it opens the search box
     * whose listener is set up in onCreate.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.search_menu, menu);
        Mymenu = menu;
        MenuItem item = menu.findItem(R.id.action_search);

        searchView.setMenuItem(item);
        item.setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds and shows the detail dialog for one user. position must be that user's current index
     * in the lists, because approve and delete remove that index once the server confirms.
     * actionText is the list row's icon, which is re-enabled when the dialog closes; it is null
     * when the dialog is opened from a load instead of a row click.
     */
    private void showExtraData(final String id, final String email, String district, String constituency, String wing, final String active, final int position, final String name, final String number, String adminRole, String gender, String engag, String fb, String tweet, String refName, String refNo, String actTime, String regTime, final ImageView actionText, String gram) {
        dialog = new Dialog(PendingUser.this);
        dialog.setContentView(R.layout.user_list);
        TextView emailText, constituencyText, engagText, wingText, nameText, numberText, roleText, genderText, districtText, fbText, tweetText, refNoText, refNameText, gramText,actTimeText,regTimeText, noImage;
        final ImageView closeImage, callRefImage, callNumberImage, editImage, refImage;
        Button approveButton, activeButton, cancelButton;
        Switch activeToggle;
        emailText = dialog.findViewById(R.id.textView213);
        constituencyText = dialog.findViewById(R.id.textView199);
        engagText = dialog.findViewById(R.id.textView201);
        wingText = dialog.findViewById(R.id.textView203);
        nameText = dialog.findViewById(R.id.textView207);
        numberText = dialog.findViewById(R.id.textView209);
        roleText = dialog.findViewById(R.id.textView217);
        genderText = dialog.findViewById(R.id.textView215);
        districtText = dialog.findViewById(R.id.textView197);
        fbText = dialog.findViewById(R.id.textView210);
        tweetText = dialog.findViewById(R.id.textView212);
        refNameText = dialog.findViewById(R.id.textView233);
        refNoText = dialog.findViewById(R.id.textView230);
        closeImage = dialog.findViewById(R.id.imageView45);
        activeButton = dialog.findViewById(R.id.button52);
        activeToggle = dialog.findViewById(R.id.toggleButton);
        cancelButton = dialog.findViewById(R.id.button51);
        approveButton = dialog.findViewById(R.id.button51);
        callRefImage = dialog.findViewById(R.id.imageView47);
        refImage = dialog.findViewById(R.id.imageView64);
        noImage = dialog.findViewById(R.id.textView234);
        callNumberImage = dialog.findViewById(R.id.imageView48);
        editImage = dialog.findViewById(R.id.imageView63);
        Button btn = dialog.findViewById(R.id.button58);
        Button dataUpdate = dialog.findViewById(R.id.button59);
        gramText = dialog.findViewById(R.id.textView286);
        regTimeText = dialog.findViewById(R.id.textView261);
        actTimeText = dialog.findViewById(R.id.textView262);
        regTimeText.setText(regTime);
        actTimeText.setText(actTime);

            // The call button and the delete button are made visible for every user, whatever the
            // mode.
            callNumberImage.setVisibility(View.VISIBLE);
            btn.setVisibility(View.VISIBLE);

        refNoText.setText(refNo);
        refNameText.setText(refName);
        // A reference number other than "N/A" shows the reference call, message and edit icons. In
        // admin mode, the next block changes this visibility again.
        if (!refNo.equals("N/A")) {
            callRefImage.setVisibility(View.VISIBLE);
            noImage.setVisibility(View.VISIBLE);
            refImage.setVisibility(View.VISIBLE);
            editImage.setVisibility(View.VISIBLE);
        } else {
            callRefImage.setVisibility(View.GONE);
            noImage.setVisibility(View.GONE);
            refImage.setVisibility(View.GONE);
            editImage.setVisibility(View.GONE);
        }
        // In admin mode a real reference keeps the call, message and edit icons but hides noImage,
        // and the update button is shown. In any other mode all reference controls and the update
        // button are hidden, whatever the reference number.
        if (value.equals("yes")) {
            if (!refNo.equals("N/A")) {
                callRefImage.setVisibility(View.VISIBLE);
                noImage.setVisibility(View.GONE);
                refImage.setVisibility(View.VISIBLE);
                editImage.setVisibility(View.VISIBLE);
            }
            dataUpdate.setVisibility(View.VISIBLE);
        } else {
            callRefImage.setVisibility(View.GONE);
            refImage.setVisibility(View.GONE);
            editImage.setVisibility(View.GONE);
            noImage.setVisibility(View.GONE);
            dataUpdate.setVisibility(View.GONE);
        }

        callRefImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in. The user must still
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + refNo));
                startActivity(intent);
            }
        });
        callNumberImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                startActivity(intent);
            }
        });
        // The reference icon writes a message to the reference number, and the edit icon writes
        // one to the user's own number. Both open the same popup.
        refImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupDialog(refNo);
            }
        });
        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupDialog(number);
            }
        });
        // Opens Registration to edit this user, using request code 10. onActivityResult checks for
        // that code and for data "1" before reloading.
        dataUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PendingUser.this, Registration.class);
                intent.putExtra("UserManagement", "UserManagement");
                intent.putExtra("user_profile", "user_profile");
                intent.putExtra("id", Integer.parseInt(id));
                startActivityForResult(intent, 10);
            }
        });
        approveButton.setVisibility(View.VISIBLE);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionText != null)
                    actionText.setEnabled(true);
                dialog.dismiss();
            }
        });
        // Approving sends active flag "1" for this id and this position. The dialog closes
        // immediately, before the server responds.
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionText != null)
                    actionText.setEnabled(true);
                sendActiveFlag(id, "1", position);
                dialog.dismiss();
            }
        });
        // This button deletes the user through delete_user with the same id and position. The
        // dialog closes without waiting for the result.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionText != null)
                    actionText.setEnabled(true);
                delete_user(id, "1", position);
                dialog.dismiss();
            }
        });
        emailText.setText(email);
        constituencyText.setText(constituency);
        engagText.setText(engag);
        nameText.setText(name);
        genderText.setText(gender);
        districtText.setText(district);
        fbText.setText(fb);
        tweetText.setText(tweet);
        gramText.setText(gram);
        // The number is shown as the localised "not available" text when it is empty. It is not
        // "N/A" here, because load normalisation does not touch the number.
        if (number.equals(""))
            numberText.setText(getResources().getString(R.string.na));
        else
            numberText.setText(number);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionText != null)
                    actionText.setEnabled(true);
                dialog.dismiss();
            }
        });
        // A comma-separated wing value is split, and each code equal to a known CommonUtilities
        // constant adds its label. Labels are collected in a fixed order, whatever order the codes
        // come in.
        List<String> wingText1 = new ArrayList<>();
        String wingText2 = wing;
        if (wing.contains(",")) {
            List<String> wing1 = Arrays.asList(wing.split(","));
            if (wing1.contains(CommonUtilities.bcjd)) {
                wingText1.add("BCJD");
            }
            if (wing1.contains(CommonUtilities.byjd)) {
                wingText1.add("BYJD");
            }if (wing1.contains(CommonUtilities.minority)) {
                wingText1.add("Minority");
            }if (wing1.contains(CommonUtilities.women)) {
                wingText1.add("Mahila Wing");
            }if (wing1.contains(CommonUtilities.none)) {
                wingText1.add("None");
            }if (wing1.contains(CommonUtilities.sc)) {
                wingText1.add("SC Wing");
            }if (wing1.contains(CommonUtilities.krushak)) {
                wingText1.add("Krushak");
            }if (wing1.contains(CommonUtilities.it_wing)) {
                wingText1.add("IT Wing");
            }
        } else {
            // A single wing code goes through chained equals checks. After the first match, each
            // later check compares the label instead of the code. An empty value shows "N/A".
            if (wing.equals(""))
                wingText.setText("N/A");
            else {
                if (wing.equals(CommonUtilities.bcjd)) {
                    wingText2 = "BCJD";
                }
                if (wingText2.equals(CommonUtilities.byjd)) {
                    wingText2 = "BYJD";
                }
                if (wingText2.equals(CommonUtilities.minority)) {
                    wingText2 = "Minority";
                }
                if (wingText2.equals(CommonUtilities.women)) {
                    wingText2 = "Mahila Wing";
                }
                if (wingText2.equals(CommonUtilities.none)) {
                    wingText2 = "None";
                }
                if (wingText2.equals(CommonUtilities.sc)) {
                    wingText2 = "SC Wing";
                }
                if (wingText2.equals(CommonUtilities.krushak)) {
                    wingText2 = "Krushak";
                }
                if (wingText2.equals(CommonUtilities.it_wing)) {
                    wingText2 = "IT Wing";
                }
                wingText.setText(wingText2);
            }
        }

        // Labels are joined only when more than one matched. Each label is prepended, so the order
        // is reversed. For example, ["BCJD", "Krushak"] builds "Krushak,BCJD,", and the trailing
        // comma is then cut off.
        if (wingText1.size() > 1) {
            String pro = "";
            for (int s = 0; s < wingText1.size(); s++) {

                pro = wingText1.get(s).toString() + "," + pro;

            }
            pro = pro.substring(0, pro.length() - 1);
            wingText.setText(pro);
        }
        // Admin roles are mapped the same way as wings. A comma-separated value is split and its
        // codes are compared with the role constants, which give labels such as "Social Media" or
        // "T-P-2".
        List<String> rolePro = new ArrayList<>();
        String roleText1 = adminRole;
        if (adminRole.contains(",")) {
            List<String> adminPro = Arrays.asList(adminRole.split(","));
            if (adminPro.contains(CommonUtilities.SOCIAL_MEDIA))
                rolePro.add("Social Media");
            if (adminPro.contains(CommonUtilities.CITIZEN_SERVICE))
                rolePro.add("Citizen Service");
            if (adminPro.contains(CommonUtilities.TELE_CALLING))
                rolePro.add("T-P-1");
            if (adminPro.contains(CommonUtilities.TELE_CALLING_PROCESS2))
                rolePro.add("T-P-2");
            if (adminPro.contains(CommonUtilities.TELE_CALLING_PROCESS3))
                rolePro.add("T-P-3");
            if (adminPro.contains(CommonUtilities.TELE_CALLING_PROCESS4))
                rolePro.add("T-P-4");
            if (adminPro.contains(CommonUtilities.GRAPHICS_DESIGN))
                rolePro.add("Graphic design");
        } else {
            // A single role value is matched with contains instead of equals, chained on the text
            // as it is replaced. An empty role shows "N/A".
            if (adminRole.equals(""))
                roleText.setText("N/A");
            else {
                if (adminRole.contains(CommonUtilities.SOCIAL_MEDIA))
                    roleText1 = "Social Media";
                if (roleText1.contains(CommonUtilities.CITIZEN_SERVICE))
                    roleText1 = "Citizen Service";
                if (roleText1.contains(CommonUtilities.TELE_CALLING))
                    roleText1 = "T-P-1";
                if (roleText1.contains(CommonUtilities.TELE_CALLING_PROCESS2))
                    roleText1 = "T-P-2";
                if (roleText1.contains(CommonUtilities.TELE_CALLING_PROCESS3))
                    roleText1 = "T-P-3";
                if (roleText1.contains(CommonUtilities.TELE_CALLING_PROCESS4))
                    roleText1 = "T-P-4";
                if (roleText1.contains(CommonUtilities.GRAPHICS_DESIGN))
                    roleText1 = "Graphic design";
                roleText.setText(roleText1);
            }
        }

        // Roles are joined in the same reversed order as wings, and the trailing comma is removed.
        // For example, ["Social Media", "T-P-1"] becomes "T-P-1,Social Media".
        if (rolePro.size() > 1) {
            String pro = "";
            for (int s = 0; s < rolePro.size(); s++) {
                pro = rolePro.get(s).toString() + "," + pro;
            }
            pro = pro.substring(0, pro.length() - 1);
            roleText.setText(pro);
        }

        // The dialog is shown first, and then the toggle reflects the stored is_active flag: "1"
        // is checked and any other value is unchecked.
        dialog.show();

        if (active.equals("1")) {
            activeToggle.setChecked(true);
        } else {
            activeToggle.setChecked(false);
        }


    }

    /**
     * Opens a popup for writing a message to number. Submit passes the typed text to
     * sendDataServer. Touching outside does not close the popup; only the close icon or a
     * successful send does.
     */
    private void showPopupDialog(final String number) {
        dialog1 = new Dialog(PendingUser.this);
        dialog1.setContentView(R.layout.show_custom_dialog);
        final EditText msg = dialog1.findViewById(R.id.editText32);
        final Button submit = dialog1.findViewById(R.id.button61);
        final ImageView closeImage = dialog1.findViewById(R.id.imageView45);
        dialog1.setCanceledOnTouchOutside(false);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit is disabled until the server confirms, so a second tap cannot send the
                // same message twice.
                submit.setEnabled(false);
                sendDataServer(msg.getText().toString(), number, submit);
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }

    /**
     * Posts a JSON body with "msg" and "no" to SEND_MSG. On a true status it closes the popup and
     * re-enables the submit button. Any other status leaves the popup open with the button still
     * disabled.
     */
    private void sendDataServer(String msgg, String no, final Button submit) {
        HashMap<String, String> map = new HashMap<>();
        map.put("msg", msgg);
        map.put("no", no);
        JSONObject jsonObject = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.SEND_MSG, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getBoolean("status")) {
                        dialog1.dismiss();
                        submit.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PendingUser.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + token_id);
                return params;
            }

        };
        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(50);
        com.android.volley.RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonObjectRequest.setRetryPolicy(retryPolicy);
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, "EODISHA");
    }

    /**
     * Posts the id and active flag to ACTIVE_USER. On success the user is removed everywhere on
     * this screen, and the next queued id, if any, is fetched. Nothing local changes unless the
     * status is true.
     */
    private void sendActiveFlag(final String id, String flag, final int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("active", flag);
        JSONObject jsonObject = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.ACTIVE_USER, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getBoolean("status")) {
                        // The local row and any queue row for this id are deleted first, so a
                        // later search or getdata call cannot bring the approved user back.
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.PENDING_LIST + " WHERE Id = '" + id + "'");
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.VOLLEY_ERROR_TABLE + " WHERE Error = '" + id + "'");

                        // position is the index captured when the dialog opened. It still points
                        // at the same user only if the lists were not re-filtered or reloaded
                        // while the request was in flight.
                        nameList.remove(position);
                        numberList.remove(position);
                        idList.remove(position);
                        emailList.remove(position);
                        actionList.remove(position);
                        admin_role.remove(position);
                        engagList.remove(position);
                        fbList.remove(position);
                        tweetList.remove(position);
                        genderList.remove(position);
                        refNameList.remove(position);
                        refNoList.remove(position);
                        wingList.remove(position);
                        districtList.remove(position);
                        constituencyList.remove(position);
                        actTime.remove(position);
                        regTime.remove(position);
                        gramList.remove(position);
                        if (myListAdapter != null)
                            myListAdapter.notifyDataSetChanged();
                        Toast.makeText(PendingUser.this, getResources().getString(R.string.user_activated), Toast.LENGTH_LONG).show();
                        // The first remaining queue row's first column is used as the next id. The
                        // queued records are shown one at a time, each after the previous one is
                        // handled.
                        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.VOLLEY_ERROR_TABLE, null);
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            getsingle_record(cursor.getString(0));
                        }
                        cursor.close();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PendingUser.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + token_id);
                return params;
            }

        };
        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(50);
        com.android.volley.RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonObjectRequest.setRetryPolicy(retryPolicy);
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, "EODISHA");
    }

    /**
     * Posts the id to DELETE_USER. On success it does the same local cleanup as sendActiveFlag:
     * the table row, the queue row, the list index, a refresh of the adapter, and then the next
     * queued id. Only the id is put in the body.
     */
    private void delete_user(final String id, String flag, final int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        JSONObject jsonObject = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.DELETE_USER, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getBoolean("status")) {
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.PENDING_LIST + " WHERE Id = '" + id + "'");
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.VOLLEY_ERROR_TABLE + " WHERE Error = '" + id + "'");

                        nameList.remove(position);
                        numberList.remove(position);
                        idList.remove(position);
                        emailList.remove(position);
                        actionList.remove(position);
                        admin_role.remove(position);
                        engagList.remove(position);
                        fbList.remove(position);
                        tweetList.remove(position);
                        genderList.remove(position);
                        refNameList.remove(position);
                        refNoList.remove(position);
                        wingList.remove(position);
                        districtList.remove(position);
                        constituencyList.remove(position);
                        actTime.remove(position);
                        regTime.remove(position);
                        gramList.remove(position);


                        if (myListAdapter != null)
                            myListAdapter.notifyDataSetChanged();
                        Toast.makeText(PendingUser.this, getResources().getString(R.string.deleted_successfully), Toast.LENGTH_LONG).show();
                        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.VOLLEY_ERROR_TABLE, null);
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            getsingle_record(cursor.getString(0));
                        }
                        cursor.close();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PendingUser.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + token_id);
                return params;
            }

        };
        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(50);
        com.android.volley.RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonObjectRequest.setRetryPolicy(retryPolicy);
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, "EODISHA");
    }

    /**
     * Fetches one pending user by id and puts it first in the lists and in the table. The server's
     * answer decides which way the queue moves on. After showing the record, only the queue rows
     * for that id are cleared. Without a record, the pid's queue row is deleted and the next
     * remaining id is fetched, until the table is empty.
     */
    private void getsingle_record(final String pid) {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject(map);
        // The id is appended directly to the endpoint path. The request is a GET with no body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, CommonUtilities.GET_PENDING_SINGLE_DATA + pid, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getBoolean("status")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String name = jsonObject.getString("nm");
                            String id = jsonObject.getString("id");
                            String number = jsonObject.getString("mobile");
                            String email = jsonObject.getString("email_address");
                            String isActive = jsonObject.getString("is_active");
                            String district = jsonObject.getString("district");
                            String constituency = jsonObject.getString("constituency");
                            String gender = jsonObject.getString("gender");
                            String adminRole = jsonObject.getString("admin_role");
                            String fbId = jsonObject.getString("fb_id");
                            String age = jsonObject.getString("age");
                            String gram = jsonObject.getString("gram");
                            String twitter = jsonObject.getString("twitter");
                            String block = jsonObject.getString("block");
                            String wing = jsonObject.getString("wing");
                            String refNo = jsonObject.getString("ref_no");
                            String refName = jsonObject.getString("ref_name");
                            String regTime = jsonObject.getString("reg_tm");
                            String actTime = jsonObject.getString("act_tm");
                            // The fields are normalised to "N/A" in the same way as the full load.
                            // If this step throws, the method returns without opening a dialog or
                            // clearing the queue row.
                            try {
                                if (actTime.equals("")) actTime = "N/A";
                                if (regTime.equals("")) regTime = "N/A";
                                if (email.equals("")) email = "N/A";
                                if (district.equals("")) district = "N/A";
                                if (constituency.equals("")) constituency = "N/A";
                                if (gender.equals("")) {
                                    gender = "N/A";
                                    if (age != null && !age.equals("") && !age.equals("null"))
                                        gender = age;
                                } else if (age != null && !age.equals("") && !age.equals("null"))
                                    gender = gender + "(" + age + ")";
                                if (fbId.equals("")) fbId = "N/A";
                                if (twitter.equals("")) twitter = "N/A";
                                if (block.equals("")) block = "N/A";
                                if (adminRole.equals("")) adminRole = "N/A";
                                if (wing.equals("")) {
                                    wing = "N/A";
                                }
                                if (refNo == null || refNo.equals("") || refNo.equals("null"))
                                    refNo = "N/A";
                                if (refName == null || refName.equals("") || refName.equals("null"))
                                    refName = "N/A";
                                if (gram != null && !gram.equals("")){
                                    // Each field is inserted at index 0 in every list, so the
                                    // fetched user shows at the top of the list and index 0 reads
                                    // it back for the dialog.
                                    gramList.add(0,gram);
                                }else{
                                    gramList.add(0,"N/A");
                                    gram = "N/A";
                                }
                                wingList.add(0, wing);

                                admin_role.add(0, adminRole);

                                nameList.add(0, name);
                                numberList.add(0, number);
                                idList.add(0, id);
                                emailList.add(0, email);
                                actionList.add(0, isActive);
                                genderList.add(0, gender);
                                fbList.add(0, fbId);
                                tweetList.add(0, twitter);
                                engagList.add(0, block);
                                refNameList.add(0, refName);
                                refNoList.add(0, refNo);
                                districtList.add(0, district);
                                constituencyList.add(0, constituency);
                                PendingUser.this.actTime.add(0, actTime);
                                PendingUser.this.regTime.add(0, regTime);
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("Id", id);
                                contentValues.put("Name", name);
                                contentValues.put("Number", number);
                                contentValues.put("Email", email);
                                contentValues.put("activity", isActive);
                                contentValues.put("Admin_role", adminRole);
                                contentValues.put("Engage", block);
                                contentValues.put("Gender", gender);
                                contentValues.put("Fb", fbId);
                                contentValues.put("Tweet", twitter);
                                contentValues.put("Ref_Name", refName);
                                contentValues.put("Ref_No", refNo);
                                contentValues.put("District", district);
                                contentValues.put("Constituency", constituency);
                                contentValues.put("Wing", wing);
                                contentValues.put("Act_Time", actTime);
                                contentValues.put("Reg_Time", regTime);
                                contentValues.put("Gram",gram);
                                DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.PENDING_LIST, null, contentValues);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }

                            // The detail dialog is opened from index 0, the record just inserted.
                            // No row icon is passed, so nothing is re-enabled when it closes.
                            showExtraData(idList.get(0), emailList.get(0), districtList.get(0), constituencyList.get(0), wingList.get(0).toString(), actionList.get(0), i, nameList.get(0), numberList.get(0), admin_role.get(0).toString(), genderList.get(0), engagList.get(0), fbList.get(0), tweetList.get(0), refNameList.get(0), refNoList.get(0),PendingUser.this.actTime.get(0),PendingUser.this.regTime.get(0),null,gramList.get(0).toString());
                            // The second column of each queue row for this id is cancelled as a
                            // notification id. After that, the rows are deleted so the same user
                            // is not fetched again.
                            Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.VOLLEY_ERROR_TABLE + " WHERE Error = '" + id + "'", null);
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                do {
                                    if (MyFirebaseMessagingService.pending_notification_manager != null)
                                        MyFirebaseMessagingService.pending_notification_manager.cancel(cursor.getInt(1));
                                } while (cursor.moveToNext());
                            }
                            cursor.close();
                            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.VOLLEY_ERROR_TABLE + " WHERE Error = '" + id + "'");
                            if (myListAdapter != null)
                                myListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // With no record on the server, the queued id is dropped, and the next
                        // queued id is requested. A failed request only shows a toast and does not
                        // go on to further queued ids.
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.VOLLEY_ERROR_TABLE + " WHERE Error = '" + pid + "'");

                        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.VOLLEY_ERROR_TABLE, null);
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            getsingle_record(cursor.getString(0));
                        }
                        cursor.close();

                    }

                } catch (Exception e) {
                    e.printStackTrace();


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PendingUser.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + token_id);
                return params;
            }

        };
        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(50);
        com.android.volley.RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonObjectRequest.setRetryPolicy(retryPolicy);
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, "EODISHA");
    }

    /**
     * The adapter reads straight from the activity's parallel lists. Each row shows a name and a
     * number, and has an icon that opens the detail dialog for that index.
     */
    public class MyListAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> nameList, idList, emailList, numberList, actionList, districtList, constituencyList, engagList, fbList, tweetList, refNoList, refNameList, genderList,gramList,actTime,regTime;
        List wingList, admin_role;

        /**
         * Only references are stored, not copies. Clearing or removing in the activity changes
         * what the adapter sees, and notifyDataSetChanged makes the list redraw from the lists.
         */
        public MyListAdapter(Context applicationContext, ArrayList<String> nameList, ArrayList<String> idList, ArrayList<String> numberList, ArrayList<String> emailList, ArrayList<String> actionList, ArrayList<String> districtList, ArrayList<String> constituencyList, List wingList, List admin_role, ArrayList<String> genderList, ArrayList<String> engagList, ArrayList<String> fbList, ArrayList<String> tweetList, ArrayList<String> refNameList, ArrayList<String> refNoList, ArrayList<String> actTime, ArrayList<String> regTime, ArrayList<String> gramList) {
            this.context = applicationContext;
            this.nameList = nameList;
            this.idList = idList;
            this.emailList = emailList;
            this.numberList = numberList;
            this.actionList = actionList;
            this.districtList = districtList;
            this.constituencyList = constituencyList;
            this.wingList = wingList;
            this.admin_role = admin_role;
            this.genderList = genderList;
            this.engagList = engagList;
            this.fbList = fbList;
            this.tweetList = tweetList;
            this.refNameList = refNameList;
            this.refNoList = refNoList;
            this.actTime = actTime;
            this.regTime = regTime;
            this.gramList = gramList;

        }

        @Override
        public int getCount() {
            // The row count comes from idList, so idList must never be longer than any other
            // parallel list, or getView will index past the end.
            return idList.size();
        }

        @Override
        public Object getItem(int i) {
            return idList.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            // Every call inflates a new row, ignoring convertView, so no view holder state carries
            // over between positions.
            View views = LayoutInflater.from(parent.getContext()).inflate(R.layout.pending_data_list, parent, false);
            TextView nameText, numberText;
            nameText = views.findViewById(R.id.textView187);
            numberText = views.findViewById(R.id.textView188);
            final ImageView actionText = views.findViewById(R.id.imageView43);
            actionText.setEnabled(true);
            // Tag holds the wing and admin role, separated by "@@@"
            actionText.setTag(wingList.get(i).toString() + "@@@" + admin_role.get(i).toString());
            // The wing and role are read back from the tag, and the other fields come from the
            // lists at this row's index. That index is passed on as the position used by approve
            // and delete.
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String[] value = view.getTag().toString().split("@@@");
                    String s = value[0];
                    String adminRole = value[1];
                    // If a detail dialog is already open, it is dismissed first, so only one
                    // detail dialog is on screen at a time.
                    if (dialog != null) {
                        actionText.setEnabled(true);
                        dialog.dismiss();
                    }
                    showExtraData(MyListAdapter.this.idList.get(i).toString(), MyListAdapter.this.emailList.get(i).toString(), MyListAdapter.this.districtList.get(i).toString(), MyListAdapter.this.constituencyList.get(i).toString(), s, MyListAdapter.this.actionList.get(i).toString(), i, MyListAdapter.this.nameList.get(i).toString(), MyListAdapter.this.numberList.get(i).toString(), adminRole, MyListAdapter.this.genderList.get(i).toString(), MyListAdapter.this.engagList.get(i).toString(), MyListAdapter.this.fbList.get(i).toString(), MyListAdapter.this.tweetList.get(i).toString(), MyListAdapter.this.refNameList.get(i).toString(), MyListAdapter.this.refNoList.get(i).toString(), MyListAdapter.this.actTime.get(i).toString(), MyListAdapter.this.regTime.get(i).toString(),actionText,MyListAdapter.this.gramList.get(i).toString());
                }
            });

            // Names are cut to at most 20 characters, and "..." is added if the result is longer
            // than 18. A 25-character name shows 20 characters plus "...", a 19-character name
            // keeps all 19 plus "...", and an 18-character name is shown as it is.
            String nameTe = nameList.get(i).toString();
            nameTe = nameTe.substring(0, Math.min(nameTe.length(), 20));
            if (nameTe.length() > 18) {
                nameTe = nameTe + "...";
                nameText.setText(nameTe);
            } else {
                nameText.setText(nameTe);
            }

            // An empty number is shown as the literal "N/A" in the row.
            if (numberList.get(i).toString().equals(""))
                numberText.setText("N/A");
            else
                numberText.setText(numberList.get(i).toString());


            return views;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate is released here, so it does not outlive the
        // activity.
        unregisterReceiver(receiveAccount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with data "1" counts as a finished edit. It stores the returned id,
        // closes the open detail dialog, and refreshes: a single fetch in notification mode,
        // otherwise a full reload that re-applies the search and reopens this user.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10 && data != null && data.getStringExtra("data") != null && data.getStringExtra("data").equals("1")) {
                check_value = data.getStringExtra("data");
                check_id = data.getIntExtra("id", 0);
                dialog.dismiss();
                if (getIntent().getStringExtra("fcm") != null) {
                    getsingle_record(String.valueOf(check_id));
                } else {
                    getDataFromServer();
                }
            }
        }

    }

    /**
     * Re-filters the lists from the local table with the same LIKE query as the search listener.
     * It is called after a reload to restore the saved search. It calls notifyDataSetChanged
     * without a null check, so the adapter must already exist, as it does after a successful load.
     */
    public void getsearch_data(String searchText) {
        check_search_val = true;
        nameList.clear();
        numberList.clear();
        idList.clear();
        emailList.clear();
        actionList.clear();
        admin_role.clear();
        genderList.clear();
        engagList.clear();
        fbList.clear();
        tweetList.clear();
        refNoList.clear();
        refNameList.clear();
        wingList.clear();
        districtList.clear();
        constituencyList.clear();
        gramList.clear();
        actTime.clear();
        regTime.clear();
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.PENDING_LIST + " WHERE " + "Name LIKE '%" + searchText.replace("'", "''") + "%' " + " OR Number LIKE '%" + searchText.replace("'", "''") + "%' OR Email LIKE '%" + searchText.replace("'", "''") + "%' AND activity = '0'", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String name = cursor.getString(2);
                String number = cursor.getString(3);
                String id = cursor.getString(1);
                String email = cursor.getString(4);
                String action = cursor.getString(5);
                String adminRole = cursor.getString(6);
                String engag = cursor.getString(7);
                String gender = cursor.getString(8);
                String fb = cursor.getString(9);
                String tweet = cursor.getString(10);
                String refName = cursor.getString(11);
                String refNo = cursor.getString(12);
                String district = cursor.getString(13);
                String constituency = cursor.getString(14);
                String wing = cursor.getString(15);
                String actTime = cursor.getString(16);
                String regTime = cursor.getString(17);
                String gram = cursor.getString(18);

                nameList.add(name);
                numberList.add(number);
                idList.add(id);
                emailList.add(email);
                actionList.add(action);
                admin_role.add(adminRole);
                engagList.add(engag);
                fbList.add(fb);
                tweetList.add(tweet);
                genderList.add(gender);
                refNameList.add(refName);
                refNoList.add(refNo);
                wingList.add(wing);
                districtList.add(district);
                constituencyList.add(constituency);
                gramList.add(gram);
                PendingUser.this.actTime.add(actTime);
                PendingUser.this.regTime.add(regTime);


            } while (cursor.moveToNext());
        }
        cursor.close();
        myListAdapter.notifyDataSetChanged();

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * A receiver for the notification broadcast. onCreate registers it with a custom action and
     * onDestroy unregisters it.
     */
    public final BroadcastReceiver receiveAccount = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
}
