/*
 * Lets the user add a new emergency contact, or edit or delete an existing one; type 1 means add,
 * and any other value is treated as edit. onCreate reads the mode, a delete flag and an optional
 * JSON copy of the contact from the Intent. initView then wires the fields and buttons, and init
 * prefills the fields in edit mode. Text watchers on both fields keep the confirm button enabled
 * only while name and phone are both non-empty, and the name watcher also strips characters
 * outside an allowed set. Add, update and delete each post to the server and show a loading dialog
 * until the reply; on success they set RESULT_OK and close, so the caller can react.
 */
package com.ralravik.usercenter.activity;

import android.app.Dialog;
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
import com.ralravik.common.widget.EditTextWithDelete;
import com.ralravik.usercenter.R;
import com.ralravik.usercenter.entity.ContactInfoModel;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonDialog;
import unnamed.HttpResCallback;
import unnamed.HttpClient;
import unnamed.UrlConfig;
import unnamed.RatioConfig;
import unnamed.StringUtils;
import unnamed.AppUtils;
import unnamed.UserPrefs;

/** 编辑紧急联系人 */
public class UCContactActivity extends BaseActivity {
  public ImageView leftButton;
  public TextView titleText, rightText;
  public EditTextWithDelete nameEdit;
  public EditText phoneEdit;
  public TextView confirmText;

  /**
   * Taken from the "type" extra, which defaults to 1. initView and the confirm click compare only
   * against 1, so any other value behaves as edit.
   */
  public int type = 1; // 1: 添加; 2: 修改
  /**
   * Only read in edit mode; when false the delete action stays hidden.
   */
  public boolean canDelete;
  /**
   * Parsed from the "json" extra and left null when that extra is missing or empty; updateContact
   * and deleteContact then send nothing.
   */
  public ContactInfoModel contactInfo;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_uc_contact);
    // 沉浸式状态栏
    ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.white).init();

    String id = getIntent().getStringExtra("id");
    type = getIntent().getIntExtra("type", 1);
    canDelete = getIntent().getBooleanExtra("canDelete", false);
    String json = getIntent().getStringExtra("json");
    if (!StringUtils.isEmpty(json)) {
      contactInfo = JSON.parseObject(json, ContactInfoModel.class);
    }

    initView();
  }

  public final void initView() {
    leftButton = findViewById(R.id.left_btn);
    titleText = findViewById(R.id.top_text);
    rightText = findViewById(R.id.right_text);
    nameEdit = findViewById(R.id.edit_name);
    nameEdit.getPaint().setFakeBoldText(true);
    phoneEdit = findViewById(R.id.edit_phone);
    phoneEdit.getPaint().setFakeBoldText(true);
    confirmText = findViewById(R.id.tv_confirm);

    // Shown with the delete label by default; each branch below then hides or styles it for the
    // mode.
    rightText.setVisibility(View.VISIBLE);
    rightText.setText("删除");
    // Add mode starts with confirm disabled because both fields are empty; the watchers enable it
    // once both have text.
    if (type == 1) {
      titleText.setText("新增紧急联系人");
      rightText.setVisibility(View.GONE);
      rightText.setTextColor(Color.parseColor("#D8D8D8"));
      confirmText.setEnabled(false);
    } else {
      titleText.setText("修改紧急联系人");
      if (!canDelete) {
        rightText.setVisibility(View.GONE);
      } else {
        rightText.setVisibility(View.VISIBLE);
        rightText.setEnabled(true);
        rightText.setTextColor(Color.parseColor("#E03026"));
      }
      // Enabled up front in edit mode; once init fills the fields, the watchers recompute it from
      // their contents.
      confirmText.setEnabled(true);
    }

    nameEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
        // An empty field skips the filter, so clearing the name is always allowed;
        // afterTextChanged still runs and disables confirm.
        if (TextUtils.isEmpty(charSequence)) {
          return;
        } else {
          // 姓名只允许字母、汉字、间隔号、下划线和空格
          Pattern pattern = Pattern.compile("[a-zA-Z" + '|' + "\u4e00-\u9fa5" + '|' + "\u2022" + '|' + "\u00B7" + '|' + '_' + '|' + ' ' + "]+");
          // The whole current text must match the character class, so one bad character anywhere
          // fails the match.
          Matcher matcher = pattern.matcher(charSequence.toString());
          if (!matcher.matches()) {
            if (nameEdit.getText() == null || nameEdit.getText().toString().length() == 0) {
              nameEdit.setText("");
            } else {
              // Keeps only the text before the edit point, dropping the inserted characters and
              // anything after them. For example, typing "3" after "Li" (start 2) leaves "Li". The
              // setText call runs this watcher again with the shortened text, and the cursor is
              // then moved to the end.
              nameEdit.setText(charSequence.toString().substring(0, start));
              nameEdit.setSelection(nameEdit.getText().toString().length());
            }
          }
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Both watchers run the same check, so whichever field changed last decides the button
        // state.
        String phone = phoneEdit.getText() == null ? "" : phoneEdit.getText().toString();
        String name = nameEdit.getText() == null ? "" : nameEdit.getText().toString();
        if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(name)) {
          confirmText.setEnabled(false);
        } else {
          confirmText.setEnabled(true);
        }
      }
    });
    phoneEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        String phone = phoneEdit.getText() == null ? "" : phoneEdit.getText().toString();
        String name = nameEdit.getText() == null ? "" : nameEdit.getText().toString();
        if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(name)) {
          confirmText.setEnabled(false);
        } else {
          confirmText.setEnabled(true);
        }
      }
    });

    // Runs after the watchers are attached, so prefilling in edit mode passes the name through the
    // filter and recomputes the confirm button.
    init();

    leftButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DSAgent.onClickView(v);
        finish();
      }
    });
    // Delete only acts after the user confirms in a dialog; the cancel side just dismisses it.
    rightText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DSAgent.onClickView(v);
        CommonDialog.Builder builder = new CommonDialog.Builder(UCContactActivity.this);
        builder.setMessage("是否确定删除此联系人");
        builder.setMessageSize(14);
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
            deleteContact();
          }
        });
        builder.build().show();
      }
    });
    confirmText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DSAgent.onClickView(v);
        // Type 1 posts a new contact; any other type updates the loaded one.
        if (type == 1) {
          addContact();
        } else {
          updateContact();
        }
      }
    });
  }

  /**
   * Fills the fields only in edit mode with a parsed contact, and puts each cursor at the end of
   * its text.
   */
  public final void init() {
    if (type == 2 && contactInfo != null) {
      nameEdit.setText(contactInfo.getContactName());
      phoneEdit.setText(contactInfo.getContactPhone());
      nameEdit.setSelection(nameEdit.getText().toString().length());
      phoneEdit.setSelection(phoneEdit.getText().toString().length());
    }
  }

  /**
   * Sends the signed-in account id from UserPrefs with the typed name and phone, and no record id.
   * On success it shows a toast, sets RESULT_OK and finishes. On a server-reported failure it
   * shows the server's error text and stays open. The loading dialog is closed on every outcome.
   */
  public final void addContact() {
    showLoadingDialog();

    String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/personInfo/editContactInfo";
    JSONObject params = new JSONObject();
    try {
      params.put("accountId", UserPrefs.getAccountId(this));
      params.put("contactName", nameEdit.getText() == null ? "" : nameEdit.getText().toString());
      params.put("contactPhone", phoneEdit.getText() == null ? "" : phoneEdit.getText().toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    HttpClient.getInstance().post(url, String.valueOf(params), true, new HttpResCallback(this, url, new HashMap<>()) {
      @Override
      public void onSuccess(HttpRes httpRes) {
        if (httpRes.isSuccess()) {
          AppUtils.showToast(UCContactActivity.this, "添加成功", 2);
          setResult(RESULT_OK);
          finish();
        } else {
          AppUtils.showToast(UCContactActivity.this, httpRes.getErrorInfo(), 2);
        }
        closeLoadDialog();
      }

      @Override
      public void onError(String errMsg) {
        AppUtils.showToast(UCContactActivity.this, errMsg, 2);
        closeLoadDialog();
      }
    });
  }

  public final void deleteContact() {
    // Without a loaded contact there is no id for the URL, so nothing is sent.
    if (contactInfo == null) {
      return;
    }
    showLoadingDialog();

    // The record id goes in the path, and the request body is empty.
    String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/personInfo/deteleContactInfo/" + contactInfo.getId();
    HttpClient.getInstance().post(url, "", true, new HttpResCallback(this, url, new HashMap<>()) {
      @Override
      public void onSuccess(HttpRes httpRes) {
        if (httpRes.isSuccess()) {
          AppUtils.showToast(UCContactActivity.this, "删除成功", 2);
          setResult(RESULT_OK);
          finish();
        } else {
          AppUtils.showToast(UCContactActivity.this, httpRes.getErrorInfo(), 2);
        }
        closeLoadDialog();
      }

      @Override
      public void onError(String errMsg) {
        AppUtils.showToast(UCContactActivity.this, errMsg, 2);
        closeLoadDialog();
      }
    });
  }

  /**
   * Unlike addContact, this takes the account id from the loaded contact and includes the record
   * id, so the same endpoint edits that record. It returns without a request when no contact was
   * loaded.
   */
  public final void updateContact() {
    if (contactInfo == null) {
      return;
    }
    showLoadingDialog();

    String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/personInfo/editContactInfo";
    JSONObject params = new JSONObject();
    try {
      params.put("accountId", contactInfo.getAccountId());
      params.put("contactName", nameEdit.getText() == null ? "" : nameEdit.getText().toString());
      params.put("contactPhone", phoneEdit.getText() == null ? "" : phoneEdit.getText().toString());
      params.put("id", contactInfo.getId());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    HttpClient.getInstance().post(url, String.valueOf(params), true, new HttpResCallback(this, url, new HashMap<>()) {
      @Override
      public void onSuccess(HttpRes httpRes) {
        if (httpRes.isSuccess()) {
          AppUtils.showToast(UCContactActivity.this, "修改成功", 2);
          setResult(RESULT_OK);
          finish();
        } else {
          AppUtils.showToast(UCContactActivity.this, httpRes.getErrorInfo(), 2);
        }
        closeLoadDialog();
      }

      @Override
      public void onError(String errMsg) {
        AppUtils.showToast(UCContactActivity.this, errMsg, 2);
        closeLoadDialog();
      }
    });
  }
}
