/*
 * Base RecyclerView adapter that holds a list supplied by the caller and changes it in place.
 * updateItems replaces or appends items, then redraws the whole list. loadMoreItems does the same
 * for a refresh, but when appending it sends a ranged insert notice, so only the new rows are
 * bound. Subclasses supply the view holders.
 */
package com.ralravik.common.base.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's own list; clear and addAll change it directly, so a list that cannot be
     * changed throws UnsupportedOperationException.
     */
    public List<T> items;

    public Context context;

    public BaseRecycleViewAdapter(Context mContext, List<T> items) {
        this.context = mContext;
        this.items = items;
    }

    public void updateItems(List<T> items, boolean refresh) {
        if (refresh) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
        } else {
            if (items != null) {
                this.items.addAll(items);
            }
        }
        notifyDataSetChanged();
    }

    public void loadMoreItems(List<T> items, boolean refresh) {
        if (refresh) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        } else {
            if (items != null) {
                // With 10 rows and 5 new ones, the start is 10, so positions 10 to 14 are reported
                // as inserted.
                int startPosition = this.items.size();
                this.items.addAll(items);
                notifyItemRangeInserted(startPosition, items.size());
            }
        }
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // A list size is never negative, so this always returns items.size().
        return items.size() <= 0 ? 0 : items.size();
    }
}
