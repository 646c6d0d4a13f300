package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ShareUtil {

    /**
     * 发短信: opens the messaging app with text filled in, to phone (empty lets the user pick the
     * recipient).
     */
    public static void sendText(Activity activity, String phone, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", text);
        activity.startActivity(intent);
    }
}
