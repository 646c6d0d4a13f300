/*
 * Lets the user rate and comment on one cooperation, or view an existing rating read-only.
 * onCreate styles the status bar, inflates the layout and reads the MyCooEntity passed as the
 * "entity" extra. It then calls initView, which fills the labels and wires the listeners. If the
 * initiator's evaluation status is "1", the screen switches to read-only mode. Otherwise the
 * rating bar stores a score. The confirm button runs validateInput and then confirm, which posts
 * content, cooperation id and score as JSON and closes the screen on success.
 */
package com.ralravik.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.AssessRatingBar;
import com.ralravik.customer.entity.CusDemandEntity;
import com.ralravik.customer.entity.MyCooEntity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.RatioConfig;
import unnamed.StringUtils;
import unnamed.UrlConfig;

/**
 * 合作评价
 */
public class AssessCooperationActivity extends BaseActivity {

    public ImageView backBtn;
    public TextView topTxt;
    public TextView tvCooName, tvCusName,tvCusDemand;
    public AssessRatingBar myRatingBar;
    public TextView tvRating;
    public EditText etAssess;
    public TextView tvNumInput;
    public TextView tvConfirm;
    public ConstraintLayout layout;

    public MyCooEntity cooperation;
    public int score;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .statusBarDarkFont(true, RatioConfig.ratio)
                .fitsSystemWindows(true)
                .statusBarColor(com.ralravik.customer.R.color.white)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();

        setContentView(com.ralravik.customer.R.layout.activity_assess_cooperation);

        // May be null when the extra is missing. initView and confirm check for this, and
        // showInitiatorAssessment is only reached with a non-null value.
        cooperation = (MyCooEntity) getIntent().getSerializableExtra("entity");

        // Must run before showInitiatorAssessment, which uses the views bound here.
        initView();

        if (cooperation != null && "1".equals(cooperation.getInitiatorPjStatus())) {
            showInitiatorAssessment();
        }
    }

    public final void showInitiatorAssessment() {
        topTxt.setText("查看评价");
        tvNumInput.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);

        // Expects the stored initiator score to be a numeric string, for example "4" becomes 4.0.
        // The bar is then locked so the user cannot change it.
        myRatingBar.setRating(Float.parseFloat(cooperation.getInitiatorPjScore()), false);
        myRatingBar.setCanChange(false);
        // Existing text is shown and locked only when it is non-empty. With no text the box stays
        // editable, though the hidden layout and input counter are gone.
        if(!StringUtils.isEmpty(cooperation.getInitiatorPjConten())){
            etAssess.setText(cooperation.getInitiatorPjConten());
            etAssess.setEnabled(false);
        }
    }

    public final void initView() {
        backBtn = (ImageView) findViewById(com.ralravik.customer.R.id.left_btn);
        topTxt = (TextView) findViewById(com.ralravik.customer.R.id.top_text);
        topTxt.setText("写评价");
        findViewById(com.ralravik.customer.R.id.view_title_line).setVisibility(View.VISIBLE);
        tvCooName = findViewById(com.ralravik.customer.R.id.tv_coo_name);
        tvCusName = findViewById(com.ralravik.customer.R.id.tv_cus_name);
        tvCusDemand = findViewById(com.ralravik.customer.R.id.tv_cus_demand);
        myRatingBar = findViewById(com.ralravik.customer.R.id.my_rating_bar);
        tvRating = findViewById(com.ralravik.customer.R.id.tv_rating);
        etAssess = findViewById(com.ralravik.customer.R.id.et_assess);
        etAssess.getPaint().setFakeBoldText(true);
        tvNumInput = findViewById(com.ralravik.customer.R.id.tv_num_input);
        layout = findViewById(com.ralravik.customer.R.id.layout);
        tvConfirm = (TextView) findViewById(com.ralravik.customer.R.id.tv_confirm);

        if (cooperation != null) {
            tvCooName.setText("合作方：" + cooperation.getWorkerName());
            tvCusName.setText( "姓名："+cooperation.getUserName());
            // This default demand text is overwritten below when richer data exists.
            tvCusDemand.setText("客户需求："+cooperation.getRequireStr());
            if (!StringUtils.isEmpty(cooperation.getRequireId()) && cooperation.getRequireModel() != null) {
                CusDemandEntity demandEntity = cooperation.getRequireModel();
                // Example: type "A", area "B" and house type "C" give "客户需求：A B C". This branch
                // needs both a non-empty requireId and a model. Without them, a non-empty lpName
                // switches the label to intended property.
                tvCusDemand.setText("客户需求：" + demandEntity.getRequireTypeStr() + " " + demandEntity.getPurposeAreaNameStr() + " " + demandEntity.getHouseTypeStr());
            } else if (!StringUtils.isEmpty(cooperation.getLpName())) {
                tvCusDemand.setText("意向房源：" + cooperation.getLpName());
            }
        }

        myRatingBar.setOnRatingListener(new AssessRatingBar.OnRatingListener() {
            @Override
            public void onRating(int rating) {
                // score starts at 0 and changes only through this callback; validateInput treats 0
                // as no rating chosen.
                AssessCooperationActivity.this.score = rating;
                tvRating.setText(String.valueOf(rating));
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if(validateInput()){
                    confirm();
                }
            }
        });
    }

    public final void confirm() {
        if (cooperation == null) {
            // Returns without showing the loading dialog, so nothing is left to close.
            return;
        }
        showLoadDialog(this, "");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/savePtCooperatePj";
        JSONObject params = new JSONObject();
        try {
            params.put("content",etAssess.getText().toString());
            params.put("coopId",cooperation.getId());
            // The score is sent as a string, for example "5", not as a JSON number.
            params.put("score", String.valueOf(score));
        } catch (JSONException e) {
            // A failed put is only logged, and the request still goes out with whatever fields
            // were added.
            e.printStackTrace();
        }

        // String.valueOf on the JSONObject yields its JSON text, which becomes the request body.
        HttpClient.getInstance().post(url, String.valueOf(params), true, new HttpResCallback(this, url, new HashMap<>()) {
            @Override
            public void onError(String errorInfo) {
                closeLoadDialog();
                AppUtils.showToast(AssessCooperationActivity.this, errorInfo, 2);
            }

            @Override
            public void onSuccess(HttpRes httpRes) {
                if (httpRes.isSuccess()) {
                    AppUtils.showToast(AssessCooperationActivity.this, "评价成功", 2);
                    // The screen closes only on a successful save; on failure it stays open so the
                    // user can retry.
                    finish();
                } else {
                    AppUtils.showToast(AssessCooperationActivity.this, httpRes.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });
    }

    public final boolean validateInput() {
        // Checks run in order, and only the first failing one shows its message: missing rating,
        // then empty text, then text that is too short.
        if (score == 0) {
            AppUtils.showToast(AssessCooperationActivity.this, "请选择评分", 2);
            return false;
        }
        if (StringUtils.isEmpty(etAssess.getText().toString())) {
            AppUtils.showToast(AssessCooperationActivity.this, "请填写评价内容", 2);
            return false;
        }

        // length counts UTF-16 characters, so "abcd" is rejected and "hello" or five Chinese
        // characters pass.
        if (etAssess.getText().toString().length()<5) {
            AppUtils.showToast(AssessCooperationActivity.this, "至少输入5个字符", 2);
            return false;
        }

        return true;
    }
}
