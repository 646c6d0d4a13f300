/*
 * Fixed adapter for the share popup with two rows. Each row inflates item_pop_share and shows the
 * name and icon found at the same index in two parallel arrays.
 */
package com.ralravik.common.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravik.common.R;

/**
 * 分享弹窗中分享渠道的适配器
 */
public class JopPopShareAdapter extends BaseAdapter {
    /**
     * Indexes must line up with shareIcons, because getCount uses only this array's length.
     */
    private static String[] shareNames = {"微信好友", "朋友圈"};
    private int[] shareIcons = {R.mipmap.weixin_friends, R.mipmap.weixin_circle};

    @Override
    public int getCount() {
        return shareNames.length;
    }

    @Override
    public Object getItem(int position) {
        return shareNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is passed in, then sets the text and icon on every
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_share, parent, false);
        }

        ((TextView) (convertView.findViewById(R.id.tv_share))).setText(shareNames[position]);
        ((ImageView) (convertView.findViewById(R.id.iv_share))).setImageResource(shareIcons[position]);

        return convertView;
    }
}
