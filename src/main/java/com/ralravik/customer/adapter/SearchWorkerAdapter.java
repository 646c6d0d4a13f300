/*
 * Feeds a RecyclerView of worker search results, one row per WorkerEntity inflated from
 * item_search_worker. Entities arrive through replaceEntities or appendEntities into a list the
 * adapter owns. Binding loads the head picture with Glide and fills tag, name, duty, area, record
 * and score text, with fallbacks for missing values. Only a tap on the row root is handled, and it
 * passes the entity at the holder's current position to the SearchWorkerListener if one is set.
 */
package com.ralravik.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.widget.CircleImageView;
import com.ralravik.customer.R;
import com.ralravik.customer.entity.WorkerEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtils;

public class SearchWorkerAdapter extends RecyclerView.Adapter<SearchWorkerAdapter.ViewHolder> {

    private Context context;
    private List<WorkerEntity> entities = new ArrayList<>();

    public SearchWorkerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given entities into the owned list and redraws everything; unlike appendEntities
     * it discards the rows shown before.
     */
    public void replaceEntities(List<WorkerEntity> entities) {
        this.entities.clear();
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    /**
     * Reports an insert starting at the old size, e.g. 15 shown plus 5 new gives positions 15 to
     * 19.
     */
    public void appendEntities(List<WorkerEntity> entities) {
        int startIndex = this.entities.size();
        this.entities.addAll(entities);
        notifyItemRangeInserted(startIndex, entities.size());
    }

    @NonNull
    @Override
    public SearchWorkerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_worker, parent, false);
        return new SearchWorkerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchWorkerAdapter.ViewHolder holder, int position) {
        WorkerEntity entity = entities.get(position);
        // Each bind issues a new Glide load into the same image view; Glide ties the request to
        // the view, so a recycled row's earlier load is replaced.
        Glide.with(context)
                .load(entity.getHeadPic())
                .into(holder.pic);

        // Only the first tag is shown; a null or empty tag list hides the view with GONE so it
        // takes no space.
        if (entity.getAgentTags() != null && entity.getAgentTags().size() > 0) {
            holder.decoration.setVisibility(View.VISIBLE);
            holder.decoration.setText(entity.getAgentTags().get(0));
        } else {
            holder.decoration.setVisibility(View.GONE);
        }

        holder.name.setText(entity.getWorkerName());
        holder.post.setText(entity.getDutyName());

        // The area label prefix is always written, so an empty area still overwrites text left by
        // a recycled row.
        if (StringUtils.isEmpty(entity.getAgentMainAreas())) {
            holder.area.setText("服务片区：");
        } else {
            holder.area.setText("服务片区：" + entity.getAgentMainAreas());
        }
        
        // Empty values fall back to "0" records and a "5.0" score instead of a blank field.
        holder.historyRecord.setText(StringUtils.isEmpty(entity.getHistoryTotalRecord()) ? "0" : entity.getHistoryTotalRecord());
        holder.score.setText(StringUtils.isEmpty(entity.getAvgServiceScore()) ? "5.0" : entity.getAvgServiceScore());
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ConstraintLayout root;
        private CircleImageView pic;
        private TextView decoration;
        private TextView name;
        private TextView post;
        private TextView area;
        private TextView historyRecord;
        private TextView score;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            pic = itemView.findViewById(R.id.pic);
            decoration = itemView.findViewById(R.id.tv_decoration);
            name = itemView.findViewById(R.id.name);
            post = itemView.findViewById(R.id.tv_worker_post);
            area = itemView.findViewById(R.id.area);
            historyRecord = itemView.findViewById(R.id.tao);
            score = itemView.findViewById(R.id.tv_score);

            root.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            
            // Returns -1 while the row has no known position, e.g. between a data change and the
            // next layout; the click is then ignored.
            int pos = getAdapterPosition();
            if (pos < 0) {
                return;
            }

            if (v.getId() == R.id.root) {
                if (listener != null) {
                    listener.onItemClick(entities.get(pos));
                }
            }
        }
    }

    public interface SearchWorkerListener {
        void onItemClick(WorkerEntity worker);
    }

    private SearchWorkerListener listener;

    public void setOnSearchWorkerListener(SearchWorkerListener listener) {
        this.listener = listener;
    }
}
