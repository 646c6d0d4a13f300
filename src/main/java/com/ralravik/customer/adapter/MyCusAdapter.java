/*
 * Lists customers in a RecyclerView with a name, a salutation badge from the sex code and the
 * latest follow-up line, and forwards five kinds of taps to a MyCusListener. The adapter owns its
 * list: setEntities replaces it and redraws everything, while appendEntities adds a page and
 * notifies only the new range. Each holder wires the row and its four action views to itself once.
 * At tap time it reads its current position and hands the matching entity to the listener.
 */
package com.ralravik.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.customer.R;
import com.ralravik.customer.entity.MyCusEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtils;
import unnamed.TextStyleUtils;

/**
 * 描述: 我的客户
 */
public class MyCusAdapter extends RecyclerView.Adapter<MyCusAdapter.ViewHolder> {

    public Context context;
    /**
     * Kept by the adapter; the setters copy items in, so the caller's list may be reused
     * afterwards.
     */
    public List<MyCusEntity> entities = new ArrayList<>();

    public MyCusAdapter(Context context) {
        this.context = context;
    }

    public void setEntities(List<MyCusEntity> entities) {
        this.entities.clear();
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    public void appendEntities(List<MyCusEntity> items) {
        // The old size is the first new index; e.g. 15 rows plus 5 items notifies 15 to 19.
        int position = entities.size();
        entities.addAll(items);
        notifyItemRangeInserted(position, items.size());
    }

    /**
     * Optional; when it is null, taps reach only DSAgent.
     */
    public MyCusListener listener;

    /**
     * Each callback gets the entity for the tapped row, looked up at click time.
     */
    public interface MyCusListener {
        void onItemClick(MyCusEntity entity);

        void onCooViewClick(MyCusEntity entity);

        void onFollowClick(MyCusEntity entity);

        void onPhoneClick(MyCusEntity entity);

        void onAddDemandClick(MyCusEntity entity);
    }

    public void setOnMyCusListener(MyCusListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_cus, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyCusEntity entity = entities.get(position);
        holder.nameText.setText(entity.getUserName());
        // Only sex code "2" gets the red "女士" badge; any other value, null or unknown codes
        // included, gets the blue "先生" badge. Because both branches set text, colour and
        // background, they also reset recycled holders.
        if ("2".equals(entity.getUserSex())) {
            holder.sexText.setText("女士");
            holder.sexText.setTextColor(Color.parseColor("#E03026"));
            holder.sexText.setBackgroundResource(R.drawable.sex_woman_bg);
        } else {
            holder.sexText.setText("先生");
            holder.sexText.setTextColor(Color.parseColor("#3D5688"));
            holder.sexText.setBackgroundResource(R.drawable.sex_man_bg);
        }
        // Shows follow time, a space, then the content. When the content is empty, notifyText is
        // cleared in this bind.
        if (!StringUtils.isEmpty(entity.getFollowContent())) {
            holder.notifyText.setText(entity.getFollowTimeStr() + " " + entity.getFollowContent());
        } else {
            holder.notifyText.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LinearLayout rootLayout;
        public TextView nameText;
        public TextView sexText;
        public TextView notifyText;
        public TextView cooText;
        public TextView phoneText;
        public TextView followText;
        public TextView demandText;

        /**
         * Lookups, bold styling and click wiring happen once per holder rather than on every bind.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root);
            nameText = itemView.findViewById(R.id.tv_cus_name);
            TextStyleUtils.makeBold(nameText);
            sexText = itemView.findViewById(R.id.tv_cus_sex);
            notifyText = itemView.findViewById(R.id.tv_cus_notify);
            cooText = itemView.findViewById(R.id.coo_view);
            phoneText = itemView.findViewById(R.id.phone_view);
            followText = itemView.findViewById(R.id.tv_add_genjin);
            demandText = itemView.findViewById(R.id.tv_add_demand);
            rootLayout.setOnClickListener(this);
            cooText.setOnClickListener(this);
            phoneText.setOnClickListener(this);
            followText.setOnClickListener(this);
            demandText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // A negative position means the holder is not bound to an item right now, so the tap
            // is dropped.
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            // Chooses the callback by view id; a view id not listed here does nothing.
            if (v.getId() == R.id.root) {
                if (listener != null) {
                    listener.onItemClick(entities.get(position));
                }
            } else if (v.getId() == R.id.coo_view) {
                if (listener != null) {
                    listener.onCooViewClick(entities.get(position));
                }
            } else if (v.getId() == R.id.phone_view) {
                if (listener != null) {
                    listener.onPhoneClick(entities.get(position));
                }
            } else if (v.getId() == R.id.tv_add_genjin) {
                if (listener != null) {
                    listener.onFollowClick(entities.get(position));
                }
            } else if (v.getId() == R.id.tv_add_demand) {
                if (listener != null) {
                    listener.onAddDemandClick(entities.get(position));
                }
            }
        }
    }
}
