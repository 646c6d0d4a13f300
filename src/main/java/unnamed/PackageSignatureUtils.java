/*
 * Checks whether an installed package carries a signature whose Md5Utils.md5Hex string equals a
 * fixed value. isPackageSignatureValid loads the package's signatures through PackageManager and
 * passes them with that value to hasMatchingSignature, which compares them one by one.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

public class PackageSignatureUtils {
    public static final String TAG = "jc";
    private static final String SIGNATURE = "18da2bf10352443a00a5e046d9fca6bd";

    /**
     * Returns true at the first signature whose md5Hex string equals md5String exactly, so case
     * and format must match what md5Hex returns. Null input or no match gives false.
     */
    public static boolean hasMatchingSignature(Signature[] signatures, String md5String) {
        if (signatures == null) {
            return false;
        }
        if (md5String == null) {
            return false;
        }
        for (Signature signature : signatures) {
            String md5Hex = Md5Utils.md5Hex(signature.toByteArray());
            if (md5String.equals(md5Hex)) {
                DebugLog.logTaggedValue(TAG, "check pass");
                return true;
            }
        }
        return false;
    }

    public static boolean isPackageSignatureValid(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return hasMatchingSignature(info.signatures, SIGNATURE);
    }

}
