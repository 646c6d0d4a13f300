package unnamed;

import android.app.Activity;
import android.content.Context;

import com.ralravik.common.dialog.LoadingDialog;

/**
 * One shared loading dialog: show puts it over the given screen (replacing one shown over another
 * screen), dismiss closes it.
 */
public class LoadingDialog3 {
    private static LoadingDialog dialog;

    public static void show(Context context) {
        show(context, null);
    }

    /**
     * A non-empty message is shown under the spinner.
     */
    public static void show(Context context, String message) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        if (dialog != null && dialog.isShowing() && dialog.getLoadDialogContext() == context) {
            return;
        }
        dismiss();
        dialog = new LoadingDialog(context, message);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the window was already removed with its screen
            }
            dialog = null;
        }
    }
}
