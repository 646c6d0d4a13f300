/*
 * Renders a list of strings as rows inflated from item_view_new_type, reusing recycled rows
 * through a holder kept in each view's tag. An index other than -1 given to the constructor marks
 * one row: that row is red and bold, and the rest are grey and not bold. With -1 every row is grey
 * and bold is never touched.
 */
package com.ralravik.common.base.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralravik.common.R;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.utils.TextViewUtils;

/**
 * 筛选适配器
 */
public class NewTypeFragmentAdapter extends BaseAdapter<String> {
    //选中的item下标
    int selIndex = -1;

    public NewTypeFragmentAdapter(int selIndex) {
        super();
        this.selIndex = selIndex;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.item_view_new_type, viewGroup, false);
            holder.muen = view.findViewById(R.id.apply_expand_txt_expand);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.muen.setText(mList.get(i));
        if (selIndex != -1) { //说明要区分下item的选中状态
            if (selIndex == i) {
                //设置文字色值为 #E03236
                holder.muen.setTextColor(Color.parseColor("#E03236"));
                TextViewUtils.setBoldText(holder.muen);
            } else {
                // Reset on every unselected row, because a recycled view may still carry the
                // selected row's colour and bold style.
                holder.muen.setTextColor(Color.parseColor("#333333"));
                TextViewUtils.setBoldText(holder.muen, false);
            }
        } else {
            holder.muen.setTextColor(Color.parseColor("#333333"));
        }
        return view;
    }

    class ViewHolder {
        private TextView muen;
    }
}
