/*
 * Logs in with QQ through the Tencent SDK and then fetches the user's profile. login checks for a
 * supported QQ and, once init and onActivityCreated have set mTencent and mActivity, starts the
 * SDK login with mUiListener. onActivityResult passes the SDK result back to that listener. After
 * a successful login the listener stores the openid and token on mTencent and requests the user
 * info. The global listener then receives JSON with the openID and any fetched qqUserInfo, while
 * the optional per-call listener is told only success or error.
 */
package com.belrario.mobile.share.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrario.mobile.share.Share;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginHandler extends QBaseHandler {
    /**
     * These fields are shared between the login callback and the nested user-info callback, which
     * fills jsonObject later.
     */
    private String openID = "";
    private JSONObject jsonObject = null;
    protected final IUiListener mUiListener = new IUiListener() {

        @Override
        public void onCancel() {
            Share.getInstance().getOnShareListener().onCancel(11, "");
            if (mOnResultListener != null) {
                mOnResultListener.onCancel("");
            }
        }

        @Override
        public void onComplete(Object arg0) {
            try {
                if (null == arg0) {
                    Share.getInstance().getOnShareListener().onComplete(11, "");
                    if (mOnResultListener != null) {
                        mOnResultListener.onError("");
                    }
                    return;
                }
                JSONObject jo = (JSONObject) arg0;
                // If ret, openid, access_token or expires_in is missing, the JSON getters throw
                // and the catch below reports an error.
                int ret = jo.getInt("ret");
                if (ret == 0) {
                    openID = jo.getString("openid");
                    String accessToken = jo.getString("access_token");
                    String expires = jo.getString("expires_in");
                    mTencent.setOpenId(openID);
                    // The UserInfo request below reads its token from mTencent, so both setters
                    // must run first.
                    mTencent.setAccessToken(accessToken, expires);

                    jsonObject = new JSONObject();
                    jsonObject.put("openID", TextUtils.isEmpty(openID) ? "" : openID);
                    //获取用户信息
                    UserInfo userInfo = new UserInfo(mActivity, mTencent.getQQToken());
                    // Whatever the profile request's outcome, the global listener gets onComplete
                    // with jsonObject: with qqUserInfo on success, otherwise only the openID. The
                    // per-call listener gets onComplete only on success and onError on cancel or
                    // failure.
                    userInfo.getUserInfo(new IUiListener() {

                        @Override
                        public void onCancel() {
                            if (jsonObject != null) {
                                Share.getInstance().getOnShareListener().onComplete(11, jsonObject.toString());
                            }
                            if (mOnResultListener != null) {
                                mOnResultListener.onError("");
                            }
                        }

                        @Override
                        public void onComplete(Object arg0) {
                            if (null != arg0) {
                                try {
                                    // The profile object is stored as-is under qqUserInfo. If the
                                    // put fails, an error goes to the global listener, but the
                                    // completion below still runs.
                                    jsonObject.put("qqUserInfo", arg0);
                                } catch (JSONException e) {
                                    Share.getInstance().getOnShareListener().onError(11, e.getMessage());
                                    Throwable throwable = new Throwable("QQ回调Json解析错误");
                                }//获取用户的信息并填充

                            }
                            if (jsonObject != null) {
                                Share.getInstance().getOnShareListener().onComplete(11, jsonObject.toString());
                            }
                            if (mOnResultListener != null) {
                                mOnResultListener.onComplete("");
                            }
                        }

                        @Override
                        public void onError(UiError arg0) {
                            if (jsonObject != null) {
                                Share.getInstance().getOnShareListener().onComplete(11, jsonObject.toString());
                            }
                            if (mOnResultListener != null) {
                                mOnResultListener.onError("");
                            }
                        }

                    });
                }

            } catch (Exception e) {
                // Any exception in the login handling, such as a failed cast or a missing key,
                // reports its message as an error to both listeners.
                Share.getInstance().getOnShareListener().onError(11, e.getMessage());
                if (mOnResultListener != null) {
                    mOnResultListener.onError("");
                }
                Throwable throwable = new Throwable("QQ回调Json解析错误");
            }

        }

        @Override
        public void onError(UiError arg0) {
            Share.getInstance().getOnShareListener().onError(11, arg0.errorMessage);
            if (mOnResultListener != null) {
                mOnResultListener.onError(arg0.errorMessage);
            }
        }

    };


    public QQLoginHandler(Context context) {
        // Login carries no share data, so mShareInfo stays null and getSummaryInfo must not be
        // called on this handler.
        super(context, null);
    }

    @Override
    public void init() {
        // Unlike the base init, an existing Tencent instance is kept, so repeated init calls reuse
        // it.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(Share.getConfiguration().getAppId(), mContext);
        }
    }

    @Override
    public void release() {
        mActivity = null;
        mOnResultListener = null;
    }

    @Override
    public void login() {
        if (!isMobileQQSupportShare(mContext)) {
            Toast.makeText(mContext, "尚未安装QQ或当前QQ版本不支持登录", Toast.LENGTH_SHORT).show();
            if (mOnResultListener != null) {
                mOnResultListener.onError("尚未安装QQ或当前QQ版本不支持登录");
            }
            return;
        }
        // Without init or onActivityCreated, this returns silently: no login starts and no
        // listener is called.
        if (mTencent != null && mActivity != null) {
            mTencent.login(mActivity, "get_user_info", mUiListener);
        }
    }

    @Override
    public void logout() {
        if (mTencent != null && mActivity != null) {
            mTencent.logout(mActivity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnResultListener onResultListener) {
        super.onActivityResult(activity, requestCode, resultCode, data, onResultListener);
        // The base call stores the current activity and listener first; the SDK then parses the
        // login result and dispatches it to mUiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mUiListener);
    }
}
