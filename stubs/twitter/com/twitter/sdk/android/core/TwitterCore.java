package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's TwitterCore: hands out the API client of a signed-in session.
 */
public class TwitterCore {

    private static final TwitterCore INSTANCE = new TwitterCore();

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient(session);
    }
}
