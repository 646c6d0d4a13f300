/*
 * Binds MyHouseListBean entries into rental-listing rows inflated from item_zf_house, and reports
 * taps and long presses on a row with the adapter position. onCreateViewHolder builds a
 * ZFViewHolder that caches its child views and handles both gestures itself. onBindViewHolder
 * hands each row to bindZFItem, which fills the photo, VR/video badges, title, layout summary,
 * traffic line, rent and tags. Unlike the sale adapter, the AdapterCallback is passed to the
 * constructor. There are no color resets or unit-price line, and tags are added with a final
 * argument of 1.
 */
package com.ralravik.crowd.house.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.adapter.BaseRecycleViewAdapter;
import com.ralravik.common.widget.TagGroup;
import com.ralravik.crowd.house.entity.MyHouseListBean;

import java.util.List;
import java.util.Locale;

import unnamed.AdapterCallback;
import unnamed.HouseTagUtils;
import unnamed.ImageLoader;
import unnamed.ItemLongClickListener;
import unnamed.OnViewPositionListener;

public class MyZFAdapter extends BaseRecycleViewAdapter<MyHouseListBean> {
    /**
     * May be null; bindZFItem then sets the VR animation as the icon's background resource
     * instead.
     */
    public AdapterCallback imageLoader;

    public MyZFAdapter(Context context, List<MyHouseListBean> dataList, AdapterCallback imageLoader) {
        super(context, dataList);
        this.imageLoader = imageLoader;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindZFItem(holder, position);
    }

    /**
     * A null list entry returns before the holder is touched. Each visibility below is set in both
     * branches because holders are reused between items.
     */
    public final void bindZFItem(RecyclerView.ViewHolder holder, int position) {
        MyHouseListBean zfHouse = items.get(position);
        if (zfHouse == null) {
            return;
        }
        // The separator is hidden only on the last position, for example on index 4 of 5 items.
        // INVISIBLE keeps its layout space.
        if (position < items.size() - 1) {
            ((ZFViewHolder) holder).separator.setVisibility(View.VISIBLE);
        } else {
            ((ZFViewHolder) holder).separator.setVisibility(View.INVISIBLE);
        }

        // An empty or null path yields an empty URL. The raw syPhotoPath is also passed to
        // loadImageWithPath alongside the built URL.
        String photo = TextUtils.isEmpty(zfHouse.syPhotoPath) ? "" : (zfHouse.syPhotoPath + HouseTagUtils.buildImageUrl(context));
        ZFViewHolder zfViewHolder = (ZFViewHolder) holder;
        ImageLoader.loadImageWithPath(photo, zfViewHolder.photo, zfHouse.syPhotoPath);
        // VR takes precedence: when isVr is 1, the video icon stays hidden whatever videoNum is.
        if (zfHouse.isVr == 1) {
            if (imageLoader != null) {
                imageLoader.loadDrawable(R.drawable.list_vr_anim, zfViewHolder.vrIcon, null, null);
            } else {
                zfViewHolder.vrIcon.setBackgroundResource(R.drawable.list_vr_anim);
            }
            zfViewHolder.vrIcon.setVisibility(View.VISIBLE);
            zfViewHolder.vrLabel.setVisibility(View.VISIBLE);
            zfViewHolder.videoIcon.setVisibility(View.GONE);
        } else {
            zfViewHolder.vrIcon.setVisibility(View.GONE);
            zfViewHolder.vrLabel.setVisibility(View.GONE);
            if (zfHouse.videoNum > 0) {
                zfViewHolder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                zfViewHolder.videoIcon.setVisibility(View.GONE);
            }
        }

        // The name joins comName, dgName and fhName with single spaces and skips the empty parts.
        // A shareType of 1 adds the star badge through HouseTagUtils.
        String houseName = zfHouse.comName;
        if (!TextUtils.isEmpty(zfHouse.dgName)) {
            houseName += " " + zfHouse.dgName;
        }
        if (!TextUtils.isEmpty(zfHouse.fhName)) {
            houseName += " " + zfHouse.fhName;
        }
        if (zfHouse.shareType == 1) {
            zfViewHolder.title.setText(HouseTagUtils.starHouseBadge(houseName, true));
        } else {
            zfViewHolder.title.setText(houseName);
        }

        // For example, room 3, hall 2, orientation "N" gives "3室2厅/" + area + "m²/N". With room
        // and hall both 0, the text starts at the area.
        StringBuilder infoBuilder = new StringBuilder();
        if (zfHouse.room != 0 || zfHouse.hall != 0) {
            infoBuilder.append(String.format(Locale.CHINA, "%d室%d厅/", zfHouse.room, zfHouse.hall));
        }
        infoBuilder.append(String.format("%sm²", HouseTagUtils.formatPrice(zfHouse.buildArea)));
        infoBuilder.append(!TextUtils.isEmpty(zfHouse.orientation) ? String.format("/%s", zfHouse.orientation) : "");
        zfViewHolder.layoutInfo.setText(infoBuilder.toString());
        if (!TextUtils.isEmpty(zfHouse.trafficInfo)) {
            zfViewHolder.trafficInfo.setText(zfHouse.trafficInfo);
            zfViewHolder.trafficInfo.setVisibility(View.VISIBLE);
        } else {
            zfViewHolder.trafficInfo.setVisibility(View.GONE);
        }
        // A rent of 0 or less shows have_no_rent in place of the number and hides the unit view.
        zfViewHolder.rentPrice.getPaint().setFakeBoldText(true);
        if (zfHouse.rentPrice > 0) {
            zfViewHolder.rentPrice.setText(HouseTagUtils.formatPrice(zfHouse.rentPrice));
            zfViewHolder.rentUnit.setVisibility(View.VISIBLE);
        } else {
            zfViewHolder.rentPrice.setText(context.getString(R.string.have_no_rent));
            zfViewHolder.rentUnit.setVisibility(View.GONE);
        }
        TagGroup tagGroup = zfViewHolder.tagGroup;
        // Tags are cleared before the new ones are added, so reused rows don't stack them. A tags
        // value made only of semicolons splits into an empty array and hides the group.
        tagGroup.removeAllViews();
        String zfTag = zfHouse.tags;
        if (TextUtils.isEmpty(zfTag)) {
            tagGroup.setVisibility(View.GONE);
        } else {
            String[] labelZf = zfTag.split(";");
            if (labelZf != null && labelZf.length > 0) {
                tagGroup.setVisibility(View.VISIBLE);
                // The last argument is 1 here; the sale adapter passes 0.
                HouseTagUtils.addTags(holder.itemView.getContext(), labelZf, tagGroup, 1, 1);
            } else {
                tagGroup.setVisibility(View.GONE);
            }
        }
        // rentPrice is forced visible, and rentUnit is set again from the same rentPrice > 0 test.
        zfViewHolder.divider.setBackgroundResource(R.color.trans);
        zfViewHolder.rentPrice.setVisibility(View.VISIBLE);
        if (zfHouse.rentPrice > 0) {
            zfViewHolder.rentUnit.setVisibility(View.VISIBLE);
        } else {
            zfViewHolder.rentUnit.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false; RecyclerView attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_zf_house, parent, false);
        return new ZFViewHolder(view);
    }

    public OnViewPositionListener itemClickListener;

    public void setItemClickListener(OnViewPositionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ItemLongClickListener itemLongClickListener;

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Only one view type is used, so every row is a ZFViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Holds the views of item_zf_house and is the click and long-click listener for its own
     * itemView.
     */
    public class ZFViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ImageView photo;
        public ImageView videoIcon;
        public ImageView vrIcon;
        public TextView vrLabel;
        public TextView rentPrice;
        public TextView rentUnit;
        public TextView title;
        public TextView layoutInfo;
        public TextView trafficInfo;
        public TagGroup tagGroup;
        public View divider;
        public View separator;

        public ZFViewHolder(View view) {
            super(view);
            ConstraintLayout root = view.findViewById(R.id.zf_item_container);
            photo = view.findViewById(R.id.zf_item_image);
            videoIcon = view.findViewById(R.id.photo_video);
            vrIcon = view.findViewById(R.id.photo_vr);
            vrLabel = view.findViewById(R.id.zf_item_vr_label);
            TextView labelView = view.findViewById(R.id.zf_item_badge);
            rentPrice = view.findViewById(R.id.rentPrice);
            rentUnit = view.findViewById(R.id.tv_rentUnit);
            title = view.findViewById(R.id.rent_title);
            layoutInfo = view.findViewById(R.id.rent_content);
            tagGroup = view.findViewById(R.id.zf_item_tags);
            trafficInfo = view.findViewById(R.id.tv_estate_traffic);
            divider = view.findViewById(R.id.divider);
            separator = view.findViewById(R.id.zf_item_separator);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The click is logged to DSAgent first. The position may be NO_POSITION (-1) during
            // updates and is handed to the listener unchanged.
            DSAgent.onClickView(v);
            int position = getAdapterPosition();
            if (itemClickListener != null) {
                itemClickListener.onViewPosition(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(v, getAdapterPosition());
            }
            // The method always returns true, so a long press never also fires onClick.
            return true;
        }
    }
}
