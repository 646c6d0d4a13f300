/*
 * Receives the accepted reason text and its still-open dialog, which the receiver dismisses.
 */
package unnamed;

import android.app.Dialog;

public interface ReasonDialogListener {
    void onReasonSubmitted(String reason, Dialog dialog);
}
