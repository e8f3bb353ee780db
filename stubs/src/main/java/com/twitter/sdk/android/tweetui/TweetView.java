// Stand-in for Twitter Kit (not served here): a LinearLayout showing the tweet's text.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;

public class TweetView extends LinearLayout {
    public TweetView(Context context, Tweet tweet, int styleResId) {
        super(context, null, 0, styleResId);
        TextView text = new TextView(context);
        text.setText(tweet.text);
        addView(text);
    }

    public void setOnActionCallback(Callback<Tweet> actionCallback) {
    }
}
