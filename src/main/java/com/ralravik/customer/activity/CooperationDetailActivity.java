/*
 * Shows one cooperation record, chosen by the "id" intent extra, and lets the signed-in worker act
 * on it. Each onResume fetches the record into the shared entity field; bindDetailViews then fills
 * the header, customer, house and schedule views, and updateActionButtons decides which bottom
 * buttons appear. The click handlers read that same entity and, by its state string, open a
 * confirm or reason dialog, post to closeCooperate or cancelPartTimeCooperate, or look up phone
 * numbers. Each successful state change calls loadDetail again so the screen shows the new state.
 * Until a load succeeds, the handlers return early or show a toast.
 */
package com.ralravik.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.CircleImageView;
import com.ralravik.common.widget.MyListView;
import com.ralravik.customer.R;
import com.ralravik.customer.entity.CusDemandEntity;
import com.ralravik.customer.entity.MyCooEntity;
import com.ralravik.customer.entity.NumberModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonDialog;
import unnamed.PickerListener;
import unnamed.UrlConfig;
import unnamed.HttpResCallback;
import unnamed.HttpClient;
import unnamed.RatioConfig;
import unnamed.ReasonDialogListener;
import unnamed.ScheduleAdapter;
import unnamed.SelectorSheetHelper;
import unnamed.StringUtils;
import unnamed.AppUtils;
import unnamed.DialogUtils;
import unnamed.UserPrefs;

/**
 * 合作详情页
 */
public class CooperationDetailActivity extends BaseActivity {
    public ImageView mLeftBtn;
    public TextView mTitle, tvCooStatus, tvCoohouse, tvCooScore, tvCuName, tvHouse;
    public TextView tvDemand, tvCuHouse, tvDetailData, tvPerfomance, tvCuPerfomance;
    public TextView tvCooOther;
    public MyListView mListView;
    public TextView tvConfirm, tvCancel;
    public TextView tvWorkerName, tvWorkerPost;
    public ImageView ivPhoneWorker, ivPhoneCu;
    /**
     * Head image view for the worker; Glide loads entity.getHeadPic() into it on every bind.
     */
    public CircleImageView ivHead;

    /**
     * Backs mListView and receives entity.getScheduleInfoList() at the end of each bindDetailViews
     * call.
     */
    public ScheduleAdapter adapter;
    /**
     * Last record parsed by loadDetail; it stays null until the first successful response, and
     * every click handler checks it before use.
     */
    public MyCooEntity entity;
    /**
     * Container for tvConfirm and tvCancel; updateActionButtons hides the whole bar in every state
     * that offers no action.
     */
    public ConstraintLayout clBottom;
    /**
     * Read once from the intent in onCreate and used as the path segment of the detail request, so
     * a missing extra leaves it null for every reload.
     */
    public String cooId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling is applied before setContentView, with a white bar, dark icons and
        // content fitted below the system windows.
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio)
                .fitsSystemWindows(true).statusBarColor(R.color.white).init();
        // The id is read before the view is built because both the analytics event below and every
        // later loadDetail call depend on it.
        cooId = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_cooperation_detail);
        initView();
        // The entry event carries the worker id from UserPrefs and the cooperation id; it is
        // reported once per creation, not on each resume.
        Map<String, String> datastatisticsMap = new HashMap<>();
        datastatisticsMap.put("ptworkerID", UserPrefs.getPtWorkerId(this));
        datastatisticsMap.put("cooperateId", cooId);
        DSAgent.onEvent("A43258624", datastatisticsMap);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, rather than only in onCreate, refreshes the record whenever the user
        // returns from a house detail screen or a dialog flow. Because onCreate runs first,
        // initView has always wired the views before this request can bind them.
        loadDetail();
    }

    /**
     * Looks up every view, attaches a new ScheduleAdapter to the list, then wires the listeners;
     * it must run before any load, because bindDetailViews and updateActionButtons write straight
     * into these fields.
     */
    public final void initView() {
        mLeftBtn = findViewById(R.id.left_btn);
        mTitle = findViewById(R.id.top_text);
        mTitle.setText("合作详情");
        tvCooStatus = findViewById(R.id.tv_coo_status);
        ivHead = findViewById(R.id.im_coo_head);
        tvWorkerName = findViewById(R.id.tv_coo_name);
        tvWorkerPost = findViewById(R.id.tv_worker_post);
        tvCoohouse = findViewById(R.id.tv_coo_house);
        tvCooScore = findViewById(R.id.tv_coo_score);
        ivPhoneWorker = findViewById(R.id.im_coo_phone);
        tvCuName = findViewById(R.id.tv_coo_cus_name);
        tvDemand = findViewById(R.id.textDemandOrHouse);
        tvHouse = findViewById(R.id.tv_demand_or_house);
        tvCuHouse = findViewById(R.id.textDemandHouse);
        tvPerfomance = findViewById(R.id.tv_coo_cus_house);
        tvCooOther = findViewById(R.id.textDemandOther);
        tvCuPerfomance = findViewById(R.id.tv_coo_cus_other);
        ivPhoneCu = findViewById(R.id.im_coo_cus_phone);

        tvDetailData = findViewById(R.id.tv_coo_detail_data);
        mListView = findViewById(R.id.detail_list);
        adapter = new ScheduleAdapter(this);
        mListView.setAdapter(adapter);

        clBottom = findViewById(R.id.bottom_layout);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel = findViewById(R.id.tv_cancel);

        // Makes the divider under the title bar visible, since the layout otherwise leaves it
        // hidden.
        findViewById(R.id.view_title_line).setVisibility(View.VISIBLE);

        initListener();
    }

    public final void initListener() {
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });

        //联系经纪人
        ivPhoneWorker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The contact event is reported only when a record is loaded, because it needs the
                // worker and cooperation ids.
                if (entity != null) {
                    HashMap<String, String> datastatisticsMap = new HashMap<>();
                    datastatisticsMap.put("ptworkerID", UserPrefs.getPtWorkerId(CooperationDetailActivity.this));
                    datastatisticsMap.put("workerId", entity.getWorkerId());
                    datastatisticsMap.put("cooperateId", entity.getId());
                    DSAgent.onEvent("A25260032", datastatisticsMap);
                }
                // A null record, a null phone list and an empty phone list all lead to the same
                // "no contact" toast.
                if (entity == null || entity.getWorkerPhones() == null || entity.getWorkerPhones().size() == 0) {
                    AppUtils.showToast(CooperationDetailActivity.this, "暂无联系方式", 2);
                } else {
                    // Opens a picker titled with the worker's name that lists each phone as a row;
                    // the icon and cancel callbacks are deliberately empty, so only tapping a row
                    // does anything.
                    SelectorSheetHelper.getInstance().showExpandableTypeSheet(CooperationDetailActivity.this, getSupportFragmentManager(), entity.getWorkerName(),
                            "", entity.getWorkerPhones(), -1, -1,
                            R.mipmap.icon_list_call, new PickerListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // The position indexes the same list that was handed to the
                                    // sheet, so the tapped row dials that exact number.
                                    AppUtils.callPhone(CooperationDetailActivity.this, entity.getWorkerPhones().get(position));
                                }

                                @Override
                                public void onIconClick(int position) {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                }
            }
        });

        //联系客户
        ivPhoneCu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Customer numbers are not part of the detail record; they are fetched on demand
                // by the record's ptc id, so a loaded entity is the only precondition here.
                if (entity == null) {
                    AppUtils.showToast(CooperationDetailActivity.this, "暂无联系方式", 2);
                } else {
                    fetchPartTimeNumbers(entity.getPtcId());
                }
            }
        });

        // In spite of its name, this button only acts in state "6", where updateActionButtons
        // labels it as agreeing to end; in every other state a click is ignored.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (entity == null) {
                    return;
                }
                // State "6" is an early-termination request; accepting it posts agree "1" through
                // acceptCooperate.
                if ("6".equals(entity.getState())) {
                    Map<String, String> datastatisticsMap = new HashMap<>();
                    datastatisticsMap.put("ptworkerID", UserPrefs.getPtWorkerId(CooperationDetailActivity.this));
                    datastatisticsMap.put("workerId", entity.getWorkerId());
                    datastatisticsMap.put("cooperateId", entity.getId());
                    DSAgent.onEvent("A03080704", datastatisticsMap);
                    acceptCooperate();
                }
            }
        });

        // This button's meaning depends on the state: in "1" it cancels an invitation, in "2" it
        // ends an active cooperation, and in "6" it declines the termination request. Any other
        // state does nothing.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (entity == null) {
                    return;
                }
                if ("1".equals(entity.getState())) {
                    //取消合作
                    Map<String, String> datastatisticsMap = new HashMap<>();
                    datastatisticsMap.put("ptworkerID", UserPrefs.getPtWorkerId(CooperationDetailActivity.this));
                    datastatisticsMap.put("workerId", entity.getWorkerId());
                    datastatisticsMap.put("cooperateId", entity.getId());
                    DSAgent.onEvent("A08087296", datastatisticsMap);
                    // The identity check comes after the event is reported, so a blocked attempt
                    // is still counted. An identity state of "2" stops the action with a toast
                    // before any dialog opens.
                    String identityState = UserPrefs.getIdentityState(CooperationDetailActivity.this);
                    if (!TextUtils.isEmpty(identityState) && "2".equals(identityState)) {
                        AppUtils.showToast(CooperationDetailActivity.this, "您的身份暂不能开展业务", 2);
                        return;
                    }
                    // Cancelling an invitation asks only for confirmation. It returns here so the
                    // state "2" branch below is not also evaluated.
                    showCancelDialog();
                    return;
                }
                if ("2".equals(entity.getState())) {
                    //结束合作
                    Map<String, String> datastatisticsMap = new HashMap<>();
                    datastatisticsMap.put("ptworkerID", UserPrefs.getPtWorkerId(CooperationDetailActivity.this));
                    datastatisticsMap.put("workerId", entity.getWorkerId());
                    datastatisticsMap.put("cooperateId", entity.getId());
                    DSAgent.onEvent("A62099456", datastatisticsMap);
                    String identityState = UserPrefs.getIdentityState(CooperationDetailActivity.this);
                    if (!TextUtils.isEmpty(identityState) && "2".equals(identityState)) {
                        AppUtils.showToast(CooperationDetailActivity.this, "您的身份暂不能开展业务", 2);
                        return;
                    }
                    // Ending an active cooperation collects a reason first; the reason dialog
                    // hands the text and itself to cancelCooperate.
                    showCancelReasonDialog();
                } else if ("6".equals(entity.getState())) {
                    //暂不结束
                    Map<String, String> datastatisticsMap = new HashMap<>();
                    datastatisticsMap.put("ptworkerID", UserPrefs.getPtWorkerId(CooperationDetailActivity.this));
                    datastatisticsMap.put("workerId", entity.getWorkerId());
                    datastatisticsMap.put("cooperateId", entity.getId());
                    DSAgent.onEvent("A58575872", datastatisticsMap);
                    // Declining the termination request posts agree "2" to the same endpoint that
                    // acceptCooperate uses.
                    rejectCooperate();
                }
            }
        });


    }

    public final void loadDetail() {
        // The request is a call on the shared HttpClient with an empty body; the loading dialog is
        // closed on both the error and success paths.
        showLoadNoBgDialog(this, "");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/selectPartTimeCooperateDetail/" + cooId;
        HttpClient.getInstance().request(url, "", true, new HttpResCallback(this, url, new HashMap<String, String>(0)) {

            @Override
            public void onError(String errorTips) {
                closeLoadDialog();
                AppUtils.showToast(CooperationDetailActivity.this, errorTips, 2);
            }

            @Override
            public void onSuccess(HttpRes res) {
                if (res.isSuccess()) {
                    // The data field is parsed with fastjson into MyCooEntity and replaces the
                    // previous record even when parsing yields null. In that case nothing is
                    // rebound and later clicks see no record.
                    entity = JSON.parseObject(res.getData(), MyCooEntity.class);
                    if (entity != null) {
                        // The views are bound before the buttons are updated. Both read the same
                        // freshly parsed entity, so the labels and the available actions always
                        // match one response.
                        bindDetailViews();
                        updateActionButtons(entity);
                    }
                } else {
                    AppUtils.showToast(CooperationDetailActivity.this, res.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });
    }

    public final void bindDetailViews() {
        // Unknown state strings fall through every case and leave the previous status text
        // unchanged.
        switch (entity.getState()) {//客户状态(1邀请合作2合作中3拒绝合作4已结束5想进黑名单，6提前终止合作，7取消合作)
            case "1":
                tvCooStatus.setText("合作邀请");
                break;
            case "2":
                tvCooStatus.setText("合作中");
                break;
            case "3":
                tvCooStatus.setText("对方已拒绝");
                break;
            case "4":
                tvCooStatus.setText("已结束");
                break;
            case "5":
                tvCooStatus.setText("黑名单");
                break;
            case "6":
                tvCooStatus.setText("结束合作中");
                break;
            case "7":
                tvCooStatus.setText("已取消");
                break;
        }
        Glide.with(this).load(entity.getHeadPic()).into(ivHead);
        tvWorkerName.setText(entity.getWorkerName());
        tvWorkerPost.setText(entity.getDutyName());
        // An empty record count is shown as zero; for example, an empty value gives "历史成交0套",
        // while "12" gives "历史成交12套".
        tvCoohouse.setText("历史成交" + (StringUtils.isEmpty(entity.getHistoryTotalRecord()) ? "0" : entity.getHistoryTotalRecord()) + "套");
        tvCooScore.setText("服务评分" + entity.getAvgServiceScore());
        tvCuName.setText(entity.getUserName());
        // A customer requirement takes priority over a named house. When both a requirement id and
        // its model are present, the line shows the type, area, layout and price parts joined by
        // spaces. It uses plain dark text and clears any click listener set by an earlier load.
        if (!StringUtils.isEmpty(entity.getRequireId()) && entity.getRequireModel() != null) {
            CusDemandEntity demandEntity = entity.getRequireModel();
            tvDemand.setText("客户需求：");
            tvHouse.setText(demandEntity.getRequireTypeStr() + " " + demandEntity.getPurposeAreaNameStr() + " " +
                    demandEntity.getHouseTypeStr() + " " + demandEntity.getPriceTypeStr() + demandEntity.getPriceStr());
            tvHouse.setTextColor(Color.parseColor("#333333"));
            tvHouse.setOnClickListener(null);
        } else if (!StringUtils.isEmpty(entity.getLpName())) {
            tvDemand.setText("意向房源：");
            tvHouse.setText(entity.getLpName());
            tvHouse.setTextColor(Color.parseColor("#3D5688"));
            tvHouse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    // House type "1" opens ZFHouseDetailsActivity and "2" opens
                    // ESFHouseDetailsActivity, each with the record's fh id and the matching type.
                    // Any other type makes the click a no-op apart from the analytics call.
                    if ("1".equals(entity.getHouseType())) {
                        try {
                            // The target screen is resolved by class name, so this module compiles
                            // without a reference to it. If the class is absent at runtime, the
                            // click only prints the exception and opens nothing.
                            Class<?> cls = Class.forName("com.ralravik.crowd.house.activity.ZFHouseDetailsActivity");
                            Intent intent = new Intent(CooperationDetailActivity.this, cls);
                            intent.putExtra("houseId", entity.getFhId());
                            intent.putExtra("houseType", "1");
                            startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if ("2".equals(entity.getHouseType())) {
                        try {
                            Class<?> cls = Class.forName("com.ralravik.crowd.house.activity.ESFHouseDetailsActivity");
                            Intent intent = new Intent(CooperationDetailActivity.this, cls);
                            intent.putExtra("houseId", entity.getFhId());
                            intent.putExtra("houseType", "2");
                            startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        // The house-area label and its value are shown or hidden together, so an empty area name
        // leaves no dangling label.
        if (StringUtils.isEmpty(entity.getHouseAreaName())) {
            tvCuHouse.setVisibility(View.GONE);
            tvPerfomance.setVisibility(View.GONE);
        } else {
            tvCuHouse.setVisibility(View.VISIBLE);
            tvPerfomance.setVisibility(View.VISIBLE);
            tvPerfomance.setText(entity.getHouseAreaName());
        }

        // The cooperation-content label and its value follow the same rule: both are hidden when
        // the content is empty.
        if (StringUtils.isEmpty(entity.getCooperateContent())) {
            tvCooOther.setVisibility(View.GONE);
            tvCuPerfomance.setVisibility(View.GONE);
        } else {
            tvCooOther.setVisibility(View.VISIBLE);
            tvCuPerfomance.setVisibility(View.VISIBLE);
            tvCuPerfomance.setText(entity.getCooperateContent());
        }
        tvDetailData.setText("合作期限：" + entity.getNumDay() + "天");

        adapter.setSchedules(entity.getScheduleInfoList());
    }

    /**
     * Translates the state string into a small code and then sets the bottom bar from that code.
     * State "5" and any unlisted string stay at -1 and reach the default branch, which hides the
     * bar.
     */
    public final void updateActionButtons(MyCooEntity entity) {
        int stateCode = -1;
        String status = entity.getState();
        switch (status) {
            case "1":
                stateCode = 0;
                break;
            case "2":
                stateCode = 1;
                break;
            case "3":
                stateCode = 2;
                break;
            case "4":
                stateCode = 3;
                break;
            case "6":
                stateCode = 4;
                break;
            case "7":
                stateCode = 5;
                break;
        }
        switch (stateCode) {//客户状态(1邀请合作2合作中3拒绝合作4已结束5想进黑名单，6提前终止合作，7取消合作)
            // An invitation ("1") shows only tvConfirm, labelled to cancel the cooperation, which
            // matches the state "1" branch of its click handler.
            case 0:
                clBottom.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                tvConfirm.setText("取消合作");
                break;
            // An active cooperation ("2") shows only tvConfirm, labelled to end it; the click
            // opens the reason dialog.
            case 1:
                clBottom.setVisibility(View.VISIBLE);
                tvConfirm.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                tvConfirm.setText("结束合作");
                break;
            case 2:
                clBottom.setVisibility(View.GONE);
                break;
            case 3:
                clBottom.setVisibility(View.GONE);
                break;
            // A termination request ("6") offers both buttons only when the stored worker id
            // equals getCancelSpWorkerId(); otherwise the bar is hidden. tvConfirm then reads
            // "暂不结束" and declines, while tvCancel reads "同意结束" and accepts.
            case 4:
                String workerId = UserPrefs.getPtWorkerId(this);
                if (workerId.equals(entity.getCancelSpWorkerId())) {
                    clBottom.setVisibility(View.VISIBLE);
                    tvConfirm.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.VISIBLE);
                    tvConfirm.setText("暂不结束");
                    tvCancel.setText("同意结束");
                } else {
                    clBottom.setVisibility(View.GONE);
                }
                break;
            case 5:
                clBottom.setVisibility(View.GONE);
                break;
            default:
                clBottom.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Fetches the customer's phone numbers by the given id and passes the parsed list to
     * showContactOptions. An error response only shows a toast and closes the loading dialog.
     */
    public final void fetchPartTimeNumbers(String partTimeId) {
        showLoadNoBgDialog(this, "");
        String url = UrlConfig.getInstance().getUrl()
                + "/crowd-sourcing-api/keyuan/selectListPartTimeNumber/" + partTimeId;
        HttpClient.getInstance().request(url, "", true, new HttpResCallback(this, url, new HashMap<String, String>()) {

            @Override
            public void onError(String errorTips) {
                AppUtils.showToast(CooperationDetailActivity.this, errorTips, 2);
                closeLoadDialog();
            }

            @Override
            public void onSuccess(HttpRes res) {
                if (res.isSuccess()) {
                    List<NumberModel> list = JSON.parseArray(res.getData(), NumberModel.class);
                    showContactOptions(list);

                } else {
                    AppUtils.showToast(CooperationDetailActivity.this, res.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });

    }

    /**
     * Builds one dialable string per entry as area code, hyphen and number; for example, area code
     * "010" with number "12345678" becomes "010-12345678". A single number is dialled at once, and
     * two or more open a picker.
     */
    public final void showContactOptions(List<NumberModel> list) {
        if (list == null || list.size() == 0) {
            AppUtils.showToast(CooperationDetailActivity.this, "暂无联系方式", 2);
            return;
        }
        final List<String> phoneList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            phoneList.add(list.get(i).getAreaCode() + "-" + list.get(i).getPtcNumber());
        }
        if (phoneList.size() == 0) {
            AppUtils.showToast(this, "暂无联系方式", 2);
            return;
        }
        if (phoneList.size() > 1) {
            // The picker is titled with the customer's user name from the loaded record, so this
            // path relies on entity being set, which the ivPhoneCu handler checks before fetching.
            SelectorSheetHelper.getInstance().showExpandableTypeSheet(this, getSupportFragmentManager(), entity.getUserName(), "", phoneList, -1, -1,
                    R.mipmap.icon_list_call, new PickerListener() {
                        @Override
                        public void onItemClick(int position) {
                            AppUtils.callPhone(CooperationDetailActivity.this, phoneList.get(position));
                        }

                        @Override
                        public void onIconClick(int position) {
                        }

                        @Override
                        public void cancel() {
                        }
                    });
        } else {
            AppUtils.callPhone(this, phoneList.get(0));
        }

    }

    /**
     * Posts coopId with agree "1" to closeCooperate. On success it reloads the record so the state
     * and buttons update; on failure it shows the server's error text.
     */
    public final void acceptCooperate() {
        showLoadDialog(this, "");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/closeCooperate";
        JSONObject obj = new JSONObject();
        // A JSONException is only printed, and the request is still sent with whatever fields were
        // added before the failure.
        try {
            obj.put("coopId", entity.getId());
            obj.put("agree", "1");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().request(url, String.valueOf(obj), true, new HttpResCallback(this, url, new HashMap<String, String>()) {
            @Override
            public void onError(String errorTips) {
                closeLoadDialog();
                AppUtils.showToast(CooperationDetailActivity.this, errorTips, 2);
            }

            @Override
            public void onSuccess(HttpRes res) {
                if (res.isSuccess()) {
                    loadDetail();
                } else {
                    AppUtils.showToast(CooperationDetailActivity.this, res.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });
    }

    /**
     * Same request as acceptCooperate but with agree "2". The two methods differ only in that
     * value, so a change to the endpoint or body must be made in both.
     */
    public final void rejectCooperate() {
        showLoadDialog(this, "");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/closeCooperate";
        JSONObject obj = new JSONObject();
        try {
            obj.put("coopId", entity.getId());
            obj.put("agree", "2");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().request(url, String.valueOf(obj), true, new HttpResCallback(this, url, new HashMap<String, String>()) {
            @Override
            public void onError(String errorTips) {
                closeLoadDialog();
                AppUtils.showToast(CooperationDetailActivity.this, errorTips, 2);

            }

            @Override
            public void onSuccess(HttpRes res) {
                if (res.isSuccess()) {
                    loadDetail();
                } else {
                    AppUtils.showToast(CooperationDetailActivity.this, res.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });
    }

    /**
     * Confirmation for cancelling an invitation. The right button submits with an empty reason and
     * passes the dialog along, so cancelCooperate can dismiss it only after the server succeeds.
     * The left button just closes it.
     */
    public final void showCancelDialog() {
        final CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle("取消合作");
        builder.setTitleBold(true);
        builder.setMessage("取消合作后，经纪人将无法接收该客户，是否确认取消合作？");
        builder.setRightText("确定");
        builder.setLeftText("取消");
        builder.setActionCallback(new CommonDialog.ActionCallback() {
            @Override
            public void onRightClick(Dialog dialog) {
                cancelCooperate("", dialog);
            }

            @Override
            public void onLeftClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        builder.build().show();
    }

    /**
     * Collects a free-text reason for ending an active cooperation and forwards it, with the
     * reason dialog, to cancelCooperate.
     */
    public final void showCancelReasonDialog() {
        DialogUtils.showReasonDialog(this, new ReasonDialogListener() {
                    @Override
                    public void onReasonSubmitted(String msg, Dialog dialog) {
                        cancelCooperate(msg, dialog);
                    }
                }

        );
    }

    /**
     * Posts coopId to cancelPartTimeCooperate and adds cancelReason only when the text is
     * non-empty, so the confirm-dialog path sends no reason field at all.
     */
    public final void cancelCooperate(String what, Dialog dialog) {
        showLoadDialog(this, "");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/cancelPartTimeCooperate";
        JSONObject obj = new JSONObject();
        try {
            obj.put("coopId", entity.getId());
            if (!StringUtils.isEmpty(what)) {
                obj.put("cancelReason", what);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().request(url, String.valueOf(obj), true, new HttpResCallback(this, url, new HashMap<String, String>()) {
            @Override
            public void onError(String errorTips) {
                closeLoadDialog();
                AppUtils.showToast(CooperationDetailActivity.this, errorTips, 2);
            }

            @Override
            public void onSuccess(HttpRes res) {
                if (res.isSuccess()) {
                    // The dialog is dismissed only on success; on an error or a failed response it
                    // stays open and the user can retry.
                    dialog.dismiss();
                    // An empty reason marks the invitation-cancel path, which alone gets the
                    // success toast; ending with a reason just reloads.
                    if (StringUtils.isEmpty(what)) {
                        AppUtils.showToast(CooperationDetailActivity.this, "合作取消成功，您可在合作结束页面查看取消的合作单", 2);
                    }
                    loadDetail();
                } else {
                    AppUtils.showToast(CooperationDetailActivity.this, res.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });
    }
}
