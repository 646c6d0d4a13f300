/*
 * Supplies the five share channels to a list or grid. Names come from a static array and icons
 * from a parallel array read at the same position, and rows are inflated once and then reused
 * through convertView.
 */
package com.belrario.mobile.share.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.mobile.share.R;

/**
 * 分享弹框的渠道. Position p is share channel p + 1 (1 微信好友 ... 5 新浪微博), so the order must
 * follow Share's channel numbers.
 */
public class PopShareAdapter extends BaseAdapter {
    /**
     * getCount uses only this array, so shareIcons must stay the same length and order; an extra
     * name with no icon would make getView throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] shareNames = {"微信好友", "朋友圈", "QQ好友", "QQ空间", "新浪微博"};
    private final int[] shareIcons = {R.mipmap.share_to_wx_friend_icon, R.mipmap.share_to_wx_circle_icon,
            R.mipmap.share_to_qq_friend_icon, R.mipmap.share_to_qzone_icon, R.mipmap.share_to_weibo_icon};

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
        // The id is the position itself, since the channel list never changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and only refilled; attachToRoot is false because the
        // adapter view adds the returned row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_share, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_share)).setText(shareNames[position]);
        ((ImageView) convertView.findViewById(R.id.iv_share)).setImageResource(shareIcons[position]);
        return convertView;
    }
}
