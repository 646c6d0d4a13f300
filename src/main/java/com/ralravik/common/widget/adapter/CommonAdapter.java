/*
 * Base list adapter that holds a caller-supplied list, can cap how many rows it reports, and
 * builds each row through ComViewHolder. For each row, getView gets a holder from the recycled
 * view or inflates a new one. It then lets the subclass fill the row through convert and attaches
 * a click listener that calls DSAgent and then onItemOnClick with that row's item. The isLimit
 * flag and maxCount are shared by both constructors, both setLimit overloads and getCount, and
 * each setter refreshes the list.
 */
package com.ralravik.common.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.widget.holder.ComViewHolder;

import java.util.List;

/**
 * Adapter的封装类
 * 使用方法：
 * private MainAdater adapter = new MainAdater(this, data, R.layout.item_main, 10);
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    /**
     * The caller's list is kept by reference, so later changes to it show once
     * notifyDataSetChanged runs.
     */
    private List<T> list_Bean;
    private Context mContext;
    private int mLayoutId;

    /**
     * Used only while isLimit is true; the four-argument constructor and the two-argument setLimit
     * replace it.
     */
    private int maxCount = 3;//默认的显示个数
    private boolean isLimit = false;//默认的是不限制显示个数

    public CommonAdapter(Context context, List<T> list_Bean, int layoutId) {
        mContext = context;
        this.list_Bean = list_Bean;
        mLayoutId = layoutId;
        isLimit = false;
    }

    /**
     * Turns the cap on from the start: with maxCount 10 and 25 items the list shows 10 rows.
     */
    public CommonAdapter(Context context, List<T> list_Bean, int layoutId, int maxCount) {
        mContext = context;
        this.list_Bean = list_Bean;
        mLayoutId = layoutId;
        this.maxCount = maxCount;
        isLimit = true;
    }

    /**
     * Keeps the current maxCount and only switches the cap on or off.
     */
    public void setLimit(boolean isLimit) {
        this.isLimit = isLimit;
        notifyDataSetChanged();
    }

    public void setLimit(boolean isLimit, int maxCount) {
        this.isLimit = isLimit;
        this.maxCount = maxCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With the cap on, the count is the smaller of size and maxCount: 5 items with maxCount 3
        // give 3, and 2 items give 2.
        if (!isLimit) {
            return list_Bean.size();
        } else {
            if (list_Bean.size() > maxCount) {
                return maxCount;
            } else if (list_Bean.size() <= maxCount) {
                return list_Bean.size();
            } else {
                return 0;
            }
        }
    }

    @Override
    public T getItem(int position) {
        // position must be below getCount, so a capped adapter never asks for hidden items.
        return list_Bean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot rather than the item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the holder stored in a recycled view's tag, or inflates mLayoutId when
        // convertView is null.
        final ComViewHolder viewHodler = getViewHodler(position, convertView, parent);
        final View contentView = viewHodler.getContentView();

        convert(contentView, viewHodler, getItem(position), position);

        // A new listener is set on every bind and replaces the one from the row's earlier
        // position, so a click reports the current position.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view goes to DSAgent before the subclass callback runs.
                DSAgent.onClickView(v);
                onItemOnClick(getItem(position), position);
            }
        });

        return contentView;
    }

    private ComViewHolder getViewHodler(int position, View convertView, ViewGroup parent) {
        return ComViewHolder.getViewHodler(mContext, convertView, parent, mLayoutId, position);
    }

    /**
     * Called on every getView, including for recycled rows, so it must set every field it uses.
     */
    public abstract void convert(View contentView, ComViewHolder viewHolder, T item, int position);

    public abstract void onItemOnClick(T item, int position);
}
