/*
 * Serves as the hub screen for the Twitter features, reached after login. onCreate opens the
 * shared static database handle in DatabaseHandler and reads the first row of the login table to
 * fill the fields the rest of the class uses: Color_Flag, user_type, tagger_user, Id and token_id.
 * Click handlers send the user to other activities, or start one of two Volley requests. sendEmail
 * asks the server for a URL to open in GetContent. sendingMonitor reports monitor status and
 * records the result locally. Back and Up navigation choose a dashboard by user_type, and onResume
 * re-reads the login state and the token.
 */
package in.org.pelvefen.android.Social_Media;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.org.pelvefen.android.Calling.SelectionDashboard;
import in.org.pelvefen.android.Calling.SelectionPageBooth;
import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Common.ConnectionDetector;
import in.org.pelvefen.android.Common.Dashboard;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialMediaFeature extends AppCompatActivity {

    ActionBar actionBar;
    ImageView emails, Tweets, Retweets,spcial_tweet,add_account,identical_retweet;
    TextView showTable,mail, tweet, retweet,special_text,add_account_text,identical_text;
    /**
     * Bearer token for both requests, first read in onCreate and refreshed in onResume; each
     * request's getHeaders reads it when Volley asks for headers, so it uses the latest value.
     */
    String token_id = "";

    /**
     * Progress dialog for the email/URL request only; it is created in the click handler just
     * before sendEmail and dismissed by either listener.
     */
    ProgressDialog pd;
    /**
     * Id is column 7 of the first login row and becomes the user_id sent by sendEmail; tagger_user
     * is read in onCreate but not used again in this class.
     */
    int Id, tagger_user;
    /**
     * Initialised to empty strings so the equals checks below stay false, rather than failing,
     * when the login table has no rows.
     */
    String Color_Flag="",user_type="",monitor_flag="";
    /**
     * Progress dialog for the monitor request; showAlert_monitor must assign it before calling
     * sendingMonitor, because every listener in sendingMonitor calls isShowing on it.
     */
    ProgressDialog progressDialog;
    ConnectionDetector connectionDetector;
    CommonUtilities commonUtilities;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_media_feature);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.Twitter_Notification);

        // Every query and update in this class goes through the static handle assigned here, so it
        // must be set before any listener or onResume runs.
        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        databaseHandler.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);

        emails = (ImageView) findViewById(R.id.imageView30);
        Tweets = (ImageView) findViewById(R.id.imageView5);
        Retweets = (ImageView) findViewById(R.id.imageView6);
        mail = (TextView) findViewById(R.id.textView70);
        tweet = (TextView) findViewById(R.id.textView31);
        retweet = (TextView) findViewById(R.id.textView32);
        spcial_tweet=(ImageView)findViewById(R.id.imageView20);
        special_text=(TextView)findViewById(R.id.special_text);
        add_account=(ImageView)findViewById(R.id.imageView);
        identical_retweet=(ImageView)findViewById(R.id.imageView40);
        identical_text=(TextView)findViewById(R.id.textView129);
        connectionDetector=new ConnectionDetector(this);
        commonUtilities=new CommonUtilities();
        add_account_text=(TextView)findViewById(R.id.textView30);

        // Reads only the first row of the login table; columns 10, 12, 20 and 27 are read by
        // position, so a change to the table's column order would change these values.
        Cursor cursor_data = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.USER_LOGIN_DATA, null);
        if(cursor_data.getCount() > 0){
            cursor_data.moveToFirst();
            Color_Flag = cursor_data.getString(10);
            token_id = cursor_data.getString(12);
            user_type = cursor_data.getString(20);
            tagger_user = cursor_data.getInt(27);
        }
        cursor_data.close();
        // Only the exact string "1" shows the special-tweet and identical-retweet entries; any
        // other value, including the empty default, hides them with GONE so they also take no
        // layout space.
        if(Color_Flag.equals("1")){
            spcial_tweet.setVisibility(View.VISIBLE);
            special_text.setVisibility(View.VISIBLE);
            identical_retweet.setVisibility(View.VISIBLE);
            identical_text.setVisibility(View.VISIBLE);
        }
        else{
            spcial_tweet.setVisibility(View.GONE);
            special_text.setVisibility(View.GONE);
            identical_retweet.setVisibility(View.GONE);
            identical_text.setVisibility(View.GONE);
        }
        // Chooses the destination by whether any saved Twitter account rows exist: one or more
        // rows opens the account list, zero rows opens the add-account screen, and this screen
        // finishes in both cases.
        add_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.TWITTER_DETAIL, null);
                if(DatabaseHandler.cursor.getCount() >0){
                    Intent i=new Intent(SocialMediaFeature.this,TwitterAccountListing.class);
                    startActivity(i);
                    finish();
                }
                else{
                    Intent i=new Intent(SocialMediaFeature.this,AddAccount.class);
                    startActivity(i);
                    finish();
                }
                DatabaseHandler.cursor.close();

            }
        });
        // Same routing as the icon above, so the label and the icon behave the same way.
        add_account_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.TWITTER_DETAIL, null);
                if(DatabaseHandler.cursor.getCount() >0){
                    Intent i=new Intent(SocialMediaFeature.this,TwitterAccountListing.class);
                    startActivity(i);
                    finish();
                }
                else{
                    Intent i=new Intent(SocialMediaFeature.this,AddAccount.class);
                    startActivity(i);
                    finish();
                }
                DatabaseHandler.cursor.close();
            }
        });

        // Second read of the first login row, for the user id in column 7; token_id is read again
        // from column 12 and gets the same value as before.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.USER_LOGIN_DATA, null);
        if(DatabaseHandler.cursor.getCount() > 0){
            DatabaseHandler.cursor.moveToFirst();
            Id = DatabaseHandler.cursor.getInt(7);
            token_id = DatabaseHandler.cursor.getString(12);
        }
        DatabaseHandler.cursor.close();
        // The progress dialog is shown before the request is queued, and the request's success or
        // error listener closes it.
        emails.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pd = ProgressDialog.show(SocialMediaFeature.this, "", "please wait");
                try {
                    sendEmail();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens the tweet page with a from_social_media extra and finishes this screen; the
        // retweet, tweet-label and retweet-label handlers below follow the same pattern.
        Tweets.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(SocialMediaFeature.this, TwitterPage.class);
               i.putExtra("from_social_media", "from_social_media");
                startActivity(i);
                finish();
            }
        });

        Retweets.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(SocialMediaFeature.this, Retweet.class);
                i.putExtra("from_social_media", "from_social_media");
                startActivity(i);
                finish();
            }
        });

        mail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pd = ProgressDialog.show(SocialMediaFeature.this, "", "please wait");
                try {
                    sendEmail();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        tweet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(SocialMediaFeature.this, TwitterPage.class);
                i.putExtra("from_social_media", "from_social_media");
                startActivity(i);
                finish();
            }
        });

        retweet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(SocialMediaFeature.this, Retweet.class);
                i.putExtra("from_social_media", "from_social_media");
                startActivity(i);
                finish();
            }
        });

        // Reads the monitor flag from column 18 at click time rather than in onCreate, so a value
        // written by sendingMonitor is seen on the next click. If it is "1" the special tweet page
        // opens; otherwise the user is asked to become a monitor.
        special_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cursor cursor_data = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.USER_LOGIN_DATA, null);
                if(cursor_data.getCount() > 0){
                    cursor_data.moveToFirst();
                    monitor_flag = cursor_data.getString(18);
                }
                cursor_data.close();
                if(monitor_flag.equals("1")){
                    Intent i=new Intent(SocialMediaFeature.this,SpecialTweetPage.class);
                    startActivity(i);
                }
                else{
                    showAlert_monitor(SocialMediaFeature.this,getResources().getString(R.string.Do_you_want_to_become_a_Monitor));
                }

            }
        });

        // Same logic as the special-tweet label above. Unlike most other handlers here, this
        // screen is not finished, so it stays on the back stack.
        spcial_tweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cursor cursor_data = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.USER_LOGIN_DATA, null);
                if(cursor_data.getCount() > 0){
                    cursor_data.moveToFirst();
                    monitor_flag = cursor_data.getString(18);
                }
                cursor_data.close();
                if(monitor_flag.equals("1")){
                    Intent i=new Intent(SocialMediaFeature.this,SpecialTweetPage.class);
                    startActivity(i);
                }
                else{
                    showAlert_monitor(SocialMediaFeature.this,getResources().getString(R.string.Do_you_want_to_become_a_Monitor));
                }
            }
        });
        // Opens the identical-retweet screen without finishing this one; the label below does the
        // same.
        identical_retweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(SocialMediaFeature.this,IdenticalRetweet.class);
                startActivity(i);
            }
        });
        identical_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(SocialMediaFeature.this,IdenticalRetweet.class);
                startActivity(i);
            }
        });

    }
//                     Go to Dashboard screen
      @Override
      public boolean onOptionsItemSelected(MenuItem item) {
          // Up navigation sends user types "13" and "17" to SelectionDashboard, "14" to
          // SelectionPageBooth, and any other value, including an empty string, to Dashboard.
          // Every item returns true, so no menu selection reaches the superclass.
          switch (item.getItemId()) {
              case android.R.id.home:
                  if (user_type.equals("13") || user_type.equals("17")) {
                      Intent main = new Intent(this, SelectionDashboard.class);
                      startActivity(main);
                  }else if (user_type.equals("14")){
                      Intent main = new Intent(this, SelectionPageBooth.class);
                      startActivity(main);
                  }
                  else {
                      Intent main = new Intent(this, Dashboard.class);
                      startActivity(main);
                  }

                  return true;

          }
          return true;
      }


    /**
     * Posts the user id to the URL endpoint. On success it opens GetContent with the "url" string
     * from the reply; on failure it only closes the progress dialog.
     */
    private void sendEmail() throws JSONException {

        // A map of String to Integer makes the body send the id as a JSON number, for example Id
        // 42 becomes {"user_id":42}.
        HashMap<String,Integer> post_params = new HashMap<String,Integer>();
        post_params.put("user_id",Id);
        JSONObject jsonObject = new JSONObject(post_params);
        JsonObjectRequest myreq = new JsonObjectRequest(Request.Method.POST, CommonUtilities.GET_URL,
                jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {

                    // The dialog is closed before "url" is read, so a reply without that key still
                    // closes it; the JSONException is caught below and no screen opens.
                    pd.dismiss();
                    String newUrl = response.getString("url");
                    Intent parserIntent = new Intent(SocialMediaFeature.this,GetContent.class);
                    parserIntent.putExtra("url",newUrl);
                    startActivity(parserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On any Volley error the user gets no message; only the progress dialog is
                // closed.
                pd.dismiss();
            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer "+token_id);
                return headers;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }




        };
        // Timeout is 50 seconds, that is 50000 ms from TimeUnit, with Volley's default retry count
        // and backoff multiplier.
        myreq.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sent through the app-wide queue from AppSingleton under a tag, using the application
        // context so the queue does not hold this activity.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(myreq,"ELITABI");

    }

    @Override
    public void onBackPressed() {
        // Uses the same user_type routing as Up navigation. Because super is not called, the back
        // press does not finish this activity; it only starts the chosen dashboard on top of it.
        if(user_type.equals("13") || user_type.equals("17")){
            Intent main = new Intent(this,SelectionDashboard.class);
            startActivity(main);
        }else if (user_type.equals("14")){
            Intent main = new Intent(this,SelectionPageBooth.class);
            startActivity(main);
        }
        else{
            Intent main = new Intent(this,Dashboard.class);
            startActivity(main);
        }

    }
    /**
     * Asks whether the user wants to become a monitor. Yes sends status "1" only when a connection
     * is detected, and shows a toast otherwise; No just closes the dialog.
     */
    public void showAlert_monitor(Context context, String message) {
        if(message != null && !message.equalsIgnoreCase("null")&& !message.equals("")){
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(message);

        alert.setPositiveButton(getResources().getString(R.string.Yes),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (connectionDetector.isConnectingToInternet()) {
                    // progressDialog is assigned here before sendingMonitor runs, which the
                    // response and error listeners need.
                    progressDialog = ProgressDialog.show(SocialMediaFeature.this, "", getResources().getString(R.string.please_wait));
                    sendingMonitor("1");
                } else {
                    Toast.makeText(context, getResources().getString(R.string.Network_is_not_available_still_you_can_submit_your_data), Toast.LENGTH_LONG).show();
                }
            }
        });
        alert.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
        Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button nbutton1 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Applied after show; with it set, a tap outside the dialog does not close it, so the user
        // must choose Yes or No.
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Posts {"mntr_st": status} to the monitor endpoint. When the server answers with status true,
     * the same value is written to the Monitor column of the local login table and the special
     * tweet page opens.
     */
    public void sendingMonitor(final String status){
        final HashMap<String, String> post_params = new HashMap<>();

        post_params.put("mntr_st", status);
        JSONObject jsonObject = new JSONObject(post_params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.MONITOR_ACCESS, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Closed first on every path, whether success, a false status, or a
                            // reply that cannot be parsed.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // A reply without a boolean "status" key throws JSONException, which
                            // is handled below by closing the dialog only.
                            if (response.getBoolean("status")) {

                                if (status.equals("1")) {
                                    // The update has no WHERE clause, so every row of the login
                                    // table gets Monitor = '1'. Only the "1" branch then calls
                                    // check_monitor_status.
                                    DatabaseHandler.sqLiteDatabase.execSQL("UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Monitor = '1'");
                                    CommonUtilities.check_monitor_status(SocialMediaFeature.this);
                                }
                                else if (status.equals("0")) {
                                    DatabaseHandler.sqLiteDatabase.execSQL("UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Monitor = '0'");
                                }
                                // Reached for any status the server accepted, including values
                                // other than "1" or "0", which skip both local updates.
                                Intent main=new Intent(SocialMediaFeature.this,SpecialTweetPage.class);
                                startActivity(main);

                            } else {
                                Toast.makeText(SocialMediaFeature.this, "Error!!", Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The error listener shows a message through CommonUtilities, passing the
                // network-unavailable text for it to use.
                commonUtilities.showVolleyErrorMessage(getApplicationContext(),error,getResources().getString(R.string.network_unavailable));
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer "+token_id);
                return headers;
            }
        };
        // Same 50-second timeout and default retry settings as sendEmail, queued under its own
        // tag.
        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(50);
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest,"EODISHA");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen. It refreshes token_id from jwt_token so later
        // requests use the stored token, and checks the login flag.
        Cursor logincursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Islogin,jwt_token FROM "+DatabaseHandler.USER_LOGIN_DATA, null);
        if(logincursor.getCount()>0) {
            logincursor.moveToFirst();
            token_id = logincursor.getString(1);
            String status = logincursor.getString(0);
            // Only the exact value "N" sends the user to Login and finishes this screen; with no
            // rows, or any other value, the user stays.
            if (status.equals("N")) {
                Intent main = new Intent(this, Login.class);
                startActivity(main);
                finish();
            }
        }
        logincursor.close();
    }
    /**
     * Shows a text-entry dialog. A non-empty entry that matches the fixed code in the click
     * handler opens the retweet count dialog; a wrong entry shows a toast, and an empty one does
     * nothing. This dialog is not closed after a match.
     */
    public void showmessageDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_text_table);
        final TextView msgText = (TextView) dialog.findViewById(R.id.textView293);
        Button btn = (Button) dialog.findViewById(R.id.button65);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!msgText.getText().toString().equals("")) {
                    if(msgText.getText().toString().equals("654321")) {
                        showTable_dialog(SocialMediaFeature.this);
                    }
                    else{
                        Toast.makeText(context, "Password is incorrect", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        dialog.show();

    }
    /**
     * Shows the number of rows in the retweet table in a dialog whose button cancels it.
     */
    public void showTable_dialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_text_table_count);
        final TextView countText = (TextView) dialog.findViewById(R.id.textView293);
        Button btn = (Button) dialog.findViewById(R.id.button65);
        // The count is taken once when the dialog opens, so rows added while it is open are not
        // reflected.
        Cursor cursor=DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.RETWEET_TABLE, null);
        String count=String.valueOf(cursor.getCount());
        cursor.close();
        countText.setText(count);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();

    }

}
