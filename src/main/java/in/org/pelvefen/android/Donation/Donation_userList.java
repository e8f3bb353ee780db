/*
 * Shows a searchable list of donors kept in the local DONATION_LIST table and keeps that table in
 * step with the server. At creation the activity reads the bearer token from the login table.
 * showDonationList then either displays the stored rows and asks the server only for entries past
 * the largest stored Trans_Id, or, when nothing is stored, requests everything from max_id 0.
 * Seven parallel lists hold the displayed rows and are shared by reference with the inner adapter,
 * so refreshes change them in place and then notify or re-attach the adapter. Search rebuilds
 * those lists from the table with a name filter, and tapping a row opens Registration1 with that
 * row's id and flag. A failed status carrying logout_flag clears stored session data and sends the
 * user to Login.
 */
package in.org.pelvefen.android.Donation;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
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
import android.widget.ListView;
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
import in.org.pelvefen.android.Social_Media.Login;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Donation_userList extends AppCompatActivity {
    ListView listView;
    /**
     * Parallel lists: entry i of each list belongs to the same row. getCount reads name's size and
     * getView indexes all seven lists by the same position, so every add, set, clear or reverse
     * has to be done on all of them together, or a row would mix fields or go out of range.
     */
    ArrayList<String> id,name,amount,date,number,mflag;
    ArrayList<Integer> count;
    ActionBar actionBar;
    CommonUtilities commonUtilities;
    ProgressDialog progressDialog;
    /**
     * token_id starts empty and is filled from the login table in onCreate. Each request's
     * Authorization header is built from it at send time.
     */
    String token_id="",don_value="";
    TextView nodata;
    /**
     * Index in the lists of the row whose id matches the ID1 extra, set by showDonationList. It
     * stays 0 when the extra is missing or has no match, and getListing_new writes merged totals
     * at this index.
     */
    int position_val=0;
    MaterialSearchView searchView;
    /**
     * Created only once the lists are first filled, in showDonationList or getListing. Until then
     * it is null, which getdata checks before notifying.
     */
    MyViewListAdapter myViewListAdapter;
    ConstraintLayout constraintLayout;
    DatabaseHandler databaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donation_user_list);

        listView = (ListView) findViewById(R.id.listView);
        searchView = (MaterialSearchView) findViewById(R.id.searchView);

        // The lists are created empty here and are never reassigned, which the adapter relies on
        // because it keeps these same list objects.
        id = new ArrayList<>();
        name = new ArrayList<>();
        amount = new ArrayList<>();
        count = new ArrayList<>();
        date = new ArrayList<>();
        number = new ArrayList<>();
        mflag = new ArrayList<>();

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        // textView256 is the empty-state text, shown when there is nothing to list and hidden
        // whenever rows are displayed.
        nodata = findViewById(R.id.textView256);

        actionBar = getSupportActionBar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.Donation_List);

        commonUtilities = new CommonUtilities();

        databaseHandler = new DatabaseHandler(this);
        databaseHandler.getWritableDatabase();

        don_value = getIntent().getStringExtra("don_value");

        // The static database handle and the static DatabaseHandler.cursor field are shared state.
        // Every query in this activity goes through them, including those inside network
        // callbacks, so this open has to happen before the first query below.
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);
        constraintLayout = (ConstraintLayout)findViewById(R.id.constraintLayout15);

        //this is for token
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+ DatabaseHandler.USER_LOGIN_DATA, null);
        // Only the first login row is read, and column index 12 is taken as the token. With no
        // row, token_id keeps its starting value.
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            token_id = DatabaseHandler.cursor.getString(12);
        }
        DatabaseHandler.cursor.close();

        // The dialog is shown before the table check. Both branches below dismiss it and call
        // showDonationList, which itself chooses between stored rows and a full request, so this
        // check does not change the path taken.
        progressDialog = ProgressDialog.show(this,"","please wait");

        Cursor cursor1 = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " +DatabaseHandler.DONATION_LIST, null);
        if (cursor1.getCount() > 0) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showDonationList();
        } else {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showDonationList();
        }
        cursor1.close();



        // Search runs only on the local table, never on the server. Each text change rebuilds the
        // shared lists through getdata.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does not search again, since the text-change callback has already
                // filtered. It only toggles the soft keyboard and returns true to mark the submit
                // as handled.
                InputMethodManager inputMethodManager = (InputMethodManager) Donation_userList.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Non-empty text filters by name with mode 1. Clearing the box uses mode 0 to
                // bring back every stored row. Returning false leaves the search view's default
                // handling in place.
                if(!newText.equals("")) {
                    getdata(newText,1);
                } else {
                    getdata(newText,0);
                }
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Binding the inflated menu item to the MaterialSearchView lets the action open the search
        // bar. searchView is found in onCreate, which runs before this.
        getMenuInflater().inflate(R.menu.serach_menu_active, menu);
        MenuItem item = menu.findItem(R.id.action_search_active);
        searchView.setMenuItem(item);
        return super.onCreateOptionsMenu(menu);
    }

    //get method for old data
    private  void getListing(int id1)
            throws JSONException {
        HashMap<String,Integer> postParam = new HashMap<String, Integer>();
        postParam.put("max_id",id1);
        JSONObject jsonObject = new JSONObject(postParam);
        // Full download, called by showDonationList with 0 when the table is empty. max_id is sent
        // as a query parameter of the GET, and every returned item is both appended to the lists
        // and inserted into the table.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,CommonUtilities.DONATION_LIST+"?max_id="+id1,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A true status means data came back. The empty-state text is hidden
                            // and the list and its container are shown before the items are added.
                            if(response.getBoolean("status")) {
                                progressDialog.dismiss();
                                nodata.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                constraintLayout.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = response.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject c = jsonArray.getJSONObject(i);
                                    String id = c.getString("id");
                                    String name = c.getString("name");
                                    String number = c.getString("mobile");
                                    String date = c.getString("ldt");
                                    int countTxt = c.getInt("cnt");
                                    String amount = c.getString("ta");
                                    String mflag = c.getString("m_flag");
                                    // Each item's max_id is stored as Trans_Id. showDonationList
                                    // later sends the largest stored Trans_Id so that only newer
                                    // entries are requested.
                                    int t_id = c.getInt("max_id");

                                    Donation_userList.this.id.add(id);
                                    Donation_userList.this.name.add(name);
                                    Donation_userList.this.date.add(date);
                                    Donation_userList.this.count.add(countTxt);
                                    Donation_userList.this.amount.add(amount);
                                    Donation_userList.this.number.add(number);
                                    Donation_userList.this.mflag.add(mflag);

                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("Server_Id",id);
                                    contentValues.put("Name",name);
                                    contentValues.put("Number",number);
                                    contentValues.put("TAmount",amount);
                                    contentValues.put("Count",countTxt);
                                    contentValues.put("Dt",date);
                                    contentValues.put("MFlag",mflag);
                                    contentValues.put("Trans_Id",t_id);

                                    // This path runs only when showDonationList found the table
                                    // empty, so each item becomes a new row.
                                    DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.DONATION_LIST,null,contentValues);

                                }

                                // Reversing puts the last server item first. For items A, B, C the
                                // lists become C, B, A, which is the order showDonationList builds
                                // by walking the cursor from its last row back when the table
                                // returns rows in insertion order.
                                Collections.reverse(Donation_userList.this.id);
                                Collections.reverse(Donation_userList.this.name);
                                Collections.reverse(Donation_userList.this.date);
                                Collections.reverse(Donation_userList.this.count);
                                Collections.reverse(Donation_userList.this.amount);
                                Collections.reverse(Donation_userList.this.number);
                                Collections.reverse(Donation_userList.this.mflag);

                                // The adapter receives these same list objects, so later in-place
                                // changes by getdata reach it through notifyDataSetChanged.
                                myViewListAdapter = new MyViewListAdapter(Donation_userList.this, Donation_userList.this.id, Donation_userList.this.name,Donation_userList.this.amount,Donation_userList.this.count,Donation_userList.this.date,Donation_userList.this.number,Donation_userList.this.mflag);
                                listView.setAdapter(myViewListAdapter);

                            }
                            else {
                                // A failed status with logout_flag is handled as an expired token.
                                // Stored Twitter and user data are deleted, notifications are
                                // cancelled, Islogin is set to 'N', and the user is sent to Login
                                // while this activity finishes. Any other failure shows the
                                // empty-state text and hides the list.
                                if(response.has("logout_flag")) {

                                    if(progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM "+DatabaseHandler.TWITTER_DETAIL);
                                    DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM "+DatabaseHandler.USER_DATA);

                                    // The notification manager is a static field that may not be
                                    // set yet, hence the null check.
                                    if(MyFirebaseMessagingService.mNotificationManager != null){
                                        MyFirebaseMessagingService.mNotificationManager.cancelAll();
                                    }

                                    Toast.makeText(Donation_userList.this, getResources().getString(R.string.token_expired), Toast.LENGTH_SHORT).show();
                                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE "+DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                                    Intent i = new Intent(Donation_userList.this, Login.class);
                                    startActivity(i);
                                    finish();
                                } else {
                                    progressDialog.dismiss();
                                    nodata.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    constraintLayout.setVisibility(View.GONE);

                                }
                            }

                        }catch (Exception e) {
                            // Any JSON or database error ends processing of this response. Rows
                            // inserted before the error stay in the table, while the lists are
                            // neither reversed nor attached to a new adapter.
                            e.printStackTrace();
                        }
                    }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts arrive here once the retry below is used up. The
                // dialog is dismissed and CommonUtilities shows a message, with the
                // network_unavailable text passed along.
                progressDialog.dismiss();
                commonUtilities.showVolleyErrorMessage(Donation_userList.this, error, getResources().getString(R.string.network_unavailable));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The header is built on each call from token_id as it is at send time, in the
                // form "Bearer " followed by the token.
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("Authorization", "Bearer " + token_id);
                return map1;
            }
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // The raw response is handed to CommonUtilities before the standard JSON parsing
                // runs.
                commonUtilities.showNewtworkResponse(response);
                return super.parseNetworkResponse(response);
            }
        };
        // Volley's DefaultRetryPolicy here allows one retry. The first attempt times out after
        // 50000 ms, and with a backoff multiplier of 1 the retry waits 50000 + 50000 = 100000 ms.
        jsonObjectRequest
                .setRetryPolicy(new DefaultRetryPolicy((int)TimeUnit.SECONDS.toMillis(50),
                        1, 1f));
        // The request goes on the shared queue from AppSingleton under the tag "TEST", and the
        // listeners above run when it completes.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(
                jsonObjectRequest, "TEST");

    }

    //for list searching
    public void getdata(String query, int ii) {

        // Mode ii = 1 filters by name, and any other value loads all rows. The lists are cleared
        // in place rather than replaced because the adapter holds these same objects, and
        // assigning new lists would leave it showing the old rows.
        id.clear();
        name.clear();
        date.clear();
        count.clear();
        amount.clear();
        number.clear();
        mflag.clear();

        if(ii == 1) {
            // Single quotes are doubled so the text stays a single SQL string literal: typing a'b
            // produces '%a''b%'. SQLite's LIKE ignores case for ASCII letters, so "ab" also
            // matches "ABC".
            String querySql = " SELECT * FROM "+DatabaseHandler.DONATION_LIST +" WHERE Name LIKE '%"+query.replace("'","''")+"%'";
            Cursor cursor1 = DatabaseHandler.sqLiteDatabase.rawQuery(querySql, null);
            if (cursor1.getCount() > 0) {
                // The cursor is walked from its last row back to its first, so rows stored last
                // come first. Table rows 1, 2, 3 end up as 3, 2, 1, the same order
                // showDonationList uses.
                cursor1.moveToLast();
                do {
                    String id1 = cursor1.getString(1);
                    String name1 = cursor1.getString(2);
                    String number1 = cursor1.getString(3);
                    String date1 = cursor1.getString(6);
                    int count1 = cursor1.getInt(5);
                    String amount1 = cursor1.getString(4);
                    String mflag = cursor1.getString(7);

                    id.add(id1);
                    name.add(name1);
                    date.add(date1);
                    count.add(count1);
                    amount.add(amount1);
                    number.add(number1);
                    this.mflag.add(mflag);

                } while (cursor1.moveToPrevious());
            }
            cursor1.close();
        }else {

            // With no filter every stored row is loaded, in the same last-to-first order.
            String querySql1 = " SELECT * FROM " + DatabaseHandler.DONATION_LIST ;

            Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(querySql1, null);
            if (cursor.getCount() > 0) {
                cursor.moveToLast();
                do {
                    String id1 = cursor.getString(1);
                    String name1 = cursor.getString(2);
                    String number1 = cursor.getString(3);
                    String date1 = cursor.getString(6);
                    int count1 = cursor.getInt(5);
                    String amount1 = cursor.getString(4);
                    String mflag = cursor.getString(7);

                    id.add(id1);
                    name.add(name1);
                    date.add(date1);
                    count.add(count1);
                    amount.add(amount1);
                    number.add(number1);
                    this.mflag.add(mflag);

                } while (cursor.moveToPrevious());
            }
            cursor.close();
        }

        // The adapter is null only if no list was ever shown. In that case the lists are filled,
        // but nothing is attached to display them yet.
        if(myViewListAdapter != null)
            myViewListAdapter.notifyDataSetChanged();

    }

    //get methid for new data
    private void getListing_new(int id1)
            throws JSONException {
        // Incremental download, called by showDonationList with the largest stored Trans_Id. Each
        // returned item either merges into the stored row with the same Server_Id or is inserted
        // as a new row, and afterwards the whole table is reloaded into the lists. The merge
        // branch notifies myViewListAdapter, so showDonationList must already have created it.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,CommonUtilities.DONATION_LIST+"?max_id="+id1,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if(response.getBoolean("status")) {
                                progressDialog.dismiss();
                                nodata.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                constraintLayout.setVisibility(View.VISIBLE);

                                JSONArray jsonArray = response.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject c = jsonArray.getJSONObject(i);
                                    String id = c.getString("id");
                                    String name = c.getString("name");
                                    String number = c.getString("mobile");
                                    String date = c.getString("ldt");
                                    int countTxt = c.getInt("cnt");
                                    String amount = c.getString("ta");
                                    String mflag = c.getString("m_flag");
                                    int t_id = c.getInt("max_id");

                                    // A lookup by Server_Id with a bound parameter decides between
                                    // merging and inserting. The result goes into the shared
                                    // static cursor, which is closed at the end of each item.
                                    String querySql = " SELECT * FROM "+DatabaseHandler.DONATION_LIST +" WHERE Server_Id = ?";
                                    DatabaseHandler.cursor=DatabaseHandler.sqLiteDatabase.rawQuery(querySql,new String[]{id});
                                    if(DatabaseHandler.cursor.getCount()>0) {
                                        DatabaseHandler.cursor.moveToFirst();
                                        do {

                                            // Indices 4 and 5 are the stored amount and count,
                                            // matching the column positions read elsewhere in this
                                            // class.
                                            String amount_db = DatabaseHandler.cursor.getString(4);
                                            int countTxt_db = DatabaseHandler.cursor.getInt(5);
                                            // Server totals are added to the stored ones, so each
                                            // response is treated as the increase since max_id.
                                            // For example, a stored TAmount "500" with Count 2,
                                            // plus ta "200" with cnt 1, becomes "700" and 3. Both
                                            // amounts must be numeric strings. Otherwise parsing
                                            // throws and the outer catch drops the rest of the
                                            // batch.
                                            String strAmount = new BigDecimal(amount).add(new BigDecimal(amount_db)).toPlainString();
                                            int countTxt1 = countTxt_db + countTxt;

                                            // Amount and count get the merged totals, while date,
                                            // flag and Trans_Id take the server's latest values.
                                            // This moves the next run's MAX(Trans_Id) forward.
                                            String update_Sql1= " UPDATE "+DatabaseHandler.DONATION_LIST +" SET TAmount = ? , Count = ? , Dt = ? , MFlag = ? , Trans_Id = ? Where Server_Id = ?";
                                            DatabaseHandler.sqLiteDatabase.execSQL(update_Sql1, new Object[]{strAmount, String.valueOf(countTxt1), date, mflag, String.valueOf(t_id), id});

                                            // The in-memory lists are patched at position_val, the
                                            // index chosen from the ID1 extra, and the adapter is
                                            // notified right away. The reload after the loop then
                                            // rebuilds all lists from the table.
                                            Donation_userList.this.date.set(position_val,date);
                                            Donation_userList.this.count.set(position_val,countTxt1);
                                            Donation_userList.this.amount.set(position_val,strAmount);
                                            myViewListAdapter.notifyDataSetChanged();

                                        } while (DatabaseHandler.cursor.moveToNext());
                                    } else {
                                        // A Server_Id not yet stored becomes a new row holding the
                                        // server values as they are. It is put at index 0 of each
                                        // list so it shows at the top.
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put("Server_Id",id);
                                        contentValues.put("Name",name);
                                        contentValues.put("Number",number);
                                        contentValues.put("TAmount",amount);
                                        contentValues.put("Count",countTxt);
                                        contentValues.put("Dt",date);
                                        contentValues.put("MFlag",mflag);
                                        contentValues.put("Trans_Id",t_id);

                                        DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.DONATION_LIST,null,contentValues);

                                        Donation_userList.this.id.add(0,id);
                                        Donation_userList.this.name.add(0,name);
                                        Donation_userList.this.date.add(0,date);
                                        Donation_userList.this.count.add(0,countTxt);
                                        Donation_userList.this.amount.add(0,amount);
                                        Donation_userList.this.number.add(0,number);
                                        Donation_userList.this.mflag.add(0,mflag);

                                    }
                                    DatabaseHandler.cursor.close();

                                }

                                // The reload clears and refills the same list objects from the
                                // table, last row first, so the displayed rows match what is
                                // stored, merged totals included. A new adapter is then attached
                                // over those lists.
                                String querySql_1 = " SELECT * FROM "+DatabaseHandler.DONATION_LIST ;
                                Cursor cursor1 = DatabaseHandler.sqLiteDatabase.rawQuery(querySql_1,null);
                                if (cursor1.getCount() > 0) {
                                    Donation_userList.this.id.clear();
                                    Donation_userList.this.name.clear();
                                    Donation_userList.this.date.clear();
                                    Donation_userList.this.count.clear();
                                    Donation_userList.this.amount.clear();
                                    Donation_userList.this.number.clear();
                                    Donation_userList.this.mflag.clear();

                                    cursor1.moveToLast();
                                    listView.setVisibility(View.VISIBLE);
                                    nodata.setVisibility(View.GONE);
                                    constraintLayout.setVisibility(View.VISIBLE);

                                    do {
                                        String id1 = cursor1.getString(1);
                                        String name1 = cursor1.getString(2);
                                        String number1 = cursor1.getString(3);
                                        String date1 = cursor1.getString(6);
                                        int count1 = cursor1.getInt(5);
                                        String amount1 = cursor1.getString(4);
                                        String mflag = cursor1.getString(7);

                                        Donation_userList.this.id.add(id1);
                                        Donation_userList.this.name.add(name1);
                                        Donation_userList.this.date.add(date1);
                                        Donation_userList.this.count.add(count1);
                                        Donation_userList.this.amount.add(amount1);
                                        Donation_userList.this.number.add(number1);
                                        Donation_userList.this.mflag.add(mflag);
                                    } while (cursor1.moveToPrevious());

                                    myViewListAdapter = new MyViewListAdapter(Donation_userList.this, Donation_userList.this.id, Donation_userList.this.name,Donation_userList.this.amount,Donation_userList.this.count,Donation_userList.this.date,Donation_userList.this.number,Donation_userList.this.mflag);
                                    listView.setAdapter(myViewListAdapter);
                                }
                                cursor1.close();

                            }
                            else {
                                // Unlike getListing, a failure without logout_flag only dismisses
                                // the dialog, so the stored list stays visible.
                                if(response.has("logout_flag")) {

                                    if(progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM "+DatabaseHandler.TWITTER_DETAIL);
                                    DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM "+DatabaseHandler.USER_DATA);

                                    if(MyFirebaseMessagingService.mNotificationManager != null){
                                        MyFirebaseMessagingService.mNotificationManager.cancelAll();
                                    }

                                    Toast.makeText(Donation_userList.this, getResources().getString(R.string.token_expired), Toast.LENGTH_SHORT).show();
                                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE "+DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                                    Intent i = new Intent(Donation_userList.this, Login.class);
                                    startActivity(i);
                                    finish();
                                } else {
                                    progressDialog.dismiss();
                                }
                            }

                        }catch (Exception e) {
                            // A parsing or database error stops the loop. Items merged or inserted
                            // before it stay in the table, and the reload after the loop does not
                            // run.
                            e.printStackTrace();
                        }
                    }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                commonUtilities.showVolleyErrorMessage(Donation_userList.this, error, getResources().getString(R.string.network_unavailable));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("Authorization", "Bearer " + token_id);
                return map1;
            }
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                commonUtilities.showNewtworkResponse(response);
                return super.parseNetworkResponse(response);
            }
        };
        // Same timeout and retry settings as getListing: one retry, waiting 50000 ms and then
        // 100000 ms.
        jsonObjectRequest
                .setRetryPolicy(new DefaultRetryPolicy((int)TimeUnit.SECONDS.toMillis(50),
                        1, 1f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(
                jsonObjectRequest, "TEST");

    }

    //to show the user list
    private void showDonationList(){

        // This uses the shared static cursor and reads rows from last to first, so rows stored
        // last appear at the top. The list and container are shown, and the empty-state text
        // hidden, only when at least one row exists.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+ DatabaseHandler.DONATION_LIST, null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToLast();
            listView.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            constraintLayout.setVisibility(View.VISIBLE);
            do {
                // Columns are read by position: 1 id, 2 name, 3 number, 4 amount, 5 count, 6 date,
                // 7 flag. getdata and getListing_new use the same positions, so the table layout
                // has to keep them.
                String id1 = DatabaseHandler.cursor.getString(1);
                String name1 = DatabaseHandler.cursor.getString(2);
                String number1 = DatabaseHandler.cursor.getString(3);
                String date1 = DatabaseHandler.cursor.getString(6);
                int count1 = DatabaseHandler.cursor.getInt(5);
                String amount1 = DatabaseHandler.cursor.getString(4);
                String mflag = DatabaseHandler.cursor.getString(7);

                id.add(id1);
                name.add(name1);
                date.add(date1);
                count.add(count1);
                amount.add(amount1);
                number.add(number1);
                this.mflag.add(mflag);

            } while (DatabaseHandler.cursor.moveToPrevious());

            // The adapter is created here before getListing_new is queued, and that method's merge
            // branch depends on it.
            myViewListAdapter = new MyViewListAdapter(this, id, name,amount,count,date,number,this.mflag);
            listView.setAdapter(myViewListAdapter);

            // When the ID1 extra holds a non-empty id, position_val becomes the index of the
            // matching row. The loop does not stop early, so with duplicates the last match wins.
            // For ids ["7", "5", "9"] and ID1 "5", position_val is 1.
            if(getIntent().getStringExtra("ID1") != null && !getIntent().getStringExtra("ID1").equals("")) {
                String id_val = getIntent().getStringExtra("ID1");
                for (int i = 0; i < id.size(); i++) {
                    String id_one = id.get(i);
                    if(id_one.equals(id_val))  position_val = i;
                }
            }

            //fetching max_id from db
            int t_id = 0;
            // SQLite's MAX returns a single row. The table is non-empty in this branch, so this
            // reads the largest stored Trans_Id and sends it as max_id.
            String querySql1 = " SELECT MAX (Trans_Id) FROM "+DatabaseHandler.DONATION_LIST;
            Cursor cursor2 = DatabaseHandler.sqLiteDatabase.rawQuery(querySql1,null);
            if(cursor2.getCount() > 0) {
                cursor2.moveToFirst();
                t_id = cursor2.getInt(0);
            }
            cursor2.close();

            //to get the latest data after the max_id
            try {
                getListing_new(t_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            //nothing stored yet, fetch the full list
            try {
                // An empty table asks the server from max_id 0 through getListing, which inserts
                // every item and builds the adapter.
                getListing(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Closed after whichever branch ran. getListing_new's callback assigns its own cursors to
        // this static field for its lookups.
        DatabaseHandler.cursor.close();
    }

    /**
     * Adapter over the activity's parallel lists. The constructor keeps the passed objects rather
     * than copies, so the field initialisers are replaced at once, and changes made in the
     * activity show after notifyDataSetChanged.
     */
    public class MyViewListAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> id = new ArrayList<>();
        ArrayList<String> name = new ArrayList<>();
        ArrayList<String> amount = new ArrayList<>();
        ArrayList<Integer> count = new ArrayList<>();
        ArrayList<String> date = new ArrayList<>();
        ArrayList<String> number = new ArrayList<>();
        ArrayList<String> mflag = new ArrayList<>();

        public MyViewListAdapter(Context context, ArrayList<String> id, ArrayList<String> name,ArrayList<String> amount,ArrayList<Integer> count,ArrayList<String> date,ArrayList<String> number,ArrayList<String> mflag) {
            this.context = context;
            this.id = id;
            this.name = name;
            this.amount = amount;
            this.count = count;
            this.date = date;
            this.number = number;
            this.mflag = mflag;
        }


        @Override
        public int getCount() {
            // The row count follows name's size, so each of the other six lists must have at least
            // this many entries.
            return name.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself. Row data is read from the lists directly in
            // getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view1 = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.donation, parent, false);

            TextView textView252 = (TextView) view1.findViewById(R.id.textView252);
            TextView textView253 = (TextView) view1.findViewById(R.id.textView253);
            TextView textView254 = (TextView) view1.findViewById(R.id.textView254);
            TextView textView255 = (TextView) view1.findViewById(R.id.textView255);
            ConstraintLayout constraintLayout = (ConstraintLayout)findViewById(R.id.constraintLayout15);

            // Names longer than 12 characters are cut to their first 12 followed by "...". For
            // example, "ABCDEFGHIJKLMNO" shows as "ABCDEFGHIJKL...".
            String s = name.get(position).toString();
            if (s.length() > 12) {
                String tn = s.substring(0, Math.min(s.length(), 12)) + "...";
                textView252.setText(tn);
            } else {
                textView252.setText(s);
            }

            // An empty amount is shown as "0". Otherwise the stored text is shown.
            if (amount.get(position).toString().equals(""))
                textView253.setText("0");
            else
                textView253.setText(amount.get(position).toString());

            if (count.get(position).toString().equals(""))
                textView254.setText("0");
            else
                textView254.setText(count.get(position).toString());


            // An empty date is shown as "N/A".
            if (date.get(position).toString().equals(""))
                textView255.setText("N/A");
            else
                textView255.setText(date.get(position).toString());

            // The tag packs id and flag as "id@@@flag" for the click handler. The split there
            // yields two parts only if the id holds no "@@@"; its limit of -1 keeps an empty
            // flag as the second part.
            view1.setTag(id.get(position).toString()+"@@@"+mflag.get(position).toString());

            view1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The id and flag are read back from the tapped view's tag rather than looked
                    // up by position. They are then passed to Registration1 along with the fixed
                    // Edit_profile and from extras and the row position.
                    String tag = v.getTag().toString();
                    String[] array = tag.split("@@@", -1);
                    String id = array[0];
                    String flag = array[1];

                    Intent inemGallery = new Intent(Donation_userList.this, Registration1.class);
                    inemGallery.putExtra("Edit_profile", "Edit_profile");
                    inemGallery.putExtra("ID1", id);
                    inemGallery.putExtra("flag",flag);
                    inemGallery.putExtra("from","don_list");
                    inemGallery.putExtra("position",position);
                    startActivity(inemGallery);
                }
            });

            return view1;
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts Donation and finishes this activity instead of returning through the back
        // stack. The home button in onOptionsItemSelected does the same.
        Intent i = new Intent(Donation_userList.this,Donation.class);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item1) {
        // Only the home button acts. The method returns true for every item, so no item is passed
        // on to other handlers.
        switch (item1.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent(Donation_userList.this,Donation.class);
                startActivity(i);
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        // Adds nothing to the base behaviour. Data is loaded only in onCreate, so returning to
        // this activity does not refresh the list.
        super.onResume();
    }
}
