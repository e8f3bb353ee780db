/*
 * Shows one fixed tweet in a dark-themed TweetView that includes the action buttons. onCreate
 * first initializes the Twitter SDK with a debug logger and the auth pair from CommonUtilities,
 * then asks TweetUtils to load the tweet. On success the returned Tweet is wrapped in a view and
 * appended to the layout; on failure nothing is added. Tweet actions on that view report back
 * through actionCallback.
 */
package in.org.pelvefen.android.Social_Media;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetUtils;
import com.twitter.sdk.android.tweetui.TweetView;

import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.R;

public class EmbeddedTweetsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_embedded_tweets);


        final LinearLayout myLayout
                = (LinearLayout) findViewById(R.id.my_tweet_layout);

        // need to pass the api key and secret to the Twitter
        final TwitterConfig config = new TwitterConfig.Builder(getApplicationContext())
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(CommonUtilities.OUATH_TOKEN_LIVE, CommonUtilities.OUATH_TOKEN_SECRET_LIVE))
                .debug(true)
                .build();
        // The SDK has to be initialized before TweetUtils.loadTweet below, because the load runs
        // through the configuration set here.
        Twitter.initialize(config);

        final long tweetId = 1082526876030197761L;


        TweetUtils.loadTweet(tweetId, new Callback<Tweet>() {
            @Override
            public void success(final Result<Tweet> result) {
                // result.data is the loaded Tweet; the layout is only filled when this callback
                // runs, after the load returns.
                TweetView tweetView = new TweetView(EmbeddedTweetsActivity.this, result.data, R.style.tw__TweetDarkWithActionsStyle);

                // Set the callback to the TweetView
                tweetView.setOnActionCallback(actionCallback);
                // myLayout is final so this anonymous callback can reach it; each successful load
                // appends one more view to the end of the linear layout.
                myLayout.addView(tweetView);
            }

            @Override
            public void failure(TwitterException exception) {
            }

        });

    }




    /**
     * Shared by the TweetView built in success; both handlers have empty bodies, so tapping a
     * tweet action leaves this screen unchanged.
     */
    final Callback<Tweet> actionCallback = new Callback<Tweet>() {
        @Override
        public void success(Result<Tweet> result) {
        }

        @Override
        public void failure(TwitterException exception) {
            // Failed actions are ignored, with or without authentication
            if (exception instanceof TwitterAuthException) {
            } else {
            }
        }
    };



}
