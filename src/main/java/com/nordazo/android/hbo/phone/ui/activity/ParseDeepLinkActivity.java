/*
 * Takes a deep link URI and stores the target in the application object for other screens to read,
 * then finishes at once without showing anything. The path selects a section number and the query
 * parameters become a Bundle of extras. An intent without a data URI ends the activity
 * immediately.
 */
package com.nordazo.android.hbo.phone.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.urbanairship.util.UriUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads a deep link URI and stores the target section and its query parameters in the application.
 */
public class ParseDeepLinkActivity extends Activity {

    public static final String SERIES_DEEP_LINK = "/series/";

    public static final String MOVIES_DEEP_LINK = "/movies/";

    public static final String DOCUMENTARIES_DEEP_LINK = "/documentaries/";

    public static final String TWITTER_DEEP_LINK = "/twitter/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without a data URI there is nothing to parse, so the activity ends immediately.
        if (intent == null || intent.getData() == null) {
            finish();
            return;
        }

        openDeepLink(intent.getData());

        finish();
    }

    /**
     * The path must match a constant exactly, including both slashes. For example "/movies/"
     * stores 2, while "/movies" or "/movies/x" matches nothing and sets no section.
     */
    private void openDeepLink(Uri data) {
        String deepLink = data.getPath();

        Bundle extras = parseOptions(data);
        if (extras != null) {
            HBOApplication.getAppContext().setDeepLinkValue(5);
            HBOApplication.getAppContext().setDeepLinkExtras(extras);
            finish();
        }

        if (SERIES_DEEP_LINK.equals(deepLink)) {
            //Series section
            HBOApplication.getAppContext().setDeepLinkValue(1);
        } else if (MOVIES_DEEP_LINK.equals(deepLink)) {
            //Movies section
            HBOApplication.getAppContext().setDeepLinkValue(2);
        } else if (DOCUMENTARIES_DEEP_LINK.equals(deepLink)) {
            //Documentaries section
            HBOApplication.getAppContext().setDeepLinkValue(3);
        } else if (TWITTER_DEEP_LINK.equals(deepLink)) {
            //Twitter section
            HBOApplication.getAppContext().setDeepLinkValue(4);
        }
    }

    /**
     * Converts query parameters into a Bundle: a key with one value becomes a string, a key with
     * several becomes a string list, and a key with none is skipped. A URI without parameters
     * gives an empty Bundle, not null. For example "?id=7&tag=a&tag=b" yields id "7" and tag [a,
     * b].
     */
    private Bundle parseOptions(Uri uri) {
        Bundle extras = new Bundle();

        Map<String, List<String>> parameters = UriUtils.getQueryParameters(uri);
        if (parameters == null) {
            return extras;
        }

        for (String key : parameters.keySet()) {
            List<String> values = parameters.get(key);
            if (values.size() == 1) {
                extras.putString(key, values.get(0));
            } else if (values.size() > 1) {
                extras.putStringArrayList(key, new ArrayList<>(values));
            }
        }

        return extras;
    }
}
