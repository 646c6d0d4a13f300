/*
 * Hides or shows the soft keyboard through the InputMethodManager system service, either for a
 * given EditText or for whichever view has focus in an activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软件盘相关工具类
 */
public class KeyboardUtils {

    /**
     * 隐藏输入法
     */
    public static void hideSoftInput(EditText et, Context context) {
        // 隐藏输入法
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * 根据Activity隐藏输入法
     */
    public static void hideSoftInputFromActivity(Activity activity) {
        // Null or finishing activities are skipped.
        if (activity != null) {
            if (activity.isFinishing()) {
                return;
            }
            // 隐藏输入法
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding needs a window token, which is taken from the focused view; with no focused
            // view nothing is hidden.
            if (imm.isActive()) {
                View v = activity.getCurrentFocus();
                if (v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * 显示输入法
     */
    public static void showSoftInput(EditText et, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
            imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        }
    }

}
