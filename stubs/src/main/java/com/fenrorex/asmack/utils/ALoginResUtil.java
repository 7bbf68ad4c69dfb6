/*
 * Stand-in for the larger program's XMPP client module (com.fenrorex.asmack), not available here:
 * keeps the logged-in LoginRes in SharedPreferences, so it survives app restarts.
 */
package com.fenrorex.asmack.utils;

import android.content.Context;

import com.fenrorex.asmack.model.LoginRes;
import com.fenrorex.universal.app.FenrorexApplication;
import com.google.gson.Gson;

public class ALoginResUtil {
    private static final String KEY_LOGIN_RES = "login_res";

    /** The stored login; an empty one when none was stored (the callers never expect null). */
    public static LoginRes getLoginRes() {
        String json = FenrorexApplication.getFenrorexContext()
                .getSharedPreferences(ASpUtil.PREFS, Context.MODE_PRIVATE).getString(KEY_LOGIN_RES, null);
        return json == null ? new LoginRes() : new Gson().fromJson(json, LoginRes.class);
    }

    public static void setLoginRes(LoginRes loginRes) {
        FenrorexApplication.getFenrorexContext().getSharedPreferences(ASpUtil.PREFS, Context.MODE_PRIVATE)
                .edit().putString(KEY_LOGIN_RES, new Gson().toJson(loginRes)).apply();
    }
}
