/*
 * Binds MyHouseListBean entries from the inherited items list into sale-listing rows inflated from
 * item_my_esf, and turns taps and long presses on a row into callbacks that carry the adapter
 * position. onCreateViewHolder builds an ESFViewHolder, which looks up its child views once and
 * registers itself as the row's click and long-click handler. onBindViewHolder hands each row to
 * bindESFItem. That method sets text or visibility on each widget it touches because recycled
 * holders keep whatever the previous item left. The optional AdapterCallback is used only for the
 * VR badge, and both tap listeners are read at tap time, so they may be set before or after
 * binding.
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

public class MyESFAdapter extends BaseRecycleViewAdapter<MyHouseListBean> {

    /**
     * Optional; when null, bindESFItem falls back to setting the VR animation as the icon's
     * background resource.
     */
    public AdapterCallback imageLoader;

    public MyESFAdapter(Context context, List<MyHouseListBean> dataList) {
        super(context, dataList);
    }

    public void setImageLoader(AdapterCallback imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindESFItem(holder, position);
    }

    /**
     * A null entry returns at once without touching the holder. Otherwise each branch below sets
     * both the shown and the hidden state, so a reused row shows nothing from its previous item.
     */
    public final void bindESFItem(RecyclerView.ViewHolder holder, int position) {
        MyHouseListBean esfHouse = items.get(position);
        if (esfHouse == null) {
            return;
        }
        // Only the last row hides its separator. With 3 items, positions 0 and 1 show it and
        // position 2 does not. INVISIBLE still reserves the view's layout space, unlike GONE.
        if (position < items.size() - 1) {
            ((ESFViewHolder) holder).separator.setVisibility(View.VISIBLE);
        } else {
            ((ESFViewHolder) holder).separator.setVisibility(View.INVISIBLE);
        }

        // An empty or null photo path gives an empty URL. Otherwise the suffix from
        // HouseTagUtils.buildImageUrl is appended to the path, and ImageLoader.loadImage receives
        // that URL with the mode value 2.
        String photo = TextUtils.isEmpty(esfHouse.syPhotoPath) ? "" : (esfHouse.syPhotoPath + HouseTagUtils.buildImageUrl(context));
        ESFViewHolder estViewHolder = (ESFViewHolder) holder;
        // Colors are reapplied on every bind. The sale badge and the ribbon are hidden for every
        // item in this list.
        estViewHolder.title.setTextColor(context.getResources().getColor(R.color.color_515151));
        estViewHolder.layoutInfo.setTextColor(context.getResources().getColor(R.color.color_999999));
        estViewHolder.salePrice.setTextColor(context.getResources().getColor(R.color.color_F02D2C));
        estViewHolder.salePriceUnit.setTextColor(context.getResources().getColor(R.color.color_F02D2C));
        estViewHolder.saleBadge.setVisibility(View.GONE);
        ImageLoader.loadImage(photo, estViewHolder.photo, 2);
        // When isVr is 1, the VR icon and label are shown and the video icon is hidden, even if
        // videoNum > 0. The video icon appears only for non-VR items with at least one video.
        if (esfHouse.isVr == 1) {
            if (imageLoader != null) {
                imageLoader.loadDrawable(R.drawable.list_vr_anim, estViewHolder.vrIcon, null, null);
            } else {
                estViewHolder.vrIcon.setBackgroundResource(R.drawable.list_vr_anim);
            }
            estViewHolder.vrIcon.setVisibility(View.VISIBLE);
            estViewHolder.vrLabel.setVisibility(View.VISIBLE);
            estViewHolder.videoIcon.setVisibility(View.GONE);
        } else {
            estViewHolder.vrIcon.setVisibility(View.GONE);
            estViewHolder.vrLabel.setVisibility(View.GONE);
            if (esfHouse.videoNum > 0) {
                estViewHolder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                estViewHolder.videoIcon.setVisibility(View.GONE);
            }
        }
        estViewHolder.ribbon.setVisibility(View.GONE);

        // The title is comName followed by dgName and fhName, each preceded by a space and skipped
        // when empty. For example, comName "A", empty dgName and fhName "B" give "A B". When
        // shareType is 1, the name goes through HouseTagUtils.starHouseBadge instead of being set
        // as plain text.
        String houseName = esfHouse.comName;
        if (!TextUtils.isEmpty(esfHouse.dgName)) {
            houseName += " " + esfHouse.dgName;
        }
        if (!TextUtils.isEmpty(esfHouse.fhName)) {
            houseName += " " + esfHouse.fhName;
        }
        if (esfHouse.shareType == 1) {
            estViewHolder.title.setText(HouseTagUtils.starHouseBadge(houseName, true));
        } else {
            estViewHolder.title.setText(houseName);
        }

        // The summary is an optional room/hall part, then the formatted area with "m²", then an
        // optional "/orientation". For example, room 2, hall 1, orientation "S" gives "2室1厅/" +
        // area + "m²/S". The room/hall part is dropped only when both counts are 0, and
        // Locale.CHINA fixes how its digits are formatted.
        StringBuilder infoBuilder = new StringBuilder();
        if (esfHouse.room != 0 || esfHouse.hall != 0) {
            infoBuilder.append(String.format(Locale.CHINA, "%d室%d厅/", esfHouse.room, esfHouse.hall));
        }
        infoBuilder.append(String.format("%sm²", HouseTagUtils.formatPrice(esfHouse.buildArea)));
        infoBuilder.append(!TextUtils.isEmpty(esfHouse.orientation) ? String.format("/%s", esfHouse.orientation) : "");
        estViewHolder.layoutInfo.setText(infoBuilder.toString());
        if (!TextUtils.isEmpty(esfHouse.trafficInfo)) {
            estViewHolder.trafficInfo.setText(esfHouse.trafficInfo);
            estViewHolder.trafficInfo.setVisibility(View.VISIBLE);
        } else {
            estViewHolder.trafficInfo.setVisibility(View.GONE);
        }
        // A unit price of 0 or less shows the have_no_info string instead of a number.
        if (esfHouse.saleUnitPrice > 0) {
            estViewHolder.unitPrice.setText(String.format("%s元/m²", HouseTagUtils.formatPrice(esfHouse.saleUnitPrice)));
        } else {
            estViewHolder.unitPrice.setText(context.getString(R.string.have_no_info));
        }

        // Fake bold is set on the paint of the reused view at each bind. A sale price of 0 or less
        // shows have_no_sale and hides the unit symbol.
        estViewHolder.salePrice.getPaint().setFakeBoldText(true);
        if (esfHouse.salePrice > 0) {
            estViewHolder.salePrice.setText(HouseTagUtils.formatPrice(esfHouse.salePrice));
            estViewHolder.salePriceUnit.setVisibility(View.VISIBLE);
        } else {
            estViewHolder.salePrice.setText(context.getString(R.string.have_no_sale));
            estViewHolder.salePriceUnit.setVisibility(View.GONE);
        }
        TagGroup tagGroup = estViewHolder.tagGroup;
        // Old tag views are cleared first, so a reused row never adds tags on top of the previous
        // item's tags.
        tagGroup.removeAllViews();
        String esfTag = esfHouse.tags;
        if (TextUtils.isEmpty(esfTag)) {
            tagGroup.setVisibility(View.GONE);
        } else {
            // String.split drops trailing empty strings. A tags value of ";;" therefore yields an
            // empty array and reaches the else branch, while "a;b" yields two tags.
            String[] labelEsf = esfTag.split(";");
            if (labelEsf != null && labelEsf.length > 0) {
                tagGroup.setVisibility(View.VISIBLE);
                // The tags are passed with the values 1 and 0; MyZFAdapter passes 1 and 1 here.
                HouseTagUtils.addTags(holder.itemView.getContext(), labelEsf, tagGroup, 1, 0);
            } else {
                tagGroup.setVisibility(View.GONE);
            }
        }
        // The divider gets the transparent color and both price views are forced visible. The unit
        // symbol follows the same salePrice > 0 rule as above.
        estViewHolder.divider.setBackgroundResource(R.color.trans);
        estViewHolder.salePrice.setVisibility(View.VISIBLE);
        estViewHolder.unitPrice.setVisibility(View.VISIBLE);
        if (esfHouse.salePrice > 0) {
            estViewHolder.salePriceUnit.setVisibility(View.VISIBLE);
        } else {
            estViewHolder.salePriceUnit.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_esf, parent, false);
        return new ESFViewHolder(view);
    }

    /**
     * Read at tap time; when it is null, a tap still reaches DSAgent but nothing else.
     */
    public OnViewPositionListener itemClickListener;

    public void setItemClickListener(OnViewPositionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ItemLongClickListener itemLongClickListener;

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }


    @Override
    public int getItemViewType(int position) {
        // This adapter uses one row type.
        return 0;
    }

    /**
     * Created only by onCreateViewHolder; it keeps one reference per child view of item_my_esf and
     * acts as itemView's click and long-click listener.
     */
    public class ESFViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ImageView photo;
        public ImageView videoIcon;
        public ImageView vrIcon;
        public TextView vrLabel;
        public TextView salePrice;
        public TextView salePriceUnit;
        public TextView title;
        public TextView layoutInfo;
        public TextView unitPrice;
        public TextView saleBadge;
        public TextView ribbon;
        public TextView trafficInfo;
        public TagGroup tagGroup;
        public View divider;
        public View separator;

        public ESFViewHolder(View view) {
            super(view);
            ConstraintLayout root = view.findViewById(R.id.my_esf_item_root);
            photo = view.findViewById(R.id.my_esf_item_photo);
            TextView labelView = view.findViewById(R.id.my_esf_item_label);
            videoIcon = view.findViewById(R.id.img_video);
            saleBadge = view.findViewById(R.id.sale_badge);
            vrIcon = view.findViewById(R.id.img_vr);
            vrLabel = view.findViewById(R.id.my_esf_item_vr_label);
            salePrice = view.findViewById(R.id.price);
            salePriceUnit = view.findViewById(R.id.symbol);
            title = view.findViewById(R.id.esf_title);
            layoutInfo = view.findViewById(R.id.esf_content);
            unitPrice = view.findViewById(R.id.avgPrice);
            tagGroup = view.findViewById(R.id.my_esf_item_tags);
            divider = view.findViewById(R.id.divider);
            ribbon = view.findViewById(R.id.house_ribbon);
            trafficInfo = view.findViewById(R.id.tv_estate_traffic);
            separator = view.findViewById(R.id.my_esf_item_separator);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The click is reported to DSAgent before the listener is checked. getAdapterPosition
            // can be RecyclerView.NO_POSITION (-1) while the list is updating, and it is passed on
            // as is.
            DSAgent.onClickView(v);
            if (itemClickListener != null) {
                itemClickListener.onViewPosition(v, getAdapterPosition());
            }
        }


        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(v, getAdapterPosition());
            }
            // The method returns true in every case. This consumes the long press, so no click
            // follows it, even when no listener is set.
            return true;
        }
    }

}
