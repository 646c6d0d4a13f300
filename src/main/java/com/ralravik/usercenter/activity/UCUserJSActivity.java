/*
 * Settlement detail screen that loads billing-month data in one request and fills in a date range,
 * three totals and a per-month list. loadData first checks the network. Without a connection it
 * attaches a reusable no-network view whose retry button calls loadData again. An error response
 * shows zero totals and a timeout message. A success response fills the fields from the parsed
 * JSEntity and shows the list, or shows "暂无数据" when the list is missing or empty. The noNetView
 * field is shared by loadData, showNoData and showNoNet, which add it to or remove it from root.
 */
package com.ralravik.usercenter.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.usercenter.R;
import com.ralravik.usercenter.adapter.JSAdapter;
import com.ralravik.usercenter.entity.JSEntity;

import java.util.HashMap;

import unnamed.AppUtils;
import unnamed.DateUtils;
import unnamed.HouseTagUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import com.ralravik.common.utils.NetworkUtil;
import unnamed.RatioConfig;
import unnamed.UrlConfig;

/**
 * 结算明细页面
 */
public class UCUserJSActivity extends BaseActivity {
    public LinearLayout root;
    public ConstraintLayout cl;
    public ImageView back;
    public TextView title;
    public TextView tvData;
    public TextView tvJSAll;
    public TextView tvKe;
    public TextView tvTJ;
    public ListView recyclerView;
    public TextView noData;
    public JSAdapter adapter;
    public JSEntity entity;
    /**
     * Inflated once and reused; it is attached to root only while offline and is detached at the
     * start of each load and by showNoData.
     */
    public View noNetView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uc_user_js);
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.white).init();
        initView();
        loadData();
    }

    public final void initView() {
        root = findViewById(R.id.root);
        cl = findViewById(R.id.cl);
        back = findViewById(R.id.left_btn);
        title = findViewById(R.id.top_text);
        tvData = findViewById(R.id.tv_time);
        tvJSAll = findViewById(R.id.tv_js_all);
        tvKe = findViewById(R.id.tv_ke);
        tvTJ = findViewById(R.id.tv_tuijian);
        recyclerView = findViewById(R.id.rv_js);
        noData = findViewById(R.id.nodata_text);
        title.setText("结算明细");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });
    }

    /**
     * 加载数据
     */
    public final void loadData() {
        // Detaches the no-network view before checking again. A retry then leaves no stale view
        // behind, and showNoNet can add the view again without hitting Android's rule that a view
        // with a parent cannot be added twice.
        if(noNetView != null) {
            root.removeView(noNetView);
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            //没网显示
            showNoNet();
            return;
        }
        showLoadingDialog();
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/bargain/getBillingMonth";
        // Posts an empty body; the server decides the billing period itself.
        HttpClient.getInstance().post(url, "", true, new HttpResCallback(this, url, new HashMap<>()) {
            @Override
            public void onError(String errmsg) {
                //异常
                UCUserJSActivity.this.closeLoadDialog();
                AppUtils.showToast(UCUserJSActivity.this, errmsg, 2);
                // The error path shows zero totals but does not make the summary block or the list
                // visible again.
                showNoData("请求超时");
                tvJSAll.setText("0");
                tvKe.setText("¥0.00");
                tvTJ.setText("¥0.00");

            }

            @Override
            public void onSuccess(HttpRes res) {
                //成功
                cl.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                if (res.isSuccess()) {
                    // Parses the data string with fastjson; the result can be null, which the next
                    // check treats the same as an empty list.
                    entity = JSON.parseObject(res.getData(), JSEntity.class);
                    //如果没有数据显示暂无数据
                    if (entity == null || entity.getBillingMonthModelList() == null || entity.getBillingMonthModelList().size() == 0) {
                        if (entity != null) {
                            try {
                                // Start and end are strings of epoch milliseconds shown as
                                // two-digit year and month joined by a hyphen. A value that is not
                                // numeric, or is null, makes Long.valueOf throw
                                // NumberFormatException; the catch only prints it and leaves the
                                // date label unchanged.
                                tvData.setText(DateUtils.formatMillis(Long.valueOf(entity.getBillingDateS()),"yy/MM")+"-"+ DateUtils.formatMillis(Long.valueOf(entity.getBillingDateE()),"yy/MM"));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            tvJSAll.setText(String.valueOf(HouseTagUtils.formatPriceFixed(entity.getBillingPriceSum())));
                            tvKe.setText("¥"+HouseTagUtils.formatPriceFixed(entity.getPerformancePrice()));
                            tvTJ.setText("¥"+HouseTagUtils.formatPriceFixed(entity.getRecommendPrice()));
                        } else {
                            tvJSAll.setText("0");
                            tvKe.setText("¥0.00");
                            tvTJ.setText("¥0.00");
                        }
                        showNoData("暂无数据");
                    } else {
                        // A new adapter is built on every successful load, replacing the list from
                        // any earlier load.
                        adapter = new JSAdapter(UCUserJSActivity.this, entity.getBillingMonthModelList());
                        recyclerView.setAdapter(adapter);
                        try {
                            tvData.setText(DateUtils.formatMillis(Long.valueOf(entity.getBillingDateS()),"yy/MM")+"-"+ DateUtils.formatMillis(Long.valueOf(entity.getBillingDateE()),"yy/MM"));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        tvJSAll.setText(String.valueOf(HouseTagUtils.formatPriceFixed(entity.getBillingPriceSum())));
                        tvKe.setText("¥"+HouseTagUtils.formatPriceFixed(entity.getPerformancePrice()));
                        tvTJ.setText("¥"+HouseTagUtils.formatPriceFixed(entity.getRecommendPrice()));
                    }

                } else {
                    //失败
                    AppUtils.showToast(UCUserJSActivity.this, res.getErrorInfo(), 2);

                }
                // The loading dialog is closed only after the views are updated, for both the
                // success and failure branches.
                UCUserJSActivity.this.closeLoadDialog();
            }
        });
    }

    /**
     * 显示没有数据
     */
    public final void showNoData(String msg) {
        noData.setVisibility(View.VISIBLE);
        // Hides the list and shows the message in its place; the message text is set by the
        // caller, either "请求超时" or "暂无数据".
        recyclerView.setVisibility(View.GONE);
        if(noNetView != null) {
            root.removeView(noNetView);
        }
        noData.setText(msg);
    }

    /**
     * 显示无网络布局
     */
    public final void showNoNet() {
        if(noNetView == null) {
            // Inflated with no parent, so it is laid out only after addView attaches it to root.
            noNetView = LayoutInflater.from(this).inflate(com.ralravik.common.R.layout.layout_no_net, null);
        }
        // The retry listener is set again on each call; tapping it runs loadData, which detaches
        // this view first.
        this.noNetView.findViewById(com.ralravik.common.R.id.ly_nologin_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                loadData();
            }
        });
        noData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        cl.setVisibility(View.GONE);
        // Added as the last child of root, after the summary block and list that were just hidden.
        root.addView(this.noNetView);
    }
}
