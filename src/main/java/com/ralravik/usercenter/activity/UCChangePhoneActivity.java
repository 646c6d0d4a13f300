/*
 * Changes the user's contact phone number in two requests: the entered number first receives an
 * SMS verification code, then the number, the code and the person id from the Intent are posted to
 * the edit endpoint. A successful code request starts a 60-second countdown driven by
 * timerHandler, which disables the resend button on each tick until the count reaches zero. On a
 * successful edit the new number goes back to the caller as the "newPhone" extra with RESULT_OK.
 * Edits to either field set a dirty flag, so leaving the screen then goes through a discard
 * prompt.
 */
package com.ralravik.usercenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.usercenter.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonDialog;
import unnamed.UrlConfig;
import unnamed.HttpResCallback;
import unnamed.HttpClient;
import unnamed.RatioConfig;
import unnamed.StringUtils;
import unnamed.AppUtils;

public class UCChangePhoneActivity extends BaseActivity {
    public ImageView leftBtn;
    public TextView topText;

    public TextView oldPhoneText;
    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView getCodeText;
    public TextView confirmText;

    /**
     * Both are read from the launching Intent in onCreate; personId is sent as id with the edit
     * request, and oldPhone is only displayed.
     */
    public String personId;
    public String oldPhone;

    /**
     * Set by any change to either field; back uses it to choose between finishing directly and
     * showing a discard prompt.
     */
    public boolean changed = false;

    /**
     * Seconds left before a new code can be requested; it is reset to 60 on each successful send
     * and drops by one per tick.
     */
    public int countdown = 60;
    // Ticks once per second to update the verification code countdown
    public Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                // Removing pending what=1 messages before rescheduling keeps a single tick chain.
                // If a second send succeeds while a countdown is running, the first tick handled
                // deletes the other queued message, so the count still drops by one per second.
                timerHandler.removeMessages(1);
                // The decrement comes before the check, so starting from 60 the first tick shows
                // (59s), and the 60th tick, which brings countdown to 0, re-enables the button
                // without rescheduling.
                countdown--;
                // If the view is missing, the tick returns without rescheduling, which ends the
                // countdown.
                if (getCodeText == null)
                    return;
                if (countdown > 0) {
                    getCodeText.setEnabled(false);
                    getCodeText.setText("(" + countdown + "s)重新获取");
                    getCodeText.setTextColor(Color.parseColor("#999999"));
                    timerHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    getCodeText.setEnabled(true);
                    getCodeText.setText("重新获取");
                    getCodeText.setTextColor(Color.parseColor("#E03236"));
                }
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uc_change_phone);
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.white).init();

        personId = getIntent().getStringExtra("id");
        oldPhone = getIntent().getStringExtra("oldPhone");

        initView();
    }

    public final void initView() {
        leftBtn = findViewById(R.id.left_btn);
        topText = findViewById(R.id.top_text);

        oldPhoneText = findViewById(R.id.tv_old_phone);
        phoneEdit = findViewById(R.id.edit_phone);
        phoneEdit.getPaint().setFakeBoldText(true);
        codeEdit = findViewById(R.id.edit_code);
        codeEdit.getPaint().setFakeBoldText(true);
        getCodeText = findViewById(R.id.tv_get_ver_code);
        confirmText = findViewById(R.id.tv_confirm);

        topText.setText("修改联系手机号");
        oldPhoneText.setText(oldPhone);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changed = true;
                // Confirm is enabled only when both the phone field and the code field are
                // non-empty; the code watcher below repeats the same check, so an edit to either
                // field updates it.
                if(StringUtils.isEmpty(phoneEdit.getText().toString()) || StringUtils.isEmpty(codeEdit.getText().toString()))
                    confirmText.setEnabled(false);
                else
                    confirmText.setEnabled(true);
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changed = true;
                if(StringUtils.isEmpty(phoneEdit.getText().toString()) || StringUtils.isEmpty(codeEdit.getText().toString()))
                    confirmText.setEnabled(false);
                else
                    confirmText.setEnabled(true);
            }
        });

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                back();
            }
        });

        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                getVerCode();
            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                confirm();
            }
        });
    }

    /**
     * Posts the new number, the code and personId; the loading dialog is closed in both callbacks
     * after the result is handled.
     */
    public final void confirm() {
        showLoadingDialog();

        final String httpUrl = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/personInfo/editPhone";
        JSONObject params = new JSONObject();
        try {
            params.put("contactPhone", phoneEdit.getText().toString());
            params.put("verificationCode", codeEdit.getText().toString());
            params.put("id", personId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.getInstance().post(httpUrl, String.valueOf(params), true, new HttpResCallback(this, httpUrl, new HashMap<String, String>()) {
            @Override
            public void onSuccess(HttpRes httpRes) {
                if (httpRes.isSuccess()) {
                    // The number is read from the field when the response arrives and is passed
                    // back as the "newPhone" extra.
                    String newPhone = phoneEdit.getText().toString();
                    AppUtils.showToast(UCChangePhoneActivity.this, "修改成功", 2);
                    Intent intent = new Intent();
                    intent.putExtra("newPhone", newPhone);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    AppUtils.showToast(UCChangePhoneActivity.this, httpRes.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }

            @Override
            public void onError(String err) {
                AppUtils.showToast(UCChangePhoneActivity.this, err, 2);
                closeLoadDialog();
            }
        });
    }

    /**
     * Requests an SMS code for the number currently in phoneEdit, with areaCode and smsType sent
     * as fixed values. Only a successful response starts the countdown; a failure just shows a
     * toast and leaves the resend button as it was.
     */
    public final void getVerCode() {
        showLoadingDialog();

        final String httpUrl = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/login/sendSmsCode";
        JSONObject params = new JSONObject();
        try {
            params.put("areaCode", "86");
            params.put("mobile", phoneEdit.getText().toString());
            params.put("smsType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.getInstance().post(httpUrl, String.valueOf(params), true, new HttpResCallback(this, httpUrl, new HashMap<String, String>()) {
            @Override
            public void onSuccess(HttpRes httpRes) {
                closeLoadDialog();

                if (httpRes.isSuccess()) {
                    // Resetting to 60 before queuing the first tick means the button reads (59s)
                    // one second after the send succeeds.
                    countdown = 60;
                    timerHandler.sendEmptyMessageDelayed(1, 1000);
                    AppUtils.showToast(UCChangePhoneActivity.this, "验证码已发送，请查收", 2);
                } else
                    AppUtils.showToast(UCChangePhoneActivity.this, httpRes.getErrorInfo(), 2);
            }

            @Override
            public void onError(String err) {
                closeLoadDialog();
                AppUtils.showToast(UCChangePhoneActivity.this, err, 2);
            }
        });
    }

    public final void back() {
        if (changed) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessage("是否放弃修改手机号");
            builder.setMessageSize(14);
            builder.setLeftText("取消");
            builder.setLeftColor(Color.parseColor("#333333"));
            builder.setLeftSize(16);
            builder.setRightText("确定");
            builder.setRightColor(Color.parseColor("#E03236"));
            builder.setRightSize(16);
            // The right button discards and finishes; the left button only dismisses the prompt,
            // keeping the entered number and code.
            builder.setActionCallback(new CommonDialog.ActionCallback() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(Dialog dialog) {
                    dialog.dismiss();

                    finish();
                }
            });

            builder.build().show();
        } else {
            finish();
        }
    }

    /**
     * The system back key follows the same discard prompt as the top-left button.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onDestroy() {
        // Clears all pending ticks so the handler stops rescheduling and does not touch views
        // after the activity is destroyed.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
