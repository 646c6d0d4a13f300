/*
 * Shows a paged list of house listings for the stored city code, with five filter panels placed in
 * MainActivity's view flipper that all write into one shared FilterHouseEvent. Every load goes
 * through requestHouseList, which rebuilds queryParams from that event and pageNum and posts them
 * as JSON. Its callback fills or appends to the adapter, caches page 1 per city, and rolls pageNum
 * back on failure. Filters change through panel toggles, FilterHouseEvent and KeywordRelation
 * events on EventBus, and the filter bar, and each change reloads the list. Item taps open a
 * detail page, while call and recommend actions are gated on the stored freeze and worker status.
 */
package com.ralravik.crowd.house.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.db.CityBeanDao;
import com.ralravik.common.db.SubwayRecordDao;
import com.ralravik.common.entity.CityBean;
import com.ralravik.common.entity.EsfListBean;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.CustomRefreshLayout;
import com.ralravik.common.widget.FilterTypeSelectView;
import com.ralravik.common.widget.entity.FilterHouseEvent;
import com.ralravik.common.widget.view.EsfMoreView;
import com.ralravik.common.widget.view.HuxingView;
import com.ralravik.common.widget.view.PriceView;
import com.ralravik.common.widget.view.SortView;
import com.ralravik.common.widget.view.TwoDistrictView;
import com.ralravik.crowd.R;
import com.ralravik.crowd.activity.AuthenticActivity;
import com.ralravik.crowd.activity.AuthenticResultActivity;
import com.ralravik.crowd.activity.AuthenticWayActivity;
import com.ralravik.crowd.activity.MainActivity;
import com.ralravik.crowd.house.activity.ESFHouseDetailsActivity;
import com.ralravik.crowd.house.activity.SeachHouseActivity;
import com.ralravik.crowd.house.adapter.EsfListAdapter;
import com.ralravik.crowd.house.entity.EsfDataBean;
import com.ralravik.crowd.house.entity.KeywordRelation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.CacheStore2;
import unnamed.CommonDialog;
import unnamed.EsfItemListener;
import org.greenrobot.eventbus.EventBus;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.LoadMoreListener;
import unnamed.LoadingDialog3;
import unnamed.AppInfoHelper;
import com.ralravik.common.utils.NetworkUtil;
import unnamed.PrivacyPrefs;
import com.ralravik.common.utils.ArouteGoActivityUtil;
import unnamed.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UrlConfig;
import unnamed.UserPrefs;

/**
 * Uses the list, bars and panels inherited from BasicHouseListFragment, and casts its host to
 * MainActivity in several places, so it only works inside that activity.
 */
public class EsfListFragment extends BasicHouseListFragment implements View.OnClickListener, FilterTypeSelectView.SearchTypeListener {

    /**
     * Starts empty in onActivityCreated and is filled only by requestHouseList callbacks, or by
     * the cached page when the first load fails.
     */
    public EsfListAdapter adapter;

    //区域/地铁
    public TwoDistrictView districtView;
    /**
     * Kept as a field, unlike the other panels, because onCityChanged must reset its price
     * filters.
     */
    public PriceView priceView;
    //过滤器事件
    public FilterHouseEvent filterEvent = new FilterHouseEvent();

    // 首次加载，请求失败时读取缓存
    public boolean firstLoad = true;
    /**
     * One-based page index; load-more raises it before requesting, and both failure paths lower it
     * again so a retry asks for the same page.
     */
    public int pageNum = 1;
    /**
     * Holds the parameters of the most recent request; its size tells later code whether filters
     * were applied (3 keys means no event was passed, more than 4 means at least one filter key).
     */
    public Map<String, String> queryParams;
    /**
     * Community id set by a keyword search (type 5); it is sent only while non-empty and only with
     * a non-null event.
     */
    public String comId;
    /**
     * Only the default value 0 lets this fragment react to FilterHouseEvent and KeywordRelation
     * events; any other value makes it ignore them.
     */
    public int sourceType;

    /**
     * Registers for events, builds the filter panels, wires the adapter and listeners, then fires
     * the first unfiltered load with page 1.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 注册订阅事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // Guarded by isRegistered because EventBus throws if the same subscriber is registered
            // twice, which a second onActivityCreated on this instance would otherwise do.
            EventBus.getDefault().register(this);
        }

        // 初始化筛选条件
        initFilterViews();

        // Both the bottom bar and the filter bar route to onClick below, which tells them apart by
        // view id.
        bottomBar.setOnClickListener(this);
        filterTypeView.setSearchTypeSelectListener(this);
        filterBar.setOnClickListener(this);

        // Items go in later through updateItems (replace) and loadMoreItems (append), never
        // through this constructor list.
        adapter = new EsfListAdapter(getActivity(), new ArrayList<>());
        // All three callbacks return early when the fragment is detached, because every branch
        // needs the activity for preferences, dialogs or navigation.
        adapter.setListener(new EsfItemListener() {
            @Override
            public void onCallClick(EsfListBean item) {
                //立即看房
                if (getActivity() == null) {
                    return;
                }
                // A freeze status of "2" blocks the action with a toast before the worker status
                // is even read.
                String isfreeze = UserPrefs.getFreezeStatus(getActivity());
                if (!TextUtils.isEmpty(isfreeze) && "2".equals(isfreeze)) {
                    AppUtils.showToast(getActivity(), "您的身份暂不能开展业务", 2);
                    return;
                }
                // Worker status "4" goes straight to the phone request, "2" or "3" get the
                // training prompt, and any other value, including empty, goes to the real-name
                // check.
                if ("4".equals(UserPrefs.getWorkerStatus(getActivity()))) {
                    requestWorkerPhones(item);
                } else if ("2".equals(UserPrefs.getWorkerStatus(getActivity())) || "3".equals(UserPrefs.getWorkerStatus(getActivity()))) {
                    // The right button opens the training screen by route path; both buttons
                    // dismiss the dialog.
                    CommonDialog.Builder ibuilder = new CommonDialog.Builder(getActivity());
                    ibuilder.setMessage("你暂未通过线上培训，无法开展业务");
                    ibuilder.setLeftText("取消");
                    ibuilder.setRightText("去学习");
                    ibuilder.setActionCallback(new CommonDialog.ActionCallback() {
                        @Override
                        public void onLeftClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(Dialog dialog) {
                            //跳转到学习界面
                            ArouteGoActivityUtil.goToActivity("/training/trainingMain");
                            dialog.dismiss();
                        }
                    });
                    ibuilder.build().show();
                } else {
                    // Runs a network check and only shows a dialog afterwards, so nothing appears
                    // until the verifyNote request returns.
                    checkRealName();
                }
            }

            @Override
            public void onItemClick(EsfListBean item) {
                //房源详情页
                if (getActivity() == null) {
                    return;
                }
                // Sends an analytics event with the house id and worker id before opening details;
                // both paths use the same house id and house type "2".
                HashMap<String, String> map = new HashMap<>();
                map.put("fhId", item.houseId);
                map.put("houseType", "2");
                map.put("ptworkerID", UserPrefs.getWorkerId(getActivity()));
                DSAgent.onEvent("A43790336", map);
                Bundle bundle = new Bundle();
                bundle.putString("houseId", item.houseId);
                bundle.putString("houseType", "2");
                ActivityNavigator.startActivity(getActivity(), ESFHouseDetailsActivity.class, bundle);
            }

            @Override
            public void onRecommendClick(EsfListBean item) {
                //推荐给客户
                if (getActivity() == null) {
                    return;
                }
                // Same freeze and worker-status gate as onCallClick, but status "4" leads to
                // recommendToCustomer instead of a phone request.
                String isfreeze = UserPrefs.getFreezeStatus(getActivity());
                if (!TextUtils.isEmpty(isfreeze) && "2".equals(isfreeze)) {
                    AppUtils.showToast(getActivity(), "您的身份暂不能开展业务", 2);
                    return;
                }
                if ("4".equals(UserPrefs.getWorkerStatus(getActivity()))) {
                    // Passes house type "2", the same value the detail page receives.
                    recommendToCustomer(item, "2");
                } else if ("2".equals(UserPrefs.getWorkerStatus(getActivity())) || "3".equals(UserPrefs.getWorkerStatus(getActivity()))) {
                    CommonDialog.Builder ibuilder = new CommonDialog.Builder(getActivity());
                    ibuilder.setMessage("你暂未通过线上培训，无法开展业务");
                    ibuilder.setLeftText("取消");
                    ibuilder.setRightText("去学习");
                    ibuilder.setActionCallback(new CommonDialog.ActionCallback() {
                        @Override
                        public void onLeftClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(Dialog dialog) {
                            //跳转到学习界面
                            ArouteGoActivityUtil.goToActivity("/training/trainingMain");
                            dialog.dismiss();
                        }
                    });
                    ibuilder.build().show();
                } else {
                    checkRealName();
                }
            }
        });
        // The list is shown and pull-to-refresh enabled before the first request, so the refresh
        // spinner can be cleared by either callback.
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnabled(true);
        // The first load passes a null event, so only cityCode, pageNum and pageSize are sent,
        // whatever the panels hold.
        requestHouseList(null, true);
        refreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // requestHouseList resets the page itself when resetPage is true, so this
                // assignment only matters to code that reads pageNum before the request.
                pageNum = 1;
                requestHouseList(filterEvent, true);
            }

            @Override
            public void onPullEnable(boolean scrollUp) {

            }

            @Override
            public void onPullDistance(int height) {

            }
        });
        recyclerView.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request; onError and onSuccess step it back if this page
                // fails, so repeated failures don't skip pages.
                pageNum++;
                // A last request with only the three base keys was unfiltered, so later pages stay unfiltered.
                requestHouseList(queryParams != null && queryParams.size() == 3 ? null : filterEvent, false);
            }
        });

        sortBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads without any filter but leaves filterEvent as it is, so the next filter
                // change still applies its stored values.
                DSAgent.onClickView(v);
                requestHouseList(null, true);
                //MainActivity主页面刷新用户信息
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).loadUserInfo(true);
                    ((MainActivity) getActivity()).authentic();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // The bottom view opens search with houseType 2 as an int; the filter bar drops the
        // community restriction and reloads with the current filters from page 1.
        if (v.getId() == R.id.bottomView) {
            Bundle bundle = new Bundle();
            bundle.putInt("houseType", 2);
            ActivityNavigator.startActivity(getActivity(), SeachHouseActivity.class, bundle);
        } else if (v.getId() == R.id.bar_filter) {
            filterBar.setVisibility(View.GONE);
            countLabel.setVisibility(View.VISIBLE);
            // Cleared before the request so requestHouseList no longer adds the comId key.
            comId = "";
            requestHouseList(filterEvent, true);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters to match the registration in onActivityCreated, so a destroyed fragment no
        // longer receives filter events.
        super.onDestroy();
        //取消事件总线
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取事件总线用来进行筛选操作
     */
    @Subscribe
    public void onEvent(FilterHouseEvent event) {
        // The event from a panel is used directly for this request; it is not copied into
        // filterEvent here.
        if (sourceType == 0) {
            requestHouseList(event, true);
        }
    }

    /**
     * 根据搜索关键字设置筛选条件
     */
    @Subscribe
    public void onEvent(KeywordRelation keywordRelation) {
        // Each case writes only non-empty keyword values into filterEvent, so values already there
        // survive when the keyword lacks them.
        if (sourceType != 0 || keywordRelation == null) return;
        // Types 1 and 2 set area filters, 3 and 4 set subway filters, 5 sets a community, 6 and 7
        // reload unchanged, and any other type returns without a request.
        switch (keywordRelation.type) {
            case 1:
            case 2:
                if (!TextUtils.isEmpty(keywordRelation.areaCode)) {
                    filterEvent.areaCode = keywordRelation.areaCode;
                }
                if (!TextUtils.isEmpty(keywordRelation.placeCode)) {
                    filterEvent.placeCode = keywordRelation.placeCode;
                }
                // After the codes are set, the shared event is completed through the base class
                // and the district panel is redrawn from it, so panel and request agree.
                fillAreaFilter(filterEvent);
                districtView.restoreFromEvent(filterEvent);
                break;
            case 3:
            case 4:
                if (!TextUtils.isEmpty(keywordRelation.subwayLineId)) {
                    filterEvent.subWayId = keywordRelation.subwayLineId;
                }
                if (!TextUtils.isEmpty(keywordRelation.subwayStationId)) {
                    filterEvent.subStationIds = keywordRelation.subwayStationId;
                }
                // Gets the raw keyword ids, not the filterEvent fields, so empty ids are passed as
                // they are even though they were not copied above.
                fillSubwayFilter(keywordRelation.subwayLineId, keywordRelation.subwayStationId, filterEvent);
                districtView.restoreFromEvent(filterEvent);
                break;
            case 5:
                if (!TextUtils.isEmpty(keywordRelation.name)) {
                    filterBar.setVisibility(View.VISIBLE);
                    countLabel.setVisibility(View.GONE);
                    // The keyword name replaces the sort label text and the filter bar is shown in
                    // place of the count label until that bar is tapped.
                    sortLabel.setText(keywordRelation.name);
                    // comId stays set until a tap on the filter bar clears it, so later filter requests
                    // keep the community restriction.
                    comId = keywordRelation.id;
                }
                break;
            // No filter change; falls through to reload the list with the current filterEvent from
            // page 1.
            case 6:
            case 7:
                break;
            default:
                return;
        }
        requestHouseList(filterEvent, true);
    }

    @Override
    public void onCityToggled(boolean isChecked) {
    }

    /**
     * 区域/地铁点击回调
     */
    @Override
    public void onDistrictToggled(boolean isChecked) {
        // Every toggle sends the same analytics event id with the worker id, so toggles are not
        // told apart in analytics.
        if (getActivity() != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("ptworkerID", UserPrefs.getWorkerId(getActivity()));
            DSAgent.onEvent("A91254272", map);
        }
        // Page indexes 0 to 4 match the order in which initFilterViews adds the five panels to the
        // view flipper.
        if (isChecked) showFilterPage(0);
        else hideFilterPanel();
    }

    /**
     * 价格点击回调
     */
    @Override
    public void onPriceToggled(boolean isChecked) {
        if (getActivity() != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("ptworkerID", UserPrefs.getWorkerId(getActivity()));
            DSAgent.onEvent("A91254272", map);
        }
        if (isChecked) showFilterPage(1);
        else hideFilterPanel();
    }

    /**
     * 户型点击回调
     */
    @Override
    public void onHouseTypeToggled(boolean isChecked) {
        if (getActivity() != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("ptworkerID", UserPrefs.getWorkerId(getActivity()));
            DSAgent.onEvent("A91254272", map);
        }
        if (isChecked) {
            showFilterPage(2);
        } else hideFilterPanel();
    }

    /**
     * 更多点击回调
     */
    @Override
    public void onMoreToggled(boolean isChecked) {
        if (getActivity() != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("ptworkerID", UserPrefs.getWorkerId(getActivity()));
            DSAgent.onEvent("A91254272", map);
        }
        if (isChecked) showFilterPage(3);
        else hideFilterPanel();
    }

    /**
     * 排序点击回调
     */
    @Override
    public void onSortToggled(boolean isChecked) {
        if (getActivity() != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("ptworkerID", UserPrefs.getWorkerId(getActivity()));
            DSAgent.onEvent("A91254272", map);
        }
        if (isChecked) showFilterPage(4);
        else hideFilterPanel();
    }

    /**
     * Must be set to a non-zero value before events arrive if this fragment should ignore search
     * and filter events.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Loads districts and subway records for the stored city from the local database, then adds
     * five panels to the host's view flipper in the order district, price, layout, more, sort.
     */
    public final void initFilterViews() {
        //获取cityCode下父级区域信息
        cityList = BaseApplication.getInstance().getDaoSession().getCityBeanDao().queryBuilder().where(CityBeanDao.Properties.ParentCode.eq(PrivacyPrefs.getCityCode(getActivity()))).list();
        subwayList = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().queryBuilder().where(SubwayRecordDao.Properties.CityCode.eq(PrivacyPrefs.getCityCode(getActivity()))).list();
        // Five tab labels, one for each panel added below and in the same order.
        filterTypeView.setTvDesc(new String[]{"区域", "价格", "户型", "更多", "排序"});
        filterTypeView.setSortVisibility(true);

        //设置地铁和区域
        districtView = new TwoDistrictView(getActivity(), cityList, subwayList, 1, false, false);
        // Each panel is bound to the tab view and the flipper, and gets the same filterEvent, so a
        // choice in any panel changes the one object the requests read.
        districtView.bindViews(filterTypeView, ((MainActivity) getActivity()).viewfliper);
        // The key names stored screening history for this list; another list using the same key
        // would share that history.
        districtView.setExpanded(true, "save_screen_history_esf");
        districtView.setFilterHouseEvent(filterEvent);
        ((MainActivity) getActivity()).viewfliper.addView(districtView);
        //设置价格
        priceView = new PriceView(getActivity(), 2);
        priceView.bindViews(filterTypeView, ((MainActivity) getActivity()).viewfliper);
        priceView.setFilterHouseEvent(filterEvent);
        ((MainActivity) getActivity()).viewfliper.addView(priceView);

        //设置户型
        HuxingView huxing = new HuxingView(getActivity());

        huxing.bindViews(filterTypeView, ((MainActivity) getActivity()).viewfliper);
        huxing.setFilterHouseEvent(filterEvent);
        ((MainActivity) getActivity()).viewfliper.addView(huxing);

        //设置更多
        EsfMoreView more = new EsfMoreView(getActivity());
        more.bindViews(filterTypeView, ((MainActivity) getActivity()).viewfliper);
        more.setFilterHouseEvent(filterEvent);
        ((MainActivity) getActivity()).viewfliper.addView(more);

        // Sort view uses bind instead of bindViews but is wired to the same tab view, flipper and
        // shared event.
        SortView sort = new SortView(getActivity(), 2);
        sort.bind(filterTypeView, ((MainActivity) getActivity()).viewfliper);
        sort.setFilterHouseEvent(filterEvent);
        ((MainActivity) getActivity()).viewfliper.addView(sort);

        // Only cityList is checked indirectly: the district view is refreshed with both lists once
        // the subway query returns a list.
        if (subwayList != null) {
            districtView.updateDistricts(cityList, subwayList);
        }
    }

    /**
     * Builds queryParams from the stored city, the current page and the event; with a null event
     * only the three base keys are sent and comId is ignored.
     */
    public final void requestHouseList(FilterHouseEvent event, boolean resetPage) {
        refreshLayout.setVisibility(View.VISIBLE);
        rightPanel.setVisibility(View.GONE);
        if (resetPage) {
            pageNum = 1;
        }
        // A new map on each call, so filters from an earlier request never leak into this one.
        queryParams = new HashMap<>();
        queryParams.put("cityCode", PrivacyPrefs.getCityCode(getActivity()));
        queryParams.put("pageNum", "" + pageNum);
        queryParams.put("pageSize", "10");
        if (event != null) {
            if (!TextUtils.isEmpty(event.areaCode)) {
                // Each optional key is added only when its event value is non-empty, so the server
                // never gets empty filter strings for these keys.
                queryParams.put("areaCode", event.areaCode);
            }
            if (!TextUtils.isEmpty(event.placeCodes)) {
                queryParams.put("placeCode", event.placeCodes);
            }
            if (!TextUtils.isEmpty(event.subWayId)) {
                // A subway line turns on subway search and sends the station ids with it, even
                // when no station is chosen.
                queryParams.put("ditieQuery", "1");
                queryParams.put("subWayId", event.subWayId);
                queryParams.put("subStationIds", event.subStationIds);
            }
            if (!TextUtils.isEmpty(event.radius)) {
                // A radius filter sends the device position read from AppInfoHelper at request
                // time as lat and lon.
                queryParams.put("distance", event.radius);
                queryParams.put("lat", "" + AppInfoHelper.getInstance(getActivity()).getLatitude());
                queryParams.put("lon", "" + AppInfoHelper.getInstance(getActivity()).getLongitude());
            }
            if (event.priceEnd != 0.0) {
                // An end price of 0 means no price filter, even if a start price is set; otherwise
                // the range is sent as start, a hyphen, then end.
                queryParams.put("priceTags", event.priceStart + "-" + event.priceEnd);
            }
            if (!TextUtils.isEmpty(event.areaOr)) {
                queryParams.put("areaTags", event.areaOr);
            }
            if (!TextUtils.isEmpty(event.roomsOr)) {
                queryParams.put("rooms", event.roomsOr);
            }
            if (!TextUtils.isEmpty(event.forwordsOr)) {
                queryParams.put("forwards", event.forwordsOr);
            }
            if (!TextUtils.isEmpty(event.fitmentsOr)) {
                queryParams.put("fitments", event.fitmentsOr);
            }
            if (!TextUtils.isEmpty(event.houseAgeOr)) {
                queryParams.put("houseAges", event.houseAgeOr);
            }
            if (!TextUtils.isEmpty(event.houseAgeOr)) {
                queryParams.put("houseAges", event.houseAgeOr);
            }
            if (!TextUtils.isEmpty(event.propertyOrNew)) {
                queryParams.put("propertyTypes", event.propertyOrNew);
            }
            if (!TextUtils.isEmpty(event.floors)) {
                queryParams.put("floors", event.floors);
            }
            if (!TextUtils.isEmpty(event.jiegouOrNew)) {
                queryParams.put("layoutTypes", event.jiegouOrNew);
            }
            if (!TextUtils.isEmpty(event.tagVaulefeatures)) {
                queryParams.put("tags", event.tagVaulefeatures);
            }
            if (!TextUtils.isEmpty(event.excludeOr)) {
                queryParams.put("exclusion", event.excludeOr);
            }
            if (!TextUtils.isEmpty(comId)) {
                queryParams.put("comId", comId);
            }
            // Always added for a non-null event, so an event with no filters still gives 4 keys;
            // showEmptyView relies on this when it tests for more than 4.
            queryParams.put("orderField", "" + event.sort);
        }
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/house/esf";
        String body = JSON.toJSONString(queryParams);
        // The params map is also handed to the callback along with the URL.
        HttpClient.getInstance().post(url, body, true, new HttpResCallback(getActivity(), url, queryParams) {
            @Override
            public void onError(String msg) {
                // Stops the spinner and shows the error first; the branches below choose what the
                // list shows.
                refreshLayout.setRefreshing(false);
                AppUtils.showToast(getActivity(), msg, 2);
                // On the first load a cached page 1 for the current city is shown instead of an
                // error, and load-more is turned off because the cached items are not tied to
                // pageNum.
                if (firstLoad) {
                    // 首次加载失败时显示缓存的列表
                    String cacheKey = "esf_list_info_" + PrivacyPrefs.getCityCode(getActivity());
                    String cache = CacheStore2.create(getActivity()).getString(cacheKey, "");
                    if (!TextUtils.isEmpty(cache)) {
                        EsfDataBean bean = JSON.parseObject(cache, EsfDataBean.class);
                        if (bean != null) {
                            List<EsfListBean> list = bean.list;
                            if (list != null && list.size() != 0) {
                                adapter.updateItems(bean.list, true);
                                recyclerView.setHasLoadMore(false);
                                return;
                            }
                        }
                        // With no usable cache and no network, the right panel replaces the list;
                        // with a network, the timeout text is shown in the empty view.
                        if (!NetworkUtil.isConnected(getActivity())) {
                            rightPanel.setVisibility(View.VISIBLE);
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setVisibility(View.GONE);
                            return;
                        }
                        showEmptyView("请求超时");
                    } else {
                        if (!NetworkUtil.isConnected(getActivity())) {
                            rightPanel.setVisibility(View.VISIBLE);
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setVisibility(View.GONE);
                            return;
                        }
                        showEmptyView("请求超时");
                    }
                } else if (pageNum == 1) {
                    // After the first load, a failed page 1 while offline also clears the adapter
                    // so stale results don't sit behind the panel.
                    if (!NetworkUtil.isConnected(getActivity())) {
                        rightPanel.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                        adapter.updateItems(new ArrayList<>(), true);
                        refreshLayout.setVisibility(View.GONE);
                        return;
                    }
                    showEmptyView("请求超时");
                }
                // Undoes the load-more step and turns load-more back on so the same page can be
                // retried.
                if (pageNum != 1) {
                    pageNum--;
                    recyclerView.setHasLoadMore(true);
                }
            }

            @Override
            public void onSuccess(HttpRes data) {
                // The data string is read even when the request is reported as unsuccessful.
                refreshLayout.setRefreshing(false);
                String result = "" + data.getData();
                if (data.isSuccess()) {
                    // Clears whatever the first-load cache fallback put in the list, so a later
                    // page-1 replace and the cached items never mix.
                    if (firstLoad) {
                        adapter.updateItems(new ArrayList<>(), true);
                    }
                    firstLoad = false;
                    EsfDataBean bean = JSON.parseObject(data.getData(), EsfDataBean.class);
                    if (bean != null) {
                        List<EsfListBean> list = bean.list;
                        // Reads as (non-empty list) or (not page 1), so an empty later page still
                        // goes to loadMoreItems and updates hasNextPage; for example an empty page
                        // 3 shows nothing new and usually ends paging.
                        if (list != null && list.size() != 0 || pageNum != 1) {
                            leftPanel.setVisibility(View.GONE);
                            if (pageNum == 1) {
                                adapter.updateItems(bean.list, true);
                                recyclerView.setNoLoadMoreHideView(false);
                                // Only page 1 is cached, stored raw under the city key, which is
                                // the same key the error path reads.
                                String cacheKey = "esf_list_info_" + PrivacyPrefs.getCityCode(getActivity());
                                CacheStore2.create(getActivity()).putString(cacheKey, data.getData());
                            } else {
                                adapter.loadMoreItems(bean.list, false);
                            }
                            // hasNextPage decides whether the list asks for another page.
                            recyclerView.setHasLoadMore(bean.hasNextPage);
                            return;
                        }
                    }
                    // A successful but empty page 1 passes an empty message so showEmptyView picks
                    // its text from how many params were sent.
                    showEmptyView("");
                    return;
                }
                // A failure reported by the server empties page 1 with its message, or on later
                // pages rolls back the page and turns load-more back on.
                if (pageNum == 1) {
                    showEmptyView(data.getErrorMsg());
                } else {
                    pageNum--;
                    recyclerView.setHasLoadMore(true);
                }
            }
        });
    }

    /**
     * Shows the host flipper at the given panel index and marks the tab view open; nothing happens
     * when detached.
     */
    public final void showFilterPage(int pos) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).viewfliper.setVisibility(View.VISIBLE);
            filterTypeView.panelOpen = true;
            ((MainActivity) getActivity()).viewfliper.setDisplayedChild(pos);
        }
    }

    /**
     * Cities are read by the new city's code but subway records by the stored city code, so the
     * stored code must already be updated for both to match.
     */
    public void onCityChanged(CityBean cityBean) {
        if (cityBean != null) {
            cityList = BaseApplication.getInstance().getDaoSession().getCityBeanDao().queryBuilder().where(CityBeanDao.Properties.ParentCode.eq(cityBean.getCode())).list();
            subwayList = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().queryBuilder().where(SubwayRecordDao.Properties.CityCode.eq(PrivacyPrefs.getCityCode(getActivity()))).list();
            districtView.updateDistricts(cityList, subwayList);
            // Resets the shared event, then the district panel, taken as flipper child 0 because
            // it is added first, is redrawn from the reset values.
            filterEvent.setDataDefault();
            ((TwoDistrictView) ((MainActivity) getActivity()).viewfliper.getChildAt(0)).restoreFromEvent(filterEvent);
            priceView.resetFilters();
            priceView.updateFilter(filterEvent);
            // Skips reloading when the last request already used the current city code, so a
            // repeated call does not refetch.
            if (queryParams != null) {
                String cityCode = queryParams.get("cityCode");
                if (!TextUtils.isEmpty(cityCode) && cityCode.equals(PrivacyPrefs.getCityCode(getActivity()))) {
                    return;
                }
            }
            // Cleared so a failed reload for the new city shows an error instead of the first-load
            // cache fallback.
            firstLoad = false;
            requestHouseList(null, true);
        }
    }

    /**
     * Reloads subway records only when none are held, then passes an empty district list together
     * with them to the district view.
     */
    public void reloadDistrictData() {
        if (districtView != null) {
            if (subwayList == null || subwayList.size() == 0) {
                subwayList = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().queryBuilder().where(SubwayRecordDao.Properties.CityCode.eq(PrivacyPrefs.getCityCode(getActivity()))).list();
            }
            districtView.updateDistricts(new ArrayList<>(), subwayList);
        }
    }

    /**
     * 隐藏筛选页
     */
    public final void hideFilterPanel() {
        // Hides the flipper with INVISIBLE, not GONE, and collapses the tabs even when detached.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).viewfliper.setVisibility(View.INVISIBLE);
        }
        filterTypeView.panelOpen = false;
        filterTypeView.collapsePanels();
    }

    /**
     * Clears the list, shows the left panel and turns off load-more; an empty msg chooses between
     * two texts.
     */
    public final void showEmptyView(String msg) {
        adapter.updateItems(new ArrayList<>(), true);
        leftPanel.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(msg)) {
            // For example, a request with only base keys (3) or an event without filters (4 with
            // orderField) gets the text asking to change city, while one more filter key (5 or
            // more) gets the text asking to change conditions.
            if (queryParams != null && queryParams.size() > 4) {
                msg = "搜索不到结果，换个条件试试吧~";
            } else {
                msg = "暂无符合条件房源，请重新选择城市";
            }
        }
        emptyLabel.setText(msg);
        recyclerView.setNoLoadMoreHideView(true);
        recyclerView.setHasLoadMore(false);
    }

    /**
     * 实名认证检查
     */
    public final void checkRealName() {
        // Shows a loading dialog that both callbacks dismiss; the request body is an empty string.
        LoadingDialog3.show(getActivity());
        String verifyUrl = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/account/verifyNote";
        HttpClient.getInstance().post(verifyUrl, "", true, new HttpResCallback(getActivity(), verifyUrl, new HashMap<>()) {
            @Override
            public void onError(String msg) {
                LoadingDialog3.dismiss();
                AppUtils.showToast(getActivity(), msg, 2);
            }

            @Override
            public void onSuccess(HttpRes data) {
                // Only a successful response with data shows the verification dialog; any other
                // response shows a toast with its error info.
                if (data.isSuccess() && !StringUtils.isEmpty(data.getData())) {
                    try {
                        JSONObject json = new JSONObject(data.getData());
                        // getString throws when "node" is missing, which skips the dialog and
                        // opens the verification method screen straight away.
                        final String node = json.getString("node");
                        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
                        builder.setMessage("你暂未通过实名认证，无法开展业务");
                        builder.setLeftText("取消");
                        builder.setRightText("去认证");
                        builder.setActionCallback(new CommonDialog.ActionCallback() {
                            @Override
                            public void onLeftClick(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(Dialog dialog) {
                                // Node "3" opens the verification screen with faceSuccess set, "2"
                                // opens the result screen with type 1, and any other node opens
                                // the method selection screen.
                                if ("3".equals(node)) {
                                    Bundle args = new Bundle();
                                    args.putBoolean("faceSuccess", true);
                                    try {
                                        // A missing or non-numeric cardType is only logged, so the
                                        // screen opens without curType.
                                        args.putInt("curType", Integer.parseInt(json.getString("cardType")));
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                    ActivityNavigator.startActivity(getActivity(), AuthenticActivity.class, args);
                                } else if ("2".equals(node)) {
                                    Bundle args = new Bundle();
                                    args.putInt("type", 1);
                                    ActivityNavigator.startActivity(getActivity(), AuthenticResultActivity.class, args);
                                } else {
                                    ActivityNavigator.startActivity(getActivity(), AuthenticWayActivity.class);
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.build().show();
                    } catch (JSONException e) {
                        //跳转到实名认证
                        ActivityNavigator.startActivity(getActivity(), AuthenticWayActivity.class);
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToast(getActivity(), data.getErrorInfo(), 2);
                }
                // Dismissed after the response is handled, and after the verification dialog has
                // already been shown.
                LoadingDialog3.dismiss();
            }
        });

    }
}
