/*
 * Turns a list of strings into item_xq_esf_list rows. Each row's ClickViewHolder is its own click
 * listener and reports taps to the analytics agent.
 */
package com.ralravik.crowd.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.adapter.BaseRecycleViewAdapter;

import java.util.List;

public class XqEsfListAdapter extends BaseRecycleViewAdapter<String> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context field inherited from the base adapter rather than the parent's
        // context.
        View view = LayoutInflater.from(context).inflate(R.layout.item_xq_esf_list, parent, false);
        return new ClickViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Passes the context and data to the base class.
     */
    public XqEsfListAdapter(Context context, List<String> data) {
        super(context, data);
    }


    /**
     * The holder registers itself as the click listener once, when it is created, so recycling the
     * row never adds further listeners.
     */
    public class ClickViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ClickViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            int adapterPosition = getAdapterPosition();

            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder is
            // detached or the data is changing. Such taps are ignored.
            if (adapterPosition < 0) {
                return;
            }

        }
    }
}
