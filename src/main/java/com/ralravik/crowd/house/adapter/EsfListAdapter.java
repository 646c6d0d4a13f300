/*
 * Renders a list of EsfListBean listings, each with a bold title, a formatted price, a fixed unit
 * label, an address and a detail line. The address and detail lines are assembled from optional
 * bean fields, and fields that are empty or zero are skipped. Each row's holder is its own click
 * listener: it resolves the adapter position, looks up the bean at that position and routes the
 * click by view id to one of three EsfItemListener callbacks. UserPrefs.init is run with the
 * context in the constructor and can be run again through initHelper.
 */
package com.ralravik.crowd.house.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.adapter.BaseRecycleViewAdapter;
import com.ralravik.common.entity.EsfListBean;

import java.util.List;

import unnamed.EsfItemListener;
import unnamed.HouseTagUtils;
import unnamed.TextStyleUtils;
import unnamed.UserPrefs;

public class EsfListAdapter extends BaseRecycleViewAdapter<EsfListBean> {

    private EsfItemListener listener;

    public EsfListAdapter(Context context, List<EsfListBean> items) {
        super(context, items);
        UserPrefs.init(context);
    }

    public void initHelper() {
        UserPrefs.init(context);
    }

    public void setListener(EsfItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than parent.getContext().
        View view = LayoutInflater.from(context).inflate(R.layout.esf_list_item, parent, false);
        return new EsfListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Assumes position is valid for items; unlike some other adapters, there is no null or
        // empty guard here.
        EsfListBean bean = items.get(position);
        EsfListViewHolder viewHolder = (EsfListViewHolder) holder;

        // 标题
        viewHolder.titleView.setText(bean.comName);

        // 价格
        viewHolder.priceView.setText(HouseTagUtils.formatPrice(bean.price));

        // 地址（合并描述）
        StringBuffer descBuffer = new StringBuffer();
        // Non-empty city, area and place names are joined with "/", and a separator is added only
        // if something is already in the buffer. For example, city "A", empty area and place "B"
        // give "A/B", while only place "B" gives "B".
        if (!TextUtils.isEmpty(bean.cityName)) {
            descBuffer.append(bean.cityName);
        }
        if (!TextUtils.isEmpty(bean.areaName)) {
            if (!TextUtils.isEmpty(descBuffer.toString())) {
                descBuffer.append("/");
            }
            descBuffer.append(bean.areaName);
        }
        if (!TextUtils.isEmpty(bean.placeName)) {
            if (!TextUtils.isEmpty(descBuffer.toString())) {
                descBuffer.append("/");
            }
            descBuffer.append(bean.placeName);
        }
        viewHolder.unitView.setText("万");
        viewHolder.addressView.setText(descBuffer.toString());

        // 详情信息
        StringBuffer detailBuffer = new StringBuffer();
        // A count of 0 omits its part entirely. For example, room 3, parlor 2 and toilet 0 give
        // "3室2厅".
        int room = bean.room;
        if (room != 0) {
            detailBuffer.append(room);
            detailBuffer.append("室");
        }
        int parlor = bean.parlor;
        if (parlor != 0) {
            detailBuffer.append(parlor);
            detailBuffer.append("厅");
        }
        int toilet = bean.toilet;
        if (toilet != 0) {
            detailBuffer.append(toilet);
            detailBuffer.append("卫");
        }
        // Orientation and area are each prefixed with two spaces even when nothing comes before
        // them. For example, with all counts 0, orientation "南" and area "89", the line becomes "
        // 南  89㎡", with leading spaces.
        if (!TextUtils.isEmpty(bean.orientation)) {
            detailBuffer.append("  ").append(bean.orientation);
        }
        if (!TextUtils.isEmpty(bean.buildingArea)) {
            detailBuffer.append("  ").append(bean.buildingArea);
            detailBuffer.append("㎡");

        }
        viewHolder.detailView.setText(detailBuffer.toString());
    }


    public class EsfListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView;
        private TextView priceView;
        private TextView unitView;
        private TextView addressView;
        private TextView detailView;
        public TextView favoriteButton;
        public TextView callButton;

        public EsfListViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            priceView = itemView.findViewById(R.id.price);
            unitView = itemView.findViewById(R.id.unit);
            addressView = itemView.findViewById(R.id.address);
            detailView = itemView.findViewById(R.id.detail);
            favoriteButton = itemView.findViewById(R.id.favorite_button);
            callButton = itemView.findViewById(R.id.call_button);

            // 设置标题粗体样式
            TextStyleUtils.setBold(titleView, true);

            // 设置点击事件
            favoriteButton.setOnClickListener(this);
            callButton.setOnClickListener(this);
            // The whole row and both buttons share this one onClick, which tells them apart by
            // view id.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            DSAgent.onClickView(view);
            // A negative position means the holder is no longer bound to an item, so the click is
            // dropped before items.get is reached.
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }

            // The favorite button maps to onRecommendClick, the call button to onCallClick, and
            // any other view, meaning the row itself, to onItemClick. Each callback receives the
            // bean at the current position, and all are skipped when no listener has been set.
            if (view.getId() == R.id.favorite_button) {
                // 点击收藏
                if (listener != null) {
                    listener.onRecommendClick(items.get(position));
                }
            } else if (view.getId() == R.id.call_button) {
                // 点击电话
                if (listener != null) {
                    listener.onCallClick(items.get(position));

                }
            } else {
                // 点击item
                if (listener != null) {
                    listener.onItemClick(items.get(position));

                }
            }
        }
    }
}
