/*
 * Unlike Twitter Kit's adapter, which draws full tweet views and loads older tweets as the list
 * scrolls, this stub shows each tweet as three plain text lines and loads only the first page,
 * once.
 */
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Twitter Kit's TweetTimelineListAdapter: loads the newest page of the timeline and
 * shows each tweet as a plain row (name and @screen name, text, date) in the given view style.
 */
public class TweetTimelineListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Tweet> tweets = new ArrayList<Tweet>();

    private TweetTimelineListAdapter(Context context, Timeline<Tweet> timeline) {
        this.context = context;
        timeline.next(null, new Callback<TimelineResult<Tweet>>() {
            @Override
            public void success(Result<TimelineResult<Tweet>> result) {
                tweets.addAll(result.data.items);
                notifyDataSetChanged();
            }

            @Override
            public void failure(TwitterException exception) {
            }
        });
    }

    @Override
    public int getCount() {
        return tweets.size();
    }

    @Override
    public Tweet getItem(int position) {
        return tweets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tweets.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < 3; i++) {
                row.addView(new TextView(context));
            }
        }
        Tweet tweet = tweets.get(position);
        ((TextView) row.getChildAt(0)).setText(tweet.user.name + " @" + tweet.user.screenName);
        ((TextView) row.getChildAt(1)).setText(tweet.text);
        ((TextView) row.getChildAt(2)).setText(tweet.createdAt);
        return row;
    }

    public static class Builder {
        private final Context context;
        private Timeline<Tweet> timeline;
        private int viewStyle;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTimeline(Timeline<Tweet> timeline) {
            this.timeline = timeline;
            return this;
        }

        public Builder setViewStyle(int viewStyle) {
            this.viewStyle = viewStyle;
            return this;
        }

        public TweetTimelineListAdapter build() {
            return new TweetTimelineListAdapter(viewStyle != 0 ? new ContextThemeWrapper(context, viewStyle) : context, timeline);
        }
    }
}
