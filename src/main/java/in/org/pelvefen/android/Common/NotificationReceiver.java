/*
 * Handles actions from retweet notifications, working from rows of a local retweet table matched
 * by their content text. An intent whose "keyintentretweet" extra is 100 cancels the notification
 * and processes the first matching row. Rows of type "OP" open Twitter's retweet web page. Other
 * rows are retweeted through twitter4j in a background task, which then deletes the row, reports
 * the outcome to the server and calls getdataFrom again for the same text. The chain ends when no
 * row matches or an "OP" row is reached. An intent whose "keyintentview" extra is 101 opens the
 * tweet's status page instead. The bearer token is read from the login table on every receive.
 */
package in.org.pelvefen.android.Common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.RemoteInput;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.org.pelvefen.android.Database.DatabaseHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Key under which getMessageText reads inline reply text from RemoteInput results.
     */
    private static final String KEY_TEXT_REPLY = "key_text_reply";
    String ACCESS_TOKEN = "";
    String ACCESS_TOKEN_SECRET = "";
    String retweet_msg = "";
    /**
     * Tweet id parsed from column 3; used for the view URL, the retweet call, the status report
     * and the delete.
     */
    long id = 0;
    Long tweet_id;
    String Specific_type = "";
    String contentId = "";
    String email_id, retweet_handler_name = "";

    String owner_handler = "";
    String auto_type = "";
    Context context;
    String token_id = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        databaseHandler.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = context.openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, context.MODE_PRIVATE, null);

        RemoteInput.getResultsFromIntent(intent);
        String.valueOf(getMessageText(intent));

        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            token_id = cursor.getString(12);
        }
        cursor.close();


        // The -1 default means an intent without this extra matches neither branch.
        if (intent.getIntExtra("keyintentretweet", -1) == 100) {

            // Kept in a field so onPostExecute can query the same content again for the next row.
            retweet_msg = intent.getStringExtra("retweet_text");

            int id_noti = intent.getIntExtra("id", 0);
            // The cancel is skipped when the static manager in MyFirebaseMessagingService is null.
            if (MyFirebaseMessagingService.mNotificationManager != null) {
                MyFirebaseMessagingService.mNotificationManager.cancel(id_noti);
            }

            getdataFrom(retweet_msg);
        }

        if (intent.getIntExtra("keyintentview", -1) == 101) {
            String retweet_msgs = intent.getStringExtra("retweet_text");

            int id_view = intent.getIntExtra("id", 0);
            if (MyFirebaseMessagingService.mNotificationManager != null) {
                MyFirebaseMessagingService.mNotificationManager.cancel(id_view);

            }
            // If nothing matches, id and owner_handler keep their current field values for the URL
            // below.
            Cursor cursor1 = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = ?", new String[]{retweet_msgs});

            if (cursor1.getCount() > 0) {
                cursor1.moveToFirst();

                id = Long.parseLong(cursor1.getString(3));
                owner_handler = cursor1.getString(14);

            }
            cursor1.close();

            String url = "https://twitter.com/" + owner_handler + "/status/" + id;

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

            // NEW_TASK is needed because the activity is started from a receiver context, not an
            // activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_FROM_BACKGROUND);
            intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        }

    }

    private void getdataFrom(String veryspecial) {

        // The cursor lives in the static DatabaseHandler.cursor field and is closed on both
        // branches before any later query reuses it.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_content = ?", new String[]{veryspecial});

        if (DatabaseHandler.cursor.getCount() > 0) {

            DatabaseHandler.cursor.moveToFirst();

            // Column indexes: 5 and 6 are the user's OAuth token and secret, 7 the social data id,
            // 8 the content id, 4 the handler name, 12 the type and 16 the specific type.
            ACCESS_TOKEN = DatabaseHandler.cursor.getString(5);
            ACCESS_TOKEN_SECRET = DatabaseHandler.cursor.getString(6);
            email_id = DatabaseHandler.cursor.getString(7);
            contentId = DatabaseHandler.cursor.getString(8);
            id = Long.parseLong(DatabaseHandler.cursor.getString(3));
            Specific_type = DatabaseHandler.cursor.getString(16);
            retweet_handler_name = DatabaseHandler.cursor.getString(4);
            auto_type = DatabaseHandler.cursor.getString(12);
            // Closed before launching the retweet, because onPostExecute calls getdataFrom again
            // and reassigns the shared cursor.
            DatabaseHandler.cursor.close();

            // "OP" entries are retweeted manually through the Twitter web intent
            if (auto_type.equals("OP")) {
                String original_referer = "https://twitter.com/intent/retweet?tweet_id=" + id + "&related=twitterapi,twittermedia,twitter,support&original_referer=https://dev.twitter.com/web/intents";

                String OPENIN_TWITTER = "https://twitter.com/intent/retweet?tweet_id=" + id;


                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(OPENIN_TWITTER));

                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_FROM_BACKGROUND);
                i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(i);


            } else {
                // The retweet runs off the main thread because twitter4j makes a blocking network
                // call.
                new Retweet_test().execute();
            }


        } else {
            DatabaseHandler.cursor.close();
        }

    }

    /**
     * Returns the inline reply text, or null when the intent carries no RemoteInput results.
     */
    private CharSequence getMessageText(Intent intent) {
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        if (remoteInput != null) {
            return remoteInput.getCharSequence(KEY_TEXT_REPLY);
        }
        return null;
    }

    class Retweet_test extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // The app's consumer key pair comes from CommonUtilities; the user's access token pair
            // comes from the row read in getdataFrom.
            Twitter twitter = new TwitterFactory().getInstance();
            twitter.setOAuthConsumer(CommonUtilities.OUATH_TOKEN_LIVE, CommonUtilities.OUATH_TOKEN_SECRET_LIVE);
            twitter.setOAuthAccessToken(new AccessToken(ACCESS_TOKEN, ACCESS_TOKEN_SECRET));
            try {
                twitter.retweetStatus(id);
            } catch (TwitterException exc) {

                exc.printStackTrace();
                try {
                    // A failure is reported with the exception message, and "failed" is returned
                    // so onPostExecute skips the success toast.
                    sendingStatus(false, exc.getMessage(), "retweet");

                } catch (JSONException json) {
                    exc.printStackTrace();
                }
                return "failed";
            }
            // A null result signals success to onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The row is deleted whether or not the retweet succeeded, matched by tweet id and
            // access token, so the follow-up getdataFrom moves on to the next row.
            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_id = ? AND retweet_oauth_token = ?", new Object[]{String.valueOf(id), ACCESS_TOKEN});
            if (s == null) {
            Toast.makeText(context, "Retweeted Successfully", Toast.LENGTH_LONG).show();

            try {
                sendingStatus(true, "", "retweet");

            } catch (JSONException json) {
                json.printStackTrace();
            }
            }

            // Continue with the next pending entry for the same content
            getdataFrom(retweet_msg);

        }


        private void sendingStatus(final boolean value, String errormsg, String type) throws JSONException {

            // Body keys: tweet_id, content_id, type, social_data_id and error, the last empty on
            // success.
            HashMap<String, Object> params = new HashMap<>();
            params.put("tweet_id", id);
            params.put("content_id", contentId);
            params.put("type", type);
            params.put("social_data_id", email_id);
            params.put("error", errormsg);

            JSONObject jsonObject = new JSONObject(params);

            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.SEND_STATUS, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        boolean status = response.getBoolean("status");
                        if (status) {
                            if (value) {
                            } else {
                            }
                        }
                    } catch (JSONException jsonexc) {
                        jsonexc.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    return super.parseNetworkResponse(response);
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "Bearer " + token_id);

                    return headers;
                }
            };
            // 50 second timeout, one retry and the default backoff multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued under the tag "ELITABI".
            AppSingleton.getInstance(context).addToRequestQueue(jsonObjectRequest, "ELITABI");

        }
    }

}
