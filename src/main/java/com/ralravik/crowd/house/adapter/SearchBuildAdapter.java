/*
 * Lists community search results from SeachCommunity entries. Each row shows the name, with the
 * typed keyword colored in the C6 color, and a location line built from the city, area and place
 * names. A tap reports only the adapter position to SubDirectoryListener. The listener receives a
 * position rather than the entity, so it has to resolve the item from the same list the adapter
 * shows.
 */
package com.ralravik.crowd.house.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.adapter.BaseRecycleViewAdapter;
import com.ralravik.crowd.house.entity.SeachCommunity;

import java.util.List;

import unnamed.TextStyleUtils;

public class SearchBuildAdapter extends BaseRecycleViewAdapter<SeachCommunity> {
    public String keyword;

    public SearchBuildAdapter(Context context, List<SeachCommunity> dataList) {
        super(context, dataList);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching it; RecyclerView attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_build, parent, false);
        return new CommunityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SeachCommunity communityBean = items.get(position);

        // Appending "" turns a null part into the text "null" instead of failing. The three parts
        // are joined with no separator, so "A", "B" and "C" give "ABC".
        String city = communityBean.getCityName() + "";
        String area = communityBean.getAreaName() + "";
        String location = communityBean.getPlaceName() + "";
        String address = city + area + location;

        CommunityViewHolder vh = (CommunityViewHolder) holder;
        vh.locationView.setText(address);

        String name = communityBean.getName();
        if (!TextUtils.isEmpty(name)) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(name);
            // Only the first case-sensitive match of keyword is colored. An empty keyword or no
            // match leaves the name uncolored.
            int keyBegin = -1;
            if (!TextUtils.isEmpty(keyword)) {
                keyBegin = name.indexOf(keyword);
            }
            int keywordColor = context.getResources().getColor(R.color.C6);
            if (keyBegin != -1) {
                int keyEnd = keyBegin + keyword.length();
                stringBuilder.setSpan(new ForegroundColorSpan(keywordColor), keyBegin, keyEnd,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            vh.nameView.setText(stringBuilder);
        } else {
            vh.nameView.setText("");
        }


    }

    /**
     * The listener is read at tap time.
     */
    public SubDirectoryListener subDirectoryListener;

    public void setOnSubDirectoryListener(SubDirectoryListener subDirectoryListener) {
        this.subDirectoryListener = subDirectoryListener;
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface SubDirectoryListener {
        public void onSubDirectorySelected(int position);
    }

    public class CommunityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameView;
        public TextView locationView;

        public CommunityViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.rb_type_name);
            locationView = view.findViewById(R.id.rb_count_view);
            TextStyleUtils.setBold(nameView, true);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            int position = getAdapterPosition();
            // A position of -1 (NO_POSITION) during updates is dropped, so the listener only ever
            // receives a valid index.
            if (position < 0) {
                return;
            }
            subDirectoryListener.onSubDirectorySelected(position);
        }
    }
}
