/*
 * Extends the base share flow for WeChat. onCreate registers a receiver for the share-result
 * action that the entry activity broadcasts, and onDestroy unregisters it. The receiver maps each
 * error code to a call on the ShareManager result listener and to this activity's own callback,
 * which sets finished and closes it. onResume closes the activity when the user comes back with no
 * result. The first resume is the initial show; every later one finishes unless a result already
 * arrived.
 */
package com.belrario.mobile.share.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.belrario.mobile.share.model.ShareInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import unnamed.ShareManager;

public class WxAssistActivity extends BaseAssistActivity {
    /**
     * Stays true until the first onResume, which comes right after launch, before WeChat opens.
     */
    public boolean firstResume = true;

    public static void launch(Activity activity, ShareInfo shareInfo, int type) {
        Intent intent = new Intent(activity, WxAssistActivity.class);
        intent.putExtra("shareInfo", shareInfo);
        intent.putExtra("shareType", type);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    public BroadcastReceiver wxResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // A missing extra yields -1, which matches none of the listed cases, so it falls to
            // default and counts as a failure.
            int errCode = intent.getIntExtra("wxResult", -1);
            switch (errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The outer listener receives an empty message for every code; the text given
                    // to onFail reaches only the base callback, which ignores it and closes.
                    ShareManager.getInstance().getResultListener().onSuccess(shareType, "");
                    onSuccess("");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ShareManager.getInstance().getResultListener().onCancel(shareType, "");
                    onCancel("");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ShareManager.getInstance().getResultListener().onFail(shareType, "");
                    onFail("发送被拒绝");
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    ShareManager.getInstance().getResultListener().onFail(shareType, "");
                    onFail("不支持错误");
                    break;
                default:
                    ShareManager.getInstance().getResultListener().onFail(shareType, "");
                    onFail("发送返回");
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            IntentFilter intentFilter = new IntentFilter("com.belrario.mobile.share.action.wx");
            // From API 33 the exported flag can be given; NOT_EXPORTED stops other apps from
            // delivering this action, while older versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(wxResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(wxResultReceiver, intentFilter);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // which is caught when registration failed in onCreate.
            unregisterReceiver(wxResultReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from WeChat without a result: close this helper screen
        if (firstResume) {
            firstResume = false;
        } else {
            // When finished is set, a callback has already called finish, so it is not called a
            // second time.
            if (finished) return;
            finish();
        }
    }
}
