/*
 * Static helpers that read the OS version, the device model, a device identifier and the screen
 * size. The identifier and both screen dimensions are cached in static fields. Each cache is
 * filled on the first successful call and reused afterwards, so later calls skip the permission
 * checks and system-service lookups.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import com.ralravik.common.utils.AppInfo;

/**
 * 获取设备信息
 */
public class DeviceInfo {
    /**
     * Zero means not yet measured; the first getScreenHeight call fills it from the default
     * display, and it is not refreshed afterwards, for example after rotation.
     */
    public static int screenHeight; //屏幕高度
    public static int screenWidth;
    /**
     * Empty means not yet resolved; getDeviceId retries on every call until a non-empty value has
     * been stored.
     */
    public static String deviceId = "";

    /**
     * 获取系统版本
     */
    public static String getSystemVersion(Context context) {
        if (AppInfo.getInstance(context).checkPermissions(Manifest.permission.READ_PHONE_STATE)) {
            return Build.VERSION.RELEASE;
        } else {
            DebugLog.logTaggedObject("getSysVersion", "获取不到系统版本,是否获取了相应权限？");
            return null;
        }
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel(Context context) {
        if (AppInfo.getInstance(context).checkPermissions(Manifest.permission.READ_PHONE_STATE)) {
            String deviceModel = Build.MODEL;
            // An empty model string is replaced by "00000000". Without READ_PHONE_STATE the result
            // is an empty string, whereas getSystemVersion returns null in that case.
            return TextUtils.isEmpty(deviceModel) ? "00000000" : deviceModel;
        } else {
            DebugLog.logTaggedObject("getSysVersion", "获取不到系统版本,是否获取了相应权限？");
            return "";
        }
    }

    /**
     * 获取 device id
     */
    public static String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(deviceId)) return deviceId;
        if (context == null) return "";
        String id = "";
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE the ID is ANDROID_ID followed by Build.SERIAL, cached only when
        // the concatenated string is non-empty.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            id = id + Build.SERIAL;
            if (!TextUtils.isEmpty(id)) {
                deviceId = id;
            }
            return deviceId;
        }
        // Below Android O the telephony device ID is used. On O and later this step is skipped, so
        // deviceId is still empty and the fallback below runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            deviceId = tm.getDeviceId();
        }
        // Covers a null or empty telephony ID by falling back to the same ANDROID_ID-plus-serial
        // string as the no-permission path.
        if (deviceId == null || TextUtils.isEmpty(deviceId)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            id = id + Build.SERIAL;
            if (!TextUtils.isEmpty(id)) {
                deviceId = id;
            }
        }
        return deviceId;
    }

    /**
     * 获取窗口宽度
     */
    public static int getScreenWidth(Context context) {
        // Once a non-zero width is cached, context is never touched, and the value reflects the
        // display size at the first call.
        if (screenWidth==0) {
            // Get screen size in pixels
            Display display = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            Point screenSize = new Point();
            display.getSize(screenSize);
            screenWidth = screenSize.x;
        }
        return screenWidth;
    }

    /**
     * 获取窗口高度
     */
    public static int getScreenHeight(Context context) {
        if (screenHeight==0) {
            // Get screen size in pixels
            Display display = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            Point screenSize = new Point();
            display.getSize(screenSize);
            screenHeight = screenSize.y;
        }
        return screenHeight;
    }
}
