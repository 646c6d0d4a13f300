/*
 * Shows rental listings as cards with an image, a title and a monthly rent, and opens the rental
 * detail screen when a card is tapped. onCreateViewHolder inflates each card and keeps its views
 * in ViewHolder. onBindViewHolder then fills those views from the item at that position. A
 * positive price is shown as the formatted number followed by a small 元/月 suffix, rendered through
 * Html.fromHtml. A price of zero or less hides the price view. Each bind also installs a click
 * listener that records analytics before navigating.
 */
package com.ralravik.crowd.house.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.adapter.BaseRecycleViewAdapter;
import com.ralravik.crowd.house.activity.ZFHouseDetailsActivity;
import com.ralravik.crowd.house.entity.TongXqHousListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ImageLoader;
import unnamed.AppUtils;
import unnamed.HouseTagUtils;
import unnamed.ActivityNavigator;
import unnamed.UserPrefs;

public class XQOnRentAdapter extends BaseRecycleViewAdapter<TongXqHousListBean> {
    /**
     * Context taken from the constructor and used for every dp conversion, string lookup and
     * navigation in this adapter, instead of the parent view's context.
     */
    public Context context3;

    public XQOnRentAdapter(Context context, List<TongXqHousListBean> datas, int houseType,String referrerPage) {
        super(context, datas);
        this.context3 = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the item itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xq_on_rent, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // With no rows, or a null entry at this position, the method returns before touching the
        // holder, so that card keeps whatever it showed before.
        if (items == null || items.size() == 0) {
            return;
        }
        final TongXqHousListBean item = items.get(position);
        if (item == null) {
            return;
        }
        // 边距
        if (position == 0) {
            // The first card gets 16dp left and 5dp right, the last card the reverse, and the
            // others 5dp on both sides. Cards therefore sit 10dp apart with 16dp at the outer
            // ends. A one-item list takes the first branch.
            holder.itemView.setPadding(AppUtils.dpToPx(context3, 16), 0, AppUtils.dpToPx(context3,  5), 0);
        } else if (position == items.size() - 1) {
            holder.itemView.setPadding(AppUtils.dpToPx(context3,  5), 0, AppUtils.dpToPx(context3, 16), 0);
        } else {
            holder.itemView.setPadding(AppUtils.dpToPx(context3,  5), 0, AppUtils.dpToPx(context3,  5), 0);
        }
        // An empty or null imageUrl sends "" to the loader; otherwise the suffix from
        // HouseTagUtils.buildImageUrl is appended to the URL.
        String imageUrl = TextUtils.isEmpty(item.imageUrl) ? "" : item.imageUrl + HouseTagUtils.buildImageUrl(context3);
        ImageLoader.loadImage(imageUrl, ((ViewHolder) holder).image, 4);
        // 图片
        ((ViewHolder) holder).image.getLayoutParams().width = AppUtils.dpToPx(context3,  167);
        ((ViewHolder) holder).image.getLayoutParams().height = AppUtils.dpToPx(context3,  110);
        // 标题
        ((ViewHolder) holder).title.setText(item.title);
        // 价格单位
        if (item.price > 0) {
            ((ViewHolder) holder).price.setText(Html.fromHtml(HouseTagUtils.formatPrice(item.price) + "<small>元/月</small>"));
            ((ViewHolder) holder).price.setVisibility(View.VISIBLE);
        } else {
            ((ViewHolder) holder).price.setText(context3.getString(R.string.have_no_rent));
            ((ViewHolder) holder).price.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and captures this item, so a recycled card always
        // opens the house it currently displays.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the view click, then logs an event carrying the house id as text and the
                // worker id from UserPrefs.
                DSAgent.onClickView(v);
                Map<String, String> map = new HashMap<>();
                map.put("fhId", "" + item.houseId);
                map.put("ptworkerID", UserPrefs.getWorkerId(context3));
                DSAgent.onEvent("A08774144",map);
                // The detail screen receives houseId as a string and houseType fixed at "1".
                Bundle bundle = new Bundle();
                bundle.putString("houseId", item.houseId + "");
                bundle.putString("houseType", String.valueOf(1));
                ActivityNavigator.startActivity(context3, ZFHouseDetailsActivity.class, bundle);
            }
        });
    }


    /**
     * Looks up the image, title and price views once per inflated card, so each bind only casts
     * the holder and sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title, price;
        public ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.xq_item_image);
            title = itemView.findViewById(R.id.tv_house_title);
            price = itemView.findViewById(R.id.xq_item_price);
            TextView tag = itemView.findViewById(R.id.xq_item_tag);
            TextView tag2 = itemView.findViewById(R.id.xq_item_tag2);
        }
    }

}
