package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

/**
 * Stand-in for the Urban Airship SDK's UAirship (push service, not rebuilt): takeOff makes the
 * shared instance whose PushManager keeps the device's push settings and tags locally.
 */
public class UAirship {

    private static UAirship shared;

    private final PushManager pushManager;

    private UAirship(Application application) {
        pushManager = new PushManager(application);
    }

    public static void takeOff(Application application) {
        shared = new UAirship(application);
    }

    public static UAirship shared() {
        return shared;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
