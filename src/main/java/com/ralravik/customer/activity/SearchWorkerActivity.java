/*
 * Searches workers by keyword and returns the tapped WorkerEntity to the calling screen as an OK
 * result. Typing, pull-to-refresh and load-more set pageNum and call loadWorkers, which shows a
 * loading dialog, posts the keyword and paging, and fills SearchWorkerAdapter. requestSeq makes
 * only the newest request's reply update the views. Analytics events carrying the current user id
 * are sent when the screen opens and when a worker is picked.
 */
package com.ralravik.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.ralravik.customer.R;
import com.ralravik.customer.adapter.SearchWorkerAdapter;
import com.ralravik.customer.entity.WorkerEntity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.LoadMoreListener;
import unnamed.RatioConfig;
import unnamed.UrlConfig;
import unnamed.UserPrefs;

/**
 * 选择经纪人搜索
 */

public class SearchWorkerActivity extends BaseActivity {
    public ImageView leftButton;
    public SearchWorkerAdapter adapter;
    public EditText keywordEdit;
    public String keyword;
    public TextView backText;
    public CustomRefreshLayout refreshLayout;
    public RecyclerViewFinal recyclerView;
    public int pageNum = 1;
    public int pageSize = 10;
    public LinearLayout noDataLayout;
    private int requestSeq;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, RatioConfig.ratio)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
        setContentView(R.layout.activity_search_worker);
        initView();
        bindListeners();
        // Reports that the screen was opened, tagged with the current user's id.
        HashMap<String, String> map = new HashMap<>();
        map.put("ptworkerID", UserPrefs.getUserId(this));
        DSAgent.onEvent("A91972096", map);
    }

    public final void initView() {
        leftButton = (ImageView) findViewById(R.id.left_btn);
        adapter = new SearchWorkerAdapter(this);
        keywordEdit = (EditText) findViewById(R.id.keywordView);
        backText = (TextView) findViewById(R.id.back);
        refreshLayout = (CustomRefreshLayout) findViewById(R.id.srf_list);
        recyclerView = (RecyclerViewFinal) findViewById(R.id.rv_cus);
        noDataLayout = findViewById(R.id.ll_no_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    public final void bindListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit restarts from page 1 and sends a new request, and so opens the loading
                // dialog again.
                keyword = s.toString();
                pageNum = 1;
                loadWorkers();
            }
        });

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });

        refreshLayout.setEnabled(true);
        refreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullEnable(boolean canRefresh) {

            }

            @Override
            public void onPullDistance(int headerOffset) {

            }

            @Override
            public void onRefresh() {
                pageNum = 1;
                loadWorkers();
            }
        });

        recyclerView.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advanced before the request. loadWorkers steps it back on error or on an empty
                // page.
                pageNum++;
                loadWorkers();
            }
        });

        adapter.setOnSearchWorkerListener(new SearchWorkerAdapter.SearchWorkerListener() {
            @Override
            public void onItemClick(WorkerEntity entity) {
                // The pick is reported with both the user's and the worker's id, before the entity
                // is handed back and the screen closes.
                HashMap<String, String> map = new HashMap<>();
                map.put("ptworkerID", UserPrefs.getUserId(SearchWorkerActivity.this));
                map.put("workerId", entity.getWorkerId());
                DSAgent.onEvent("A35276800", map);
                Intent intent = new Intent();
                intent.putExtra("entity", entity);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    public final void loadWorkers() {
        showLoadDialog(this, "");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/keyuan/selectAgentByKeyWords";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            // This endpoint reads the key "keywords", unlike "keyWords" on the customer search. A
            // null keyword before the first edit leaves the key out.
            jsonObject.put("keywords", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Captured so that callbacks from superseded requests can return early. Those early
        // returns skip closeLoadDialog, which is left to the newest request's callback.
        final int seq = ++requestSeq;
        HttpClient.getInstance().post(url, jsonObject + "", true, new HttpResCallback(this, url, new HashMap<>()) {
            @Override
            public void onError(String msg) {
                if (seq != requestSeq)
                    return;
                refreshLayout.setRefreshing(false);
                recyclerView.setHasLoadMore(true);
                AppUtils.showToast(SearchWorkerActivity.this, msg, 2);
                closeLoadDialog();
                // Only load-more pages are rolled back. A page-1 network error keeps whatever is
                // on screen, unlike a page-1 server error below, which shows the empty state.
                if (pageNum > 1)
                    pageNum--;
            }

            @Override
            public void onSuccess(HttpRes res) {
                if (seq != requestSeq)
                    return;
                if (res.isSuccess()) {
                    // The list is made visible first, then swapped back to the empty state if the
                    // first page holds no rows.
                    showEmptyState(false);
                    List<WorkerEntity> entities = JSON.parseArray(res.getData(), WorkerEntity.class);
                    if (entities != null && entities.size() > 0) {
                        if (pageNum == 1)
                            adapter.replaceEntities(entities);
                        else
                            adapter.appendEntities(entities);
                        // With pageSize 10, a page of 10 rows keeps load-more on, and fewer rows
                        // turn it off.
                        recyclerView.setHasLoadMore(entities.size() != pageSize ? false : true);
                    } else {
                        // An empty first page switches to the empty layout. An empty later page
                        // keeps the rows already shown and steps pageNum back.
                        if (pageNum == 1)
                            showEmptyState(true);
                        else
                            pageNum--;
                        recyclerView.setHasLoadMore(false);
                    }
                } else {
                    if (pageNum == 1) {
                        showEmptyState(true);
                    }
                    if (pageNum > 1)
                        pageNum--;
                    recyclerView.setHasLoadMore(true);
                    AppUtils.showToast(SearchWorkerActivity.this, res.getErrorInfo(), 2);
                }
                // The dialog and the refresh spinner are cleared on every non-stale success path.
                closeLoadDialog();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The empty layout and the list are shown one at a time, never both.
     */
    public final void showEmptyState(boolean isShow) {
        if (isShow) {
            noDataLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }
}
