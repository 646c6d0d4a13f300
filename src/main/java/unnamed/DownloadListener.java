/*
 * Callback receiving a downloaded file with its source URL and tag.
 */
package unnamed;

import java.io.File;

public interface DownloadListener {
    void onDownloadComplete(File file, String urlLink, int tag);

}
