/*
 * Account settings screen that shows the stored phone number with its middle digits masked. The
 * confirm button opens UCCurrentAccountActivity with request code 1. When that flow returns
 * RESULT_OK under code 1, onActivityResult reads the stored number again and refreshes the masked
 * text.
 */
package com.ralravik.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.usercenter.R;

import unnamed.ActivityNavigator;
import unnamed.RatioConfig;
import unnamed.StringUtils;
import unnamed.UserPrefs;

/**
 * Describe：账号设置页面
 **/
public class UCSettingAccountActivity extends BaseActivity {

    public ImageView backButton;
    public TextView phoneText;
    public TextView confirmButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uc_setting_account);
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.white).init();
        initView();
    }

    public final void initView() {
        backButton = findViewById(R.id.left_btn);
        phoneText = findViewById(R.id.phone);
        confirmButton = findViewById(R.id.tv_confirm);
        // Masks characters 3 to 6 of the stored number, for example "13812345678" becomes
        // "138****5678"; with no stored number the label keeps its layout text.
        if(!StringUtils.isEmpty(UserPrefs.getPhone(this))) {
            StringBuilder builder = new StringBuilder(UserPrefs.getPhone(this));
            phoneText.setText("当前手机号:" + builder.replace(3, 7, "****"));
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Request code 1 must match the check in onActivityResult, or the phone text will
                // not refresh after a change.
                ActivityNavigator.navigateTo(UCSettingAccountActivity.this, UCCurrentAccountActivity.class, 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves the displayed number as it was.
        if(resultCode == Activity.RESULT_OK && requestCode == 1) {
            if(!StringUtils.isEmpty(UserPrefs.getPhone(this))) {
                StringBuilder builder = new StringBuilder(UserPrefs.getPhone(this));
                phoneText.setText("当前手机号:" + builder.replace(3, 7, "****"));
            }
        }
    }
}
