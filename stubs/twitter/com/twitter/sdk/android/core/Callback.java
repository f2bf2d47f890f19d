package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's Callback: receives a stand-in result on the main thread.
 */
public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
