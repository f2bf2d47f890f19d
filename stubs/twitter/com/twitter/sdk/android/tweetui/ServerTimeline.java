package com.twitter.sdk.android.tweetui;

import android.os.AsyncTask;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Part of the Twitter Kit stand-in (base of SearchTimeline and UserTimeline): GETs a page of
 * tweets, a JSON array, from {twitter.api.url} (url.properties) on the local stand-in server on a
 * background thread and delivers it to the callback on the main thread (protocol:
 * StandInServer's social feeds).
 */
abstract class ServerTimeline implements Timeline<Tweet> {

    private static final String URL_PROPERTIES = "com/nordazo/android/hbo/core/webservice/url.properties";

    /** The request path after {twitter.api.url}, with its query. */
    abstract String path();

    /**
     * Sends maxPosition as max_id, so it pages to older tweets; Twitter Kit's next takes a
     * minPosition and pages to newer tweets, and its previous pages to older ones.
     */
    @Override
    public void next(final Long maxPosition, final Callback<TimelineResult<Tweet>> callback) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    return fetch(maxPosition);
                } catch (Exception e) {
                    return new TwitterException(String.valueOf(e.getMessage()));
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void onPostExecute(Object outcome) {
                if (outcome instanceof TwitterException) {
                    callback.failure((TwitterException) outcome);
                } else {
                    callback.success(new Result<TimelineResult<Tweet>>(new TimelineResult<Tweet>((List<Tweet>) outcome)));
                }
            }
        }.execute();
    }

    private List<Tweet> fetch(Long maxPosition) throws Exception {
        Properties urls = new Properties();
        InputStream in = ServerTimeline.class.getClassLoader().getResourceAsStream(URL_PROPERTIES);
        try {
            urls.load(in);
        } finally {
            in.close();
        }
        String url = urls.getProperty("twitter.api.url") + path() + (maxPosition != null ? "&max_id=" + maxPosition : "");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new TwitterException("HTTP " + connection.getResponseCode());
            }
            InputStream body = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = body.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            body.close();
            JSONArray array = new JSONArray(bytes.toString("UTF-8"));
            List<Tweet> tweets = new ArrayList<Tweet>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject tweet = array.getJSONObject(i);
                JSONObject user = tweet.getJSONObject("user");
                tweets.add(new Tweet(tweet.getLong("id"), tweet.getString("text"), tweet.getString("created_at"),
                        new User(user.getString("name"), user.getString("screen_name"), user.optString("profile_image_url"))));
            }
            return tweets;
        } finally {
            connection.disconnect();
        }
    }
}
