/*
 * Lets the user edit and post a prefilled tweet through twitter4j with an access token pair passed
 * in the launching intent, then reports the result to the app's server. onCreate splits the "Tag"
 * extra on "@@@", reads the bearer token from the login table and wires a live 240-character
 * counter. The tweet button runs PostTweet, which posts off the main thread; on success it deletes
 * the queued post row and calls sendingStatus(true), and on failure sendingStatus(false) carries
 * the Twitter error message. The cancel button reports a skipped post. The server reply either
 * opens SocialMediaFeature or, when it carries logout_flag, clears stored data and opens Login.
 */
package in.org.pelvefen.android.Social_Media;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Common.MyFirebaseMessagingService;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

public class Tweet extends AppCompatActivity {

    Intent intent;
    String value;
    EditText tweet_text;
    ImageView cancel,tweet;
    TextView twitter_handle_name;
    String contentId = "",email_id = "",ACCESS_TOKEN="",ACCESS_TOKEN_SECRET="";
    TextView text;
    ProgressDialog progressDialog;
    ActionBar actionBar;
    /**
     * Set by PostTweet.doInBackground; sendingStatus reads it only when status is true, which
     * happens only after updateStatus has returned.
     */
    twitter4j.Status response;
    /**
     * Id of the posted tweet; it stays 0 until a post succeeds, so a cancel or a failed post sends
     * tweet_id 0.
     */
    Long id = 0L;
    String tweetText = "";
    int txt_conut;
    /**
     * Bearer token for the status request, read from column 12 of the first login row; it stays
     * empty when that table has no rows.
     */
    String token_id = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tweeter_page2);

        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        databaseHandler.getWritableDatabase();
        // sendingStatus and onPostExecute run SQL through this static handle, so it is assigned
        // here before either can run.
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);

        tweet_text = (EditText) findViewById(R.id.tweet_text);
        tweet = (ImageView) findViewById(R.id.post_tweet);
        cancel = (ImageView) findViewById(R.id.cancel_button);
        twitter_handle_name = (TextView) findViewById(R.id.handler_name);
        text = (TextView) findViewById(R.id.text_count);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar_tweeter);

        actionBar = getSupportActionBar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.Twitter_Post);

        intent = getIntent();
        value = intent.getStringExtra("Tag");
        // Indices 0 to 7 are read below, so the extra must split into at least eight parts, in the
        // order handle, message, two images, access token, token secret, content id, email.
        String[] value1 = value.split("@@@");

        String handle_name = value1[0];
        String tweet_message = value1[3];
        String image1 = value1[1];
        String image2 = value1[2];

        ACCESS_TOKEN = value1[4];
        ACCESS_TOKEN_SECRET = value1[5];
        contentId = value1[6];
        email_id = value1[7];

        twitter_handle_name.setText(handle_name);
        tweet_text.setText(tweet_message);

        int pos = tweet_text.getText().toString().length();
        // Puts the cursor after the prefilled text so typing appends to it.
        tweet_text.setSelection(pos);
        tweet_text.setFocusable(true);

        txt_conut = tweet_text.getText().toString().length();
        String cur = txt_conut+"/240";
        text.setText(cur);
        tweet_text.getSelectionEnd();
        // Applies the same limit as onTextChanged to the prefilled text. For example, a
        // 250-character message shows "250/240" in red and disables both buttons until it is cut
        // to 240 or fewer.
        if(txt_conut > 240){
            tweet.setEnabled(false);
            cancel.setEnabled(false);
            tweet_text.setTextColor(getResources().getColor(R.color.red));
            text.setTextColor(getResources().getColor(R.color.red));
        }else{
            tweet.setEnabled(true);
            cancel.setEnabled(true);
            tweet_text.setTextColor(getResources().getColor(R.color.black));
            text.setTextColor(getResources().getColor(R.color.black));
        }

        Cursor user_cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA,null);
        if (user_cursor.getCount()>0) {
            user_cursor.moveToFirst();
            token_id = user_cursor.getString(12);
        }
        user_cursor.close();
        tweet_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
                // Recounts the whole field instead of using the change arguments. At exactly 240
                // characters both buttons stay enabled; at 241 they are disabled.
                txt_conut = tweet_text.getText().toString().length();
                String cur = txt_conut+"/240";
                text.setText(cur);
                int count=240;
                if(tweet_text.getText().toString().length() > count){
                    tweet.setEnabled(false);
                    cancel.setEnabled(false);
                    tweet_text.setTextColor(getResources().getColor(R.color.red));
                    text.setTextColor(getResources().getColor(R.color.red));
                }else{
                    tweet.setEnabled(true);
                    cancel.setEnabled(true);
                    tweet_text.setTextColor(getResources().getColor(R.color.black));
                    text.setTextColor(getResources().getColor(R.color.black));
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Reports a skipped post: tweet_id is still 0, twitter_details is left out and
                    // the error is empty.
                    sendingStatus(false, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        tweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task is created per click because an AsyncTask instance can be executed
                // only once.
                new PostTweet().execute();
            }
        });
    }

    /**
     * Builds the status JSON and sends it as a Volley POST to CommonUtilities.SEND_STATUS. It is
     * called from the cancel button, from PostTweet on failure (background thread) and from
     * onPostExecute on success.
     */
    private void sendingStatus(final boolean status,String error_message) throws JSONException {

        HashMap<String, Object> jsonValues = new HashMap<>();
        jsonValues.put("tweet_id",id);
        jsonValues.put("content_id",contentId);
        // twitter_details is added only on success, because response holds a value only after a
        // successful updateStatus.
        if(status){
            jsonValues.put("twitter_details",response.toString());
        }
        jsonValues.put("email_id", email_id);
        jsonValues.put("type","tweet");
        jsonValues.put("error", error_message);

        JSONObject obj = new JSONObject(jsonValues);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.SEND_STATUS, obj, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A true status ends this screen and opens SocialMediaFeature. A false status
                    // without logout_flag does nothing, so the user stays here and can try again.
                    if (response.getBoolean("status")) {
                        Intent intent = new Intent(Tweet.this,SocialMediaFeature.class);
                        Tweet.this.startActivity(intent);
                        Tweet.this.finish();
                    }else if(response.has("logout_flag")){
                        // clear stored Twitter and user data
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                        DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);

                        // The notification manager is a static field of the messaging service and
                        // is checked because it may be null.
                        if (MyFirebaseMessagingService.mNotificationManager != null) {
                            MyFirebaseMessagingService.mNotificationManager.cancelAll();
                        }
                        Toast.makeText(Tweet.this, "Your Token has been Expired.", Toast.LENGTH_SHORT).show();
                        // Marks every login row as logged out before sending the user to Login.
                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                        Intent in=new Intent(Tweet.this,Login.class);
                        startActivity(in);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Tweet.this, "Unable to send status, please try again.", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError{
                HashMap<String, String> headerms = new HashMap<String, String>();
                headerms.put("Authorization", "Bearer " + token_id);
                return headerms;
            }
        };
        // Allows one retry with a 50-second timeout and a backoff multiplier of 1.0, so the retry
        // also waits 50 seconds.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy((int)TimeUnit.SECONDS.toMillis(50),1,1.0f));
        AppSingleton.getInstance(this).addToRequestQueue(jsObjRequest, "ELITABI");
    }

    /**
     * Posts tweetText in the background. onPreExecute copies the text from the view on the main
     * thread first, so doInBackground never reads the view.
     */
    class PostTweet extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(Tweet.this);
            progressDialog.setMessage("Posting tweet ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            tweetText = tweet_text.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Builds a fresh Twitter client for each post from the app's consumer key pair and the
            // user's token pair taken from the intent.
            ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(CommonUtilities.OUATH_TOKEN_LIVE);
            builder.setOAuthConsumerSecret(CommonUtilities.OUATH_TOKEN_SECRET_LIVE);

            // Post the status with the user's access token
            AccessToken accessToken = new AccessToken(ACCESS_TOKEN, ACCESS_TOKEN_SECRET);
            Twitter twitter = new TwitterFactory(builder.build()).getInstance(accessToken);

            try {
                response = twitter.updateStatus(tweetText);
                id = response.getId();
                // A non-null return is the success signal that onPostExecute checks.
                return response.toString();
            } catch (TwitterException e) {
                e.printStackTrace();
                try {
                    // The server is told about the failure here with the Twitter message; the null
                    // returned below then makes onPostExecute show the error toast.
                    sendingStatus(false, e.getMessage());
                } catch (JSONException e1) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            progressDialog.dismiss();
            if(res != null){
                Toast.makeText(Tweet.this, "Tweet Sucessfully Posted", Toast.LENGTH_SHORT).show();
                // Removes the queued post row that matches this content id and access token before
                // success is reported to the server.
                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_POST + " WHERE content_id = ? AND access_token = ?", new Object[]{contentId, ACCESS_TOKEN});
                try {
                    sendingStatus(true, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                Toast.makeText(Tweet.this, "Error while tweeting !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Opens TwitterPage without calling finish, unlike the toolbar home button.
        startActivity(new Intent(this, TwitterPage.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            startActivity(new Intent(this,TwitterPage.class));
            finish();
            return true;
        }
        // Every menu item is reported as handled, not only home.
        return true;
    }
}
