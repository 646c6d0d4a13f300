/*
 * Shows a city picker as one RecyclerView row per section: row 0 can be a located-city cell, and
 * every other row holds a three-column grid of cities built by WorkerCityGridListAdapter. The
 * constructor groups the flat city list with buildSectionMap, and getItemCount, getItemViewType
 * and onBindViewHolder then read cityList, sectionNames and sectionMap by adapter position.
 * locateState (123 locating, 321 failed, 132 located) decides what the location cell shows and
 * what a tap on it does. updateLocation and setCurrentCity change that state and ask the list to
 * rebind. Clicks go out through the CityItemClickListener from setListener, which is also handed
 * to each grid adapter.
 */
package com.ralravik.customer.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.entity.CityBean;
import com.ralravik.common.entity.LocatedCity;
import com.ralravik.customer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.AppUtils;
import unnamed.CityItemClickListener;
import unnamed.CommonDialog;
import unnamed.AppInfoHelper;
import unnamed.PermissionSettings;

/**
 * 城市列表适配器
 */
public class WorkerCityListAdapter extends RecyclerView.Adapter<WorkerCityListAdapter.BaseViewHolder> {
    public Context context;
    public CityItemClickListener listener;
    /**
     * Flat list in display order, with the located city at index 0; sectionMap and sectionNames
     * are derived from it only in the constructor, so later edits to it (other than
     * updateLocation's swap of index 0) do not change how many rows there are.
     */
    public List<CityBean> cityList;
    /**
     * Initialised here and not in the constructor body because buildSectionMap, called from the
     * constructor, clears and fills it; field initialisers run before the constructor body, so it
     * is non-null by then.
     */
    public List<String> sectionNames = new ArrayList<>();
    public HashMap<String, List<CityBean>> sectionMap;
    public List<CityBean> hotCityList;
    /**
     * Passed to every grid adapter created in onBindViewHolder; setCurrentCity rebinds all rows so
     * each grid gets the new value.
     */
    public CityBean currentCity;
    /**
     * 123 means locating, 321 means failed and 132 means located; onBindViewHolder and the
     * location click handler switch on these exact values.
     */
    public int locateState;

    public WorkerCityListAdapter(Context context, List<CityBean> cityList, List<CityBean> hotCityList, int locateState) {
        this.cityList = cityList;
        this.sectionMap = buildSectionMap(cityList);
        this.context = context;
        this.hotCityList = hotCityList;
        this.locateState = locateState;
    }

    /**
     * Static accessors through which the anonymous click listener in onBindViewHolder reads and
     * writes the adapter's state; setLocateState returns the value it stored.
     */
    public static Context getContext(WorkerCityListAdapter adapter) {
        return adapter.context;
    }

    public static int getLocateState(WorkerCityListAdapter adapter) {
        return adapter.locateState;
    }

    public static int setLocateState(WorkerCityListAdapter adapter, int locateState) {
        adapter.locateState = locateState;
        return locateState;
    }

    public static CityItemClickListener getListener(WorkerCityListAdapter adapter) {
        return adapter.listener;
    }

    public List<String> getSectionNames() {
        return sectionNames;
    }

    /**
     * 根据字母分组
     */
    public HashMap<String, List<CityBean>> buildSectionMap(List<CityBean> cities) {
        // Groups cities by getSection and keeps sectionNames in order of first appearance, since
        // the HashMap has no order of its own. For example, sections 定, 热, A, A, B give
        // sectionNames [定, 热, A, B] and four map entries holding one, one, two and one city, so
        // the adapter shows four rows.
        HashMap<String, List<CityBean>> sectionCityMap = new HashMap<>();
        // Cleared before the empty check, so a null or empty list also leaves no names from an
        // earlier call.
        sectionNames.clear();
        if (cities == null || cities.size() <= 0) {
            return sectionCityMap;
        }
        for (CityBean city : cities) {
            if (!sectionCityMap.containsKey(city.getSection())) {
                List<CityBean> ts = new ArrayList<>();
                ts.add(city);
                sectionCityMap.put(city.getSection(), ts);
                sectionNames.add(city.getSection());
            } else {
                sectionCityMap.get(city.getSection()).add(city);

            }
        }
        return sectionCityMap;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (holder instanceof DefaultViewHolder) {
            final int index = holder.getAdapterPosition();
            final CityBean data = cityList.get(index);
            if (data == null) {
                return;
            }
            WorkerCityGridListAdapter girdAdapter = new WorkerCityGridListAdapter(context, hotCityList, currentCity);
            girdAdapter.setListener(listener);
            ((HotViewHolder) holder).hotList.setAdapter(girdAdapter);
        }
        if (holder instanceof LocationViewHolder) {
            // Only position 0 can get the location view type, so this reads cityList at index 0,
            // the located entry.
            final int index = holder.getAdapterPosition();
            final CityBean data = cityList.get(index);
            // Published before the null check, so a null entry also clears
            // AppInfoHelper.locatedCity.
            AppInfoHelper.locatedCity = data;
            if (data == null) {
                return;
            }
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;//屏幕宽度
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.cpGridItemSpace, typedValue, true);
            int gridItemSpace = context.getResources().getDimensionPixelSize(R.dimen.cp_grid_item_space);
            // Sizes the cell like one column of the three-column grids. For example, a 1080 px
            // screen with 48 px padding, 24 px item space and a 72 px index bar gives (1080 - 48 -
            // 48 - 72) / 3 = 304 px.
            int itemWidth = (screenWidth - context.getResources().getDimensionPixelSize(R.dimen.cp_default_padding) - gridItemSpace * 2 - context.getResources().getDimensionPixelSize(R.dimen.cp_index_bar_width)) / 3;
            LocationViewHolder locationViewHolder = (LocationViewHolder) holder;
            ViewGroup.LayoutParams lpContainer = locationViewHolder.container.getLayoutParams();
            lpContainer.width = itemWidth;
            lpContainer.height = AppUtils.dpToPx(context, 35.0F);
            locationViewHolder.container.setLayoutParams(lpContainer);
            // Values other than the three known states leave the text as it is, but the click
            // listener below is still set.
            switch (locateState) {
                case 123:
                    locationViewHolder.locationText.setText("定位中");
                    locationViewHolder.tipText.setVisibility(View.GONE);
                    break;
                case 321:
                    locationViewHolder.locationText.setText("定位失败");
                    locationViewHolder.tipText.setVisibility(View.GONE);
                    break;
                case 132:
                    try {
                        // When the located city has no code, the first city from index 1 onward
                        // whose name equals or contains the located name lends its code. Index 0
                        // is skipped because it is the located entry itself. Any exception during
                        // the search, such as a null name, is swallowed and the cell is still
                        // filled.
                        if (data != null && TextUtils.isEmpty(data.getCode())) {
                            for (int i = 1; i < cityList.size(); i++) {
                                CityBean c = cityList.get(i);
                                if (c.getName().equals(data.getName())
                                        || c.getName().contains(data.getName())) {
                                    data.setCode(c.getCode());
                                    break;
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    locationViewHolder.locationText.setText(data.getName());
                    //如果没有cityid,说明城市暂不支持
                    if (TextUtils.isEmpty(data.getCode())) {
                        locationViewHolder.tipText.setVisibility(View.VISIBLE);
                    } else {
                        locationViewHolder.tipText.setVisibility(View.GONE);
                    }
                    break;
            }
            locationViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    // The permission check comes before any state check, so without coarse
                    // location access every tap only offers the settings dialog.
                    if (!EasyPermissions.hasPermissions(getContext(WorkerCityListAdapter.this), "android.permission.ACCESS_COARSE_LOCATION")) {
                        CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(getContext(WorkerCityListAdapter.this));
                        dialogBuilder.setMessage("请在设置中打开定位权限");
                        dialogBuilder.setLeftText("暂不");
                        dialogBuilder.setRightText("去授权");
                        dialogBuilder.setActionCallback(new CommonDialog.ActionCallback() {
                            @Override
                            public void onLeftClick(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(Dialog dialog) {
                                dialog.dismiss();
                                // Requires the adapter to have been built with an Activity as its
                                // context, since the context is cast here.
                                PermissionSettings.openSettings((Activity) getContext(WorkerCityListAdapter.this));
                            }
                        });
                        dialogBuilder.build().show();
                    } else if (getLocateState(WorkerCityListAdapter.this) == 132) {
                        // A located city is only reported when a code is present, whether it came
                        // from data or was borrowed in the search above; the listener gets index 0
                        // and the located entry.
                        if (getListener(WorkerCityListAdapter.this) != null && !TextUtils.isEmpty(data.getCode())) {
                            getListener(WorkerCityListAdapter.this).onCityClick(index, data);
                        }
                    } else if (getLocateState(WorkerCityListAdapter.this) == 321 || getLocateState(WorkerCityListAdapter.this) == 123) {
                        // A tap after failure or while locating switches back to 123 and rebinds
                        // row 0 so it shows the locating text before onLocateClick asks for a new
                        // location.
                        setLocateState(WorkerCityListAdapter.this, 123);
                        notifyItemChanged(0);
                        if (getListener(WorkerCityListAdapter.this) != null) {
                            getListener(WorkerCityListAdapter.this).onLocateClick();
                        }
                    }
                }
            });
        }

        if (holder instanceof HotViewHolder) {
            final int index = holder.getAdapterPosition();
            // This entry only serves as a null guard; the grid's cities come from sectionMap or
            // hotCityList.
            final CityBean data = cityList.get(index);
            if (data == null) {
                return;
            }
            WorkerCityGridListAdapter girdAdapter;
            // Rows after index 1 map one-to-one onto sectionNames, so row 2 shows the cities of
            // the third section; rows 0 and 1 show hotCityList.
            if (index > 1)
                girdAdapter = new WorkerCityGridListAdapter(context, sectionMap.get(sectionNames.get(index)), currentCity);
            else
                girdAdapter = new WorkerCityGridListAdapter(context, hotCityList, currentCity);
            girdAdapter.setListener(listener);
            ((HotViewHolder) holder).hotList.setAdapter(girdAdapter);
        }
    }

    @Override
    public int getItemCount() {
        // One row per section, not per city, so a list whose cities share one section yields a
        // single row.
        return sectionMap == null ? 0 : sectionMap.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can become the location row, and only when the first city's section
        // starts with 定. Every other case, including the position 1 check, returns 11, so those
        // rows use HotViewHolder. The section strings at these positions must be non-empty, or
        // substring throws.
        if (position == 0 && TextUtils.equals("定", cityList.get(position).getSection().substring(0, 1))) {
            return 10;
        }
        if (position == 1 && TextUtils.equals("热", cityList.get(position).getSection().substring(0, 1))) {
            return 11;
        }
        return 11;
    }

    @Override
    public WorkerCityListAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WorkerCityListAdapter.BaseViewHolder baseViewHolder;
        switch (viewType) {
            case 10:
                View location = LayoutInflater.from(context).inflate(R.layout.cp_list_item_location_layout, parent, false);
                baseViewHolder = new WorkerCityListAdapter.LocationViewHolder(location);
                break;
            // Any view type other than 10 and 11 falls here and inflates the default layout.
            default:
                View view = LayoutInflater.from(context).inflate(R.layout.cp_list_item_default_layout, parent, false);
                baseViewHolder = new WorkerCityListAdapter.DefaultViewHolder(view);
                break;
            case 11:
                View hot = LayoutInflater.from(context).inflate(R.layout.cp_list_item_hot_layout, parent, false);
                baseViewHolder = new WorkerCityListAdapter.HotViewHolder(hot);
                break;
        }
        return baseViewHolder;
    }

    public void setListener(CityItemClickListener listener) {
        this.listener = listener;
    }


    public void setCurrentCity(CityBean currentCity) {
        this.currentCity = currentCity;
        // Rebinds every row, because each row builds a new grid adapter that receives currentCity.
        notifyDataSetChanged();
    }

    public void updateLocation(LocatedCity locatedCity, int location) {
        // cityList must not be empty, or remove(0) throws; the located city replaces entry 0 in
        // place, so the section rows keep their positions.
        cityList.remove(0);
        cityList.add(0, locatedCity);
        locateState = location;
        // Rebinding row 0 runs the location branch again, which republishes the entry to
        // AppInfoHelper.locatedCity.
        notifyItemChanged(0);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class DefaultViewHolder extends WorkerCityListAdapter.BaseViewHolder {

        public DefaultViewHolder(View itemView) {
            super(itemView);
            TextView cityName = itemView.findViewById(R.id.cp_list_item_name);
        }
    }

    public static class LocationViewHolder extends WorkerCityListAdapter.BaseViewHolder {
        public FrameLayout container;
        public TextView locationText;
        public TextView tipText;

        public LocationViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cp_list_item_location_layout);
            locationText = itemView.findViewById(R.id.cp_list_item_location);
            tipText = itemView.findViewById(R.id.tv_located_tip);
        }
    }

    public static class HotViewHolder extends WorkerCityListAdapter.BaseViewHolder {
        public RecyclerView hotList;

        public HotViewHolder(View itemView) {
            super(itemView);
            hotList = (RecyclerView) itemView.findViewById(R.id.cp_hot_list);
            hotList.setHasFixedSize(true);
            // Three columns, matching the one-third item width used for the location cell.
            hotList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3, GridLayoutManager.VERTICAL, false));
            int gridItemSpace = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.cp_grid_item_space);
            hotList.addItemDecoration(new WorkerCityGridItemDecoration(3, gridItemSpace));
        }
    }
}
