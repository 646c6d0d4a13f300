/*
 * Feeds a list widget with city search results: each row shows one city's name, and setSearchDatas
 * swaps or clears the backing list and then asks the widget to redraw.
 */
package com.ralravik.crowd.city.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralravik.common.entity.CityBean;
import com.ralravik.crowd.R;

import java.util.List;

/**
 * Describe: 城市搜索列表适配器
 */
public class CitySearchListAdapter extends BaseAdapter {
    private Context context;
    private List<CityBean> mList;

    public CitySearchListAdapter(Context context, List<CityBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows until data arrives.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityBean item = mList.get(position);
        // Recycled rows are reused and only the layout inflation is skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cp_citylist_item_layout, parent, false);
        }
        TextView tv = convertView.findViewById(R.id.cp_list_item_name);
        if (item!=null){
            tv.setText(item.getName());
        }
        return convertView;
    }

    /**
     * Null empties the held list in place, which also empties any list the caller shares with it;
     * a non-null list is kept by reference.
     */
    public void setSearchDatas(List<CityBean> data) {
        if (data == null) {
            if (mList != null) {
                mList.clear();
            }
        } else {
            mList = data;
        }
        notifyDataSetChanged();
    }
}
