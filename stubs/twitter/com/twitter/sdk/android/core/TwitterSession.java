package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's TwitterSession: the session of the local sign-in stand-in
 * (TwitterLoginButton); it holds no account or token.
 */
public class TwitterSession {
}
