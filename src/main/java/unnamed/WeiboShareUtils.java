/*
 * Checks Weibo share conditions. It decides whether a share is supported for a config and an
 * incoming intent. It also checks whether the activity resolved for an intent comes from a package
 * whose signature digest matches a fixed value. isWeiboInstalled fetches that package's signatures
 * and hands them to hasMatchingSignature.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

public class WeiboShareUtils {
    public WeiboShareUtils() {
    }

    public static boolean isShareSupported(Context context, WeiboConfig weiboConfig, Intent intent) {
        // A null config, or an SDK version at or below 10352, is accepted without looking at the
        // intent.
        if(weiboConfig != null && weiboConfig.getSdkVersion() <= 10352) {
            return true;
        } else if(weiboConfig == null) {
            return true;
        } else {
            // Otherwise both extras must be present and PackageSignatureUtils must accept the
            // named package. A null intent gives a null packageName, so the result is false.
            String packageName = intent != null?intent.getStringExtra("_weibo_appPackage"):null;
            return packageName != null && intent.getStringExtra("_weibo_transaction") != null && PackageSignatureUtils.isPackageSignatureValid(context, packageName);
        }
    }

    /**
     * Compares the digest string with Md5Utils.md5Hex of each signature's bytes and stops at the
     * first match. Null inputs or an empty array give false.
     */
    public static boolean hasMatchingSignature(Signature[] signatures, String challengeSignatureDigest) {
        if(signatures != null && challengeSignatureDigest != null) {
            Signature[] signatureArray = signatures;
            int length = signatures.length;

            for(int index = 0; index < length; ++index) {
                Signature signature = signatureArray[index];
                if(challengeSignatureDigest.equals(Md5Utils.md5Hex(signature.toByteArray()))) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isWeiboInstalled(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        if(packageManager == null) {
            return false;
        } else {
            // If no activity resolves the intent, the result is false.
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
            if(resolveInfo == null) {
                return false;
            } else {
                String packageName = resolveInfo.activityInfo.packageName;

                try {
                    // Flag 64 is PackageManager.GET_SIGNATURES, which fills packageInfo.signatures
                    // for the check below.
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 64);
                    return hasMatchingSignature(packageInfo.signatures, "18da2bf10352443a00a5e046d9fca6bd");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
    }
}
