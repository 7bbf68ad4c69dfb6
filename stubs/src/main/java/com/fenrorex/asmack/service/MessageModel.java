/*
 * Stand-in for the larger program's XMPP client module (com.fenrorex.asmack), not available here.
 * login asks the server stand-in (POST /stub/login); on success it stores the login and opens the
 * "connection": a background thread that long-polls GET /stub/messages for the user's messages and
 * hands each one, as JSON text, to MessageManagerArouterService.dispatchMessage (on that thread).
 * One connection per process, whichever MessageModel opened it.
 */
package com.fenrorex.asmack.service;

import android.content.Context;

import com.fenrorex.asmack.imenum.LoginStateEnum;
import com.fenrorex.asmack.model.LoginRes;
import com.fenrorex.asmack.utils.ALoginResUtil;
import com.fenrorex.asmack.utils.ASpUtil;
import com.fenrorex.bridge.arouterservice.message.MessageManagerArouterService;
import com.fenrorex.universal.http.HttpModel;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A reply outside 2xx, an answer that cannot be parsed, or a code other than 8000, 9002
 * (ACCOUNTERROR) and 9007 (PSWERROR) gives SERVERERROR; an I/O error gives AUTHERROR. On 8000 it
 * stores the body and the logged-in flag. Then, holding the class lock, it closes any earlier
 * Connection before starting one for the user's monoid. close clears mOpen, cancels the current
 * call and interrupts the thread. The loop checks mOpen again after creating each call, and a
 * failed poll waits one second.
 */
public class MessageModel {
    private static Connection sConnection;
    private final Context mContext;

    public MessageModel(Context context) {
        mContext = context;
    }

    private static String serverUrl() {
        return System.getProperty("information.server.url", "http://192.168.50.223:8080");
    }

    /** Blocks: call off the main thread. */
    public LoginStateEnum login(String account, String password) {
        JsonObject req = new JsonObject();
        req.addProperty("account", account);
        req.addProperty("password", password);
        Request request = new Request.Builder().url(serverUrl() + "/stub/login")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req.toString())).build();
        String text;
        try (Response response = HttpModel.getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return LoginStateEnum.SERVERERROR;
            }
            text = response.body().string();
        } catch (IOException e) {
            return LoginStateEnum.AUTHERROR;
        }
        try {
            Gson gson = new Gson();
            JsonObject json = gson.fromJson(text, JsonObject.class);
            String code = json.get("code").getAsString();
            if ("9002".equals(code)) {
                return LoginStateEnum.ACCOUNTERROR;
            } else if ("9007".equals(code)) {
                return LoginStateEnum.PSWERROR;
            } else if (!"8000".equals(code)) {
                return LoginStateEnum.SERVERERROR;
            }
            LoginRes loginRes = gson.fromJson(json.get("body"), LoginRes.class);
            ALoginResUtil.setLoginRes(loginRes);
            ASpUtil.setHasLogin(mContext, true);
            synchronized (MessageModel.class) {
                if (sConnection != null) {
                    sConnection.close();
                }
                sConnection = new Connection(loginRes.monoid);
                sConnection.start();
            }
            return LoginStateEnum.SUCCESS;
        } catch (RuntimeException e) {
            return LoginStateEnum.SERVERERROR;
        }
    }

    public void closeXmppConnect() {
        synchronized (MessageModel.class) {
            if (sConnection != null) {
                sConnection.close();
                sConnection = null;
            }
        }
    }

    private static final class Connection extends Thread {
        private final String mMonoid;
        private volatile boolean mOpen = true;
        private volatile Call mCall;

        Connection(String monoid) {
            super("asmack-connection");
            setDaemon(true);
            mMonoid = monoid;
        }

        @Override
        public void run() {
            Gson gson = new Gson();
            while (mOpen) {
                HttpUrl url = HttpUrl.get(serverUrl() + "/stub/messages").newBuilder()
                        .addQueryParameter("monoid", mMonoid).addQueryParameter("wait", "10").build();
                mCall = HttpModel.getOkHttpClient().newCall(new Request.Builder().url(url).build());
                if (!mOpen) {
                    break;
                }
                try (Response response = mCall.execute()) {
                    JsonObject json = gson.fromJson(response.body().string(), JsonObject.class);
                    if (!"8000".equals(json.get("code").getAsString())) {
                        throw new IOException(json.get("msg").getAsString());
                    }
                    for (JsonElement message : json.getAsJsonArray("body")) {
                        MessageManagerArouterService.dispatchMessage(message.toString());
                    }
                } catch (IOException | RuntimeException e) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }

        void close() {
            mOpen = false;
            Call call = mCall;
            if (call != null) {
                call.cancel();
            }
            interrupt();
        }
    }
}
