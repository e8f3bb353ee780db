// Stand-in for Twitter Kit (not served here): loads a tweet as JSON from the twitter replacement, answers on the main looper.
package com.twitter.sdk.android.tweetui;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TweetUtils {
    public static void loadTweet(final long tweetId, final Callback<Tweet> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Tweet tweet = null;
                String error = null;
                try {
                    String base = System.getProperty("twitter4j.restBaseURL", "http://127.0.0.1:8089/twitter/1.1/");
                    HttpURLConnection c = (HttpURLConnection) new URL(base + "statuses/show/" + tweetId + ".json").openConnection();
                    if (c.getResponseCode() != 200) {
                        error = "HTTP " + c.getResponseCode();
                    } else {
                        InputStream in = c.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        in.close();
                        JSONObject o = new JSONObject(out.toString("UTF-8"));
                        tweet = new Tweet(o.getLong("id"), o.optString("id_str", String.valueOf(o.getLong("id"))), o.optString("text"));
                    }
                    c.disconnect();
                } catch (Exception e) {
                    error = String.valueOf(e);
                }
                final Tweet t = tweet;
                final String err = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (t != null) {
                            callback.success(new Result<>(t));
                        } else {
                            callback.failure(new TwitterException(err));
                        }
                    }
                });
            }
        }).start();
    }
}
