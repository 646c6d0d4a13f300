/*
 * Drives a third-party login through qqHelper and reports the outcome twice: to the global login
 * listener from ShareSdk, tagged 11, and to this instance's callback. login starts the flow, and
 * onActivityResult feeds the returned intent into loginListener. loginListener stores the open id
 * and token on the helper, then fetches the user profile. initTencent must have created qqHelper,
 * and an activity must be set, before login does anything.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class QqLoginProvider extends ShareBase2 {

    public String openId = "";

    public JSONObject userInfo = null;

    public QqLoginProvider(Context context) {
        super(context, null);
    }

    @Override
    public void initTencent() {
        if (qqHelper == null) {
            // Created once with the app key from ShareSdk's config; later calls keep the existing
            // helper.
            qqHelper = QQShareHelper.create(ShareSdk.getConfig().getAppKey(), context);
        }
    }

    @Override
    public void login() {
        // When the app is missing, the user sees a toast, the callback gets the same message, and
        // no login request is sent.
        if (!isQQInstalled(context)) {
            Toast.makeText(context, "尚未安装QQ或当前QQ版本不支持登录", Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onFailure("尚未安装QQ或当前QQ版本不支持登录");
            }
            return;
        }
        // With no helper or no activity the call returns without notifying anyone.
        if (qqHelper != null && activity != null) {
            qqHelper.login(activity, "get_user_info", loginListener);
        }
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ShareCallback callback) {
        super.onActivityResult(activity, requestCode, resultCode, data, callback);
        // Parent handling runs first; the helper then parses the result and calls loginListener.
        QQShareHelper.onActivityResultData(requestCode, resultCode, data, loginListener);
    }


    public final ShareUiListener loginListener = new ShareUiListener() {
        @Override
        public void onComplete(Object response) {
            try {
                if (response != null) {
                    JSONObject jsonResponse = (JSONObject) response;
                    // The response must be a JSONObject with ret, openid, access_token and
                    // expires_in. A missing key or another type throws, and the catch below
                    // reports it as an error.
                    if (jsonResponse.getInt("ret") == 0) {
                        openId = jsonResponse.getString("openid");
                        String accessToken = jsonResponse.getString("access_token");
                        String expires = jsonResponse.getString("expires_in");
                        qqHelper.setOpenId(openId);
                        qqHelper.setAccessToken(accessToken, expires);
                        // userInfo starts with only the open id, so if the profile request fails
                        // or is cancelled the global listener still receives a JSON string with
                        // openID.
                        userInfo = new JSONObject();
                        userInfo.put("openID", TextUtils.isEmpty(openId) ? "" : openId);
                        QqUserInfo info = new QqUserInfo(activity, qqHelper.getToken());
                        info.getUserInfo(new ShareUiListener() {
                            @Override
                            public void onComplete(Object response) {
                                if (response != null) {
                                    try {
                                        userInfo.put("qqUserInfo", response);
                                    } catch (JSONException e) {
                                        ShareSdk.getInstance().getLoginListener().onError(11, e.getMessage());
                                        Throwable throwable = new Throwable("QQ回调Json解析错误");
                                    }
                                }
                                if (userInfo != null) {
                                    ShareSdk.getInstance().getLoginListener().onComplete(11, userInfo.toString());
                                }
                                if (callback != null) {
                                    callback.onSuccess("");
                                }
                            }

                            @Override
                            public void onError(ShareResult error) {
                                if (userInfo != null) {
                                    ShareSdk.getInstance().getLoginListener().onComplete(11, userInfo.toString());
                                }
                                if (callback != null) {
                                    callback.onFailure("");
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (userInfo != null) {
                                    ShareSdk.getInstance().getLoginListener().onComplete(11, userInfo.toString());
                                }
                                if (callback != null) {
                                    callback.onFailure("");
                                }
                            }
                        });
                    }
                } else {
                    // A null response is reported to the global listener as a completion with an
                    // empty string, yet the callback sees a failure.
                    ShareSdk.getInstance().getLoginListener().onComplete(11, "");
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }
            } catch (Exception e) {
                ShareSdk.getInstance().getLoginListener().onError(11, e.getMessage());
                if (callback != null) {
                    callback.onFailure("");
                }
                Throwable throwable = new Throwable("QQ回调Json解析错误");
            }
        }

        @Override
        public void onError(ShareResult shareResult) {
            ShareSdk.getInstance().getLoginListener().onError(11, shareResult.errorMessage);
            if (callback != null) {
                callback.onFailure(shareResult.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            ShareSdk.getInstance().getLoginListener().onCancel(11, "");
            if (callback != null) {
                callback.onCancel("");
            }
        }

    };

    @Override
    public void release() {
        // After release, the listeners still notify the global listener but skip the callback,
        // since every use of callback checks for null.
        activity = null;
        callback = null;
    }
}
