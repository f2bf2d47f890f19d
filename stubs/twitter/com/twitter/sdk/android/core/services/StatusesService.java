package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.Tweet;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Stand-in for Twitter Kit's StatusesService: retweets a tweet for the signed-in account; the
 * answer is the new retweet.
 */
public interface StatusesService {

    @FormUrlEncoded
    @POST("statuses/retweet/{id}.json")
    Call<Tweet> retweet(@Path("id") Long id, @Field("trim_user") Boolean trimUser);
}
