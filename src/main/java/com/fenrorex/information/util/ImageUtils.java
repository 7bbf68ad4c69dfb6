/*
 * Downloads a picture over HTTP(S) with URLConnection and decodes it in one pass. Any failure is
 * logged and returned as null.
 */
package com.fenrorex.information.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {

    /**
     * 下载网络图片并解码，失败（地址为空、网络或解码出错）时返回 null。须在子线程调用。
     */
    public static Bitmap decodeUriAsBitmapFromNet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second connect and read timeouts, so a stalled server ends in null instead of
            // blocking the thread indefinitely.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                // decodeStream gives null for data that is not an image, and that null is passed
                // on.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                // Runs after the stream is closed and on every path, including failures.
                conn.disconnect();
            }
        }
    }
}
