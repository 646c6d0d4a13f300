/*
 * Decides whether to ask the user to turn on app notifications, and opens the system settings so
 * they can. notificationTip returns true only when notifications are off and the last prompt time
 * stored for the given type key is more than five minutes old. showDialog stores the current time
 * for that key and then shows the dialog, which starts the next five-minute wait. The type
 * constants are the keys under which each screen's prompt time is kept, in the private
 * "NotificationTip" preferences file.
 */
package com.ralravik.common.utils.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.utils.CommonDialogUtil;

/**
 * @类的作用:
 * 判断通知是否已开启
 * 手动打开通知栏
 * 提示手动打开通知栏
 */
public class NotificationTipManage {
    /**
     * Minimum gap between prompts in milliseconds: 1000*60*5 = 300000, which is five minutes.
     */
    private static long jiangeTiem=1000*60*5;
    public final static String NOTIFICATIONTIP="notificationTip";
    public final static String ENTRUST="entrust";
    public final static String ADVISORY="advisory";
    public final static String MSGLIST="msgList";
    public final static String SAVEQUESTION="savequestion";

    public static boolean isNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     *   验证 是否到达时间
     * @param context
     * @param type
     * @return
     */
    public static boolean timeVerify(Context context ,String type){
        long time=isShowTipTime(context,type);
        // The test is strictly greater, so a prompt stored exactly 300000 ms ago still gives
        // false; a type never stored reads as 0, so the difference is the whole current epoch time
        // and the check passes.
        boolean isTime= System.currentTimeMillis()-time>jiangeTiem? true:false;
        return isTime;
    }
    /**
     *   保存提示过的时间
     * @param context
     */
    public static  void setShowTip(Context context,String type){
        SharedPreferences sharedPreferences = context.getSharedPreferences("NotificationTip", Context.MODE_PRIVATE);
        // commit writes synchronously, so the new time is already visible to the next timeVerify
        // call.
        sharedPreferences.edit().putLong(type,System.currentTimeMillis()).commit();

    }
    /**
     *   提示过的时间
     * @param context
     */
    public static long isShowTipTime(Context context,String type){
        SharedPreferences sharedPreferences = context.getSharedPreferences("NotificationTip", Context.MODE_PRIVATE);
        // Returns 0 when the key was never written.
        long aBoolean=  sharedPreferences.getLong(type,0);
        return aBoolean;
    }
    /** 开启通知提示弹出框
     */
    public static void showDialog(Context context, String type, CommonDialogUtil.onDialogCallBackListener listener, String message){
        // The time is saved before the dialog is shown, so further calls within five minutes are
        // blocked whatever the user chooses.
        NotificationTipManage.setShowTip(context, type);
        CommonDialogUtil.showNotificationTipDialog(context, listener, message);
    }
    /** 开启通知提示
     */
    public static boolean notificationTip(Context context, String type){
        if(context == null){
            return false;
        }
        // Short-circuits, so the preference is only read when notifications are disabled.
        return !isNotificationsEnabled(context) && timeVerify(context,type);
    }

    /**
     *   去系統通知欄打開
     */
    public static void toSetting(final Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

            // The package and uid are put under the Settings extras and again under plain
            // "app_package" and "app_uid" keys, so the same intent carries both forms.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);

            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            //出现异常则跳转到应用设置界面
            Intent intent = new Intent();

            //下面这种方案是直接跳转到当前应用的设置界面。
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The fallback opens the app details page for the package taken from BaseApplication
            // rather than from the context.
            Uri uri = Uri.fromParts("package", BaseApplication.getInstance().getPackageName(), null);
            intent.setData(uri);
            if(context!=null)
                context.startActivity(intent);
            else {
                // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK,
                // because that context has no task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getInstance().startActivity(intent);
            }

        }
    }
}
