/*
 * Collects a follow-up note and posts it for the record whose id arrives as the "fhId" extra. A
 * text watcher keeps a live character count. The save button's onClick trims and validates the
 * text to 10 to 300 characters, copies it into content, and only then calls saveFollow. saveFollow
 * sends type "1", the id and the text, and closes the screen only when the server data equals "1".
 */
package com.ralravik.crowd.house.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.crowd.house.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.RatioConfig;
import unnamed.StringUtils;
import unnamed.TextStyleUtils;
import unnamed.UrlConfig;

/**
 * 功    能: 写跟进（内容需为10~300字）
 */

public class WriteFollowActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backImage;
    public TextView titleView;
    public TextView saveView;
    public EditText contentEdit;
    public TextView countView;

    /**
     * Set from the trimmed input in onClick just before saveFollow runs. saveFollow reads this
     * field, so calling it without that step would send the previous value.
     */
    public String content = "";//输入内容
    /**
     * Stays null when the intent has no extras. saveFollow's string concatenation then sends the
     * text "null".
     */
    public String houseFollowId = null;//fhId

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_follow);
        ImmersionBar.with(this)
                // 重新指定状态栏的一些属性配置，修改完一些属性之后。记得要调用init()方法
                .statusBarDarkFont(true, RatioConfig.ratio)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            houseFollowId = bundle.getString("fhId");
        }

        initView();
    }

    public final void initView() {
        backImage = findViewById(R.id.back_view);
        titleView = findViewById(R.id.title_view);
        saveView = findViewById(R.id.right_view);
        contentEdit = findViewById(R.id.content_edit);
        countView = findViewById(R.id.count_view);

        titleView.setText("写跟进");
        TextStyleUtils.makeBold(contentEdit);

        saveView.setVisibility(View.VISIBLE);
        saveView.setText("保存");
        saveView.setTextColor(Color.parseColor("#E03236"));


        backImage.setOnClickListener(this);
        saveView.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses the untrimmed length, so it can run ahead of what is saved. For
                // example, "  abc" shows 5/300 while the trimmed content has 3 characters.
                if (StringUtils.isEmpty(s.toString())) {
                    countView.setText("300字以内");
                } else {
                    countView.setText(s.length() + "/300");
                }

            }
        });
    }

    /**
     * 保存跟进
     */
    public final void saveFollow() {
        // Every value in the body is a string, and type is always "1".
        Map<String, String> saveParams = new HashMap<>();
        saveParams.put("type", "1");
        saveParams.put("fhId", houseFollowId + "");
        saveParams.put("content", content);
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/followLog/saveHslFollowLog";

        // Both callbacks close this dialog before anything else.
        showLoadDialog(WriteFollowActivity.this, "正在保存");
        HttpClient.getInstance().post(url, JSON.toJSONString(saveParams), true, new HttpResCallback(WriteFollowActivity.this, url, saveParams) {
            @Override
            public void onError(String err) {
                closeLoadDialog();
                AppUtils.showToast(WriteFollowActivity.this, err, 2);
            }

            @Override
            public void onResponse(HttpRes res) {
                closeLoadDialog();
                if (res.isSuccess()) {
                    // Only data exactly equal to "1" counts as saved and closes the screen. Any
                    // other successful payload shows a failure toast and keeps the text for
                    // another try.
                    if (!StringUtils.isEmpty(res.getData()) && "1".equals(res.getData())) {
                        AppUtils.showToast(WriteFollowActivity.this, "跟进保存成功", 2);
                        finish();
                    } else {
                        AppUtils.showToast(WriteFollowActivity.this, "提交失败", 2);
                    }
                } else {
                    // A server-side failure shows the response's error info and leaves the screen
                    // open.
                    AppUtils.showToast(WriteFollowActivity.this, res.getErrorInfo(), 2);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        switch (v.getId()) {
            case R.id.back_view:
                finish();
                break;
            case R.id.right_view:
                // Trimming happens before both checks. Whitespace-only input counts as empty, and
                // surrounding spaces do not count toward the length limits.
                content = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    AppUtils.showToast(WriteFollowActivity.this, "请输入跟进内容", 2);
                    return;
                }
                // Both bounds are inclusive: 10 and 300 characters pass, while 9 and 301 are
                // rejected. For example, "abcdefghi   " trims to 9 characters and is refused.
                if (content.length() < 10 || content.length() > 300) {
                    AppUtils.showToast(WriteFollowActivity.this, "文字跟进需填写10~300个字，请修改", 2);
                    return;
                }
                saveFollow();
                break;
        }
    }
}
