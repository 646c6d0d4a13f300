/*
 * Lists the user's own second-hand house listings in pages of 10 and opens a detail screen for the
 * tapped one. requestHouseList drives all loading: a refresh sets pageNum to 1, load-more
 * increments it, and each callback either hands the items to the adapter or rolls pageNum back and
 * switches the EmptyStateView placeholder to an error or empty state. Tapping an item records
 * selectedPosition, and when the string "refreshSHouseDetail" arrives on the default EventBus,
 * refreshHouseDetail refetches that item's detail and patches its two price fields in place.
 * onDestroy unregisters the activity from the bus and releases requestHolder.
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
import com.ralravik.common.widget.CustomRefreshLayout;
import com.ralravik.common.widget.loadmore.RecyclerViewFinal;
import com.ralravik.crowd.house.adapter.MyESFAdapter;
import com.ralravik.crowd.house.entity.MyHouseDetailBean;
import com.ralravik.crowd.house.entity.MyHouseListBean;
import com.ralravik.crowd.house.entity.MyHouseListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.AdapterCallback;
import unnamed.EmptyStateView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UrlConfig;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.LoadMoreListener;
import com.ralravik.common.utils.NetworkUtil;
import unnamed.OnViewPositionListener;
import unnamed.RatioConfig;

/**
 * 描述： 我得二手房页面
 */
public class MyEsfListActivity extends BaseActivity implements View.OnClickListener {

    public ImageButton backButton;
    public TextView titleView;
    public RecyclerViewFinal recyclerView;
    public CustomRefreshLayout refreshLayout;
    public FrameLayout statusLayout;
    public EmptyStateView placeholder;
    /**
     * An empty list given to the adapter at construction; the callbacks below change the shown
     * data only through the adapter.
     */
    public List<MyHouseListBean> houseList;
    /**
     * 1-based page last requested. It is set before each request, and the failure paths roll it
     * back so a retry asks for the same page.
     */
    public int pageNum;
    /**
     * Adapter position of the last tapped item, read by refreshHouseDetail; it holds the int
     * default 0 until the first tap.
     */
    public int selectedPosition;
    public MyESFAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Set as the adapter's image loader and released in onDestroy.
     */
    public AdapterCallback requestHolder = new AdapterCallback();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onEventMainThread to receive posted strings; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.bg_base).init();
        readIntentExtras();
        setContentView(R.layout.activity_my_esf_list);
        initView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Releases the loader shared with the adapter, then drops the reference.
        requestHolder.release();
        requestHolder = null;
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(String evenMsg) {
        // The match is exact, so any other string posted on the default bus is ignored.
        if (evenMsg.equals("refreshSHouseDetail")) {
            refreshHouseDetail();
        }
    }

    public final void initView() {
        backButton = findViewById(R.id.title_bar_back_btn);
        titleView = findViewById(R.id.title_bar_title_tv);
        recyclerView = findViewById(R.id.activity_my_esf_list_rcv);
        refreshLayout = findViewById(R.id.activity_my_esf_list_refresh_layout);
        statusLayout = findViewById(R.id.activity_my_esf_list_status_layout);
        backButton.setOnClickListener(this);
        titleView.setText("我的二手房源");
        layoutManager = new LinearLayoutManager(BaseApplication.getInstance());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        houseList = new ArrayList<>();
        adapter = new MyESFAdapter(this, houseList);
        adapter.setImageLoader(requestHolder);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a connection the spinner is stopped at once and the current list is left
                // as it is.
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
                requestHouseList(false);
            }
        });
        // The placeholder's click handler reruns the first-page load, which shows loading again
        // when the network is available.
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
     * 描述：第一次加载.
     */
    public final void loadFirstPage() {
        // When the network is unavailable no request is made and the placeholder only switches to
        // state 0.
        if (NetworkUtil.isAvailable(BaseApplication.getInstance())) {
            if (placeholder != null) {
                placeholder.showLoading();
            }
            requestHouseList(true);
        } else {//没网络
            if (placeholder != null) {
                placeholder.showState(0);
            }
        }
    }

    /**
     * 监听点击
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        int i = view.getId();
        if (i == R.id.title_bar_back_btn) {
            onBackPressed();
        }
    }

    public final void requestHouseList(final boolean isRefresh) {
        // pageNum moves before the request, so the params and the callbacks both see the page
        // being fetched; e.g. after page 2 a load-more asks for page 3.
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum += 1;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("rsType", "2");
        params.put("pageNum", pageNum + "");
        params.put("pageSize", 10 + "");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/myhouse/queryMyHouseList";
        HttpClient.getInstance().post(url, JSON.toJSONString(params), true, new HttpResCallback(this,url, params) {
            @Override
            public void onSuccess(HttpRes res) {
                // A success flag with empty data takes the failure branch below, the same as a
                // server error.
                if (res.isSuccess() && !TextUtils.isEmpty(res.getData())) {
                    // Only this branch returns early while the activity is finishing; the failure
                    // branch below still touches the views.
                    if (isFinishing()) {
                        return;
                    }
                    refreshLayout.setRefreshing(false);
                    if (placeholder != null) {
                        placeholder.hideLoading();
                    }
                    if (placeholder != null) {
                        // State -1 is set before parsing, so the placeholder stays at it unless a
                        // later branch sets another state.
                        placeholder.showState(-1);
                    }
                    try {
                        MyHouseListResponse entity = JSON.parseObject(res.getData(), MyHouseListResponse.class);
                        if (entity != null && entity.list != null && entity.list.size() > 0) {
                            adapter.updateItems(entity.list,isRefresh);
                            // The listener is reinstalled for each non-empty page and reads the
                            // tapped item's ids from the adapter at click time.
                            adapter.setItemClickListener(new OnViewPositionListener() {
                                @Override
                                public void onViewPosition(View view, int position) {
                                    // A negative position is ignored, which leaves
                                    // selectedPosition unchanged.
                                    if (position < 0) return;
                                    selectedPosition = position;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("houseId", adapter.getItem(position).fhId);
                                    bundle.putString("cityCode", adapter.getItem(position).cityCode);
                                    bundle.putString("placeCode", adapter.getItem(position).placeCode);
                                    bundle.putString("comId", adapter.getItem(position).comId);
                                    ActivityNavigator.start(MyEsfListActivity.this, MyESFHouseDetailsActivity.class, bundle);
                                }
                            });
                            recyclerView.setHasLoadMore(true);
                            // The server's page count ends paging: with pages = 3, loading page 3
                            // turns load-more off, while page 2 only marks the load as complete.
                            if (pageNum >= entity.pages) {
                                recyclerView.setHasLoadMore(false);
                            } else {
                                recyclerView.onLoadMoreComplete();
                            }
                            if (isRefresh) {
                                // After a refresh the list is scrolled back to its first item.
                                layoutManager.scrollToPosition(0);
                            }
                        } else {
                            // An empty page ends paging; the no-data message replaces the list
                            // only when this was page 1.
                            recyclerView.onLoadMoreComplete();
                            recyclerView.setHasLoadMore(false);
                            if (placeholder != null && pageNum == 1) {
                                placeholder.setMessage("暂无房源数据");
                                placeholder.showState(3);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed load-more gives back its page number and keeps load-more
                        // available, while a failed refresh keeps pageNum at 1.
                        if (!isRefresh) {
                            pageNum -= 1;
                            recyclerView.setHasLoadMore(true);
                        }
                        // The error state is shown only when nothing is listed yet, so rows from
                        // earlier pages stay visible.
                        if (placeholder != null && adapter.getItemCount() <= 0) {
                            placeholder.showState(2);
                        }
                    }

                } else {
                    refreshLayout.setRefreshing(false);
                    if (!isRefresh) {
                        pageNum -= 1;
                        recyclerView.setHasLoadMore(true);
                    }
                    if (placeholder != null && adapter.getItemCount() <= 0) {
                        placeholder.showState(2);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (isFinishing()) {
                    return;
                }
                if (placeholder != null) {
                    placeholder.hideLoading();
                }
                // A failed refresh resets to page 1 and shows the error state only over an empty
                // list; a failed load-more rolls pageNum back and lets the list mark the failure.
                if (isRefresh) {
                    refreshLayout.setRefreshing(false);
                    if ((adapter == null || adapter.getItemCount() <= 0) && placeholder != null) {
                        placeholder.showState(2);
                    }
                    pageNum = 1;
                } else {
                    pageNum -= 1;
                    recyclerView.onLoadMoreFailed();
                }
            }
        });
    }

    public final void refreshHouseDetail() {
        // Returns early for a negative position or when the adapter has no item at that position.
        if (selectedPosition < 0) return;
        final MyHouseListBean houseListBean = adapter.getItem(selectedPosition);
        if (houseListBean == null) return;
        Map<String, Object> param = new HashMap<>();
        param.put("cityCode", houseListBean.cityCode);
        param.put("comId", houseListBean.comId);
        param.put("fhId", houseListBean.fhId);
        param.put("placeCode", houseListBean.placeCode);
        String url = UrlConfig.getInstance().getUrl()+"/crowd-sourcing-api/detail/queryHouseDetailV1";
        HttpClient.getInstance().post(url, JSON.toJSONString(param), true, new HttpResCallback(this,url, param) {
            @Override
            public void onSuccess(HttpRes res) {
                if (isFinishing()) {
                    return;
                }
                if (res != null && res.isSuccess() && res.getData() != null) {
                    final MyHouseDetailBean houseDetailBean = JSON.parseObject(res.getData(), MyHouseDetailBean.class);
                    if (houseDetailBean != null) {
                        // Writes the fresh prices into the cached item at selectedPosition and
                        // redraws only that row; the detail's avgSalePrice becomes the item's
                        // saleUnitPrice.
                        adapter.getItem(selectedPosition).salePrice = houseDetailBean.salePrice;
                        adapter.getItem(selectedPosition).saleUnitPrice = houseDetailBean.avgSalePrice;
                        adapter.notifyItemChanged(selectedPosition);
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }

        });
    }

    /**
     * 读取意图
     */
    public final void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle.getString("houseId");
        }
    }

}
