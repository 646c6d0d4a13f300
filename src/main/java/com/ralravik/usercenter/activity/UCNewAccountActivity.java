/*
 * Changes the account's phone number in two steps: it first asks the server to send a verification
 * code to the entered number, then posts that number, the code and the checkKey it was launched
 * with, and finishes with RESULT_OK when the server accepts. Clicks are routed through onClick,
 * which checks the inputs before calling getVerCode or binding. The voice dialog calls
 * getVideoCode, which reuses getVerCode with a different smsType. smsType is shared state: it
 * holds the type of the last code request and is also sent by binding. A successful send starts a
 * 60-second resend countdown driven by the handler, and onDestroy clears it.
 */
package com.ralravik.usercenter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.ralravik.common.widget.EditTextWithDelete;
import com.ralravik.usercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.OnDictSelectedListener;
import unnamed.RatioConfig;
import unnamed.SelectorSheetHelper;
import unnamed.StringUtils;
import unnamed.UrlConfig;
import unnamed.UserPrefs;

public class UCNewAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the launching intent's "checkKey" extra and sent unchanged by binding; if the
     * extra is absent it is null, and org.json's put with a null value leaves the key out of the
     * body.
     */
    public String checkKey;
    /**
     * Seconds left before the code button can be used again; getVerCode resets it to 60 on each
     * successful send, and the handler decrements it once per tick.
     */
    public int countdown = 60;
    /**
     * Set to "1" by the code button and to "2" by getVideoCode; binding sends whichever value the
     * last request left here.
     */
    public String smsType = "1";
    public ImageView backButton;
    public TextView phoneCodeText;
    public EditTextWithDelete phoneEdit;
    public EditText codeEdit;
    public TextView getCodeButton;
    public TextView videoCodeButton;
    public TextView loginButton;
    /**
     * Built on the first tap of the voice-code button and reused on later taps.
     */
    public CommonDialog voiceCodeDialog;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1) {
                // Drops any other pending tick before this one goes on, so a second successful
                // send while a chain is running still leaves only one chain counting down.
                handler.removeMessages(1);
                // Decrements before the check, so the first visible value is 59, not 60.
                countdown--;
                if(videoCodeButton != null && videoCodeButton.getVisibility() == View.GONE) {
                    videoCodeButton.setVisibility(View.GONE);
                }
                if(getCodeButton != null) {
                    if(countdown > 0) {
                        getCodeButton.setEnabled(false);
                        getCodeButton.setText("(" + countdown + "s)重新获取");
                        getCodeButton.setTextColor(Color.parseColor("#999999"));
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        getCodeButton.setEnabled(true);
                        getCodeButton.setText("重新获取");
                        getCodeButton.setTextColor(Color.parseColor("#ff3d5688"));
                    }
                }
            }
        }
    };
    /**
     * Labels for the area-code sheet; their order must match the index switch in showPhoneCode.
     */
    public List<String> areaCodes = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uc_new_account);
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.white).init();
        checkKey=getIntent().getStringExtra("checkKey");
        initView();
    }

    @Override
    public void onDestroy() {
        // Removes pending countdown ticks so the handler does not update views after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public final void initView() {
        backButton = findViewById(R.id.left_btn);
        phoneCodeText = findViewById(R.id.tv_phone_code);
        phoneEdit = findViewById(R.id.edit_phone);
        phoneEdit.getPaint().setFakeBoldText(true);
        codeEdit = findViewById(R.id.edit_code);
        codeEdit.getPaint().setFakeBoldText(true);
        getCodeButton = findViewById(R.id.tv_get_code);
        videoCodeButton = findViewById(R.id.tv_get_video_code);
        loginButton = findViewById(R.id.tv_login);
        backButton.setOnClickListener(this);
        phoneCodeText.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        videoCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        areaCodes.add("中国大陆+86");
        areaCodes.add("中国香港+852");
        areaCodes.add("中国澳门+853");
        areaCodes.add("中国台湾+886");
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to the statistics agent before it is dispatched.
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.left_btn) {
            finish();
        } else if (id == R.id.tv_phone_code) {
            showPhoneCode();
        } else if (id == R.id.tv_get_code) { //获取验证码
            // verPhone only rejects an empty number; it does no format check.
            if(!verPhone(true)) {
                return;
            }
            // Resets the type because an earlier voice request may have left it at "2".
            smsType = "1";
            getVerCode();
        } else if (id == R.id.tv_login) {//提交
            if(!verPhone(true)) {
                return;
            }
            // Only checks that the phone and code fields are not empty; nothing here requires that
            // a code was requested first.
            if(!verData(true)) {
                return;
            }
            binding();
        } else if (id == R.id.tv_get_video_code) {//语音验证码
            if(voiceCodeDialog == null) {
                CommonDialog.Builder builder = new CommonDialog.Builder(this);
                builder.setTitle("获取语音验证码");
                builder.setTitleSize(18);
                builder.setTitleBold(true);
                builder.setMessage("验证码将以电话的形式通知到您，请注意接收电话");
                builder.setMessageSize(14);
                builder.setLeftText("取消");
                builder.setLeftColor(Color.parseColor("#333333"));
                builder.setLeftSize(16);
                builder.setRightText("好");
                builder.setRightSize(16);
                builder.setRightColor(Color.parseColor("#E03236"));
                builder.setActionCallback(new CommonDialog.ActionCallback() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog) {
                        dialog.dismiss();
                        getVideoCode();
                    }
                });
                voiceCodeDialog = builder.build();
            }
            // Guards against calling show again on a dialog that is already open.
            if(!voiceCodeDialog.isShowing()) {
                voiceCodeDialog.show();
            }
        }
    }

    /**
     * 弹出手机号区域列表
     */
    public final void showPhoneCode() {
        // The chosen index picks the prefix shown in phoneCodeText, and getVerCode and binding
        // later read it back from there; cancelling keeps the current prefix.
        SelectorSheetHelper.getInstance().showSelectableSheet(this, getSupportFragmentManager()
                , "请选择", "", areaCodes, -1, false
                , new OnDictSelectedListener() {
                    @Override
                    public void onSelected(int index) {
                        // An index outside 0 to 3 leaves the prefix text unchanged.
                        switch (index) {
                            case 0:
                                phoneCodeText.setText("+86");
                                break;
                            case 1:
                                phoneCodeText.setText("+852");
                                break;
                            case 2:
                                phoneCodeText.setText("+853");
                                break;
                            case 3:
                                phoneCodeText.setText("+886");
                                break;
                        }
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    /**
     * 获取短信验证码
     */
    public final void getVerCode() {
        showLoadingDialog();
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/login/sendSmsCode";
        // A JSONException from put is only printed, and the request still goes out with whatever
        // keys were added.
        JSONObject obj = new JSONObject();
        try {
            // The plus sign is stripped, so "+852" is sent as "852".
            obj.put("areaCode", phoneCodeText.getText().toString().replace("+",""));
            obj.put("mobile", phoneEdit.getText().toString());
            obj.put("smsType", smsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(url, String.valueOf(obj), true, new HttpResCallback(this,url,new HashMap<>()) {
            @Override
            public void onError(String errmsg) {
                UCNewAccountActivity.this.closeLoadDialog();
                AppUtils.showToast(UCNewAccountActivity.this, errmsg, 2);
            }

            @Override
            public void onSuccess(HttpRes res) {
                UCNewAccountActivity.this.closeLoadDialog();
                // Only a successful response starts the countdown. On an error the button stays
                // enabled and can be tapped again at once.
                if(res.isSuccess()) {
                    countdown = 60;
                    // The button is disabled only when the first tick arrives one second later,
                    // not at once.
                    handler.sendEmptyMessageDelayed(1, 1000);
                    AppUtils.showToast(UCNewAccountActivity.this, "验证码已发送，请查收", 2);
                } else {
                    AppUtils.showToast(UCNewAccountActivity.this, res.getErrorInfo(), 2);
                }
            }
        });
    }

    /**
     * 获取语音验证码
     */
    public final void getVideoCode() {
        // Sets the voice type and then takes the same request path as the text code.
        smsType = "2";
        getVerCode();
    }

    /**
     * 变更手机号
     */
    public final void binding() {
        showLoadingDialog();
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/account/modifyAccount";
        JSONObject obj = new JSONObject();
        try {
            obj.put("areaCode", phoneCodeText.getText().toString().replace("+",""));
            obj.put("mobile", phoneEdit.getText().toString());
            obj.put("smsType", smsType);
            obj.put("checkKey", checkKey);
            // The entered code goes under the key "smscode", together with the smsType of the most
            // recent code request.
            obj.put("smscode", codeEdit.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(url, String.valueOf(obj), true, new HttpResCallback(this,url,new HashMap<>()) {
            @Override
            public void onError(String errmsg) {
                UCNewAccountActivity.this.closeLoadDialog();
                AppUtils.showToast(UCNewAccountActivity.this, errmsg, 2);
            }

            @Override
            public void onSuccess(HttpRes res) {
                UCNewAccountActivity.this.closeLoadDialog();
                if(res.isSuccess()) {
                    if(phoneEdit.getText() != null) {
                        // Saves the new number locally so other screens that read it, such as the
                        // account settings page, show the updated number.
                        UserPrefs.savePhone(UCNewAccountActivity.this, phoneEdit.getText().toString());
                    }
                    // Reports success to the activity that launched this one before closing.
                    UCNewAccountActivity.this.setResult(Activity.RESULT_OK);
                    UCNewAccountActivity.this.finish();
                } else {
                    AppUtils.showToast(UCNewAccountActivity.this, res.getErrorInfo(), 2);
                }
            }
        });
    }

    /**
     * 手机号验证
     */
    public final boolean verPhone(boolean bol) {
        // Only emptiness is tested; bol decides whether the user also sees a toast.
        if(StringUtils.isEmpty(phoneEdit.getText().toString())) {
            if(bol) {
                AppUtils.showToast(this, "请输入手机号", 2);
            }
            return false;
        }
        return true;
    }

    /**
     * 验证码验证
     */
    public final boolean verData(boolean bol) {
        // Same rule as verPhone, applied to the code field.
        if(StringUtils.isEmpty(codeEdit.getText().toString())) {
            if(bol) {
                AppUtils.showToast(this, "请输入验证码", 2);
            }
            return false;
        }
        return true;
    }
}
