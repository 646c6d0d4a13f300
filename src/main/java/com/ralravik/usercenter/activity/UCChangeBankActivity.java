/*
 * Lets the user edit a saved bank card: the card arrives as JSON in the launching Intent, its
 * fields prefill the form, and the user can change the bank, the card number and the opening
 * province and city. Choosing a bank fetches the bank list from the server and shows it in a
 * picker, and choosing an address uses the shared city picker. Each edit sets the changed flag and
 * rechecks whether confirm is enabled. Confirm posts the stored card fields merged with the
 * current form values to the edit endpoint and returns RESULT_OK on success, while leaving with
 * unsaved edits goes through a discard prompt.
 */
package com.ralravik.usercenter.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.CityBean;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.EditTextWithDelete;
import com.ralravik.common.widget.MidBlackTextView;
import com.ralravik.usercenter.R;
import com.ralravik.usercenter.entity.BankCardModel;
import com.ralravik.crowd.entity.BankEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonDialog;
import unnamed.CityDataManager;
import unnamed.CityPickerDialog;
import unnamed.DateSelectListener;
import unnamed.UrlConfig;
import unnamed.HttpResCallback;
import unnamed.HttpClient;
import unnamed.RatioConfig;
import unnamed.StringUtils;
import unnamed.AppUtils;

public class UCChangeBankActivity extends BaseActivity {
    public ImageView leftBtn;
    public TextView topText;
    public MidBlackTextView nameText;
    public ConstraintLayout bankLayout;
    public MidBlackTextView bankText;
    public EditTextWithDelete bankNumberEdit;
    public ConstraintLayout bankAddressLayout;
    public MidBlackTextView bankAddressText;
    public TextView confirmText;

    /**
     * Set only by the address picker; while null, confirm sends the card's stored province and
     * city codes instead.
     */
    public CityBean province;
    public CityBean city;
    /**
     * Parsed from the "bankJson" extra in onCreate and left null when that extra is empty, in
     * which case init leaves the form blank and confirm returns without sending anything.
     */
    public BankCardModel bankCard;
    /**
     * Replaced on each successful bank-list load; the picker's selected index pos1 is looked up in
     * this list, so it has to be the same list handed to the picker.
     */
    public List<BankEntity> bankList = new ArrayList<>();

    /**
     * Dirty flag set by any bank, number or address edit; back uses it to choose between finishing
     * at once and asking whether to discard.
     */
    public boolean changed = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uc_change_bank);
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.white).init();

        String id = getIntent().getStringExtra("id");
        String bankCardJson = getIntent().getStringExtra("bankJson");
        if (!StringUtils.isEmpty(bankCardJson))
            bankCard = JSON.parseObject(bankCardJson, BankCardModel.class);

        // Must run after bankCard is parsed, because initView calls init to prefill the form from
        // it.
        initView();
    }

    public final void init() {
        if (bankCard == null)
            return;

        nameText.setText(bankCard.getBankAccount());
        bankText.setText(bankCard.getBankName());
        bankNumberEdit.setText(StringUtils.isEmpty(bankCard.getBankNumber()) ? "" : bankCard.getBankNumber());
        // Puts the cursor after the prefilled number, or at 0 when there is none; a 16-digit
        // stored number places it at position 16.
        bankNumberEdit.setSelection(StringUtils.isEmpty(bankCard.getBankNumber()) ? 0 : bankCard.getBankNumber().length());
        bankAddressText.setText(bankCard.getBankOpenPlace());
    }

    public final void initView() {
        leftBtn = findViewById(R.id.left_btn);
        topText = findViewById(R.id.top_text);
        nameText = findViewById(R.id.tv_name);
        bankLayout = findViewById(R.id.cl_bank);
        bankText = findViewById(R.id.tv_bank);
        bankNumberEdit = findViewById(R.id.edit_bank_number);
        bankNumberEdit.getPaint().setFakeBoldText(true);
        bankAddressLayout = findViewById(R.id.cl_bank_address);
        bankAddressText = findViewById(R.id.tv_bank_address);
        confirmText = findViewById(R.id.tv_confirm);

        topText.setText("修改银行卡");

        // Prefill runs before the TextWatcher below is attached, so setting the stored card number
        // neither marks the form changed nor rechecks the confirm button.
        init();

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                back();
            }
        });

        bankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                loadBankList();
            }
        });

        bankAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Of the province, city and district the picker returns, only province and city
                // are kept.
                CityDataManager.getInstance().show(2, getSupportFragmentManager(), new CityDataManager.OnCitySelectedListener() {
                    @Override
                    public void onCitySelected(CityBean selectedProvince, CityBean selectedCity, CityBean selectedDistrict) {
                        changed = true;
                        province = selectedProvince;
                        city = selectedCity;

                        // Province name is followed directly by city name with no separator, and
                        // this text is later sent as bankOpenPlace.
                        bankAddressText.setText(province.getName() + city.getName());
                        updateConfirmEnabled();
                    }
                });
            }
        });

        bankNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changed = true;
                updateConfirmEnabled();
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

    public final void loadBankList() {
        showLoadingDialog();

        final String httpUrl = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/zbcommon/banks";
        JSONObject params = new JSONObject();

        HttpClient.getInstance().post(httpUrl, String.valueOf(params), true, new HttpResCallback(this, httpUrl, new HashMap<String, String>()) {
            @Override
            public void onSuccess(HttpRes httpRes) {
                closeLoadDialog();
                if (httpRes.isSuccess()) {
                    bankList = JSON.parseArray(httpRes.getData(), BankEntity.class);
                    // A null result and an empty list are both treated as a failed load, which
                    // shows a toast and opens no picker.
                    if (bankList == null || bankList.size() <= 0) {
                        AppUtils.showToast(UCChangeBankActivity.this, "未获取银行信息，请重试", 2);
                        return;
                    }
                    CityPickerDialog.CityPickerBuilder builder = new CityPickerDialog.CityPickerBuilder<BankEntity>(UCChangeBankActivity.this);
                    builder.setTitleText("选择开户银行");
                    builder.setCancelText("取消");
                    builder.setConfirmText("确定");
                    builder.setItems(bankList);
                    builder.setListener(new DateSelectListener() {
                        @Override
                        public void onDateSelected(int pos1, int pos2, int pos3) {
                            changed = true;
                            // Only the chosen bank's display text is kept, and confirm later sends
                            // that text as bankName.
                            BankEntity bank = bankList.get(pos1);
                            bankText.setText(bank.getText());
                            updateConfirmEnabled();
                        }
                    });
                    builder.build().show(getSupportFragmentManager());
                } else {
                    AppUtils.showToast(UCChangeBankActivity.this, httpRes.getErrorInfo(), 2);
                }
            }

            @Override
            public void onError(String err) {
                closeLoadDialog();
                AppUtils.showToast(UCChangeBankActivity.this, err, 2);
            }
        });
    }

    /**
     * Builds the edit request from the card's fixed identifiers (accountId, bankAccount, bankType,
     * id) plus the current form text. For example, if only the card number was edited, province
     * and city are still null, so the stored bankOpenProvince and bankOpenCity codes are sent
     * again unchanged.
     */
    public final void confirm() {
        if (bankCard == null)
            return;

        showLoadDialog(this, "修改中");

        final String httpUrl = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/personInfo/editBankCard";
        JSONObject params = new JSONObject();
        try {
            params.put("accountId", bankCard.getAccountId());
            params.put("bankAccount", bankCard.getBankAccount());
            params.put("bankName", bankText.getText() == null ? "" : bankText.getText().toString());
            params.put("bankNumber", bankNumberEdit.getText() == null ? "" : bankNumberEdit.getText().toString());
            params.put("bankOpenCity", city == null ? bankCard.getBankOpenCity() : city.getCode());
            params.put("bankOpenPlace", bankAddressText.getText().toString());
            params.put("bankOpenProvince", province == null ? bankCard.getBankOpenProvince() : province.getCode());
            params.put("bankType", bankCard.getBankType());
            params.put("id", bankCard.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.getInstance().post(httpUrl, String.valueOf(params), true, new HttpResCallback(this, httpUrl, new HashMap<String, String>()) {
            @Override
            public void onSuccess(HttpRes httpRes) {
                if (httpRes.isSuccess()) {
                    AppUtils.showToast(UCChangeBankActivity.this, "修改成功", 2);
                    // Returns RESULT_OK with no extras; the edited values are not passed back in
                    // an Intent.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AppUtils.showToast(UCChangeBankActivity.this, httpRes.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }

            @Override
            public void onError(String err) {
                AppUtils.showToast(UCChangeBankActivity.this, err, 2);
                closeLoadDialog();
            }
        });
    }

    /**
     * Enables confirm only when both the card number and the opening-place text are non-empty; it
     * is called after each edit, not at startup.
     */
    public final void updateConfirmEnabled() {
        if (bankNumberEdit.getText() == null || StringUtils.isEmpty(bankNumberEdit.getText().toString())
                || StringUtils.isEmpty(bankAddressText.getText().toString()))
            confirmText.setEnabled(false);
        else
            confirmText.setEnabled(true);
    }

    public final void back() {
        if (changed) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessage("是否放弃当前的修改");
            builder.setMessageSize(14);
            builder.setLeftText("取消");
            builder.setLeftColor(Color.parseColor("#333333"));
            builder.setLeftSize(16);
            builder.setRightText("确定");
            builder.setRightColor(Color.parseColor("#E03236"));
            builder.setRightSize(16);
            // The right button discards the edits and finishes; the left button only dismisses the
            // prompt and keeps the activity open.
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
     * The system back key goes through the same discard prompt as the top-left button.
     */
    @Override
    public void onBackPressed() {
        back();
    }
}
