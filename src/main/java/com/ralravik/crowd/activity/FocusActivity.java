/*
 * Shows a static screen with a fixed title and a back icon; each tap on the icon is reported to
 * DSAgent and then finishes the activity.
 */
package com.ralravik.crowd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.crowd.R;

import unnamed.RatioConfig;

//关注我们
public class FocusActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus);

        // Same white status bar with dark icons as the other screens, set up after the layout is
        // inflated.
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor("#FFFFFF").init();

        ((TextView) findViewById(R.id.tv_title)).setText("关注示例房产");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });
    }
}
