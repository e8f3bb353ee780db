/*
 * Shows a tweet passed in through the launching intent and lets the user type a message of at most
 * 240 characters to post with that user's access token pair. Send runs PostTweet, which posts
 * through twitter4j on a background thread. On success it deletes the matching pending row from
 * the local TWITTER_POST table and reports the result to the backend through sendingStatus. Cancel
 * reports to the backend without posting. Back returns to one of two screens, chosen by an intent
 * extra.
 */
package in.org.pelvefen.android.Social_Media;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * The spinner listener callbacks are empty, so choosing an item has no effect.
 */
public class Twitter_text extends AppCompatActivity implements
        AdapterView.OnItemSelectedListener {

    TextView handler_name, Send, Cancel, content;
    EditText message;
    Spinner spinner;
    Intent intent;
    ActionBar actionBar;
    ImageView imageView16;
    ProgressDialog progressDialog;
    /**
     * Set only when a post succeeds, and read by sendingStatus(true) for the twitter_details
     * field.
     */
    twitter4j.Status response;
    String tagvalues = "", content_text = "", handler_name_text = "",
            handler_name1 = "";
    ArrayList retweet_list = new ArrayList<>();
    String retweet_url = "", ACCESS_TOKEN = "", ACCESS_TOKEN_SECRET = "";
    String contentId = "", email_id = "";

    int count = 0;
    /**
     * Stays 0 until a post succeeds, so Cancel before any successful post reports tweet_id 0.
     */
    Long id = 0L;
    int final_count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter_text);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        actionBar = getSupportActionBar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // onPostExecute deletes through DatabaseHandler.sqLiteDatabase, so the handler is opened
        // here before any post can finish.
        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        databaseHandler.getWritableDatabase();
        DatabaseHandler.open(this);

        handler_name = (TextView) findViewById(R.id.textView39);
        Send = (TextView) findViewById(R.id.textView43);
        Cancel = (TextView) findViewById(R.id.textView45);
        content = (TextView) findViewById(R.id.textView38);
        message = (EditText) findViewById(R.id.editText13);
        spinner = (Spinner) findViewById(R.id.imageView15);
        imageView16 = (ImageView) findViewById(R.id.imageView16);
        spinner.setOnItemSelectedListener(this);

        intent = getIntent();
        // tag_value carries the tweet fields joined by "@@@"
        tagvalues = intent.getStringExtra("tag_value");
        // The code reads indexes 0 to 7, so the extra must have at least eight fields joined by
        // "@@@" or the lookups below throw; a missing extra makes split throw on null. Fields in
        // order: handler name, like count, retweet count, content, access token, token secret,
        // content id, email id.
        String[] details = tagvalues.split("@@@");

        content_text = details[3];
        handler_name_text = details[0];
        handler_name.setText(handler_name_text);
        content.setText(content_text);

        String like_count = details[1];
        String retweet_count = details[2];

        ACCESS_TOKEN = details[4];
        ACCESS_TOKEN_SECRET = details[5];

        contentId = details[6];
        email_id = details[7];

        // Single quotes are doubled, so it's becomes it''s. This runs after setText, so the screen
        // still shows the original quotes; only the field changes.
        if (content_text.contains("'")) {
            content_text = content_text.replace("'", "''");

        }

        message.setFocusable(true);

        // At this point the box holds only its layout text, so both buttons are usually enabled.
        // The limit counts Java chars, so 240 keeps Send enabled and 241 disables it.
        if (message.getText().toString().length() > 240) {
            Send.setEnabled(false);
            Cancel.setEnabled(false);

        } else {
            Send.setEnabled(true);
            Cancel.setEnabled(true);

        }

        Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {
                    // false leaves out twitter_details, so the null response field is never
                    // dereferenced on this path.
                    sendingStatus(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        Send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Each click starts a new task; the progress dialog covers the screen while the
                // post runs.
                new PostTweet().execute();

            }
        });

        message.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Runs on every edit and toggles only Send, so Cancel keeps whatever state
                // onCreate gave it.
                if (message.getText().toString().length() > 240) {
                    Send.setEnabled(false);

                } else {
                    Send.setEnabled(true);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * onPreExecute shows a spinner, doInBackground posts off the main thread, and onPostExecute
     * runs back on it to clean up and report.
     */
    class PostTweet extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Twitter_text.this);
            progressDialog.setMessage("Posting tweet ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            // The app's consumer key and secret are combined with the user's token pair, and a new
            // client is built for each post.
            ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(CommonUtilities.OUATH_TOKEN_LIVE);
            builder.setOAuthConsumerSecret(CommonUtilities.OUATH_TOKEN_SECRET_LIVE);

            AccessToken accessToken = new AccessToken(ACCESS_TOKEN,
                    ACCESS_TOKEN_SECRET);
            Twitter twitter = new TwitterFactory(builder.build())
                    .getInstance(accessToken);

            try {
                // The returned status is kept in response and its id in id, so sendingStatus can
                // send both later.
                response = twitter.updateStatus(message.getText().toString());
                id = response.getId();


                // A non-null result tells onPostExecute the post succeeded; null means a
                // TwitterException was caught.
                return response.toString();
            } catch (TwitterException te) {
                te.printStackTrace();
                return null;


            }

        }

        @Override
        protected void onPostExecute(String result) {
            // Dismisses the dialog on both outcomes, so it never stays up after the task ends.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result != null) {
                Toast.makeText(Twitter_text.this,
                        "Tweet Sucessfully Posted", Toast.LENGTH_SHORT)
                        .show();
                // Bound parameters match both contentId and ACCESS_TOKEN, so only this account's
                // pending row for this content is removed.
                DatabaseHandler.sqLiteDatabase
                        .execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_POST
                                + " WHERE content_id = ? AND access_token = ?",
                                new Object[]{contentId, ACCESS_TOKEN});
                try {
                    // true adds the posted status text; this is safe here because response was set
                    // just before.
                    sendingStatus(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(Twitter_text.this,
                        "Error while tweeting !", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Builds a JSON body with tweet_id, content_id, email_id, type "tweet" and, when ticked,
     * twitter_details. It queues a Volley POST to CommonUtilities.SEND_STATUS. Callers may pass
     * true only after a successful post, because twitter_details reads response.
     */
    private void sendingStatus(final boolean ticked) throws JSONException {

        HashMap<String, Object> param = new HashMap<>();
        param.put("tweet_id", id);
        param.put("content_id", contentId);
        if (ticked == true) {
            param.put("twitter_details", response.toString());
        }
        param.put("email_id", email_id);
        param.put("type", "tweet");

        final JSONObject josnRequest = new JSONObject(param);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                CommonUtilities.SEND_STATUS, josnRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    response.getBoolean("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
                return super.parseNetworkResponse(networkResponse);
            }
        };

        // The first attempt times out after 50000 ms and there is one retry. Volley adds timeout
        // times multiplier on each retry, so the retry waits 50000 + 50000 × 1.0 = 100000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1.0f));
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, "ELITABI");
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i,
                               long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onBackPressed() {

        // Any non-null value opens SpecialTweetPage, and a missing extra opens Retweet. finish()
        // then removes this screen from the back stack.
        String screen = getIntent().getStringExtra("special_tweet_page");
        if (screen == null) {
            startActivity(new Intent(this, Retweet.class));
            finish();
        } else {
            startActivity(new Intent(this, SpecialTweetPage.class));
            finish();
        }
    }
}
