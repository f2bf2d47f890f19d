package com.nordazo.android.hbo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nordazo.android.hbo.server.StandInServer;

import java.util.concurrent.Callable;

/** Test helper: the local stand-in server on the port url.properties names, and waiting for the app's background work. */
public final class TestServer {

    private static StandInServer server;

    private TestServer() {
    }

    /** Starts the server once for the whole test run. */
    public static synchronized void start() throws Exception {
        if (server == null) {
            server = StandInServer.start(18080);
        }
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
