/*
 * Activity screen that builds a cooperation request from a customer, an optional customer demand,
 * a broker, a cooperation period, up to six communities and free text, then posts it to the
 * server. onCreate reads intent extras (a preset customer, whether it may be changed, a house as
 * JSON, a house type, a count-verified flag and a recommend flag), sets up the views, and may hide
 * the demand row when a house was passed. Taps go through onClick, which opens picker screens for
 * a result; onActivityResult stores what they return and refreshes the matching row. Confirm runs
 * checkInput, then either submits directly or first asks the server how many cooperations already
 * exist for the customer. The shared edited flag, set by every picker result, period choice and
 * text change, decides whether leaving asks for confirmation.
 */
package com.ralravik.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.EsfListBean;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.FlowLayout;
import com.ralravik.customer.R;
import com.ralravik.customer.entity.CommunityEntity;
import com.ralravik.customer.entity.CusDemandEntity;
import com.ralravik.customer.entity.MyCusEntity;
import com.ralravik.customer.entity.WorkerEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.ActivityNavigator;
import unnamed.CommonDialog;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.OnDictSelectedListener;
import unnamed.RatioConfig;
import unnamed.SelectorSheetHelper;
import unnamed.StringUtils;
import unnamed.UrlConfig;
import unnamed.UserPrefs;

/***
 *
 * 找人合作
 */
public class CooperationWithPeopleActivity extends BaseActivity implements View.OnClickListener {
    private ImageView leftBtn;
    private ConstraintLayout demandLayout;
    private TextView demandText;
    private ConstraintLayout workerLayout;
    private ConstraintLayout cooDateLayout;
    private ConstraintLayout houseLayout;
    private TextView cooDateText;
    private EditText cooperateContentEdit;
    private FlowLayout houseFlow;
    private TextView tipText;
    private TextView confirmText;
    private ConstraintLayout intentionLayout;
    private TextView intentionText;
    private TextView topText;
    private ConstraintLayout cusLayout;
    private TextView cusText;
    /**
     * Request codes tell onActivityResult which picker answered; the four values 1 to 4 must stay
     * distinct.
     */
    private int cusRequestCode = 1;
    private int demandRequestCode = 2;
    private int workerRequestCode = 3;
    /**
     * Parsed from the "houseBean" JSON extra; when set, the demand row is hidden and the house id,
     * house type and community name go into the submission.
     */
    private EsfListBean houseBean;
    private MyCusEntity cusEntity;
    private CusDemandEntity demandEntity;
    private WorkerEntity workerEntity;
    private ImageView cusTipIcon;
    private ImageView workerTipIcon;
    private ImageView cooDateTipIcon;
    private TextView houseText;
    /**
     * Copied from the "houseType" extra and only sent when houseBean is present.
     */
    private String houseType;
    /**
     * Labels for the period picker; submitCooperation strips the "天" suffix, so "90天" is sent as
     * numDay "90".
     */
    private List<String> periodOptions = new ArrayList<>();
    /**
     * -1 means no period chosen yet; it is handed to the picker as the current selection.
     */
    private int periodIndex = -1;
    private int communityRequestCode = 4;
    /**
     * Communities added one per search result; the click handler caps the count at six before
     * opening the search.
     */
    List<CommunityEntity> selectedCommunities = new ArrayList<>();
    // 推荐客户，还是找人合作
    boolean recommend;
    /**
     * Read only by back(); once true it stays true for the life of the screen.
     */
    boolean edited = false;
    /**
     * From the "changeCus" extra, default true; false makes customer-row taps do nothing and hides
     * that row's tip icon.
     */
    private boolean canChangeCus = true;
    /**
     * From the "hasVerCount" extra; true lets confirm skip the server count check and submit at
     * once.
     */
    private boolean hasVerCount = false;

    // 取消返回
    private void back() {
        // Serves both the toolbar button and the system back key; with no edits it finishes at
        // once, otherwise the left button discards and finishes while the right button only closes
        // the dialog.
        if (edited) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setTitleBold(true);
            builder.setMessage("已输入内容将不会被保留，\n确定返回？");
            builder.setLeftText("确定返回");
            builder.setRightText("继续编辑");
            builder.setActionCallback(new CommonDialog.ActionCallback() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onRightClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            builder.build().show();
        } else {
            finish();
        }
    }

    /**
     * Must run after setContentView and before bindListeners, which dereferences these fields;
     * workerText is declared further down but assigned here.
     */
    private void initView() {
        leftBtn = findViewById(R.id.left_btn);
        topText = findViewById(R.id.top_text);
        topText.setText("找人合作");
        findViewById(R.id.view_title_line).setVisibility(View.VISIBLE);
        cusLayout = findViewById(R.id.cl_cus);
        cusText = findViewById(R.id.tv_cus);
        demandLayout = findViewById(R.id.cl_demand);
        demandText = findViewById(R.id.tv_demand);
        workerLayout = findViewById(R.id.cl_worker);
        workerTipIcon = findViewById(R.id.im_worker_tip);
        workerText = findViewById(R.id.tv_worker);
        cooDateLayout = findViewById(R.id.cl_coo_date);
        cooDateTipIcon = findViewById(R.id.im_coo_tip);
        cooDateText = findViewById(R.id.tv_coo_date);
        intentionLayout = findViewById(R.id.cl_intention_house);
        intentionText = findViewById(R.id.tv_intention);
        houseLayout = findViewById(R.id.cl_house);
        houseText = findViewById(R.id.tv_house);
        houseFlow = findViewById(R.id.flow_house);
        cooperateContentEdit = findViewById(R.id.ed_other);
        cooperateContentEdit.getPaint().setFakeBoldText(true);// 字体加粗
        tipText = findViewById(R.id.tip);
        confirmText = findViewById(R.id.tv_confirm);
        // The view with id "im" is the customer row's tip icon, hidden in onCreate when the
        // customer is fixed.
        cusTipIcon = findViewById(R.id.im);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (data == null) return;

        if (requestCode == cusRequestCode) { // 客户
            edited = true;
            cusEntity = (MyCusEntity) data.getSerializableExtra("entity");
            if (cusEntity != null) {
                cusText.setText(cusEntity.getUserName());
                // 切换客户，需求返回空值
                demandEntity = null;
                demandText.setText("");
            }
        } else if (requestCode == demandRequestCode) {// 需求
            edited = true;
            // The demand screen returns its entity under "client", unlike the other pickers, which
            // use "entity".
            demandEntity = (CusDemandEntity) data.getSerializableExtra("client");
            if (demandEntity != null) {
                // Type, area and house type are space-separated, while price type and price are
                // joined with no space between them.
                demandText.setText(demandEntity.getRequireTypeStr() + " "
                        + demandEntity.getPurposeAreaNameStr() + " "
                        + demandEntity.getHouseTypeStr() + " "
                        + demandEntity.getPriceTypeStr() + demandEntity.getPriceStr());
            }
        } else if (requestCode == workerRequestCode) {// 全职经纪人
            edited = true;
            workerEntity = (WorkerEntity) data.getSerializableExtra("entity");
            if (workerEntity != null) {
                workerText.setText(workerEntity.getWorkerName());
            }
        } else if (requestCode == communityRequestCode) {// 选择小区
            edited = true;
            if (data != null) {
                // No duplicate check is made here; the search screen receives the current list as
                // "selEntityList".
                CommunityEntity entity = (CommunityEntity) data.getSerializableExtra("entity");
                if (entity != null) {
                    selectedCommunities.add(entity);
                    // Rebuilds every tag from the list rather than appending a single view.
                    refreshHouseTags();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onClick(View v) {
        // Every registered view routes here, and each click is reported to the analytics agent
        // before being dispatched.
        DSAgent.onClickView(v);
        //返回
        int id = v.getId();
        if (id == R.id.left_btn) {
            back();
        } else if (id == R.id.cl_cus) {// 客户
            if (!canChangeCus) return;
            openCustomPicker();
        } else if (id == R.id.cl_demand) {
            // The demand page works for a given customer, so it is blocked until one is chosen;
            // openDemandPage repeats this check with its own message.
            if (cusEntity == null) {
                AppUtils.showToast(this, "请选择客户", 2);
                return;
            }
            openDemandPage();
        } else if (id == R.id.cl_worker) {
            openWorkerPicker();
        } else if (id == R.id.im_worker_tip) {// 经纪人提示
            showTipDialog("您选择的经纪人将为您推荐的客户服务，您可在【合作】页面查看详情");
        } else if (id == R.id.textWorker) {
            showTipDialog("您选择的经纪人将为您推荐的客户服务，您可在【合作】页面查看详情");
        } else if (id == R.id.cl_coo_date) {// 合作期限
            showCooDatePicker();
        } else if (id == R.id.im_coo_tip) {
            showTipDialog("合作生效后按合作期限进行倒计时，到期合作将自动结束");
        } else if (id == R.id.textCooDate) {
            showTipDialog("合作生效后按合作期限进行倒计时，到期合作将自动结束");
        } else if (id == R.id.cl_house) {// 意向楼盘
            // With six communities chosen a toast appears instead; with five, one more search is
            // allowed.
            if (selectedCommunities.size() >= 6) {
                AppUtils.showToast(this, "最多添加6个", 2);
                return;
            }
            openCommunitySearch();
        } else if (id == R.id.tv_confirm) {// 完成
            // Validation comes first; the caller's hasVerCount flag then decides between a direct
            // submit and the count check, which may ask for confirmation first.
            if (checkInput()) {
                if (hasVerCount) {
                    submitCooperation();
                } else {
                    checkCooperateCount();
                }
            }
        }
    }

    /**
     * Single-button information dialog; only the right button is labelled, and its left callback
     * does nothing.
     */
    private void showTipDialog(String msg) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage(msg);
        builder.setRightText("我知道了");
        builder.setRightColor(Color.parseColor("#333333"));
        builder.setActionCallback(new CommonDialog.ActionCallback() {
            @Override
            public void onLeftClick(Dialog dialog) {

            }

            @Override
            public void onRightClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        builder.build().show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, RatioConfig.ratio)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .init();
        // A preset customer may be absent, in which case the user must pick one before confirming.
        cusEntity = (MyCusEntity) getIntent().getSerializableExtra("cusEntity");
        canChangeCus = getIntent().getBooleanExtra("changeCus", true);
        String houseStr = getIntent().getStringExtra("houseBean");
        houseType = getIntent().getStringExtra("houseType");
        hasVerCount = getIntent().getBooleanExtra("hasVerCount", false);
        recommend = getIntent().getBooleanExtra("isRecommend", false);
        // The house JSON is parsed only when non-empty; without a house the demand row stays
        // visible and checkInput requires a demand.
        if (!StringUtils.isEmpty(houseStr)) {
            houseBean = JSON.parseObject(houseStr, EsfListBean.class);
        }
        setContentView(R.layout.activity_cooperation_with_people);
        initView();
        bindListeners();
        initPeriodOptions();
        if (houseBean != null) {
            showRecommendedHouse();
        }
        if (cusEntity != null) {
            cusText.setText(cusEntity.getUserName());
        }
        if (!canChangeCus) {
            cusTipIcon.setVisibility(View.GONE);
        }
        // Recommend mode changes only the title, the confirm label and the analytics event; each
        // mode logs its own event carrying the current worker id.
        if (recommend) {
            topText.setText("推荐客户");
            confirmText.setText("提交");
            HashMap<String, String> params = new HashMap<>();
            params.put("ptworkerID", UserPrefs.getWorkerId(this));
            DSAgent.onEvent("A54546944", params);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("ptworkerID", UserPrefs.getWorkerId(this));
            DSAgent.onEvent("A49946880", params);
        }
    }

    // 提交合作信息
    private void submitCooperation() {
        showLoadDialog(this, "");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/savePtCooperate";
        JSONObject params = new JSONObject();
        try {
            if (houseBean != null) {
                params.put("fhId", houseBean.houseId);
                params.put("houseType", houseType);
                params.put("lpName", houseBean.comName);
            }
            // A selected "180天" becomes "180"; checkInput guarantees the label is not empty.
            params.put("numDay", cooDateText.getText().toString().replace("天", ""));
            params.put("ptcId", cusEntity.getId());
            if (demandEntity != null) {
                params.put("requireId", demandEntity.getId());
            }
            params.put("workerId", workerEntity.getWorkerId());
            params.put("cooperateContent", cooperateContentEdit.getText().toString());
            // The comma goes in only once a builder has content, so communities with ids 7 and 9
            // named A and B give houseAreaId "7,9" and houseAreaName "A,B"; with no communities
            // both keys are left out.
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            if (selectedCommunities != null && selectedCommunities.size() > 0) {
                for (CommunityEntity communityEntity : selectedCommunities) {
                    if (!StringUtils.isEmpty(ids.toString())) {
                        ids.append(",");
                    }
                    if (!StringUtils.isEmpty(names.toString())) {
                        names.append(",");
                    }
                    ids.append(communityEntity.getId());
                    names.append(communityEntity.getName());
                }
                params.put("houseAreaId", ids.toString());
                params.put("houseAreaName", names.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // String.valueOf sends the JSONObject's text form as the request body.
        HttpClient.getInstance().post(url, String.valueOf(params), true, new HttpResCallback(this, url, new HashMap()) {
            @Override
            public void onError(String msg) {
                AppUtils.showToast(CooperationWithPeopleActivity.this, msg, 2);
                closeLoadDialog();
            }

            @Override
            public void onSuccess(HttpRes res) {
                if (res.isSuccess()) {
                    Intent intent = new Intent();
                    // cooId is put on the result only when the server returned non-empty data.
                    if (!StringUtils.isEmpty(res.getData())) {
                        intent.putExtra("cooId", res.getData());
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    AppUtils.showToast(CooperationWithPeopleActivity.this, res.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });
    }

    /**
     * The customer id is appended to the path, and the server's data field is read as the number
     * of cooperations already running for that customer.
     */
    private void checkCooperateCount() {
        showLoadDialog(this, "");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/getCooperateCount/" + cusEntity.getId();
        HttpClient.getInstance().post(url, "", true, new HttpResCallback(this, url, new HashMap()) {
            @Override
            public void onError(String msg) {
                AppUtils.showToast(CooperationWithPeopleActivity.this, msg, 2);
                closeLoadDialog();
            }

            @Override
            public void onSuccess(HttpRes res) {
                if (res.isSuccess()) {
                    // Empty or non-numeric data leaves the count at 0, which counts as no existing
                    // cooperation.
                    int cou = 0;
                    if (!StringUtils.isEmpty(res.getData())) {
                        try {
                            cou = Integer.parseInt(res.getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A positive count asks for confirmation; only the right button submits, and
                    // the left one just closes the dialog, leaving the form unchanged.
                    if (cou > 0) {
                        CommonDialog.Builder builder = new CommonDialog.Builder(CooperationWithPeopleActivity.this);
                        builder.setMessage("您与全职经纪人正在合作服务该客户，确定发起新合作吗？");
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
                                submitCooperation();
                            }
                        });
                        builder.build().show();
                    } else {
                        // This loading dialog is closed before submitCooperation opens its own,
                        // and the return skips the later close so the new one is not dismissed
                        // early.
                        closeLoadDialog();
                        submitCooperation();
                        return;
                    }
                } else {
                    AppUtils.showToast(CooperationWithPeopleActivity.this, res.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });
    }

    /**
     * Fixed choices mapped by index: 0 is 30天, 1 is 60天, 2 is 90天 and 3 is 180天.
     */
    private void initPeriodOptions() {
        periodOptions.add("30天");
        periodOptions.add("60天");
        periodOptions.add("90天");
        periodOptions.add("180天");
    }

    /**
     * Opens the selector with the previous index; a selection stores the index, marks the form
     * edited and shows the label, while cancel changes nothing.
     */
    private void showCooDatePicker() {
        SelectorSheetHelper.getInstance().showSelectableSheet(CooperationWithPeopleActivity.this, getSupportFragmentManager(), "合作期限",
                "全职经纪人同意后合作生效，按合作期限进行结束倒计时",
                periodOptions, periodIndex, true, new OnDictSelectedListener() {
                    @Override
                    public void onSelected(int position) {
                        periodIndex = position;
                        edited = true;
                        cooDateText.setText(periodOptions.get(position));
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * Opens the customer picker with an empty bundle; its result arrives under cusRequestCode.
     */
    private void openCustomPicker() {
        Bundle bundle = new Bundle();
        ActivityNavigator.navigateForResult(this, SelectCustomActivity.class, bundle, cusRequestCode);
    }

    // 展示推荐房源
    private void showRecommendedHouse() {
        // Hiding the demand row also makes checkInput stop requiring a demand, since that check
        // tests the row's visibility.
        demandLayout.setVisibility(View.GONE);
        intentionLayout.setVisibility(View.VISIBLE);
        intentionText.setText(houseBean.comName);
    }

    /**
     * Every clickable view shares this activity as listener, so onClick's id branches must match
     * what is registered here.
     */
    private void bindListeners() {
        leftBtn.setOnClickListener(this);
        cusLayout.setOnClickListener(this);
        demandLayout.setOnClickListener(this);
        workerLayout.setOnClickListener(this);
        workerTipIcon.setOnClickListener(this);
        cooDateLayout.setOnClickListener(this);
        cooDateTipIcon.setOnClickListener(this);
        houseLayout.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        findViewById(R.id.textWorker).setOnClickListener(this);
        findViewById(R.id.textCooDate).setOnClickListener(this);
        cooperateContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                edited = true;
                if (!StringUtils.isEmpty(editable.toString())) {
                    tipText.setText(editable.toString().length() + "/300");
                } else {
                    tipText.setText("300字以内");
                }
            }
        });
    }

    /**
     * Sends the customer, a literal workerId string and, when present, the currently chosen
     * demand; the result comes back under demandRequestCode.
     */
    private void openDemandPage() {
        if (cusEntity == null) {
            AppUtils.showToast(this, "请先选择关联的客户", 2);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", cusEntity);
        bundle.putString("workerId", "1");
        if (demandEntity != null) {
            bundle.putSerializable("demandEntity", demandEntity);
        }
        ActivityNavigator.navigateForResult(this, CusDemandActivity.class, bundle, demandRequestCode);
    }

    /**
     * Declared apart from the other fields but assigned in initView like them.
     */
    private TextView workerText;

    /**
     * The chosen demand's city code is passed when a demand exists; otherwise the broker picker
     * gets an empty bundle.
     */
    private void openWorkerPicker() {
        Bundle bundle = new Bundle();
        if (demandEntity != null) {
            bundle.putString("demandCityCode", demandEntity.getCityCode());
        }
        ActivityNavigator.navigateForResult(this, SelectWorkerActivity.class, bundle, workerRequestCode);
    }

    /**
     * Checks run in this order, so only the first missing item is reported; the demand counts only
     * while its row is visible, and the free text is optional.
     */
    private boolean checkInput() {
        if (cusEntity == null) {
            AppUtils.showToast(this, "请选择客户", 2);
            return false;
        }
        if (demandEntity == null && demandLayout.getVisibility() == View.VISIBLE) {
            AppUtils.showToast(this, "请选择客户需求", 2);
            return false;
        }
        if (workerEntity == null) {
            AppUtils.showToast(this, "请选择合作经纪人", 2);
            return false;
        }
        if (StringUtils.isEmpty(cooDateText.getText().toString())) {
            AppUtils.showToast(this, "请选择合作期限", 2);
            return false;
        }
        return true;
    }

    /**
     * The search screen is loaded by class name, so if it is not present the exception is printed
     * and nothing opens; the current selection goes along as JSON.
     */
    private void openCommunitySearch() {
        try {
            Class<?> clazz = Class.forName("com.ralravik.crowd.activity.SearchCommunityActivity");
            Intent intent = new Intent(mContext, clazz);
            intent.putExtra("selEntityList", JSON.toJSONString(selectedCommunities));
            startActivityForResult(intent, communityRequestCode);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears and rebuilds one tag per selected community; each tag's close icon removes its own
     * view and entity, without setting edited.
     */
    private void refreshHouseTags() {
        houseFlow.removeAllViews();
        houseText.setVisibility(View.GONE);
        houseFlow.setVisibility(View.VISIBLE);
        for (final CommunityEntity communityEntity : selectedCommunities) {
            final View itemView = LayoutInflater.from(this).inflate(R.layout.item_demand_addr_tag, null);
            TextView textView = itemView.findViewById(R.id.tv_tag);
            ImageView imageView = itemView.findViewById(R.id.close);
            textView.setText(communityEntity.getName());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    houseFlow.removeView(itemView);
                    // List.remove(Object) drops the first element equal to this entity, keeping
                    // the list aligned with the tags still shown.
                    selectedCommunities.remove(communityEntity);
                    if (houseFlow.getChildCount() == 0) {
                        houseFlow.setVisibility(View.GONE);
                        houseText.setVisibility(View.VISIBLE);
                    }
                }
            });
            houseFlow.addView(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With an empty list no tags were added, so the placeholder text returns in place of the
        // flow layout.
        if (houseFlow.getChildCount() == 0) {
            houseText.setVisibility(View.VISIBLE);
            houseFlow.setVisibility(View.GONE);
        }
    }
}
