/*
 * Shows the paged follow-up log for one house listing, whose id comes from the "fhId" intent extra
 * and is passed on again when the write button opens WriteFollowActivity. Each load posts to a URL
 * whose path carries that id and the current page. onResume and pull-to-refresh set page back to
 * 1, and scrolling to the end advances it. The shared page field is both the request cursor and a
 * staleness check: a reply whose captured page no longer matches is dropped, and a failed or empty
 * later page steps page back so the next load-more asks for the same page again.
 */
package com.ralravik.crowd.house.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.CustomRefreshLayout;
import com.ralravik.common.widget.loadmore.RecyclerViewFinal;
import com.ralravik.crowd.house.adapter.HouseFollowAdapter;
import com.ralravik.crowd.house.entity.HouseFollowEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.UrlConfig;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.LoadMoreListener;
import unnamed.RatioConfig;

/**
 * 房源跟进页
 */
public class HouseFollowActivity extends BaseActivity implements View.OnClickListener {

    public CustomRefreshLayout refreshLayout;
    public RecyclerViewFinal recyclerView;
    public HouseFollowAdapter adapter;
    public LinearLayout emptyView;
    /**
     * 1-based page last requested. The callbacks step it back only while it is above 1, so
     * rollbacks never take it below 1.
     */
    public int page = 1;
    public ImageView backButton;
    public TextView titleView;
    public TextView writeButton;
    /**
     * Stays null when the intent has no extras, and is then concatenated into the request path as
     * the text "null".
     */
    public String followId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_follow);
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.bg_base).init();
        //读取意图
        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null){
            followId = intentExtras.getString("fhId");
        }
        initView();
        // Only this first load shows the loading dialog; onResume, which the lifecycle runs right
        // after onCreate, issues another page-1 load without it.
        loadFollowLogs(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        loadFollowLogs(false);
    }

    public final void initView() {
        findViewById(R.id.toolbar_del).setVisibility(View.VISIBLE);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.rcv);
        emptyView = findViewById(R.id.ll_empty);
        backButton = findViewById(R.id.toolbar_back_im);
        titleView = findViewById(R.id.toolbar_tv);
        writeButton = findViewById(R.id.toolbar_write);
        titleView.setText("房源跟进");
        backButton.setOnClickListener(this);
        writeButton.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new HouseFollowAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullEnable(boolean enable) {

            }

            @Override
            public void onPullDistance(int position) {

            }

            @Override
            public void onRefresh() {
                page = 1;
                loadFollowLogs(false);
            }
        });
        recyclerView.setOnLoadMoreListener(new LoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Advances before the request so the URL carries the next page; the callbacks undo
                // this if that page fails or comes back empty.
                page++;
                loadFollowLogs(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        int viewId = view.getId();
        if (viewId == R.id.toolbar_back_im) {
            finish();
        } else if (viewId == R.id.toolbar_write) {
            Bundle extras = new Bundle();
            extras.putString("fhId", followId + "");
            ActivityNavigator.start(this, WriteFollowActivity.class, extras);
        }
    }

    public final void loadFollowLogs(boolean showLoadingDialog) {
        // The page travels in the path, so params stays empty and the body is just the serialized
        // empty map.
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/followLog/queryHslFollowLog/"+followId+"/"+page;
        Map<String, Object> params = new HashMap<>();
        // Captures the page this request is for. If a refresh or another load-more changes page
        // before the reply arrives, both callbacks skip the reply; e.g. load-more sets page to 3,
        // a pull refresh resets it to 1, and the late page-3 reply is ignored.
        final int requestPage = page;

        HttpClient.getInstance().post(url, JSON.toJSONString(params), showLoadingDialog, new HttpResCallback(this,url,params) {
            @Override
            public void onSuccess(HttpRes res) {
                if (requestPage != page) return;
                refreshLayout.setEnabled(true);
                refreshLayout.setRefreshing(false);
                try {
                    if (!res.isSuccess()) {
                        if (page > 1) page--;
                        recyclerView.setHasLoadMore(true);
                        AppUtils.showToast(HouseFollowActivity.this, res.getErrorMsg(), 2);
                    } else {
                        HouseFollowEntity entity = JSON.parseObject(res.getData(), HouseFollowEntity.class);
                        // A null entity or an empty list means there are no more entries. On page
                        // 1 the list is cleared and the empty view shown; on a later page the page
                        // number is rolled back and load-more is switched off.
                        if (entity == null || entity.getDatas() == null || entity.getDatas().size() <= 0) {
                            if (page == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                                adapter.replaceDatas(new ArrayList<>());
                            }
                            if (page > 1) page--;
                            recyclerView.setHasLoadMore(false);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            if (page == 1) {
                                adapter.replaceDatas(entity.getDatas());
                            } else {
                                adapter.addDatas(entity.getDatas());
                            }
                            // A full page of 10 keeps load-more on, while fewer, e.g. 7, marks
                            // this as the last page.
                            recyclerView.setHasLoadMore(entity.getDatas().size() == 10);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is treated like a server error: roll the page back and keep
                    // load-more on so scrolling can retry.
                    if (page > 1) page--;
                    recyclerView.setHasLoadMore(true);
                    e.printStackTrace();
                }
                // Reached after the error, empty, filled and exception paths alike, so the dialog
                // is closed for every reply that was not skipped as stale.
                closeLoadDialog();
            }

            @Override
            public void onError(String message) {
                if (requestPage != page) return;
                refreshLayout.setEnabled(true);
                refreshLayout.setRefreshing(false);
                if (page > 1) page--;
                recyclerView.setHasLoadMore(false);
                closeLoadDialog();
                AppUtils.showToast(HouseFollowActivity.this, "获取房源跟进列表失败", 2);
            }
        });
    }
}
