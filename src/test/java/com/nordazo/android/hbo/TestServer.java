package com.nordazo.android.hbo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.CalendarContract;

import com.nordazo.android.hbo.calendar.StandInCalendarProvider;
import com.nordazo.android.hbo.phone.ui.activity.MainActivity;
import com.nordazo.android.hbo.phone.ui.activity.SplashActivity;
import com.nordazo.android.hbo.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** Test helper: the local stand-in server on the port url.properties names, and waiting for the app's background work. */
public final class TestServer {

    private static StandInServer server;
    private static ActivityController<MainActivity> lastApp;

    private TestServer() {
    }

    /** Starts the server once for the whole test run. */
    public static synchronized void start() throws Exception {
        if (server == null) {
            server = StandInServer.start(18080);
        }
    }

    /** Stops the server, for the app's error paths with the server down; the next start() starts it again. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Starts the app as the launcher does, with its permissions granted and the calendar stand-in registered: the splash loads, then MainActivity opens on what it hands over. */
    public static ActivityController<MainActivity> startApp() throws Exception {
        start();
        Robolectric.setupContentProvider(StandInCalendarProvider.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        lastApp = Robolectric.buildActivity(MainActivity.class, next);
        return lastApp.setup();
    }

    /** Closes the app that startApp() started, as a device does, so that nothing of it runs on in the next test; for each test's @After. */
    public static void closeApp() {
        if (lastApp != null) {
            lastApp.pause().stop().destroy();
            lastApp = null;
        }
    }

    /** Waits until the answers asked for so far have come: the services and the stand-ins' SDKs ask one after another, in the background tasks' order. */
    public static void waitForAnswers() throws Exception {
        final AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        }.execute();
        waitFor(() -> last.getStatus() == AsyncTask.Status.FINISHED);
    }

    /** Lets the main looper run until the condition holds (the services answer on background threads), at most 15 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            Thread.sleep(50);
        }
    }
}
