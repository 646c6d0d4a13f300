/*
 * Shows a row of highlight titles in which exactly one position is drawn as selected.
 * selectedPosition is the only selection state: onBindViewHolder compares each row with it to pick
 * the text colour and the indicator's visibility. A click does not move the selection itself; it
 * only passes the clicked adapter position to the OnItemClickListener. To change the highlight,
 * the caller must then call setSelectedPosition, which rebinds every row.
 */
package com.ralravik.crowd.house.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.adapter.BaseRecycleViewAdapter;
import com.ralravik.crowd.house.entity.HouseHighlightesEntity;

import java.util.List;

public class ESFTeSeAdapter extends BaseRecycleViewAdapter<HouseHighlightesEntity> {

    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called; no bounds
     * check is made against the item count.
     */
    public int selectedPosition = 0; // 默认选中第一个

    // 设置选中位置
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full rebind is needed because both the old and the new selected row must be redrawn;
        // updating only the new row would leave two rows highlighted.
        notifyDataSetChanged();
    }


    public ESFTeSeAdapter(Context context, List<HouseHighlightesEntity> items) {
        super(context, items);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.esf_item_te_se, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against a null or empty items list, so a bind on an empty list leaves the
        // recycled row unchanged.
        if (items == null || items.size() == 0) return;
        HouseHighlightesEntity highlightesEntity = items.get(position);
        if (highlightesEntity == null) return;
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.titleView.setText(highlightesEntity.title);

        // 设置选中状态
        if (position == selectedPosition) {
            // The selected row gets the darker colour and a visible indicator; every other row is
            // reset in the else branch, so recycled holders never keep a stale highlight.
            viewHolder.titleView.setTextColor(Color.parseColor("#333333"));
            viewHolder.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleView.setTextColor(Color.parseColor("#999999"));
            viewHolder.selectedIndicator.setVisibility(View.GONE);
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View selectedIndicator;
        public ConstraintLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            titleView = itemView.findViewById(R.id.title);
            selectedIndicator = itemView.findViewById(R.id.selected_indicator);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DSAgent.onClickView(view);
                    if (listener != null) {
                        // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder
                        // is not bound, and that value reaches the listener unchanged.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    // 点击事件接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
