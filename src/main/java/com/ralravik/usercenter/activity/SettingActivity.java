/*
 * Builds the settings screen, where each row opens another screen and the logout button runs a
 * confirm-then-request flow. The rules and about rows open WebViewActivity with a Bundle holding a
 * title, a URL and two display flags. The cancellation row hands the stored phone number to
 * LogoffActivity, and the account row starts UCSettingAccountActivity. Logout posts to the server
 * with an empty body and passes control to LogoutUtil on a successful result; any failure shows a
 * toast and keeps this screen. Every view click listener reports the view to DSAgent before
 * acting.
 */
package com.ralravik.usercenter.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.base.ui.WebViewActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.usercenter.R;

import java.util.HashMap;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import com.ralravik.common.utils.LogoutUtil;
import unnamed.RatioConfig;
import unnamed.UrlConfig;
import unnamed.UserPrefs;

/**
 * 系统设置
 */
public class SettingActivity extends BaseActivity {
    public ImageView back;
    public TextView title;
    public TextView tvLogout;
    public ConstraintLayout clAccount;
    public ConstraintLayout clProtocol;
    public ConstraintLayout clAbout;
    public LinearLayout llCancellation;

    /**
     * 控件初始化
     */
    public final void initView() {
        // initView must run after setContentView in onCreate, because every lookup below resolves
        // ids in the activity_setting layout.
        back = findViewById(R.id.left_btn);
        title = findViewById(R.id.top_text);
        CheckBox push = findViewById(R.id.cb_push);
        clAccount = findViewById(R.id.cl_account);
        clProtocol = findViewById(R.id.cl_protocol);
        clAbout = findViewById(R.id.cl_about);
        llCancellation = findViewById(R.id.ll_cancellation);
        tvLogout = findViewById(R.id.tv_logout);

        title.setText(" 设置");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });

        clAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                ActivityNavigator.start(SettingActivity.this, UCSettingAccountActivity.class);
            }
        });

        clProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // WebViewActivity reads these keys. The two flags are the same as for the about
                // row; only the title text and the URL differ.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFitStatus", true);
                bundle.putBoolean("isShowTitleBar", true);
                bundle.putString("title", "协议规则");
                // The rules page is chosen per city: the code stored in UserPrefs is appended as
                // the last path segment. A stored code of "310100" gives
                // ".../wap/rulesList/310100".
                bundle.putString("url", UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/wap/rulesList/" + UserPrefs.getCityCode(SettingActivity.this));
                ActivityNavigator.startWithBundle(SettingActivity.this, WebViewActivity.class, bundle);
            }
        });

        clAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFitStatus", true);
                bundle.putBoolean("isShowTitleBar", true);
                bundle.putString("title", "关于示例众包");
                // Unlike the rules page, this URL does not depend on stored user data; its last
                // path segment is fixed in the code.
                bundle.putString("url", UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/wap/aboutZb/1.1.3");
                ActivityNavigator.startWithBundle(SettingActivity.this, WebViewActivity.class, bundle);
            }
        });

        llCancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Cancellation opens a separate screen without a dialog here; the confirmation
                // happens inside LogoffActivity.
                logoffAccount();
            }
        });

        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                CommonDialog.Builder builder = new CommonDialog.Builder(SettingActivity.this);
                builder.setTitle("提示");
                builder.setMessage("确定退出登录？");
                builder.setLeftText("取消");
                builder.setRightText("确定");
                builder.setActionCallback(new CommonDialog.ActionCallback() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog) {
                        dialog.dismiss();
                        // logout runs only after the user confirms on the right button; the left
                        // button only dismisses the dialog.
                        logout();
                    }
                });
                builder.build().show();
            }
        });
    }

    /**
     * 注销账号
     */
    public final void logoffAccount() {
        // The phone number goes under the "phone" key. LogoffActivity reads that extra in onCreate
        // to fill and mask its number field.
        Bundle bundle = new Bundle();
        bundle.putString("phone", UserPrefs.getPhone(this));
        ActivityNavigator.startWithBundle(this, LogoffActivity.class, bundle);
    }

    /**
     * 退出登录
     */
    public final void logout() {
        // The loading dialog opened here is closed in both callbacks below, so every outcome of
        // the request clears it.
        showLoadingDialog();
        final String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/logout";
        HttpClient.getInstance().post(url, "", true, new HttpResCallback(this, url, new HashMap<String, String>()) {
            @Override
            public void onError(String msg) {
                // A transport failure closes the loading dialog first, then shows the message
                // passed by the HTTP layer.
                closeLoadDialog();
                AppUtils.showToast(SettingActivity.this, msg, 2);
            }

            @Override
            public void onSuccess(HttpRes response) {
                // Only a successful business result hands off to LogoutUtil. A failure shows
                // the server's error text and stays on the settings screen.
                if (response.isSuccess()) {
                    LogoutUtil.getInstance().logout(SettingActivity.this, "", false);
                } else {
                    AppUtils.showToast(SettingActivity.this, response.getErrorInfo(), 2);
                }
                // Runs after either branch, so the loading dialog ends even when the server
                // refuses the logout.
                closeLoadDialog();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.white).init();
        initView();
    }
}
