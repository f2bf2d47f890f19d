package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Twitter Kit's TweetComposer (social posting service, not rebuilt): the tweet is
 * handed on as an ACTION_SEND intent, plain text, or the image with the text when one is given.
 */
public class TweetComposer {

    public static class Builder {
        private final Context context;
        private String text;
        private Uri image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Intent createIntent() {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.putExtra(Intent.EXTRA_TEXT, text);
            if (image != null) {
                send.setType("image/*");
                send.putExtra(Intent.EXTRA_STREAM, image);
            } else {
                send.setType("text/plain");
            }
            return send;
        }

        public void show() {
            Intent send = createIntent();
            if (!(context instanceof Activity)) {
                send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(send);
        }
    }
}
