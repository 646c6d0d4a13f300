/*
 * Shows the outcome screen of an identity check, picked by an integer "type" intent extra.
 * onCreate reads the extras, then initView binds the views and wires the clicks, then initData
 * sets the icon, message, optional phone and tip, and the close button's label for that type. The
 * close button and the system back key both go through back(), which may open the main route
 * before the screen finishes. The top back icon finishes directly.
 */
package com.ralravik.crowd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.widget.MidBlackTextView;
import com.ralravik.crowd.R;

import unnamed.RatioConfig;
import com.ralravik.common.utils.ArouteGoActivityUtil;
import unnamed.StringUtils;

//认证结果
public class AuthenticResultActivity extends BaseActivity implements View.OnClickListener {

    public TextView tvClose;
    public ImageView back;
    public ImageView imLogo;
    public MidBlackTextView tvResult;
    public MidBlackTextView tvPhone;
    public TextView tvTip;
    public LinearLayout llTip;

    /**
     * Defaults to 1 when the extra is absent. Only 0 to 4 are handled; any other value leaves
     * every view as the layout defines it.
     */
    public int type;
    public String phone;
    public String result;
    public String tip;
    /**
     * When true, back() navigates to "/app/main" before finishing; when false, it only finishes.
     */
    public boolean isBackToMain = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentic_result);

        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor("#FFFFFF").init();

        type = getIntent().getIntExtra("type", 1);
        phone = getIntent().getStringExtra("phone");
        result = getIntent().getStringExtra("result");
        tip = getIntent().getStringExtra("tip");
        isBackToMain = getIntent().getBooleanExtra("isBackToMain", false);

        // initView must run before initData, because initData writes to the views that initView
        // looks up; in the other order every view field would still be null.
        initView();
        initData();
    }

    public final void initData() {
        switch (type) {
            // For example, an empty result shows the fixed fallback sentence, and an empty tip
            // hides tvTip instead of showing blank text.
            case 0:  //不满足合作条件，优先显示传入的结果和提示
                imLogo.setBackgroundResource(R.mipmap.im_authentic_fail);
                tvResult.setText(StringUtils.isEmpty(result) ? "很遗憾，您不满足合作条件" : result);
                if (StringUtils.isEmpty(tip)) {
                    tvTip.setVisibility(View.GONE);
                } else {
                    tvTip.setText(tip);
                }
                tvClose.setText("关闭");
                break;
            case 1:  //已提交审核，请耐心等待
                imLogo.setBackgroundResource(R.mipmap.im_authentic_wait);
                tvResult.setText("已提交审核，请耐心等待");
                tvTip.setText("将在2个工作日内审核完成\n审核结果会以短信方式通知，请您及时关注");
                tvClose.setText("返回首页");
                break;
            case 2:  //很遗憾，您不满足合作条件
                imLogo.setBackgroundResource(R.mipmap.im_authentic_fail);
                tvResult.setText("很遗憾，您不满足合作条件");
                tvTip.setVisibility(View.GONE);
                tvClose.setText("关闭");
                break;
            case 3:  //您的身份已绑定其他账号了
                imLogo.setBackgroundResource(R.mipmap.im_authentic_other);
                tvResult.setText("您的身份已绑定其他账号了");
                // The phone row is made visible only when a phone was passed; otherwise tvPhone
                // keeps the layout's visibility.
                if (!StringUtils.isEmpty(phone)) {
                    tvPhone.setVisibility(View.VISIBLE);
                    tvPhone.setText(phone);
                }
                tvTip.setText("请去使用该账号登陆吧");
                tvClose.setText("关闭");
                break;
            case 4:  //很抱歉，身份认证未通过
                imLogo.setBackgroundResource(R.mipmap.im_authentic_fail);
                tvResult.setText("很抱歉，身份认证未通过");
                tvTip.setVisibility(View.GONE);
                // Only this case reveals llTip, and only here does the close button read as
                // re-authenticate, though it still just runs back().
                llTip.setVisibility(View.VISIBLE);
                tvClose.setText("重新认证");
                break;
        }
    }

    public final void initView() {
        back = findViewById(R.id.im_back);
        imLogo = findViewById(R.id.im_logo);
        tvResult = findViewById(R.id.tv_result);
        tvPhone = findViewById(R.id.tv_phone);
        tvTip = findViewById(R.id.tv_tip);
        tvClose = findViewById(R.id.tv_close);
        llTip = findViewById(R.id.ll_tip);

        back.setOnClickListener(this);
        tvClose.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The system back key runs the same path as the close button, so isBackToMain is honoured
        // here too.
        back();
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        switch (v.getId()) {
            // The top back icon finishes without the main-route navigation that back() may do.
            case R.id.im_back:
                finish();
                break;
            case R.id.tv_close:
                back();
                break;
        }
    }

    public final void back() {
        if (isBackToMain) {
            ArouteGoActivityUtil.goToActivity("/app/main");
        }
        finish();
    }

}
