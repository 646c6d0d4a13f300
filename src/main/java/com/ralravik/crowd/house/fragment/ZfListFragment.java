/*
 * Shows a paged list of house listings from the "/house/zf" endpoint, with filter panels,
 * pull-to-refresh, load-more, and a per-city cached first page used when the first load fails.
 * Five filter views share one FilterHouseEvent and sit in the hosting MainActivity's zfviewfliper,
 * whose child order fixes which index each filter toggle opens. Pull-refresh, load-more, the
 * filter bar, the sort bar, city changes and EventBus events all reload through loadHouseList.
 * That method rebuilds queryParams, posts them, and then fills the list, rolls back the page or
 * shows an empty view. Call and recommend taps are gated by the stored user type and auth status.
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
import com.ralravik.common.widget.view.HuxingView;
import com.ralravik.common.widget.view.PriceView;
import com.ralravik.common.widget.view.SortView;
import com.ralravik.common.widget.view.TwoDistrictView;
import com.ralravik.common.widget.view.ZfMoreView;
import com.ralravik.crowd.R;
import com.ralravik.crowd.activity.AuthenticActivity;
import com.ralravik.crowd.activity.AuthenticResultActivity;
import com.ralravik.crowd.activity.AuthenticWayActivity;
import com.ralravik.crowd.activity.MainActivity;
import com.ralravik.crowd.house.activity.SeachHouseActivity;
import com.ralravik.crowd.house.activity.ZFHouseDetailsActivity;
import com.ralravik.crowd.house.adapter.ZfListAdapter;
import com.ralravik.crowd.house.entity.EsfDataBean;
import com.ralravik.crowd.house.entity.KeywordRelation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppInfoHelper;
import unnamed.CacheStore2;
import unnamed.CommonDialog;
import unnamed.EsfItemListener;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.LoadMoreListener;
import unnamed.LoadingDialog3;
import com.ralravik.common.utils.NetworkUtil;
import unnamed.PrivacyPrefs;
import com.ralravik.common.utils.ArouteGoActivityUtil;
import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.StringUtils;
import unnamed.UrlConfig;
import unnamed.UserPrefs;

/**
 * The host activity must be MainActivity, because several methods cast getActivity() to it to
 * reach zfviewfliper. Attaching this fragment to another activity fails with a ClassCastException
 * at those casts.
 */
public class ZfListFragment extends BasicHouseListFragment implements View.OnClickListener, FilterTypeSelectView.SearchTypeListener {
    /**
     * Both onEvent handlers act only when this is 1 and ignore their events for any other value.
     */
    public int tabType;
    /**
     * Created in onActivityCreated, so nothing that touches the list may run before that.
     */
    public ZfListAdapter adapter;
    /**
     * Shared with the district, price, house-type, more and sort views, which write their
     * selections into it. Pull-refresh, load-more, the filter bar click and keyword events all
     * send this same object to loadHouseList.
     */
    public FilterHouseEvent filterEvent = new FilterHouseEvent();
    public TwoDistrictView districtView;
    /**
     * One-based page of the latest request. Load-more increments it before sending, and the
     * failure paths decrement it again so the same page is retried.
     */
    public int pageNum = 1;
    /**
     * Stays true until the first successful response or a city change. While it is true, a failed
     * request falls back to the cached first page for the current city.
     */
    public boolean firstLoad = true;
    /**
     * Set by a type 5 keyword event and cleared by the filter bar click. It is sent as "comId"
     * only when loadHouseList receives a non-null filter.
     */
    public String comId;
    /**
     * Parameters of the most recent request, replaced on every loadHouseList call. Load-more,
     * showEmptyView and onCityChanged read its size or its city code to infer what was last
     * requested.
     */
    public Map<String, String> queryParams;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard keeps a repeated onActivityCreated on the same instance from registering
        // twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before the adapter and the first load, since it builds the panels that fill
        // filterEvent and adds them to the host's fliper.
        initFilterViews();
        bottomBar.setOnClickListener(this);
        filterBar.setOnClickListener(this);
        filterTypeView.setSearchTypeSelectListener(this);
        adapter = new ZfListAdapter(getActivity(), new ArrayList<EsfListBean>());
        // Call and recommend taps apply the same gate. User type "2" is refused with a toast, and
        // auth status "4" proceeds. Status "2" or "3" offers the training screen, and any other
        // status, including none stored, starts the real-name check.
        adapter.setListener(new EsfItemListener() {
            @Override
            public void onCallClick(EsfListBean esfListBean) {
                // Rows can be tapped after the fragment detaches, when getActivity() returns null,
                // and every call below needs a context.
                if (getActivity() == null) {
                    return;
                }
                String userType = UserPrefs.getUserType(getActivity());
                if (!TextUtils.isEmpty(userType) && "2".equals(userType)) {
                    AppUtils.showToast(getActivity(), "您的身份暂不能开展业务", 2);
                    return;
                }
                if ("4".equals(UserPrefs.getAuthStatus(getActivity()))) {
                    // Only auth status "4" reaches the phone request for the listing.
                    requestWorkerPhones(esfListBean);
                } else if ("2".equals(UserPrefs.getAuthStatus(getActivity())) || "3".equals(UserPrefs.getAuthStatus(getActivity()))) {
                    final CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
                    builder.setMessage("你暂未通过线上培训，无法开展业务");
                    builder.setLeftText("取消");
                    builder.setRightText("去学习");
                    builder.setActionCallback(new CommonDialog.ActionCallback() {
                        @Override
                        public void onLeftClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(Dialog dialog) {
                            // Opens the training screen by its route path, then closes the dialog.
                            ArouteGoActivityUtil.goToActivity("/training/trainingMain");
                            dialog.dismiss();
                        }
                    });
                    builder.build().show();
                } else {
                    checkRealNameAuth();
                }
            }

            @Override
            public void onItemClick(EsfListBean esfListBean) {
                if (getActivity() == null) {
                    return;
                }
                // Logs the view event with the house id, house type "1" and worker id before
                // opening details. The details screen gets houseType as the string "1", unlike the
                // int used for the search screen in onClick.
                HashMap<String, String> map = new HashMap<>();
                map.put("fhId", esfListBean.houseId);
                map.put("houseType", "1");
                map.put("ptworkerID", UserPrefs.getWorkerId(getActivity()));
                DSAgent.onEvent("A43790336",  map);
                Bundle bundle = new Bundle();
                bundle.putString("houseId", esfListBean.houseId);
                bundle.putString("houseType", "1");
                ActivityNavigator.startActivityWithBundle(getActivity(), ZFHouseDetailsActivity.class, bundle);
            }

            @Override
            public void onRecommendClick(EsfListBean esfListBean) {
                if (getActivity() == null) {
                    return;
                }
                String userType = UserPrefs.getUserType(getActivity());
                if (!TextUtils.isEmpty(userType) && "2".equals(userType)) {
                    AppUtils.showToast(getActivity(), "您的身份暂不能开展业务", 2);
                    return;
                }
                if ("4".equals(UserPrefs.getAuthStatus(getActivity()))) {
                    // Same gate as onCallClick; a worker with auth status "4" recommends the
                    // listing with type "1".
                    recommendToCustomer(esfListBean, "1");
                } else if ("2".equals(UserPrefs.getAuthStatus(getActivity())) || "3".equals(UserPrefs.getAuthStatus(getActivity()))) {
                    final CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
                    builder.setMessage("你暂未通过线上培训，无法开展业务");
                    builder.setLeftText("取消");
                    builder.setRightText("去学习");
                    builder.setActionCallback(new CommonDialog.ActionCallback() {
                        @Override
                        public void onLeftClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(Dialog dialog) {
                            ArouteGoActivityUtil.goToActivity("/training/trainingMain");
                            dialog.dismiss();
                        }
                    });
                    builder.build().show();
                } else {
                    checkRealNameAuth();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The first load sends no filter, so the request carries only the three base keys. Because
        // firstLoad is still true, a failure here can fall back to the cache.
        loadHouseList(null, true);
        refreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullEnable(boolean isSwipe) {

            }

            @Override
            public void onPullDistance(int dy) {

            }

            @Override
            public void onRefresh() {
                // Restarts from page one with the current selections in filterEvent.
                pageNum = 1;
                loadHouseList(filterEvent, true);
            }
        });
        recyclerView.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the page before the request. If the request fails, onError or
                // onResponse decrements pageNum again and re-enables load-more.
                pageNum++;
                // A last request with only the three base keys was unfiltered, so later pages stay unfiltered.
                loadHouseList(queryParams != null && queryParams.size() == 3 ? null : filterEvent, false);
            }
        });
        sortBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Reloads page one with no filter, so current panel selections are not sent. It
                // then asks MainActivity to reload user info and auth state.
                loadHouseList(null, true);
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).loadUserInfo(true);
                    ((MainActivity) getActivity()).authentic();
                }
            }
        });
    }

    /**
     * Takes the newly chosen city; a null city does nothing.
     */
    public void onCityChanged(CityBean city) {
        if (city != null) {
            // Districts are read under the passed city's code, while subways use the city code
            // held in PrivacyPrefs. Both must refer to the same city when this runs.
            cityList = BaseApplication.getInstance().getDaoSession().getCityBeanDao().queryBuilder()
                    .where(CityBeanDao.Properties.ParentCode.eq(city.getCode()))
                    .list();
            subwayList = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().queryBuilder()
                    .where(SubwayRecordDao.Properties.CityCode.eq(PrivacyPrefs.getCityCode(getActivity())))
                    .list();
            districtView.updateDistricts(cityList, subwayList);
            // Resets the district selection and pushes it back into the first fliper child, which
            // is districtView because initFilterViews adds it first.
            filterEvent.setDistrictDataDefault();
            ((TwoDistrictView) ((MainActivity) getActivity()).zfviewfliper.getChildAt(0)).restoreFromEvent(filterEvent);
            // 如果切换的城市不是当前城市，刷新列表
            String subCityCode = null;
            if (queryParams != null) {
                subCityCode = queryParams.get("cityCode");
            }
            // Reloads page one unfiltered when no request has been made yet or the last one was
            // for a different city code. firstLoad is cleared first, so a failure shows the
            // offline or empty view rather than the cached page.
            if (TextUtils.isEmpty(subCityCode) || !subCityCode.equals(PrivacyPrefs.getCityCode(getActivity()))) {
                firstLoad = false;
                loadHouseList(null, true);
            }
        }
    }

    /**
     * Builds the five filter views and adds them to zfviewfliper in the order district, price,
     * house type, more, sort. Their indices 0 to 4 match the values the toggle callbacks pass to
     * showFilterPanel. Each view receives filterEvent, so selections land in the shared object.
     * Calling this again would add a second set of children.
     */
    public final void initFilterViews() {
        cityList = BaseApplication.getInstance().getDaoSession().getCityBeanDao().queryBuilder()
                .where(CityBeanDao.Properties.ParentCode.eq(PrivacyPrefs.getCityCode(getActivity())))
                .list();
        subwayList = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().queryBuilder()
                .where(SubwayRecordDao.Properties.CityCode.eq(PrivacyPrefs.getCityCode(getActivity())))
                .list();
        // The five labels follow the same order as the panels added below.
        filterTypeView.setTvDesc(new String[]{"区域", "价格", "户型", "更多", "排序"});
        filterTypeView.setSortVisibility(true);
        districtView = new TwoDistrictView(getActivity(), cityList, subwayList, 1, false, false);
        districtView.bindViews(filterTypeView, ((MainActivity) getActivity()).zfviewfliper);
        districtView.setExpanded(true, "save_screen_history_zf");
        districtView.setFilterHouseEvent(filterEvent);
        ((MainActivity) getActivity()).zfviewfliper.addView(districtView);
        PriceView priceView = new PriceView(getActivity(), 1);
        priceView.bindViews(filterTypeView, ((MainActivity) getActivity()).zfviewfliper);
        priceView.setFilterHouseEvent(filterEvent);
        ((MainActivity) getActivity()).zfviewfliper.addView(priceView);
        HuxingView huxingView = new HuxingView(getActivity());
        huxingView.bindViews(filterTypeView, ((MainActivity) getActivity()).zfviewfliper);
        huxingView.setFilterHouseEvent(filterEvent);
        ((MainActivity) getActivity()).zfviewfliper.addView(huxingView);
        ZfMoreView moreView = new ZfMoreView(getActivity());
        moreView.bindPanel(filterTypeView, ((MainActivity) getActivity()).zfviewfliper);
        moreView.setFilterHouseEvent(filterEvent);
        ((MainActivity) getActivity()).zfviewfliper.addView(moreView);
        SortView sortView = new SortView(getActivity(), 1);
        sortView.bind(filterTypeView, ((MainActivity) getActivity()).zfviewfliper);
        sortView.setFilterHouseEvent(filterEvent);
        ((MainActivity) getActivity()).zfviewfliper.addView(sortView);
        // The district view is refreshed with both lists only when the subway query returned a
        // list.
        if (subwayList != null) {
            districtView.updateDistricts(cityList, subwayList);
        }
    }

    /**
     * Builds the request from the base keys cityCode, pageNum and pageSize. For a non-null event
     * it also adds each non-empty filter field, comId, and always orderField. With a null event
     * the map holds exactly three keys. isRefresh resets to page one; otherwise the current
     * pageNum is sent.
     */
    public final void loadHouseList(FilterHouseEvent filterHouseEvent, boolean isRefresh) {
        // Shows the list and hides the right panel, so a previous offline state is cleared before
        // each request.
        refreshLayout.setVisibility(View.VISIBLE);
        rightPanel.setVisibility(View.GONE);
        if (isRefresh) {
            pageNum = 1;
        }
        // A new map is built each time, so keys from an earlier filter never carry into the next
        // request.
        queryParams = new HashMap<>();
        queryParams.put("cityCode", PrivacyPrefs.getCityCode(getActivity()));
        queryParams.put("pageNum", pageNum + "");
        queryParams.put("pageSize", "10");
        if (filterHouseEvent != null) {
            if (!TextUtils.isEmpty(filterHouseEvent.areaCode)) {
                queryParams.put("areaCode", filterHouseEvent.areaCode);
            }
            if (!TextUtils.isEmpty(filterHouseEvent.placeCodes)) {
                queryParams.put("placeCode", filterHouseEvent.placeCodes);
            }
            // A subway line turns on subway search with ditieQuery "1" and also sends the station
            // ids, which may be empty.
            if (!TextUtils.isEmpty(filterHouseEvent.subWayId)) {
                queryParams.put("ditieQuery", "1");
                queryParams.put("subWayId", filterHouseEvent.subWayId);
                queryParams.put("subStationIds", filterHouseEvent.subStationIds);
            }
            // A radius search sends the distance together with the device's current latitude and
            // longitude from AppInfoHelper.
            if (!TextUtils.isEmpty(filterHouseEvent.radius)) {
                queryParams.put("distance", filterHouseEvent.radius);
                queryParams.put("lat", AppInfoHelper.getInstance(getActivity()).getLatitude() + "");
                queryParams.put("lon", AppInfoHelper.getInstance(getActivity()).getLongitude() + "");
            }
            // A priceEnd of zero means no price filter. For example, priceStart 1000 and priceEnd
            // 3000 send priceTags "1000-3000", while any start with end 0 sends nothing.
            if (filterHouseEvent.priceEnd != 0) {
                queryParams.put("priceTags", filterHouseEvent.priceStart + "-" + filterHouseEvent.priceEnd);
            }
            if (!TextUtils.isEmpty(filterHouseEvent.areaOr)) {
                queryParams.put("areaTags", filterHouseEvent.areaOr);
            }
            if (!TextUtils.isEmpty(filterHouseEvent.roomsOr)) {
                queryParams.put("rooms", filterHouseEvent.roomsOr);
            }
            if (!TextUtils.isEmpty(filterHouseEvent.forwordsOr)) {
                queryParams.put("forwards", filterHouseEvent.forwordsOr);
            }
            if (!TextUtils.isEmpty(filterHouseEvent.fitmentsOr)) {
                queryParams.put("fitments", filterHouseEvent.fitmentsOr);
            }
            if (!TextUtils.isEmpty(filterHouseEvent.houseAgeOr)) {
                queryParams.put("houseAges", filterHouseEvent.houseAgeOr);
            }
            if (!TextUtils.isEmpty(filterHouseEvent.houseAgeOr)) {
                queryParams.put("houseAges", filterHouseEvent.houseAgeOr);
            }
            if (!TextUtils.isEmpty(filterHouseEvent.propertyOrNew)) {
                queryParams.put("propertyTypes", filterHouseEvent.propertyOrNew);
            }
            if (!TextUtils.isEmpty(filterHouseEvent.floors)) {
                queryParams.put("floors", filterHouseEvent.floors);
            }
            if (!TextUtils.isEmpty(filterHouseEvent.jiegouOrNew)) {
                queryParams.put("layoutTypes", filterHouseEvent.jiegouOrNew);
            }
            if (!TextUtils.isEmpty(filterHouseEvent.tagVaulefeatures)) {
                queryParams.put("tags", filterHouseEvent.tagVaulefeatures);
            }
            if (!TextUtils.isEmpty(filterHouseEvent.rentalWay)) {
                queryParams.put("rentalWay", filterHouseEvent.rentalWay);
            }
            if (!TextUtils.isEmpty(comId)) {
                queryParams.put("comId", comId);
            }
            // orderField is always added for a non-null event, so any filtered request has at
            // least four keys even when no other field is set.
            queryParams.put("orderField", filterHouseEvent.sort + "");
        }
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/house/zf";
        // The map is posted as a JSON object serialized with fastjson.
        String param = JSON.toJSONString(queryParams);
        HttpClient.getInstance().post(url, param, true, new HttpResCallback(getActivity(), url, queryParams) {
            @Override
            public void onError(String errInfo) {
                // Stops the refresh spinner and shows the error text in a toast before deciding
                // what the screen shows.
                refreshLayout.setRefreshing(false);
                AppUtils.showToast(getActivity(), errInfo, 2);
                // On the first load, a stored first page for the current city with at least one
                // item is shown with load-more off, and nothing else runs. Otherwise, an offline
                // device shows the right panel in place of the list, and an online one shows the
                // empty view with the timeout text.
                if (firstLoad) {
                    String cacheKey = "zf_list_info_" + PrivacyPrefs.getCityCode(getActivity());
                    CacheStore2 store = CacheStore2.create(getActivity());
                    String cacheData = store.getString(cacheKey, "");
                    if (!TextUtils.isEmpty(cacheData)) {
                        EsfDataBean dataBean = JSON.parseObject(cacheData, EsfDataBean.class);
                        if (dataBean != null && dataBean.list != null && dataBean.list.size() != 0) {
                            adapter.updateItems(dataBean.list, true);
                            recyclerView.setHasLoadMore(false);
                            return;
                        } else {
                            if (!NetworkUtil.isConnected(getActivity())) {
                                rightPanel.setVisibility(View.VISIBLE);
                                refreshLayout.setRefreshing(false);
                                refreshLayout.setVisibility(View.GONE);
                                return;
                            } else {
                                showEmptyView("请求超时");
                            }
                        }
                    } else {
                        if (!NetworkUtil.isConnected(getActivity())) {
                            rightPanel.setVisibility(View.VISIBLE);
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setVisibility(View.GONE);
                            return;
                        } else {
                            showEmptyView("请求超时");
                        }
                    }
                } else {
                    // After the first load, only a failed page one changes the screen. Offline, it
                    // clears the list and shows the right panel; online, it shows the timeout
                    // empty view.
                    if (pageNum == 1) {
                        if (!NetworkUtil.isConnected(getActivity())) {
                            rightPanel.setVisibility(View.VISIBLE);
                            refreshLayout.setRefreshing(false);
                            adapter.updateItems(new ArrayList<EsfListBean>(), true);
                            refreshLayout.setVisibility(View.GONE);
                            return;
                        } else {
                            showEmptyView("请求超时");
                        }
                    }
                }
                // A failed later page rolls pageNum back, so the next load-more asks for the same
                // page again. For example, if page 3 fails, pageNum returns to 2 and the next
                // scroll requests 3.
                if (pageNum != 1) {
                    pageNum--;
                    recyclerView.setHasLoadMore(true);
                }
            }

            @Override
            public void onResponse(HttpRes res) {
                refreshLayout.setRefreshing(false);
                String resultStr = res.getData() + "";
                if (res.isSuccess()) {
                    // reloadUserData runs once, on the first successful response while firstLoad
                    // is still set.
                    if (firstLoad) {
                        adapter.reloadUserData();
                    }
                    firstLoad = false;
                    EsfDataBean dataBean = JSON.parseObject(res.getData(), EsfDataBean.class);
                    // An empty first page falls through to showEmptyView(""). A later page is
                    // accepted even when empty, and hasNextPage then stops load-more.
                    if (dataBean != null && (dataBean.list != null && dataBean.list.size() != 0 || pageNum != 1)) {
                        leftPanel.setVisibility(View.GONE);
                        if (pageNum == 1) {
                            // Only page one is cached, under "zf_list_info_" plus the city code,
                            // which is the same key onError reads on a failed first load.
                            String cacheKey = "zf_list_info_" + PrivacyPrefs.getCityCode(getActivity());
                            CacheStore2 store = CacheStore2.create(getActivity());
                            store.putString(cacheKey, res.getData());
                            adapter.updateItems(dataBean.list, true);
                            recyclerView.setNoLoadMoreHideView(false);
                        } else {
                            adapter.loadMoreItems(dataBean.list, false);
                        }
                        recyclerView.setHasLoadMore(dataBean.hasNextPage);
                    } else {
                        showEmptyView("");
                    }
                } else {
                    // When the server reports failure, page one shows the server message in the
                    // empty view, and later pages roll back as in onError.
                    if (pageNum == 1) {
                        showEmptyView(res.getErrorMsg());
                    } else {
                        pageNum--;
                        recyclerView.setHasLoadMore(true);
                    }
                }
            }
        });
    }

    /**
     * Clears the list, shows the left panel and hides the load-more footer. With empty text, the
     * message depends on queryParams size. More than four keys means at least one filter beyond
     * the three base keys and orderField, giving the try-other-conditions text. An event with only
     * a sort gives four keys and the choose-another-city text.
     */
    public final void showEmptyView(String text) {
        adapter.updateItems(new ArrayList<EsfListBean>(), true);
        leftPanel.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(text)) {
            if (queryParams != null && queryParams.size() > 4) {
                text = "搜索不到结果，换个条件试试吧~";
            } else {
                text = "暂无符合条件房源，请重新选择城市";
            }
        }
        emptyLabel.setText(text);
        recyclerView.setNoLoadMoreHideView(true);
        recyclerView.setHasLoadMore(false);
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    /**
     * Shows the fliper at childIndex and marks filterTypeView's panel open; does nothing while the
     * fragment is detached.
     */
    public final void showFilterPanel(int childIndex) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).zfviewfliper.setVisibility(View.VISIBLE);
            filterTypeView.panelOpen = true;
            ((MainActivity) getActivity()).zfviewfliper.setDisplayedChild(childIndex);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the fliper keeps its layout space. panelOpen is cleared
     * and the panels collapsed even when the fragment is detached.
     */
    public final void hideFilterPanel() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).zfviewfliper.setVisibility(View.INVISIBLE);
        }
        filterTypeView.panelOpen = false;
        filterTypeView.collapsePanels();
    }

    /**
     * Reloads subways for the stored city code only when the current list is null or empty, then
     * hands them to districtView with an empty district list. It does nothing until
     * initFilterViews has created districtView.
     */
    public void refreshSubwayRecords() {
        if (districtView != null) {
            if (subwayList == null || subwayList.size() == 0) {
                subwayList = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().queryBuilder()
                        .where(SubwayRecordDao.Properties.CityCode.eq(PrivacyPrefs.getCityCode(getActivity())))
                        .list();
            }
            districtView.updateDistricts(new ArrayList<CityBean>(), subwayList);
        }
    }

    /**
     * Each filter toggle logs the same analytics event with the worker id when attached. It then
     * opens its panel, here index 1 for price, or hides the panel when the toggle closes.
     */
    @Override
    public void onPriceToggled(boolean boo) {
        if (getActivity() != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ptworkerID", UserPrefs.getWorkerId(getActivity()));
            DSAgent.onEvent("A91254272", map);
        }
        if (boo) {
            showFilterPanel(1);
        } else {
            hideFilterPanel();
        }
    }

    /**
     * Same pattern as the price toggle, using index 2, the house-type panel.
     */
    @Override
    public void onHouseTypeToggled(boolean boo) {
        if (getActivity() != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ptworkerID", UserPrefs.getWorkerId(getActivity()));
            DSAgent.onEvent("A91254272", map);
        }
        if (boo) {
            showFilterPanel(2);
        } else {
            hideFilterPanel();
        }
    }

    /**
     * Same pattern, using index 3, the more panel.
     */
    @Override
    public void onMoreToggled(boolean boo) {
        if (getActivity() != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ptworkerID", UserPrefs.getWorkerId(getActivity()));
            DSAgent.onEvent("A91254272", map);
        }
        if (boo) {
            showFilterPanel(3);
        } else {
            hideFilterPanel();
        }
    }

    /**
     * City toggles are ignored; none of the five panels is for choosing a city.
     */
    @Override
    public void onCityToggled(boolean boo) {
    }

    /**
     * Same pattern, using index 0, the district panel.
     */
    @Override
    public void onDistrictToggled(boolean boo) {
        if (getActivity() != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ptworkerID", UserPrefs.getWorkerId(getActivity()));
            DSAgent.onEvent("A91254272", map);
        }
        if (boo) {
            showFilterPanel(0);
        } else {
            hideFilterPanel();
        }
    }

    /**
     * Same pattern, using index 4, the sort panel.
     */
    @Override
    public void onSortToggled(boolean boo) {
        if (getActivity() != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ptworkerID", UserPrefs.getWorkerId(getActivity()));
            DSAgent.onEvent("A91254272", map);
        }
        if (boo) {
            showFilterPanel(4);
        } else {
            hideFilterPanel();
        }
    }

    /**
     * bottomView opens the search screen with houseType as int 1. bar_filter hides the bar shown
     * by a type 5 keyword event, clears comId and reloads page one with the current filter.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.bottomView) {
            Bundle bundle = new Bundle();
            bundle.putInt("houseType", 1);
            ActivityNavigator.startActivityWithBundle(getActivity(), SeachHouseActivity.class, bundle);
        } else if (v.getId() == R.id.bar_filter) {
            filterBar.setVisibility(View.GONE);
            countLabel.setVisibility(View.VISIBLE);
            comId = "";
            loadHouseList(filterEvent, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onActivityCreated, so events stop reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads page one with the posted event itself, not filterEvent. Later pull-refresh and
     * load-more still send filterEvent.
     */
    @Subscribe
    public void onEvent(final FilterHouseEvent filterHouseEvent) {
        if (tabType == 1) {
            loadHouseList(filterHouseEvent, true);
        }
    }

    /**
     * Applies a search keyword to filterEvent by type. Types 1 and 2 set area and place codes, 3
     * and 4 set the subway line and stations, and 5 shows the filter bar with the name and sets
     * comId. Types 6 and 7 change nothing, and any other type returns without reloading. Empty
     * fields leave earlier values in place, and every handled type reloads page one with
     * filterEvent.
     */
    @Subscribe
    public void onEvent(final KeywordRelation keywordRelation) {
        if (tabType != 1 || keywordRelation == null) {
            return;
        }
        switch (keywordRelation.type) {
            case 1:
            case 2:
                if (!TextUtils.isEmpty(keywordRelation.areaCode)) {
                    filterEvent.areaCode = keywordRelation.areaCode;
                }
                if (!TextUtils.isEmpty(keywordRelation.placeCode)) {
                    filterEvent.placeCode = keywordRelation.placeCode;
                }
                // Completes the area selection in filterEvent, then restoreFromEvent mirrors it
                // into the district panel so the panel matches the request.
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
                fillSubwayFilter(keywordRelation.subwayLineId, keywordRelation.subwayStationId, filterEvent);
                districtView.restoreFromEvent(filterEvent);
                break;
            case 5:
                if (!TextUtils.isEmpty(keywordRelation.name)) {
                    filterBar.setVisibility(View.VISIBLE);
                    countLabel.setVisibility(View.GONE);
                    sortLabel.setText(keywordRelation.name);
                    // comId changes only when a name is present. A type 5 event without a name
                    // still reloads, using any comId left from before.
                    comId = keywordRelation.id;
                }
                break;
            case 6:
            case 7:
                break;
            default:
                return;
        }
        loadHouseList(filterEvent, true);
    }

    /**
     * Asks the server for the account's verification step and offers a dialog that leads to the
     * matching screen, with a loading dialog shown while the request runs.
     */
    public final void checkRealNameAuth() {
        LoadingDialog3.show(getActivity());
        final String url = UrlConfig.getInstance().getUrl() +
                "/crowd-sourcing-api/account/verifyNote";
        HttpClient.getInstance().post(url, "", true, new HttpResCallback(getActivity(), url, new HashMap<String, String>()) {

            @Override
            public void onError(String errInfo) {
                LoadingDialog3.dismiss();
                AppUtils.showToast(getActivity(), errInfo, 2);
            }

            @Override
            public void onResponse(HttpRes res) {
                if (res.isSuccess() && !StringUtils.isEmpty(res.getData())) {
                    try {
                        // A missing "node" throws JSONException, which skips the dialog and opens
                        // the verification-method screen directly.
                        final JSONObject json = new JSONObject(res.getData());
                        final String node = json.getString("node");
                        final CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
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
                                // Node "3" opens the authentication form with faceSuccess set and
                                // curType taken from cardType. Node "2" opens the result screen
                                // with type 1, and any other value opens the method chooser. If
                                // cardType is missing or not a number, curType is left out of the
                                // bundle.
                                if ("3".equals(node)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("faceSuccess", true);
                                    try {
                                        bundle.putInt("curType", Integer.parseInt(json.getString("cardType")));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    ActivityNavigator.startActivityWithBundle(getActivity(), AuthenticActivity.class, bundle);
                                } else if ("2".equals(node)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type", 1);
                                    ActivityNavigator.startActivityWithBundle(getActivity(), AuthenticResultActivity.class, bundle);
                                } else {
                                    ActivityNavigator.startActivity(getActivity(), AuthenticWayActivity.class);
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.build().show();
                    } catch (JSONException e) {
                        ActivityNavigator.startActivity(getActivity(), AuthenticWayActivity.class);
                        e.printStackTrace();
                    }
                } else {
                    // A failed result or empty data only shows the error toast.
                    AppUtils.showToast(getActivity(), res.getErrorInfo(), 2);
                }
                // Runs after both branches, including the JSONException path, so the loading
                // dialog closes once the response is handled.
                LoadingDialog3.dismiss();
            }
        });
    }
}
