/*
 * Shows a reason-entry screen with a live character counter measured against 300; the back icon
 * closes the screen at once.
 */
package com.ralravik.crowd.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.crowd.R;

import unnamed.RatioConfig;
import unnamed.StringUtils;

public class TurnSuspendActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private EditText etReason;
    /**
     * Shows either a hint about the 300 limit or the current length over 300.
     */
    private TextView tvWordCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_suspend_layout);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, RatioConfig.ratio)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_FFFFFFFF)
                .init();
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ConstraintLayout ruleBarLayout = (ConstraintLayout) findViewById(R.id.cl_rule_bar);
        TextView tvRuleDeclare = (TextView) findViewById(R.id.tv_rule_declare);
        etReason = (EditText) findViewById(R.id.et_suspend_reason);
        tvWordCount = (TextView) findViewById(R.id.tv_word_count_tip);

        tvTitle.setText("转暂缓申请单");
        etReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text shows the "within 300 characters" hint. Otherwise it shows the
                // Editable's length, so 12 characters read "12/300".
                if (StringUtils.isEmpty(editable.toString())) {
                    tvWordCount.setText("300字以内");
                } else {
                    tvWordCount.setText(editable.length() + "/300");
                }
            }
        });
        // The back icon is the only view given this click listener.
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // Only the back icon is handled, and it finishes without any confirmation.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
