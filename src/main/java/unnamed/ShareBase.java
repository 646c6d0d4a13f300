package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belrario.mobile.share.model.ShareInfo;

/**
 * One share or sign-in run by ShareManager. The helper screen hands itself over with init(), then
 * calls prepare() and start(); results come back through callback.
 */
public class ShareBase {
    public Context context;
    public ShareInfo info;
    public Activity activity;
    public ShareCallback callback;
    /**
     * AUTH makes start() sign in instead of share; ShareManager sets it for sign-in handlers.
     */
    public ShareMode mode = ShareMode.SHARE;

    public ShareBase(Context context, ShareInfo info) {
        // The application context is kept, so the handler holds no short-lived context.
        this.context = context.getApplicationContext();
        this.info = info;
    }

    public void init(Activity activity, ShareCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void prepare() {
        initApi();
    }

    public void start() {
        if (mode == ShareMode.AUTH) {
            login();
        } else {
            share();
        }
    }

    public void handleNewIntent(Activity activity, Intent intent) {
        // None of these handlers takes its result from a new intent.
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ShareCallback callback) {
        onActivityResult(activity, requestCode, resultCode, data, callback);
    }

    /**
     * Rebinds the screen and callback; subclasses then read the result.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ShareCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void initApi() {
    }

    public void share() {
    }

    public void login() {
    }

    public void release() {
        activity = null;
        callback = null;
    }

    /**
     * The summary, or with none the title followed by the URL.
     */
    public String getDescription() {
        if (TextUtils.isEmpty(info.getSummary())) {
            return info.getTitle() + info.getTargetUrl();
        }
        return info.getSummary();
    }
}
