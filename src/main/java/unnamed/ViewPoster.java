/*
 * Schedules a Runnable through View.postOnAnimation, so it runs on the view's next animation
 * frame.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ViewPoster {

    public static void post(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

}
