/*
 * Lets a user link a phone number to an account whose identifier, along with related and checkKey
 * values, arrives as intent extras. The user picks an area code from a four-item sheet, requests
 * an SMS or voice code, types it and submits. Both requests read the shared smsType field and the
 * area code text with its plus sign removed. A successful code request starts a one-second Handler
 * countdown that disables the resend button for sixty seconds. The bind response then either sends
 * the user to a binding-info page with the server's related, checkKey and account id, or saves the
 * token and opens the main page.
 */
package com.ralravik.login.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.onelogin.OneLoginBean;
import com.ralravik.common.widget.EditTextWithDelete;
import com.ralravik.login.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.KeyboardUtils;
import unnamed.OnDictSelectedListener;
import unnamed.RatioConfig;
import com.ralravik.common.utils.ArouteGoActivityUtil;
import unnamed.SelectorSheetHelper;
import unnamed.StringUtils;
import unnamed.UrlConfig;
import unnamed.UserPrefs;

/**
 * 类描述：绑定手机号
 */
public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener {
    public ImageView back;//返回
    public TextView tvPhoneCode;//区号
    public EditTextWithDelete editPhone;//手机号
    public EditText editCode;//验证码
    public TextView tvGetCode;//获取验证码
    public TextView tvGetVideoCode;//获取语音验证码
    public TextView tvBinding;//绑定
    public CommonDialog getVideoDialog;//获取语音验证码弹框

    /**
     * Reset to 60 on each successful code request and decremented by the handler; the resend
     * button is re-enabled when it reaches 0.
     */
    public int verCodeTime = 60;//验证码倒计时秒数
    public String related = "";
    public String checkKey = "";
    /**
     * Shared by getVerCode and binding, so the bind request sends whichever type the last code
     * request used.
     */
    public String smsType = "1";//发送短信类型(1为普通验证码，2为语音)
    /**
     * Sent as accountIdent in the bind body and passed on to the binding-info page.
     */
    public String openid = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.transparent).init();
        setContentView(R.layout.activity_binding_phone);
        // getStringExtra returns null for a missing extra, which replaces the empty-string
        // defaults; org.json's put then drops that key from the request body.
        related = getIntent().getStringExtra("related");
        checkKey = getIntent().getStringExtra("checkKey");
        getIntent().getStringExtra("wxToken");
        openid = getIntent().getStringExtra("openid");
        initView();
    }

    public final void binding() {
        showLoadingDialog();
        String api = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/login/bindMobile";
        JSONObject mJson = new JSONObject();
        try {
            mJson.put("accountIdent", openid);
            // Strips the plus sign, so "+852" is sent as "852".
            mJson.put("areaCode", tvPhoneCode.getText().toString().replace("+", ""));
            mJson.put("checkKey", checkKey);
            mJson.put("mobile", editPhone.getText().toString());
            mJson.put("related", related);
            mJson.put("smsType", smsType);
            mJson.put("smscode", editCode.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback's onError and onSuccess both close the loading dialog shown above.
        HttpClient.getInstance().post(api, String.valueOf(mJson), true, new HttpResCallback(this, api, new HashMap<>()) {
            @Override
            public void onError(String error) {
                closeLoadDialog();
                AppUtils.showToast(BindingPhoneActivity.this, error, 2);
            }

            @Override
            public void onSuccess(HttpRes response) {
                if (response.isSuccess()) {
                    try {
                        // A parse or save failure is caught below and only logged; the loading
                        // dialog still closes after the try, but no message is shown.
                        OneLoginBean loginBean = JSON.parseObject(response.getData(), OneLoginBean.class);
                        UserPrefs.saveUserName(BaseApplication.getInstance(), loginBean.userName);
                        Bundle bundle = new Bundle();
                        // A deviceIdentical of "1" routes to the binding-info page without saving
                        // a token or finishing this activity; any other value, including null, is
                        // treated as a completed login.
                        if ("1".equals(loginBean.deviceIdentical)) {
                            // Missing fields are passed as empty strings so the next page always
                            // receives each key.
                            bundle.putString("related", StringUtils.isEmpty(loginBean.related) ? "" : loginBean.related);
                            bundle.putString("checkKey", StringUtils.isEmpty(loginBean.checkKey) ? "" : loginBean.checkKey);
                            bundle.putString("id", StringUtils.isEmpty(loginBean.accountId) ? "" : loginBean.accountId);
                            bundle.putString("openid", openid);
                            ArouteGoActivityUtil.goToActivity("/login1/bindingInfo", bundle);
                        } else {
                            KeyboardUtils.hideSoftInput(editCode, BindingPhoneActivity.this);
                            // Only this branch stores a token, and the keyboard is hidden before
                            // leaving.
                            UserPrefs.saveToken(BaseApplication.getInstance(), loginBean.token);
                            //直接进入
                            bundle.putString("deviceIdentical", StringUtils.isEmpty(loginBean.deviceIdentical) ? "" : loginBean.deviceIdentical);
                            ArouteGoActivityUtil.goToActivity("/app/main", bundle);
                            AppUtils.showToast(BindingPhoneActivity.this, "登录成功", 1);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToast(BindingPhoneActivity.this, response.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });
    }

    public final void getVerCode() {
        showLoadingDialog();
        String api = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/login/sendSmsCode";
        JSONObject mJson = new JSONObject();
        try {
            mJson.put("areaCode", tvPhoneCode.getText().toString().replace("+", ""));
            mJson.put("mobile", editPhone.getText().toString());
            mJson.put("smsType", smsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(api, String.valueOf(mJson), true, new HttpResCallback(this, api, new HashMap<>()) {
            @Override
            public void onError(String error) {
                closeLoadDialog();
                AppUtils.showToast(BindingPhoneActivity.this, error, 2);
            }

            @Override
            public void onSuccess(HttpRes response) {
                closeLoadDialog();
                if (response.isSuccess()) {
                    // Each success restarts the count from 60 even while a countdown is running,
                    // and the first tick comes one second later.
                    verCodeTime = 60;
                    handler.sendEmptyMessageDelayed(1, 1000);
                    AppUtils.showToast(BindingPhoneActivity.this, "验证码已发送，请查收", 2);
                } else {
                    AppUtils.showToast(BindingPhoneActivity.this, response.getErrorInfo(), 2);
                }
            }
        });
    }

    /**
     * 获取语音验证码
     */
    public final void getVideoCode() {
        // The type stays "2" until the plain code button sets it back to "1", so a bind made after
        // a voice code sends type 2.
        smsType = "2";
        // Unlike the plain code button, no phone-number check runs before this request.
        getVerCode();
    }

    /**
     * Display entries for the area-code sheet; their order must match the cases in showPhoneCode,
     * which map positions 0 to 3 to the codes.
     */
    public List<String> list = new ArrayList<>();

    public final void initView() {
        back = (ImageView) findViewById(R.id.left_btn);
        tvPhoneCode = (TextView) findViewById(R.id.tv_phone_code);
        editPhone = (EditTextWithDelete) findViewById(R.id.edit_phone);
        editCode = (EditText) findViewById(R.id.edit_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        tvGetVideoCode = (TextView) findViewById(R.id.tv_get_video_code);
        tvBinding = (TextView) findViewById(R.id.tv_login);
        back.setOnClickListener(this);
        tvPhoneCode.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvGetVideoCode.setOnClickListener(this);
        tvBinding.setOnClickListener(this);
        list.add("中国大陆+86");
        list.add("中国香港+852");
        list.add("中国澳门+853");
        list.add("中国台湾+886");
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        int id = view.getId();
        if (id == R.id.left_btn) {
            finish();
        } else if (id == R.id.tv_phone_code) {
            showPhoneCode();
        } else if (id == R.id.tv_get_code) {
            // The type is reset to 1 here because an earlier voice request leaves it at 2.
            if (verPhone(true)) {
                smsType = "1";
                getVerCode();
            }
        } else if (id == R.id.tv_login) {
            // The phone check runs first, so with both fields empty only the phone message is
            // shown.
            if (!verPhone(true)) return;
            if (!verData(true)) return;
            binding();
        } else if (id == R.id.tv_get_video_code) {
            // The confirmation dialog is built once and reused, and the isShowing check prevents
            // showing it a second time on repeated taps.
            if (getVideoDialog == null) {
                CommonDialog.Builder builder = new CommonDialog.Builder(this);
                builder.setTitle("获取语音验证码");//设置标题
                builder.setTitleSize(18);//设置标题文字大小
                builder.setTitleBold(true);//设置标题文字粗体
                builder.setMessage("验证码将以电话的形式通知到您，请注意接收电话");//设置信息文字
                builder.setMessageSize(14);//设置信息文字大小
                builder.setLeftText("取消");//设置左边文字
                builder.setLeftColor(Color.parseColor("#333333"));//设置左边文字颜色
                builder.setLeftSize(16);//设置左边文字大小
                builder.setRightText("好");//设置右边文字
                builder.setRightSize(16);//设置右边文字大小
                builder.setRightColor(Color.parseColor("#E03236"));//设置右边文字颜色
                builder.setActionCallback(new CommonDialog.ActionCallback() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog) {
                        dialog.dismiss();
                        // The voice code is requested only after the user confirms with the right
                        // button.
                        getVideoCode();
                    }
                });
                getVideoDialog = builder.build();
            }
            if (!getVideoDialog.isShowing()) {
                getVideoDialog.show();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Removing any pending tick before posting the next keeps a single countdown
                // chain; if a second request queued another message, the first tick to run clears
                // it. From 60, the first tick shows 59 seconds, and the sixtieth tick reaches 0
                // and re-enables the button.
                handler.removeMessages(1);
                verCodeTime--;
                if (tvGetVideoCode != null && tvGetVideoCode.getVisibility() == View.GONE) {
                    tvGetVideoCode.setVisibility(View.GONE);
                }
                if (tvGetCode != null) {
                    if (verCodeTime > 0) {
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
            }
        }
    };

    /**
     * 判断验证码
     *
     * @param isTip 是否提示信息
     */
    public final boolean verData(boolean isTip) {
        //判断验证码
        if (StringUtils.isEmpty(editCode.getText().toString())) {
            // Only an empty code fails; the toast is skipped when isTip is false, though every
            // call here passes true.
            if (isTip)
                AppUtils.showToast(BindingPhoneActivity.this, "请输入验证码", 2);
            return false;
        }
        return true;
    }


    /**
     * 判断手机号
     */
    public final boolean verPhone(boolean isTip) {
        // Only emptiness is checked; the number's length and format are not checked here.
        if (StringUtils.isEmpty(editPhone.getText().toString())) {
            if (isTip)
                AppUtils.showToast(BindingPhoneActivity.this, "请输入手机号", 2);
            return false;
        }
        return true;
    }

    /**
     * 区号
     */
    public final void showPhoneCode() {
        SelectorSheetHelper.getInstance().showSelectableSheet(this, getSupportFragmentManager(), "请选择", "", list, -1, false, new OnDictSelectedListener() {
            // The cancel callback does nothing, keeping the current area code.
            @Override
            public void cancel() {
            }

            @Override
            public void onSelected(int position) {
                // Positions follow the list built in initView; any other position leaves the code
                // unchanged.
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
        });
    }

    @Override
    public void onDestroy() {
        // Clearing all queued ticks stops the countdown from updating views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
