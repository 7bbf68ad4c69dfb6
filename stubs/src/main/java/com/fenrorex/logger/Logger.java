/*
 * Stand-in for the larger program's logger (com.fenrorex.logger), not available here.
 */
package com.fenrorex.logger;

import android.util.Log;

public class Logger {
    private static final String TAG = "fenrorex";

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
