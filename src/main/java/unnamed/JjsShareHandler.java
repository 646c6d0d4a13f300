/*
 * Shares a ShareInfo through an external app by launching that app's share activity for a result,
 * then turning the returned code into a success, cancel or failure report. share() checks that the
 * app is installed, validates the info and starts the activity. onActivityResult later reads the
 * outcome. Every outcome goes through listener, which records it in ShareManager statistics under
 * code 8 before forwarding it to the callback field.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrario.mobile.share.model.ShareInfo;

/**
 * Lớp chia sẻ qua ứng dụng 经纪人+
 */

public class JjsShareHandler extends ShareBase {

    public final ShareListener listener = new ShareListener() {
        @Override
        public void onSuccess(Object result) {
            // The statistics entry gets the result's toString; onActivityResult passes info here.
            ShareManager.getInstance().getStatistics().success(8, result.toString());
            callback.onSuccess("");
        }

        @Override
        public void onFailure(String error) {
            ShareManager.getInstance().getStatistics().fail(8, error);
            callback.onFailure(error);
        }

        @Override
        public void onCancel() {
            ShareManager.getInstance().getStatistics().cancel(8, "");
            callback.onCancel("");
        }
    };

    public JjsShareHandler(Context context, ShareInfo shareInfo) {
        super(context, shareInfo);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ShareCallback callback) {
        super.onActivityResult(activity, requestCode, resultCode, data, callback);
        // A missing intent and a missing SHARE_RESULT extra both leave -1, which is handled as a
        // cancel.
        int shareResult = -1;
        if (data != null) {
            shareResult = data.getIntExtra("SHARE_RESULT", -1);
        }
        // Code 0 and any code not listed report nothing; 1 is success and -2 is failure.
        switch (shareResult) {
            case 0:
                break;
            case 1:
                listener.onSuccess(info);
                break;
            case -1:
                listener.onCancel();
                break;
            case -2:
                listener.onFailure("分享错误");
                break;
        }
        // The activity is finished for every code, including those that report nothing.
        this.activity.finish();
    }

    @Override
    public void share() {
        // When the app is missing, failure is reported first, then a browser view of the download
        // page is tried; the method returns without validating or sharing.
        if (!ShareChecker.isInstalled(context)) {
            Toast.makeText(context, "尚未安装经纪人+,或者经纪人+版本太低", Toast.LENGTH_SHORT).show();
            listener.onFailure("尚未安装经纪人+,或者经纪人+版本太低");
            Uri uri = Uri.parse("http://download.example/app/download.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No activity can handle the view intent, so only a toast is shown.
                Toast.makeText(context, "无法打开此链接", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (checkShareInfo()) {
            startShareActivity();
        }
    }

    public final boolean checkShareInfo() {
        // Checks stop at the first problem, so a call reports at most one failure; the null check
        // must come first because the next two dereference info.
        if (info == null) {
            Toast.makeText(context, "数据体为null", Toast.LENGTH_SHORT).show();
            listener.onFailure("数据体为null");
            return false;
        }
        if (TextUtils.isEmpty(info.getTitle())) {
            Toast.makeText(context, "title为空", Toast.LENGTH_SHORT).show();
            listener.onFailure("title为空");
            return false;
        }
        if (TextUtils.isEmpty(info.getAppName())) {
            Toast.makeText(context, "AppName为空", Toast.LENGTH_SHORT).show();
            listener.onFailure("AppName为空");
            return false;
        }
        return true;
    }

    /**
     * 调用经纪人+的方法
     */
    public void startShareActivity() {
        try {
            Intent intent = new Intent();
            intent.setAction("com.belrario.shareActivity");
            intent.setPackage(ShareManager.getConfig().getPackageName());
            intent.putExtra("title", info.getTitle());
            intent.putExtra("content", info.getSummary());
            intent.putExtra("image", info.getImageUrl());
            intent.putExtra("url", info.getTargetUrl());
            intent.putExtra("sourceName", info.getAppName());
            intent.putExtra("sourceType", info.getSourceType());
            intent.putExtra("messageComeFrom", 8);
            // The reply for request code 997 arrives in onActivityResult.
            activity.startActivityForResult(intent, 997);
        } catch (Exception e) {
            // Any exception while building or launching, such as no matching activity, becomes a
            // failure carrying its message.
            listener.onFailure("调用经纪人+失败" + e.getMessage());
            Toast.makeText(context, "调用经纪人+失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
