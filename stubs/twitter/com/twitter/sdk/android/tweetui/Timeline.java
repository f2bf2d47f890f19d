package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;

/**
 * Stand-in for Twitter Kit's Timeline: a source of items read page by page, newest first.
 */
public interface Timeline<T> {

    /** Loads the page of items with ids up to maxPosition (null: the newest page). */
    void next(Long maxPosition, Callback<TimelineResult<T>> callback);
}
