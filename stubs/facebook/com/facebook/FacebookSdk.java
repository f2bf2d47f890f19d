package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk: the local sign-in and graph stand-ins need no app
 * id or set-up, so initialisation has nothing to do.
 */
public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
        // Nothing to set up: no app id is read and no maker service is contacted.
    }
}
