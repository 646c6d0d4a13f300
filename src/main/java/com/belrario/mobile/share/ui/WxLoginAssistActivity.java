/*
 * Waits for the WeChat login result. onCreate registers a receiver on the login action that the
 * entry activity broadcasts with the error code and, for an authorization, the returned code. On
 * success that code goes to the ShareManager result listener as content, and other outcomes report
 * empty content. Every handled outcome ends the activity through the base callbacks. On destroy
 * the handler is released and the receiver removed. Closing depends only on the broadcast, because
 * this class has no resume check.
 */
package com.belrario.mobile.share.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import unnamed.ShareManager;

public class WxLoginAssistActivity extends BaseAssistActivity {

    public static void launch(Activity activity, int type) {
        Intent intent = new Intent(activity, WxLoginAssistActivity.class);
        intent.putExtra("shareType", type);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // With no listener set, the broadcast is dropped entirely, and the activity stays open
            // because no callback runs.
            if (ShareManager.getInstance().getResultListener() == null) return;
            int errCode = intent.getIntExtra("wxResult", -1);
            // This is null when the entry activity added no wxCode, either because the response
            // was not an authorization or because its code was empty.
            String content = intent.getStringExtra("wxCode");
            switch (errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // Success is the only outcome that forwards the code; the rest pass an empty
                    // string.
                    ShareManager.getInstance().getResultListener().onSuccess(shareType, content);
                    onSuccess("");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ShareManager.getInstance().getResultListener().onCancel(shareType, "");
                    onCancel("");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ShareManager.getInstance().getResultListener().onFail(shareType, "");
                    onFail("登录被拒绝");
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    ShareManager.getInstance().getResultListener().onFail(shareType, "");
                    onFail("不支持错误");
                    break;
                default:
                    ShareManager.getInstance().getResultListener().onFail(shareType, "");
                    onFail("取消登录");
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            IntentFilter intentFilter = new IntentFilter("com.belrario.mobile.login.action.wx");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33 and above the receiver is marked not exported, so only this app's
                // broadcast reaches it.
                registerReceiver(loginReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(loginReceiver, intentFilter);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is released before the receiver is removed; the catch covers the case where
        // registration failed.
        releaseHandler();
        try {
            unregisterReceiver(loginReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

}
