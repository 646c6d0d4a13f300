/*
 * Shows EsfListBean entries as rental cards. Each card carries the community name as its title,
 * the formatted price, a slash-joined location and a room and area detail line, plus a fixed 租 tag
 * and 元 unit. Each ListViewHolder routes taps on its rent button, its collect button or the card
 * body to one EsfItemListener method, passing the row's bean. UserPrefs.load is called at
 * construction and again whenever reloadUserData is called.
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

import unnamed.TextStyleUtils;
import unnamed.HouseTagUtils;
import unnamed.UserPrefs;
import unnamed.EsfItemListener;

public class ZfListAdapter extends BaseRecycleViewAdapter<EsfListBean> {

    /**
     * Null until setListener is called. Without it, taps are only reported to analytics.
     */
    public EsfItemListener listener;

    public ZfListAdapter(Context context, List<EsfListBean> list) {
        super(context, list);
        // Calls UserPrefs.load with the adapter's context. reloadUserData repeats the same call
        // for later refreshes.
        UserPrefs.load(context);
    }

    public void reloadUserData() {
        UserPrefs.load(context);
    }

    public void setListener(EsfItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The entry is used without a null check, so every position must hold a bean.
        EsfListBean bean = items.get(position);
        ((ListViewHolder) holder).title.setText(bean.comName);
        ((ListViewHolder) holder).price.setText(HouseTagUtils.formatPrice(bean.price));
        // Joins the non-empty city, area and place names with "/". A slash is added only when text
        // already precedes it, so an empty city with area A and place P gives "A/P" with no
        // leading slash.
        StringBuffer location = new StringBuffer();
        if (!TextUtils.isEmpty(bean.cityName)) {
            location.append(bean.cityName);
        }
        if (!TextUtils.isEmpty(bean.areaName)) {
            if (!TextUtils.isEmpty(location.toString())) {
                location.append("/");
            }
            location.append(bean.areaName);
        }
        if (!TextUtils.isEmpty(bean.placeName)) {
            if (!TextUtils.isEmpty(location.toString())) {
                location.append("/");
            }
            location.append(bean.placeName);
        }
        ((ListViewHolder) holder).rentTag.setText("租");
        ((ListViewHolder) holder).rentTag.setBackgroundResource(R.drawable.zf_tag_gree_bg);
        ((ListViewHolder) holder).unit.setText("元");
        ((ListViewHolder) holder).location.setText(location.toString());
        // Room 3, parlor 2, toilet 1, orientation S and area "89" give "3室2厅1卫  S  89㎡". Zero
        // counts are skipped, so with all counts 0 the line starts with two spaces before the
        // orientation.
        StringBuffer details = new StringBuffer();
        if (bean.room != 0) {
            details.append(bean.room);
            details.append("室");
        }
        if (bean.parlor != 0) {
            details.append(bean.parlor);
            details.append("厅");
        }
        if (bean.toilet != 0) {
            details.append(bean.toilet);
            details.append("卫");
        }
        if (!TextUtils.isEmpty(bean.orientation)) {
            details.append("  ");
            details.append(bean.orientation);
        }
        // buildingArea is a string here and is appended verbatim, followed by ㎡.
        if (!TextUtils.isEmpty(bean.buildingArea)) {
            details.append("  ");
            details.append(bean.buildingArea);
            details.append("㎡");
        }
        ((ListViewHolder) holder).details.setText(details.toString());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates zf_list_item with the adapter's context, without attaching it to parent.
        return new ListViewHolder(LayoutInflater.from(context).inflate(R.layout.zf_list_item, parent, false));
    }

    /**
     * One holder instance is the click listener for the rent button, the collect button and the
     * card itself. The clicked view's id tells them apart.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView rentTag;
        public TextView unit;
        public TextView title;
        public TextView price;
        public TextView location;
        public TextView details;
        public TextView rentButton;
        public TextView collectButton;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            rentTag = itemView.findViewById(R.id.zf_rent_tag);
            title = itemView.findViewById(R.id.title);
            // The title is made bold once at creation, so binds only need to set its text.
            TextStyleUtils.setBold(title, true);
            price = itemView.findViewById(R.id.zf_price);
            unit = itemView.findViewById(R.id.zf_unit);
            location = itemView.findViewById(R.id.zf_location);
            details = itemView.findViewById(R.id.zf_details);
            rentButton = itemView.findViewById(R.id.zf_rent_button);
            collectButton = itemView.findViewById(R.id.zf_collect_button);
            rentButton.setOnClickListener(this);
            collectButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            final int adapterPosition = getAdapterPosition();
            // A -1 position (NO_POSITION) during detach or data changes would break items.get, so
            // such taps are dropped.
            if (adapterPosition < 0) {
                return;
            }
            // The rent button calls onCallClick, the collect button calls onRecommendClick, and
            // any other view, meaning the card body, calls onItemClick.
            if (v.getId() == R.id.zf_rent_button) {
                if (listener != null) {
                    listener.onCallClick(items.get(adapterPosition));
                }
            } else if (v.getId() == R.id.zf_collect_button) {
                if (listener != null) {
                    listener.onRecommendClick(items.get(adapterPosition));
                }
            } else {
                if (listener != null) {
                    listener.onItemClick(items.get(adapterPosition));
                }
            }
        }
    }
}
