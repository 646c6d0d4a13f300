package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Makes and fills the views of a banner: createView builds one page view, displayImage shows an
 * image path in it.
 */
public interface ViewFactory<T extends View> {
    void displayImage(Context context, Object path, T view);

    T createView(Context context);
}
