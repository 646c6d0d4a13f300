/*
 * Runs Weibo single sign-on and reports the outcome to two listeners: the global share listener
 * from Share, always with code 12, and the per-call result listener when one is set. init
 * registers the configured app key and redirect URL with the Weibo SDK. login checks for a usable
 * Weibo client, then creates an SsoHandler on the attached activity and starts authorization with
 * wbAuthListener. onActivityResult passes the activity result to that same SsoHandler, so the
 * listener fires only after a login that had an activity. release drops the activity and the
 * result listener.
 */
package com.belrario.mobile.share.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrario.mobile.share.Share;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAppInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博登录
 */
public class WeiBoLoginHandler extends BaseHandler {

    /**
     * Every callback notifies the global listener first and the result listener second; the result
     * listener only ever receives an empty string, never the token data.
     */
    private WbAuthListener wbAuthListener = new WbAuthListener() {
        @Override
        public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
            if (oauth2AccessToken != null) {
                JSONObject object = null;
                try {
                    object = new JSONObject();
                    // Builds a JSON string such as {"access_token":"abc","uId":"42"}; a null or
                    // empty token or uid is stored as "" so both keys are always present.
                    object.put("access_token", TextUtils.isEmpty(oauth2AccessToken.getToken()) ? "" : oauth2AccessToken.getToken());
                    object.put("uId", TextUtils.isEmpty(oauth2AccessToken.getUid()) ? "" : oauth2AccessToken.getUid());
                } catch (JSONException e) {
                    Share.getInstance().getOnShareListener().onError(12, "");
                    new Throwable("微博回调处理异常");
                }
                if (object != null) {
                    Share.getInstance().getOnShareListener().onComplete(12, object.toString());
                } else {
                    Share.getInstance().getOnShareListener().onComplete(12, "");
                }
            } else {
                Share.getInstance().getOnShareListener().onError(12, "");
            }

            if (mOnResultListener != null) {
                mOnResultListener.onComplete("");
            }
        }

        @Override
        public void cancel() {
            Share.getInstance().getOnShareListener().onCancel(12, "");

            if (mOnResultListener != null) {
                mOnResultListener.onCancel("");
            }
        }

        @Override
        public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
            Share.getInstance().getOnShareListener().onError(12, "");

            if (mOnResultListener != null) {
                mOnResultListener.onError("");
            }
        }
    };

    /**
     * Holds the SsoHandler from the most recent login; it stays null until login runs with an
     * activity attached, and onActivityResult needs it to deliver the result.
     */
    private SsoHandler authorize;

    public WeiBoLoginHandler(Context context) {
        super(context, null);
    }

    @Override
    public void init() {
        // The final AuthInfo argument is passed as null; the key and URL are read from Share's
        // configuration each time init runs.
        AuthInfo authInfo = new AuthInfo(mContext, Share.getConfiguration().getWeiboAppKey(), Share.getConfiguration().getWeiboRedirectURL(), null);
        WbSdk.install(mContext, authInfo);
    }

    /**
     * True only when the SDK finds Weibo app info and that info reports itself legal.
     */
    private boolean isSinaClientInstalled() {
        WbAppInfo wbAppInfo = WeiboAppManager.getInstance(mContext).getWbAppInfo();
        return wbAppInfo != null && wbAppInfo.isLegal();
    }

    @Override
    public void release() {
        mActivity = null;
        mOnResultListener = null;
    }

    @Override
    public void login() {
        // On this path only the toast and the result listener are used; the global share listener
        // is not told.
        if (!isSinaClientInstalled()) {
            Toast.makeText(mContext, "尚未安装微博或当前微博版本不支持登录", Toast.LENGTH_SHORT).show();
            if (mOnResultListener != null) {
                mOnResultListener.onError("尚未安装微博或当前微博版本不支持登录");
            }
            return;
        }

        // With no activity attached, login returns without any callback at all.
        if (mActivity != null) {
            authorize = new SsoHandler(mActivity);
            if (wbAuthListener != null) {
                authorize.authorize(wbAuthListener);
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnResultListener onResultListener) {
        // The base class is called first, then the request and result codes go to the SsoHandler;
        // before any login nothing is forwarded.
        super.onActivityResult(activity, requestCode, resultCode, data, onResultListener);

        if (authorize != null) {
            authorize.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Logout does nothing for Weibo.
     */
    @Override
    public void logout() {

    }
}
