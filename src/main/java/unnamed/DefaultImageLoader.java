/*
 * Downloads a picture on a new background thread through Glide's download-only request, then posts
 * the resulting file to the main thread for the callback. The context is taken from the
 * application by init, or lazily on the first download.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.ralravik.common.base.ui.BaseApplication;

import java.io.File;

/**
 * ImageLoader2 over Glide: a download goes to Glide's disk cache and the cached file is handed back
 * on the main thread; release frees Glide's memory cache.
 */
public class DefaultImageLoader implements ImageLoader2 {

    public Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void init() {
        context = BaseApplication.getInstance();
    }

    @Override
    public void download(final String url, final DownloadCallback callback) {
        if (context == null) {
            init();
        }
        // submit().get() blocks until Glide has the file, which is why each download runs on its
        // own thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    final File file = Glide.with(context).downloadOnly().load(url).submit().get();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloaded(file);
                        }
                    });
                } catch (Exception e) {
                    // On any failure the exception is only printed and the callback is not called.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void release() {
        // Before init or a first download, context is null and nothing is cleared.
        if (context != null) {
            Glide.get(context).clearMemory();
        }
    }
}
