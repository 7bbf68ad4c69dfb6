/*
 * Stand-in for the larger program's shared HTTP client (com.fenrorex.universal), not available here.
 */
package com.fenrorex.universal.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpModel {
    private static OkHttpClient sClient;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
        }
        return sClient;
    }
}
