/*
 * Receives WeChat SDK callbacks. On creation it builds an IWXAPI with the configured app key,
 * registers the app only when WeChat is installed, and hands the launching intent to the SDK with
 * itself as event handler. Each response is relayed as two broadcasts scoped to this package, one
 * on the share action and one on the login action. Both carry the error code and, for
 * authorization responses with a non-empty code, that code. The activity then closes, so the share
 * and login helpers, which listen for these actions, take over.
 */
package com.belrario.mobile.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.ShareManager;

public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ShareManager.getConfig().getAppKey(), true);
        if (api.isWXAppInstalled()) {
            api.registerApp(ShareManager.getConfig().getAppKey());
        }
        try {
            // Exceptions from the SDK while parsing the first intent are logged, not thrown, so a
            // bad intent still leaves the activity running.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes any later getIntent call see the newest callback
        // rather than the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Intent intent = new Intent();
        intent.setAction("com.belrario.mobile.share.action.wx");
        // Setting the package keeps the broadcast inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("wxResult", baseResp.errCode);
        try {
            // The cast throws ClassCastException for any response that is not a SendAuth.Resp,
            // such as a share result; the empty catch then leaves wxCode out, and only wxResult is
            // sent.
            if ((baseResp != null && !TextUtils.isEmpty(((SendAuth.Resp) baseResp).code)))
                intent.putExtra("wxCode", ((SendAuth.Resp) baseResp).code);
        } catch (Exception e) {
        }
        sendBroadcast(intent);

        Intent loginIntent = new Intent();
        loginIntent.setAction("com.belrario.mobile.login.action.wx");
        loginIntent.setPackage(getPackageName());
        loginIntent.putExtra("wxResult", baseResp.errCode);
        try {
            if ((baseResp != null && !TextUtils.isEmpty(((SendAuth.Resp) baseResp).code)))
                loginIntent.putExtra("wxCode", ((SendAuth.Resp) baseResp).code);
        } catch (Exception e) {
        }
        sendBroadcast(loginIntent);

        // The activity ends after each response, whatever its error code.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {

    }
}
