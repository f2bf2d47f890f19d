package com.twitter.sdk.android.tweetui;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for Twitter Kit's SearchTimeline: the tweets matching a query, from
 * {twitter.api.url}search?q=... on the local stand-in server.
 */
public class SearchTimeline extends ServerTimeline {

    private final String query;

    private SearchTimeline(String query) {
        this.query = query;
    }

    @Override
    String path() {
        try {
            return "search?q=" + URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private String query;

        public Builder query(String query) {
            this.query = query;
            return this;
        }

        /**
         * Accepts a null query, which fails only when a page loads; Twitter Kit's build throws
         * IllegalStateException.
         */
        public SearchTimeline build() {
            return new SearchTimeline(query);
        }
    }
}
