/*
 * Header fields shared by the request wrappers; sysVer holds the device API level, read as each
 * instance is created.
 */
package com.fenrorex.information.request;

import android.os.Build;

public class CommonReq {
    public String token = "";
    public String ver = "1.0.0";
    public String sys = "andriod";
    public String sysVer = String.valueOf(Build.VERSION.SDK_INT);
}
