/*
 * Unlike Twitter Kit, which asks Twitter's API, this stub only builds a UTF-8 encoded screen_name
 * query path.
 */
package com.twitter.sdk.android.tweetui;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for Twitter Kit's UserTimeline: one account's tweets, from
 * {twitter.api.url}user?screen_name=... on the local stand-in server.
 */
public class UserTimeline extends ServerTimeline {

    private final String screenName;

    private UserTimeline(String screenName) {
        this.screenName = screenName;
    }

    @Override
    String path() {
        try {
            return "user?screen_name=" + URLEncoder.encode(screenName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private String screenName;

        public Builder screenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public UserTimeline build() {
            return new UserTimeline(screenName);
        }
    }
}
