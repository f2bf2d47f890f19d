package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's Twitter entry point: keeps the configuration; the stand-in
 * timelines read their server address from url.properties and need nothing else set up.
 */
public final class Twitter {

    private static TwitterConfig config;

    private Twitter() {
    }

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
