/*
 * Each helper wraps one Tencent instance made by create. Its instance methods forward to that
 * instance. Every ShareUiListener passes through toUiListener, which maps the SDK's complete,
 * error and cancel callbacks onto it and turns a UiError into a ShareResult. The static result
 * entry and QqUserInfo use the same adapter.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * The QQ open SDK's Tencent entry as the QQ handlers use it: its listener and error types become
 * ShareUiListener and ShareResult.
 */
public class QQShareHelper {
    private final Tencent tencent;

    /**
     * Private, so helpers come only from create.
     */
    private QQShareHelper(Tencent tencent) {
        this.tencent = tencent;
    }

    public static QQShareHelper create(String appId, Context context) {
        // The SDK instance is built from the app id and the context passed in.
        return new QQShareHelper(Tencent.createInstance(appId, context));
    }

    public void login(Activity activity, String scope, ShareUiListener listener) {
        tencent.login(activity, scope, toUiListener(listener));
    }

    public void shareToQQ(Activity activity, Bundle params, ShareUiListener listener) {
        tencent.shareToQQ(activity, params, toUiListener(listener));
    }

    public void setOpenId(String openId) {
        tencent.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        tencent.setAccessToken(accessToken, expiresIn);
    }

    /**
     * The token held by the wrapped instance, which QqUserInfo needs to query the profile.
     */
    public QQToken getToken() {
        return tencent.getQQToken();
    }

    /**
     * Hands a QQ screen's result to the SDK, which reports it to listener.
     */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, ShareUiListener listener) {
        // Static because the SDK's own static entry routes the result, so no helper instance is
        // needed.
        Tencent.onActivityResultData(requestCode, resultCode, data, toUiListener(listener));
    }

    /**
     * A new adapter on each call. Every callback calls listener directly, so it must not be null.
     */
    static IUiListener toUiListener(final ShareUiListener listener) {
        return new IUiListener() {
            @Override
            public void onComplete(Object response) {
                listener.onComplete(response);
            }

            @Override
            public void onError(UiError error) {
                // Only the error's message is passed on, inside a ShareResult.
                listener.onError(new ShareResult(error.errorMessage));
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        };
    }
}
