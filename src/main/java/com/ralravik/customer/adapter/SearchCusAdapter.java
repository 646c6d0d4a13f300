/*
 * Feeds a RecyclerView of customer search results, one row per MyCusEntity inflated from
 * item_search_cus. The list is filled by replaceEntities or extended by appendEntities, and each
 * bind writes the name, a sex label and a follow-up line into the row. Taps on the row or its
 * phone view go through the ViewHolder, which looks the entity up in the adapter's own list and
 * hands it to the SearchCusListener, if one has been set.
 */
package com.ralravik.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.customer.R;
import com.ralravik.customer.entity.MyCusEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtils;
import unnamed.TextStyleUtils;

public class SearchCusAdapter extends RecyclerView.Adapter<SearchCusAdapter.ViewHolder> {

    private Context context;
    /**
     * The adapter owns this list: callers' lists are copied in, so later edits to those lists
     * don't change what is shown.
     */
    private List<MyCusEntity> entities = new ArrayList<>();

    public SearchCusAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears and refills the list, then redraws every row; passing null makes addAll throw.
     */
    public void replaceEntities(List<MyCusEntity> entities) {
        this.entities.clear();
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    /**
     * Adds to the end and reports only the new range, e.g. 20 rows plus 10 new ones notifies an
     * insert at 20 of 10 items.
     */
    public void appendEntities(List<MyCusEntity> entities) {
        int startIndex = this.entities.size();
        this.entities.addAll(entities);
        notifyItemRangeInserted(startIndex, entities.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_cus, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyCusEntity entity = entities.get(position);
        holder.name.setText(entity.getUserName());
        // Only the value "2" selects the first label, color and background; any other value, null
        // included, gets the second. Both branches set all three properties because holders are
        // reused.
        if ("2".equals(entity.getUserSex())) {
            holder.sex.setText("女士");
            holder.sex.setTextColor(Color.parseColor("#E03026"));
            holder.sex.setBackgroundResource(R.drawable.sex_woman_bg);
        } else {
            holder.sex.setText("先生");
            holder.sex.setTextColor(Color.parseColor("#3D5688"));
            holder.sex.setBackgroundResource(R.drawable.sex_man_bg);
        }

        // The line is cleared rather than left alone when there is no follow content, so a
        // recycled row never keeps another customer's text.
        if (!StringUtils.isEmpty(entity.getFollowContent())) {
            holder.notify.setText(entity.getFollowTimeStr() + " " + entity.getFollowContent());
        } else {
            holder.notify.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ConstraintLayout root;
        private TextView name;
        private TextView sex;
        private TextView notify;
        private ImageView phone;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            name = itemView.findViewById(R.id.tv_cus_name);
            TextStyleUtils.makeBold(name);
            sex = itemView.findViewById(R.id.tv_cus_sex);
            notify = itemView.findViewById(R.id.tv_cus_notify);
            phone = itemView.findViewById(R.id.phone_view);

            root.setOnClickListener(this);
            phone.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);

            // NO_POSITION (-1) comes back while the row's position is unknown, such as after a
            // data change and before the next layout, so the click is dropped.
            int pos = getAdapterPosition();
            if (pos < 0) {
                return;
            }

            // The root and the phone view share this handler; the view id picks which callback
            // runs.
            if (v.getId() == R.id.root) {
                if (listener != null) {
                    listener.onItemClick(entities.get(pos));
                }
            } else if (v.getId() == R.id.phone_view) {
                if (listener != null) {
                    listener.onPhoneClick(entities.get(pos));
                }
            }
        }
    }

    public interface SearchCusListener {
        void onItemClick(MyCusEntity worker);

        void onPhoneClick(MyCusEntity worker);
    }

    private SearchCusListener listener;

    public void setOnSearchCusListener(SearchCusAdapter.SearchCusListener listener) {
        this.listener = listener;
    }
}
