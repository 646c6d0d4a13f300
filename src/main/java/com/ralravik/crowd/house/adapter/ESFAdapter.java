/*
 * Binds second-hand house listings into cards. Each card shows a cover image, a VR or video mark,
 * the title, and a detail line built from rooms, area, orientation and community name. It also
 * shows unit and total price, plus tags split from an "@"-separated string. Every view's state is
 * set on each bind, so a reused holder carries nothing over from an earlier row. Clicks and long
 * clicks on a card pass the adapter position to optional listeners installed through the two
 * setters.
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
import com.ralravik.crowd.house.R;
import com.ralravik.crowd.house.entity.TongXqHousListBean;

import java.util.List;
import java.util.Locale;

import unnamed.AdapterCallback;
import unnamed.AppUtils;
import unnamed.HouseTagUtils;
import unnamed.ImageLoader;
import unnamed.ItemLongClickListener;
import unnamed.OnViewPositionListener;

/**
 * 功能描述:二手房Adapter
 */
public class ESFAdapter extends BaseRecycleViewAdapter<TongXqHousListBean> {

    /**
     * Null until its setter is called. While null, card clicks are only recorded by DSAgent.
     */
    public OnViewPositionListener itemClickListener;
    public ItemLongClickListener itemLongClickListener;

    public ESFAdapter(Context context, List<TongXqHousListBean> items, int emptyLayoutResId) {
        super(context, items);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same card layout.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ershoufang, parent, false);
        return new HouseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHouseItem(holder, position);
    }

    /**
     * Casts the holder to HouseViewHolder, so it expects holders created by onCreateViewHolder.
     */
    public final void bindHouseItem(RecyclerView.ViewHolder h, int position) {

        TongXqHousListBean item = items.get(position);
        // The first card has no top padding and every later card gets 20dp on top. Left and right
        // are 15dp on all cards.
        if (position == 0) {
            ((HouseViewHolder) h).container.setPadding(AppUtils.dpToPx(context, 15), 0,
                    AppUtils.dpToPx(context, 15), 0);
        } else {
            ((HouseViewHolder) h).container.setPadding(AppUtils.dpToPx(context, 15), AppUtils.dpToPx(context, 20),
                    AppUtils.dpToPx(context, 15), 0);
        }

        // The divider is hidden on the last row only. INVISIBLE keeps its space, so all cards keep
        // the same height.
        if (position < items.size() - 1) {
            ((HouseViewHolder) h).dividerView.setVisibility(View.VISIBLE);
        } else {
            ((HouseViewHolder) h).dividerView.setVisibility(View.INVISIBLE);
        }
        ((HouseViewHolder) h).titleView.setTextColor(context.getResources().getColor(R.color.colorBlack));
        ((HouseViewHolder) h).detailView.setTextColor(context.getResources().getColor(R.color.color_text_01));
        ((HouseViewHolder) h).priceView.setTextColor(context.getResources().getColor(R.color.color_red));
        ((HouseViewHolder) h).priceUnitView.setTextColor(context.getResources().getColor(R.color.color_red));
        ((HouseViewHolder) h).badgeView.setVisibility(View.GONE);

        //图片
        ImageLoader.load(TextUtils.isEmpty(item.imageUrl) ? "" :
                item.imageUrl + HouseTagUtils.buildImageUrl(context), ((HouseViewHolder) h).coverImage, 2);
        //VR / 视频标识
        if (item.vrHouse) {
            ((HouseViewHolder) h).videoIcon.setVisibility(View.GONE);
            ((HouseViewHolder) h).vrIcon.setVisibility(View.VISIBLE);
            ((HouseViewHolder) h).vrLabel.setVisibility(View.VISIBLE);
        } else {
            ((HouseViewHolder) h).vrIcon.setVisibility(View.GONE);
            ((HouseViewHolder) h).vrLabel.setVisibility(View.GONE);
            // VR takes precedence: when vrHouse is true the video icon stays hidden even if
            // videoHouse is also true.
            if (item.videoHouse) {
                ((HouseViewHolder) h).videoIcon.setVisibility(View.VISIBLE);
            } else {
                ((HouseViewHolder) h).videoIcon.setVisibility(View.GONE);
            }
        }

        ((HouseViewHolder) h).tagBadge.setVisibility(View.GONE);
        //房源标题
        ((HouseViewHolder) h).titleView.setText(item.title);
        //房源信息
        StringBuilder houseDetail = new StringBuilder();
        // The room and hall part is skipped only when both counts are zero. For example, 2 rooms
        // and 0 halls still gives "2室0厅/".
        if (item.room != 0 || item.parlor != 0) {
            houseDetail.append(String.format(Locale.CHINA, "%d室%d厅/", item.room, item.parlor));
        }
        // The line is assembled in this order, for example "3室2厅/<area>m²/南/<community>". The
        // orientation part is dropped when orientation is null.
        houseDetail.append(String.format("%sm²", HouseTagUtils.formatPrice(item.buildingArea)));
        //朝向
        houseDetail.append(item.orientation != null ? String.format("/%s", item.orientation.name) : "");
        //小区
        houseDetail.append(String.format("/%s", item.comName));
        ((HouseViewHolder) h).detailView.setText(houseDetail.toString());

        //单价
        if (item.saleUnitPrice > 0) {
            ((HouseViewHolder) h).unitPriceView.setText(String.format("%s元/m²", HouseTagUtils.formatPrice(item.saleUnitPrice)));
        } else {
            ((HouseViewHolder) h).unitPriceView.setText(context.getString(R.string.label_no_price));
        }
        //房源售价
        ((HouseViewHolder) h).priceView.getPaint().setFakeBoldText(true);
        // A zero or negative sale price shows the consult label instead of a number and hides the
        // price unit.
        if (item.salePrice > 0) {
            ((HouseViewHolder) h).priceView.setText(HouseTagUtils.formatPrice(item.salePrice));
            ((HouseViewHolder) h).priceUnitView.setVisibility(View.VISIBLE);
        } else {
            ((HouseViewHolder) h).priceView.setText(context.getString(R.string.label_agent_consult));
            ((HouseViewHolder) h).priceUnitView.setVisibility(View.GONE);
        }

        TagGroup tagGroup = ((HouseViewHolder) h).tagGroup;
        // Tag views are removed first, because a reused holder would otherwise keep the previous
        // row's tags.
        tagGroup.removeAllViews();
        String tagsStr = item.tags;
        if (TextUtils.isEmpty(tagsStr)) {
            tagGroup.setVisibility(View.GONE);
        } else {
            // "a@b" gives two tags. A string made only of separators, such as "@@", splits to a
            // zero-length array and takes the hide branch.
            String[] tagArray = tagsStr.split("@");
            if (tagArray != null && tagArray.length > 0) {
                tagGroup.setVisibility(View.VISIBLE);
                HouseTagUtils.addTags(h.itemView.getContext(), tagArray, tagGroup, 1, 0);
            } else {
                tagGroup.setVisibility(View.GONE);
            }
        }
        ((HouseViewHolder) h).backgroundView.setBackgroundResource(R.color.color_item_bg);
        ((HouseViewHolder) h).priceView.setVisibility(View.VISIBLE);
        ((HouseViewHolder) h).unitPriceView.setVisibility(View.VISIBLE);
        // This repeats the unit-visibility rule from the sale price block, after the price views
        // are forced visible.
        if (item.salePrice > 0) {
            ((HouseViewHolder) h).priceUnitView.setVisibility(View.VISIBLE);
        } else {
            ((HouseViewHolder) h).priceUnitView.setVisibility(View.GONE);
        }

    }

    public void onEmptyEvent(AdapterCallback callback) {
    }

    public class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public ConstraintLayout container;
        public ImageView coverImage;
        public ImageView videoIcon;
        public ImageView vrIcon;
        public TextView vrLabel;
        public TextView badgeView;
        public TextView priceView;//房源价格
        public TextView priceUnitView;//房源价格单位
        public TextView titleView;//房源标题
        public TextView detailView;//房源信息
        public TextView unitPriceView;//单价
        public TagGroup tagGroup;//标签
        public View backgroundView;
        public TextView tagBadge;
        public View dividerView;

        public HouseViewHolder(final View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.m_container);
            coverImage = itemView.findViewById(R.id.m_coverImage);
            TextView f5text = itemView.findViewById(R.id.m_f5text);
            TextView titleImageText = itemView.findViewById(R.id.m_titleImageText);
            videoIcon = itemView.findViewById(R.id.m_videoIcon);
            badgeView = itemView.findViewById(R.id.m_badgeView);
            vrIcon = itemView.findViewById(R.id.m_vrIcon);
            vrLabel = itemView.findViewById(R.id.m_vrLabel);
            priceView = itemView.findViewById(R.id.m_priceView);
            priceUnitView = itemView.findViewById(R.id.m_priceUnitView);
            titleView = itemView.findViewById(R.id.m_titleView);
            detailView = itemView.findViewById(R.id.m_detailView);
            unitPriceView = itemView.findViewById(R.id.m_unitPriceView);
            tagGroup = itemView.findViewById(R.id.m_tagGroup);
            backgroundView = itemView.findViewById(R.id.m_backgroundView);
            tagBadge = itemView.findViewById(R.id.m_tagBadge);
            dividerView = itemView.findViewById(R.id.m_dividerView);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            if (itemClickListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION while the item is being
                // removed, and the listener receives that value as it is.
                itemClickListener.onViewPosition(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(v, getAdapterPosition());
            }
            // Returns true even with no listener set, so the long press is consumed and no click
            // fires when the finger is lifted.
            return true;
        }
    }

    public void setItemClickListener(OnViewPositionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }
}
