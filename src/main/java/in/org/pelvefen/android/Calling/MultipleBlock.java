/*
 * Shows the user's blocks from the local SQLite block list and lets the user switch to a block or
 * open it for browsing. If the cached list is empty, the list is fetched from the server.
 * Switching to a block first uploads any pending guest rows (Type A, D or E in the block table).
 * It then requests that block's guest data, replaces the local block table with it, and flags the
 * block with Check_Block = 1. Logout from the drawer uses the same upload-then-act chain and ends
 * in a logout request. All database work goes through the static database and cursor on
 * DatabaseHandler, and all four requests send the stored token as a bearer header.
 */
package in.org.pelvefen.android.Calling;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Common.ConnectionDetector;
import in.org.pelvefen.android.Common.MyFirebaseMessagingService;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;
import in.org.pelvefen.android.Social_Media.Login;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity also listens for drawer item taps. The fields below are shared by onCreate, the
 * Volley callbacks and the adapter's click listeners.
 */
public class MultipleBlock extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    NavigationView navigationView;
    ConnectionDetector connectionDetector;
    /**
     * Holds block name strings. The same instance is handed to BlockAdapter, so clearing and
     * refilling it in fetchBlockList changes what the list shows once the adapter is rebuilt or
     * notified.
     */
    ArrayList blockList;
    BlockAdapter blockAdapter;
    /**
     * fetchBlockList and sync_guest_data both reuse progressDialog, and each show replaces the
     * reference, so a callback dismisses whichever dialog was shown last. Logout keeps its own
     * dialog so it does not share that reference.
     */
    ProgressDialog progressDialog,progressDialog_logout;
    ListView blockListView;
    ImageView imageView;
    TextView name_text,email_text;CommonUtilities commonUtilities;
    /**
     * These keep their empty defaults when the login table has no row or the package lookup fails.
     * token_id is placed after "Bearer " in every request header.
     */
    String token_id = "",user_type = "", profile_image = "", version_name = "",deviceToken = "";
    ActionBar actionBar;
    /**
     * browse_value is the one row index whose browse button is enabled. At -1 no row matches, so
     * all browse buttons stay disabled until a block is synced or the intent supplies an index.
     * user_attendance is read only at logout, from column 16 of the login row.
     */
    int user_attendance,browse_value=-1;
    /**
     * Set by the row button before an upload with check value 1, and read back in
     * send_data_to_server's success branch to request that block.
     */
    String sync_block_name = "";
    /**
     * Row index kept with sync_block_name across the asynchronous upload, then passed to
     * sync_guest_data so the right browse button is enabled.
     */
    int sync_position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiple_block);
        // getWritableDatabase makes the helper create or upgrade the schema first. The static
        // handle opened next by the same name is the one every later query in this class uses.
        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        databaseHandler.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);
        blockList = new ArrayList();
        blockListView = (ListView) findViewById(R.id.listview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        actionBar = getSupportActionBar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.block_selection));
        blockListView = (ListView) findViewById(R.id.listview);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.getHeaderView(0);
        imageView = (ImageView) header.findViewById(R.id.imageView_profile);
        name_text = (TextView) header.findViewById(R.id.text_Name);
        email_text = (TextView) header.findViewById(R.id.email_text);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        commonUtilities= new CommonUtilities();
        connectionDetector = new ConnectionDetector(this);
        // The starting intent must carry a "from" extra, because equals is called on its value
        // directly. Only a return from the selection screen restores the enabled browse row, with
        // 0 as the fallback index.
        if (getIntent().getStringExtra("from").equals("selection")){
            browse_value = getIntent().getIntExtra("browse_value", 0);
        }
        if (getIntent().getIntExtra("sms_call_permission",0)==2){
            CommonUtilities.CallingPermission(this,0);
        }
        try {
            // The version name is sent in fetchBlockList's body, and the server can answer with
            // the new-version message checked there.
            version_name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only the first login row is read, by column index: 12 is the token, 1 and 2 are joined
        // with a space for the header name, 3 is shown as email, 6 is the image and 20 is the user
        // type.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            token_id = DatabaseHandler.cursor.getString(12);
            name_text.setText(DatabaseHandler.cursor.getString(1) + " " + DatabaseHandler.cursor.getString(2));
            email_text.setText(DatabaseHandler.cursor.getString(3));
            profile_image = DatabaseHandler.cursor.getString(6);
            token_id = DatabaseHandler.cursor.getString(12);
            user_type = DatabaseHandler.cursor.getString(20);
            // With an image address, Picasso shows the launcher icon while loading and resizes to
            // 300 by 300. onlyScaleDown stops smaller images from being enlarged. Without an
            // address, a fixed profile image is used.
            if (!profile_image.equals("")) {
                Picasso.with(this).load(profile_image)
                        .tag(this)
                        .placeholder(R.mipmap.ic_launcher)
                        .resize(300, 300)
                        .onlyScaleDown().into(imageView);
            } else {
                imageView.setImageResource(R.mipmap.profile);
            }
        }
        DatabaseHandler.cursor.close();
        // The cached block list wins: the name in column 1 of every row fills the list. The server
        // is asked only when the table is empty and a connection exists, and otherwise a toast
        // asks the user to check the connection.
        DatabaseHandler.cursor=DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.BLOCK_LIST,null);
        if (DatabaseHandler.cursor.getCount()>0){
            blockList.clear();
            DatabaseHandler.cursor.moveToFirst();
            do {
              String block=DatabaseHandler.cursor.getString(1);
                blockList.add(block);
            }while (DatabaseHandler.cursor.moveToNext());
            blockAdapter = new BlockAdapter(this, blockList);
            blockListView.setAdapter(blockAdapter);
        }else {
            if (connectionDetector.isConnectingToInternet()) {
                try {
                    fetchBlockList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }
        DatabaseHandler.cursor.close();
        // The toggle ties the toolbar's drawer icon to the drawer. syncState makes the icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        Menu menu1 = navigationView.getMenu();
        // The tragger entry of the shared drawer menu is hidden on this screen.
        MenuItem item1 = menu1.findItem(R.id.tragger);
        item1.setVisible(false);
    }
    /**
     * Posts the app version. When status is true, the BLOCK_LIST table and the in-memory list are
     * both replaced with the response's block_list array, and a fresh adapter is set. When status
     * is false, only a message equal to NEW_VERSION leads to an alert, so any other refusal just
     * closes the dialog. Network errors show "Server Error".
     */
    private void fetchBlockList() throws JSONException{
        HashMap hashMap = new HashMap();
        hashMap.put("version",version_name);
        JSONObject jsonObject=new JSONObject(hashMap);
    progressDialog = ProgressDialog.show(this,"","Please Wait ...");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.GET_BLOCK_LIST, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");
                    if (status) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        JSONArray json_table_list = response.getJSONArray("block_list");
                        // Old rows are deleted before the insert loop so a second fetch does not
                        // duplicate blocks. The in-memory list is cleared with them to keep both
                        // in step.
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM "+DatabaseHandler.BLOCK_LIST);
                        blockList.clear();
                        // The response carries one district and one constituency, and both are
                        // stored on every block row.
                        String constituency=response.getString("constituency");
                        String district=response.getString("district");
                        for (int i = 0; i < json_table_list.length(); i++) {
                            String block = json_table_list.getString(i);
                            blockList.add(block);
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("block_name", block);
                            contentValues.put("District", district);
                            contentValues.put("Constituency", constituency);
                            // Every fetched block starts unflagged. Only sync_guest_data sets
                            // Check_Block to 1, for the block the user switched to.
                            contentValues.put("Check_Block", 0);
                            DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.BLOCK_LIST, null, contentValues);

                        }
                        blockAdapter = new BlockAdapter(MultipleBlock.this, blockList);
                        blockListView.setAdapter(blockAdapter);

                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (response.has("message") && response.getString("message").equals(CommonUtilities.NEW_VERSION)) {
                            CommonUtilities.showAlert(MultipleBlock.this,CommonUtilities.NEW_VERSION_UPDATE);
                        }
                    }
                } catch (Exception e) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    e.printStackTrace();
                    Toast.makeText(MultipleBlock.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Toast.makeText(MultipleBlock.this, "Server Error", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }
        };

        // With Volley's DefaultRetryPolicy, the first try waits 50000 ms and one retry is allowed.
        // A multiplier of 1 grows the timeout by itself, so the retry waits 50000 + 50000 = 100000
        // ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(50),
                1,
                1f));

        // The request is queued on the app-wide queue from AppSingleton, under the same tag used
        // by every request in this class.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest, "ELITABI");
    }
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Only the logout item does anything here. Every item still closes the drawer and returns
        // true.
        if (item.getItemId() == R.id.logout) {
            DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA , null);
            if (DatabaseHandler.cursor.getCount() > 0) {
                DatabaseHandler.cursor.moveToFirst();
                // When the table is empty, user_attendance keeps its earlier value, which starts
                // at 0. A value of 1 sends the user to the Attendance screen with check set to
                // specific_type instead of logging out.
                user_attendance = DatabaseHandler.cursor.getInt(16);
            }
            DatabaseHandler.cursor.close();
            if (user_attendance==1){
                Intent intent = new Intent(MultipleBlock.this, Attendance.class);
                intent.putExtra("check","specific_type");
                startActivity(intent);
            }else {
                // Twitter and user data are removed before the topic unsubscribes and the upload,
                // so they are gone even if the upload or logout request later fails.
                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
                // Subscription row columns: 0 gives the "c_" topic and 1 the "p_" topic, and 2
                // holds comma-separated names, each unsubscribed as its own "c_" topic. For
                // example, "X,Y" leaves topics c_X and c_Y. An empty column 2 is skipped so no
                // bare "c_" topic is touched.
                DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.SUBSCRIPTION_TABLE, null);
                if (DatabaseHandler.cursor.getCount()>0){
                    DatabaseHandler.cursor.moveToFirst();
                    String constituency=DatabaseHandler.cursor.getString(0);
                    String district=DatabaseHandler.cursor.getString(1);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("c_"+constituency);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("p_"+district);
                    String block=DatabaseHandler.cursor.getString(2);
                    if (!block.equals("")){
                    String blocks[]=block.split(",");
                    for (int i=0;i<blocks.length;i++){
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("c_"+blocks[i]);}
                    }
                }
                DatabaseHandler.cursor.close();
                // Pending rows are counted first. When there are any, they are uploaded with check
                // value 0, so logoutInfo runs only after a successful upload. With none, logout is
                // requested at once.
                Cursor cursor=DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.BLOCK_TABLE+" WHERE Type = 'A' OR Type = 'D' OR Type = 'E'",null);
                int pending_count=cursor.getCount();
                cursor.close();
                if (pending_count>0){
                    get_pending_data_to_server(0);
                }else {
                    try {
                        logoutInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The drawer is closed for every item, including when logout moved to another screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }
    /**
     * check_value 0 means log out after a successful upload; 1 means request the block chosen on
     * the delete button after a successful upload. If no pending
     * rows exist, no request is sent, so with 0 logoutInfo is never reached. Callers check the
     * count first for that reason.
     */
    public void get_pending_data_to_server(int check_value) {
        // assigned_block is the name of the first block flagged with Check_Block = 1, or empty
        // when none is flagged. The same value is attached to every uploaded row.
        String assigned_block = "";
        Cursor cursor=DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT block_name FROM "+DatabaseHandler.BLOCK_LIST+" WHERE Check_Block = 1",null);
        if (cursor.getCount()>0){
            cursor.moveToFirst();
            assigned_block=cursor.getString(0);
        }
        cursor.close();
        // Columns are read by index. Column 10 becomes Auto_id, the local key the server echoes
        // back, and column 9 becomes type. Column 11 is not sent.
        Cursor cursor1 = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BLOCK_TABLE+ " WHERE Type = 'A' OR Type = 'D' OR Type = 'E'", null);
        HashMap<String, Object> map = new HashMap<>();
        ArrayList<HashMap<String,String>> id = new ArrayList<HashMap<String, String>>();
        if (cursor1.getCount() > 0) {
            cursor1.moveToFirst();
            do {
                HashMap<String, String> id_map = new HashMap<String, String>();
                // send_data_to_server matches the echoed Auto_id against Increment_Id to write the
                // server id into the right local row.
                id_map.put("Auto_id", cursor1.getString(10));
                id_map.put("id", cursor1.getString(0));
                id_map.put("full_name", cursor1.getString(1));
                id_map.put("age", cursor1.getString(2));
                id_map.put("occupation", cursor1.getString(3));
                id_map.put("voter_serial_no", cursor1.getString(4));
                id_map.put("voter_id", cursor1.getString(5));
                id_map.put("phone_no", cursor1.getString(6));
                id_map.put("gram",cursor1.getString(7));
                id_map.put("ward",cursor1.getString(8));
                id_map.put("type", cursor1.getString(9));
                id_map.put("is_approved", cursor1.getString(12));
                id_map.put("assigned_block", assigned_block);
                id.add(id_map);

            } while (cursor1.moveToNext());
            try {
                send_data_to_server(id,check_value);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        cursor1.close();
    }
    /**
     * Posts the chosen block name. When status is true, every local block table row is replaced by
     * rows built by CommonUtilities.syncGuestData from each string in the response's data array.
     * The browse button for position is then enabled, and the block flag moves to this block. When
     * status is false or the request fails, the local tables are left as they were.
     */
    private void sync_guest_data(final String assgn_block, final int position) throws JSONException {
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("assigned_block",assgn_block);
        JSONObject jsonObject=new JSONObject(hashMap);
        progressDialog = ProgressDialog.show(this,"",getResources().getString(R.string.please_wait));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.SYNC_BLOCK_DATA, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");
                    if (status) {
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM "+DatabaseHandler.BLOCK_TABLE);
                        JSONArray jsonArray = response.getJSONArray("data");
                        DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM "+DatabaseHandler.BLOCK_TABLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                                String data=jsonArray.getString(i);
                                // Each array entry is a string that CommonUtilities turns into
                                // local rows. The table was emptied just before, so only this
                                // block's data remains.
                                CommonUtilities.syncGuestData(data);
                        }
                        // browse_value is set before notifyDataSetChanged, so the redrawn rows
                        // enable browse on this position only.
                        browse_value=position;
                        blockAdapter.notifyDataSetChanged();
                        // All flags are cleared before one is set, which leaves only rows named
                        // assgn_block flagged. The name is bound as a parameter rather than joined
                        // into the SQL.
                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE "+DatabaseHandler.BLOCK_LIST+" SET Check_Block = 0 ");
                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE "+DatabaseHandler.BLOCK_LIST+" SET Check_Block = 1 WHERE block_name = ?", new Object[]{assgn_block});
                        Toast.makeText(MultipleBlock.this, getResources().getString(R.string.data_submitted), Toast.LENGTH_SHORT).show();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(MultipleBlock.this, "false", Toast.LENGTH_SHORT).show();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    e.printStackTrace();
                    Toast.makeText(MultipleBlock.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(MultipleBlock.this, "Server Error", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(50),
                1,
                1f));

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest, "ELITABI");
    }
    /**
     * Sends all pending rows under a "data" key. On success, each echoed type A row gets its
     * server id and a cleared Type. Then every local D row is deleted and every local E row is
     * cleared, followed by the step chosen by check_val. This request shows no progress dialog.
     * When status is false nothing further happens and the rows stay pending. A network error
     * shows a toast and stops the chain.
     */
    private void send_data_to_server(ArrayList<HashMap<String,String>> id, final int check_val) throws JSONException {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("data", id);
        JSONObject jsonObject = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.GUEST_ACTIVITY, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");
                    if (status) {
                        Toast.makeText(MultipleBlock.this, getResources().getString(R.string.uploaded_successfully), Toast.LENGTH_LONG).show();
                        JSONArray json_table_list = response.getJSONArray("data");
                        for (int i = 0; i < json_table_list.length(); i++) {
                            JSONObject jsonObject1 = json_table_list.getJSONObject(i);
                            String type = jsonObject1.getString("type");
                            if (type.equals("A")) {
                                // A response item {type: "A", id: "57", Auto_id: "3"}, for
                                // example, sets Id to 57 and Type to '' on the row whose
                                // Increment_Id is 3. Type A rows the server does not echo keep
                                // Type A and are sent again next time.
                                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.BLOCK_TABLE + " SET Type = '',Id = ? WHERE Increment_Id = ?", new Object[]{jsonObject1.getString("id"), jsonObject1.getString("Auto_id")});
                            }
                        }
                        // D and E rows are settled for the whole table, whatever the response
                        // lists, once status is true.
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.BLOCK_TABLE + " WHERE Type = 'D'");
                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.BLOCK_TABLE + " SET Type = '' WHERE Type = 'E'");
                        // 0 continues to logout, 1 continues to the block switch. Any other value
                        // ends after the local updates.
                        if (check_val==0){
                            try {
                                logoutInfo();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (check_val==1) {
                            try {
                                // The block name and position were stored by the row button before
                                // the upload began.
                                sync_guest_data(sync_block_name,sync_position);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MultipleBlock.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MultipleBlock.this, getResources().getString(R.string.network_not_available), Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }
        }; jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(50),
                1,
                1f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest, "ELITABI");
    }

    /**
     * Reads Dtoken from the login table and posts it with the device's ANDROID_ID. When status is
     * true, notifications are cancelled, the login flag is set to N and the login screen replaces
     * this one. When status is false with a logout_flag, stored data is also cleared and an expiry
     * toast is shown before the same move. When status is false without the flag, the dialog just
     * closes and the user stays.
     */
    private void logoutInfo() throws JSONException {
        progressDialog_logout = ProgressDialog.show(this,"",getResources().getString(R.string.please_wait));
        HashMap<String,String> hashMap= new HashMap<>();
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Dtoken FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // deviceToken keeps its previous value when the table has no row.
            deviceToken = cursor.getString(0);
        }
        cursor.close();
        hashMap.put("did", Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        hashMap.put("dtoken",deviceToken);
        JSONObject jsonObject=new JSONObject(hashMap);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.LOGOUT_USER,jsonObject , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");
                    if (status) {
                        progressDialog_logout.dismiss();
                        // The notification manager is checked for null first, because the
                        // messaging service may never have set it.
                        if (MyFirebaseMessagingService.mNotificationManager != null) {
                            MyFirebaseMessagingService.mNotificationManager.cancelAll();
                        }
                        // The login row is kept and only flagged as logged out. Its token, names
                        // and other columns stay in the table.
                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                        Intent intent = new Intent(MultipleBlock.this, Login.class);
                        startActivity(intent);
                        finish();
                    }else {
                        progressDialog_logout.dismiss();
                        if (response.has("logout_flag")){
                            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                            DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
                            if (MyFirebaseMessagingService.mNotificationManager != null) {
                                MyFirebaseMessagingService.mNotificationManager.cancelAll();
                            }
                            Toast.makeText(MultipleBlock.this, "Your Token has been Expired.", Toast.LENGTH_SHORT).show();
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                            Intent intent = new Intent(MultipleBlock.this, Login.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    if (progressDialog_logout.isShowing()){
                        progressDialog_logout.dismiss();
                    }
                    Toast.makeText(MultipleBlock.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v(CommonUtilities.TAG, "error : " + error.toString());
                // The Volley error and the network-unavailable text are passed to the shared
                // helper, using the application context rather than the activity.
                commonUtilities.showVolleyErrorMessage(MultipleBlock.this.getApplicationContext(), error, getResources().getString(R.string.network_unavailable));
                if (progressDialog_logout.isShowing()){
                    progressDialog_logout.dismiss();
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // The raw response is logged before the standard JSON parsing.
                Log.v(CommonUtilities.TAG, "response : " + response.toString());
                return super.parseNetworkResponse(response);
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1f));
        AppSingleton.getInstance(MultipleBlock.this).addToRequestQueue(jsonObjectRequest, "ELITABI");
    }
    /**
     * Shows one row per block name, each with a browse button and a button that switches to the
     * block. It reads the activity's connection detector, browse_value and sync fields.
     */
    class BlockAdapter extends BaseAdapter {
        Context context;
        ArrayList checkBlockList;

        public BlockAdapter(Context context, ArrayList checkBlockList) {
            this.context = context;
            this.checkBlockList = checkBlockList;
        }

        @Override
        public int getCount() {
            return checkBlockList.size();
        }

        @Override
        public Object getItem(int position) {
            return checkBlockList.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call, and convertView is ignored. The listeners
            // below capture this call's position.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.block_list, parent, false);
            TextView textView= (TextView) convertView.findViewById(R.id.textView141);
            textView.setText(checkBlockList.get(position).toString());
            Button delete = (Button) convertView.findViewById(R.id.button39);
            Button browse = (Button) convertView.findViewById(R.id.button40);
            // Only the row equal to browse_value can browse. For example, after switching to the
            // block at index 2, rows 0, 1 and 3 stay disabled.
            if (browse_value==position){
                browse.setEnabled(true);
            }else {
                browse.setEnabled(false);
            }
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a connection, nothing is uploaded or requested, and only a toast is
                    // shown.
                    if (connectionDetector.isConnectingToInternet()) {
                        // Pending rows are uploaded with check_value 1 so no logout follows, and
                        // the tapped block's data is requested once the upload succeeds.
                        Cursor pending=DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.BLOCK_TABLE+" WHERE Type = 'A' OR Type = 'D' OR Type = 'E'",null);
                        int pending_count=pending.getCount();
                        pending.close();
                        if (pending_count>0){
                            sync_block_name=checkBlockList.get(position).toString();
                            sync_position=position;
                            get_pending_data_to_server(1);
                        }else {
                            try {
                                // With no pending rows there is nothing to upload, so the block's
                                // data is requested straight away.
                                sync_guest_data(checkBlockList.get(position).toString(),position);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }else {
                        Toast.makeText(context, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                    }                }
            });
            browse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The browse button opens SelectionPage with the block name, "block" as the
                    // origin and this position. onCreate reads browse_value back only when the
                    // origin is "selection". This screen is finished, so returning starts it
                    // again.
                    Intent intent=new Intent(MultipleBlock.this,SelectionPage.class);
                    intent.putExtra("block",checkBlockList.get(position).toString());
                    intent.putExtra("from","block");
                    intent.putExtra("browse_value",position);
                    startActivity(intent);
                    finish();
                }
            });
            return convertView;
        }

        /**
         * The id is the row position itself, so ids change if the list is refilled.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }
    @Override
    public void onBackPressed() {
        // finishAffinity closes every activity of this task, and System.exit(0) then ends the
        // process, so back never returns to an earlier screen.
        finishAffinity();
        System.exit(0);
    }
}
