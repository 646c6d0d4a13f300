/*
 * Shows the house-listing screen: a banner carousel, a city label and a two-tab pager holding a
 * second-hand list and a rental list. onCreateView binds the views. onActivityCreated builds the
 * pager, links tab and page changes, fills the city label from saved preferences and starts the
 * subway and banner loads. Tab changes also adjust the host MainActivity's flippers and top
 * padding, tracked through shownPage. Picking or locating a city updates preferences, the picker
 * and the local subway tables, then asks both list fragments to refresh their district or subway
 * data.
 */
package com.ralravik.crowd.tab.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.base.ui.BaseFragment;
import com.ralravik.common.base.ui.WebViewActivity;
import com.ralravik.common.db.CityBeanDao;
import com.ralravik.common.db.SubwayRecordDao;
import com.ralravik.common.db.SubwayStationRecordDao;
import com.ralravik.common.entity.CityBean;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.entity.LocatedCity;
import com.ralravik.common.entity.SubwayRecord;
import com.ralravik.crowd.R;
import com.ralravik.crowd.activity.MainActivity;
import com.ralravik.crowd.adapter.MyPagerAdapter;
import com.ralravik.crowd.banner.Banner;
import com.ralravik.crowd.entity.BannerEntity;
import com.ralravik.crowd.house.fragment.EsfListFragment;
import com.ralravik.crowd.house.fragment.ZfListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.AppUtils;
import unnamed.CityPickerDialog2;
import unnamed.CityPickerListener2;
import unnamed.GlideImageLoader;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.AppInfoHelper;
import unnamed.LocationReceiver;
import unnamed.OnBannerListener;
import unnamed.PrivacyPrefs;
import com.ralravik.common.utils.ArouteGoActivityUtil;
import unnamed.TextStyleUtils;
import unnamed.UrlConfig;

public class HouseFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager viewPager;
    // Page whose top padding and flipper state were last applied.
    private int shownPage = 0;
    private SparseArray<Fragment> fragments = new SparseArray<>();

    private TabLayout tabLayout;
    private TextView secondHandTab;
    private TextView rentTab;

    private Banner banner;
    private ImageView bannerPlaceholder;
    /**
     * Filled from the banner response. Its order matches the image list, so the index passed to a
     * banner click picks the right entry.
     */
    private List<BannerEntity> bannerEntities = new ArrayList<>();

    /**
     * Image URLs handed to the banner, rebuilt on each successful load.
     */
    private List bannerImages = new ArrayList<String>();

    private EsfListFragment esfListFragment;
    private ZfListFragment zfListFragment;
    private ImageView settingIcon;

    //城市选择入口
    private TextView cityView;

    //缓存定位信息
    private LocatedCity locatedCity;

    //城市选择器
    private CityPickerDialog2 cityPicker;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house, null);

        bindViews(view);

        return view;
    }

    /**
     * Caches every view the later steps use. onActivityCreated, onStart and the listeners all
     * assume these fields are already set.
     */
    private void bindViews(final View view) {
        banner = (Banner) view.findViewById(R.id.banner);
        bannerPlaceholder = (ImageView) view.findViewById(R.id.banner_placeholder);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.view_pager);

        cityView = view.findViewById(R.id.top_left_city);
        cityView.setOnClickListener(this);//获取到控件，添加监听

        // Assumes the layout's first two tabs carry custom views with a tab_text child.
        View secondTabView = tabLayout.getTabAt(0).getCustomView();
        secondHandTab = (TextView) secondTabView.findViewById(R.id.tab_text);
        View rentTabView = tabLayout.getTabAt(1).getCustomView();
        rentTab = (TextView) rentTabView.findViewById(R.id.tab_text);
        secondHandTab.setText("二手房");
        rentTab.setText("租房");

        settingIcon = (ImageView) view.findViewById(R.id.icon_1);

        TextStyleUtils.setBold(secondHandTab, true);
        TextStyleUtils.setBold(rentTab, false);

        // The settings icon first reports the click to statistics, then opens the user settings
        // screen by route path.
        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                ArouteGoActivityUtil.goToActivity("/user/usersetting");
            }
        });

        banner.setOnBannerListener(new BannerClickListener());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both list fragments are created here rather than in onCreateView, which is why
        // locateCity, the city picker and the subway callback check them for null before use.
        esfListFragment = new EsfListFragment();
        zfListFragment = new ZfListFragment();

        // 初始化Pager
        fragments.put(0, esfListFragment);
        fragments.put(1, zfListFragment);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible list is resumed, and a limit
        // of 2 below keeps both lists alive across tab switches.
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(2);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows the banner and sets a 187 dp top padding on MainActivity's
                // topView; position 1 hides the banner and uses 89 dp. Both positions hide the two
                // flippers.
                if(tab.getPosition() == 0) {
                    TextStyleUtils.setBold(secondHandTab, true);
                    TextStyleUtils.setBold(rentTab, false);

                    // shownPage starts at 0, so selecting the first tab at startup leaves the
                    // padding alone. The pager move and the activity changes run only when the
                    // page actually changes.
                    if(shownPage != 0) {
                        shownPage = 0;
                        viewPager.setCurrentItem(0);

                        // getActivity is null once the fragment is detached, and the cast assumes
                        // the host is MainActivity.
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).viewfliper.setVisibility(View.GONE);
                            ((MainActivity) getActivity()).zfviewfliper.setVisibility(View.GONE);
                            ((MainActivity) getActivity()).topView.setPadding(0, AppUtils.dpToPx(BaseApplication.getInstance(), 187.0F), 0, 0);
                        }
                    }
                    // Banner visibility is reset on every selection, even when shownPage already
                    // matches.
                    bannerPlaceholder.setVisibility(View.GONE);
                    banner.setVisibility(View.VISIBLE);
                } else if(tab.getPosition() == 1){
                    TextStyleUtils.setBold(secondHandTab, false);
                    TextStyleUtils.setBold(rentTab, true);

                    if(shownPage != 1) {
                        shownPage = 1;
                        viewPager.setCurrentItem(1);

                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).viewfliper.setVisibility(View.GONE);
                            ((MainActivity) getActivity()).zfviewfliper.setVisibility(View.GONE);

                            ((MainActivity) getActivity()).topView.setPadding(0, AppUtils.dpToPx(BaseApplication.getInstance(), 89.0F), 0, 0);
                        }
                    }
                    bannerPlaceholder.setVisibility(View.GONE);
                    banner.setVisibility(View.GONE);
                } else {
                    // Any other position is handled the same way as the first tab.
                    TextStyleUtils.setBold(secondHandTab, true);
                    TextStyleUtils.setBold(rentTab, false);

                    if(shownPage != 0) {
                        shownPage = 0;
                        viewPager.setCurrentItem(0);

                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).viewfliper.setVisibility(View.GONE);
                            ((MainActivity) getActivity()).zfviewfliper.setVisibility(View.GONE);
                            ((MainActivity) getActivity()).topView.setPadding(0, AppUtils.dpToPx(BaseApplication.getInstance(), 187.0F), 0, 0);
                        }
                    }
                    bannerPlaceholder.setVisibility(View.GONE);
                    banner.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Selecting the tab re-enters onTabSelected. Because shownPage already equals the
                // page, only the styling and banner steps run there. Both list fragments are then
                // given the page index, 0 or 1.
                tabLayout.selectTab(tabLayout.getTabAt(i));
                esfListFragment.setSourceType(i);
                zfListFragment.setTabType(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //设置缓存数据信息
        cityView.setText(PrivacyPrefs.getCity(getContext()));

        // Loads subway data for the saved city code. It returns early, without a request, if the
        // database already holds records for that city.
        loadSubwayStations(PrivacyPrefs.getCityCode(getActivity()));
        loadBanners();
    }

    /**
     * Both icon methods check for null because they can be called before onCreateView has bound
     * the icon.
     */
    public void showSettingIcon() {
        if (settingIcon != null) {
            settingIcon.setVisibility(View.VISIBLE);
        }
    }

    public void hideSettingIcon() {
        if (settingIcon != null) {
            settingIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the located city from AppInfoHelper and passes it to the open picker, if any. Both
     * list fragments refresh first, whatever the outcome. A latitude of exactly 0, or a missing
     * city name, sends a placeholder failure entry with 321; a known name sends its entry with
     * 132.
     */
    public void locateCity() {
        if (esfListFragment != null) {
            // 城市区域定位刷新
            esfListFragment.reloadDistrictData();
        }

        if (zfListFragment != null) {
            // 城市地铁定位刷新
            zfListFragment.refreshSubwayRecords();
        }
        //定位失败，提示定位失败
        if (AppInfoHelper.getInstance(getActivity()).getLatitude() == 0) {
            // This failure entry is also cached in locatedCity, so the next picker opens with it.
            locatedCity = new LocatedCity(-1, System.currentTimeMillis(), "000000", "", 2, "定位失败", "", false, 0, 0);
            if (null != cityPicker) {
                cityPicker.locateComplete(locatedCity, 321);
            }
            return;
        }
        String cityName;
        if (!TextUtils.isEmpty(AppInfoHelper.getInstance(getActivity()).getCity())) {
            cityName = AppInfoHelper.getInstance(getActivity()).getCity();
            // The 市 suffix is removed so the prefix query can match. For example, 北京市 becomes 北京,
            // and findCityBean queries Name LIKE '北京%'.
            if (cityName.contains("市")) {
                cityName = cityName.replace("市", "");
            }
            CityBean bean = findCityBean(cityName);
            // The static latLng is updated from the cached coordinates whether or not the city is
            // found in the database.
            AppInfoHelper.latLng = new LatLng(AppInfoHelper.getInstance(getActivity()).getLatitude(), AppInfoHelper.getInstance(getActivity()).getLongitude());
            if (bean != null) {
                locatedCity = new LocatedCity(-1, bean.getUpdateDate(), bean.getCode(), bean.getParentCode(), bean.getGrade(), bean.getName(), bean.getNameSpell(), bean.getStatus(), bean.getLng(), bean.getLat());
                //调用选择器
                if (null != cityPicker) {
                    cityPicker.locateComplete(locatedCity, 132);
                }
            } else {
                //数据库中没有查找到该城市
                AppUtils.showToast(getActivity(), "当前定位城市尚未开通", 2);
                // An unknown city still reaches the picker under its own name but with the
                // placeholder code. It is not cached in locatedCity.
                LocatedCity city = new LocatedCity(-1, System.currentTimeMillis(), "000000", "", 2, cityName, "", false, 0, 0);
                if (null != cityPicker) {
                    cityPicker.locateComplete(city, 132);
                }
            }
        } else {
            //定位失败，提示定位失败
            LocatedCity city = new LocatedCity(-1, System.currentTimeMillis(), "000000", "", 2, "定位失败", "", false, 0, 0);
            if (null != cityPicker) {
                cityPicker.locateComplete(city, 321);
            }
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        //切换，如果 切换那么直接刷新
        if (v.getId() == R.id.top_left_city) {
            CityPickerDialog2 cityPicker = CityPickerDialog2.create();
            cityPicker.setFragmentManager(getFragmentManager());
            cityPicker.enableAnimation(false);
            cityPicker.setOnPickListener(new CityPickerListener2() {
                @Override
                public void onLocate() {
                    // Location goes through MainActivity, so nothing happens once the fragment is
                    // detached.
                    if(getActivity() == null) return;
                    ((MainActivity) getActivity()).getLocation(new LocationReceiver(new LocationReceiver.LocationCallback() {
                        @Override
                        public void onLocation(BDLocation location) {
                            // The fields are written to AppInfoHelper before locateCity runs,
                            // because locateCity reads them back from there.
                            AppInfoHelper.getInstance(getActivity()).setProvince(location.getProvince());
                            AppInfoHelper.getInstance(getActivity()).setCity(location.getCity());
                            AppInfoHelper.getInstance(getActivity()).setCityCode(location.getCityCode());
                            AppInfoHelper.getInstance(getActivity()).setAddress(location.getAddrStr());
                            AppInfoHelper.getInstance(getActivity()).setLatitude(location.getLatitude());
                            AppInfoHelper.getInstance(getActivity()).setLongitude(location.getLongitude());

                            ((MainActivity) getActivity()).stopLocation();

                            locateCity();
                        }

                        @Override
                        public void onLocationFailed() {

                        }
                    }));
                }

                @Override
                public void onCitySelected(int index, CityBean bean) {
                    if (null != bean) {
                        // Picking the city that is already saved does nothing. Otherwise the name
                        // and code are saved, the label is updated, both list fragments are told,
                        // and subway data for the new code is loaded.
                        if (!bean.getCode().equals(PrivacyPrefs.getCityCode(HouseFragment.this.getContext()))) {
                            PrivacyPrefs.setCity(HouseFragment.this.getContext(), bean.getName());
                            PrivacyPrefs.setCityCode(HouseFragment.this.getContext(), bean.getCode());
                            cityView.setText(bean.getName());
                            //切换城市 需要调用区域和地铁
                            if (esfListFragment != null) {
                                // 城市区域刷新
                                esfListFragment.onCityChanged(bean);
                            }

                            if (zfListFragment != null) {
                                // 城市区域刷新
                                zfListFragment.onCityChanged(bean);
                            }

                            loadSubwayStations(bean.getCode());
                        }

                    }

                }
            });

            this.cityPicker = cityPicker;
            // A previously located city pre-fills the picker, so it opens showing the last
            // location result.
            if (null != locatedCity) {
                cityPicker.setLocatedCity(locatedCity);
            }
            try {
                cityPicker.show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner auto-play runs only between onStart and onStop, so it pauses while the fragment
        // is not visible.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    private void loadBanners() {
        // An error, an unsuccessful response or an empty list each shows the placeholder image
        // instead of the banner.
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/zbcommon/index/carouse";
        HttpClient.getInstance().request(url, "", true, new HttpResCallback(getActivity(), url, new HashMap()) {
            @Override
            public void onError(String code) {
                bannerPlaceholder.setVisibility(View.VISIBLE);
                banner.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(HttpRes res) {
                if (res.isSuccess()) {
                    // Replacing bannerEntities here gives BannerClickListener the list it later
                    // indexes into.
                    bannerEntities = JSON.parseArray(res.getData(), BannerEntity.class);

                    if (bannerEntities != null && bannerEntities.size() > 0) {
                        List<String> picUrls = new ArrayList<>();
                        // URLs are collected in list order, so image i matches bannerEntities
                        // entry i.
                        for (BannerEntity bannerEntity : bannerEntities) {
                            picUrls.add(bannerEntity.getPicUrl());
                        }

                        bannerPlaceholder.setVisibility(View.GONE);
                        banner.setVisibility(View.VISIBLE);

                        bannerImages = new ArrayList<String>(picUrls);
                        banner.setImages(bannerImages);
                        banner.setImageLoader(new GlideImageLoader());
                        banner.setBannerStyle(6);
                        banner.start();
                    } else {
                        bannerPlaceholder.setVisibility(View.VISIBLE);
                        banner.setVisibility(View.GONE);
                    }
                } else {
                    bannerPlaceholder.setVisibility(View.VISIBLE);
                    banner.setVisibility(View.GONE);
                }
            }
        });
    }

    public class BannerClickListener implements OnBannerListener {
        @Override
        public void onBannerClick(int i) {
            // Clicks before a successful load find the list empty and are ignored.
            if (bannerEntities.size() == 0) {
                return;
            }

            // WebViewActivity opens the entry's jump URL with status-bar fitting, the title bar
            // and the bottom line turned on.
            Bundle b = new Bundle();
            b.putBoolean("isFitStatus", true);
            b.putBoolean("isShowTitleBar", true);
            b.putBoolean("showBottomLine", true);
            b.putString("url", bannerEntities.get(i).getJumpUrl());
            ActivityNavigator.startActivity(getActivity(), WebViewActivity.class, b);
        }
    }

    /***
     * 从数据库获取城市信息
     */
    private CityBean findCityBean(String cityName) {
        // This is a prefix LIKE query. When several names start with cityName the first row
        // returned is used, and null means no match.
        List<CityBean> list = BaseApplication.getInstance().getDaoSession().getCityBeanDao().queryBuilder().where(CityBeanDao.Properties.Name.like(cityName + "%")).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Fetches a city's subway lines only when none are stored locally for that code.
     */
    private void loadSubwayStations(String cityCode) {
        final SubwayStationRecordDao stationDao = BaseApplication.getInstance().getDaoSession().getSubwayStationRecordDao();
        final SubwayRecordDao recordDao = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao();
        List<SubwayRecord> subwayRecords = recordDao.queryBuilder().where(SubwayRecordDao.Properties.CityCode.eq(cityCode)).list();
        if (subwayRecords != null && subwayRecords.size() != 0)
            return;

        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/zbcommon/queryAllSubwayStations/" + cityCode;
        HttpClient.getInstance().request(url, "", true, new HttpResCallback(getActivity(), url, new HashMap()) {
            @Override
            public void onError(String code) {

            }

            @Override
            public void onResponse(HttpRes res) {
                String result = res.getData() + "";
                // A null parse result leaves the stored data and the list fragments untouched.
                List<SubwayRecord> list = JSON.parseArray(res.getData(), SubwayRecord.class);
                if (list != null) {
                    // deleteAll clears the records of every city, so the tables hold only the
                    // lines and stations of the most recently fetched city.
                    recordDao.deleteAll();
                    recordDao.insertInTx(list);

                    List stations = new ArrayList<>();
                    // Stations from every line are flattened into one list so they go in with a
                    // single transactional insert.
                    for (SubwayRecord subwayRecord : list) {
                        stations.addAll(subwayRecord.getSubwayStations());
                    }

                    stationDao.deleteAll();
                    stationDao.insertInTx(stations);

                    // Both list fragments reload only after the new data is stored, so they read
                    // the fresh tables.
                    if (esfListFragment != null) {
                        // 城市区域定位
                        esfListFragment.reloadDistrictData();
                    }

                    if (zfListFragment != null) {
                        // 城市地铁定位刷新
                        zfListFragment.refreshSubwayRecords();
                    }
                }
            }
        });
    }
}
