/*
 * Small UI helpers: converting dp to pixels and showing a plain alert dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

public class UiUtils {
    public static int dp2px(int dp, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28.
        return (int) (dp * scale + 0.5f);
    }

    public static void showAlertDialog(Context activity, String title, String content) {
        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(content)
                    .create().show();
        }

    }
}
