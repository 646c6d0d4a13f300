/*
 * Lists the user's own rental listings page by page and opens a listing's detail screen when a row
 * is tapped. initView wires up the list, the adapter, pull-to-refresh, load-more and the
 * placeholder, then calls loadFirstPage to start the first request. Every load goes through
 * requestHouseList, which shares pageNum between refresh and load-more: a refresh restarts at page
 * 1 and a load-more asks for the next page. Each page goes to the adapter together with the
 * isRefresh flag. The reply's page count decides whether load-more stays on, and the
 * EmptyStateView placeholder covers the list while loading, when offline or when nothing came
 * back.
 */
package com.ralravik.crowd.house.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.utils.NetworkUtil;
import com.ralravik.common.widget.CustomRefreshLayout;
import com.ralravik.common.widget.loadmore.RecyclerViewFinal;
import com.ralravik.crowd.house.adapter.MyZFAdapter;
import com.ralravik.crowd.house.entity.MyHouseListBean;
import com.ralravik.crowd.house.entity.MyHouseListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.AdapterCallback;
import unnamed.EmptyStateView;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.LoadMoreListener;
import unnamed.OnViewPositionListener;
import unnamed.RatioConfig;
import unnamed.UrlConfig;

/**
 * 描述： 我的租房页面. The worker's rent listings (myhouse/queryMyHouseList with rsType "1"), ten a
 * page, with pull-to-refresh and load-more; a tapped row opens its detail page.
 */
public class MyZfListActivity extends BaseActivity implements View.OnClickListener {

    public ImageButton backButton;
    public TextView titleView;
    public RecyclerViewFinal recyclerView;
    public CustomRefreshLayout refreshLayout;
    public FrameLayout statusLayout;
    public EmptyStateView placeholder;
    /**
     * Created empty in initView and given to the adapter's constructor; requestHouseList passes
     * later pages in through adapter.updateItems.
     */
    public List<MyHouseListBean> houseList;
    /**
     * Page last requested: 1 after a refresh, one higher per load-more, and moved back by one when
     * a load-more fails, so the next load-more asks for the same page again.
     */
    public int pageNum;
    public MyZFAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Handed to the adapter, then released and nulled in onDestroy, so nothing may use it once the
     * activity is destroyed.
     */
    public AdapterCallback requestHolder = new AdapterCallback();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.bg_base).init();
        setContentView(R.layout.activity_my_zf_list);
        initView();
    }

    @Override
    public void onDestroy() {
        requestHolder.release();
        requestHolder = null;
        super.onDestroy();
    }

    public final void initView() {
        backButton = findViewById(R.id.title_bar_back_btn);
        titleView = findViewById(R.id.title_bar_title_tv);
        recyclerView = findViewById(R.id.activity_my_zf_list_rcv);
        refreshLayout = findViewById(R.id.activity_my_zf_list_refresh_layout);
        statusLayout = findViewById(R.id.activity_my_zf_list_status_layout);
        backButton.setOnClickListener(this);
        titleView.setText("我的租房房源");
        layoutManager = new LinearLayoutManager(BaseApplication.getInstance());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        houseList = new ArrayList<>();
        adapter = new MyZFAdapter(this, houseList, requestHolder);
        adapter.setItemClickListener(new OnViewPositionListener() {
            @Override
            public void onViewPosition(View view, int position) {
                // Negative positions are ignored, since getItem needs an index into the list.
                if (position < 0) return;
                Bundle bundle = new Bundle();
                // The detail screen receives the listing's fhId under the key houseId, along with
                // its cityCode, placeCode and comId.
                bundle.putString("houseId", adapter.getItem(position).fhId);
                bundle.putString("cityCode", adapter.getItem(position).cityCode);
                bundle.putString("placeCode", adapter.getItem(position).placeCode);
                bundle.putString("comId", adapter.getItem(position).comId);
                ActivityNavigator.start(MyZfListActivity.this, MyZFHouseDetailsActivity.class, bundle);
            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the spinner is stopped at once and no request is sent.
                if (NetworkUtil.isConnected(mContext)) {
                    requestHouseList(true);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onPullEnable(boolean enable) {

            }

            @Override
            public void onPullDistance(int dy) {

            }
        });
        recyclerView.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more always asks for the page after pageNum; requestHouseList steps back if
                // that page fails.
                requestHouseList(false);
            }
        });
        // Tapping the placeholder retries the first page, for example from the no-network state.
        placeholder = new EmptyStateView(this, statusLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                loadFirstPage();
            }
        });
        loadFirstPage();
    }

    /**
     * Shows the loading state and asks for page 1, or shows NO_WIFI without sending anything when
     * no network is available.
     */
    public final void loadFirstPage() {
        if (NetworkUtil.isAvailable(BaseApplication.getInstance())) {
            placeholder.showLoading();
            requestHouseList(true);
        } else {
            placeholder.showState(EmptyStateView.NO_WIFI);
        }
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        if (view.getId() == R.id.title_bar_back_btn) {
            onBackPressed();
        }
    }

    /**
     * A refresh asks for page 1, a load-more for the next page; a failed load-more steps back.
     */
    public final void requestHouseList(final boolean isRefresh) {
        // Example: after pages 1 and 2 have loaded, pageNum is 2; a load-more makes it 3 before
        // sending, and a refresh sets it back to 1.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum += 1;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("rsType", "1");
        params.put("pageNum", pageNum + "");
        // Ten items per page; together with the reply's pages count this decides when load-more
        // stops.
        params.put("pageSize", 10 + "");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/myhouse/queryMyHouseList";
        HttpClient.getInstance().post(url, JSON.toJSONString(params), true, new HttpResCallback(this, url, params) {
            @Override
            public void onSuccess(HttpRes res) {
                // The reply can arrive after the screen has started finishing, so the views are
                // left alone then.
                if (isFinishing()) {
                    return;
                }
                placeholder.hideLoading();
                refreshLayout.setRefreshing(false);
                // Any successful reply with non-empty data counts as a page here, even if its list
                // turns out to be empty.
                if (res.isSuccess() && !TextUtils.isEmpty(res.getData())) {
                    placeholder.showState(EmptyStateView.NOTHING);
                    MyHouseListResponse entity = JSON.parseObject(res.getData(), MyHouseListResponse.class);
                    if (entity != null && entity.list != null && entity.list.size() > 0) {
                        adapter.updateItems(entity.list, isRefresh);
                        recyclerView.setHasLoadMore(true);
                        // Example: with pages 3, pageNum 3 turns load-more off, while pageNum 2
                        // keeps it on and only ends the current load-more.
                        if (pageNum >= entity.pages) {
                            recyclerView.setHasLoadMore(false);
                        } else {
                            recyclerView.onLoadMoreComplete();
                        }
                        if (isRefresh) {
                            layoutManager.scrollToPosition(0);
                        }
                    } else {
                        // An empty page ends paging; only on page 1 does the placeholder show the
                        // no-listings message, so an empty later page keeps the items already
                        // shown.
                        recyclerView.onLoadMoreComplete();
                        recyclerView.setHasLoadMore(false);
                        if (pageNum == 1) {
                            placeholder.setMessage("暂无房源数据");
                            placeholder.showState(EmptyStateView.CUSTOM_STATE);
                        }
                    }
                } else {
                    // A failed load-more gives back its page number and stays enabled, so the user
                    // can retry the same page.
                    if (!isRefresh) {
                        pageNum -= 1;
                        recyclerView.setHasLoadMore(true);
                        recyclerView.onLoadMoreFailed();
                    }
                    // NO_DATA is shown only when nothing is on screen; items already loaded stay
                    // visible after a failure.
                    if (adapter.getItemCount() <= 0) {
                        placeholder.showState(EmptyStateView.NO_DATA);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (isFinishing()) {
                    return;
                }
                placeholder.hideLoading();
                refreshLayout.setRefreshing(false);
                // A failed refresh keeps the current items and leaves pageNum at 1; a failed
                // load-more steps pageNum back, like an unsuccessful reply does.
                if (isRefresh) {
                    if (adapter.getItemCount() <= 0) {
                        placeholder.showState(EmptyStateView.NO_DATA);
                    }
                    pageNum = 1;
                } else {
                    pageNum -= 1;
                    recyclerView.onLoadMoreFailed();
                }
            }
        });
    }
}
