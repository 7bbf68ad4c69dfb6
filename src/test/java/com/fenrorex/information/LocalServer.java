package com.fenrorex.information;

import com.fenrorex.asmack.imenum.LoginStateEnum;
import com.fenrorex.asmack.service.MessageModel;
import com.fenrorex.information.http.HttpApi;
import com.fenrorex.stubs.server.StandInServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** The server stand-in on 127.0.0.1 for the tests, started once; the app reaches it through its setting. */
public final class LocalServer {
    private static StandInServer server;
    private static int nextPhone = 1000;

    private LocalServer() {
    }

    public static synchronized StandInServer get() throws java.io.IOException {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("information.server.url", server.getUrl());
        }
        return server;
    }

    /** A phone number no test has used yet. */
    public static synchronized String newPhone() {
        return "13900" + (nextPhone++) + "0";
    }

    /** Registers a user through the app's HttpApi and logs in with MessageModel, as the register screen does. */
    public static String registerAndLogin(String password) throws Exception {
        String phone = newPhone();
        get();
        assertEquals(8000, HttpApi.regist(phone, password, "", "小明", "1", "北京", "8", "0086", "CN").blockingFirst().getCode());
        assertEquals(LoginStateEnum.SUCCESS, new MessageModel(RuntimeEnvironment.getApplication()).login("0086~" + phone, password));
        return phone;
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
