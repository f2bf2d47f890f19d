package com.twitter.sdk.android.tweetui;

import java.util.List;

/**
 * Stand-in for Twitter Kit's TimelineResult: one page of timeline items.
 */
public class TimelineResult<T> {

    public final List<T> items;

    public TimelineResult(List<T> items) {
        this.items = items;
    }
}
