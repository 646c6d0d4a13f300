/*
 * Starts screens through one core method, start, which every other overload calls, passing null
 * extras or -1 where it takes none; the many names are aliases that differ only in which of extras
 * and request code they pass. A request code starts the screen for a result only from an Activity
 * context; otherwise it is a plain start.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens a screen by its class, with optional extras; the forms with a request code start it for a
 * result when the context is an Activity. The many names are the ones the screens call.
 */
public class ActivityNavigator {

    /**
     * Request codes below 0 mean no result is wanted, 0 and up ask for one. Example:
     * startForResult(applicationContext, cls, 5) has code 5 but no Activity, so it skips the
     * result path, gets FLAG_ACTIVITY_NEW_TASK and starts plainly, and no result comes back.
     */
    public static void start(Context context, Class<?> cls, Bundle extras, int requestCode) {
        Intent intent = new Intent(context, cls);
        // Null extras add nothing to the intent, so the screen sees no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            // Returns so the screen is not started a second time by the plain start below.
            return;
        }
        // Starting a screen from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK,
        // since there is no task to put it in.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, Class<?> cls, Bundle extras) {
        // -1 marks no result, so even an Activity context gets a plain start.
        start(context, cls, extras, -1);
    }

    public static void start(Context context, Class<?> cls) {
        start(context, cls, null, -1);
    }

    public static void startActivity(Context context, Class<?> cls) {
        start(context, cls, null, -1);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle extras) {
        start(context, cls, extras, -1);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle extras, int requestCode) {
        start(context, cls, extras, requestCode);
    }

    public static void open(Context context, Class<?> cls) {
        start(context, cls, null, -1);
    }

    public static void open(Context context, Class<?> cls, Bundle extras) {
        start(context, cls, extras, -1);
    }

    public static void open(Context context, Class<?> cls, Bundle extras, int requestCode) {
        start(context, cls, extras, requestCode);
    }

    public static void navigate(Context context, Class<?> cls, Bundle extras) {
        start(context, cls, extras, -1);
    }

    public static void navigate(Context context, Class<?> cls, Bundle extras, int requestCode) {
        start(context, cls, extras, requestCode);
    }

    public static void navigateTo(Context context, Class<?> cls) {
        start(context, cls, null, -1);
    }

    public static void navigateTo(Context context, Class<?> cls, Bundle extras) {
        start(context, cls, extras, -1);
    }

    /**
     * Despite its name this form asks for a result, since the int is passed as the request code.
     */
    public static void navigateTo(Context context, Class<?> cls, int requestCode) {
        start(context, cls, null, requestCode);
    }

    public static void openWithBundle(Context context, Class<?> cls, Bundle extras) {
        start(context, cls, extras, -1);
    }

    public static void openWithExtras(Context context, Class<?> cls, Bundle extras) {
        start(context, cls, extras, -1);
    }

    public static void startWithExtras(Context context, Class<?> cls, Bundle extras) {
        start(context, cls, extras, -1);
    }

    public static void startWithBundle(Context context, Class<?> cls, Bundle extras) {
        start(context, cls, extras, -1);
    }

    public static void startActivityWithBundle(Context context, Class<?> cls, Bundle extras) {
        start(context, cls, extras, -1);
    }

    public static void startForResult(Context context, Class<?> cls, int requestCode) {
        start(context, cls, null, requestCode);
    }

    public static void startForResult(Context context, Class<?> cls, Bundle extras, int requestCode) {
        start(context, cls, extras, requestCode);
    }

    public static void navigateForResult(Context context, Class<?> cls, int requestCode) {
        start(context, cls, null, requestCode);
    }

    public static void navigateForResult(Context context, Class<?> cls, Bundle extras, int requestCode) {
        start(context, cls, extras, requestCode);
    }

    public static void startActivityForResult(Context context, Class<?> cls, int requestCode) {
        start(context, cls, null, requestCode);
    }

    public static void startActivityForResult(Context context, Class<?> cls, Bundle extras, int requestCode) {
        start(context, cls, extras, requestCode);
    }

    public static void startWithBundleForResult(Context context, Class<?> cls, Bundle extras, int requestCode) {
        start(context, cls, extras, requestCode);
    }
}
