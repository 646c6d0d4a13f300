/*
 * Shows the account cancellation screen for the phone number passed in by the caller. After a
 * confirm dialog, it asks the server to cancel the account. onCreate reads the "phone" extra
 * before initView, because initView masks and shows that number. Confirming the dialog calls
 * requestLogoff, which posts with an empty body. A successful business result hands the session to
 * LogoutUtil, while a transport error or a refused result only shows a toast and leaves the user
 * on this screen.
 */
package com.ralravik.usercenter.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.usercenter.R;

import java.util.HashMap;

import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import com.ralravik.common.utils.LogoutUtil;
import unnamed.RatioConfig;
import unnamed.StringUtils;
import unnamed.UrlConfig;

/**
 * 注销账号
 */
public class LogoffActivity extends BaseActivity {
    /**
     * Filled from the "phone" intent extra in onCreate. When the caller sends none it is null, and
     * the number view keeps its layout text.
     */
    public String phone;
    public ImageView back;
    public TextView phoneView;
    public TextView confirmView;

    /**
     * 控件初始化
     */
    public final void initView() {
        back = findViewById(R.id.left_btn);
        TextView backTitle = findViewById(R.id.top_text);
        phoneView = findViewById(R.id.phone);
        confirmView = findViewById(R.id.tv_confirm);

        // Characters at index 3 through 6 become asterisks, so "13812345678" shows as
        // "138****5678". StringBuilder.replace clamps the end index, so a five-character number
        // such as "12345" becomes "123****".
        if (!StringUtils.isEmpty(phone)) {
            StringBuilder builder = new StringBuilder(phone);
            phoneView.setText(builder.replace(3, 7, "****"));
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                CommonDialog.Builder builder = new CommonDialog.Builder(LogoffActivity.this);
                builder.setTitle("提示");
                builder.setMessage(getString(R.string.logoff_tip));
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
                        // Only the right button sends the request; the left one just closes the
                        // dialog.
                        requestLogoff();
                    }
                });
                builder.build().show();
            }
        });
    }

    /**
     * 注销账号
     */
    public final void requestLogoff() {
        showLoadingDialog();
        final String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/account/logoffAccount";
        HttpClient.getInstance().post(url, "", true, new HttpResCallback(this, url, new HashMap<String, String>()) {
            @Override
            public void onError(String msg) {
                closeLoadDialog();
                AppUtils.showToast(LogoffActivity.this, msg, 2);
            }

            @Override
            public void onSuccess(HttpRes response) {
                // isSuccess is the server's business result, so a reachable server can still
                // refuse. In that case its error text is shown and the user stays here.
                if (response.isSuccess()) {
                    LogoutUtil.getInstance().logout(LogoffActivity.this, "", false);
                } else {
                    AppUtils.showToast(LogoffActivity.this, response.getErrorInfo(), 2);
                }
                // Runs after both branches, so the loading dialog opened at the start of
                // requestLogoff is closed once a response arrives.
                closeLoadDialog();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logoff);
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.white).init();
        phone = getIntent().getStringExtra("phone");
        initView();
    }
}
