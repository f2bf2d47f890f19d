package com.urbanairship.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.urbanairship.push.notifications.DefaultNotificationFactory;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Urban Airship SDK's PushManager: keeps the user-notifications flag and the
 * device's tags in the application's SharedPreferences (no push service is contacted), and the
 * notification factory in memory.
 */
public class PushManager {

    private static final String PREFERENCES = "com.urbanairship.push";
    private static final String TAGS = "tags";
    private static final String USER_NOTIFICATIONS = "user_notifications_enabled";

    private final SharedPreferences preferences;
    private DefaultNotificationFactory notificationFactory;

    public PushManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        preferences.edit().putBoolean(USER_NOTIFICATIONS, enabled).apply();
    }

    public void setNotificationFactory(DefaultNotificationFactory factory) {
        notificationFactory = factory;
    }

    /** A copy the caller may change; setTags stores it. */
    public Set<String> getTags() {
        return new HashSet<String>(preferences.getStringSet(TAGS, new HashSet<String>()));
    }

    public void setTags(Set<String> tags) {
        preferences.edit().putStringSet(TAGS, new HashSet<String>(tags)).apply();
    }
}
