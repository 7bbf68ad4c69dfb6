/*
 * Stand-in for the larger program's XMPP client module (com.fenrorex.asmack), not available here:
 * the "logged in" flag, kept in SharedPreferences.
 */
package com.fenrorex.asmack.utils;

import android.content.Context;

public class ASpUtil {
    static final String PREFS = "asmack";
    private static final String KEY_HAS_LOGIN = "has_login";

    public static boolean getHasLogin(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_HAS_LOGIN, false);
    }

    public static void setHasLogin(Context context, boolean hasLogin) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_HAS_LOGIN, hasLogin).apply();
    }
}
