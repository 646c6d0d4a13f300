/*
 * Shows sale listings as cards and opens the resale detail screen on tap. The type passed to the
 * constructor chooses the card content. Types 1 to 3 use a 167×110dp image, and any other type
 * uses a 230×170dp image through the placeholder loader. Type 1 builds its title from room, area
 * and orientation and shows the unit price in the second line. The other types show the listing
 * title and the building area instead. Every type shows a positive salePrice with a small 万 suffix
 * and hides the price view otherwise. The click handler records analytics before navigating.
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
import com.ralravik.crowd.house.activity.ESFHouseDetailsActivity;
import com.ralravik.crowd.house.entity.TongXqHousListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.ImageLoader;
import unnamed.AppUtils;
import unnamed.HouseTagUtils;
import unnamed.ActivityNavigator;
import unnamed.UserPrefs;

public class XQOnSellAdapter extends BaseRecycleViewAdapter<TongXqHousListBean> {
    /**
     * Context from the constructor, reused for dp conversion, image URL building, strings and
     * navigation.
     */
    public Context context4;
    /**
     * The houseType given at construction. It is read on every bind to pick the image size and
     * loader and to decide whether the title is composed.
     */
    public int type;

    public XQOnSellAdapter(Context context, List<TongXqHousListBean> datas, int houseType,String referrerPage) {
        super(context, datas);
        context4 = context;
        // Only houseType is kept from the extra constructor arguments. It decides the layout for
        // every row of this adapter.
        type = houseType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        // attachToRoot is false because RecyclerView adds the inflated view to the list itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xq_on_sell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The method returns early when there are no rows or the entry is null, leaving the
        // recycled card's previous content in place.
        if (items == null || items.size() == 0) {
            return;
        }
        final TongXqHousListBean item = items.get(position);
        if (item == null) {
            return;
        }
        // 边距
        if (position == 0) {
            // The outer ends get 16dp and the sides facing neighbours get 5dp, so adjacent cards
            // are 10dp apart. A single item is treated as the first card.
            holder.itemView.setPadding(AppUtils.dpToPx( context4, 16), 0, AppUtils.dpToPx(context4, 5), 0);
        } else if (position == items.size() - 1) {
            holder.itemView.setPadding(AppUtils.dpToPx(context4, 5), 0, AppUtils.dpToPx(context4, 16), 0);
        } else {
            holder.itemView.setPadding(AppUtils.dpToPx(context4, 5), 0, AppUtils.dpToPx( context4, 5), 0);
        }
        // Types 1 to 3 pass "" when imageUrl is empty. The other branch appends the buildImageUrl
        // suffix without that check and passes ImageLoader.defaultImage for both image arguments.
        if (type == 1 || type == 2 || type == 3) {
            String imageUrl = TextUtils.isEmpty(item.imageUrl) ? "" : item.imageUrl + HouseTagUtils.buildImageUrl(context4);
            ImageLoader.loadImage(imageUrl, ((ViewHolder) holder).image, 4);
            // 图片
            ((ViewHolder) holder).image.getLayoutParams().width = AppUtils.dpToPx(context4, 167);
            ((ViewHolder) holder).image.getLayoutParams().height = AppUtils.dpToPx(context4, 110);
        } else {
            ImageLoader.loadWithPlaceholder(context4, item.imageUrl + HouseTagUtils.buildImageUrl(context4), ((ViewHolder) holder).image, ImageLoader.defaultImage, ImageLoader.defaultImage);
            ((ViewHolder) holder).image.getLayoutParams().width = AppUtils.dpToPx(context4, 230);
            ((ViewHolder) holder).image.getLayoutParams().height = AppUtils.dpToPx(context4, 170);
        }

        // For type 1, room 3, parlor 1 and orientation name S give "3室1厅/<area>m²/S". When both
        // room and parlor are 0, the text starts directly with the area.
        if (type == 1) {
            StringBuilder stringBuilder = new StringBuilder();
            if (item.room != 0 || item.parlor != 0) {
                // Locale.CHINA fixes how the %d digits are written, whatever the device locale is.
                stringBuilder.append(String.format(Locale.CHINA, "%d室%d厅/", item.room, item.parlor));
            }
            stringBuilder.append(String.format("%sm²", HouseTagUtils.formatPrice(item.buildingArea)));
            // The orientation segment is added only when an orientation object exists. Its name is
            // inserted as-is.
            if (item.orientation != null) {
                stringBuilder.append(String.format("/%s", item.orientation.name));
            }
            ((ViewHolder) holder).title.setText(stringBuilder.toString());
            // 价格单位
            if (item.saleUnitPrice > 0) {
                ((ViewHolder) holder).area.setText(String.format("%s元/m²", HouseTagUtils.formatPrice(item.saleUnitPrice)));
            } else {
                ((ViewHolder) holder).area.setText(context4.getString(R.string.have_no_info));
            }
            ((ViewHolder) holder).tag.setVisibility(View.GONE);
        } else {
            // 标题
            ((ViewHolder) holder).title.setText(item.title);
            // 面积
            if (item.buildingArea > 0) {
                ((ViewHolder) holder).area.setText(String.format("%sm²", HouseTagUtils.formatPrice(item.buildingArea)));
            } else {
                ((ViewHolder) holder).area.setText(context4.getString(R.string.have_no_info));
            }
        }
        // 价格单位
        if (item.salePrice > 0) {
            ((ViewHolder) holder).price.setText(Html.fromHtml(HouseTagUtils.formatPrice(item.salePrice) + "<small>万</small>"));
            ((ViewHolder) holder).price.setVisibility(View.VISIBLE);
        } else {
            ((ViewHolder) holder).price.setText(context4.getString(R.string.have_no_sale));
            ((ViewHolder) holder).price.setVisibility(View.GONE);
        }
        // The listener is set anew per bind, capturing this row's item. houseType is always sent
        // as "2", whatever type this adapter was built with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Map<String, String> map = new HashMap<>();
                map.put("fhId", "" + item.houseId);
                map.put("ptworkerID", UserPrefs.getWorkerId(context4));
                // The event carries the house id as text and the worker id read from UserPrefs.
                // The click itself was reported just before.
                DSAgent.onEvent("A89498624",map);
                Bundle bundle = new Bundle();
                bundle.putString("houseId", item.houseId + "");
                bundle.putString("houseType", String.valueOf(2));
                ActivityNavigator.startActivity(context4, ESFHouseDetailsActivity.class, bundle);
            }
        });
    }


    /**
     * Caches the image, title, price, area and tag views, so binding only has to cast and set
     * them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title, price, area, tag;
        public ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.xq_item_image);
            title = itemView.findViewById(R.id.tv_house_title);
            price = itemView.findViewById(R.id.xq_item_price);
            area = itemView.findViewById(R.id.xq_item_area);
            tag = itemView.findViewById(R.id.xq_item_tag);
            TextView tag2 = itemView.findViewById(R.id.xq_item_tag2);
        }
    }

}
