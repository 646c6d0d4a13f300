/*
 * Shows a two-button prompt and maps each button to one callback: the left button closes the
 * dialog and calls onCancel, the right one closes it and calls onConfirm.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

import com.ralravik.common.dialog.CommonPromptDialog;

/**
 * Yes/no question dialog; both buttons close it and report the answer.
 */
public class ConfirmDialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    public static void show(Activity activity, String message, final Callback callback) {
        // For a null or finishing activity nothing is shown, so neither callback ever fires.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new CommonPromptDialog.Builder(activity)
                .setMsg(message)
                .setLeft("取消")
                .setRight("确定")
                .setOnClickListener(new CommonPromptDialog.OnDialogClickListener() {
                    @Override
                    public void onLeft(Dialog dialog) {
                        // The dialog closes whether or not a callback was given; a null callback
                        // only means the answer is dropped.
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onRight(Dialog dialog) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                })
                .builder()
                .show();
    }
}
