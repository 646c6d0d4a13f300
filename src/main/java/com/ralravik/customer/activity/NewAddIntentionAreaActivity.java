/*
 * Lets the user pick intention areas in three side-by-side list columns (city, district and town),
 * all driven by one adapter class that switches on a column type. onCreate reads any earlier
 * choice from the intent, builds the views and adapters and puts a locating row at the head of the
 * city list. loadCities then fills and sorts the cities on a worker thread, restores the earlier
 * choice and posts a runnable back to the UI thread. Row clicks update the shared lists, the
 * selected indexes and the selectedTowns map. The submit button returns that map, keyed by
 * district code, together with the chosen city.
 */
package com.ralravik.customer.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.CityBean;
import com.ralravik.common.widget.SideIndexBar;
import com.ralravik.customer.R;
import com.ralravik.customer.entity.LinkedHashMapSerializable;
import com.ralravik.customer.entity.SelectCityEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.AddIntentionAreaRunnable;
import unnamed.AppUtils;
import unnamed.CityDataManager;
import unnamed.IntentionAreaLocationCallback;
import unnamed.LocationReceiver;
import unnamed.RatioConfig;

/**
 * 描述 添加意向区域
 */

public class NewAddIntentionAreaActivity extends BaseActivity implements SideIndexBar.OnIndexChangedListener, View.OnClickListener {
    private ImageView leftButton;
    private TextView titleText, submitButton;
    private ListView cityListView, areaListView, townListView;
    private RelativeLayout layout;
    private CityColumnAdapter cityAdapter, areaAdapter, townAdapter;
    private TextView sideBarDialog;
    private SideIndexBar sideIndexBar;
    private BDLocation location;
    /**
     * Row order is set by the load: index 0 is the location row, then the hot cities, then every
     * other city sorted by its letter. The city adapter's headers and the index bar positions rely
     * on this order.
     */
    private ArrayList<SelectCityEntity> cityEntities = new ArrayList<>();
    /**
     * Backing lists of the district and town columns. The click handlers and the restore step
     * rebuild them with a "不限" row of code "0" at index 0.
     */
    private List<CityBean> areaList = new ArrayList<>(), townList = new ArrayList<>();
    /**
     * Earlier choice passed in through the "selectCode" extra, mapping district code to town
     * codes. A null or empty list, or an empty town code, stands for "不限".
     */
    private LinkedHashMap<String, ArrayList<String>> selectedCodes = new LinkedHashMap<>();
    /**
     * Current choice, mapping district code to chosen towns; the key "0" means the whole city was
     * picked through the district "不限" row. Submit is enabled only while this map holds at least
     * one key.
     */
    private LinkedHashMap<String, List<CityBean>> selectedTowns = new LinkedHashMap<>();
    /**
     * -1 means nothing is chosen yet. The first city pick and the district width changes are
     * animated from that state.
     */
    private int selectedCityIndex = -1, selectedAreaIndex = -1;
    private SelectCityEntity selectedCity;
    /**
     * Labels of the side index bar; "☆" and "#" match the letters given to the location row and
     * the hot cities.
     */
    public static String[] indexItems = new String[]{"☆", "#", "A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z"};
    /**
     * Filled by convertCities in a fixed order and inserted into cityEntities right after the
     * location row.
     */
    private List<SelectCityEntity> hotCities = new ArrayList<>();

    //转换实体
    private ArrayList<SelectCityEntity> convertCities(List<CityBean> cities) {
        // Copies each CityBean into a SelectCityEntity whose letter is the first character of its
        // name spelling, or empty when it has none. Cities whose names contain one of nine listed
        // names also get a second copy with letter "#". These copies are held in j1 to j9 so that
        // hotCities is appended in the listed order, whatever the input order. If two cities fill
        // the same slot, the later one wins. hotCities is appended to and never reset here.
        ArrayList<SelectCityEntity> converCities = new ArrayList<>();
        SelectCityEntity j1 = null, j2 = null, j3 = null, j4 = null, j5 = null, j6 = null, j7 = null, j8 = null, j9 = null;
        for (CityBean cityBean : cities) {
            SelectCityEntity selectCityEntity = new SelectCityEntity();
            selectCityEntity.setName(cityBean.getName());
            selectCityEntity.setCode(cityBean.getCode());
            selectCityEntity.setSubCities(cityBean.getSubCities());
            selectCityEntity.setParentCode(cityBean.getParentCode());
            String letter = "";
            if (!TextUtils.isEmpty(cityBean.getNameSpell())) {
                letter = cityBean.getNameSpell().substring(0, 1);
            }
            selectCityEntity.setLetter(letter);
            converCities.add(selectCityEntity);

            String name = cityBean.getName();
            // Names are matched by substring, so any longer name that contains a listed one also
            // counts.
            if (name.contains("深圳") || name.contains("东莞") || name.contains("惠州")
                    || name.contains("广州") || name.contains("中山") || name.contains("佛山")
                    || name.contains("江门") || name.contains("清远") || name.contains("珠海")) {
                SelectCityEntity selectCityEntity2 = new SelectCityEntity();
                selectCityEntity2.setName(cityBean.getName());
                selectCityEntity2.setCode(cityBean.getCode());
                selectCityEntity2.setSubCities(cityBean.getSubCities());
                selectCityEntity2.setParentCode(cityBean.getParentCode());
                selectCityEntity2.setLetter("#");
                // The else-if chain assigns a name that contains two listed names to the earlier
                // one in the chain.
                if (name.contains("深圳")) {
                    j1 = selectCityEntity2;
                } else if (name.contains("东莞")) {
                    j2 = selectCityEntity2;
                } else if (name.contains("惠州")) {
                    j3 = selectCityEntity2;
                } else if (name.contains("广州")) {
                    j4 = selectCityEntity2;
                } else if (name.contains("中山")) {
                    j5 = selectCityEntity2;
                } else if (name.contains("佛山")) {
                    j6 = selectCityEntity2;
                } else if (name.contains("江门")) {
                    j7 = selectCityEntity2;
                } else if (name.contains("清远")) {
                    j8 = selectCityEntity2;
                } else if (name.contains("珠海")) {
                    j9 = selectCityEntity2;
                }
            }
        }
        // Each slot adds at most one entry, and a listed name absent from the input adds nothing,
        // so the hot block has zero to nine rows.
        if (j1 != null) {
            hotCities.add(j1);
        }
        if (j2 != null) {
            hotCities.add(j2);
        }
        if (j3 != null) {
            hotCities.add(j3);
        }
        if (j4 != null) {
            hotCities.add(j4);
        }
        if (j5 != null) {
            hotCities.add(j5);
        }
        if (j6 != null) {
            hotCities.add(j6);
        }
        if (j7 != null) {
            hotCities.add(j7);
        }
        if (j8 != null) {
            hotCities.add(j8);
        }
        if (j9 != null) {
            hotCities.add(j9);
        }
        return converCities;
    }

    //统计选择的镇的总数
    private int countSelectedTowns() {
        // Sums the list sizes over all districts; a "不限" entry counts as one. The town click
        // handlers compare this total against the limit of 6.
        int num = 0;
        if (selectedTowns != null && selectedTowns.size() > 0) {
            for (String key : selectedTowns.keySet()) {
                num += selectedTowns.get(key).size();
            }
        }
        return num;
    }

    //加载城市
    private void loadCities() {
        // Shows the loading dialog on the UI thread, then builds the lists and restores the
        // earlier choice on a new thread. UI work goes back through runOnUiThread: the location
        // request first, AddIntentionAreaRunnable last.
        showLoadDialog(this, "正在加载...");
        new Thread(() -> {
            // If the activity is already finishing when the thread starts, nothing is loaded.
            if (isFinishing()) {
                return;
            }
            //查询城市列表
            List<CityBean> provinceCities = CityDataManager.getInstance().getCities(this);
            cityEntities.addAll(convertCities(provinceCities));
            //城市排序
            Collections.sort(cityEntities, new SelectCityComparator());
            if (hotCities != null && hotCities.size() > 0) {
                // Hot cities go in after sorting, at index 1, so they never mix into the sorted
                // part. For example, with 9 hot cities they take indexes 1 to 9 and the sorted
                // cities start at 10.
                cityEntities.addAll(1, hotCities);
            }
            //开启定位服务
            runOnUiThread(() -> getLocation(new LocationReceiver(new IntentionAreaLocationCallback(this))));

            //已选择过的意向区域，回显
            if (selectedCodes != null && selectedCodes.size() > 0) {
                //城市
                int i = 0;
                for (SelectCityEntity city : cityEntities) {
                    if (city.getCode().equals(selectedCity.getCode())) {
                        this.selectedCity = city;
                        selectedCityIndex = i;
                        break;
                    }
                    i++;
                }
                //区域和镇
                if (selectedCity != null) {
                    // Rebuilds the district column for the restored city and puts the "不限" row at
                    // index 0, so district indexes match the ones the click handler builds.
                    areaList.clear();
                    areaList.addAll(CityDataManager.getInstance().getAreas(this,
                            selectedCity.getCode()));
                    CityBean cityBean0 = new CityBean();
                    cityBean0.setName("不限");
                    cityBean0.setCode("0");
                    cityBean0.setParentCode(selectedCity.getParentCode());
                    areaList.add(0, cityBean0);
                    // For each earlier district code, finds its row, rebuilds townList for it and
                    // turns the earlier town codes into CityBean entries taken from that townList.
                    // townList and selectedAreaIndex are overwritten on each match, so after the
                    // loop they belong to the last matched district.
                    for (String areaCode : selectedCodes.keySet()) {
                        int j = 0;
                        for (CityBean area : areaList) {
                            if (areaCode.equals(area.getCode())) {
                                townList.clear();
                                selectedAreaIndex = j;
                                CityBean cityBean = new CityBean();
                                cityBean.setName("不限");
                                cityBean.setCode("0");
                                cityBean.setParentCode(areaCode);
                                townList.add(cityBean);
                                townList.addAll(CityDataManager.getInstance().getTowns(
                                        this,
                                        area.getCode()));
                                List<CityBean> townBean = new ArrayList<>();
                                // A district with no town codes means "不限" and is stored as a
                                // single "不限" entry. The break only leaves the inner scan over
                                // areaList.
                                if (selectedCodes.get(areaCode) == null || selectedCodes.get(areaCode).size() <= 0) {
                                    CityBean cityBean2 = new CityBean();
                                    cityBean2.setName("不限");
                                    cityBean2.setCode("0");
                                    cityBean2.setParentCode(areaCode);
                                    townBean.add(cityBean2);
                                    if (area != null) {
                                        selectedTowns.put(area.getCode(), townBean);
                                    }
                                    break;
                                } else {
                                    for (String townCode : selectedCodes.get(areaCode)) {
                                        // An empty code inside the list also becomes a "不限" entry.
                                        // Codes not found in townList are left out.
                                        if (TextUtils.isEmpty(townCode)) {
                                            CityBean cityBean2 = new CityBean();
                                            cityBean2.setName("不限");
                                            cityBean2.setCode("0");
                                            cityBean2.setParentCode(areaCode);
                                            townBean.add(cityBean2);
                                        } else {
                                            for (CityBean town : townList) {
                                                if (townCode.equals(town.getCode())) {
                                                    townBean.add(town);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    if (area != null) {
                                        selectedTowns.put(area.getCode(), townBean);
                                    }
                                }
                            }
                            j++;
                        }
                    }
                }
            }
            // Posted last, so it runs after the lists and indexes above are set.
            runOnUiThread(new AddIntentionAreaRunnable(this));
        }).start();
    }

    //绑定点击事件
    private void bindClickListeners() {
        // Only the back and submit views use the activity's onClick; the search layout and the
        // list rows have their own listeners.
        leftButton.setOnClickListener(NewAddIntentionAreaActivity.this);
        submitButton.setOnClickListener(NewAddIntentionAreaActivity.this);
    }

    //更新提交按钮状态
    private void updateSubmitState() {
        // Counts keys only, so a key whose list has been emptied still enables submit.
        if (selectedTowns != null && selectedTowns.size() > 0) {
            submitButton.setEnabled(true);
        }else{
            submitButton.setEnabled(false);
        }
    }

    /**
     * Animates the column width from startSize to endSize over 200 ms by replacing its
     * LinearLayout params on every frame. For example, the city column's shrink to 20% goes from
     * 1080 to 216. The side index bar is hidden at once, not when the animation ends.
     */
    private void animateColumnWidth(final ListView view, int startSize, int endSize) {
        ValueAnimator va = ValueAnimator.ofInt(startSize, endSize);
        int mDuration = 200; //动画持续时间
        va.setDuration(mDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        value.intValue(), ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(layoutParams);
            }
        });
        va.start();
        sideIndexBar.setVisibility(View.GONE);
    }

    /**
     * Puts a row with an empty code and letter "☆" at index 0 before the cities load, so the sort
     * keeps it first. applyLocation and showLocateFailed later overwrite this row, and the city
     * click handler rejects it while its code is empty.
     */
    private void addLocatingPlaceholder() {
        SelectCityEntity cityEntity = new SelectCityEntity();
        cityEntity.setName("正在定位...");
        cityEntity.setCode("");
        cityEntity.setLetter("☆");
        if (cityEntities == null) {
            cityEntities = new ArrayList<>();
        }
        cityEntities.add(0, cityEntity);
    }

    //更新【定位】城市
    public void applyLocation(String city) {
        // Does nothing until the list and adapter exist. The located city name is stripped of "市"
        // before lookup, so "X市" is looked up as "X". No name, or no match, leaves the row with an
        // empty code and the failure text.
        if (cityEntities == null || cityEntities.size() == 0 || cityAdapter == null) {
            return;
        }

        SelectCityEntity entity = cityEntities.get(0);
        if (TextUtils.isEmpty(city)) {
            entity.setCode("");
            entity.setName("定位失败");
        } else {
            CityBean cityBean = CityDataManager.getInstance().findCityByName(this, city.replace("市", ""));
            if (cityBean == null) {
                entity.setCode("");
                entity.setName("定位失败");
            } else {
                entity.setCode(cityBean.getCode());
                entity.setName(cityBean.getName());
                entity.setParentCode(cityBean.getParentCode());
            }
        }
        entity.setLetter("☆");
        // Removing and re-adding the same entity at index 0 leaves the order unchanged; the
        // adapter refresh is what shows the new text.
        cityEntities.remove(0);
        cityEntities.add(0, entity);
        cityAdapter.notifyDataSetChanged();
    }

    //定位失败
    public void showLocateFailed() {
        // Uses the same guard as applyLocation. It also shows a toast and resets row 0 to the
        // failure text with an empty code, which keeps that row unclickable.
        if (cityEntities == null || cityEntities.size() == 0 || cityAdapter == null) {
            return;
        }

        AppUtils.showToast(this, "定位失败，请检查是否开启定位权限", 2);
        SelectCityEntity entity = cityEntities.get(0);
        entity.setName("定位失败");
        entity.setCode("");
        entity.setLetter("☆");
        cityEntities.remove(0);
        cityEntities.add(0, entity);
        cityAdapter.notifyDataSetChanged();
    }

    //城市列表适配器
    private class CityColumnAdapter extends BaseAdapter {
        /**
         * 0 selects the city column, 1 the district column and 2 the town column. getCount and
         * getItem treat any other value as the city column.
         */
        private int columnType = 0;

        public CityColumnAdapter(int columnType) {
            this.columnType = columnType;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return columnType == 0 ? (cityEntities != null ? cityEntities.size() : 0) : (columnType == 1 ? (areaList != null ? areaList.size() : 0) : (columnType == 2 ? (townList != null ? townList.size() : 0) : (cityEntities != null ? cityEntities.size() : 0)));
        }

        @Override
        public Object getItem(int position) {
            return columnType == 0 ? cityEntities.get(position) : (columnType == 1 ? areaList.get(position) : (columnType == 2 ? townList.get(position) : cityEntities.get(position)));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new row on every call and ignores convertView, so each row gets fresh
         * listeners that capture its position; the ViewHolder lint check is suppressed for this.
         */
        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(NewAddIntentionAreaActivity.this).inflate(R.layout.item_cus_add_intention_area, null);
            TextView cb_title = (TextView) convertView.findViewById(R.id.cb_title);
            LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_area_item);
            TextView titleText = (TextView) convertView.findViewById(R.id.tv_group_name);
            ImageView checkBox = (ImageView) convertView.findViewById(R.id.iv_img);
            //城市
            if (columnType == 0) {
                // Row 0 is the location row and row 1 the first hot row, each with a fixed header.
                // Later rows show a header only when their letter differs from the row above,
                // which marks where the "#" hot block ends and each letter group begins.
                if (position == 0) {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText("定位城市");
                } else if (position == 1) {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText("热门");
                } else {
                    if (position > 1) {
                        if (!cityEntities.get(position - 1).getLetter().equals(cityEntities.get(position).getLetter())) {
                            titleText.setText(cityEntities.get(position).getLetter().toUpperCase());
                            titleText.setVisibility(View.VISIBLE);
                        } else {
                            titleText.setVisibility(View.GONE);
                        }
                    }
                }
                cb_title.setText(cityEntities.get(position).getName());
                if (selectedCity != null) {
                    cb_title.setGravity(Gravity.CENTER_VERTICAL);
                    titleText.setGravity(Gravity.CENTER_VERTICAL);
                }
                // The chosen city row is drawn bold and coloured, with a lighter inner background
                // than the other rows.
                if (selectedCityIndex == position) {
                    convertView.setBackgroundResource(R.drawable.cus_city_bg);
                    cb_title.setTextColor(Color.parseColor("#E03236"));
                    cb_title.getPaint().setFakeBoldText(true);
                    linearLayout.setBackgroundColor(Color.parseColor("#F8F8F8"));
                    selectedCityIndex = position;
                } else {
                    convertView.setBackgroundResource(R.drawable.cus_city_bg);
                    cb_title.setTextColor(Color.parseColor("#000000"));
                    cb_title.getPaint().setFakeBoldText(false);
                    linearLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));
                }
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // Clicking the city that is already chosen is ignored.
                        if (selectedCityIndex == position) {
                            return;
                        }

                        // The location row cannot be picked while its code is empty, either while
                        // locating or after a failure.
                        if (position == 0 && (TextUtils.isEmpty(cityEntities.get(position).getCode()))) {
                            AppUtils.showToast(NewAddIntentionAreaActivity.this, "还没获取到定位城市", 2);
                            return;
                        }
                        selectedCity = cityEntities.get(position);
                        // The first city pick shrinks the city column to 20% of its current width,
                        // for example from 1080 to 216, and hides the index bar.
                        if (selectedCityIndex == -1) {
                            animateColumnWidth(cityListView, cityListView.getWidth(), (int) (cityListView.getWidth() * 0.2));
                        }
                        if (cityEntities != null && cityEntities.size() > 0) {
                            // Choosing a city drops all district and town choices. Districts come
                            // from the entity's sub-cities when it has any, otherwise from
                            // CityDataManager. A "不限" row with code "0", whose parent is the city
                            // code, goes to index 0, and the town column is emptied.
                            areaList.clear();
                            selectedAreaIndex = -1;
                            if (selectedTowns != null)
                                selectedTowns.clear();
                            if (cityEntities.get(position).getSubCities() != null && cityEntities.get(position).getSubCities().size() > 0) {
                                areaList.addAll(cityEntities.get(position).getSubCities());
                            } else {
                                areaList.addAll(CityDataManager.getInstance().getAreas(NewAddIntentionAreaActivity.this, cityEntities.get(position).getCode()));
                            }
                            CityBean cityBean0 = new CityBean();
                            cityBean0.setName("不限");
                            cityBean0.setCode("0");
                            cityBean0.setParentCode(cityEntities.get(position).getCode());
                            areaList.add(0, cityBean0);
                            areaAdapter.notifyDataSetChanged();
                            townList.clear();
                            townAdapter.notifyDataSetChanged();
                        }

                        updateSubmitState();
                        // The index is set before the refresh so the new row is drawn as chosen.
                        selectedCityIndex = position;
                        cityAdapter.notifyDataSetChanged();
                    }
                });
                //区域
            } else if (columnType == 1) {
                cb_title.setText(areaList.get(position).getName());
                cb_title.setGravity(Gravity.CENTER_VERTICAL);
                // A district is highlighted when it has stored towns or is the current one, so
                // earlier picks in other districts of the same city stay marked.
                if (selectedTowns != null && selectedTowns.size() > 0 && selectedTowns.get(areaList.get(position).getCode()) != null
                        && selectedTowns.get(areaList.get(position).getCode()).size() > 0) {
                    cb_title.setTextColor(Color.parseColor("#E03236"));
                    cb_title.getPaint().setFakeBoldText(true);
                    linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                } else if (selectedAreaIndex == position) {
                    cb_title.setTextColor(Color.parseColor("#E03236"));
                    cb_title.getPaint().setFakeBoldText(true);
                    linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                } else {
                    cb_title.setTextColor(Color.parseColor("#000000"));
                    cb_title.getPaint().setFakeBoldText(false);
                    linearLayout.setBackgroundColor(Color.parseColor("#F8F8F8"));
                }
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if (selectedAreaIndex == position) {
                            return;
                        }
                        // Picking "不限" (row 0) widens the district column to 80% of the screen
                        // when a district was chosen before. Picking a real district narrows it to
                        // 30% when no district, or "不限", was chosen. On a 1080-wide screen these
                        // are 864 and 324.
                        if (position == 0) {
                            if (selectedAreaIndex != -1) {
                                animateColumnWidth(areaListView, areaListView.getWidth(), new Double(AppUtils.getScreenWidth(NewAddIntentionAreaActivity.this) * 0.8).intValue());
                            }
                        } else {
                            if (selectedAreaIndex <= 0) {
                                animateColumnWidth(areaListView, areaListView.getWidth(), new Double(AppUtils.getScreenWidth(NewAddIntentionAreaActivity.this) * 0.3).intValue());
                            }
                        }

                        //不限=> 即列出本区域全部
                        if (position == 0 && "0".equals(areaList.get(position).getCode())) {
                            if (selectedTowns != null) {
                                selectedTowns.clear();
                            }
                            List<CityBean> list = new ArrayList<>();
                            CityBean cityBean1 = new CityBean();
                            cityBean1.setName("不限");
                            cityBean1.setCode("0");
                            cityBean1.setParentCode(areaList.get(position).getCode());
                            list.add(cityBean1);
                            selectedTowns.put(areaList.get(position).getCode(), list);
                            townList.clear();
                            townList.add(cityBean1);
                        } else {
                            // A real district lists a "不限" row followed by its towns, taken from
                            // its sub-cities when present, otherwise from CityDataManager.
                            if (areaList != null && areaList.size() > 0) {
                                //不限
                                CityBean cityBean = new CityBean();
                                cityBean.setName("不限");
                                cityBean.setCode("0");
                                cityBean.setParentCode(areaList.get(position).getCode());

                                townList.clear();
                                if (areaList.get(position).getSubCities() != null && areaList.get(position).getSubCities().size() > 0) {
                                    townList.add(cityBean);
                                    townList.addAll(areaList.get(position).getSubCities());
                                } else {
                                    townList.add(cityBean);
                                    townList.addAll(CityDataManager.getInstance().getTowns(NewAddIntentionAreaActivity.this, areaList.get(position).getCode()));
                                }
                                // areaList index 0 is always the "不限" district with code "0". This
                                // drops a whole-city choice when a specific district is opened,
                                // while picks in other districts are kept.
                                if (selectedTowns != null && selectedTowns.size() > 0 && selectedTowns.get(areaList.get(0).getCode()) != null) {
                                    selectedTowns.clear();
                                }
                            }
                        }
                        selectedAreaIndex = position;
                        townAdapter.notifyDataSetChanged();
                        areaAdapter.notifyDataSetChanged();
                        updateSubmitState();
                    }
                });
                //镇
            } else if (columnType == 2) {
                // Each town row copies the current district's stored towns into its own new list.
                // The click handler edits this copy and puts it back into selectedTowns.
                final List<CityBean> selected = new ArrayList<>();
                if (selectedTowns != null && selectedTowns.size() > 0) {
                    selected.clear();
                    if (selectedAreaIndex >= 0) {
                        if ((selectedTowns.get(areaList.get(selectedAreaIndex).getCode()) != null))
                            selected.addAll(selectedTowns.get(areaList.get(selectedAreaIndex).getCode()));
                    }
                }
                cb_title.setText(townList.get(position).getName());
                cb_title.setGravity(Gravity.CENTER_VERTICAL);
                checkBox.setVisibility(View.VISIBLE);
                linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // A town is checked when the stored list contains it. The second test also checks
                // row N when stored entry N is named "不限". For example, stored [不限] checks row 0
                // by name, not only through contains.
                if (selected != null && selected.contains(townList.get(position))) {
                    checkBox.setImageResource(R.mipmap.ic_city_sel);
                    cb_title.setTextColor(Color.parseColor("#E03236"));
                    cb_title.getPaint().setFakeBoldText(true);
                } else {
                    if (selected != null && selected.size() > 0 && position < selected.size() && "不限".equals(selected.get(position).getName())) {
                        checkBox.setImageResource(R.mipmap.ic_city_sel);
                        cb_title.setTextColor(Color.parseColor("#E03236"));
                        cb_title.getPaint().setFakeBoldText(true);
                    } else {
                        checkBox.setImageResource(R.mipmap.ic_city_def);
                        cb_title.setTextColor(Color.parseColor("#000000"));
                        cb_title.getPaint().setFakeBoldText(false);
                    }
                }
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // Tapping "不限" empties the district's stored list. It then adds the single
                        // "不限" entry only if fewer than 6 towns are counted after that emptying;
                        // otherwise a toast shows and nothing is added.
                        if (townList != null && townList.size() > 0 && "不限".equals(townList.get(position).getName())) {
                            selected.clear();
                            if (selectedTowns != null && selectedTowns.size() > 0 && selectedTowns.get(areaList.get(selectedAreaIndex).getCode()) != null) {
                                selectedTowns.get(areaList.get(selectedAreaIndex).getCode()).clear();
                            }
                            if (countSelectedTowns() < 6) {
                                selected.add(townList.get(position));
                            } else {
                                AppUtils.showToast(NewAddIntentionAreaActivity.this, "最多添加6个意向地段", 2);
                            }
                        } else {
                            // Tapping a checked town unchecks it. When the district has no picks
                            // left, its key is removed, which can disable submit.
                            if (selected != null && selected.contains(townList.get(position))) {
                                selected.remove(townList.get(position));
                                if (selected != null && selected.size() <= 0)
                                    selectedTowns.remove(areaList.get(selectedAreaIndex).getCode());
                            } else {
                                // Under the limit of 6, a specific town replaces any "不限" entry of
                                // this district. At the limit, a district holding only "不限" (code
                                // "0") swaps it for the tapped town, so the total stays at 6; any
                                // other case shows the limit toast.
                                if (countSelectedTowns() < 6) {
                                    for (CityBean cityBean : selected) {
                                        if ("不限".equals(cityBean.getName())) {
                                            selected.remove(cityBean);
                                            break;
                                        }
                                    }
                                    selected.add(townList.get(position));
                                } else {
                                    if (selected.size() > 0) {
                                        if (selected.size() == 1 && selected.get(0).getCode().equals("0")) {
                                            selected.clear();
                                            if (selectedTowns.containsKey(areaList.get(selectedAreaIndex).getCode())) {
                                                selectedTowns.remove(areaList.get(selectedAreaIndex).getCode());
                                            }
                                            selected.add(townList.get(position));
                                        } else {
                                            AppUtils.showToast(NewAddIntentionAreaActivity.this, "最多添加6个意向地段", 2);
                                        }
                                    } else {
                                        AppUtils.showToast(NewAddIntentionAreaActivity.this, "最多添加6个意向地段", 2);
                                    }
                                }
                            }
                        }
                        // Only a non-empty list is written back, so this write never stores an
                        // empty list.
                        if (selected != null && selected.size() > 0) {
                            selectedTowns.put(areaList.get(selectedAreaIndex).getCode(), selected);
                        }
                        townAdapter.notifyDataSetChanged();
                        updateSubmitState();
                    }
                });
            }
            return convertView;
        }
    }

    //城市排序
    private class SelectCityComparator implements Comparator<SelectCityEntity> {

        /**
         * "☆" sorts before everything, then "#", then the remaining letters by String.compareTo.
         * That comparison is case-sensitive, and an empty letter sorts before "A".
         */
        @Override
        public int compare(SelectCityEntity lhs, SelectCityEntity rhs) {
            if (lhs.getLetter().equals("☆")) {
                return -1;
            } else if (rhs.getLetter().equals("☆")) {
                return 1;
            } else if (lhs.getLetter().equals("#")) {
                return -1;
            } else if (rhs.getLetter().equals("#")) {
                return 1;
            } else {
                return lhs.getLetter().compareTo(rhs.getLetter());
            }
        }
    }

    //索引变化时滚动到对应城市
    @Override
    public void onIndexChanged(String p0, int p1) {
        // Scrolls the city column to the position reported by the index bar; -1 is ignored.
        if (p1 != -1) {
            cityListView.setSelection(p1);
        }
    }

    /**
     * Handles the city picked on the search screen opened with request code 10001 from the layout
     * click. Returns early on a missing code or name, or when that city is already chosen.
     * Otherwise it finds the city by code in cityEntities and rebuilds the district and town
     * columns like a city row click, dropping all earlier picks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10001) {
                String cityCode = data.getStringExtra("cityCode");
                String cityName = data.getStringExtra("cityName");
                data.getStringExtra("keyWord");
                if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(cityName)) {
                    return;
                }
                if (selectedCity != null && cityCode.equals(selectedCity.getCode())) {
                    return;
                }
                SelectCityEntity cityEntity = new SelectCityEntity();
                cityEntity.setCode(cityCode);
                cityEntity.setName(cityName);
                // Applies the same first-pick shrink as the row click, before the lookup.
                if (selectedCityIndex == -1) {
                    animateColumnWidth(cityListView, cityListView.getWidth(), (int) (cityListView.getWidth() * 0.2));
                }
                int i = 0;
                // The index i found here is used below to read the city's sub-cities. Unlike the
                // row click, the "不限" district row here takes the city's parent code as its
                // parent.
                for (SelectCityEntity city : cityEntities) {
                    if (city.getCode().equals(cityEntity.getCode())) {
                        this.selectedCity = city;
                        selectedCityIndex = i;
                        break;
                    }
                    i++;
                }
                if (cityEntities != null && cityEntities.size() > 0) {
                    areaList.clear();
                    selectedAreaIndex = -1;
                    if (selectedTowns != null)
                        selectedTowns.clear();
                    if (cityEntities.get(i).getSubCities() != null && cityEntities.get(i).getSubCities().size() > 0) {
                        areaList.addAll(cityEntities.get(i).getSubCities());
                    } else {
                        areaList.addAll(CityDataManager.getInstance().getAreas(this, cityEntities.get(i).getCode()));
                    }
                    CityBean cityBean0 = new CityBean();
                    cityBean0.setName("不限");
                    cityBean0.setCode("0");
                    cityBean0.setParentCode(selectedCity.getParentCode());
                    areaList.add(0, cityBean0);
                    areaAdapter.notifyDataSetChanged();
                    townList.clear();
                    townAdapter.notifyDataSetChanged();
                }

                updateSubmitState();
                cityAdapter.notifyDataSetChanged();
                //加载结束
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadDialog();
                        if (selectedCityIndex != -1) {
                            cityListView.setSelection(selectedCityIndex);
                        }
                    }
                });
            }
        }
    }

    /**
     * The extras are read before initView, which sizes the columns from selectedCity and
     * selectedCodes. The locating row is added before initData so the sort in loadCities keeps it
     * at index 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedCity = (SelectCityEntity) getIntent().getSerializableExtra("selectCity");
        LinkedHashMapSerializable linkedHashMapSerializable = (LinkedHashMapSerializable) getIntent().getSerializableExtra("selectCode");
        // Without this extra, selectedCodes stays the empty map and nothing is restored.
        if (linkedHashMapSerializable != null)
            selectedCodes = linkedHashMapSerializable.getMap();
        ImmersionBar.with(this).statusBarDarkFont(true, RatioConfig.ratio).fitsSystemWindows(true).statusBarColor(R.color.white).init();
        setContentView(R.layout.activity_cus_add_intention_area);
        initView();
        addLocatingPlaceholder();
        bindClickListeners();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cityEntities != null)
            cityEntities.clear();
        if (areaList != null && areaList.size() > 0)
        {}
        if (townList != null)
            townList.clear();
        if (selectedTowns != null)
            selectedTowns.clear();
        if (selectedCity != null)
            selectedCity = null;
    }

    private void initData() {
        loadCities();
    }

    /**
     * Binds the views, wires the search layout to the city search screen with request code 10001,
     * sets up the side index bar and creates one adapter per column. When an earlier city was
     * passed in, the columns start narrowed: the city column to 30% of the screen, and the
     * district column to 70% when the first earlier key is "0", otherwise 30%. On a 1080-wide
     * screen that is 324 and 756. Only the first key is examined.
     */
    private void initView() {
        leftButton = (ImageView) findViewById(R.id.left_btn);
        titleText = (TextView) findViewById(R.id.top_text);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        cityListView = (ListView) findViewById(R.id.add_intention_lv_city);
        areaListView = (ListView) findViewById(R.id.add_intention_lv_area);
        townListView = (ListView) findViewById(R.id.add_intention_lv_town);
        layout = (RelativeLayout) findViewById(R.id.layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                ActivityNavigator.startForResult(NewAddIntentionAreaActivity.this, SelectCityActivity.class, 10001);
            }
        });
        sideBarDialog = (TextView) findViewById(R.id.sidrbar_dialog);
        sideIndexBar = (SideIndexBar) findViewById(R.id.cp_side_index_bar);
        sideIndexBar.setIndexItems(indexItems);
        sideIndexBar.setDialogTextView(sideBarDialog);
        sideIndexBar.setOnIndexChangedListener(this);
        titleText.setText("选择意向区域");
        cityAdapter = new CityColumnAdapter(0);
        areaAdapter = new CityColumnAdapter(1);
        townAdapter = new CityColumnAdapter(2);
        if (selectedCity != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (AppUtils.getScreenWidth(this) * 0.3), ViewGroup.LayoutParams.MATCH_PARENT);
            LinearLayout.LayoutParams params2 = null;
            for (String cityCode : selectedCodes.keySet()) {
                if ("0".equals(cityCode)) {
                    params2 = new LinearLayout.LayoutParams((int) (AppUtils.getScreenWidth(NewAddIntentionAreaActivity.this) * 0.7), ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    params2 = new LinearLayout.LayoutParams((int) (AppUtils.getScreenWidth(NewAddIntentionAreaActivity.this) * 0.3), ViewGroup.LayoutParams.MATCH_PARENT);
                }
                break;
            }
            cityListView.setLayoutParams(params);
            areaListView.setLayoutParams(params2);
            sideIndexBar.setVisibility(View.GONE);
        }
    }

    /**
     * Back closes without a result. Submit, only when selectedTowns has an entry, returns
     * RESULT_OK with the map wrapped in LinkedHashMapSerializable under "selectTown". The chosen
     * city goes back under the same "selectCity" key it was read from.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int i = v.getId();
        if (i == R.id.left_btn) {
            finish();
        } else if (i == R.id.tv_submit) {
            if (selectedTowns != null && selectedTowns.size() > 0) {
                Intent intent = new Intent();
                LinkedHashMapSerializable linkedHashMapSerializable = new LinkedHashMapSerializable();
                linkedHashMapSerializable.setMap(selectedTowns);
                intent.putExtra("selectTown", linkedHashMapSerializable);
                intent.putExtra("selectCity", selectedCity);
                // 设置结果，并进行传送
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    // Accessors for AddIntentionAreaRunnable and IntentionAreaLocationCallback (package unnamed).
    public static ListView getCityListView(NewAddIntentionAreaActivity activity) { return activity.cityListView; }
    /**
     * Static accessors that give helper classes outside this package access to the private views,
     * adapters and state.
     */
    public static ListView getAreaListView(NewAddIntentionAreaActivity activity) { return activity.areaListView; }
    public static ListView getTownListView(NewAddIntentionAreaActivity activity) { return activity.townListView; }
    public static BaseAdapter getCityAdapter(NewAddIntentionAreaActivity activity) { return activity.cityAdapter; }
    public static BaseAdapter getAreaAdapter(NewAddIntentionAreaActivity activity) { return activity.areaAdapter; }
    public static BaseAdapter getTownAdapter(NewAddIntentionAreaActivity activity) { return activity.townAdapter; }
    public static int getSelectedCityIndex(NewAddIntentionAreaActivity activity) { return activity.selectedCityIndex; }
    /**
     * Runs updateSubmitState, which changes the submit view, so callers must be on the UI thread.
     */
    public static void refreshSubmitState(NewAddIntentionAreaActivity activity) { activity.updateSubmitState(); }
    public static void setLocation(NewAddIntentionAreaActivity activity, BDLocation location) { activity.location = location; }
}
