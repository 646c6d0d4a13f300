/*
 * Lets the user pick one demand belonging to a customer from a paged server list, and hands the
 * pick back to the caller as the activity result. The customer and any demand picked earlier
 * arrive as intent extras. fetchDemandList posts the page number, a page size of 10 and the
 * customer id, then merges each page into demandList, which the adapter shows. Pull-to-refresh
 * goes back to page 1, load-more moves pageNum forward, and a failed load moves it back. Item
 * clicks keep at most one entry checked, tracked by selectedDemand and checkedPosition; the
 * confirm button returns it, and a successful return from the add screen reloads page 1.
 */
package com.ralravik.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.CustomRefreshLayout;
import com.ralravik.common.widget.loadmore.RecyclerViewFinal;
import com.ralravik.customer.R;
import com.ralravik.customer.adapter.CusDemandAdapter;
import com.ralravik.customer.entity.CusDemandEntity;
import com.ralravik.customer.entity.MyCusEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.HttpResCallback;
import unnamed.HttpClient;
import unnamed.LoadMoreListener;
import unnamed.OnDemandItemClickListener;
import unnamed.RatioConfig;
import unnamed.UrlConfig;

/**
 * 类的作用：选择客户需求
 */
public class CusDemandActivity extends BaseActivity implements OnDemandItemClickListener, View.OnClickListener {

    /**
     * Fed by fetchDemandList: it gets the whole demandList on page 1 and only the new items on
     * later pages.
     */
    public CusDemandAdapter adapter;
    public CustomRefreshLayout refreshLayout;
    public RecyclerViewFinal recyclerView;
    public LinearLayout noDataLayout;
    /**
     * Read from the entity extra; it is sent as ptcId in every list request and is the path suffix
     * of the add-permission check.
     */
    public String customerId;
    public List<CusDemandEntity> demandList = new ArrayList<>();
    public MyCusEntity cusEntity;
    /**
     * Also seeded from the demandEntity extra, so a demand chosen earlier is checked again once it
     * shows up in a loaded page.
     */
    public CusDemandEntity selectedDemand;//当前选中的需求
    /**
     * Index into demandList of the checked item; -1 means nothing is checked.
     */
    public int checkedPosition = -1;
    /**
     * 1-based page index shared by refresh, load-more and the response handlers, which roll it
     * back when a later page fails.
     */
    public int pageNum = 1;
    /**
     * Passed when opening the add screen and matched in onActivityResult to tell that screen's
     * result apart from others.
     */
    public int requestCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_cus_demand);
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.white)
                .keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();
        // initData must run first so customerId is set before the first request, and initView must
        // run before initListeners, which attaches to views it looks up.
        initData();
        initView();
        initListeners();
        fetchDemandList(true);
    }

    public final void initData() {
        cusEntity = (MyCusEntity) getIntent().getSerializableExtra("entity");
        if (cusEntity != null) {
            customerId = cusEntity.getId();
        }
        getIntent().getStringExtra("workerId");
        selectedDemand = (CusDemandEntity) getIntent().getSerializableExtra("demandEntity");
    }

    public final void initListeners() {
        findViewById(R.id.ll_add_demand).setOnClickListener(this);

        //需求刷新事件
        refreshLayout.setEnabled(true);
        refreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from the first page, which makes the success handler
                // clear demandList before refilling it.
                pageNum = 1;
                fetchDemandList(false);
            }

            @Override
            public void onPullEnable(boolean b) {
            }

            @Override
            public void onPullDistance(int i) {
            }

        });
        //需求加载更多的事件
        recyclerView.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advanced before the request; if the request fails, the callbacks step it back so
                // the next load-more asks for the same page again.
                pageNum++;
                fetchDemandList(false);
            }
        });
    }

    public final void fetchDemandList(boolean isShowDialog) {
        if (isShowDialog) {
            showLoadDialog(this, "数据加载中");
        }
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/pagePartTimeRequire";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("pageSize", 10);
        jsonObject.put("ptcId", customerId);
        // Every branch of both callbacks ends the refresh spinner and closes the loading dialog,
        // whether or not a dialog was shown.
        HttpClient.getInstance().post(url, String.valueOf(jsonObject), true, new HttpResCallback(this, url, new HashMap<String, String>()) {
            @Override
            public void onError(final String error) {
                refreshLayout.setEnabled(true);
                refreshLayout.setRefreshing(false);
                // Example: loading page 3 fails, pageNum drops to 2, and the next load-more
                // retries page 3. Page 1 is never decremented.
                if (pageNum > 1) {
                    pageNum--;
                }
                // Load-more stays enabled after an error so the user can retry.
                recyclerView.setHasLoadMore(true);
                closeLoadDialog();
                AppUtils.showToast(CusDemandActivity.this, "获取需求列表失败", 2);
            }

            @Override
            public void onSuccess(final HttpRes res) {
                refreshLayout.setEnabled(true);
                refreshLayout.setRefreshing(false);
                try {
                    if (res.isSuccess()) {
                        List<CusDemandEntity> list = JSON.parseArray(res.getData(), CusDemandEntity.class);
                        if (list != null && list.size() > 0) {
                            noDataLayout.setVisibility(View.GONE);
                            if (pageNum == 1) {
                                demandList.clear();
                            }
                            demandList.addAll(list);
                            //标记已选中的需求
                            if (selectedDemand != null) {
                                for (int i = 0; i < demandList.size(); i++) {
                                    if (demandList.get(i).getId().equals(selectedDemand.getId())) {
                                        demandList.get(i).setChecked(true);
                                        checkedPosition = i;
                                        break;
                                    }
                                }
                            }

                            if (pageNum == 1) {
                                adapter.setDemands(demandList);
                            } else {
                                adapter.appendDemands(list);
                            }
                            // A full page of 10 means more may exist; a shorter page, e.g. 7
                            // items, ends paging.
                            recyclerView.setHasLoadMore(list.size() == 10);
                        } else {
                            // An empty later page only ends paging and keeps the rows already
                            // shown; only an empty first page shows the no-data view.
                            if (pageNum == 1) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            recyclerView.setHasLoadMore(false);
                        }
                    } else {
                        // The server answered but reported failure: the page is rolled back and
                        // paging stays on, as for a network error.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        recyclerView.setHasLoadMore(true);
                        AppUtils.showToast(CusDemandActivity.this, res.getErrorMsg(), 2);
                    }
                } catch (Exception e) {
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    recyclerView.setHasLoadMore(true);
                    e.printStackTrace();
                    AppUtils.showToast(CusDemandActivity.this, "获取需求列表失败", 2);
                }
                closeLoadDialog();
            }
        });
    }

    public final void initView() {
        refreshLayout = findViewById(R.id.srf_list);

        TextView topTvTitle = findViewById(R.id.top_text);
        topTvTitle.setText("选择客户需求");

        TextView rightTv = findViewById(R.id.right_text);
        rightTv.setText("确定");
        rightTv.setTextColor(Color.parseColor("#E03026"));
        rightTv.setVisibility(View.VISIBLE);
        findViewById(R.id.view_title_line).setVisibility(View.VISIBLE);

        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);

        recyclerView = (RecyclerViewFinal) findViewById(R.id.rcv_client_demand_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CusDemandAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnDemandItemClickListener(this);

        findViewById(R.id.left_btn).setOnClickListener(this);
        findViewById(R.id.right_text).setOnClickListener(this);
    }

    /**
     * 打开新增需求界面
     *
     * @param cusEntity
     */
    public final void openAddDemand(MyCusEntity cusEntity) {

        // Checks with the server whether a demand may be added for this customer before opening
        // the add screen.
        showLoadNoBgDialog(this, "");
        //检验是否有权限新增需求
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/verifyRequire/" + customerId;
        HttpClient.getInstance().post(url, "", true, new HttpResCallback(this, url, new HashMap<String, String>()) {
            @Override
            public void onError(String error) {
                closeLoadDialog();
                AppUtils.showToast(CusDemandActivity.this, error, 2);
            }

            @Override
            public void onSuccess(HttpRes res) {
                if (res.isSuccess()) {
                    // Checked only after the server allows it; with no customer id the add screen
                    // is not opened.
                    if (TextUtils.isEmpty(customerId)) {
                        AppUtils.showToast(CusDemandActivity.this, "客户id为空！", 2);
                        closeLoadDialog();
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("pageType", 1);
                    bundle.putSerializable("entity", CusDemandActivity.this.cusEntity);
                    // Started for a result so that a successful add triggers a reload in
                    // onActivityResult.
                    ActivityNavigator.navigate(CusDemandActivity.this, AddDemandActivity.class, bundle, requestCode);
                } else {
                    AppUtils.showToast(CusDemandActivity.this, res.getErrorInfo(), 2);
                }
                closeLoadDialog();
            }
        });
    }

    //选中需求项的位置
    @Override
    public void onDemandItemClick(int position) {
        // Three cases: nothing checked, so the tapped item is checked; the checked item is tapped
        // again, so everything is cleared; another item is tapped, so every flag is cleared and
        // the new one is checked.
        if (checkedPosition == -1) {
            selectedDemand = demandList.get(position);
            if (selectedDemand != null) {
                selectedDemand.setChecked(true);
                checkedPosition = position;
            }
        } else if (checkedPosition == position) {
            for (CusDemandEntity info : demandList) {
                info.setChecked(false);
            }
            selectedDemand = null;
            checkedPosition = -1;
        } else {
            if (checkedPosition != position) {
                for (CusDemandEntity info : demandList) {
                    info.setChecked(false);
                }

                selectedDemand = demandList.get(position);
                if (selectedDemand != null) {
                    selectedDemand.setChecked(true);
                    checkedPosition = position;
                }
                checkedPosition = position;
            }
        }
        // The whole list is redrawn because up to two rows change their checked state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add screen reloads; the list restarts at page 1 with
        // the loading dialog shown.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            pageNum = 1;
            fetchDemandList(true);
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.left_btn) {
            finish();
        } else if (id == R.id.right_text) {
            // Confirming with nothing checked shows a toast and keeps the screen open.
            if (selectedDemand == null) {
                AppUtils.showToast(CusDemandActivity.this, "请选择客户需求", 2);
                return;
            }
            Intent intent = new Intent();
            try {
                // Prefers the loaded entry at checkedPosition; otherwise returns the demand passed
                // in, which may not be in any loaded page yet.
                intent.putExtra("client", checkedPosition >= 0 ? demandList.get(checkedPosition) : selectedDemand);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (id == R.id.ll_add_demand) {
            // Reached from the add-demand row; the permission check and navigation happen
            // asynchronously in openAddDemand.
            openAddDemand(cusEntity);
        }
    }
}
