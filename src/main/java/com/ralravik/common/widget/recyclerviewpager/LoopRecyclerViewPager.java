/*
 * Wraps the caller's adapter in LoopAdapter, which reports Integer.MAX_VALUE items and maps each
 * position modulo the real count. Scrolling starts at a middle position that is a multiple of the
 * count, so it falls on the first real page. Any change in the inner adapter becomes a full
 * refresh. Replacing the adapter unregisters the old wrapper's observer first.
 */
package com.ralravik.common.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerViewPager whose pages repeat endlessly in both directions; positions given to and taken
 * from it are positions of the caller's adapter.
 */
public class LoopRecyclerViewPager extends RecyclerViewPager {
    private LoopAdapter loopAdapter;

    public LoopRecyclerViewPager(Context context) {
        super(context);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (loopAdapter != null) {
            // Unregistering stops the old inner adapter from notifying a wrapper that is no longer
            // shown.
            loopAdapter.release();
        }
        loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(loopAdapter);
        if (loopAdapter != null) {
            // Calls super to bypass the override below, which would add middle() a second time.
            super.scrollToPosition(middle());
        }
    }

    private int actualCount() {
        return loopAdapter == null ? 0 : loopAdapter.inner.getItemCount();
    }

    private int middle() {
        int count = actualCount();
        int half = Integer.MAX_VALUE / 2;
        // For example, half is 1073741823 and a count of 5 leaves remainder 3, giving 1073741820.
        // That is divisible by 5, so it maps to page 0 with about a billion pages on either side.
        return count == 0 ? 0 : half - half % count;
    }

    /**
     * Shows page position of the caller's adapter, starting from the middle of the loop.
     */
    @Override
    public void scrollToPosition(int position) {
        // For example, with a count of 5, position 2 goes to middle() + 2, which maps back to page
        // 2.
        super.scrollToPosition(middle() + position);
    }

    public int getActualCurrentPosition() {
        int count = actualCount();
        return count == 0 ? 0 : getCurrentPosition() % count;
    }

    private static final class LoopAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A change to any range in the inner adapter affects many wrapped positions, so
                // every callback refreshes everything.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        @SuppressWarnings("unchecked")
        LoopAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        private int actual(int position) {
            int count = inner.getItemCount();
            return count == 0 ? 0 : position % count;
        }

        @Override
        public int getItemCount() {
            // An empty inner adapter gives 0 items so nothing is shown; otherwise the count is
            // effectively endless.
            return inner.getItemCount() == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public int getItemViewType(int position) {
            // View types and holders come from the inner adapter, so its creation and binding work
            // unchanged.
            return inner.getItemViewType(actual(position));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // The payload variant is forwarded so partial binds still reach the inner adapter.
            inner.onBindViewHolder(holder, actual(position), payloads);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            inner.onBindViewHolder(holder, actual(position));
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            inner.onViewRecycled(holder);
        }
    }
}
