/*
 * Lets the user pick one of four ID document types, then submits the choice. Four rows act as a
 * radio group: tapping a row toggles its checkbox and clears the others, and the handler keeps
 * curType, the matching tip panel and the confirm button's enabled state in step. confirm posts
 * cardType to the verifyNote endpoint and, by curType and the response data, opens
 * AuthenticActivity for a result or SFInfoOtherActivity. curType and the button state survive
 * recreation through the saved bundle. A result code of 2 from the opened screen finishes this
 * one.
 */
package com.ralravik.crowd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.crowd.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.RatioConfig;
import unnamed.UrlConfig;

//选择认证证件类型
public class AuthenticWayActivity extends BaseActivity implements View.OnClickListener {

    public TextView tvConfirm;
    public ImageView back;
    public CheckBox cbCard, cbHX, cbTB, cbHZ;
    public LinearLayout llCard, llHX, llTB, llHZ;
    public LinearLayout tipHX, tipTB, tipHZ;
    /**
     * -1 means nothing chosen; the click handler sets it back to -1 whenever the tapped row ends
     * up unchecked.
     */
    public int curType = -1; //证件类型:1:大陆身份证;2:港澳居民来往内地通行证;3:台湾居民来往大陆通行证;4:护照

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentic_way);

        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor("#FFFFFF").init();

        // Views must be bound before restoring, since the restore writes to the tip panels and the
        // confirm button.
        initView();

        // Only types 2, 3 and 4 have a tip panel; type 1 and -1 restore with all tips at their
        // layout visibility.
        if (savedInstanceState != null) {
            int type = savedInstanceState.getInt("curType");
            curType = type;
            if (type == 2) {
                tipHX.setVisibility(View.VISIBLE);
            } else if (type == 3) {
                tipTB.setVisibility(View.VISIBLE);
            } else if (type == 4) {
                tipHZ.setVisibility(View.VISIBLE);
            }
            // getBoolean yields false if the key was never saved, which only happens when
            // tvConfirm was null at save time.
            tvConfirm.setEnabled(savedInstanceState.getBoolean("confirmState"));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("curType", curType);
        // The null check keeps a save that happens before initView from crashing.
        if (tvConfirm != null) outState.putBoolean("confirmState", tvConfirm.isEnabled());
    }

    public final void initView() {
        back = findViewById(R.id.iv_back);
        cbCard = findViewById(R.id.cb_card);
        cbHX = findViewById(R.id.cb_hx);
        cbTB = findViewById(R.id.cb_tb);
        cbHZ = findViewById(R.id.cb_hz);
        llCard = findViewById(R.id.ll_card);
        llHX = findViewById(R.id.ll_hx);
        llTB = findViewById(R.id.ll_tb);
        llHZ = findViewById(R.id.ll_hz);
        tipHX = findViewById(R.id.tip_hx);
        tipTB = findViewById(R.id.tip_tb);
        tipHZ = findViewById(R.id.tip_hz);
        tvConfirm = findViewById(R.id.tv_confirm);

        llCard.setOnClickListener(this);
        llHX.setOnClickListener(this);
        llTB.setOnClickListener(this);
        llHZ.setOnClickListener(this);
        back.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // The checkboxes ignore direct taps, so only the row handler changes them and it stays the
        // single place that updates curType and the confirm button.
        cbCard.setClickable(false);
        cbHX.setClickable(false);
        cbTB.setClickable(false);
        cbHZ.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                confirm();
                break;
            case R.id.ll_card:
            case R.id.ll_hx:
            case R.id.ll_tb:
            case R.id.ll_hz:
                CheckBox cb = null;
                // Carries the readable document name for the DSAgent event below.
                HashMap<String, String> mapTd = new HashMap<>();
                if (v.getId() == R.id.ll_card) {
                    // Toggling the tapped box and clearing the other three keeps at most one box
                    // checked; tapping the checked row again unchecks it.
                    cbCard.setChecked(!cbCard.isChecked());
                    cbHX.setChecked(false);
                    cbTB.setChecked(false);
                    cbHZ.setChecked(false);
                    cb = cbCard;
                    mapTd.put("type", "大陆身份证");
                } else if (v.getId() == R.id.ll_hx) {
                    cbCard.setChecked(false);
                    cbHX.setChecked(!cbHX.isChecked());
                    cbTB.setChecked(false);
                    cbHZ.setChecked(false);
                    cb = cbHX;
                    mapTd.put("type", "港澳居民来往内地通行证");
                } else if (v.getId() == R.id.ll_tb) {
                    cbCard.setChecked(false);
                    cbHX.setChecked(false);
                    cbTB.setChecked(!cbTB.isChecked());
                    cbHZ.setChecked(false);
                    cb = cbTB;
                    mapTd.put("type", "台湾居民来往大陆通行证");
                } else {
                    cbCard.setChecked(false);
                    cbHX.setChecked(false);
                    cbTB.setChecked(false);
                    cbHZ.setChecked(!cbHZ.isChecked());
                    cb = cbHZ;
                    mapTd.put("type", "护照");
                }
                DSAgent.onEvent("A10615552", mapTd);

                // All tips are hidden first so that, after a switch, only the tip for the new
                // choice is visible.
                tipHZ.setVisibility(View.GONE);
                tipTB.setVisibility(View.GONE);
                tipHX.setVisibility(View.GONE);
                // Example: tapping the passport row while unchecked gives curType 4, shows tipHZ
                // and enables confirm; tapping it again gives curType -1 and disables confirm.
                if (cb.isChecked()) {
                    tvConfirm.setEnabled(true);
                    int id = cb.getId();
                    if (id == cbCard.getId()) {
                        curType = 1;
                    } else if (id == cbHX.getId()) {
                        curType = 2;
                        tipHX.setVisibility(View.VISIBLE);
                    } else if (id == cbTB.getId()) {
                        curType = 3;
                        tipTB.setVisibility(View.VISIBLE);
                    } else if (id == cbHZ.getId()) {
                        curType = 4;
                        tipHZ.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvConfirm.setEnabled(false);
                    curType = -1;
                }
                break;
        }
    }

    //提交所选证件类型
    public final void confirm() {
        showLoadingDialog();
        final String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/account/verifyNote";
        JSONObject json = new JSONObject();
        try {
            // Sent as a string, e.g. curType 2 becomes "cardType":"2".
            json.put("cardType", String.valueOf(curType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(url, String.valueOf(json), true, new HttpResCallback(AuthenticWayActivity.this, url, new HashMap<String, String>()) {
            @Override
            public void onError(String msg) {
                closeLoadDialog();
                AppUtils.showToast(AuthenticWayActivity.this, msg, 2);
            }

            @Override
            public void onSuccess(HttpRes response) {
                if (response.isSuccess()) {
                    Bundle bundle = new Bundle();
                    // Example: curType 1 with any data, or data "3" with any type, opens
                    // AuthenticActivity with faceSuccess true only for "3"; curType 2 with data
                    // "1" opens SFInfoOtherActivity. The "3".equals form also handles null data.
                    if (curType == 1 || "3".equals(response.getData())) {
                        bundle.putBoolean("faceSuccess", "3".equals(response.getData()));
                        bundle.putInt("curType", curType);
                        // Started for a result with request code 1 so onActivityResult can close
                        // this screen when that flow asks.
                        ActivityNavigator.startForResult(AuthenticWayActivity.this, AuthenticActivity.class, bundle, 1);
                    } else {
                        bundle.putInt("curType", curType);
                        ActivityNavigator.start(AuthenticWayActivity.this, SFInfoOtherActivity.class, bundle);
                    }
                } else {
                    AppUtils.showToast(AuthenticWayActivity.this, response.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code; code 2 from any launched screen
        // finishes this one.
        if (resultCode == 2) {
            finish();
        }
    }
}
