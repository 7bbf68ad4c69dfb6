/*
 * Stores a country code and a nano name as strings through SpUtil under two fixed keys, and each
 * getter reads back what its setter last wrote.
 */
package com.fenrorex.information.util;

import android.content.Context;

public class CountryCodeUtil {
    private static final String KEY_COUNTRY_CODE = "country_code";
    private static final String KEY_NANO_NAME = "nano_name";

    public static void setCountryCode(Context context, String country_code) {
        // Null becomes an empty string, so SpUtil is never handed null.
        if (country_code == null) country_code = "";
        SpUtil.putString(context, KEY_COUNTRY_CODE, country_code);
    }

    public static String getCountryCode(Context context) {
        return SpUtil.getString(context, KEY_COUNTRY_CODE);
    }

    public static void setNanoName(Context context, String name) {
        if (null == name) name = "";
        SpUtil.putString(context, KEY_NANO_NAME, name);
    }

    public static String getNanoName(Context context) {
        return SpUtil.getString(context, KEY_NANO_NAME);
    }
}
