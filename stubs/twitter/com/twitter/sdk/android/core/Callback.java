package com.twitter.sdk.android.core;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Stand-in for Twitter Kit's Callback: receives a stand-in result on the main thread. As a
 * Retrofit callback it turns a successful answer into success and any other into failure.
 */
public abstract class Callback<T> implements retrofit2.Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            success(new Result<T>(response.body()));
        } else {
            failure(new TwitterException("HTTP " + response.code()));
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        failure(new TwitterException(String.valueOf(t.getMessage())));
    }
}
