/*
 * Collects a person's name, document number, birth date and phone for the document type handed in
 * by the caller, then posts them to the server for identity checking. Each text edit and each date
 * pick re-checks the fields to enable or disable the submit view. A submit tap re-validates with
 * toasts, shows a loading dialog and sends the form. A returned link opens face authentication for
 * a result, error codes 999 and 998 open their own screens, and any other failure is toasted. Both
 * back paths ask for confirmation before the form is discarded.
 */
package com.ralravik.crowd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.crowd.R;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityNavigator;
import unnamed.CommonDialog;
import unnamed.DateUtils;
import unnamed.UrlConfig;
import unnamed.HttpResCallback;
import unnamed.HttpClient;
import unnamed.RatioConfig;
import unnamed.StringUtils;
import unnamed.TextStyleUtils;
import unnamed.AppUtils;
import unnamed.TimePickerView;

public class SFInfoOtherActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private EditText etName;
    private EditText etCardNumber;
    private TextView tvBirthDate;
    private EditText etPhone;
    private TextView tvSubmit;
    /**
     * Rebuilt on every birth-date tap, so it only ever refers to the most recently shown picker.
     */
    private TimePickerView timePickerView;
    /**
     * Document type for this form. It is sent as the request's cardType and forwarded to the
     * face-authentication screen.
     */
    private int curType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sf_info_other_layout);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, RatioConfig.ratio)
                .fitsSystemWindows(true)
                .statusBarColor("#FFFFFF")
                .init();
        // Falls back to 2 when the caller passes no extra.
        curType = getIntent().getIntExtra("curType", 2);
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etName = (EditText) findViewById(R.id.et_name);
        // Fake-bold on the paint makes the typed text itself render bold, not just a hint.
        etName.getPaint().setFakeBoldText(true);//加粗
        etCardNumber = (EditText) findViewById(R.id.et_idcard_num);
        etCardNumber.getPaint().setFakeBoldText(true);//加粗
        tvBirthDate = (TextView) findViewById(R.id.tv_birth_date);
        TextStyleUtils.makeBold(tvBirthDate);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPhone.getPaint().setFakeBoldText(true);//加粗
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        ivBack.setOnClickListener(this);
        tvTitle.setText("身份认证中心");
        tvBirthDate.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // verData(false) only looks at name, card number and birth date and shows no
                // toast, so the phone field does not affect the state set here.
                tvSubmit.setEnabled(verData(false));
            }
        });
        etCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tvSubmit.setEnabled(verData(false));
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This watcher, unlike the other two, also requires the phone text, read from the
                // edited buffer, before enabling submit.
                if (StringUtils.isEmpty(etName.getText().toString()) || StringUtils.isEmpty(etCardNumber.getText().toString())
                        || StringUtils.isEmpty(tvBirthDate.getText().toString()) || StringUtils.isEmpty(editable.toString())) {
                    tvSubmit.setEnabled(false);
                } else {
                    tvSubmit.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The face-authentication screen is started with request code 1. A result code of 2 from
        // it closes this form as well, and any other result leaves the form open; the request code
        // is not checked.
        if (2 == resultCode) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Records the click for statistics before it is dispatched.
        DSAgent.onClickView(v);
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.tv_birth_date:
                //弹出出生日期选择器
                showBirthDatePicker();
                break;
            case R.id.tv_submit:
                // With needTip true, the first empty field gets a toast and nothing is sent.
                if (verData(true)) {
                    submitIdentity();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Shared by the toolbar back icon and the hardware back key, so the form never closes without
     * confirmation. The left button only dismisses the dialog, and the right button dismisses it
     * and finishes.
     */
    private void back() {
        //退出
        CommonDialog.Builder builder = new CommonDialog.Builder(SFInfoOtherActivity.this);
        builder.setMessage("现在退出，将会失去编辑的内容 是否确定退出");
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
                finish();
            }
        });
        builder.build().show();
    }

    private void submitIdentity() {
        // Every callback path below closes this dialog first, on both error and success.
        showLoadingDialog();
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/account/nonIdCard";
        HashMap<String, String> headerMap = new HashMap<>();
        JSONObject jo = new JSONObject();
        try {
            // All values go in as strings. A JSONException is only printed, so the request still
            // goes out with whatever fields were put before it.
            jo.put("cardNumber", etCardNumber.getText().toString());
            // For example, curType 2 is sent as "2".
            jo.put("cardType", String.valueOf(curType));
            jo.put("name", etName.getText().toString());
            jo.put("phoneNumber", etPhone.getText().toString());
            jo.put("birthDate", tvBirthDate.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The header map is empty, so no extra headers are added here.
        HttpClient.getInstance().post(url, String.valueOf(jo), true, new HttpResCallback(this, url, headerMap) {
            @Override
            public void onError(String error) {
                closeLoadDialog();
                AppUtils.showToast(SFInfoOtherActivity.this, error, 2);
            }

            @Override
            public void onSuccess(HttpRes httpRes) {
                closeLoadDialog();
                if (httpRes.isSuccess()) {
                    // A non-empty data string is taken as the face-recognition link. An empty one
                    // counts as a failure to get the link.
                    if (!StringUtils.isEmpty(httpRes.getData())) {
                        //需要去人脸识别
                        jumpToFaceAuthentication(httpRes.getData());
                    } else {
                        AppUtils.showToast(SFInfoOtherActivity.this, "获取人脸识别链接失败", 2);
                    }
                } else {
                    // For code 999, errorInfo is parsed as JSON, and its title and content go to
                    // the result screen as type 0 with isBackToMain. This form then finishes. An
                    // empty errorInfo, invalid JSON or a missing key (getString throws) falls back
                    // to toasting the raw errorInfo.
                    if ("999".equals(httpRes.getErrorCode())) {
                        try {
                            String jsonStr = httpRes.getErrorInfo();
                            if (!StringUtils.isEmpty(jsonStr)) {
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                Bundle resBundle = new Bundle();
                                resBundle.putInt("type", 0);
                                resBundle.putString("result", jsonObject.getString("title"));
                                resBundle.putString("tip", jsonObject.getString("content"));
                                resBundle.putBoolean("isBackToMain", true);
                                ActivityNavigator.startActivity(SFInfoOtherActivity.this, AuthenticResultActivity.class, resBundle);
                                finish();
                            } else {
                                AppUtils.showToast(SFInfoOtherActivity.this, httpRes.getErrorInfo(), 2);
                            }
                        } catch (JSONException e) {
                            AppUtils.showToast(SFInfoOtherActivity.this, httpRes.getErrorInfo(), 2);
                            e.printStackTrace();
                        }
                    } else if ("998".equals(httpRes.getErrorCode())) {
                        //系统同步处理
                        Bundle bundle = new Bundle();
                        // For code 998, the raw errorInfo is passed as "info" to the sync screen.
                        // This form is not finished.
                        bundle.putString("info", httpRes.getErrorInfo());
                        ActivityNavigator.startActivity(SFInfoOtherActivity.this, AuthenticSyncActivity.class, bundle);
                    } else {
                        AppUtils.showToast(SFInfoOtherActivity.this, httpRes.getErrorInfo(), 2);
                    }
                }
            }
        });
    }

    private void jumpToFaceAuthentication(String faceLink) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "other");
        bundle.putString("faceLink", faceLink);
        bundle.putInt("curType", curType);
        // Request code 1 ties the return to onActivityResult. The "from" value marks this form as
        // the caller.
        ActivityNavigator.startActivityForResult(this, AuthenticActivity.class, bundle, 1);
    }

    private void showBirthDatePicker() {
        TimePickerView.Builder builder = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A null date is ignored, leaving any earlier birth date in place.
                if (null != date) {
                    // For example, 5 March 1990 becomes "1990/03/05". Submit is re-checked here
                    // because the birth-date view has no text watcher.
                    String birthDate = DateUtils.formatDate(date, "yyyy/MM/dd");
                    tvBirthDate.setText(birthDate);
                    tvSubmit.setEnabled(verData(false));
                }
            }
        });
        // The six flags pair with the six labels. The first three columns (year, month, day) are
        // on, and the last three are off with empty labels.
        builder.setTypeFlags(new boolean[]{true, true, true, false, false, false});
        builder.setLabels("年", "月", "日", "", "", "");
        builder.setCenterLabel(false);
        builder.setDividerColor(Color.parseColor("#E0E0E0"));
        builder.setItemTextSize(18);
        builder.setTitleText("选择出生日期");
        builder.setLineSpacingMultiplier(3.0f);
        builder.setDecorView(null);
        timePickerView = builder.build();
        if (null != timePickerView) {
            timePickerView.show();
        }
    }

    /**
     * Checks name, then card number, then birth date, and returns false at the first empty one.
     * Phone is not required here. For example, with a name filled but no card number and needTip
     * true, only the card-number toast appears.
     */
    private boolean verData(boolean needTip) {
        //匹配姓名
        if (StringUtils.isEmpty(etName.getText().toString())) {
            if (needTip) {
                AppUtils.showToast(this, "请输入真实姓名", 2);
            }
            return false;
        }
        if (StringUtils.isEmpty(etCardNumber.getText().toString())) {
            if (needTip) {
                AppUtils.showToast(this, "请输入证件号码", 2);
            }
            return false;
        }
        if (StringUtils.isEmpty(tvBirthDate.getText().toString())) {
            if (needTip) {
                AppUtils.showToast(this, "请输入出生日期", 2);
            }
            return false;
        }
        return true;
    }
}
