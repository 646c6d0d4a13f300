package unnamed;

import android.app.Dialog;

/**
 * Gets the follow-up text typed for a customer; the dialog is still open, to be closed once the
 * text is saved.
 */
public interface FollowUpListener {
    void onSubmit(String ptcId, String content, Dialog dialog);
}
