/*
 * Shows a list of follow-up entries, each with a date and a content text. datas is the only
 * backing store and is created empty. It grows at the end through addDatas, which reports just the
 * inserted range, or is emptied and refilled through replaceDatas, which redraws everything. Row
 * clicks are reported to DSAgent but trigger nothing else.
 */
package com.ralravik.crowd.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.crowd.house.entity.DatasBean;

import java.util.ArrayList;
import java.util.List;

public class HouseFollowAdapter extends RecyclerView.Adapter<HouseFollowAdapter.HouseFollowViewHolder> {
    public Context context;
    public List<DatasBean> datas = new ArrayList<>();

    public HouseFollowAdapter(Context context) {
        this.context = context;
    }

    /**
     * The insert range begins at the old size. For example, with 5 existing items, adding 3
     * notifies positions 5 to 7 only. The argument must not be null.
     */
    public void addDatas(List<DatasBean> datas){
        int start = this.datas.size();
        this.datas.addAll(datas);
        this.notifyItemRangeInserted(start,datas.size());
    }

    @Override
    public void onBindViewHolder(@NonNull HouseFollowViewHolder viewHolder, int pos) {
        DatasBean datasBean = datas.get(pos);

        // Concatenating with "" turns a null value into the literal text "null" rather than
        // throwing.
        viewHolder.getDateView().setText("" + datasBean.getCreateDateLongStr());
        viewHolder.getContentView().setText("" + datasBean.getContent());

    }

    @NonNull
    @Override
    public HouseFollowViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_house_follow_list_view, viewGroup, false);
        HouseFollowViewHolder viewHolder = new HouseFollowViewHolder(view);
        return viewHolder;
    }

    /**
     * Clears and refills the existing list object, so the reference held in datas stays the same.
     */
    public void replaceDatas(List<DatasBean> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public class HouseFollowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView contentView;
        private TextView dateView;

        public HouseFollowViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
            dateView = itemView.findViewById(R.id.tv_date);
            itemView.setOnClickListener(this);
        }

        public TextView getContentView() {
            return contentView;
        }

        public TextView getDateView() {
            return dateView;
        }

        @Override
        public void onClick(View view) {
            DSAgent.onClickView(view);
            int position = getAdapterPosition();
            // A negative position means the holder is unbound; with or without it, nothing besides
            // the DSAgent report is done here.
            if (position < 0) {
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
