package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's DefaultLogger: the android.util.Log level the app asks for.
 */
public class DefaultLogger {

    final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
