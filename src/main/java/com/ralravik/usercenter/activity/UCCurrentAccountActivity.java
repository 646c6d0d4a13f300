/*
 * Verifies the user's current phone number with a text or voice code before the number can be
 * changed. The user picks an area code, requests a code, and submits the phone and code; the
 * server's reply data is then passed as "checkKey" to UCNewAccountActivity, started with request
 * code 1. A Handler-driven countdown disables the resend button for 60 seconds after each
 * successful send. smsType records whether the last request was by text or voice, so the check
 * call sends the same type. When the next screen returns RESULT_OK, this screen passes RESULT_OK
 * back to its own caller and closes.
 */
package com.ralravik.usercenter.activity;

import android.app.Dialog;
import android.content.Intent;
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

import unnamed.ActivityNavigator;
import unnamed.CommonDialog;
import unnamed.HttpResCallback;
import unnamed.HttpClient;
import unnamed.UrlConfig;
import unnamed.RatioConfig;
import unnamed.OnDictSelectedListener;
import unnamed.SelectorSheetHelper;
import unnamed.StringUtils;
import unnamed.AppUtils;

/** 验证原手机号 */
public class UCCurrentAccountActivity extends BaseActivity implements View.OnClickListener {
  public ImageView leftButton;
  public TextView phoneCodeText;
  public EditTextWithDelete phoneEdit;
  public EditText codeEdit;
  public TextView getCodeText, getVideoCodeText;
  public TextView loginText;

  /**
   * Seconds left before a new code may be requested; reset to 60 on every successful send and
   * lowered by one on each tick.
   */
  public int countdown = 60;
  /**
   * Set to 1 by the get-code button and to 2 by the voice path; binding sends whichever value was
   * set last.
   */
  public String smsType = "1"; // 1: 短信验证码; 2: 语音验证码
  // 验证码倒计时，每秒处理一次
  public Handler countdownHandler = new Handler() {
    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      if (msg.what == 1) {
        // Clears any queued tick first, so only one chain of delayed messages runs even if another
        // send succeeds mid-countdown.
        countdownHandler.removeMessages(1);
        countdown--;
        if (getVideoCodeText != null && getVideoCodeText.getVisibility() == View.GONE) {
          getVideoCodeText.setVisibility(View.GONE);
        }
        if (getCodeText != null) {
          // Each tick posts the next one a second later while time remains. After a send, the
          // first tick drops 60 to 59 and shows "(59s)". The tick that reaches 0 re-enables the
          // button and stops the chain.
          if (countdown > 0) {
            getCodeText.setEnabled(false);
            getCodeText.setText("(" + countdown + "s)重新获取");
            getCodeText.setTextColor(Color.parseColor("#999999"));
            countdownHandler.sendEmptyMessageDelayed(1, 1000);
          } else {
            getCodeText.setEnabled(true);
            getCodeText.setText("重新获取");
            getCodeText.setTextColor(Color.parseColor("#ff3d5688"));
          }
        }
      }
    }
  };
  /**
   * Picker labels; their order must match the switch in showPhoneCode, which maps position 0 to
   * +86 through position 3 to +886.
   */
  public List<String> areaCodes = new ArrayList<>();

  public CommonDialog videoCodeDialog;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_uc_current_account);
    // 沉浸式状态栏
    ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.white).init();

    initView();
  }

  public final void initView() {
    leftButton = findViewById(R.id.left_btn);
    phoneCodeText = findViewById(R.id.tv_phone_code);
    phoneEdit = findViewById(R.id.edit_phone);
    phoneEdit.getPaint().setFakeBoldText(true);
    codeEdit = findViewById(R.id.edit_code);
    codeEdit.getPaint().setFakeBoldText(true);
    getCodeText = findViewById(R.id.tv_get_code);
    getVideoCodeText = findViewById(R.id.tv_get_video_code);
    loginText = findViewById(R.id.tv_login);

    leftButton.setOnClickListener(this);
    phoneCodeText.setOnClickListener(this);
    getCodeText.setOnClickListener(this);
    getVideoCodeText.setOnClickListener(this);
    loginText.setOnClickListener(this);

    areaCodes.add("中国大陆+86");
    areaCodes.add("中国香港+852");
    areaCodes.add("中国澳门+853");
    areaCodes.add("中国台湾+886");
  }

  @Override
  public void onClick(View view) {
    DSAgent.onClickView(view);
    int id = view.getId();
    if (id == R.id.left_btn) {
      finish();
    } else if (id == R.id.tv_phone_code) {
      showPhoneCode();
    } else if (id == R.id.tv_get_code) {
      // The text-code button resets smsType to 1, so an earlier voice request does not carry over.
      if (verPhone(true)) {
        smsType = "1";
        getVerCode();
      }
    } else if (id == R.id.tv_login) {
      // Submitting needs a non-empty phone and code, and each failed check shows its own toast.
      if (!verPhone(true)) {
        return;
      }
      if (!verData(true)) {
        return;
      }
      binding();
    } else if (id == R.id.tv_get_video_code) {
      // The voice-code dialog is built once and reused; the isShowing check stops a second tap
      // from showing it twice.
      if (videoCodeDialog == null) {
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
        videoCodeDialog = builder.build();
      }
      if (!videoCodeDialog.isShowing()) {
        videoCodeDialog.show();
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the result from the new-number screen (request code 1) is handled; its success also
    // closes this screen with RESULT_OK.
    if (resultCode == RESULT_OK) {
      if (requestCode == 1) {
        setResult(RESULT_OK);
        finish();
      }
    }
  }

  @Override
  public void onDestroy() {
    // Drops pending countdown ticks, so none reach the views after the screen is gone.
    countdownHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  /**
   * Cancelling leaves the current area code unchanged, and a position outside 0 to 3 changes
   * nothing either.
   */
  public final void showPhoneCode() {
    SelectorSheetHelper.getInstance().showSelectableSheet(this, getSupportFragmentManager(), "请选择", "",
        areaCodes, -1, false, new OnDictSelectedListener() {
          @Override
          public void onSelected(int position) {
            switch (position) {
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
   * Only checks that the field is non-empty, not its format; show controls whether a toast
   * explains the failure.
   */
  public final boolean verPhone(boolean show) {
    if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
      if (show) {
        AppUtils.showToast(this, "请输入手机号", 2);
      }
      return false;
    }
    return true;
  }

  public final boolean verData(boolean show) {
    if (StringUtils.isEmpty(codeEdit.getText().toString())) {
      if (show) {
        AppUtils.showToast(this, "请输入验证码", 2);
      }
      return false;
    }
    return true;
  }

  public final void binding() {
    showLoadingDialog();

    String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/account/checkModifyAccount";
    JSONObject params = new JSONObject();
    try {
      // The area code is sent without the plus sign, so "+852" becomes "852".
      params.put("areaCode", phoneCodeText.getText().toString().replace("+", ""));
      params.put("mobile", phoneEdit.getText().toString());
      params.put("smsType", smsType); // 2: 语音验证码
      params.put("smscode", codeEdit.getText().toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    HttpClient.getInstance().post(url, String.valueOf(params), true, new HttpResCallback(this, url, new HashMap<>()) {
      @Override
      public void onSuccess(HttpRes httpRes) {
        closeLoadDialog();
        if (httpRes.isSuccess()) {
          Bundle bundle = new Bundle();
          bundle.putString("checkKey", httpRes.getData());
          // Success passes the server's data string as checkKey and starts the next screen for
          // request code 1, which onActivityResult handles.
          ActivityNavigator.startForResult(UCCurrentAccountActivity.this, UCNewAccountActivity.class, bundle, 1);
        } else {
          AppUtils.showToast(UCCurrentAccountActivity.this, httpRes.getErrorInfo(), 2);
        }
      }

      @Override
      public void onError(String errMsg) {
        closeLoadDialog();
        AppUtils.showToast(UCCurrentAccountActivity.this, errMsg, 2);
      }
    });
  }

  public final void getVerCode() {
    showLoadingDialog();

    String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/account/sendSmsCode";
    JSONObject params = new JSONObject();
    try {
      params.put("areaCode", phoneCodeText.getText().toString().replace("+", ""));
      params.put("mobile", phoneEdit.getText().toString());
      params.put("smsType", smsType); // 2: 发送语音验证码
    } catch (JSONException e) {
      e.printStackTrace();
    }
    HttpClient.getInstance().post(url, String.valueOf(params), true, new HttpResCallback(this, url, new HashMap<>()) {
      @Override
      public void onSuccess(HttpRes httpRes) {
        closeLoadDialog();
        if (httpRes.isSuccess()) {
          // The countdown restarts only when the server confirms the send, and its first tick
          // lands one second later.
          countdown = 60;
          countdownHandler.sendEmptyMessageDelayed(1, 1000);
          AppUtils.showToast(UCCurrentAccountActivity.this, "验证码已发送，请查收", 2);
        } else {
          AppUtils.showToast(UCCurrentAccountActivity.this, httpRes.getErrorInfo(), 2);
        }
      }

      @Override
      public void onError(String errMsg) {
        closeLoadDialog();
        AppUtils.showToast(UCCurrentAccountActivity.this, errMsg, 2);
      }
    });
  }

  /**
   * Voice codes use the same send call with smsType 2; the flag stays 2 until the text-code button
   * is pressed.
   */
  public final void getVideoCode() {
    smsType = "2";
    getVerCode();
  }
}
