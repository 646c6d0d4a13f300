package unnamed;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * Binds the content a bottom sheet inflated from its layout; the sheet passes itself so the
 * content can dismiss it.
 */
public interface BottomSheetInflater {
    void bindView(View contentView, DialogFragment sheet);
}
