/*
 * Lists a customer's activity entries in a RecyclerView, each showing its type name with a
 * formatted time and a content line parsed from the entry's JSON payload. The adapter keeps its
 * own list, replaced by setDynamics or extended by appendDynamics, and onBindViewHolder reads it
 * by position. The divider view is hidden on the first row only, so lines appear only between
 * entries.
 */
package com.ralravik.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.customer.R;
import com.ralravik.customer.entity.CusDtEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DateUtils;

//客户动态
public class CusDetailDtAdapter extends RecyclerView.Adapter<CusDetailDtAdapter.ViewHolder> {

    public Context context;
    public List<CusDtEntity> dynamics = new ArrayList<>();

    public CusDetailDtAdapter(Context context) {
        this.context = context;
    }

    public void setDynamics(List<CusDtEntity> dynamics) {
        // Replaces all entries and redraws every row.
        this.dynamics.clear();
        this.dynamics.addAll(dynamics);
        notifyDataSetChanged();
    }

    public void appendDynamics(List<CusDtEntity> items) {
        // The old size is the index of the first appended row, so only the new range is notified;
        // e.g. 3 existing plus 2 new inserts at 3 and 4.
        int position = dynamics.size();
        dynamics.addAll(items);
        notifyItemRangeInserted(position, items.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cus_detaill_dt, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CusDtEntity entity = dynamics.get(position);
        // Visibility is set in both branches because recycled holders carry the previous row's
        // state; a holder moved from row 0 would otherwise keep its line hidden.
        if(position == 0){
            holder.lineView.setVisibility(View.GONE);
        }else{
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // dynamicTime is parsed as a long and passed to DateUtils.formatMillis with a month-day
        // and hour-minute pattern; a non-numeric or null value throws NumberFormatException out of
        // the bind.
        holder.typeAndTimeText.setText(entity.getDynamicTypeName() + " " + DateUtils.formatMillis(Long.parseLong(entity.getDynamicTime()), "MM月dd日 HH:mm"));
        // jsonData must be a JSON object holding "showContent". If it does not parse or the key is
        // missing, the exception is only printed and the content line is cleared in this bind.
        try {
            JSONObject jsonObject = new JSONObject(entity.getJsonData());
            holder.contentText.setText("跟进内容：" + jsonObject.getString("showContent"));
        } catch (JSONException e) {
            e.printStackTrace();
            holder.contentText.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return dynamics.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView typeAndTimeText;
        public TextView contentText;
        public View lineView;

        /**
         * Views are looked up once and reused across binds.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            typeAndTimeText = itemView.findViewById(R.id.type_and_time);
            contentText = itemView.findViewById(R.id.content);
            lineView = itemView.findViewById(R.id.line1);
        }

    }
}
