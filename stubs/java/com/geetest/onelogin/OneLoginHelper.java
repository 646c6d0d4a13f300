// Stand-in for the GeeTest OneLogin SDK's OneLoginHelper (not served; carrier one-click login needs a SIM and the carrier's
// network). requestToken opens no auth page and reports, on the main thread, the failure the SDK gives when no carrier is
// found: status 500, errorCode -20203.
package com.geetest.onelogin;

import android.os.Handler;
import android.os.Looper;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OneLoginHelper {
    public static OneLoginHelper instance;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OneLoginHelper with() {
        if (instance == null) {
            instance = new OneLoginHelper();
        }
        return instance;
    }

    public void requestToken(OneLoginThemeConfig config, final AbstractOneLoginListener listener) {
        final JSONObject result = new JSONObject();
        try {
            result.put("status", 500);
            result.put("errorCode", "-20203");
            result.put("msg", "Currently getting operators error");
        } catch (JSONException ignore) {
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    public void addOneLoginRegisterViewConfig(String id, AuthRegisterViewConfig config) {
    }

    public void dismissAuthActivity() {
    }
}
