/*
 * Lists the Twitter handles stored in TWITTER_DETAIL and lets the user add, edit, authorize,
 * revoke or delete each one. gettingDataFromDatabase fills three parallel lists (handle names,
 * authorization values, server ids), and AccountAdapter reads them by position; a full refresh
 * clears the lists, refills them and sets a new adapter. Revoke and delete send GET requests
 * through the AppSingleton Volley queue with a bearer token read from USER_LOGIN_DATA, and they
 * change the local tables and lists only when the reply's "status" is true. A broadcast receiver
 * registered in onCreate and unregistered in onDestroy reloads the list whenever its action is
 * received.
 */
package in.org.pelvefen.android.Social_Media;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.ListingModel;
import in.org.pelvefen.android.MyAdapter;
import in.org.pelvefen.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterAccountListing extends AppCompatActivity {
    ListView listview;
    ImageView add_account;
    ListingModel listingModel;
    ArrayList<ListingModel> arrayList=new ArrayList<>();
    ActionBar actionBar;
    CommonUtilities commonUtilities;
    SharedPreferences pref;
    FragmentManager fragmentManager;
    PopupWindow popupWindow;
    ProgressDialog progressDialog;
    TextView add_account_text;
    String skills="";


    MyAdapter arrayAdapter;

    /**
     * The three lists are parallel: index i in each describes the same TWITTER_DETAIL row, so any
     * add or remove must touch all three at the same index.
     */
    ArrayList arrayList_handlerName=new ArrayList();
    ArrayList arrayList_authorize=new ArrayList();
    ArrayList arrayList_server_id=new ArrayList();
    /**
     * Stays empty if USER_LOGIN_DATA has no rows, in which case the header sent is just "Bearer ".
     */
    String token_id="";
    AccountAdapter accountAdapter;
    /**
     * Sent as the "version" query parameter on every request; stays empty if the package lookup
     * fails.
     */
    String version ="";

    public final BroadcastReceiver receiveAccount = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getBundleExtra("DATA");
            // Clearing first matters because gettingDataFromDatabase only appends; without it
            // every broadcast would duplicate each row.
            arrayList_handlerName.clear();
            arrayList_authorize.clear();
            arrayList_server_id.clear();
            gettingDataFromDatabase();
            accountAdapter = new AccountAdapter(context, arrayList_handlerName, arrayList_authorize, arrayList_server_id);
            listview.setAdapter(accountAdapter);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter_account_listing);
        try {
            // versionName comes from the installed package; the NameNotFoundException is only
            // logged, leaving version empty.
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Twitter Accounts");
        add_account=(ImageView) findViewById(R.id.imageView31);
        add_account_text=(TextView) findViewById(R.id.textView79);
        commonUtilities=new CommonUtilities();

        DatabaseHandler databaseHandler=new DatabaseHandler(TwitterAccountListing.this);
        databaseHandler.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE , null);


        listview=(ListView)findViewById(R.id.listView);


        // The adapter built next stores these same list objects rather than copies, so later
        // in-place changes show after notifyDataSetChanged.
        gettingDataFromDatabase();

        accountAdapter = new AccountAdapter(TwitterAccountListing.this, arrayList_handlerName, arrayList_authorize, arrayList_server_id);

        listview.setAdapter(accountAdapter);

        // Only the first row is used, and column index 12 is read by position, so this depends on
        // the table's column order.
        Cursor c = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA , null);
        if(c.getCount()>0){
            c.moveToFirst();
            token_id = c.getString(12);
        }
        c.close();
        // The icon and the text label below do the same thing: open AddAccount and finish this
        // screen.
        add_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(TwitterAccountListing.this,AddAccount.class);
                startActivity(intent);
                finish();
            }
        });
        add_account_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(TwitterAccountListing.this,AddAccount.class);
                startActivity(intent);
                finish();
            }
        });
        // Paired with unregisterReceiver in onDestroy; the receiver stays active for this
        // instance's whole lifetime.
        registerReceiver(receiveAccount, new IntentFilter( "com.afixi.pushnotifications.FCM_RECEIVERdelete_data"));
    }



    /**
     * Appends one entry per TWITTER_DETAIL row to each parallel list, taking columns 3, 1 and 10
     * by position as handle name, authorization value and server id. With two rows, each list
     * grows by two entries in cursor order. The cursor is kept in the static
     * DatabaseHandler.cursor and closed at the end.
     */
    private void gettingDataFromDatabase() {
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.TWITTER_DETAIL, null);
        // An empty table skips moveToFirst and leaves the lists unchanged, so the list view shows
        // no rows.
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            do {
                listingModel = new ListingModel();
                String handlerName = DatabaseHandler.cursor.getString(3);
                String authorize = DatabaseHandler.cursor.getString(1);
                String server_inc_id = DatabaseHandler.cursor.getString(10);

                arrayList_handlerName.add(handlerName);
                arrayList_authorize.add(authorize);
                arrayList_server_id.add(server_inc_id);

            } while (DatabaseHandler.cursor.moveToNext());

        }
        DatabaseHandler.cursor.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // Up always returns to SocialMediaFeature and finishes this screen, whatever
                // started it.
                Intent intent=new Intent(TwitterAccountListing.this,SocialMediaFeature.class);
                startActivity(intent);
                finish();

                break;
        }
        return true;
    }
    /**
     * super is not called; back behaves exactly like the toolbar up button.
     */
    public void onBackPressed() {
        Intent intent=new Intent(TwitterAccountListing.this,SocialMediaFeature.class);
        startActivity(intent);
        finish();
    }
    /**
     * Adapter over the activity's parallel lists; each row shows the handle and authorize, revoke,
     * edit and delete controls bound to that row's position.
     */
    class AccountAdapter extends BaseAdapter {
        Context context;
        ArrayList handler_name_list  =new ArrayList();
        ArrayList authorization  =new ArrayList();
        ArrayList server_id =new ArrayList();
        /**
         * Sent to AddAccount as the "edit_account" extra when a row's update icon is tapped.
         */
        String edit_value = "Y";

        public AccountAdapter(Context applicationContext, ArrayList handlerName, ArrayList authorize, ArrayList server_inc_id) {
            this.context=applicationContext;
            // The constructor keeps references to the lists passed in, replacing the empty lists
            // from the field initializers.
            this.handler_name_list=handlerName;
            this.authorization=authorize;
            this.server_id =server_inc_id;
        }

        @Override
        public int getCount() {
            return handler_name_list.size();
        }

        @Override
        public Object getItem(int i) {
            return handler_name_list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View view1 = layoutInflater.inflate(R.layout.twitter_handler, viewGroup, false);
            TextView textView_name=(TextView)view1.findViewById(R.id.textView);
            final ImageView authorize_image = (ImageView) view1.findViewById(R.id.imageView31);
            textView_name.setText(handler_name_list.get(i).toString());
            final TextView authorize_twitter = (TextView)view1.findViewById(R.id.textView71);
            ImageView delete_image = (ImageView) view1.findViewById(R.id.imageView32);
            ImageView update_image = (ImageView) view1.findViewById(R.id.update);

            // The text "null" marks an unauthorized row; the revoke path writes that same text
            // into access_token and access_token_secret.
            if (authorization.get(i).toString().equals("null")){
                authorize_image.setImageResource(R.mipmap.unauth);
                authorize_twitter.setText("Authorize");
            }else{
                authorize_image.setImageResource(R.mipmap.auth);
                authorize_twitter.setText("Revoke");
            }
            delete_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh popup is built on each tap and stored in the shared popupWindow
                    // field, so cancel and a successful delete dismiss the most recently shown
                    // one.
                    LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popUpView = layoutInflater.inflate(R.layout.custom_dialog_delete, null);
                    Button ok = (Button) popUpView.findViewById(R.id.button_Ok);
                    TextView text_view = (TextView) popUpView.findViewById(R.id.textView);
                    Button cancel = (Button) popUpView.findViewById(R.id.button_Cancel);
                    text_view.setText(" Are you sure you want to delete  " + handler_name_list.get(i).toString() + "?");
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // The row position is passed along so the success handler can
                                // remove that index from all three lists.
                                sendingDeleteDetails(server_id.get(i).toString(),i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();

                        }
                    });

                    popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    // Outside touches do not dismiss it, and it is not focusable, so it closes
                    // only through Cancel or a successful delete.
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setFocusable(false);
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            });
            update_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TwitterAccountListing.this, AddAccount.class);
                    intent.putExtra("edit_account", edit_value);
                    // arrayList_handlerName is the same list object this adapter holds as
                    // handler_name_list, so index i names this row.
                    intent.putExtra("handlerName",arrayList_handlerName.get(i).toString());
                    startActivity(intent);
                }
            });
            authorize_twitter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (authorization.get(i).toString().equals("null")) {

                        // No "GettingEmail_page" extra is set, so back or up on that screen
                        // returns here.
                        Intent intent = new Intent(TwitterAccountListing.this, TwiterTestOnApp.class);
                        intent.putExtra("Name", handler_name_list.get(i).toString());
                        startActivity(intent);
                        finish();
                    } else {

                        try {
                            // An authorized row's button shows "Revoke", and tapping it asks the
                            // server to unauthorize this account.
                            sendingDetailsToServer(handler_name_list.get(i).toString(),server_id.get(i).toString(),authorize_twitter,authorize_image);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

            });

            return view1;

        }
    }
    /**
     * Shows a progress dialog, then sends a GET to UNAUTHORIZE_TWITTER followed by the server id
     * and the version. For server id "42" and version "1.3", the URL ends in "42?version=1.3".
     * Both the success and error callbacks dismiss the dialog.
     */
    private void sendingDetailsToServer(final String handler_name, final String server_id, final TextView authorze_twitter,ImageView authorize_image) throws JSONException {

        progressDialog=ProgressDialog.show(TwitterAccountListing.this,"","Please wait");

        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject=new JSONObject(params);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                CommonUtilities.UNAUTHORIZE_TWITTER+server_id+"?version="+version, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject members) {
                        progressDialog.dismiss();

                        try {

                            // getBoolean throws if "status" is missing; the catch below only logs
                            // it, and the dialog is already dismissed by then.
                            if(members.getBoolean("status")) {
                                // Both tables are updated by handle name, not by server id:
                                // TWITTER_DETAIL gets the text 'null' in both token columns and
                                // TWITTER_ACCOUNT_DETAIL gets authorize_flag '0'.
                                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.TWITTER_DETAIL + " SET access_token = 'null' , access_token_secret = 'null'  WHERE handler_name = ?", new Object[]{handler_name});

                                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.TWITTER_ACCOUNT_DETAIL + " SET authorize_flag = '0' WHERE twitter_handle_name = ?", new Object[]{handler_name});
                                // Full reload: clear, refill from the updated table and set a new
                                // adapter, so the row now shows "Authorize".
                                arrayList_handlerName.clear();
                                arrayList_authorize.clear();
                                arrayList_server_id.clear();
                                gettingDataFromDatabase();
                                accountAdapter = new AccountAdapter(TwitterAccountListing.this, arrayList_handlerName, arrayList_authorize, arrayList_server_id);
                                listview.setAdapter(accountAdapter);
                                accountAdapter.notifyDataSetChanged();
                            }else{
                                // A false status only raises an alert when the message equals
                                // NEW_VERSION; any other message leaves the screen unchanged.
                                if (members.has("message")){
                                    if (members.getString("message").equals(CommonUtilities.NEW_VERSION)){
                                        CommonUtilities.showAlert(TwitterAccountListing.this,CommonUtilities.NEW_VERSION_UPDATE);
                                    }
                                }
                            }


                        } catch (Exception ev) {
                            ev.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }
        ) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {


                // Delegates to the standard JSON parsing, so the reply body must be a JSON object.
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Every request authenticates with the token read from USER_LOGIN_DATA in
                // onCreate.
                headers.put("Authorization",  "Bearer " + token_id);

                return headers;
            }

        };
        // Timeout of 50 seconds (50000 ms), with Volley's default retry count and backoff
        // multiplier.
        req.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(50),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
// Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(req,
                "ELITABI");

    }
    /**
     * Deletes one account. key is the row position captured when the row view was built, and
     * server_inc_id is that row's server id. On a true status the TWITTER_DETAIL row with that
     * server id is deleted and index key is removed from all three lists. For example, deleting
     * position 1 from [a, b, c] leaves [a, c].
     */
    private void sendingDeleteDetails(final String server_inc_id, final int key) throws JSONException {

        progressDialog=ProgressDialog.show(TwitterAccountListing.this,"","Please wait");

        Map<String, String> params = new HashMap<String, String>();
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                CommonUtilities.DELETE_TWITTER_ACCOUNT+server_inc_id+"?version="+version, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject members) {
                        progressDialog.dismiss();

                        try {
                            if(members.getBoolean("status")) {
                                // The local row is removed only after the server confirms, so a
                                // failed or rejected request leaves local data and the list
                                // untouched.
                                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL + " WHERE server_inc_id = ?", new Object[]{server_inc_id});
                                arrayList_handlerName.remove(key);
                                arrayList_authorize.remove(key);
                                arrayList_server_id.remove(key);
                                // The current adapter holds these same lists, so notifying it is
                                // enough here; no reload or new adapter is needed.
                                accountAdapter.notifyDataSetChanged();
                                Toast.makeText(TwitterAccountListing.this, members.getString("message"), Toast.LENGTH_SHORT).show();
                                // The popup closes only on success; on a false status or a network
                                // error it stays open while the progress dialog is dismissed.
                                popupWindow.dismiss();
                            }else{
                                if (members.has("message")){
                                    // Same version check as the revoke path: only the NEW_VERSION
                                    // message produces an alert.
                                    if (members.getString("message").equals(CommonUtilities.NEW_VERSION)){
                                        CommonUtilities.showAlert(TwitterAccountListing.this,CommonUtilities.NEW_VERSION_UPDATE);
                                    }
                                }
                            }



                        } catch (Exception ev) {
                            ev.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }
        ) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {


                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization",  "Bearer " + token_id);

                return headers;
            }

        };
        req.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(50),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
// Adding request to request queue
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(req,
                "ELITABI");

    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate so it no longer runs after this activity
        // is gone.
        super.onDestroy();
        // Removes the receiver.
        unregisterReceiver(receiveAccount);
    }
}
