/*
 * Callback for upload progress, receiving bytes sent, total length and whether sending has
 * finished.
 */
package com.fenrorex.information.http;

/**
 * 上传进度
 */

public interface ProgressListener
{

    public void onProgress(long currentBytes, long contentLength, boolean done);

}
