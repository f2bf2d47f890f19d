package com.twitter.sdk.android.core.models;

/**
 * Stand-in for Twitter Kit's Tweet model: one tweet from the local stand-in server (JSON id,
 * text, created_at as "EEE MMM dd HH:mm:ss Z yyyy", user).
 */
public class Tweet {

    public final long id;
    public final String text;
    public final String createdAt;
    public final User user;

    public Tweet(long id, String text, String createdAt, User user) {
        this.id = id;
        this.text = text;
        this.createdAt = createdAt;
        this.user = user;
    }
}
