/*
 * Stand-in for the larger program's shared constants (com.fenrorex.universal), not available here.
 */
package com.fenrorex.universal.common;

import com.fenrorex.universal.app.FenrorexApplication;

public class Constant {
    /** The app's cache folder, ending in "/". */
    public static final String PATH_CACHE = FenrorexApplication.getFenrorexContext().getCacheDir().getAbsolutePath() + "/";
}
