/*
 * Shows rental listings as rows with a single view type. onBindViewHolder delegates to
 * bindHouseItem, which fills a HouseViewHolder from the TongXqHousListBean at that position. Every
 * bind resets text colours, the badge and the background, so a recycled row carries none of its
 * earlier state. Taps and long presses go through HouseViewHolder to the listeners stored by
 * setItemClickListener and setItemLongClickListener, together with the row position. Without a
 * listener, a tap is only reported to analytics, and a long press is still consumed.
 */
package com.ralravik.crowd.house.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.adapter.BaseRecycleViewAdapter;
import com.ralravik.common.widget.TagGroup;
import com.ralravik.crowd.house.entity.TongXqHousListBean;

import java.util.List;
import java.util.Locale;

import unnamed.ImageLoader;
import unnamed.OnViewPositionListener;
import unnamed.AppUtils;
import unnamed.ItemLongClickListener;
import unnamed.HouseTagUtils;
import unnamed.AdapterCallback;

public class ZFAdapter extends BaseRecycleViewAdapter<TongXqHousListBean> {
    /**
     * Null until setItemClickListener is called. The holder checks it on each tap, so it can be
     * set or replaced after rows are already shown.
     */
    public OnViewPositionListener itemClickListener;
    /**
     * Null until setItemLongClickListener is called, and checked on each long press in the same
     * way.
     */
    public ItemLongClickListener itemLongClickListener;

    /**
     * The raw List goes to the base adapter unchecked. bindHouseItem later reads each entry as a
     * TongXqHousListBean.
     */
    public ZFAdapter(Context context, List data, AdapterCallback callback) {
        super(context, data);
    }

    @Override
    public int getItemViewType(int position) {
        // All positions share view type 0, so onCreateViewHolder always builds the same
        // HouseViewHolder.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHouseItem(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates item_zf_house with the adapter's context, without attaching, because
        // RecyclerView attaches it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_zf_house, parent, false);
        return new HouseViewHolder(itemView);
    }

    public void setItemClickListener(OnViewPositionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }


    /**
     * Holds every view of a house row and acts as both click and long-click listener for the whole
     * row, registered once at creation.
     */
    public class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ConstraintLayout container;
        public View background, separator;
        public TextView title, detail, price, priceUnit, vrLabel, badge;
        public ImageView image, videoIcon, vrIcon;
        public TagGroup tagGroup;

        public HouseViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.zf_item_container);
            image = itemView.findViewById(R.id.zf_item_image);
            videoIcon = itemView.findViewById(R.id.photo_video);
            vrIcon = itemView.findViewById(R.id.photo_vr);
            vrLabel = itemView.findViewById(R.id.zf_item_vr_label);
            badge = itemView.findViewById(R.id.zf_item_badge);
            title = itemView.findViewById(R.id.rent_title);
            detail = itemView.findViewById(R.id.rent_content);
            tagGroup = itemView.findViewById(R.id.zf_item_tags);
            priceUnit = itemView.findViewById(R.id.tv_rentUnit);
            price = itemView.findViewById(R.id.rentPrice);
            background = itemView.findViewById(R.id.zf_item_background);
            separator = itemView.findViewById(R.id.zf_item_separator);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // The position is passed on unchecked, so a listener can receive -1 if the row is
            // tapped while it is being removed or while the data is changing.
            int pos = getAdapterPosition();
            if (itemClickListener != null) {
                itemClickListener.onViewPosition(v, pos);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(v, getAdapterPosition());
            }
            // Returning true consumes the long press, so no ordinary click follows it, even when
            // no long-click listener is set.
            return true;
        }
    }

    /**
     * Reads the item without a null check. The first row gets 15dp side padding and no top
     * padding, and later rows also get 20dp on top to space them from the row above.
     */
    public final void bindHouseItem(RecyclerView.ViewHolder holder, int position) {
        TongXqHousListBean houseSearchBean = items.get(position);
        if(position == 0) {
            ((HouseViewHolder) holder).container.setPadding(AppUtils.dpToPx( context, 15), 0, AppUtils.dpToPx( context, 15), 0);
        }else{
            ((HouseViewHolder) holder).container.setPadding(AppUtils.dpToPx( context, 15), AppUtils.dpToPx( context, 20), AppUtils.dpToPx( context, 15), 0);
        }
        // Every row except the last shows the separator. INVISIBLE keeps the separator's space, so
        // the last row keeps the same height.
        if(position<items.size()-1){
            ((HouseViewHolder) holder).separator.setVisibility(View.VISIBLE);
        }else {
            ((HouseViewHolder) holder).separator.setVisibility(View.INVISIBLE);
        }

            ((HouseViewHolder) holder).title.setTextColor(context.getResources().getColor(R.color.color_515151));
            ((HouseViewHolder) holder).detail.setTextColor(context.getResources().getColor(R.color.color_999999));
            ((HouseViewHolder) holder).price.setTextColor(context.getResources().getColor(R.color.color_F54949));
            ((HouseViewHolder) holder).priceUnit.setTextColor(context.getResources().getColor(R.color.color_F54949));
            ((HouseViewHolder) holder).badge.setVisibility(View.GONE);


        // 图片
        ImageLoader.loadImageWithSource(TextUtils.isEmpty(houseSearchBean.imageUrl) ? "" : houseSearchBean.imageUrl + HouseTagUtils.buildImageUrl(context), ((HouseViewHolder) holder).image, houseSearchBean.imageUrl);
       // VR takes priority: a VR house shows the VR icon and label and hides the video icon even
       // when videoHouse is also set. Otherwise the video icon follows videoHouse.
       if (houseSearchBean.vrHouse) {
            ((HouseViewHolder) holder).vrIcon.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).vrLabel.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).videoIcon.setVisibility(View.GONE);
        } else {
            ((HouseViewHolder) holder).vrIcon.setVisibility(View.GONE);
            ((HouseViewHolder) holder).vrLabel.setVisibility(View.GONE);
            if (houseSearchBean.videoHouse) {
                ((HouseViewHolder) holder).videoIcon.setVisibility(View.VISIBLE);
            } else {
                ((HouseViewHolder) holder).videoIcon.setVisibility(View.GONE);
            }
        }
        // 标题
        ((HouseViewHolder) holder).title.setText(houseSearchBean.title);
        // 标题
        ((HouseViewHolder) holder).title.setText(houseSearchBean.title);
        // 详情
        StringBuilder stringBuilder = new StringBuilder();
        // Room 2, parlor 1, orientation name N and community C give "2室1厅/<area>m²/N/C". The room
        // part is left out only when both counts are 0.
        if (houseSearchBean.room != 0 || houseSearchBean.parlor != 0) {
            // Locale.CHINA fixes the digit form of %d regardless of the device locale.
            stringBuilder.append(String.format(Locale.CHINA, "%d室%d厅/", houseSearchBean.room, houseSearchBean.parlor));
        }
        stringBuilder.append(String.format("%sm²", HouseTagUtils.formatPrice(houseSearchBean.buildingArea)));
        if (houseSearchBean.orientation != null) {
            stringBuilder.append(String.format("/%s", houseSearchBean.orientation.name));
        }
        // The community name always closes the detail line, whatever segments came before it.
        stringBuilder.append(String.format("/%s", houseSearchBean.comName));
        ((HouseViewHolder) holder).detail.setText(stringBuilder.toString());

        ((HouseViewHolder) holder).price.getPaint().setFakeBoldText(true);
        // 价格单位
        if (houseSearchBean.price > 0) {
            ((HouseViewHolder) holder).price.setText(HouseTagUtils.formatPrice(houseSearchBean.price));
            ((HouseViewHolder) holder).priceUnit.setVisibility(View.VISIBLE);
        } else {
            ((HouseViewHolder) holder).price.setText(context.getString(R.string.have_no_rent));
            ((HouseViewHolder) holder).priceUnit.setVisibility(View.GONE);
        }
        // 标签
        TagGroup tagGroup = ((HouseViewHolder) holder).tagGroup;
        // Existing tag views are cleared first, so tags from the row's previous item do not pile
        // up.
        tagGroup.removeAllViews();
        String newTags = houseSearchBean.tags;
        if(TextUtils.isEmpty(newTags)){
            tagGroup.setVisibility(View.GONE);
        }else{
            // Tags are separated by "@", so "a@b" yields two tags. A string made only of "@"
            // characters, such as "@@", yields an empty array and takes the hiding branch below.
            String[] tags = newTags.split("@");
            if(tags != null && tags.length  > 0){
                tagGroup.setVisibility(View.VISIBLE);
                // Tag views are created with the item view's context and added to the cleared
                // group.
                HouseTagUtils.addTags(holder.itemView.getContext(), tags, tagGroup, 1, 1);
            }else{
                tagGroup.setVisibility(View.GONE);
            }
        }
        ((HouseViewHolder) holder).background.setBackgroundResource(R.color.trans);
        ((HouseViewHolder) holder).price.setVisibility(View.VISIBLE);
        // The price text stays visible in both cases, showing have_no_rent when the price is 0 or
        // less. The unit view is shown only for a positive price.
        if (houseSearchBean.price > 0) {
            ((HouseViewHolder) holder).priceUnit.setVisibility(View.VISIBLE);
        } else {
            ((HouseViewHolder) holder).priceUnit.setVisibility(View.GONE);
        }
    }

}
