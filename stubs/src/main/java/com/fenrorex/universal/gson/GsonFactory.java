/*
 * Stand-in for the larger program's Gson factory (com.fenrorex.universal), not available here.
 */
package com.fenrorex.universal.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {
    private static Gson sGson;

    public static synchronized Gson getGson() {
        if (sGson == null) {
            sGson = new GsonBuilder().serializeNulls().create();
        }
        return sGson;
    }
}
