/*
 * Loads a three-level region hierarchy through CityBeanDao and shows it in a two- or three-column
 * PickerBuilder. initData queries on a background thread: grade-1 rows become provinces, rows
 * whose parent code matches a province become its cities, and rows under each city become its
 * areas. All three lists are indexed by position, so city.get(i) and area.get(i) belong to
 * province.get(i). showType reads the lists under the same instance lock; while they are still
 * empty it shows a toast and starts loading if loading has not begun.
 */
package com.ralravik.common.utils;

import androidx.fragment.app.FragmentManager;

import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.db.CityBeanDao;
import com.ralravik.common.entity.CityBean;
import com.ralravik.common.widget.listener.OnPickerListener;

import java.util.ArrayList;
import java.util.List;

public class CityPickerBottomSheet {
    private static CityPickerBottomSheet instance;

    public static CityPickerBottomSheet getInstance() {
        if (instance == null) {
            instance = new CityPickerBottomSheet();
        }
        return instance;
    }

    private List<CityBean> province = new ArrayList<>();
    private List<List<CityBean>> city = new ArrayList<>();
    private List<List<List<CityBean>>> area = new ArrayList<>();

    private boolean isInit = false;

    /**
     * isInit is set before the thread starts and is never cleared, so showType triggers loading at
     * most once, even if the load finds no provinces.
     */
    public void initData() {
        isInit = true;
        new Thread() {
            @Override
            public void run() {
                CityBeanDao cityBeanDao = BaseApplication.getInstance().getDaoSession().getCityBeanDao();
                // Built locally and published together, so readers never see partial lists.
                List<CityBean> provinceList = cityBeanDao.queryBuilder()
                        .where(CityBeanDao.Properties.Grade.eq(1))
                        .list();
                // With no grade-1 rows, the fields keep their empty lists.
                if (provinceList == null || provinceList.size() == 0) {
                    return;
                }
                List<List<CityBean>> cityList = new ArrayList<>();
                List<List<List<CityBean>>> areaList = new ArrayList<>();
                for (CityBean p : provinceList) {
                    List<CityBean> list = cityBeanDao.queryBuilder()
                            .where(CityBeanDao.Properties.ParentCode.eq(p.getCode()))
                            .list();
                    List<List<CityBean>> subList = new ArrayList<>();
                    // A null city list still gets an empty area entry and is stored as null in
                    // cityList, which keeps the per-province indices aligned.
                    if (list != null) {
                        for (CityBean c : list) {
                            List<CityBean> l = new ArrayList<>();
                            l.addAll(cityBeanDao.queryBuilder()
                                    .where(CityBeanDao.Properties.ParentCode.eq(c.getCode()))
                                    .list());
                            subList.add(l);
                        }
                    }
                    cityList.add(list);
                    areaList.add(subList);
                }
                // The three lists are swapped in under the instance lock that showType also holds,
                // so a picker never receives one new list alongside older ones.
                synchronized (CityPickerBottomSheet.this) {
                    city = cityList;
                    area = areaList;
                    province = provinceList;
                }
            }
        }.start();
    }

    /**
     * Replaced on each showType call that gets past the empty-data check; only the latest picker
     * is kept.
     */
    private PickerBuilder<CityBean> pickerBuilder;

    public synchronized void showType(int type, FragmentManager fm, OnCityPickerListener onCityPickerListener) {
        if (type == 1) {
            // Each operand of & is evaluated, and the wait message appears only when all three
            // lists are empty, such as before initData publishes.
            if (province == null || city == null || area == null || province.size() == 0 & city.size() == 0 & area.size() == 0) {
                CommonUtil.toast(BaseApplication.getInstance(), "城市数据初始化中，请稍后", 2);
                if (!isInit) {
                    initData();
                }
                return;
            }

            pickerBuilder = new PickerBuilder.Builder<CityBean>(BaseApplication.getInstance())
                    .setThreeLinkagePicker(province, city, area)
                    .setCancel("取消")
                    .setConfirm("确定")
                    .setTitle("选择地区")
                    .setOnPickerListener(new OnPickerListener() {
                        // The three positions index province, city and area in that order. The
                        // area lookup is guarded because a city with no areas yields an empty
                        // list; in that case areaCityBean stays null.
                        @Override
                        public void onConfirm(int position, int position1, int position2) {
                            CityBean provinceCityBean = null, cityCityBean = null, areaCityBean = null;
                            provinceCityBean = province.get(position);
                            cityCityBean = city.get(position).get(position1);
                            try {
                                areaCityBean = area.get(position).get(position1).get(position2);
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            if (onCityPickerListener != null) {
                                onCityPickerListener.onConfirm(provinceCityBean, cityCityBean, areaCityBean);
                            }

                        }
                    })
                    .build();
        } else {
            // Two-column mode never looks at the area list, so it can open even when the area list
            // is empty.
            if (province == null || city == null || province.size() == 0 & city.size() == 0) {
                CommonUtil.toast(BaseApplication.getInstance(), "城市数据初始化中，请稍后", 2);
                if (!isInit) {
                    initData();
                }
                return;
            }
            pickerBuilder = new PickerBuilder.Builder<CityBean>(BaseApplication.getInstance())
                    .setTwoLinkagePicker(province, city)
                    .setCancel("取消")
                    .setConfirm("确定")
                    .setTitle("选择地区")
                    .setOnPickerListener(new OnPickerListener() {
                        @Override
                        public void onConfirm(int position, int position1, int position2) {
                            CityBean provinceCityBean = null, cityCityBean = null, areaCityBean = null;
                            provinceCityBean = province.get(position);
                            cityCityBean = city.get(position).get(position1);
                            if (onCityPickerListener != null) {
                                onCityPickerListener.onConfirm(provinceCityBean, cityCityBean, areaCityBean);
                            }
                        }
                    })
                    .build();
        }
        if (pickerBuilder != null) {
            pickerBuilder.show(fm);
        } else {
            CommonUtil.toast(BaseApplication.getInstance(), "城市数据初始化中，请稍后", 2);
        }

    }

    /**
     * areaCityBean is null in two-column mode, and also when the chosen city has no area at the
     * selected position.
     */
    public interface OnCityPickerListener {
        void onConfirm(CityBean provinceCityBean, CityBean cityCityBean, CityBean areaCityBean);
    }

}
