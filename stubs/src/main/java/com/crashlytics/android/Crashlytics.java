// Stand-in for Crashlytics (not served here): accepted and does nothing.
package com.crashlytics.android;

public class Crashlytics {
}
