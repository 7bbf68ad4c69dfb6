/*
 * Stand-in for the larger program's XMPP client module (com.fenrorex.asmack), not available here:
 * saves the logged-in user's info on the server stand-in (POST /stub/userinfo).
 */
package com.fenrorex.asmack.api;

import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import com.fenrorex.asmack.model.LoginRes;
import com.fenrorex.asmack.requestBean.SetUserInfo;
import com.fenrorex.asmack.utils.ALoginResUtil;
import com.fenrorex.universal.http.HttpModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AsmackApi {

    /** The server's answer text when it saved the info (code 8000), else null. Blocks, so, as on a device, the main thread may not call it. */
    public static String updateLoginUserInfo(final SetUserInfo info) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new NetworkOnMainThreadException();
        }
        Gson gson = new Gson();
        JsonObject req = gson.toJsonTree(info).getAsJsonObject();
        LoginRes loginRes = ALoginResUtil.getLoginRes();
        if (loginRes != null) {
            req.addProperty("account", loginRes.account);
        }
        Request request = new Request.Builder()
                .url(System.getProperty("information.server.url", "http://192.168.50.223:8080") + "/stub/userinfo")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req.toString())).build();
        try (Response response = HttpModel.getOkHttpClient().newCall(request).execute()) {
            String text = response.body().string();
            JsonObject json = gson.fromJson(text, JsonObject.class);
            return response.isSuccessful() && "8000".equals(json.get("code").getAsString()) ? text : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
