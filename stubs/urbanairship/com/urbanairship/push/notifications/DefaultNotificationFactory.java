package com.urbanairship.push.notifications;

import android.content.Context;

/**
 * Stand-in for the Urban Airship SDK's DefaultNotificationFactory: the small icon and accent
 * colour of push notifications (the stand-in receives none).
 */
public class DefaultNotificationFactory {

    private int smallIconId;
    private int color;

    public DefaultNotificationFactory(Context context) {
    }

    public void setSmallIconId(int smallIconId) {
        this.smallIconId = smallIconId;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
