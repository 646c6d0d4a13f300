/*
 * City picker panel for choosing a worker's city: a RecyclerView lists grade-2 cities from the
 * local database, topped by a located-city row and a hot-city row, with a side index bar for
 * jumping to sections. initView builds the lists, the section decoration and the adapter, then
 * asks the hosting SelectWorkerActivity for a location; the callback matches the reported city
 * against the database and pushes the result to the adapter. City taps are forwarded to an
 * OnWorkerCityViewListener and close the surrounding ViewFlipper panel, while bindViews supplies
 * the filter bar whose city label and icon are recolored on visibility changes.
 */
package com.ralravik.customer.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.db.CityBeanDao;
import com.ralravik.common.entity.CityBean;
import com.ralravik.common.entity.HotCity;
import com.ralravik.common.entity.LocatedCity;
import com.ralravik.common.widget.FilterTypeSelectView;
import com.ralravik.common.widget.SideIndexBar;
import com.ralravik.customer.R;
import com.ralravik.customer.activity.SelectWorkerActivity;
import com.ralravik.customer.adapter.WorkerCityListAdapter;
import com.ralravik.customer.adapter.WorkerCitySectionItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.CityItemClickListener;
import unnamed.AppInfoHelper;
import unnamed.LocationReceiver;

public class WorkerCityView extends LinearLayout implements CityItemClickListener, SideIndexBar.OnIndexChangedListener {

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SideIndexBar sideIndexBar;
    public List<CityBean> cityList;//城市列表数据
    public List<CityBean> hotCityList;//热门城市列表数据
    /**
     * Assigned the same list object as cityList in initView, so it includes the two header rows at
     * positions 0 and 1, like the list handed to the adapter.
     */
    public List<CityBean> sectionCityList;//悬停展示数据
    public LocatedCity locatedCity;//定位城市
    /**
     * Holds 123, 132 or 321 as set by updateLocateState, and is passed to the adapter when it is
     * built.
     */
    public int locateState;//定位状态
    public Context context;

    public WorkerCitySectionItemDecoration sectionDecoration;

    public WorkerCityListAdapter listAdapter;

    public OnWorkerCityViewListener listener;

    public FilterTypeSelectView filterView;

    public ViewFlipper viewFlipper;

    /**
     * Each name is looked up by exact match among grade-2 cities in loadCityLists, and the hot
     * list follows this order.
     */
    public String[] hotCityNames = {"深圳", "广州", "中山", "惠州", "佛山", "清远", "东莞", "江门", "珠海"};

    public interface OnWorkerCityViewListener {
        void onSelected(CityBean cityBean);
    }

    public WorkerCityView(Context context) {
        super(context);
        initView(context);
    }

    public WorkerCityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WorkerCityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void setOnWorkerCityViewListener(OnWorkerCityViewListener listener) {
        this.listener = listener;
    }

    /**
     * Without a built adapter the call does nothing; otherwise the whole list is rebound so the
     * current city is redrawn.
     */
    public void setSelCity(CityBean cityBean) {
        if (listAdapter != null) {
            listAdapter.setCurrentCity(cityBean);
            listAdapter.notifyDataSetChanged();
        }
    }

    public final void initView(Context context) {
        this.context = context;
        LinearLayout linearLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_worker_city, this, true);
        recyclerView = (RecyclerView) linearLayout.findViewById(R.id.cp_city_recyclerview);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        sideIndexBar = (SideIndexBar) linearLayout.findViewById(R.id.cp_side_index_bar);
        sideIndexBar.setOnIndexChangedListener(this);

        // updateLocateState runs first so locatedCity is non-null before it is inserted at index
        // 0; on a fresh view it becomes the placeholder named 定位中 with state 123.
        updateLocateState();
        loadCityLists();
        cityList.add(0, locatedCity);
        // Index 1 holds a placeholder HotCity row with id -1 and grade 2, so the database cities
        // start at index 2.
        cityList.add(1, new HotCity(-1l, System.currentTimeMillis(), "000000", "", 2, "热门城市", "",
                false, 0.0, 0.0));
        // An alias, not a copy: later changes to cityList are seen through sectionCityList.
        sectionCityList = cityList;
        // Section names are computed here, after both header rows are inserted, and cached in
        // sectionNames; later calls return that cached list.
        sectionDecoration = new WorkerCitySectionItemDecoration(context, getSectionNames(cityList));
        recyclerView.addItemDecoration(sectionDecoration, 0);

        listAdapter = new WorkerCityListAdapter(context, cityList, hotCityList, locateState);
        listAdapter.setListener(this);
        recyclerView.setAdapter(listAdapter);
        // The index bar takes its labels from the adapter rather than from sectionNames; the
        // location request comes last, so its callback can reach an adapter that already exists.
        sideIndexBar.setIndexItems(listAdapter.getSectionNames());

        //请求定位
        requestLocation();
    }

    //定位监听
    public final void requestLocation() {
        ((SelectWorkerActivity) context).getLocation(new LocationReceiver(new LocationReceiver.LocationCallback() {
            @Override
            public void onLocation(BDLocation bdLocation) {
                //定位城市
                ((SelectWorkerActivity) context).stopLocation();
                // A null location or one without a city name reports state 321 with a placeholder
                // named 定位失败; otherwise the name is matched against the database.
                if (bdLocation != null && !TextUtils.isEmpty(bdLocation.getCity())) {
                    String locatedCityName = bdLocation.getCity();
                    // The 市 character is stripped before matching, e.g. 深圳市 becomes 深圳 and is
                    // queried as 深圳%; replace removes every 市 in the name, not only a trailing
                    // one.
                    if (locatedCityName.contains("市")) {
                        locatedCityName = locatedCityName.replace("市", "");
                    }
                    CityBean cityBean = findCityByName(locatedCityName);
                    // The coordinates go into the shared AppInfoHelper.latLng whether or not the
                    // city is found in the database.
                    AppInfoHelper.latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    if (cityBean != null) {
                        // A matched city is copied into a LocatedCity with id -1, and the
                        // locatedCity field is updated to it.
                        locatedCity = new LocatedCity(-1l, cityBean.getUpdateDate(), cityBean.getCode(), cityBean.getParentCode(), cityBean.getGrade(),
                                cityBean.getName(), cityBean.getNameSpell(), cityBean.getStatus(), cityBean.getLng(), cityBean.getLat());
                        notifyLocated(locatedCity, 132);//定位到数据库城市
                    } else {//当前定位城市尚未开通
                        AppUtils.showToast(WorkerCityView.this.context, "当前定位城市尚未开通", 2);

                        // An unmatched city still reports state 132 after the toast, with a
                        // placeholder row carrying the stripped name and zero coordinates; the
                        // locatedCity field keeps its previous value.
                        notifyLocated(new LocatedCity(-1l, System.currentTimeMillis(), "000000", "", 2, locatedCityName, "", false, 0.0, 0.0), 132);
                    }
                } else {//定位失败
                    notifyLocated(new LocatedCity(-1l, System.currentTimeMillis(), "000000", "", 2, "定位失败", "", false, 0.0, 0.0), 321);
                }
            }

            // Failures reported through this callback leave the located row as it was.
            @Override
            public void onLocationFailed() {

            }
        }));

    }

    //根据城市名称模糊查询城市
    public final CityBean findCityByName(String cityName) {
        // A prefix LIKE query on name across all grades, so 广州 also matches any name that begins
        // with 广州; the first row returned wins, and an empty result gives null.
        List<CityBean> cityList = BaseApplication.getInstance().getDaoSession().getCityBeanDao().queryBuilder().where(CityBeanDao.Properties.Name.like(cityName + "%")).list();
        return cityList != null && cityList.size() > 0 ? cityList.get(0) : null;
    }

    /**
     * Must be called before the view's visibility changes or a city is tapped, since
     * onVisibilityChanged and hideCityList dereference both fields directly.
     */
    public void bindViews(FilterTypeSelectView selectView, ViewFlipper viewFlipper) {
        this.filterView = selectView;
        this.viewFlipper = viewFlipper;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only when the flipper is on screen, this view has become visible and the city filter is
        // marked open does the label turn red with the open icon; every other case falls through
        // to the closed icon below.
        if (viewFlipper.isShown() && visibility == VISIBLE) {
            if (filterView.cityOpen) {
                filterView.getCityDescTextView().setTextColor(Color.parseColor("#E03236"));
                filterView.getCityDescImageView().setImageResource(com.ralravik.common.R.mipmap.ic_select_open);
                return;
            }
        }
        // The label still showing the default 城市 means no city was chosen, so it is drawn black; a
        // chosen city name keeps it red.
        if ("城市".equals(filterView.getCityDescTextView().getText().toString())) {
            filterView.getCityDescTextView().setTextColor(Color.parseColor("#000000"));
            filterView.getCityDescImageView().setImageResource(com.ralravik.common.R.mipmap.ic_select_close);
        } else {
            filterView.getCityDescTextView().setTextColor(Color.parseColor("#E03236"));
            filterView.getCityDescImageView().setImageResource(com.ralravik.common.R.mipmap.ic_select_close);
        }
    }

    @Override
    public void onLocateClick() {
        // The adapter's locate row re-runs the whole location request.
        requestLocation();
    }

    @Override
    public void onCityClick(int position, CityBean target) {
        // The panel is closed before the listener is notified, and only when the flipper is
        // actually on screen.
        if (viewFlipper != null && viewFlipper.isShown()) {
            hideCityList();
        }
        if (listener != null) {
            listener.onSelected(target);
        }
    }

    /**
     * Hides the flipper, marks the filter bar's panel closed and collapses its panels; when a city
     * has been chosen, the sort label is reset to black.
     */
    public final void hideCityList() {
        viewFlipper.setVisibility(GONE);
        filterView.panelOpen = false;
        filterView.collapsePanels();
        if (!"城市".equals(filterView.getCityDescTextView().getText().toString())) {
            filterView.getSortDescTextView().setTextColor(getResources().getColor(com.ralravik.common.R.color.color_000000));
        }
    }

    @Override
    public void onIndexChanged(String section, int index) {
        // With no sections, or an empty index label, there is nothing to scroll to.
        if (getSectionNames(sectionCityList) == null || getSectionNames(sectionCityList).isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(section)) {
            return;
        }
        // The scan is linear in the list size; no matching row, or a null layoutManager, leaves
        // the scroll position unchanged.
        int size = sectionCityList.size();
        for (int i = 0; i < size; i++) {
            // Only the first character is compared, and the position of the first matching city is
            // used as the scroll position.
            if (TextUtils.equals(section.substring(0, 1), sectionCityList.get(i).getSection().substring(0, 1))) {
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        }


    }

    /**
     * Filled on the first call to getSectionNames with a non-empty list, then returned as-is
     * afterwards whatever list is passed.
     */
    public List<String> sectionNames = new ArrayList<>();

    //悬停名称集合
    public final List<String> getSectionNames(List<CityBean> cityList) {
        // Names are added in order of first appearance, so sections A, A, B, A give [A, B]; the
        // map groups cities by section, and its key check is what keeps duplicates out of
        // sectionNames.
        if (sectionNames.size() == 0) {
            Map<String, List<CityBean>> groupMap = new HashMap<String, List<CityBean>>();
            if (cityList != null && cityList.size() > 0) {
                for (CityBean cityBean : cityList) {
                    if (!groupMap.containsKey(cityBean.getSection())) {
                        List<CityBean> groupList = new ArrayList<CityBean>();
                        groupList.add(cityBean);
                        groupMap.put(cityBean.getSection(), groupList);

                        sectionNames.add(cityBean.getSection());
                    } else {
                        groupMap.get(cityBean.getSection()).add(cityBean);
                    }
                }
            }
        }
        return sectionNames;
    }

    /**
     * Replaces cityList with every grade-2 city from the database on each call, but fills
     * hotCityList only while it is null or empty, so hot cities load once per view.
     */
    public final void loadCityLists() {
        //二级城市列表数据
        cityList = BaseApplication.getInstance().getDaoSession().getCityBeanDao().queryBuilder().where(CityBeanDao.Properties.Grade.eq(2)).list();

        //热门城市列表数据
        if (hotCityList == null || hotCityList.isEmpty()) {
            hotCityList = new ArrayList<>();
            for (String cityName : hotCityNames) {
                // Each name query may return zero or several rows and all of them are appended, so
                // the hot list can be shorter or longer than hotCityNames.
                hotCityList.addAll(BaseApplication.getInstance().getDaoSession().getCityBeanDao().queryBuilder().where(CityBeanDao.Properties.Name.eq(cityName), CityBeanDao.Properties.Grade.eq(2)).list());
            }
        }

    }

    /**
     * Derives locateState from the located city's name: no city yet creates the 定位中 placeholder
     * with 123, that name gives 123, 定位失败 gives 321 and any other name gives 132.
     */
    public final void updateLocateState() {
        if (locatedCity == null) {
            locatedCity = new LocatedCity(-1l, System.currentTimeMillis(), "000000", "", 2, "定位中", "", false, 0.0, 0.0);
            locateState = 123;
        } else if (locatedCity.getName().equals("定位中")) {
            locateState = 123;
        } else if (locatedCity.getName().equals("定位失败")) {
            locateState = 321;
        } else {
            locateState = 132;
        }
    }

    /**
     * Does nothing before the adapter exists; the locatedCity and locateState fields are not
     * changed here.
     */
    public void notifyLocated(LocatedCity locatedCity, int locateState) {
        if (listAdapter != null) {
            listAdapter.updateLocation(locatedCity, locateState);
        }
    }
}
