package unnamed;

import java.io.File;

/**
 * Image loading engine behind DefaultImplHolder: set up once by the application, asked to download
 * a picture to a local file, and released when a picture screen closes.
 */
public interface ImageLoader2 {
    void init();

    void download(String url, DownloadCallback callback);

    void release();

    /**
     * Receives the local file of a finished download.
     */
    interface DownloadCallback {
        void onDownloaded(File file);
    }
}
