package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.twitter.sdk.android.core.services.FavoriteService;
import com.twitter.sdk.android.core.services.StatusesService;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stand-in for Twitter Kit's TwitterApiClient: the Retrofit services of the REST API, sent to
 * {twitter.api.url} (url.properties) on the local stand-in server. Where the real client signs
 * each request with the session's token, this one adds the session's account as screen_name.
 * Answers reach the callbacks on the main thread, as Twitter Kit's do.
 */
public class TwitterApiClient {

    private static final String URL_PROPERTIES = "com/nordazo/android/hbo/core/webservice/url.properties";

    private final Retrofit retrofit;

    TwitterApiClient(final TwitterSession session) {
        Properties urls = new Properties();
        try (InputStream in = TwitterApiClient.class.getClassLoader().getResourceAsStream(URL_PROPERTIES)) {
            urls.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().addQueryParameter("screen_name", session.getUserName()).build()).build())).build();
        Handler main = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder().baseUrl(urls.getProperty("twitter.api.url")).client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                .callbackExecutor(main::post).build();
    }

    public StatusesService getStatusesService() {
        return retrofit.create(StatusesService.class);
    }

    public FavoriteService getFavoriteService() {
        return retrofit.create(FavoriteService.class);
    }
}
