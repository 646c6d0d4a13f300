/*
 * Wraps an OkHttp request body so that every chunk written to the network is counted, reported to
 * a listener on the UI thread, and checked against a cancellation flag. writeTo places a counting
 * sink between the wrapped body and the real sink. The listener receives the running byte count
 * together with the totalBytes passed to the constructor.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import unnamed.Buffer;
import unnamed.BufferedSink;
import unnamed.ForwardingSink;
import unnamed.Okio;
import unnamed.Sink;

public final class ProgressRequestBody extends RequestBody {
    public final RequestBody body;
    public final ProgressListener listener;
    public final long totalBytes;
    public final CancelableTask task;

    public ProgressRequestBody(RequestBody body, ProgressListener listener, long totalBytes, CancelableTask task) {
        this.body = body;
        this.listener = listener;
        this.task = task;
        this.totalBytes = totalBytes;
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new ProgressSink is made on each call, so if the body is written again the count
        // restarts at 0.
        BufferedSink bufferedSink = Okio.buffer(new ProgressSink(sink));
        body.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counting sink before returning, so
        // they are written and counted.
        bufferedSink.flush();
    }

    public final class ProgressSink extends ForwardingSink {
        private long totalWritten = 0;

        public ProgressSink(Sink delegate) {
            super(delegate);
        }

        //通过若干次写入完成这次上传过程,会多次执行;
        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            if ((task != null || listener != null)) {
                // Throwing before the write aborts the upload in the middle of the body, and no
                // more bytes are sent.
                if (task != null && task.isCancelled()) {
                    throw new CancelableTask.CancelledException();
                }
                //累加上传过的bytes数,然后回调通知;
                super.write(source, byteCount);
                totalWritten += byteCount;
                // Copies the running total because the UI thread runs the callback later, when
                // further writes may already have moved totalWritten on.
                final long written = totalWritten;

                if (listener != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(written, totalBytes);
                        }
                    });
                }
            } else {
                super.write(source, byteCount);
            }
        }
    }
}
