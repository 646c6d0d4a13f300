package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Checks that the app a share goes to is installed and new enough.
 */
public class ShareChecker {

    /**
     * 经纪人+ (the package of ShareManager's config) 已安装且版本不低于 3.9.0.0
     */
    public static boolean isInstalled(Context context) {
        return isInstalled(context, ShareManager.getConfig().getPackageName(), "3.9.0.0");
    }

    static boolean isInstalled(Context context, String packageName, String minVersion) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return compareVersion(info.versionName, minVersion) >= 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Compares dot-separated parts as numbers; with equal common parts the longer version is newer.
     * A null version is the oldest; a part that is no number falls back to plain string order.
     */
    private static int compareVersion(String v1, String v2) {
        if (v1 == null) {
            return v2 == null ? 0 : -1;
        }
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        try {
            for (int i = 0; i < a.length && i < b.length; i++) {
                int diff = Integer.parseInt(a[i]) - Integer.parseInt(b[i]);
                if (diff != 0) {
                    return diff > 0 ? 1 : -1;
                }
            }
            return Integer.compare(a.length, b.length);
        } catch (NumberFormatException e) {
            return v1.compareTo(v2);
        }
    }
}
