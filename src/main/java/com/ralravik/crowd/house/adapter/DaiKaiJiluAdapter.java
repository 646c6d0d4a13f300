/*
 * Binds a list of accompanied-viewing records. Each row shows the worker's name, or "暂无" when it
 * is empty, the record date, and a call icon that opens a call dialog for that worker's phone
 * number. The layout_content section shows only on the first row. Rows are built from
 * item_daikan_jilu_layout, one holder per row.
 */
package com.ralravik.crowd.house.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.adapter.BaseRecycleViewAdapter;
import com.ralravik.crowd.house.R;
import com.ralravik.crowd.house.entity.MyHouseDetailBean;

import java.util.List;

import unnamed.AppUtils;

/**
 * 功能描述:代开记录
 */
public class DaiKaiJiluAdapter extends BaseRecycleViewAdapter<MyHouseDetailBean.DaiKanBean> {

    /**
     * Kept so the call dialog can receive an Activity. The click handler casts it, so the adapter
     * needs an Activity context for calls to work.
     */
    public Context context2;

    public DaiKaiJiluAdapter(Context context, List<MyHouseDetailBean.DaiKanBean> items) {
        super(context, items);
        context2 = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Visibility is set in both branches because holders are reused. A holder that first
        // showed row 0 would otherwise keep layout_content visible on later rows.
        if (position > 0) {
            ((DaiKanJiLuViewHolder) holder).layout.setVisibility(View.GONE);
        } else {
            ((DaiKanJiLuViewHolder) holder).layout.setVisibility(View.VISIBLE);
        }

        ((DaiKanJiLuViewHolder) holder).callLayout.setVisibility(View.VISIBLE);
        ((DaiKanJiLuViewHolder) holder).nameView.setText(TextUtils.isEmpty(items.get(position).workerName) ? "暂无" : items.get(position).workerName);
        ((DaiKanJiLuViewHolder) holder).dateView.setText(items.get(position).zbDate);
        ((DaiKanJiLuViewHolder) holder).callImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                try {
                    // Reads the item at the position captured when the row was bound. Any
                    // exception from this lookup, the cast or the dialog is caught, so the tap
                    // simply does nothing.
                    MyHouseDetailBean.DaiKanBean entity = items.get(position);
                    AppUtils.showCallDialog((Activity) context2, "", "", entity.workerTel, "");
                } catch (Exception e) {
                }
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daikan_jilu_layout, parent, false);
        return new DaiKanJiLuViewHolder(view);
    }

    public class DaiKanJiLuViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout layout;
        public TextView dateView;
        public TextView nameView;
        public ImageView callImage;
        public View callLayout;

        public DaiKanJiLuViewHolder(final View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout_content);
            dateView = itemView.findViewById(R.id.text_date);
            nameView = itemView.findViewById(R.id.m_nameText);
            callImage = itemView.findViewById(R.id.image_call);
            callLayout = itemView.findViewById(R.id.m_callTelLayout);
        }
    }
}
