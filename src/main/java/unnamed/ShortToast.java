package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.ralravik.common.base.ui.BaseApplication;

/**
 * Short message toast shown in the middle of the screen for a given time.
 */
public class ShortToast {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Toast toast;
    private final int showMillis;

    private ShortToast(Context context, String text, int duration, int showMillis) {
        this.toast = Toast.makeText(context.getApplicationContext(), text,
                duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        this.showMillis = showMillis;
    }

    /**
     * duration is a Toast length (0 short, anything else long); showMillis cuts the toast off
     * earlier when positive.
     */
    public static ShortToast makeText(Context context, String text, int duration, int showMillis) {
        return new ShortToast(context, text, duration, showMillis);
    }

    /**
     * Shows the toast centred, moved down by yOffset pixels.
     */
    public void show(int yOffset) {
        toast.setGravity(Gravity.CENTER, 0, yOffset);
        toast.show();
        if (showMillis > 0) {
            HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, showMillis);
        }
    }

    public static void show(Context context, String text) {
        makeText(context, text, Toast.LENGTH_SHORT, 1500).show(0);
    }

    public static void show(String text) {
        show(BaseApplication.getInstance(), text);
    }
}
