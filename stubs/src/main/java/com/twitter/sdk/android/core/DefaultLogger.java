// Stand-in for Twitter Kit (not served here): logger taking a log level; logs nothing.
package com.twitter.sdk.android.core;

public class DefaultLogger {
    public DefaultLogger(int logLevel) {
    }
}
