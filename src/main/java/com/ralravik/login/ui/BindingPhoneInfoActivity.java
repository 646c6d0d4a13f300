/*
 * Collects an ID card number to finish login for an account that is already bound to a phone
 * number. onCreate reads the related, checkKey, id and openid intent extras into fields, then
 * initView binds the views and shows the masked bound number. The confirm button checks that the
 * input is not empty and calls bindingIdNumber. That method posts the fields to the
 * checkCardNumber endpoint and, on a successful response, stores the returned token and opens the
 * main route. Both the back icon and the system back key return to the verification-code login
 * route instead of the previous screen.
 */
package com.ralravik.login.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.login.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityStack;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.RatioConfig;
import com.ralravik.common.utils.ArouteGoActivityUtil;
import unnamed.StringUtils;
import unnamed.UrlConfig;
import unnamed.UserPrefs;

/**
 * 账号绑定信息页面，输入身份证号校验后登录
 */
public class BindingPhoneInfoActivity extends BaseActivity implements View.OnClickListener {

    public ImageView back;
    public TextView tvBindingInfo, tvConfirm, tvRecertification;
    public EditText editIdNumber;
    /**
     * Filled from intent extras in onCreate and may be null when an extra is absent;
     * bindingIdNumber sends them as they are.
     */
    public String accountId, related, openid, checkKey;

    /**
     * 绑定身份证
     */
    public final void bindingIdNumber() {
        showLoadingDialog();
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/login/checkCardNumber";
        // This map is handed to the callback together with the URL, and no entries are ever added
        // to it here.
        HashMap map = new HashMap<>();
        JSONObject param = new JSONObject();
        try {
            param.put("cardNumber", editIdNumber.getText().toString());
            param.put("related", related);
            param.put("checkKey", checkKey);
            param.put("accountId", accountId);
            // accountIdent is optional and is left out entirely, rather than sent empty, when no
            // openid came with the intent.
            if (!StringUtils.isEmpty(openid)) {
                param.put("accountIdent", openid);
            }
        } catch (JSONException e) {
            // A JSONException here is only logged, so the request still goes out with whatever
            // keys were put before the failure.
            e.printStackTrace();
        }
        HttpClient.getInstance().post(url, String.valueOf(param), true, new HttpResCallback(this, url, map) {
            @Override
            public void onError(String s) {
                BindingPhoneInfoActivity.this.closeLoadDialog();
                AppUtils.showToast(BindingPhoneInfoActivity.this, s, 1);
            }

            @Override
            public void onSuccess(HttpRes httpRes) {
                if (httpRes.isSuccess()) {
                    try {
                        // The data payload must be a JSON object string with a token key;
                        // otherwise the catch below swallows the error and no navigation happens.
                        JSONObject jsonObject = new JSONObject(httpRes.getData());
                        UserPrefs.saveToken(BaseApplication.getInstance(), jsonObject.getString("token"));
                        ArouteGoActivityUtil.goToActivity("/app/main");
                        ActivityStack.with(BindingPhoneInfoActivity.this).finishToActivity("MainActivity");
                        AppUtils.showToast(BindingPhoneInfoActivity.this, "登录成功", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToast(BindingPhoneInfoActivity.this, httpRes.getErrorInfo(), 1);
                }
                // Runs after both branches and after a caught parse error, so the loading dialog
                // shown at the start is dismissed on every response.
                BindingPhoneInfoActivity.this.closeLoadDialog();
            }
        });
    }

    public final void initView() {
        back = findViewById(R.id.im_back);
        tvBindingInfo = findViewById(R.id.tv_binding_info);
        editIdNumber = findViewById(R.id.edit_code);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvRecertification = findViewById(R.id.tv_recertification);

        String phoneNum = UserPrefs.getPhoneNumber(BindingPhoneInfoActivity.this);
        // Masks all but the last character: replace(0, length - 1, "**") swaps everything before
        // the final character for two asterisks, so 13800001234 shows as **4. A one-character
        // number is shown as it is, and an empty number leaves the text unchanged.
        if (!StringUtils.isEmpty(phoneNum) && phoneNum.length() > 1) {
            StringBuilder sb = new StringBuilder(UserPrefs.getPhoneNumber(BindingPhoneInfoActivity.this));
            tvBindingInfo.setText("您的账号已绑定" + sb.replace(0, sb.length() - 1, "**"));
        } else if (!StringUtils.isEmpty(phoneNum) && phoneNum.length() == 1) {
            tvBindingInfo.setText("您的账号已绑定" + phoneNum);
        }

        back.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvRecertification.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack", false);
        // Opens the verification-code login with showBack set to false and finishes this screen,
        // the same as the back icon in onClick.
        ArouteGoActivityUtil.goToActivityByBottomAnim("/login1/vercodeLogin", this, bundle);
        finish();
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.im_back) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("showBack", false);
            ArouteGoActivityUtil.goToActivityByBottomAnim("/login1/vercodeLogin", this, bundle);
            finish();
        } else if (id == R.id.tv_confirm) {
            // Only emptiness is checked here; whether the number is valid is decided by the server
            // response.
            if (StringUtils.isEmpty(editIdNumber.getText().toString())) {
                AppUtils.showToast(this, "请输入身份证号", 2);
                return;
            }
            bindingIdNumber();
        } else if (id == R.id.tv_recertification) {
            // Re-certification only shows an informational dialog, and both of its buttons simply
            // dismiss it.
            CommonDialog.Builder builder = new CommonDialog.Builder(BindingPhoneInfoActivity.this);
            builder.setMessage("请联系相关工作人员处理");
            builder.setRightText("关闭");
            builder.setRightColor(Color.parseColor("#333333"));
            builder.setActionCallback(new CommonDialog.ActionCallback() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            builder.build().show();

        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.transparent).init();
        setContentView(R.layout.activity_binding_info);
        related = getIntent().getStringExtra("related");
        checkKey = getIntent().getStringExtra("checkKey");
        getIntent().getStringExtra("cardNumber");
        accountId = getIntent().getStringExtra("id");
        openid = getIntent().getStringExtra("openid");
        // initView must follow setContentView because it looks up views by id in that layout.
        initView();
    }
}
