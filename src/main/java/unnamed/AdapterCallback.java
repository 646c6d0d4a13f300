package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads drawable resources (such as the VR badge) into the image views of a screen's lists and
 * lets go of them when the screen is destroyed: after release() no further loads happen.
 */
public class AdapterCallback {
    private final List<ImageView> targets = new ArrayList<>();
    private boolean released;

    /**
     * Shows placeholder (when given) and then the drawable resId in target; onLoaded runs after.
     */
    public void loadDrawable(int resId, ImageView target, Drawable placeholder, Runnable onLoaded) {
        if (released || target == null) {
            return;
        }
        if (placeholder != null) {
            target.setImageDrawable(placeholder);
        }
        target.setImageResource(resId);
        if (!targets.contains(target)) {
            targets.add(target);
        }
        if (onLoaded != null) {
            onLoaded.run();
        }
    }

    /**
     * Clears the images it set and stops loading.
     */
    public void release() {
        released = true;
        for (ImageView target : targets) {
            target.setImageDrawable(null);
        }
        targets.clear();
    }
}
