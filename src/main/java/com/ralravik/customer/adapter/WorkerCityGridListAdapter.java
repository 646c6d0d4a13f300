/*
 * Shows a three-column grid of cities in a RecyclerView, one cp_grid_item_layout cell per
 * CityBean, and marks the one whose code matches the selected city. Each bind sizes the cell from
 * the screen width, themed item spacing and index bar width. It then picks a text size by name
 * length and attaches a click handler that passes the bound position and city to the
 * CityItemClickListener set through setListener. The list is held by reference, not copied.
 */
package com.ralravik.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.entity.CityBean;
import com.ralravik.customer.R;

import java.util.List;

import unnamed.AppUtils;
import unnamed.CityItemClickListener;
import unnamed.TextStyleUtils;

public class WorkerCityGridListAdapter extends RecyclerView.Adapter<WorkerCityGridListAdapter.GridViewHolder> {

    private Context context;
    private List<CityBean> cities;
    /**
     * Compared by code only; null means no city is highlighted.
     */
    private CityBean selected;

    public WorkerCityGridListAdapter(Context context, List<CityBean> list, CityBean selected) {
        this.context = context;
        this.cities = list;
        this.selected = selected;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.cp_grid_item_layout, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int pos) {
        // Both the list lookup and the click callback use this adapter position, captured when the
        // row is bound.
        final int position = holder.getAdapterPosition();
        final CityBean city = cities.get(position);
        // A null entry is shown as an empty, unhighlighted row with no click listener.
        if (city == null) {
            holder.name.setText("");
            holder.name.setBackgroundResource(R.drawable.cp_grid_item_bg);
            TextStyleUtils.setBold(holder.name, false);
            holder.container.setOnClickListener(null);
            return;
        }

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(
                R.attr.cpGridItemSpace, typedValue, true);
        // The attribute must resolve to a dimension resource id, since its resourceId is read as a
        // pixel size.
        int itemSpace = context.getResources().getDimensionPixelSize(typedValue.resourceId);
        // 屏幕宽度 - padding - itemSpace * 2 - indexWidth
        int screenContentWidth = screenWidth - context.getResources().getDimensionPixelSize(R.dimen.cp_default_padding) * 1
                - itemSpace * 2
                - context.getResources().getDimensionPixelSize(R.dimen.cp_index_bar_width);
        // 平铺三列
        int itemWidth = screenContentWidth / 3;

        // The cell width is the content width split three ways, e.g. 1080 px wide, 30 px padding,
        // 20 px item space and a 60 px index bar give 1080 - 30 - 40 - 60 = 950, so each cell is
        // 316 px after integer division.
        ViewGroup.LayoutParams params = holder.container.getLayoutParams();
        params.width = itemWidth;
        // The 30 dp height is converted to pixels because layout params take pixel sizes.
        params.height = AppUtils.dpToPx(context, 30);
        holder.container.setLayoutParams(params);

        holder.name.setText(city.getName());
        // Names of six or more characters drop to 13 sp so they fit the fixed width; shorter ones
        // use 16 sp.
        if (city.getName().length() > 5) {
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.spToPx(context, 13));
        } else {
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.spToPx(context, 16));
        }

        // Both branches reset background, color and weight, because a recycled cell may carry the
        // highlight of another city.
        if (selected != null && selected.getCode().equals(city.getCode())) {
            holder.name.setBackgroundResource(R.drawable.item_demand_addr_tag_bg);
            holder.name.setTextColor(Color.parseColor("#E03026"));
            TextStyleUtils.makeBold(holder.name);
        } else {
            holder.name.setBackgroundResource(R.drawable.cp_grid_item_bg);
            holder.name.setTextColor(Color.parseColor("#333333"));
            TextStyleUtils.setBold(holder.name, false);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (WorkerCityGridListAdapter.this.listener != null) {
                    WorkerCityGridListAdapter.this.listener.onCityClick(position, city);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return cities == null ? 0 : cities.size();
    }


    /**
     * Static, so it holds no reference to the adapter; all behavior lives in onBindViewHolder.
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public FrameLayout container;

        public GridViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cp_grid_item_layout);
            name = itemView.findViewById(R.id.cp_gird_item_name);
        }
    }

    private CityItemClickListener listener;

    public void setListener(CityItemClickListener l) {
        listener = l;
    }
}
