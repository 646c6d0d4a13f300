/*
 * Callbacks for a dialog being shown, cancelled, or closed.
 */
package unnamed;

import android.app.Dialog;

public interface DialogListener {
    void onShow(Dialog dialog);

    void onCancel();

    void onClose();
}
