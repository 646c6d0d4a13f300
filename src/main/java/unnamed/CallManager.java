/*
 * Routes call requests to a CallHelper built on the application context. It keeps the latest
 * caller's CallCallback so that activity results can be forwarded to it. A single instance is
 * created lazily by getInstance, and onActivityResult has no one to notify until startCall has
 * stored a callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class CallManager {

    public static CallManager instance;

    public Context context;

    public CallHelper helper = null;

    public CallCallback callback;

    public CallbackProxy callbackProxy;
    public CallManager(Context context) {
        this.context = context.getApplicationContext();
        helper = new CallHelper(this.context);
    }

    /**
     * The first caller's context is used; later calls return that instance whatever context they
     * pass.
     */
    public synchronized static CallManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallManager(context);
        }
        return instance;
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void requestLogin(final Activity activity, final int resultCode) {
        helper.requestLogin(activity, resultCode);
    }

    public boolean startCall(final String videoUrl, Bundle extra, final CallCallback callback) {
        if (extra == null) {
            extra = new Bundle();
        }
        if(!TextUtils.isEmpty(videoUrl)) {
            extra.putString("videoUrl", videoUrl);
        }
        // call mode 3 when a callback is given, 1 otherwise
        if (callback != null) {
            helper.prepare();
            // Returning false here leaves any previously stored callback untouched.
            if(!helper.isReady()) {
                return false;
            }
            CallManager.this.callback = callback;
            CallManager.this.callbackProxy = new CallbackProxy() {
            };
            CallManager.this.callback.setProxy(callbackProxy);
            extra.putInt("callMode", 3);
        } else {
            extra.putInt("callMode", 1);
        }
        // The manager passes itself to the helper only in callback mode. A null callback does not
        // clear one stored by an earlier call.
        helper.start(extra, callback == null ? null : this);
        return true;
    }

}
