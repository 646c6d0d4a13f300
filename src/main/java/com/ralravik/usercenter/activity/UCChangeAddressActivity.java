/*
 * Edits the user's home address, which is a region picked from a province, city and district
 * picker plus a free-text detail line, then posts it to the server. onCreate reads the current
 * values from intent extras, including the three region codes, before initView fills the fields.
 * confirm builds the JSON body, preferring a region picked on this screen and falling back to the
 * codes and name passed in. A successful save sets RESULT_OK and finishes. The edited flag makes
 * both the title bar back button and system back ask before discarding changes.
 */
package com.ralravik.usercenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.CityBean;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.EditTextWithDelete;
import com.ralravik.usercenter.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.CityDataManager;
import unnamed.CommonDialog;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.RatioConfig;
import unnamed.StringUtils;
import unnamed.UrlConfig;

/**
 * 修改居住地址
 */
public class UCChangeAddressActivity extends BaseActivity {
    public ImageView backButton;
    public TextView title;
    public ConstraintLayout addressLayout;
    public TextView addressView;
    public EditTextWithDelete detailEdit;
    public TextView tipView;
    public TextView confirmView;

    /**
     * These three are assigned together in the picker callback. confirm relies on that by reading
     * city and district whenever province is set.
     */
    public CityBean city;
    public CityBean province;
    public CityBean district;
    /**
     * Values from the intent: the region display name, the detail text, and the three region codes
     * used when no new region is picked.
     */
    public String address;
    public String addressDetail;
    public String cityCode;
    public String districtCode;
    public String provinceCode;

    /**
     * Sent back as "id" in the edit request.
     */
    public String addressId;
    /**
     * Set by any change to the detail text and by any region pick. back uses it to decide whether
     * to ask before closing.
     */
    public boolean edited = false;

    /**
     * 返回
     */
    public final void back() {
        // With no edits the screen closes at once; otherwise closing happens only if the user
        // confirms on the right button.
        if (edited) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessage("是否放弃当前的修改");
            builder.setMessageSize(14);
            builder.setLeftText("取消");
            builder.setLeftColor(Color.parseColor("#333333"));
            builder.setLeftSize(16);
            builder.setRightText("确定");
            builder.setRightColor(Color.parseColor("#E03236"));
            builder.setRightSize(16);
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
     * 确认
     */
    public final void confirm() {
        // The loading dialog opened here is closed in both request callbacks below.
        showLoadDialog(UCChangeAddressActivity.this, "修改中");
        final String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/personInfo/editAddress";
        JSONObject jsonObject = new JSONObject();
        try {
            // A null text is sent as an empty string.
            jsonObject.put("currentAddress", detailEdit.getText() == null ? "" : detailEdit.getText().toString());

            // For each code, a region picked on this screen wins; otherwise the intent's code is
            // used, and an empty string is sent when neither exists. With no pick and an intent
            // code of "310100", "310100" is sent; with no pick and no extra, "" is sent.
            String cityCode = "";
            if (city == null) {
                if (!StringUtils.isEmpty(this.cityCode)) {
                    cityCode = this.cityCode;
                }
            } else {
                cityCode = city.getCode();
            }
            jsonObject.put("currentCityCode", cityCode);

            String districtCode = "";
            if (district == null) {
                if (!StringUtils.isEmpty(this.districtCode)) {
                    districtCode = this.districtCode;
                }
            } else {
                districtCode = district.getCode();
            }
            jsonObject.put("currentDistrictCode", districtCode);

            String provinceCode = "";
            if (province == null) {
                if (!StringUtils.isEmpty(this.provinceCode)) {
                    provinceCode = this.provinceCode;
                }
            } else {
                provinceCode = province.getCode();
            }
            jsonObject.put("currentProvinceCode", provinceCode);

            String placeName = "";
            if (province == null) {
                if (!StringUtils.isEmpty(this.address)) {
                    placeName = this.address;
                }
            } else {
                // city and district are set in the same callback as province, so they are read
                // directly here. The sent name joins the three with hyphens, such as "A-B-C",
                // while the field on screen shows them run together as "ABC".
                placeName = province.getName() + "-" + city.getName() + "-" + district.getName();
            }
            jsonObject.put("currentPlaceName", placeName);
            jsonObject.put("id", addressId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.getInstance().post(url, String.valueOf(jsonObject), true, new HttpResCallback(this, url, new HashMap<String, String>()) {
            @Override
            public void onError(String msg) {
                AppUtils.showToast(UCChangeAddressActivity.this, msg, 2);
                closeLoadDialog();
            }

            @Override
            public void onSuccess(HttpRes response) {
                if (response.isSuccess()) {
                    AppUtils.showToast(UCChangeAddressActivity.this, "修改成功", 2);
                    Intent intent = new Intent();
                    // The result Intent carries no data, so the caller learns only that the save
                    // succeeded.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    AppUtils.showToast(UCChangeAddressActivity.this, response.getErrorInfo(), 2);
                }
                // Runs on both branches, including after finish, so the loading dialog opened in
                // confirm is closed.
                closeLoadDialog();
            }
        });
    }

    /**
     * 控件初始化
     */
    public final void initView() {
        backButton = findViewById(R.id.left_btn);
        title = findViewById(R.id.top_text);
        addressLayout = findViewById(R.id.cl_address);
        addressView = findViewById(R.id.tv_address);
        detailEdit = findViewById(R.id.edit_address_detail);
        detailEdit.getPaint().setFakeBoldText(true);
        tipView = findViewById(R.id.tip);
        confirmView = findViewById(R.id.tv_confirm);

        title.setText("修改居住地址");
        addressView.setText(StringUtils.isEmpty(address) ? "" : address);
        // The prefilled text is set before the TextWatcher is added below, so filling the field
        // does not mark the screen as edited.
        detailEdit.setText(StringUtils.isEmpty(addressDetail) ? "" : addressDetail);
        // Places the cursor after the existing detail text, or at 0 when there is none.
        detailEdit.setSelection(StringUtils.isEmpty(addressDetail) ? 0 : addressDetail.length());
        // The button is enabled here only when a region name came in with the intent. Otherwise it
        // keeps its layout state until a pick enables it.
        if (!StringUtils.isEmpty(address)) {
            confirmView.setEnabled(true);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                back();
            }
        });

        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                edited = true;
                // The tip appears once the text reaches 120 characters: 119 hides it, while 120 or
                // more shows it. The length itself is not limited here.
                if (s.toString().length() >= 120) {
                    tipView.setVisibility(View.VISIBLE);
                } else {
                    tipView.setVisibility(View.GONE);
                }
            }
        });

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                CityDataManager.getInstance().show(1, getSupportFragmentManager(), new CityDataManager.OnCitySelectedListener() {
                    @Override
                    public void onCitySelected(CityBean provinceBean, CityBean cityBean, CityBean districtBean) {
                        // A pick counts as an edit even if it repeats the current region, and the
                        // three beans replace any earlier pick.
                        edited = true;
                        city = cityBean;
                        province = provinceBean;
                        district = districtBean;
                        addressView.setText(provinceBean.getName() + cityBean.getName() + districtBean.getName());
                        // Button state follows the displayed name: it is enabled when the
                        // concatenated province, city and district names are non-empty.
                        if (!StringUtils.isEmpty(addressView.getText().toString())) {
                            confirmView.setEnabled(true);
                        } else {
                            confirmView.setEnabled(false);
                        }
                    }
                });
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                confirm();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // System back is routed through back so it gets the same discard prompt as the title bar
        // button.
        back();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uc_change_address);
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.white).init();
        // These extras are read before initView, which uses address and addressDetail to fill the
        // fields and the codes later serve as fallbacks in confirm.
        addressId = getIntent().getStringExtra("id");
        address = getIntent().getStringExtra("address");
        addressDetail = getIntent().getStringExtra("addressDetail");
        cityCode = getIntent().getStringExtra("currentCityCode");
        districtCode = getIntent().getStringExtra("currentDistrictCode");
        provinceCode = getIntent().getStringExtra("currentProvinceCode");
        initView();
    }
}
