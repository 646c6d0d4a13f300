/*
 * Shows customer demand rows in a RecyclerView, each with two lines of text built from a
 * CusDemandEntity and a checkbox that mirrors its checked flag. setDemands replaces the whole list
 * and appendDemands adds a page at the end. Both fill the adapter's own list, which getItemCount
 * and onBindViewHolder read by position. Tapping a row passes its position to the
 * OnDemandItemClickListener if one has been set.
 */
package com.ralravik.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.customer.R;
import com.ralravik.customer.entity.CusDemandEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnDemandItemClickListener;
import unnamed.StringUtils;

public class CusDemandAdapter extends RecyclerView.Adapter<CusDemandAdapter.DemandViewHolder> {

    public Context context;
    /**
     * Owned by the adapter: the setters copy the given items into this list rather than keeping
     * the caller's list, so later changes to the caller's list don't reach the rows until set or
     * append is called again.
     */
    public List<CusDemandEntity> demands = new ArrayList<>();

    public CusDemandAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears and refills the list, then redraws every row; an empty argument leaves the view
     * empty. A null argument throws from addAll.
     */
    public void setDemands(List<CusDemandEntity> demands) {
        this.demands.clear();
        this.demands.addAll(demands);
        notifyDataSetChanged();
    }

    public void appendDemands(List<CusDemandEntity> items) {
        // The size before the add is the index of the first new row; e.g. 10 rows plus 5 items
        // notifies inserts at 10 to 14, so existing rows are not rebound.
        int position = demands.size();
        demands.addAll(items);
        notifyItemRangeInserted(position, items.size());
    }

    /**
     * Optional; when it is null, a row tap only reaches DSAgent.
     */
    public OnDemandItemClickListener onDemandItemClickListener;

    public void setOnDemandItemClickListener(OnDemandItemClickListener onDemandItemClickListener) {
        this.onDemandItemClickListener = onDemandItemClickListener;
    }

    @NonNull
    @Override
    public DemandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cus_demand_list, parent, false);
        DemandViewHolder viewHolder = new DemandViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull DemandViewHolder holder, int position) {
        CusDemandEntity entity = demands.get(position);
        // First line: require type and purpose area separated by one space.
        holder.externalDemandText.setText(entity.getRequireTypeStr() + " " + entity.getPurposeAreaNameStr());
        // House type gets a trailing space only when it is present, so an empty house type starts
        // the line directly with the price type; price type and price are joined with no space.
        holder.internalDemandText.setText(entity.getHouseTypeStr() + (StringUtils.isEmpty(entity.getHouseTypeStr()) ? "":" ") + entity.getPriceTypeStr() + entity.getPriceStr());
        // Set on every bind because a recycled holder keeps the previous row's check state.
        holder.checkBox.setChecked(entity.isChecked());

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (onDemandItemClickListener != null) {
                    // Passes the position captured when this row was bound, not one looked up at
                    // click time.
                    onDemandItemClickListener.onDemandItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return demands.size();
    }

    public class DemandViewHolder extends RecyclerView.ViewHolder {

        public TextView externalDemandText;
        public TextView internalDemandText;
        public CheckBox checkBox;
        public LinearLayout itemLayout;

        /**
         * Looks up the four views once per holder so every bind reuses them.
         */
        public DemandViewHolder(View itemView) {
            super(itemView);
            externalDemandText = itemView.findViewById(R.id.tv_external_demand);
            internalDemandText = itemView.findViewById(R.id.tv_internal_demand);
            checkBox = itemView.findViewById(R.id.ck_checked);
            itemLayout = itemView.findViewById(R.id.ll_item_client_demand);
        }
    }
}
