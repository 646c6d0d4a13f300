package com.ralravik.common.base.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items; subclasses build the row views from mList.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected List<T> mList = new ArrayList<>();

    /**
     * Replaces the items (a null list clears them) and refreshes the list.
     */
    public void setData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
