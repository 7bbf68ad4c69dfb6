package com.fenrorex.information;

import com.fenrorex.stubs.server.StandInServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** The server stand-in on 127.0.0.1 for the tests, started once; the app reaches it through its setting. */
public final class LocalServer {
    private static StandInServer server;

    private LocalServer() {
    }

    public static synchronized StandInServer get() throws java.io.IOException {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("information.server.url", server.getUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads first). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
