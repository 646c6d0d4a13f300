/*
 * Groups the city list into sections and renders one RecyclerView row per section; each row is
 * either a located-city cell or a nested three-column grid. buildSections walks the cities in
 * order and creates a section list the first time a section name appears. sectionNames therefore
 * keeps first-appearance order and serves both as the row list and as the index bar's labels. Row
 * 0 uses the location layout only when its section name begins with 定; row 1 binds hotCities, and
 * every other grid row binds its own section's cities. Picks from the location cell and from any
 * grid cell go to the same CityPickerListener.
 */
package com.ralravik.crowd.city.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.ralravik.crowd.R;
import com.ralravik.crowd.city.decoration.GridItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CityPickerListener;

/**
 * City list of the city picker: one row per section. Row 0 is the located city, row 1 the hot
 * cities, and every later row the grid of cities of its section.
 */
public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_LOCATION = 10;
    public static final int TYPE_GRID = 11;

    public Context context;
    public List<CityBean> cities;
    public List<CityBean> hotCities;
    /**
     * During binding, 132 shows the located city's name, 321 shows 定位失败 and any other value shows
     * 定位中.
     */
    public int locateState;
    public List<String> sectionNames = new ArrayList<>();
    /**
     * Section name to its cities in input order; the keys are exactly the entries of sectionNames.
     */
    public HashMap<String, List<CityBean>> sectionMap = new HashMap<>();
    public CityPickerListener listener;

    public CityListAdapter(Context context, List<CityBean> cities, List<CityBean> hotCities, int locateState) {
        this.context = context;
        this.hotCities = hotCities;
        this.locateState = locateState;
        buildSections(cities);
    }

    public void setData(List<CityBean> cities) {
        buildSections(cities);
        notifyDataSetChanged();
    }

    /**
     * Replaces the located city in row 0 and redraws only that row.
     */
    public void updateLocatedCity(LocatedCity locatedCity, int state) {
        // Nothing is replaced before a city list has been set.
        if (cities == null || cities.isEmpty()) {
            return;
        }
        // Written to both the flat list and the first section, because binding reads sectionMap;
        // this relies on the located entry being the first city of the input, which buildSections
        // keeps as the first city of the first section.
        cities.set(0, locatedCity);
        List<CityBean> first = sectionMap.get(sectionNames.get(0));
        if (first != null && !first.isEmpty()) {
            first.set(0, locatedCity);
        }
        locateState = state;
        // Only row 0 is rebound; the grids keep their adapters.
        notifyItemChanged(0);
    }

    public void setOnCityClickListener(CityPickerListener listener) {
        this.listener = listener;
    }

    /**
     * The section titles, one per row, for the side index bar.
     */
    public List<String> getSectionIndexes() {
        // The same list object the adapter uses, so it changes whenever setData rebuilds the
        // sections.
        return sectionNames;
    }

    public final void buildSections(List<CityBean> list) {
        cities = list;
        // Cleared in place rather than replaced, so a list obtained from getSectionIndexes follows
        // later rebuilds.
        sectionNames.clear();
        sectionMap.clear();
        if (list == null) {
            return;
        }
        for (CityBean city : list) {
            // Example: sections A, A, B, A give sectionNames [A, B], with 3 cities under A and 1
            // under B.
            List<CityBean> section = sectionMap.get(city.getSection());
            if (section == null) {
                section = new ArrayList<>();
                sectionMap.put(city.getSection(), section);
                sectionNames.add(city.getSection());
            }
            section.add(city);
        }
    }

    @Override
    public int getItemCount() {
        return sectionNames.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first character of the first section name is checked.
        if (position == 0 && TextUtils.equals("定", sectionNames.get(0).substring(0, 1))) {
            return TYPE_LOCATION;
        }
        return TYPE_GRID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOCATION) {
            return new LocationViewHolder(LayoutInflater.from(context).inflate(R.layout.cp_list_item_location_layout, parent, false));
        }
        return new GridViewHolder(LayoutInflater.from(context).inflate(R.layout.cp_list_item_hot_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LocationViewHolder) {
            // The location row shows just the first city of its section.
            final CityBean located = sectionMap.get(sectionNames.get(position)).get(0);
            // Placeholders (定位中, 定位失败, a located city not opened) carry the code "000000".
            final boolean served = located != null && !TextUtils.isEmpty(located.getCode()) && !"000000".equals(located.getCode());
            LocationViewHolder vh = (LocationViewHolder) holder;
            ViewGroup.LayoutParams lp = vh.container.getLayoutParams();
            // Given the width of one grid cell, so the location cell lines up with the grid
            // columns below it.
            lp.width = itemWidth();
            vh.container.setLayoutParams(lp);
            if (locateState == 132 && located != null) {
                vh.locationText.setText(located.getName());
                // The tip appears when a city was located but fails the served check above.
                vh.tipText.setVisibility(served ? View.GONE : View.VISIBLE);
            } else {
                vh.locationText.setText(locateState == 321 ? "定位失败" : "定位中");
                vh.tipText.setVisibility(View.GONE);
            }
            vh.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    // Only a located city the app serves can be picked.
                    if (locateState == 132 && served && listener != null) {
                        // Reported as position 0, the same argument a grid reports for its first
                        // cell.
                        listener.onCitySelected(0, located);
                    }
                }
            });
        } else {
            // Row 1 binds hotCities in place of its own section's list.
            List<CityBean> grid = position == 1 ? hotCities : sectionMap.get(sectionNames.get(position));
            ((GridViewHolder) holder).list.setAdapter(new CityGridAdapter(grid));
        }
    }

    /**
     * Three cells per row across the screen, less the padding, the two gaps and the index bar.
     */
    public final int itemWidth() {
        // Example: screen 1080, padding 30, gap 20 and index bar 60 give (1080 - 30 - 40 - 60) / 3
        // = 316px per cell.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int space = context.getResources().getDimensionPixelSize(R.dimen.cp_grid_item_space);
        return (screenWidth - context.getResources().getDimensionPixelSize(R.dimen.cp_default_padding)
                - space * 2 - context.getResources().getDimensionPixelSize(R.dimen.cp_index_bar_width)) / 3;
    }

    public static class LocationViewHolder extends RecyclerView.ViewHolder {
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

    public static class GridViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView list;

        public GridViewHolder(View itemView) {
            super(itemView);
            list = itemView.findViewById(R.id.cp_hot_list);
            // Three columns, matching the division by 3 in itemWidth.
            list.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3, GridLayoutManager.VERTICAL, false));
            // The decoration spaces cells by the same dimension that itemWidth subtracts twice.
            list.addItemDecoration(new GridItemDecoration(3, itemView.getResources().getDimensionPixelSize(R.dimen.cp_grid_item_space)));
        }
    }

    /**
     * The cities of one row; a tap picks the city.
     */
    public class CityGridAdapter extends RecyclerView.Adapter<CityGridAdapter.CellHolder> {
        public List<CityBean> list;

        public CityGridAdapter(List<CityBean> list) {
            this.list = list;
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty grid.
            return list == null ? 0 : list.size();
        }

        @Override
        public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CellHolder(LayoutInflater.from(context).inflate(R.layout.cp_grid_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(CellHolder holder, final int position) {
            final CityBean city = list.get(position);
            ViewGroup.LayoutParams lp = holder.container.getLayoutParams();
            // Each cell's width is recomputed from itemWidth on every bind.
            lp.width = itemWidth();
            holder.container.setLayoutParams(lp);
            holder.name.setText(city.getName());
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (listener != null) {
                        // position is the index within this grid, not the section row.
                        listener.onCitySelected(position, city);
                    }
                }
            });
        }

        public class CellHolder extends RecyclerView.ViewHolder {
            public FrameLayout container;
            public TextView name;

            public CellHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.cp_grid_item_layout);
                name = itemView.findViewById(R.id.cp_gird_item_name);
            }
        }
    }
}
