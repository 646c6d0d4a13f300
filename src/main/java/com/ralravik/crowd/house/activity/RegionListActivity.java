/*
 * Shows a paged list of either rental or resale listings for one district passed in the launching
 * intent, with pull-to-refresh, load-more and a sort sheet. onCreate reads the extras, then
 * initView binds views, chooses the list and adapter by type and ends with reload, which shows a
 * loading state and requests page 1. loadZfHouses and loadEsfHouses send the same request body to
 * the same endpoint; they differ only in the list, adapter, tracked event and details screen they
 * use. Both move the shared pageNum field and drive the refresh spinner, the load-more footer and
 * stateView.
 */
package com.ralravik.crowd.house.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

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
import com.ralravik.crowd.house.adapter.ESFAdapter;
import com.ralravik.crowd.house.adapter.ZFAdapter;
import com.ralravik.crowd.house.entity.TongXqHousBean;
import com.ralravik.crowd.house.entity.TongXqHousListBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdapterCallback;
import unnamed.ActivityNavigator;
import unnamed.EmptyStateView;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.LoadMoreListener;
import com.ralravik.common.utils.NetworkUtil;
import unnamed.OnDictSelectedListener;
import unnamed.OnViewPositionListener;
import unnamed.RatioConfig;
import unnamed.SelectorSheetHelper;
import unnamed.UrlConfig;
import unnamed.UserPrefs;

/**
 * 片区列表
 */

public class RegionListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound by findViewById in initView and null before it runs.
     */
    public ImageButton backButton;
    public TextView titleView;
    public TextView tipView;
    /**
     * Its load-more footer is driven only from the loaders' callbacks, through setHasLoadMore,
     * onLoadMoreComplete and showLoadMoreFailed.
     */
    public RecyclerViewFinal recyclerView;
    public CustomRefreshLayout refreshLayout;
    /**
     * The loaders turn this from GONE to VISIBLE once a page with rows arrives; a click opens the
     * sort sheet for the current type.
     */
    public ImageView sortView;
    //1 租房, 2 二手房
    public int type = 1;
    /**
     * Sent as the comId request field; if it is missing, concatenating with an empty string sends
     * the text null.
     */
    public String disId;
    /**
     * Used as the title and as the bold part of the tip line; it defaults to an empty string only
     * when extras exist but lack the key.
     */
    public String disName;
    /**
     * Forwarded as the houseId request field; the id used to open a details screen comes from the
     * tapped row instead.
     */
    public String houseId;
    //sort
    public int orderField;//排序字段
    private Map<String, String> sortSingleParam = new HashMap<>();
    //data
    public LinearLayoutManager layoutManager;
    //entity
    public List<TongXqHousListBean> zfList;//租房
    /**
     * initView creates only the list matching type, so the other stays null. Each adapter was
     * built over its list instance, so the loaders clear and refill that list in place.
     */
    public List<TongXqHousListBean> esfList;//二手房
    //adapter
    public ZFAdapter zfAdapter;
    /**
     * Null when type is 1, as zfAdapter is when type is 2, which is why the failure checks test
     * for null before reading the item count.
     */
    public ESFAdapter esfAdapter;
    /**
     * Last row picked in the sort sheet, passed back to the sheet each time it opens; both type
     * branches share it.
     */
    public int sortIndex = 0;
    /**
     * Page last requested, shared by both loaders. It is set to 1 on refresh, raised before a
     * load-more and lowered again when that load-more fails, so a retry asks for the same page.
     */
    public int pageNum;
    /**
     * Handed to the adapter in initView and released in onDestroy.
     */
    public AdapterCallback loader = new AdapterCallback();
    /**
     * Host view that stateView draws its loading, failure and empty overlays into.
     */
    public FrameLayout stateContainer;
    /**
     * Created near the end of initView, before the first reload; the loaders still null-check it.
     */
    public EmptyStateView stateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏字体深色
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.colorFFF).init();
        // Extras must be read before initView, because initView uses type and disName to choose
        // the tip text, list and adapter.
        readIntentExtras();
        setContentView(R.layout.activity_region_list);
        initView();
    }

    /**
     * Without extras every field keeps its default, so type stays 1 and the screen acts as the
     * rental list with null ids. When extras exist but lack type, getInt returns 0, which matches
     * neither branch, so no adapter is set and no request is made.
     */
    public final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            disName = extras.getString("disName", "");
            disId = extras.getString("disId");
            type = extras.getInt("type");
            houseId = extras.getString("houseId");
        }
    }

    public final void initView() {
        backButton = findViewById(R.id.ib_back);
        titleView = findViewById(R.id.tv_about_borrow);
        tipView = findViewById(R.id.tv_tip);
        recyclerView = findViewById(R.id.brv_dis_list);
        refreshLayout = findViewById(R.id.refresh_layout);
        sortView = findViewById(R.id.iv_sort);
        ViewFlipper flipper = findViewById(R.id.vf_container);
        stateContainer = findViewById(R.id.v_state_container);
        backButton.setOnClickListener(this);
        sortView.setOnClickListener(this);

        titleView.setText(disName);
        // For a type other than 1 or 2 the tip stays empty. The district name sits inside strong
        // tags, so Html.fromHtml renders it bold.
        String tipHtml = "";
        if (type == 1) {
            tipHtml = String.format("以下为 <strong>%s</strong> 全部在租房源", disName);
        } else if (type == 2) {
            tipHtml = String.format("以下为 <strong>%s</strong> 全部在售房源", disName);
        }
        tipView.setText(Html.fromHtml(tipHtml));
        // Kept in a field so the loaders can scroll back to the first row after a refresh.
        layoutManager = new LinearLayoutManager(BaseApplication.getInstance());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (type == 1) {
            zfList = new ArrayList<>();
            zfAdapter = new ZFAdapter(this, zfList, loader);
            recyclerView.setAdapter(zfAdapter);
        } else if (type == 2) {
            // The resale adapter receives the loader through onEmptyEvent, while the rental
            // adapter takes it in its constructor.
            esfList = new ArrayList<>();
            esfAdapter = new ESFAdapter(this, esfList, 7);
            esfAdapter.onEmptyEvent(loader);
            recyclerView.setAdapter(esfAdapter);

        }
        //refresh
        refreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull without a network is ended at once by clearing the spinner; otherwise
                // page 1 is requested with the current orderField. This check uses
                // isNetworkAvailable, while reload uses isNetworkConnected.
                if (NetworkUtil.isNetworkAvailable(mContext)) {
                    if (type == 1) {
                        loadZfHouses(true, orderField);
                    } else if (type == 2) {
                        loadEsfHouses(true, orderField);
                    }
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onPullEnable(boolean b) {

            }

            @Override
            public void onPullDistance(int i) {

            }
        });

        // Asks for the next page without any network check; if it fails, the callback rolls
        // pageNum back.
        recyclerView.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (type == 1) {
                    loadZfHouses(false, orderField);
                } else if (type == 2) {
                    loadEsfHouses(false, orderField);
                }
            }
        });

        // 加载/失败/空数据
        stateView = new EmptyStateView(this, stateContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                reload();
            }
        });

        reload();
    }

    /**
     * Used for the first load and for retry. Unlike a pull refresh it shows the loading overlay
     * first; without a connection it shows state 0 and sends no request.
     */
    public final void reload() {
        if (NetworkUtil.isNetworkConnected(BaseApplication.getInstance())) {
            if (stateView != null)
                stateView.showLoading();
            if (type == 1) {
                loadZfHouses(true, orderField);
            } else if (type == 2) {
                loadEsfHouses(true, orderField);
            }
        } else {
            //无网络
            if (stateView != null)
                stateView.showState(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Back and sort are tested by separate ifs; any other id does nothing beyond this call.
        DSAgent.onClickView(v);
        //back
        if (v.getId() == R.id.ib_back) {
            onBackPressed();
        }
        if (v.getId() == R.id.iv_sort) {
            if (type == 1) {
                // Title and options come from the rental sort array. Picking a row stores it in
                // sortIndex and orderField, then reloads page 1 with that order; cancel leaves
                // both unchanged.
                SelectorSheetHelper.getInstance().showSelectableSheet(this, getSupportFragmentManager(), "综合排序", ""
                        , Arrays.asList(getResources().getStringArray(R.array.zufang_sort_dic)), sortIndex, false, new OnDictSelectedListener() {
                            @Override
                            public void onSelected(int index) {
                                sortIndex = index;
                                int sort = 0;
                                // Indices 0 to 4 copy through unchanged and any other index leaves
                                // sort at 0; for example, picking row 3 sends orderField 3.
                                switch (index) {
                                    case 0:
                                        sort = 0;
                                        break;
                                    case 1:
                                        sort = 1;
                                        break;
                                    case 2:
                                        sort = 2;
                                        break;
                                    case 3:
                                        sort = 3;
                                        break;
                                    case 4:
                                        sort = 4;
                                        break;
                                }
                                orderField = sort;
                                if (type == 1) {
                                    loadZfHouses(true, orderField);

                                } else if (type == 2) {
                                    loadEsfHouses(true, orderField);
                                }
                            }

                            @Override
                            public void cancel() {

                            }
                        });
            } else if (type == 2) {
                // Same flow over the resale sort array, which the switch below maps for indices 0
                // to 6.
                SelectorSheetHelper.getInstance().showSelectableSheet(this, getSupportFragmentManager(), "综合排序", ""
                        , Arrays.asList(getResources().getStringArray(R.array.ershoufang_sort_dic)), sortIndex, false, new OnDictSelectedListener() {
                            @Override
                            public void onSelected(int index) {
                                sortIndex = index;
                                int sort = 0;
                                // Each index from 0 to 6 copies through and any other index leaves
                                // 0; for example, row 6 sends orderField 6.
                                switch (index) {
                                    case 0:
                                        sort = 0;
                                        break;
                                    case 1:
                                        sort = 1;
                                        break;
                                    case 2:
                                        sort = 2;
                                        break;
                                    case 3:
                                        sort = 3;
                                        break;
                                    case 4:
                                        sort = 4;
                                        break;
                                    case 5:
                                        sort = 5;
                                        break;
                                    case 6:
                                        sort = 6;
                                }
                                orderField = sort;
                                if (type == 1) {
                                    loadZfHouses(true, orderField);

                                } else if (type == 2) {
                                    loadEsfHouses(true, orderField);
                                }

                            }

                            @Override
                            public void cancel() {
                            }
                        });
            }
        }

    }

    /**
     * 网络请求
     */

    public final void loadEsfHouses(final boolean refresh, int order) {
        // Example: after two pages pageNum is 2, so a load-more sends 3 and a refresh sends 1.
        if (refresh)
            pageNum = 1;
        else
            pageNum++;

        // Every value is sent as a string inside a JSON body, and pageSize is fixed at 10.
        Map<String, String> param = new HashMap<>();
        param.put("houseId", houseId + "");
        param.put("comId", disId + "");
        param.put("type", type + "");
        param.put("pageNum", pageNum + "");
        param.put("pageSize", "10");
        param.put("orderField", order + "");
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/house/tyList";

        // The callback runs after the request returns, when the activity may already be finishing,
        // which both handlers check.
        HttpClient.getInstance().request(url, JSON.toJSONString(param), true, new HttpResCallback(this, url, param) {
            @Override
            public void onSuccess(HttpRes res) {
                // Cleared before the finishing check, so every onSuccess call stops the spinner.
                refreshLayout.setRefreshing(false);
                // A success flag with empty data is handled like a failure, in the else branch
                // below.
                if (res.isSuccess() && !TextUtils.isEmpty(res.getData())) {
                    if (isFinishing()) return;
                    if (stateView != null) {
                        stateView.hideLoading();
                    }
                    if(stateView!=null){
                        stateView.showState(-1);
                    }

                    try {
                        // A parse failure jumps to the catch block, which handles it the same way
                        // as a failed response.
                        TongXqHousBean bean = JSON.parseObject(res.getData(), TongXqHousBean.class);
                        // Only a page with at least one row reaches the append path.
                        if (bean != null && bean.list != null&&bean.list.size()>0) {
                            if(sortView!=null&&sortView.getVisibility()== View.GONE) sortView.setVisibility(View.VISIBLE);
                            // A refresh drops the old rows so page 1 replaces them; a load-more
                            // appends to them.
                            if (refresh && esfList != null) esfList.clear();
                            if (esfList == null) esfList = new ArrayList<>();
                            esfList.addAll(bean.list);
                            esfAdapter.notifyDataSetChanged();
                            // The listener is set again after each page. It looks up the row
                            // through getItem at click time, so it also covers rows added later.
                            esfAdapter.setItemClickListener(new OnViewPositionListener() {
                                @Override
                                public void onViewPosition(View v, int pos) {
                                    // A negative position is ignored, so no event is sent and no
                                    // screen opens.
                                    if(pos<0) return;
                                    HashMap<String,String> map=new HashMap<>();
                                    map.put("fhId",String.valueOf(((TongXqHousListBean) esfAdapter.getItem(pos)).houseId));
                                    map.put("ptworkerID", UserPrefs.getWorkerId(mContext));
                                    // The tracked event carries the row's houseId and the stored
                                    // worker id.
                                    DSAgent.onEvent("A89498624",map);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("houseType", String.valueOf(1));
                                    bundle.putString("houseId", ((TongXqHousListBean) esfAdapter.getItem(pos)).houseId + "");
                                    // Opens the resale details screen with the row's houseId and
                                    // houseType "1".
                                    ActivityNavigator.navigate(RegionListActivity.this, ESFHouseDetailsActivity.class, bundle);
                                }
                            });
                            // Load-more is turned on, then turned off again if the server marks
                            // this as the last page; otherwise the footer is reset so the next
                            // scroll can load more.
                            recyclerView.setHasLoadMore(true);
                            if (bean.isLastPage) {
                                recyclerView.setHasLoadMore(false);
                            } else {
                                recyclerView.onLoadMoreComplete();
                            }
                            // After a refresh the list is scrolled to the top, so the new page 1
                            // shows from its first row.
                            if (refresh)
                                layoutManager.scrollToPosition(0);
                        } else {
                            // An empty page keeps any rows already shown, since nothing is cleared
                            // here. The empty message appears only when pageNum is 1.
                            recyclerView.onLoadMoreComplete();
                            recyclerView.setHasLoadMore(false);
                            if (stateView != null) {
                                if (pageNum == 1) {
                                    //空数据
                                    stateView.setMessage("暂无房源数据");
                                    stateView.showState(3);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Example: a load-more of page 3 that fails sets pageNum back to 2 and
                        // keeps load-more on, so the next scroll asks for page 3 again; a failed
                        // refresh keeps pageNum at 1.
                        if (!refresh) {
                            pageNum--;
                            recyclerView.setHasLoadMore(true);
                        }
                        // The failure overlay appears only over an empty list, so rows already
                        // loaded stay visible.
                        if(stateView!=null && (esfAdapter == null || esfAdapter.getItemCount() <= 0)){
                            //加载失败
                            stateView.showState(2);
                        }
                    }

                } else {
                    // Same rollback as the catch block, for a response without success or data.
                    if (!refresh) {
                        pageNum--;
                        recyclerView.setHasLoadMore(true);
                    }
                    if(stateView!=null && (esfAdapter == null || esfAdapter.getItemCount() <= 0)){
                        stateView.showState(2);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Unlike onSuccess, this returns before clearing the spinner when the activity is
                // finishing.
                if (isFinishing()) return;
                if (stateView != null)
                    stateView.hideLoading();
                refreshLayout.setRefreshing(false);
                // A failed refresh resets pageNum to 1 and shows the failure overlay only over an
                // empty list. A failed load-more rolls back one page and lets the footer show its
                // failure view.
                if (refresh) {
                    if (esfAdapter == null || esfAdapter.getItemCount() <= 0) {
                        if(stateView!=null){
                            stateView.showState(2);
                        }
                    }
                    pageNum = 1;
                } else {
                    pageNum--;
                    recyclerView.showLoadMoreFailed();
                }

            }


        });


    }

    /**
     * Loads one page of 10 rental listings into zfList. Paging and failure handling match
     * loadEsfHouses.
     */
    public final void loadZfHouses(final boolean refresh, int order) {
        // Shares pageNum with loadEsfHouses, though type fixes which loader runs on a given
        // screen.
        if (refresh)
            pageNum = 1;
        else
            pageNum++;
        Map<String, String> param = new HashMap<>();
        param.put("houseId", houseId + "");
        param.put("comId", disId + "");
        param.put("type", type + "");
        param.put("pageNum", pageNum + "");
        param.put("pageSize", "10");
        param.put("orderField", order + "");

        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/house/tyList";
        HttpClient.getInstance().request(url, JSON.toJSONString(param), true, new HttpResCallback(this, url, param) {
            @Override
            public void onSuccess(HttpRes res) {
                refreshLayout.setRefreshing(false);
                if (res.isSuccess() && !TextUtils.isEmpty(res.getData())) {
                    if (isFinishing()) return;
                    if (stateView != null) {
                        stateView.hideLoading();
                    }
                    if(stateView!=null){
                        stateView.showState(-1);
                    }
                    try {
                        TongXqHousBean bean = JSON.parseObject(res.getData(), TongXqHousBean.class);
                        if (bean != null && bean.list != null&&bean.list.size()>0) {
                            if(sortView!=null&&sortView.getVisibility()== View.GONE) sortView.setVisibility(View.VISIBLE);
                            // The rental list is refilled in place so zfAdapter, built over it,
                            // sees the new rows.
                            if (refresh && zfList != null) zfList.clear();
                            if (zfList == null) zfList = new ArrayList<>();
                            zfList.addAll(bean.list);
                            zfAdapter.notifyDataSetChanged();
                            // Uses its own event id and opens the rental details screen; houseType
                            // is "1" here as well.
                            zfAdapter.setItemClickListener(new OnViewPositionListener() {
                                @Override
                                public void onViewPosition(View v, int pos) {
                                    if(pos<0) return;
                                    HashMap<String,String> map=new HashMap<>();
                                    map.put("fhId",String.valueOf(((TongXqHousListBean) zfAdapter.getItem(pos)).houseId));
                                    map.put("ptworkerID", UserPrefs.getWorkerId(mContext));
                                    DSAgent.onEvent("A08774144",map);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("houseType", String.valueOf(1));
                                    bundle.putString("houseId", ((TongXqHousListBean) zfAdapter.getItem(pos)).houseId + "");
                                    ActivityNavigator.navigate(RegionListActivity.this, ZFHouseDetailsActivity.class, bundle);
                                }
                            });
                            recyclerView.setHasLoadMore(true);
                            // The last-page flag turns load-more off, so the footer stops asking
                            // for pages.
                            if (bean.isLastPage) {
                                recyclerView.setHasLoadMore(false);
                            } else {
                                recyclerView.onLoadMoreComplete();
                            }
                            if (refresh)
                                layoutManager.scrollToPosition(0);
                        } else {
                            // Load-more is stopped on any empty page. The empty message is shown
                            // only when stateView exists and this was the first page.
                            recyclerView.onLoadMoreComplete();
                            recyclerView.setHasLoadMore(false);
                            if (stateView != null) {
                                if (pageNum == 1) {
                                    stateView.setMessage("暂无房源数据");
                                    stateView.showState(3);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed load-more steps pageNum back so the same page is requested on
                        // the next scroll.
                        if (!refresh) {
                            pageNum--;
                            recyclerView.setHasLoadMore(true);
                        }
                        // The failure overlay covers only an empty rental list.
                        if(stateView!=null && (zfAdapter == null || zfAdapter.getItemCount() <= 0)){
                            stateView.showState(2);
                        }
                    }

                } else {
                    if (!refresh) {
                        pageNum--;
                        recyclerView.setHasLoadMore(true);
                    }
                    if(stateView!=null && (zfAdapter == null || zfAdapter.getItemCount() <= 0)){
                        stateView.showState(2);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // A finishing activity returns here without touching the spinner or pageNum.
                if (isFinishing()) return;
                if (stateView != null)
                    stateView.hideLoading();
                refreshLayout.setRefreshing(false);
                if (refresh) {
                    if (zfAdapter == null || zfAdapter.getItemCount() <= 0) {
                        if(stateView!=null){
                            stateView.showState(2);
                        }
                    }
                    // A refresh that fails leaves the next load-more asking for page 2.
                    pageNum = 1;
                } else {
                    pageNum--;
                    recyclerView.showLoadMoreFailed();
                }

            }
        });

    }

    @Override
    public void onDestroy() {
        // The loader is released before super.onDestroy and the field is then set to null, so
        // nothing may use it after this point.
        loader.release();
        loader=null;
        super.onDestroy();
    }
}
