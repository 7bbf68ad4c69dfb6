/*
 * Stand-in for the larger program's base Application (com.fenrorex.universal), not available here.
 */
package com.fenrorex.universal.app;

import android.app.Application;
import android.content.Context;

public class FenrorexApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    public static Context getFenrorexContext() {
        return sContext;
    }
}
