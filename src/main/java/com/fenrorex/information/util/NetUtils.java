/*
 * Reports whether the active network is connected, with an optional toast when it is not.
 */
package com.fenrorex.information.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenrorex.information.R;

public class NetUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager or no active network both count as offline. Connected means a
        // link is up, not that the server can be reached.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Same as isConnected, and toasts error_network_bad when offline.
     */
    public static boolean isConnectedAndToast(Context context) {
        boolean connected = isConnected(context);
        if (!connected) {
            // UIUtils posts the toast to the main thread when needed, so this may be called from a
            // worker thread.
            UIUtils.showToast(context, context.getString(R.string.error_network_bad));
        }
        return connected;
    }
}
