/*
 * Hands UserPrefs' device id to the callback synchronously, before fetchDeviceId returns.
 */
package unnamed;

import android.content.Context;

public class DeviceIdHelper {

    public interface IdCallback {
        void onResult(String id);
    }

    public static void fetchDeviceId(Context context, IdCallback callback) {
        callback.onResult(UserPrefs.getDeviceId(context));
    }

}
