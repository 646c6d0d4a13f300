package unnamed;

import android.view.Gravity;

import com.ralravik.common.R;

/**
 * Enter and exit animations of a picker: a bottom picker slides, any other fades.
 */
public class PickerAnimUtils {

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        if (gravity == Gravity.BOTTOM) {
            return isInAnimation ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
        }
        return isInAnimation ? R.anim.pickerview_fade_in_center : R.anim.pickerview_fade_out_center;
    }
}
