package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's TwitterSession: the session of the local sign-in stand-in
 * (TwitterLoginButton); it holds the signed-in account's screen name and no token.
 */
public class TwitterSession {

    private final String userName;

    public TwitterSession(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
