/*
 * Saves shared bytes into a share folder under the app's external cache, or under its external
 * Pictures files directory when the cache is unavailable, and checks whether a package is
 * installed.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ShareFileUtil {

    public static String getShareDirectory(Context context) {
        File cacheFileDir = context.getExternalCacheDir();
        if (cacheFileDir == null) {
            cacheFileDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        // Null when neither external directory is available; the result of mkdirs is ignored, so
        // an existing folder is fine.
        if (cacheFileDir == null) return null;
        String shareFilePath = cacheFileDir.getAbsolutePath() + File.separator + "share" + File.separator;
        File shareDir = new File(shareFilePath);
        shareDir.mkdirs();
        return shareFilePath;
    }

    public static String saveBytes(Context context,byte[] datas) {
        String shareDir = getShareDirectory(context);

        // The file is named by the current millisecond, so a second save in that millisecond
        // replaces the same file.
        File file = new File(shareDir, String.valueOf(System.currentTimeMillis()));

        // Any failure prints the trace and returns null instead of a path.
        try (OutputStream os = new FileOutputStream(file)) {
            os.write(datas);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // NameNotFoundException leaves packageInfo null, giving false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }
}
