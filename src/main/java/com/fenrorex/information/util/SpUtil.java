/*
 * Reads and writes string values in one private SharedPreferences file named by SP_NAME.
 */
package com.fenrorex.information.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private static final String SP_NAME = "information_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so an immediate
        // getString sees the new value. Passing null as the value removes the key.
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * "" when nothing was saved.
     */
    public static String getString(Context context, String key) {
        // A removed key also reads back as "".
        return getSp(context).getString(key, "");
    }
}
