/*
 * Runs a phone-number login screen: the user picks an area code, requests an SMS or voice code and
 * logs in with it, or logs in through WeChat authorization instead. Code requests and both logins
 * post JSON to server endpoints built from UrlConfig. A successful login stores the token, user
 * name and phone in UserPrefs, then routes to the binding-info, binding-phone or main screen
 * depending on the bindMobile and deviceIdentical flags in the response. A Handler counts the
 * resend button down once per second after a code is sent, and onPause stops that count. The
 * smsType set when a code is requested is sent again with the login, so the two calls must agree.
 */
package com.ralravik.login.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.base.ui.WebViewActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.onelogin.OneLoginBean;
import com.ralravik.common.widget.EditTextWithDelete;
import com.ralravik.login.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonDialog;
import unnamed.HttpResCallback;
import unnamed.HttpClient;
import unnamed.UrlConfig;
import unnamed.RatioConfig;
import unnamed.OnDictSelectedListener;
import unnamed.SelectorSheetHelper;
import unnamed.ShareManager;
import unnamed.ShortToast;
import unnamed.StringUtils;
import unnamed.TaskStatusListener;
import unnamed.AppUtils;
import unnamed.ActivityNavigator;
import unnamed.KeyboardUtils;
import com.ralravik.common.utils.ArouteGoActivityUtil;
import unnamed.UserPrefs;

/**
 * Activity that handles its own clicks through onClick; the view fields stay null until onCreate
 * has run initView.
 */
public class VerCodeLoginActivity extends BaseActivity implements View.OnClickListener {
    public ImageView back;
    public TextView tvPhoneCode;
    public EditTextWithDelete editPhone;
    public EditText editCode;
    public TextView tvLogin;
    public TextView tvGetCode;
    public ImageView imWXLogin;
    public CheckBox tvProtocol;
    public TextView tvGetVideoCode;
    /**
     * Seconds left on the resend countdown; reset to 60 each time a code request succeeds and
     * lowered by one per handler tick.
     */
    public int verCodeTime = 60;
    /**
     * Kind of code last requested: "1" from the get-code button, "2" from the voice dialog.
     * login() sends this value, so it reflects whichever request ran last.
     */
    public String smsType = "1";
    /**
     * Voice-code confirmation dialog, built on first use and reused afterwards.
     */
    public CommonDialog getVideoDialog;
    /**
     * Read from the launching intent in onCreate; sets the back arrow's visibility and is passed
     * on when a successful login response parses to no bean.
     */
    public boolean showBack = false;
    /**
     * Set once a countdown tick has run; onPause restores the resend button only when it is true.
     * Nothing shown sets it back to false.
     */
    public boolean reqCode = false;

    /**
     * Drives the resend countdown with message what=1. Each tick posts the next one a second
     * later, so the count continues only while messages keep chaining.
     */
    public final Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Drops any other pending tick so only one chain runs, e.g. when a second
                    // successful request posts a new tick while one is still queued; without this
                    // the count would fall by two per second.
                    handler.removeMessages(1);
                    verCodeTime--;
                    if (tvGetVideoCode != null && tvGetVideoCode.getVisibility() == View.GONE) {
                        tvGetVideoCode.setVisibility(View.GONE);
                    }
                    if (tvGetCode != null) {
                        // Example: after a send verCodeTime is 60; the first tick makes it 59 and
                        // shows (59s); the sixtieth tick makes it 0, stops rescheduling and
                        // re-enables the button, about 60 seconds after the send.
                        if (verCodeTime > 0) {
                            reqCode = true;
                            tvGetCode.setEnabled(false);
                            tvGetCode.setText("(" + verCodeTime + "s)重新获取");
                            tvGetCode.setTextColor(Color.parseColor("#999999"));
                            handler.sendEmptyMessageDelayed(1, 1000);
                        } else {
                            tvGetCode.setEnabled(true);
                            tvGetCode.setText("重新获取");
                            tvGetCode.setTextColor(Color.parseColor("#ff3d5688"));
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Area-code labels for the selector sheet; their order must match the position switch in
     * showPhoneCode.
     */
    public List<String> list = new ArrayList<>();

    /**
     * Closes the screen with the slide-down animation pair from the common module.
     */
    public final void back() {
        overridePendingTransition(com.ralravik.common.R.anim.push_bottom_in, com.ralravik.common.R.anim.push_bottom_out);
        finish();
    }

    /**
     * 获取验证码
     */
    public final void getVerCode() {
        // The loading dialog is closed again in both callbacks.
        showLoadingDialog();
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/login/sendSmsCode";
        JSONObject jsonObject = new JSONObject();
        try {
            // The server gets the area code without the plus sign, so "+852" is sent as "852".
            jsonObject.put("areaCode", tvPhoneCode.getText().toString().replace("+", ""));
            jsonObject.put("mobile", editPhone.getText().toString());
            // Sends whatever smsType holds at call time; the click handlers set it just before
            // calling this method.
            jsonObject.put("smsType", smsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(url, String.valueOf(jsonObject), true, new HttpResCallback(this, url, new HashMap<>()) {
            @Override
            public void onError(String errorMessage) {
                closeLoadDialog();
                AppUtils.showToast(VerCodeLoginActivity.this, errorMessage, 2);
            }

            @Override
            public void onResponse(HttpRes response) {
                closeLoadDialog();
                if (response.isSuccess()) {
                    // 开始计时
                    verCodeTime = 60;
                    // The countdown starts only after the server confirms the send; a failed
                    // request leaves the button enabled for another try.
                    handler.sendEmptyMessageDelayed(1, 1000);
                    AppUtils.showToast(VerCodeLoginActivity.this, "验证码已发送，请查收", 2);
                } else {
                    AppUtils.showToast(VerCodeLoginActivity.this, response.getErrorInfo(), 2);
                }
            }
        });
    }

    /**
     * Requests a voice code by switching smsType to "2" before the shared request; the value stays
     * "2" until the SMS button sets it back.
     */
    public final void getVideoCode() {
        smsType = "2";
        getVerCode();
    }

    /**
     * Binds the views and wires the listeners; must run after setContentView and after showBack is
     * read, since it uses both.
     */
    public final void initView() {
        back = findViewById(R.id.im_back);
        tvPhoneCode = findViewById(R.id.tv_phone_code);
        editPhone = findViewById(R.id.edit_phone);
        editCode = findViewById(R.id.edit_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvGetVideoCode = findViewById(R.id.tv_get_video_code);
        tvLogin = findViewById(R.id.tv_login);
        imWXLogin = findViewById(R.id.im_wx_login);
        tvProtocol = findViewById(R.id.tv_protocol);

        // INVISIBLE rather than GONE keeps the arrow's space in the layout when it is hidden.
        if (showBack) {
            back.setVisibility(View.VISIBLE);
        } else {
            back.setVisibility(View.INVISIBLE);
        }
        // Prefills the last saved phone number and puts the cursor after its last digit.
        if (!StringUtils.isEmpty(UserPrefs.getPhone(this))) {
            editPhone.setText(UserPrefs.getPhone(this));
            editPhone.setSelection(UserPrefs.getPhone(this).length());
        }

        // Agreement text with two tappable titles, each opening a rule page in WebViewActivity.
        SpannableStringBuilder builder2 = new SpannableStringBuilder();
        builder2.append("我已阅读并同意示例坊相关《用户协议》及《隐私政策》");
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#3D5688"));
            }

            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFitStatus", true);
                bundle.putBoolean("isShowTitleBar", true);
                bundle.putString("title", "用户协议");
                // The rule type in the path is 1 here and 2 in the second span; each page opens
                // under its own title.
                bundle.putString("url", UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/wap/rulesDetailByType/" + 1);
                ActivityNavigator.navigateTo(VerCodeLoginActivity.this, WebViewActivity.class, bundle);
            }
        };

        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#3D5688"));
            }

            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFitStatus", true);
                bundle.putBoolean("isShowTitleBar", true);
                bundle.putString("title", "隐私政策");
                bundle.putString("url", UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/wap/rulesDetailByType/" + 2);
                ActivityNavigator.navigateTo(VerCodeLoginActivity.this, WebViewActivity.class, bundle);
            }
        };

        // Offsets are character indexes into the 25-character text: 12 to 18 covers the first
        // bracketed title including both brackets, 19 to 25 the second one up to the end. Any
        // change to the text needs new offsets.
        builder2.setSpan(span, 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder2.setSpan(span2, 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvProtocol.setText(builder2);

        // A fully transparent highlight hides the tap highlight on the links.
        tvProtocol.setHighlightColor(Color.parseColor("#00FFFFFF"));

        // LinkMovementMethod is what lets the ClickableSpans receive taps inside the TextView.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setText(builder2);

        back.setOnClickListener(this);
        tvPhoneCode.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        imWXLogin.setOnClickListener(this);
        tvGetVideoCode.setOnClickListener(this);

        // Filled only here, and initView runs only from onCreate, so the list holds these four
        // entries in this order.
        list.add("中国大陆+86");
        list.add("中国香港+852");
        list.add("中国澳门+853");
        list.add("中国台湾+886");
    }

    /**
     * 短信验证码登录
     */
    public final void login() {
        // Posts the area code, phone, code type and entered code; the loading dialog closes at the
        // end of onResponse and in onError.
        showLoadingDialog();
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/login/smsLogin";
        JSONObject jsonObject = new JSONObject();
        HashMap<String, String> header = new HashMap<>();
        try {
            jsonObject.put("areaCode", tvPhoneCode.getText().toString().replace("+", ""));
            jsonObject.put("mobile", editPhone.getText().toString());
            jsonObject.put("smsType", smsType);
            jsonObject.put("smscode", editCode.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(url, String.valueOf(jsonObject), true, new HttpResCallback(this, url, header) {
            @Override
            public void onError(String errorMessage) {
                closeLoadDialog();
                AppUtils.showToast(VerCodeLoginActivity.this, errorMessage, 2);
            }

            @Override
            public void onResponse(HttpRes response) {
                // Routing on success: bindMobile "1" with deviceIdentical "1" opens binding-info
                // with related, checkKey and account id; bindMobile "1" with any other
                // deviceIdentical opens the main screen and finishes this one; any other
                // bindMobile opens binding-phone with related, checkKey and the access token as
                // wxToken. Empty values are passed as empty strings.
                if (response.isSuccess()) {
                    OneLoginBean oneLoginBean = JSON.parseObject(response.getData(), OneLoginBean.class);
                    if (oneLoginBean != null) {
                        // The phone is saved before routing so it prefills next time, whichever
                        // screen follows.
                        UserPrefs.savePhone(VerCodeLoginActivity.this, editPhone.getText().toString());
                        setLoginInfo(oneLoginBean, "");
                        Bundle bundle = new Bundle();
                        if ("1".equals(oneLoginBean.bindMobile)) {
                            if ("1".equals(oneLoginBean.deviceIdentical)) {
                                bundle.putString("related", StringUtils.isEmpty(oneLoginBean.related)?"":oneLoginBean.related);
                                bundle.putString("checkKey",StringUtils.isEmpty(oneLoginBean.checkKey)?"":oneLoginBean.checkKey);
                                bundle.putString("id", StringUtils.isEmpty(oneLoginBean.accountId) ? "" : oneLoginBean.accountId);
                                ArouteGoActivityUtil.goToActivity("/login1/bindingInfo", bundle);
                            } else {
                                // Hides the keyboard before leaving, since this branch finishes
                                // the activity.
                                KeyboardUtils.hideSoftInput(editCode,VerCodeLoginActivity.this);
                                bundle.putString("deviceIdentical", StringUtils.isEmpty(oneLoginBean.deviceIdentical) ? "" : oneLoginBean.deviceIdentical);
                                ArouteGoActivityUtil.goToActivity("/app/main", bundle);
                                AppUtils.showToast(VerCodeLoginActivity.this, "登录成功", 1);
                                VerCodeLoginActivity.this.finish();
                            }
                        } else {
                            bundle.putString("related", StringUtils.isEmpty(oneLoginBean.related)?"":oneLoginBean.related);
                            bundle.putString("checkKey",StringUtils.isEmpty(oneLoginBean.checkKey)?"":oneLoginBean.checkKey);
                            bundle.putString("wxToken",StringUtils.isEmpty(oneLoginBean.accessToken)?"":oneLoginBean.accessToken);
                            ArouteGoActivityUtil.goToActivity("/login1/bindingPhone", bundle);
                        }
                    } else {
                        // A successful response that parses to no bean is reported to the
                        // inherited oneLoginResult with showBack, and the server message is shown.
                        oneLoginResult.onLoginFinished(true, showBack);
                        AppUtils.showToast(VerCodeLoginActivity.this, response.getErrorInfo(), 2);
                    }
                    // After any successful response, with or without a bean, the resend button is
                    // re-enabled and relabelled.
                    if (tvGetCode != null) {
                        tvGetCode.setEnabled(true);
                        tvGetCode.setText("重新获取");
                        tvGetCode.setTextColor(Color.parseColor("#ff3d5688"));
                    }
                } else {
                    AppUtils.showToast(VerCodeLoginActivity.this, response.getErrorInfo(), 2);
                }
                // Closing last keeps the loading dialog up while navigation starts; on a failed
                // response it closes right after the toast.
                closeLoadDialog();
            }
        });
    }

    /**
     * Runs the default back handling, then back() for the close animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    @Override
    public void onClick(View v) {
        // Each click is handed to DSAgent before it is dispatched by view id.
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.im_back) {
            back();
        } else if (id == R.id.tv_phone_code) {
            showPhoneCode();
        } else if (id == R.id.tv_get_code) {
            // Requesting an SMS code, logging in and WeChat login each require the agreement box
            // to be checked first.
            if (!tvProtocol.isChecked()) {
                ShortToast.show("请阅读并勾选协议");
                return;
            }
            // Only an empty phone field is rejected; smsType is reset to "1" so an earlier voice
            // request does not carry over.
            if (verPhone(true)) {
                smsType = "1";
                getVerCode();
            }
        } else if (id == R.id.tv_login) {
            if (!tvProtocol.isChecked()) {
                ShortToast.show("请阅读并勾选协议");
                return;
            }
            if (!verPhone(true)) {
                return;
            }
            // Login needs both a non-empty phone number and a non-empty code.
            if (verData(true)) {
                login();
            }
        } else if (id == R.id.im_wx_login) {
            if (!tvProtocol.isChecked()) {
                ShortToast.show("请阅读并勾选协议");
                return;
            }
            //微信登录
            ShareManager.getInstance().wxAuth(this, 10, new TaskStatusListener() {
                @Override
                public void onStart(int i, @Nullable String message) {

                }

                @Override
                public void onFailure(int i, @Nullable String message) {
                    AppUtils.showToast(VerCodeLoginActivity.this, "微信授权登录失败:" + message, 2);
                }

                @Override
                public void onSuccess(int i, @Nullable String wechatAuthorizationCode) {
                    // On successful authorization the returned code is exchanged with the server
                    // in wxLogin; a failure only shows a toast with the message.
                    wxLogin(wechatAuthorizationCode);
                }
            });
        } else if (id == R.id.tv_get_video_code) {
            // The dialog is built once and reused; the isShowing check stops a second show on
            // repeated taps.
            if (getVideoDialog == null) {
                CommonDialog.Builder builder = new CommonDialog.Builder(this);
                builder.setTitle("获取语音验证码");
                builder.setTitleSize(18);
                builder.setTitleBold(true);
                builder.setMessage("验证码将以电话的形式通知到您，请注意接收电话");
                builder.setMessageSize(14);
                builder.setLeftText("取消");
                builder.setLeftColor(Color.parseColor("#333333"));
                builder.setLeftSize(16);
                builder.setRightText("好");
                builder.setRightSize(16);
                builder.setRightColor(Color.parseColor("#E03236"));
                builder.setActionCallback(new CommonDialog.ActionCallback() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog) {
                        dialog.dismiss();
                        // The phone field is checked only after the user confirms; if it is empty
                        // a toast is shown and no request is sent.
                        if (verPhone(true)) {
                            //获取语音验证码
                            getVideoCode();
                        }
                    }
                });
                getVideoDialog = builder.build();
            }
            if (!getVideoDialog.isShowing()) {
                getVideoDialog.show();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status-bar styling is applied before the layout is set.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, RatioConfig.ratio)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.transparent)
                .init();
        // showBack must be read before initView, which sets the back arrow's visibility from it.
        showBack = getIntent().getBooleanExtra("showBack", false);
        setContentView(R.layout.activity_ver_code_login);
        initView();
        // 设置极光推送别名
        setAlias();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing all messages stops the countdown while the screen is paused, and the button is
        // restored so a new code can be requested on return; the count does not resume by itself.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (tvGetCode != null && reqCode) {
            tvGetCode.setEnabled(true);
            tvGetCode.setText("重新获取");
            tvGetCode.setTextColor(Color.parseColor("#ff3d5688"));
        }
    }

    /**
     * Calls JPushInterface.setAlias on a new background thread, so the main thread does not wait
     * on it.
     */
    public final void setAlias() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JPushInterface.setAlias(BaseApplication.getInstance(), 1, "");
            }
        }).start();
    }

    /**
     * 缓存用户登录信息
     */
    public final void setLoginInfo(OneLoginBean loginBean, String brokerId) {
        // Stores the token and user name from the bean and the phone field's current text as the
        // login phone; a null bean stores nothing.
        if (loginBean != null) {
            UserPrefs.saveToken(BaseApplication.getInstance(), loginBean.token);
            UserPrefs.saveUserName(BaseApplication.getInstance(), loginBean.userName);
            if (editPhone != null && editPhone.getText() != null) {
                UserPrefs.saveLoginPhone(BaseApplication.getInstance(), editPhone.getText().toString());
            }
        }
    }

    /**
     * Shows the area-code list in a selector sheet and writes the prefix for the chosen entry into
     * tvPhoneCode.
     */
    public final void showPhoneCode() {
        SelectorSheetHelper.getInstance().showSelectableSheet(this,
                getSupportFragmentManager(), "请选择",
                "", list, -1, false, new OnDictSelectedListener() {
                    @Override
                    public void onSelected(int position) {
                        // Positions 0 to 3 match the list order from initView; any other position
                        // leaves the prefix unchanged.
                        switch (position) {
                            case 0:
                                tvPhoneCode.setText("+86");
                                break;
                            case 1:
                                tvPhoneCode.setText("+852");
                                break;
                            case 2:
                                tvPhoneCode.setText("+853");
                                break;
                            case 3:
                                tvPhoneCode.setText("+886");
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * Returns false, showing a toast when showTip is true, only when the code field is empty;
     * length and format are not checked here.
     */
    public final boolean verData(boolean showTip) {
        if (StringUtils.isEmpty(editCode.getText().toString())) {
            if (showTip) {
                AppUtils.showToast(VerCodeLoginActivity.this, "请输入验证码", 2);
            }
            return false;
        }
        return true;
    }

    /**
     * Returns false, showing a toast when showTip is true, only when the phone field is empty; the
     * number's format is not checked here.
     */
    public final boolean verPhone(boolean showTip) {
        if (StringUtils.isEmpty(editPhone.getText().toString())) {
            if (showTip) {
                AppUtils.showToast(VerCodeLoginActivity.this, "请输入手机号", 2);
            }
            return false;
        }
        return true;
    }

    /**
     * 微信登录
     */
    public final void wxLogin(String wechatAuthorizationCode) {
        // Exchanges the WeChat authorization code with the server, using the no-background loading
        // dialog, which both callbacks close.
        showLoadingNoBgDialog();
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/login/weChatLogin";
        HashMap<String, String> header = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", wechatAuthorizationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(url, String.valueOf(jsonObject), true, new HttpResCallback(this, url,header) {
            @Override
            public void onError(String errorMessage) {
                closeLoadDialog();
                AppUtils.showToast(VerCodeLoginActivity.this, errorMessage, 2);
            }

            @Override
            public void onResponse(HttpRes response) {
                // Same three-way routing as login(), except the binding-phone route also gets
                // openid, no phone is saved first and the keyboard is not hidden.
                if (response.isSuccess()) {
                    OneLoginBean oneLoginBean = JSON.parseObject(response.getData(), OneLoginBean.class);
                    if (oneLoginBean != null) {
                        // setLoginInfo still saves whatever the phone field holds as the login
                        // phone, even on this WeChat path.
                        setLoginInfo(oneLoginBean, "");
                        if ("1".equals(oneLoginBean.bindMobile)) {
                            if ("1".equals(oneLoginBean.deviceIdentical)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("related", StringUtils.isEmpty(oneLoginBean.related)?"":oneLoginBean.related);
                                bundle.putString("checkKey",StringUtils.isEmpty(oneLoginBean.checkKey)?"":oneLoginBean.checkKey);
                                bundle.putString("id", StringUtils.isEmpty(oneLoginBean.accountId) ? "" : oneLoginBean.accountId);
                                ArouteGoActivityUtil.goToActivity("/login1/bindingInfo", bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("deviceIdentical", StringUtils.isEmpty(oneLoginBean.deviceIdentical) ? "" : oneLoginBean.deviceIdentical);
                                ArouteGoActivityUtil.goToActivity("/app/main", bundle);
                                AppUtils.showToast(VerCodeLoginActivity.this, "登录成功", 1);
                                VerCodeLoginActivity.this.finish();
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("related", StringUtils.isEmpty(oneLoginBean.related)?"":oneLoginBean.related);
                            bundle.putString("checkKey",StringUtils.isEmpty(oneLoginBean.checkKey)?"":oneLoginBean.checkKey);
                            bundle.putString("wxToken",StringUtils.isEmpty(oneLoginBean.accessToken)?"":oneLoginBean.accessToken);
                            bundle.putString("openid",StringUtils.isEmpty(oneLoginBean.openid)?"":oneLoginBean.openid);
                            ArouteGoActivityUtil.goToActivity("/login1/bindingPhone", bundle);
                        }
                    } else {
                        // A successful response with no parsable bean is reported to
                        // oneLoginResult with showBack, as in login().
                        oneLoginResult.onLoginFinished(true, showBack);
                        AppUtils.showToast(VerCodeLoginActivity.this, response.getErrorInfo(), 2);
                    }
                    // The resend button is reset here too, so a countdown shown before WeChat
                    // login ends in the enabled state.
                    if (tvGetCode != null) {
                        tvGetCode.setEnabled(true);
                        tvGetCode.setText("重新获取");
                        tvGetCode.setTextColor(Color.parseColor("#ff3d5688"));
                    }
                } else {
                    AppUtils.showToast(VerCodeLoginActivity.this, response.getErrorInfo(), 2);
                }
                // Closed last, after any navigation has been started or the error toast shown.
                closeLoadDialog();
            }
        });
    }
}
