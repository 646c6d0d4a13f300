/*
 * Runs a one-tap phone login on top of OneLoginHelper. startOneLogin registers a custom switch
 * button, builds the auth page theme with buildThemeConfig and requests a token. On status 200 it
 * posts the process id, token and authcode to a worker thread, where verifyOneLogin sends them to
 * the login endpoint. The server reply either saves the user and opens one of three route paths,
 * or ends the flow through callback.onLoginFinished and dismisses the auth page. All instances
 * share one HandlerThread, and the static accessors let the anonymous listeners reach instance
 * fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.utils.rglistener.CustomInterface;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.onelogin.OneLoginBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import com.ralravik.common.utils.ArouteGoActivityUtil;

/**
 * 登录流程控制器
 */
public class LoginController {

    public Activity activity;
    public LoginCallback callback;
    public Handler workHandler;
    /**
     * Response handlers act only while this is false, and verifyOneLogin clears it before each
     * request.
     */
    public boolean verifying;
    public boolean requestPending;
    public String phoneNumber;
    /**
     * Set by the custom button's click and passed as the second argument of every onLoginFinished
     * call in this class.
     */
    public boolean switchClicked = false;
    private static HandlerThread sWorkThread;

    public LoginController(Activity activity, LoginCallback callback) {
        new Handler(Looper.getMainLooper());
        this.activity = activity;
        this.callback = callback;

        // 初始化工作线程，用于处理网络请求与耗时操作
        synchronized (LoginController.class) {
            // The class lock makes the check and the creation atomic, so concurrent constructors
            // start exactly one thread, and nothing in this class quits it.
            if (sWorkThread == null) {
                sWorkThread = new HandlerThread("oneLogin-demo");
                sWorkThread.start();
            }
        }
        // getLooper waits until the started thread has prepared its looper, so this handler is
        // bound to that worker thread.
        workHandler = new Handler(sWorkThread.getLooper());
    }

    /**
     * 开始一键登录流程
     */
    public void startOneLogin() {
        showSmsLoginButton();

        OneLoginHelper oneLoginHelper = OneLoginHelper.with();
        OneLoginThemeConfig oneLoginThemeConfig = buildThemeConfig();

        oneLoginHelper.requestToken(oneLoginThemeConfig, new AbstractOneLoginListener() {
            @Override
            public void onResult(final JSONObject res) {
                try {
                    // getInt throws if status is missing or not a number, and that reaches the
                    // catch below and is treated as a failure.
                    if (res.getInt("status") == 200) {
                        final String processId = res.getString("process_id");
                        final String token = res.getString("token");
                        // optString yields an empty string when authcode is absent, whereas the
                        // two getString calls above throw into the catch.
                        final String authcode = res.optString("authcode");
                        String msg = "取号接口：process_id ：" + processId + " token : " + token;

                        // verifyOneLogin runs on the shared worker thread rather than inside the
                        // SDK callback.
                        workHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                verifyOneLogin(processId, token, authcode);
                            }
                        });
                    } else {
                        // Codes -20301 and -20302 only record a tracking event and leave the auth
                        // page open. Any other code ends the flow with the switch state and
                        // dismisses the page. A missing errorCode makes getString throw into the
                        // catch.
                        String errorCode = res.getString("errorCode");
                        if (errorCode.equals("-20301") || errorCode.equals("-20302")) {
                            TrackingUtils.trackEvent("A96005376");
                        } else {
                            // The first argument is true on every onLoginFinished call in this
                            // class.
                            callback.onLoginFinished(true, getSwitchClicked(LoginController.this));
                            OneLoginHelper.with().dismissAuthActivity();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the result ends the flow the same way as an
                    // unlisted error code.
                    callback.onLoginFinished(true, getSwitchClicked(LoginController.this));
                    OneLoginHelper.with().dismissAuthActivity();
                }
            }

            @Override
            public void onPrivacyClick(String privacyName, String privacyUrl) {
            }
        });
    }

    /**
     * 构建一键登录主题配置
     */
    public final OneLoginThemeConfig buildThemeConfig() {
        OneLoginThemeConfig.Builder builder = new OneLoginThemeConfig.Builder()
            .setAuthBGImgPath("gt_one_login_bg");

        boolean isPortrait = true;
        int dialogWidth = AppUtils.pxToDp(activity, AppUtils.getScreenWidth(activity));
        // The height adds 44, the same value used for navHeight below.
        int dialogHeight = AppUtils.pxToDp(activity, AppUtils.getScreenHeight(activity)) + 44;
        int dialogOffsetX = 0;
        int dialogOffsetY = 0;
        boolean bottom = true;
        boolean isPortraitCenter = false;

        builder.setDialogTheme(isPortrait, dialogWidth, dialogHeight, dialogOffsetX, dialogOffsetY, bottom, isPortraitCenter);

        int statusBarColor = 0;
        builder.setStatusBar(statusBarColor, -1, false);

        // As an ARGB int, -1 is 0xFFFFFFFF, opaque white, and the colours below carry an explicit
        // 0xFF alpha byte.
        int navBackgroundColor = -1;
        int navHeight = 44;
        boolean navRight = false;
        boolean isNavHidden = false;

        builder.setAuthNavLayout(navBackgroundColor, navHeight, navRight, isNavHidden);

        String authNavTitleText = "";
        int navTitleTextColor = 0xFF252525;
        int authNavTitleTextSizeSp = 22;
        boolean isBold = true;
        String navTitleText = "服务条款";
        int navTitleColor = 0xFF000000;
        int navTitleSize = 17;

        builder.setAuthNavTextView(authNavTitleText, navTitleTextColor, authNavTitleTextSizeSp, isBold, navTitleText, navTitleColor, navTitleSize);

        String authNavReturnImgViewImgPath = "one_login_icon_close";
        int ReturnBtnWidth = 25;
        int ReturnBtnHeight = 25;
        int navReturnImgViewOffsetYDp = 12;

        builder.setAuthNavReturnImgView(authNavReturnImgViewImgPath, ReturnBtnWidth, ReturnBtnHeight, true, navReturnImgViewOffsetYDp);

        String logoImgView = "logo_one_login";
        int logoImgViewWidthDp = 59;
        int logoImgViewHeightDp = 26;
        int logoLayout = 120;
        int logoOffsetBottomY = 0;
        int logoOffsetX = 0;
        boolean hidden = false;

        builder.setLogoImgView(logoImgView, logoImgViewWidthDp, logoImgViewHeightDp, hidden, logoLayout, logoOffsetBottomY, logoOffsetX);

        int sloganTextColor = 0xFF9B9B9B;
        int sloganTextSizeSp = 11;
        int sloganOffsetTopY = 177;
        int sloganOffsetBottomY = 0;
        int sloganOffsetX = 0;

        builder.setSloganView(sloganTextColor, sloganTextSizeSp, sloganOffsetTopY, sloganOffsetBottomY, sloganOffsetX);

        int numFieldOffsetY = 130;
        int numberColor = 0xFF000000;
        int numberSizeSp = 34;
        int numFieldOffsetBottomY = 0;
        int numFieldOffsetX = 0;

        builder.setNumberView(numberColor, numberSizeSp, numFieldOffsetY, numFieldOffsetBottomY, numFieldOffsetX);

        int logBtnOffsetY = 252;
        int logBtnOffsetBottomY = 0;
        // The screen width from DeviceInfo is converted by px2dp with the application context,
        // then 60 is subtracted. For example, 1080 at density 3.0 gives (int)(360 + 0.5) = 360, so
        // the button is 300 dp wide.
        int logBtnWidthDp = px2dp(BaseApplication.getInstance(), DeviceInfo.getScreenWidth(BaseApplication.getInstance())) - 60;
        int logBtnHeightDp = 40;
        int logBtnOffsetX = 0;
        String logBtnBackgroundPath = "confirm_btn_bg";

        builder.setLogBtnLayout(logBtnBackgroundPath, logBtnWidthDp, logBtnHeightDp, logBtnOffsetY, logBtnOffsetBottomY, logBtnOffsetX);

        String logBtnTextString = "一键登录";
        int logBtnTextColor = 0xFFFFFFFF;
        int logBtnTextSizeSp = 15;

        builder.setLogBtnTextView(logBtnTextString, logBtnTextColor, logBtnTextSizeSp);

        builder.setLogBtnDisableIfUnChecked(true);

        String logBtnToastHidden = "验证码登录";
        int logBtnInterceptOffsetY = 0xFFFFFF;
        int logBtnBackground = 14;
        boolean logBtnToastTextSizeSp = true;
        int interceptBackground = 310;
        int interceptOffsetY = 0;
        int interceptOffsetX = 0;

        // The text and the 310 value repeat those of the text button that showSmsLoginButton adds.
        builder.setSwitchView(logBtnToastHidden, logBtnInterceptOffsetY, logBtnBackground, logBtnToastTextSizeSp, interceptBackground, interceptOffsetY, interceptOffsetX);

        String loadingViewImgPath = "umcsdk_load_dot_white";
        int loadingWidth = 20;
        int loadingHeight = 20;
        int loadingOffsetRightDp = 12;

        builder.setLogBtnLoadingView(loadingViewImgPath, loadingWidth, loadingHeight, loadingOffsetRightDp);

        int privacyContainerOffsetX = 0;
        int privacyContainerOffsetY = 25;
        int privacyContainerBottomOffsetY = 0;

        // The privacy container uses the same screen-width-minus-60 width as the login button.
        builder.setPrivacyLayout(
                px2dp(BaseApplication.getInstance(), DeviceInfo.getScreenWidth(BaseApplication.getInstance())) - 60,
                privacyContainerOffsetX, privacyContainerOffsetY, privacyContainerBottomOffsetY, true);

        String privacyCheckboxUncheckedImg = "ic_cb_unsel";
        String privacyCheckboxCheckedImg = "ic_cb_sel";
        int privacyWidth = 15;
        int privacyHeight = 15;

        builder.setPrivacyCheckBox(privacyCheckboxUncheckedImg, privacyCheckboxCheckedImg, true, privacyWidth, privacyHeight);

        String privacyText = "";
        String privacyPrefixText = "";
        String privacy2Text = "《用户协议》";
        // Both clause links share the UrlConfig base and differ only in the trailing type, 1 for
        // the user agreement and 2 for the privacy policy. privacy2 is passed before privacy1.
        String privacy2Url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/wap/rulesDetailByType/1";
        String privacy1Text = "《隐私政策》";
        String privacy1Url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/wap/rulesDetailByType/2";
        builder.setPrivacyClauseText(privacyText, privacyPrefixText, privacy2Text, privacy2Url, privacy1Text, privacy1Url);

        int clauseNormalTextColor = 0xFF999999;
        int clauseClickableTextColor = 0xFF3D5688;
        int clauseTextSizeSp = 12;

        builder.setPrivacyClauseView(clauseNormalTextColor, clauseClickableTextColor, clauseTextSizeSp);

        String privacySufText = "、示例平台相关";
        String privacyMidText = "及";
        // privacyPrefixText is still the empty string set above when it is reused as the last
        // argument.
        builder.setPrivacyTextView("登录即视为同意", privacySufText, privacyMidText, privacyPrefixText);

        String privacyUnCheckedToastText = "请同意服务条款";
        builder.setPrivacyUnCheckedToastText(privacyUnCheckedToastText);

        OneLoginThemeConfig oneLoginThemeConfig = builder.build();
        return oneLoginThemeConfig;
    }

        /**
     * 在授权页显示"验证码登录"按钮，点击则切换到短信登录
     */
    public final void showSmsLoginButton() {
        // The view is created with the activity context, and OneLoginHelper receives it inside the
        // config registered under the key text_button.
        TextView customOtherLoginTextView = new TextView(activity);
        customOtherLoginTextView.setText("验证码登录");
        customOtherLoginTextView.setTextColor(0xFF000000);
        customOtherLoginTextView.setBackgroundColor(0x00000000);
        customOtherLoginTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // 310 dp becomes pixels for the top margin, so at density 2.75 dp2px gives (int)(852.5 +
        // 0.5) = 853 px.
        int marginFromTop = dp2px(activity, 310);
        layoutParams.setMargins(0, marginFromTop, 0, 0);
        customOtherLoginTextView.setLayoutParams(layoutParams);
        customOtherLoginTextView.setGravity(Gravity.CENTER_VERTICAL);

        // 验证码登录
        OneLoginHelper.with().addOneLoginRegisterViewConfig("text_button", new AuthRegisterViewConfig.Builder()
                .setView(customOtherLoginTextView)
                .setRootViewId(0)
                            .setCustomInterface(new CustomInterface() {
                                @Override
                                public void onClick(Context context) {
                                    // Set before the callback so that the callback receives true.
                                    // The flag stays true for later finish paths unless
                                    // setSwitchClicked resets it.
                                    switchClicked = true;
                                    // 点击切换到短信登录
                                    callback.onLoginFinished(true, getSwitchClicked(LoginController.this));
                                }
                            })
                .build());
    }

    /**
     * 一键登录校验流程
     */
    public final void verifyOneLogin(final String processId, final String token, String authcode) {
        // Cleared before the request so that the response handlers, which run only while it is
        // false, will act.
        verifying = false;

        HashMap param = new HashMap<>();
        JSONObject object = new JSONObject();
        try {
            // TextUtils.isEmpty also covers null, so all three keys are always present, with an
            // empty string for any missing value.
            object.put("processId", TextUtils.isEmpty(processId) ? "" : processId);

            object.put("token", TextUtils.isEmpty(token) ? "" : token);

            object.put("authcode", TextUtils.isEmpty(authcode) ? "" : authcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String openGeeMyLogin = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/login/oneLogin";
        // String.valueOf on the JSONObject gives its JSON text, which becomes the body. The
        // callback is given the application context, the URL and the empty param map.
        HttpClient.getInstance().post(openGeeMyLogin, String.valueOf(object), true, new HttpResCallback(BaseApplication.getInstance(), openGeeMyLogin, param) {

            @Override
            public void onError(String msg) {
                // Both handlers do nothing once the activity is null or verifying is true.
                // Otherwise they clear requestPending before handling the result.
                if (getActivity(LoginController.this) != null && !getVerifying(LoginController.this)) {
                    setRequestPending(LoginController.this, false);
                    callback.onLoginFinished(true, getSwitchClicked(LoginController.this));
                    OneLoginHelper.with().dismissAuthActivity();
                    AppUtils.showToast(getActivity(LoginController.this), "一键登录检验失败，请使用手机号码验证登录", 2);
                    String errorMsg = "调用校验接口失败了 onError ：process_id ：" + processId + " token : " + token;
                }
            }

            @Override
            public void onSuccess(HttpRes resp) {
                if (getActivity(LoginController.this) != null && !getVerifying(LoginController.this)) {
                    setRequestPending(LoginController.this, false);
                    LoadingDialog3.dismiss();
                    // A null reply, an unsuccessful one or one without data ends the flow as a
                    // failure and returns before parsing.
                    if (resp == null || !resp.isSuccess() || resp.getData() == null) {
                        callback.onLoginFinished(true, getSwitchClicked(LoginController.this));
                        AppUtils.showToast(getActivity(LoginController.this), "一键登录检验失败", 2);
                        OneLoginHelper.with().dismissAuthActivity();
                        String errorMsg = "调用校验接口失败了 ：process_id ：" + processId + " token : " + token;
                        return;
                    }
                    // fastjson parses the data into OneLoginBean, and a null bean falls to the
                    // failure branch at the end.
                    OneLoginBean bean = JSON.parseObject(resp.getData(), OneLoginBean.class);
                    if (bean != null) {
                        // "1".equals sends a null bindMobile or deviceIdentical to the else
                        // branch. bindMobile 1 with deviceIdentical 1 goes to /login1/bindingInfo.
                        // bindMobile 1 with any other deviceIdentical goes to /app/main with a
                        // success toast. Any other bindMobile goes to /login1/bindingPhone with
                        // accessToken as wxToken.
                        if ("1".equals(bean.bindMobile)) {
                            // The token and user name are stored before either route is opened.
                            saveUserInfo(bean, "");
                            Bundle bundle = new Bundle();
                            if ("1".equals(bean.deviceIdentical)) {
                                bundle.putString("phoneNumber", phoneNumber);
                                // Fields that StringUtils.isEmpty rejects are sent as empty
                                // strings, so each bundle key is present.
                                bundle.putString("related", StringUtils.isEmpty(bean.related) ? "" : bean.related);
                                bundle.putString("checkKey", StringUtils.isEmpty(bean.checkKey) ? "" : bean.checkKey);
                                bundle.putString("id", StringUtils.isEmpty(bean.accountId) ? "" : bean.accountId);
                                ArouteGoActivityUtil.goToActivity("/login1/bindingInfo", bundle);
                            } else {
                                bundle.putString("deviceIdentical", StringUtils.isEmpty(bean.deviceIdentical) ? "" : bean.deviceIdentical);
                                ArouteGoActivityUtil.goToActivity("/app/main", bundle);
                                AppUtils.showToast(getActivity(LoginController.this), "登录成功", 1);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("related", StringUtils.isEmpty(bean.related) ? "" : bean.related);
                            bundle.putString("checkKey", StringUtils.isEmpty(bean.checkKey) ? "" : bean.checkKey);
                            bundle.putString("wxToken", StringUtils.isEmpty(bean.accessToken) ? "" : bean.accessToken);
                            ArouteGoActivityUtil.goToActivity("/login1/bindingPhone", bundle);
                        }
                        // The auth page is dismissed after every route, and these success paths do
                        // not call onLoginFinished.
                        OneLoginHelper.with().dismissAuthActivity();
                    } else {
                        // A null bean is reported the same way as a failed reply.
                        callback.onLoginFinished(true, getSwitchClicked(LoginController.this));
                        AppUtils.showToast(getActivity(LoginController.this), "一键登录检验失败", 2);
                        OneLoginHelper.with().dismissAuthActivity();
                    }
                }
            }
        });
    }

    /**
     * Adds 0.5 before truncating, which rounds to nearest for non-negative values. For example, 14
     * dp at density 2.625 gives (int)(36.75 + 0.5) = 37 px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The inverse of dp2px with the same rounding. For example, 1080 px at density 2.75 gives
     * (int)(392.73 + 0.5) = 393 dp.
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * A null bean stores nothing. Otherwise the token and user name go to UserPrefs under the
     * application context.
     */
    public static void saveUserInfo(OneLoginBean bean, String phoneNumber) {
        if (bean != null) {
            UserPrefs.setToken(BaseApplication.getInstance(), bean.token);
            UserPrefs.setUserName(BaseApplication.getInstance(), bean.userName);
        }
    }

    /**
     * These static accessors take the controller explicitly, and the anonymous listeners above use
     * getActivity, getSwitchClicked, getVerifying and setRequestPending.
     */
    public static String getPhoneNumber(LoginController thiz) {
        return thiz.phoneNumber;
    }

    public static Activity getActivity(LoginController thiz) {
        return thiz.activity;
    }

    public static boolean getSwitchClicked(LoginController thiz) {
        return thiz.switchClicked;
    }

    /**
     * Returns the value just stored, as setRequestPending also does.
     */
    public static boolean setSwitchClicked(LoginController thiz, boolean value) {
        thiz.switchClicked = value;
        return value;
    }

    public static LoginCallback getCallback(LoginController thiz) {
        return thiz.callback;
    }

    /**
     * Calls verifyOneLogin on the current thread, not through workHandler.
     */
    public static void doVerifyOneLogin(LoginController thiz, String processIdX, String tokenX, String authcodeX) {
        thiz.verifyOneLogin(processIdX, tokenX, authcodeX);
    }

    public static Handler getWorkHandler(LoginController thiz) {
        return thiz.workHandler;
    }

    public static boolean getVerifying(LoginController thiz) {
        return thiz.verifying;
    }

    public static boolean setRequestPending(LoginController thiz, boolean value) {
        thiz.requestPending = value;
        return value;
    }
}
