// Stand-in for Twitter Kit (not served here): a tweet (id and text).
package com.twitter.sdk.android.core.models;

public class Tweet {
    public final long id;
    public final String idStr;
    public final String text;

    public Tweet(long id, String idStr, String text) {
        this.id = id;
        this.idStr = idStr;
        this.text = text;
    }
}
