/*
 * Lets the user write and post a text for a tweet picked on an earlier screen, either as a new
 * status that carries the tweet's link or as a threaded reply to it, under one of the accounts
 * stored locally for that tweet. onCreate splits the "@@@"-separated tag_value extra, reads the
 * matching rows of the retweet table from SQLite and fills the account spinner. onItemSelected
 * then copies the chosen row's id, link, OAuth token pair and related fields into fields that the
 * two AsyncTasks read. PostReTweet or Comment posts through twitter4j off the main thread, and on
 * success sendingStatus reports the tweet to the server with a Volley POST carrying the stored
 * bearer token.
 */
package in.org.pelvefen.android.Social_Media;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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

import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

public class Retweet_Text extends AppCompatActivity implements AdapterView.OnItemSelectedListener

{
    TextView handler_name, Send, content;
    EditText message;
    Spinner spinner;
    ImageView imageView14, imageView16, imageView17, imageView18;
    ActionBar actionBar;
    twitter4j.Status status;


    TextView textView46, textView47, Send_comment;
    String tagvalues = "", content_text = "", handler_name_text = "", handler_name1 = "";
    ArrayList retweet_list = new ArrayList();
    /**
     * Filled by onItemSelected from the selected account's row; they stay empty strings until a
     * row has been selected, and the posting tasks read them as they stand.
     */
    String retweet_url = "", ACCESS_TOKEN = "", ACCESS_TOKEN_SECRET = "";
    String id = "", retweet_handler_name = "";

    String contentId = "",email_id="";

    /**
     * count is the list index given to each row as it is read; final_count keeps the index of the
     * last row whose handler name equals the tweet's own, and stays 0 when none matches.
     */
    int count = 0, final_count = 0;

    String comment = "";
    Intent intent;

    /**
     * Parsed from the tag_value extra and used by Comment so the reply is threaded under the
     * original status.
     */
    Long inReplyToStatusId = 0L;

    /**
     * Prefill texts for the two modes; when several rows match, the last row read wins.
     */
    String Rt_Comment = "", Rp_Comment="";
    String Specific_type="";
    String start_value="";
    String token_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retweet__text);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        actionBar = getSupportActionBar();
        this.setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The helper creates or upgrades the schema first; the static handle opened next is what
        // every query in this class uses.
        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        databaseHandler.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, MODE_PRIVATE, null);


        handler_name = (TextView) findViewById(R.id.textView39);
        Send = (TextView) findViewById(R.id.textView43);
        content = (TextView) findViewById(R.id.textView38);
        message = (EditText) findViewById(R.id.editText13);
        spinner = (Spinner) findViewById(R.id.imageView15);
        imageView14 = (ImageView) findViewById(R.id.imageView14);
        textView46 = (TextView) findViewById(R.id.textView46);
        imageView18 = (ImageView) findViewById(R.id.imageView18);
        imageView17 = (ImageView) findViewById(R.id.imageView17);
        textView47 = (TextView) findViewById(R.id.textView47);
        Send_comment = (TextView) findViewById(R.id.textView50);

        message.setSelection(message.getText().toString().length());
        message.requestFocus();

        // token_id comes from column 12 of the first login row and becomes the bearer token in
        // sendingStatus; it stays empty when no user row exists.
        Cursor c = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            token_id = c.getString(12);
        }
        c.close();

        imageView16 = (ImageView) findViewById(R.id.imageView16);

        spinner.setOnItemSelectedListener(this);

        intent = getIntent();

        comment = intent.getStringExtra("comment");
        start_value = intent.getStringExtra("start_value");

        // The comment extra selects the mode: "tweet_comment" shows the reply button, and any
        // other value hides it, leaving only the plain post.
        if(comment.equals("tweet_comment"))
        {
            Send_comment.setVisibility(View.VISIBLE);
        } else {
            Send_comment.setVisibility(View.GONE);
        }


        tagvalues = intent.getStringExtra("tag_value");

        // tag_value fields are separated by "@@@"
        String[] tagvalue = tagvalues.split("@@@");

        // Index 2 must be numeric or Long.valueOf throws; the split must also yield at least ten
        // parts, because index 9 is read below.
        inReplyToStatusId = Long.valueOf(tagvalue[2]);

        content_text = tagvalue[3];
        handler_name_text = tagvalue[0];
        handler_name.setText(handler_name_text);
        content.setText(content_text);

        Specific_type = tagvalue[9];

        // Quotes are doubled so the content can sit inside a quoted SQL literal, for example
        // "it's" becomes "it''s"; onItemSelected reuses this escaped value, so the shown text is
        // set before escaping.
        if (content_text.contains("'"))
            content_text = content_text.replace("'", "''");

        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = '" + content_text + "'", null);
        retweet_list.clear();

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            // Each matching row adds one spinner entry. For example, rows with handler names A, B
            // and C, where B equals the tweet's handler, give the list [A, B, C] and final_count
            // 1.
            do {
                Rt_Comment = cursor.getString(18);
                Rp_Comment = cursor.getString(19);

                // Overwritten on each row, so Comment's @mention uses the last row read here, not
                // the account picked in the spinner.
                retweet_handler_name = cursor.getString(14);

                handler_name1 = cursor.getString(4);

                if (handler_name_text.equals(handler_name1)) {
                    final_count = count;
                }

                retweet_list.add(handler_name1);
                count++;

            } while (cursor.moveToNext());

        }
        cursor.close();

        // Prefills the message with the stored reply text in reply mode, or the stored retweet
        // text otherwise, both taken from the last matching row.
        if (comment.equals("tweet_comment"))
        {
            message.setText(Rp_Comment);
            Send_comment.setVisibility(View.VISIBLE);
        } else {
            message.setText(Rt_Comment);
            Send_comment.setVisibility(View.GONE);
        }

        Send_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The reply path rejects only empty text; the 280-character limit is checked only
                // on the Send button.
                if (!message.getText().toString().equals("")) {
                    new Comment().execute();
                } else {
                    Toast.makeText(Retweet_Text.this, getResources().getString(R.string.Please_Write_Something), Toast.LENGTH_SHORT).show();
                }

            }
        });

        Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Exactly 280 characters is still accepted; only 281 or more is refused, matching
                // the red state set by the text watcher.
                if (message.getText().toString().length() > 280)
                {
                    Toast.makeText(Retweet_Text.this, getResources().getString(R.string.You_can_only_post_280), Toast.LENGTH_SHORT).show();
                } else {
                    if (!message.getText().toString().equals("")) {
                        new PostReTweet().execute();
                    } else {
                        Toast.makeText(Retweet_Text.this, getResources().getString(R.string.Please_Write_Something), Toast.LENGTH_SHORT).show();
                    }
                }



            }
        });


        message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the live character count on every edit.
                textView46.setText("" + s.length());
                // Over 280 characters the counter, limit label and message turn red and the
                // warning icon replaces the normal one; back at 280 or fewer, the normal colours
                // return.
                if (s.length() > 280) {
                    imageView18.setVisibility(View.VISIBLE);
                    imageView17.setVisibility(View.GONE);
                    textView47.setTextColor(getResources().getColor(R.color.red));
                    textView46.setTextColor(getResources().getColor(R.color.red));
                    message.setTextColor(getResources().getColor(R.color.red));
                } else {
                    imageView18.setVisibility(View.GONE);
                    imageView17.setVisibility(View.VISIBLE);
                    textView46.setTextColor(getResources().getColor(R.color.new_text_color));

                    message.setTextColor(getResources().getColor(R.color.black));

                    textView47.setTextColor(getResources().getColor(R.color.new_text_color));

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The adapter is backed by retweet_list, so the spinner positions match the indexes
        // counted in the loop above.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, retweet_list);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        // Selecting final_count makes the spinner report its initial choice to onItemSelected,
        // which is what loads the account's credentials before the user touches the spinner; with
        // an empty list no row is loaded.
        spinner.setSelection(final_count);

    }

    @Override
    public void onBackPressed() {

        // start_value "retweet" returns to Retweet and any other value to SpecialTweetPage; this
        // activity finishes so it is not left under the new screen.
        if (start_value.equals("retweet"))
        {
            Intent i = new Intent(Retweet_Text.this, Retweet.class);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(Retweet_Text.this, SpecialTweetPage.class);
            startActivity(i);
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow repeats the back behaviour; every menu item is reported as handled by
        // returning true.
        if (id == android.R.id.home) {

            if (start_value.equals("retweet"))
            {
                Intent i = new Intent(Retweet_Text.this, Retweet.class);
                startActivity(i);
                finish();
            } else {
                Intent i = new Intent(Retweet_Text.this, SpecialTweetPage.class);
                startActivity(i);
                finish();
            }

        }

        return true;

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
        final String selected = retweet_list.get(position).toString();

        // The handler name is bound as an argument while the content is inlined already escaped;
        // if several rows match, only the first is used, and if none matches the previously loaded
        // values stay in place.
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_handler_name = ? AND retweet_content = '" + content_text + "'", new String[]{selected});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            // These columns supply the status id, the link appended to the post, the account's
            // token and secret, and the ids sent to the server in sendingStatus.
            id = cursor.getString(3);
            retweet_url = cursor.getString(0);
            ACCESS_TOKEN = cursor.getString(5);
            ACCESS_TOKEN_SECRET = cursor.getString(6);
            contentId = cursor.getString(8);
            email_id = cursor.getString(7);
            // Replaces the value parsed from tag_value, so the local table update after posting
            // follows the selected row.
            Specific_type = cursor.getString(16);
        }
        cursor.close();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    class PostReTweet extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            // The app's consumer key and secret are paired with the selected account's token pair;
            // a new Twitter client is built for each post.
            ConfigurationBuilder cb = new ConfigurationBuilder();

            cb.setOAuthConsumerKey(CommonUtilities.OUATH_TOKEN_LIVE);
            cb.setOAuthConsumerSecret(CommonUtilities.OUATH_TOKEN_SECRET_LIVE);

            AccessToken accessToken = new AccessToken(ACCESS_TOKEN, ACCESS_TOKEN_SECRET);

            TwitterFactory factory = new TwitterFactory(cb.build());
            Twitter twitter = factory.getInstance(accessToken);
            twitter4j.Status status;

            try {
                // The post is the typed text, one space, then the stored link. The status string
                // serves only as a non-null success marker for onPostExecute.
                status = twitter.updateStatus(message.getText().toString() + " " + retweet_url);
                status.getId();
                return status.toString();
            } catch (TwitterException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String file_url) {

            if (file_url != null) {
                Toast.makeText(Retweet_Text.this, getResources().getString(R.string.Tweet_Sucessfully_Posted), Toast.LENGTH_SHORT).show();

                // Type "1" keeps the row and sets its Check_Special_Flag; any other type deletes
                // the row, so the account is no longer offered for this tweet.
                if (Specific_type.equals("1"))
                {
                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.RETWEET_TABLE + " SET Check_Special_Flag = '1' WHERE retweet_id = ? AND retweet_oauth_token = ?", new Object[]{id, ACCESS_TOKEN});
                } else {
                    DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_id = ? AND retweet_oauth_token = ?", new Object[]{id, ACCESS_TOKEN});
                }
                try {
                    // The server report runs only after a successful post.
                    sendingStatus(true, "retweet");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(Retweet_Text.this, "Error while tweeting !", Toast.LENGTH_SHORT).show();
            }
        }
    }


    class Comment extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ConfigurationBuilder cb = new ConfigurationBuilder();

            cb.setOAuthConsumerKey(CommonUtilities.OUATH_TOKEN_LIVE);
            cb.setOAuthConsumerSecret(CommonUtilities.OUATH_TOKEN_SECRET_LIVE);

            AccessToken accessToken = new AccessToken(ACCESS_TOKEN,ACCESS_TOKEN_SECRET);

            TwitterFactory factory = new TwitterFactory(cb.build());
            Twitter twitter = factory.getInstance(accessToken);

            // The reply text starts with "@" and the handler name so it addresses that account,
            // followed by one space and the typed message.
            String message_data = "@"+retweet_handler_name + " " + message.getText().toString();

            StatusUpdate statusUpdate;
            statusUpdate = new StatusUpdate(message_data);
            statusUpdate.inReplyToStatusId(inReplyToStatusId);

            try {
                return twitter.updateStatus(statusUpdate).toString();
            } catch (TwitterException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // doInBackground returns null when the update failed, and the posted status otherwise.
            if (file_url != null) {
            Toast.makeText(Retweet_Text.this, getResources().getString(R.string.Comment_Sucessfully_Posted), Toast.LENGTH_SHORT).show();

            try {
                // A successful reply is reported with the same fields as a post but changes
                // nothing in the local table.
                sendingStatus(true, "retweet");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            } else {
                Toast.makeText(Retweet_Text.this, "Error while tweeting !", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Posts the selected row's tweet id, content id and social data id, with the type always
     * "retweet", as a JSON body.
     */
    private void sendingStatus(final boolean value, final String statusType) throws JSONException {

        HashMap<String, String> params = new HashMap<>();
        params.put("tweet_id", id);
        params.put("content_id", contentId);
        params.put("type", "retweet");
        params.put("social_data_id", email_id);

        JSONObject jsonObj = new JSONObject(params);
        JsonObjectRequest mJsonRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.SEND_STATUS, jsonObj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A Retweet screen is opened only when the server returns status true
                            // and value is true; this activity is not finished. A response without
                            // "status" throws and is only logged.
                            if (response.getBoolean("status")) {
                                if(value
                                        ) {
                                    Intent i = new Intent(Retweet_Text.this, Retweet.class);
                                    startActivity(i);
                                    }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network and server errors are dropped without telling the user.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        return;
                    }
                }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }
        };

        // 50 seconds is 50000 ms per attempt, with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(50);
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        mJsonRequest.setRetryPolicy(policy);
        // The request goes onto the shared application queue under a tag, so it can outlive this
        // activity.
        AppSingleton.getInstance(this).addToRequestQueue(mJsonRequest, "ELITABI");
    }
}
