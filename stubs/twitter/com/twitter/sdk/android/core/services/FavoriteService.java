package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.Tweet;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Stand-in for Twitter Kit's FavoriteService: marks a tweet as a favourite of the signed-in
 * account; the answer is that tweet.
 */
public interface FavoriteService {

    @FormUrlEncoded
    @POST("favorites/create.json")
    Call<Tweet> create(@Field("id") Long id, @Field("include_entities") Boolean includeEntities);
}
