/*
 * Shows the login screen with a phone number passed in the intent, a quick-login button, a link to
 * verification-code login and a protocol line with three clickable titles. onCreate sets the
 * layout, binds views in initView and then fills and wires them in initData, which needs the views
 * to be bound already. The login button shows a loading dialog and starts a LoginController that
 * is created on first use, and onPause dismisses that dialog. The close icon and the back key both
 * end the whole task and then the process.
 */
package com.ralravik.login.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.login.R;

import unnamed.LoadingDialog3;
import unnamed.LoginController;
import unnamed.RatioConfig;
import com.ralravik.common.utils.ArouteGoActivityUtil;
import unnamed.ShortToast;
import unnamed.StringUtils;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    public TextView tvPhone, tvLogin, tvVerCode, tvProtocol;
    public ImageView close;
    public String phoneNumber;

    public final void back() {
        // Sets the exit animation, finishes every activity with this task's affinity, and then
        // calls System.exit(0), so the process ends instead of returning to an earlier screen.
        overridePendingTransition(com.ralravik.common.R.anim.enter_exit, com.ralravik.common.R.anim.enter_enter);
        finishAffinity();
        System.exit(0);

    }

    public final void initData() {
        getIntent().getStringExtra("process_id");
        getIntent().getStringExtra("token");
        getIntent().getStringExtra("authcode");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        // Numbers shorter than 11 characters are shown as plain text if present; longer ones are
        // wrapped in a span so that the masked digits can be colored.
        if (StringUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11) {
            if (!StringUtils.isEmpty(phoneNumber)) {
                tvPhone.setText(phoneNumber);
            }
        } else {
            SpannableString spannableString = new SpannableString(phoneNumber);
            if (phoneNumber.contains("*")) {
                // Colors the range from the first to the last asterisk inclusive: for 138****5678,
                // indexOf gives 3 and lastIndexOf + 1 gives 7, so characters 3 to 6 take the
                // highlight color.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E03236")), phoneNumber.indexOf("*"), phoneNumber.lastIndexOf("*") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvPhone.setText(spannableString);
            //设置可滑动
            tvPhone.setMovementMethod(LinkMovementMethod.getInstance());
        }


        //生成ClickableSpan类对象，其中需要接收一个点击事件，这里自定义构造点击事件
        ClickableSpan unionServ = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ShortToast.show("1");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //去除连接下划线
                ds.setUnderlineText(false);
                //设置字体颜色
                ds.setColor(Color.parseColor("#3D5688"));
            }
        };

        ClickableSpan registerPro = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ShortToast.show("2");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //去除连接下划线
                ds.setUnderlineText(false);
                //设置字体颜色
                ds.setColor(Color.parseColor("#3D5688"));
            }
        };

        ClickableSpan privateItem = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ShortToast.show("3");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //去除连接下划线
                ds.setUnderlineText(false);
                //设置字体颜色
                ds.setColor(Color.parseColor("#3D5688"));
            }
        };

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The span offsets below are character indices into this exact text, with an exclusive
        // end: 7–19 covers the first bracketed title with its brackets, 25–31 covers 《注册协议》 and
        // 32–38 covers 《隐私条款》. Any change to the wording means those offsets must be recomputed.
        builder.append("登录即视为同意《联通统一认证服务条款》、示例云相关《注册协议》及《隐私条款》");
        //属性设置操作
        builder.setSpan(unionServ, 7, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(registerPro, 25, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privateItem, 32, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.setText(builder);
        //设置可滑动，并设置点击任意span点击事件全部生效
        tvProtocol.setHighlightColor(Color.parseColor("#00FFFFFF"));
        // LinkMovementMethod is what lets the ClickableSpans receive taps, and the transparent
        // highlight color set just before hides the background of a pressed span.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        //修改文本
        tvProtocol.setText(builder);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                back();
            }
        });

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                LoadingDialog3.show(LoginActivity.this);
                // The controller is created lazily on the first tap and reused on later taps, each
                // of which starts the flow again.
                if (oneLoginUtils == null) {
                    oneLoginUtils = new LoginController(LoginActivity.this, oneLoginResult);
                }
                oneLoginUtils.startOneLogin();
            }
        });

        tvVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Bundle bundle = new Bundle();
                // Passes an empty bundle, so showBack is not set here, unlike the binding screen,
                // which sends false.
                ArouteGoActivityUtil.goToActivityByBottomAnim("/login1/vercodeLogin", LoginActivity.this, bundle);
            }
        });
    }

    public final void initView() {
        close = findViewById(R.id.im_close);
        tvPhone = findViewById(R.id.tv_phone);
        tvLogin = findViewById(R.id.tv_login);
        tvVerCode = findViewById(R.id.tv_ver_code);
        tvProtocol = findViewById(R.id.tv_protocol);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, and back() then closes the rest of the
        // task and exits the process.
        super.onBackPressed();
        back();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.transparent).init();
        setContentView(R.layout.activity_login);
        initView();
        // initData must follow initView because it writes to the bound views and attaches
        // listeners to them.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the loading dialog whenever this screen leaves the foreground, so that the
        // dialog does not stay up while another screen is in front.
        LoadingDialog3.dismiss();
    }
}
