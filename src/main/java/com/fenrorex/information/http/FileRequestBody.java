/*
 * Request body that streams a file in 1024-byte chunks and reports bytes sent so far to an
 * optional ProgressListener. The content type comes from the constructor or is guessed from the
 * file name through HttpApi.judgeType, and the file length is read once at construction into
 * contentBytes for use as the progress total.
 */
package com.fenrorex.information.http;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class FileRequestBody extends RequestBody {
    private MediaType contentType;
    private File file;
    private ProgressListener listener;

    private long contentBytes;
    private long currentBytes;


    public FileRequestBody(File file) {
        this(file, null);
    }


    public FileRequestBody(File file, ProgressListener listener) {
        this(MediaType.parse(HttpApi.judgeType(file.getName())), file, listener);
    }

    public FileRequestBody(MediaType contentType, File file, ProgressListener listener) {
        this.contentType = contentType;
        this.file = file;
        this.listener = listener;
        try {
            // The total is cached here, so if the file grows before upload, progress stops being
            // reported once currentBytes passes this value.
            contentBytes = contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public long contentLength() throws IOException {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSource source = null;
        // Reset so a repeated write of the same body reports progress from zero again.
        currentBytes = 0;
        try {
            source = Okio.buffer(Okio.source(file));
            int readBytes;
            byte[] bytes = new byte[1024];
            while ((readBytes = source.read(bytes)) > 0) {
                sink.write(bytes, 0, readBytes);
                // Flushing after each chunk passes it on at once, so reported progress follows
                // data handed to the underlying sink.
                sink.flush();
                currentBytes += readBytes;
                //上传进度
                if (listener != null&&currentBytes<=contentBytes) {
                    listener.onProgress(currentBytes, contentBytes, currentBytes >= contentBytes);
                }

            }
        } finally {
            // Closes the file source even when a read or write throws.
            Util.closeQuietly(source);
        }
    }

}
