/*
 * Asks the server for the latest app version and, depending on the reply, shows an update dialog
 * or tells a listener there is nothing to do. versionsUpdate sends fixed appId, terminalType and
 * version parameters through NetworkTask to the getVersion endpoint on the base host. The callback
 * copies the reply's description, download URL, download page and force flag into static fields,
 * which outlive the call and are overwritten by the next successful reply. isShowMsg marks a check
 * the user started: errors are toasted, and the dialog is shown whatever the stored per-version
 * flag says.
 */
package com.ralravik.common.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ralravik.common.callback.OnAppUpdateListener;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.entity.Update;
import com.ralravik.common.okhttp.callback.FastJsonCallback;
import com.ralravik.common.okhttp.util.NetworkTask;
import com.ralravik.common.prefs.UserPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class AppUpdateUtils {

    /**
     * These are shared by all callers and set only inside onResponse.
     */
    public static String description, downloadUrl, downloadPage;
    public static boolean forceUpdate;

    /**
     * 版本检测更新
     */
    public static void versionsUpdate(final Activity activity, final boolean isShowMsg, final OnAppUpdateListener onAppUpdateListener) {
        // A null activity returns at once, so no request is made and no listener method is called.
        if (activity == null) return;
        //请求网络
        String url1 = HostManager.getInstance().getBaseHost() + "/jjsapp/getVersion.json";
        final Map<String, String> params1 = new HashMap<String, String>();
        params1.put("appId", "13");
        params1.put("terminalType", "2");
        params1.put("version", "1.0.1");
        final String finalUrl = url1;
        NetworkTask.getInstance().OkHttpNoteApi(finalUrl, params1, new FastJsonCallback(activity, finalUrl, params1) {
            @Override
            public void _onError(String str) {
                if (isShowMsg) {
                    CommonUtil.toast(activity, str, 2);
                }
                if (null != onAppUpdateListener) {
                    onAppUpdateListener.onError();
                }
            }

            @Override
            public void onResponse(HttpRes res) {
                if (res.isSuccess()) {
                    String versionName = "";
                    // tip starts at 1, so a success with no update data still proceeds:
                    // forceUpdate is false, versionName stays "", and the dialog check runs for an
                    // empty version.
                    int tip = 1;
                    Update update = JSON.parseObject(res.getData(), Update.class);
                    if (null != update && update.getForceUpdate() == 1) {
                        forceUpdate = true;
                    } else {
                        forceUpdate = false;
                    }
                    if (null != update) {
                        description = update.getDescription();
                        downloadUrl = update.getDownloadUrl();
                        downloadPage = update.getDownloadPage();
                        versionName = update.getVersionName();
                        tip = update.getTip();

                    } else {
                        description = null;
                        downloadUrl = null;
                        downloadPage = null;
                    }

                    // 非强制更新且无需提示时不做任何回调
                    if (!forceUpdate && tip == 0) {
                        // This returns without calling the listener at all, so onNoUpdate and
                        // onError are both skipped in this case.
                        return;
                    }
                    // Without isShowMsg, the dialog appears only if the preference for this
                    // version is absent or true; for example, version 2.0 reads the key
                    // is_shouw_upadta2.0.
                    if (isShouwUpdata(activity, isShowMsg, versionName)) {
                        //弹出对话框
                        CommonDialogUtil.showUpdateDialog(activity, versionName,
                                description, forceUpdate, downloadPage, downloadUrl, onAppUpdateListener);
                    } else if (null != onAppUpdateListener) {
                        onAppUpdateListener.onNoUpdate();
                    }

                } else {
                    if (isShowMsg) {
                        CommonUtil.toast(activity, res.getErrorMsg(), 2);
                    }

                    if (null != onAppUpdateListener) {
                        // A failure reported by the server is passed on as onNoUpdate; onError is
                        // called only from _onError.
                        onAppUpdateListener.onNoUpdate();
                    }
                }
            }
        });
    }

    private static boolean isShouwUpdata(Context context, boolean isShowMsg, String version) {
        if (isShowMsg) {
            return true;
        } else {
            // The default is true, so every version is shown until false is stored under its key.
            return UserPreferenceUtils.getInstance(context).getBoolean(
                    "is_shouw_upadta" + version, true);
        }
    }
}
