package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's ShareDialog (social posting service, not rebuilt): shares the
 * link content as plain text through an ACTION_SEND chooser.
 */
public final class ShareDialog {

    private ShareDialog() {
    }

    public static void show(Activity activity, ShareLinkContent content) {
        StringBuilder text = new StringBuilder();
        if (content.getContentDescription() != null) {
            text.append(content.getContentDescription()).append('\n');
        }
        if (content.getContentUrl() != null) {
            text.append(content.getContentUrl()).append('\n');
        }
        if (content.getImageUrl() != null) {
            text.append(content.getImageUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        activity.startActivity(Intent.createChooser(send, null));
    }
}
