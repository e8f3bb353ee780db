/*
 * Shows a searchable list of members, kept in a local SQLite table that is filled and refreshed
 * from a server endpoint. On start, showDonationList reads the cached MEMBER_LIST rows
 * newest-first. If the table is empty it calls getListing(0) to download everything; otherwise it
 * calls getListing_new with the largest stored Trans_Id, so only changes since then are fetched
 * and merged. The seven parallel lists (id, name, date, count, amount, number, mflag) are shared
 * by reference with the adapter, so the search filter in getdata and the merge code change what is
 * shown just by mutating them and notifying. A server reply carrying logout_flag wipes the session
 * tables and sends the user to Login.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static in.org.pelvefen.android.Database.DatabaseHandler.cursor;
import static in.org.pelvefen.android.Database.DatabaseHandler.sqLiteDatabase;

/**
 * Activity state lives in fields because the Volley callbacks and the search listener run after
 * onCreate returns and must reach the same lists, views and dialog.
 */
public class MemberList extends AppCompatActivity {
    ListView listView;
    MyViewListAdapter_member myViewListAdapter;
    CommonUtilities commonUtilities;
    /**
     * Parallel lists: index i of each list describes the same member. The adapter's getCount uses
     * name's size, so every list that getView reads must be at least that long.
     */
    ArrayList<String> id, name,date,number,amount, mflag;
    ArrayList<Integer> count;
    /**
     * Sent as the Bearer token in every request header. onCreate fills it from column 12 of the
     * first USER_LOGIN_DATA row; it stays empty if that table has no rows.
     */
    String token_id = "";
    ProgressDialog progressDialog;
    DatabaseHandler databaseHandler;
    String don_value = "";
    /**
     * Header labels above the list. nodata is shown in place of listView and the header layout
     * when the full download reports no data.
     */
    TextView TotalAmount,Count,Addeddate,nodata;
    ConstraintLayout constraintLayout;

    MaterialSearchView searchView;

    ActionBar actionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_list_mem);
        listView = (ListView) findViewById(R.id.listView);
        searchView = (MaterialSearchView) findViewById(R.id.searchView);
        id = new ArrayList<String>();
        name = new ArrayList<String>();
        amount = new ArrayList<String>();
        count = new ArrayList<Integer>();
        date = new ArrayList<String>();
        number = new ArrayList<String>();
        mflag = new ArrayList<String>();
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        nodata = (TextView)findViewById(R.id.textView256);
        TotalAmount = (TextView)findViewById(R.id.textView253);
        Count = (TextView)findViewById(R.id.textView254);
        Addeddate = (TextView)findViewById(R.id.textView255);
        Addeddate.setText("Added Dt");
        actionBar = getSupportActionBar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.Member_List));
        commonUtilities = new CommonUtilities();
        databaseHandler = new DatabaseHandler(this);
        databaseHandler.getWritableDatabase();
        don_value = getIntent().getStringExtra("don_value");
        // Assigns the static sqLiteDatabase handle shared through DatabaseHandler. Every query and
        // write in this class, including those in the network callbacks, goes through it.
        sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);
        constraintLayout = (ConstraintLayout)findViewById(R.id.constraintLayout15);
        // This uses the static shared cursor, so it must be closed before the next query reassigns
        // it, which happens just below.
        cursor = sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (cursor.getCount()>0){
            cursor.moveToFirst();
            token_id = cursor.getString(12);
        }
        cursor.close();
        // Both branches dismiss the dialog and call showDonationList, so the DONATION_LIST row
        // count does not change the flow. The dialog is only up for that count query.
        progressDialog =  ProgressDialog.show(this, "", "please wait");
        Cursor ecursor = sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.DONATION_LIST, null);
        if (ecursor.getCount()>0) {
            if (progressDialog.isShowing()) { progressDialog.dismiss();}
            showDonationList();
        } else {
            if (progressDialog.isShowing()) { progressDialog.dismiss();}
            showDonationList();
        }
        ecursor.close();
        // Filtering runs on every keystroke, not on submit. A non-empty query searches by name,
        // and clearing the box reloads every cached member.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only toggles the soft keyboard. Returning true marks the submit as
                // handled.
                InputMethodManager inputMethodManager = (InputMethodManager)   getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                if (!newText.equals("")) {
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
        // Binding the menu item lets MaterialSearchView open and close from the toolbar search
        // action.
        getMenuInflater().inflate(R.menu.serach_menu_active, menu);
        MenuItem item = menu.findItem(R.id.action_search_active);
        searchView.setMenuItem(item);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Downloads the whole member list when the local table is empty. Each member is written to
     * MEMBER_LIST and appended to the shared lists, and then the adapter is built.
     */
    private void getListing(int maxId ) throws JSONException {
        HashMap<String, Integer> params = new HashMap();
        params.put("max_id", maxId);
        JSONObject parameter = new JSONObject(params);
        // max_id is passed in the query string. showDonationList calls this method with 0.
        JsonObjectRequest myRequest = new JsonObjectRequest(Request.Method.GET,CommonUtilities.MEMBER_LIST+"?max_id="+maxId, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                        try {
                            // A missing status key throws JSONException, which is caught at the
                            // end of this method, so the dialog and views stay as they were.
                            boolean statusflag = response.getBoolean("status");
                            if (statusflag){
                                progressDialog.dismiss();
                                nodata.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                constraintLayout.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = response.getJSONArray("data");
                                // A member missing any of the read keys throws and stops the loop.
                                // Members already read stay in the lists and the table, but no
                                // adapter is set.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String Id = jsonObject.getString("id");
                                    String Name = jsonObject.getString("name");
                                    String Mobile = jsonObject.getString("mobile");
                                    String Date = jsonObject.getString("ldt");
                                    int Count = jsonObject.getInt("cnt");
                                    String Amount = jsonObject.getString("cn");
                                    String M_flag = jsonObject.getString("m_flag");
                                    int Max_Id = jsonObject.getInt("max_id");
                                    id.add(Id);
                                    name.add(Name);
                                    date.add(Date);
                                    count.add(Count);
                                    amount.add(Amount);
                                    number.add(Mobile);
                                    mflag.add(M_flag);
                                    // Column names must match MEMBER_LIST, whose positions 1 to 7
                                    // (Server_Id, Name, Number, TAmount, Count, Dt, MFlag) are
                                    // read by index elsewhere. Trans_Id keeps max_id for the next
                                    // incremental fetch.
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("Server_Id", Id);
                                    contentValues.put("Name", Name);
                                    contentValues.put("Number", Mobile);
                                    contentValues.put("TAmount", Amount);
                                    contentValues.put("Count", Count);
                                    contentValues.put("Dt", Date);
                                    contentValues.put("MFlag", M_flag);
                                    contentValues.put("Trans_Id", Max_Id);
                                    sqLiteDatabase.insert(DatabaseHandler.MEMBER_LIST, null, contentValues);


                                }
                                // Members were appended in response order, but reloads read the
                                // table from its last row up. Reversing puts the last member
                                // received first, so a fresh download and a later reload show the
                                // same order: a response of A, B, C is shown as C, B, A. All seven
                                // lists must be reversed together to stay aligned.
                                Collections.reverse(id);
                                Collections.reverse(name);
                                Collections.reverse(date);
                                Collections.reverse(count);
                                Collections.reverse(amount);
                                Collections.reverse(number);
                                Collections.reverse(mflag);
                                 // The adapter keeps references to these same lists, so later
                                 // clear and add calls in getdata and getListing_new change its
                                 // rows.
                                 myViewListAdapter = new MyViewListAdapter_member(MemberList.this, id, name, count, date, number, mflag, amount);
                                listView.setAdapter(myViewListAdapter);
                            } else {
                                // logout_flag marks an expired token. Any other failed status just
                                // shows the no-data view.
                                if (response.has("logout_flag")) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // Clears the session tables and pending notifications before
                                    // leaving, so the next screen starts logged out.
                                    sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                                    sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
                                    if (MyFirebaseMessagingService.mNotificationManager != null) {
                                        MyFirebaseMessagingService.mNotificationManager.cancelAll();
                                    }
                                    Toast.makeText(MemberList.this, getResources().getString(R.string.token_expired), Toast.LENGTH_SHORT).show();
                                    // Marks the stored login as inactive instead of deleting it,
                                    // so USER_LOGIN_DATA keeps its row.
                                    sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");

                                    // finish removes this activity, so Back from Login does not
                                    // return to a list fetched with an expired token.
                                    Intent it = new Intent(MemberList.this,Login.class);
                                    startActivity(it);
                                    finish();
                                } else {
                                    // Failed status without logout_flag: the list and header are
                                    // hidden and the no-data text is shown.
                                    progressDialog.dismiss();
                                    nodata.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    constraintLayout.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error, the dialog is closed and the message is left to
                // CommonUtilities, with network_unavailable as the fallback text.
                progressDialog.dismiss();
                commonUtilities.showVolleyErrorMessage(MemberList.this, error, getResources().getString(R.string.network_unavailable));
            }
        }){
            // Every request carries the stored token. An empty token_id yields the header value
            // "Bearer ".
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Passes the raw response to CommonUtilities first, then lets JsonObjectRequest
                // parse it as usual.
                commonUtilities.showNewtworkResponse(response);
                return super.parseNetworkResponse(response);
            }
        };
        // Each attempt may take 50,000 ms before timing out, with Volley's default retry count and
        // backoff.
        myRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Requests go through the app-wide Volley queue, tagged "TEST".
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(myRequest, "TEST");
    }

    /**
     * Rebuilds the shared lists from MEMBER_LIST. from == 1 keeps only names containing
     * seache_text; any other value loads every row. The adapter sees the result because it holds
     * the same list objects.
     */
    public void getdata(String seache_text,int from){
        id.clear();
        name.clear();
        date.clear();
        count.clear();
        amount.clear();
        number.clear();
        mflag.clear();
        // The static cursor may still be open from an earlier query; it is closed before being
        // reassigned.
        if (cursor != null) cursor.close();
        if (from==1){
            // Single quotes are doubled so the text stays inside the SQL literal: typing a'b
            // builds LIKE '%a''b%'. A % or _ typed by the user is not escaped and acts as a LIKE
            // wildcard.
            cursor = sqLiteDatabase.rawQuery( " SELECT * FROM " + DatabaseHandler.MEMBER_LIST + " WHERE Name LIKE '%"+seache_text.replace("'", "''")+"%'", null);
            if (cursor.getCount()>0){
                // Walking from the last row to the first gives the same newest-first order as
                // showDonationList.
                cursor.moveToLast();
                do {
                    // Columns are read by position: 1 Server_Id, 2 Name, 3 Number, 4 TAmount, 5
                    // Count, 6 Dt, 7 MFlag. Changing the table's column order breaks every reader
                    // in this class.
                    String Id = cursor.getString(1);
                    String Name = cursor.getString(2);
                    String Mobile = cursor.getString(3);
                    String Date = cursor.getString(6);
                    int Count = cursor.getInt(5);
                    String Amount = cursor.getString(4);
                    String M_flag = cursor.getString(7);
                    id.add(Id);
                    name.add(Name);
                    date.add(Date);
                    count.add(Count);
                    amount.add(Amount);
                    number.add(Mobile);
                    mflag.add(M_flag);
                }while (cursor.moveToPrevious());
            }

        } else {
            // This branch does not refill amount, so amount stays empty after the clear. getView
            // never reads amount, so rows still draw.
            cursor = sqLiteDatabase.rawQuery( " SELECT * FROM " + DatabaseHandler.MEMBER_LIST , null);
            if (cursor.getCount()>0){
                cursor.moveToLast();
                do {
                    String Id = cursor.getString(1);
                    String Name = cursor.getString(2);
                    String Mobile = cursor.getString(3);
                    String Date = cursor.getString(6);
                    int Count = cursor.getInt(5);
                    String M_flag = cursor.getString(7);
                    id.add(Id);
                    name.add(Name);
                    date.add(Date);
                    count.add(Count);
                    number.add(Mobile);
                    mflag.add(M_flag);
                }while (cursor.moveToPrevious());
            }
        }
        // The adapter only exists once the list has been loaded
        if (myViewListAdapter != null) {
            myViewListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches only changes after maxId and merges them into both MEMBER_LIST and the shared lists.
     * It depends on showDonationList having built the adapter first, because the update path calls
     * notifyDataSetChanged on it.
     */
    private void getListing_new(int maxId ) throws JSONException {

        // maxId is the largest Trans_Id stored locally, passed in the query string.
        JsonObjectRequest myRequest = new JsonObjectRequest(Request.Method.GET,CommonUtilities.MEMBER_LIST+"?max_id="+maxId, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean statusflag = response.getBoolean("status");
                    if (statusflag){
                        progressDialog.dismiss();
                        nodata.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        constraintLayout.setVisibility(View.VISIBLE);
                        JSONArray jsonArray = response.getJSONArray("data");
                        // Each member in the reply is looked up by Server_Id. An existing row is
                        // updated in place; an unknown one is inserted and shown at the top.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String Id = jsonObject.getString("id");
                            String Name = jsonObject.getString("name");
                            String Mobile = jsonObject.getString("mobile");
                            String Date = jsonObject.getString("ldt");
                            int Count = jsonObject.getInt("cnt");
                            String M_flag = jsonObject.getString("m_flag");
                            int Max_Id = jsonObject.getInt("max_id");

                            // Known members get their count added up, new ones are inserted at the top
                            cursor = sqLiteDatabase.rawQuery( " SELECT * FROM " + DatabaseHandler.MEMBER_LIST + " WHERE Server_Id = ?" , new String[]{Id});

                            // Every row with this Server_Id is updated in turn, each time using
                            // that row's own local count.
                            if (cursor.getCount()>0){
                                cursor.moveToFirst();
                                do {
                                    String Total_amount = cursor.getString(4);
                                    int Loc_Count = cursor.getInt(5);
                                    // The stored Count becomes the sum: a local count of 3 and a
                                    // received cnt of 2 store 5. Dt, MFlag and Trans_Id take the
                                    // new values. Values are bound as strings.
                                    sqLiteDatabase.execSQL(" UPDATE "+DatabaseHandler.MEMBER_LIST+" SET  Count = ? , Dt = ? , MFlag = ? , Trans_Id = ? Where Server_Id = ?",
                                            new Object[]{String.valueOf(Loc_Count+Count), Date, M_flag, String.valueOf(Max_Id), Id});
                                    // The row changed on screen is this member's.
                                    int pos = id.indexOf(Id);
                                    // A member can be in the table but not in the lists, for
                                    // example while a search filter is active, so indexOf can
                                    // return -1 and that case is skipped.
                                    if (pos >= 0) {
                                        date.set(pos,Date);
                                        count.set(pos,(Loc_Count+Count));
                                    }
                                    // This call is non-null only because showDonationList builds
                                    // the adapter before calling this method.
                                    myViewListAdapter.notifyDataSetChanged();
                                }while (cursor.moveToNext());
                            } else {
                                // New members are inserted without TAmount, unlike in getListing.
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("Server_Id",Id);
                                contentValues.put("Name", Name);
                                contentValues.put("Number", Mobile);
                                contentValues.put("Count", Count);
                                contentValues.put("Dt", Date);
                                contentValues.put("MFlag", M_flag);
                                contentValues.put("Trans_Id", Max_Id);
                                sqLiteDatabase.insert(DatabaseHandler.MEMBER_LIST, null, contentValues);
                                // Inserting at index 0 puts each new member on top, so a later
                                // member in the reply ends above an earlier one. amount gets no
                                // entry here, and getView does not read it.
                                id.add(0,Id);
                                name.add(0,Name);
                                date.add(0,Date);
                                count.add(0,Count);
                                number.add(0,Mobile);
                                mflag.add(0,M_flag);
                            }
                            // Closed each time round the loop, because the next member reassigns
                            // the shared cursor.
                            cursor.close();
                        }
                        // Setting a new adapter on the same lists redraws the view after all
                        // merges, including the inserts, which had no notify call.
                        myViewListAdapter = new MyViewListAdapter_member(MemberList.this, id, name, count, date, number, mflag, amount);
                        listView.setAdapter(myViewListAdapter);
                    } else {
                        if (response.has("logout_flag")) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                            sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
                            if (MyFirebaseMessagingService.mNotificationManager != null) {
                                MyFirebaseMessagingService.mNotificationManager.cancelAll();
                            }
                            Toast.makeText(MemberList.this, getResources().getString(R.string.token_expired), Toast.LENGTH_SHORT).show();
                            sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");

                            Intent it = new Intent(MemberList.this,Login.class);
                            startActivity(it);
                            finish();
                        } else {
                            // Unlike getListing, a failed status without logout_flag only closes
                            // the dialog, so the cached list stays visible.
                            progressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors close the dialog and show a message. The cached list already on screen is
                // kept.
                progressDialog.dismiss();
                commonUtilities.showVolleyErrorMessage(MemberList.this, error, getResources().getString(R.string.network_unavailable));
            }
        }){
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                commonUtilities.showNewtworkResponse(response);
                return super.parseNetworkResponse(response);
            }
        };
        // Same per-attempt timeout and queue as the full download.
        myRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(myRequest, "TEST");
    }

    /**
     * Loads the cached members newest-first, then picks between a full download (empty table) and
     * an incremental fetch (rows exist).
     */
    private void showDonationList() {
        cursor = sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.MEMBER_LIST, null);
        if (cursor.getCount()>0){
            // Walking from the last row to the first shows the most recently inserted members
            // first.
            cursor.moveToLast();
            listView.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            constraintLayout.setVisibility(View.VISIBLE);
            do {
                String Id = cursor.getString(1);
                String Name = cursor.getString(2);
                String Mobile = cursor.getString(3);
                String Date = cursor.getString(6);
                int Count = cursor.getInt(5);
                String Amount= cursor.getString(4);
                String M_flag = cursor.getString(7);
                id.add(Id);
                name.add(Name);
                date.add(Date);
                count.add(Count);
                amount.add(Amount);
                number.add(Mobile);
                mflag.add(M_flag);
            }while (cursor.moveToPrevious());
            // The adapter must exist before getListing_new runs, because its update path notifies
            // it.
            myViewListAdapter = new MyViewListAdapter_member(MemberList.this, id, name, count, date, number, mflag, amount);
            listView.setAdapter(myViewListAdapter);
            // The local cursor shadows the static one, so the static cursor from the list query
            // stays assigned while this runs.
            Cursor cursor = sqLiteDatabase.rawQuery(" SELECT MAX (Trans_Id) FROM " + DatabaseHandler.MEMBER_LIST, null);
            // Max_id stays 0 if the MAX query returns no row.
            int Max_id=0;
            if (cursor.getCount()>0){
                cursor.moveToFirst();
                 Max_id = cursor.getInt(0);
            }
            cursor.close();
            try {
                // Only members changed after Max_id are requested; they are merged by Server_Id.
                getListing_new(Max_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // An empty table triggers a full download starting from 0.
                getListing(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Draws one row per member from the shared lists and opens the member's edit screen on tap.
     */
    public class MyViewListAdapter_member extends BaseAdapter {
        Context context;
        ArrayList<String> id = new ArrayList<String>(), name = new ArrayList<String>(), amount = new ArrayList<String>();
        ArrayList<Integer> count = new ArrayList<Integer>();
        ArrayList<String> date = new ArrayList<String>(),number = new ArrayList<String>();
        ArrayList<String> mflag = new ArrayList<String>();
        /**
         * Keeps references to the caller's lists rather than copies, so changes made by the
         * activity show up after a notify call.
         */
        public MyViewListAdapter_member(Context context, ArrayList<String> id, ArrayList<String> name, ArrayList<Integer> count, ArrayList<String> date, ArrayList<String> number, ArrayList<String> mflag,ArrayList<String> amount) {
            this.context = context;
            this.id = id;
            this.name = name;
            this.count = count;
            this.date = date;
            this.number = number;
            this.mflag = mflag;
            this.amount = amount;
        }

        @Override
        public int getCount() {
            // The row count follows name, so each other list that getView reads must have at least
            // that many entries.
            return name.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself instead of a member; click handling reads the view tag
            // instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused, so no stale tag
            // or listener carries over between rows.
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            convertView = layoutInflater.inflate(R.layout.donation_mem, parent, false);
            TextView Name = (TextView) convertView.findViewById(R.id.textView252);
            TextView TotalAmount = (TextView) convertView.findViewById(R.id.textView253);
            TextView Count = (TextView) convertView.findViewById(R.id.textView254);
            TextView Date = (TextView) convertView.findViewById(R.id.textView255);
            ConstraintLayout constraintLayout = (ConstraintLayout)findViewById(R.id.constraintLayout15);
            TotalAmount.setVisibility(View.VISIBLE);
            String use=name.get(i).toString();
            // Names longer than 12 characters are cut to 12 and marked: "ABCDEFGHIJKLMNOP" (16
            // characters) shows as "ABCDEFGHIJKL...".
            if (use.length()>12){
                String shortString = use.substring(0, Math.min(use.length(), 12));
                Name.setText(shortString+"...");
            }else {
                Name.setText(use);
            }

            // This view shows the mobile number, not an amount, with "N/A" for an empty number.
            if (number.get(i).toString().equals("")){
                TotalAmount.setText("N/A");
            } else {
                TotalAmount.setText(number.get(i).toString());
            }
            // An empty date shows "N/A".
            if (date.get(i).toString().equals("")){
                Date.setText("N/A");
            } else {
                Date.setText(date.get(i).toString());
            }
            // The tag packs id and flag as "id@@@flag", for example "12@@@Y". Neither part may
            // contain "@@@". A limit of -1 keeps an empty flag as separated[1].
            convertView.setTag(id.get(i).toString()+"@@@"+mflag.get(i).toString());
            // The click reads id and flag back from the tag instead of from the lists, so it uses
            // the values bound when the row was drawn.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String data = view.getTag().toString();
                    String[] separated = data.split("@@@", -1);
                    String id = separated[0];
                    String flag = separated[1];
                    // Opens Registration1 in edit mode for this member. "from" marks the caller,
                    // and "position" is the list index at the time the row was drawn.
                    Intent it = new Intent(MemberList.this,Registration1.class);
                    it.putExtra("Edit_profile","Edit_profile");
                    it.putExtra("ID1",id);
                    it.putExtra("flag",flag);
                    it.putExtra("from","mem_list");
                    it.putExtra("position",i);
                    startActivity(it);
                }
            });

            return convertView;
        }
    }

    @Override
    public void onBackPressed() {

        // Back always starts Donation and closes this screen, instead of returning to whatever was
        // below it.
        Intent it = new Intent(MemberList.this,Donation.class);
        startActivity(it);
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int action = item.getItemId();
        switch (action) {
            // The toolbar up arrow behaves like Back and goes to Donation.
            case android.R.id.home:
                Intent it = new Intent(MemberList.this,Donation.class);
                startActivity(it);
                finish();
                break;
        }
        // Returns true for every item, so no selection is passed on to the superclass.
        return true;
    }
    @Override
    protected void onResume() {
        // Nothing is reloaded on resume; the list refreshes only in onCreate and through search.
        super.onResume();
    }
}
