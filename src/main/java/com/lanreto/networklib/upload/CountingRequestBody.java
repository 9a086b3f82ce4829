/*
 * Passes the content type, the length and the body bytes through to another RequestBody. The bytes
 * go through a counting sink that reports a running total to the listener.
 */
package com.lanreto.networklib.upload;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a file's body and reports the bytes written so far, tagged with the file's path.
 */
public class CountingRequestBody extends RequestBody {

    public interface Listener {
        void onRequestProgress(String tag, long bytesWritten, long bytesTotal);
    }

    private final File file;
    private final RequestBody delegate;
    private final Listener listener;

    public CountingRequestBody(File file, RequestBody delegate, Listener listener) {
        this.file = file;
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // This is the length the delegate reports; OkHttp uses -1 for an unknown length.
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are forwarded before they are counted, and written starts at zero for each
                // writeTo call. Chunks of 8192, 8192 and 3616 bytes from a 20000-byte file report
                // 8192, 16384 and 20000. The listener runs on whichever thread writes the body.
                super.write(source, byteCount);
                written += byteCount;
                listener.onRequestProgress(file.getAbsolutePath(), written, total);
            }
        });
        delegate.writeTo(counting);
        // Flushing pushes the bytes still held in the buffer through the counting sink, so the
        // last chunk is reported.
        counting.flush();
    }
}
