package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's TwitterException: why a stand-in call failed.
 */
public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
