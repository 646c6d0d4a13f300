/*
 * Implements ViewFactory's createView for ImageView, returning a new, unconfigured ImageView for
 * the given context on every call.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageViewFactory implements  ViewFactory<ImageView> {

    public ImageViewFactory() {
    }

    @Override
    public ImageView createView(Context context) {
        return new ImageView(context);
    }
}
