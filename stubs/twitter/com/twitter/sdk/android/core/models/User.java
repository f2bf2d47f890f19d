package com.twitter.sdk.android.core.models;

/**
 * Stand-in for Twitter Kit's User model: the author fields of a tweet from the local stand-in
 * server (JSON user.name, user.screen_name, user.profile_image_url).
 */
public class User {

    public final String name;
    public final String screenName;
    public final String profileImageUrl;

    public User(String name, String screenName, String profileImageUrl) {
        this.name = name;
        this.screenName = screenName;
        this.profileImageUrl = profileImageUrl;
    }
}
