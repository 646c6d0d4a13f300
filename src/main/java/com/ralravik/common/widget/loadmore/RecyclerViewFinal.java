/*
 * Wraps the caller's adapter between a header adapter and a one-item footer adapter. The
 * constructor builds the footer container, reads the XML attributes, creates the footer by
 * reflection or falls back to DefaultLoadMoreView, and adds the scroll listener. The flags
 * hasLoadMore, loading and footerShown decide when loadMore may run and what the footer shows.
 * After each page the caller calls setHasLoadMore, then onLoadMoreComplete or onLoadMoreFailed to
 * end a request.
 */
package com.ralravik.common.widget.loadmore;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import unnamed.InteractionType;
import unnamed.LoadMoreFooter;
import unnamed.LoadMoreListener;

/**
 * RecyclerView with header views and a load-more footer. The caller's adapter is joined between
 * them in a ConcatAdapter, so layout positions count the headers first. The footer stays collapsed until setHasLoadMore(true);
 * reaching it (scroll mode) or tapping it asks LoadMoreListener for the next page, and
 * onLoadMoreComplete / onLoadMoreFailed end that request.
 */
public class RecyclerViewFinal extends RecyclerView {

    /**
     * Gates every load-more request; only setHasLoadMore changes it.
     */
    public boolean hasLoadMore;
    /**
     * Stays true from loadMore until setHasLoadMore, onLoadMoreComplete or onLoadMoreFailed. This
     * stops repeated scroll callbacks from firing duplicate requests.
     */
    public boolean loading;
    public boolean hideWhenNoMore;
    /**
     * Remembered so that a footer view installed later by setLoadMoreView starts with the same
     * visibility.
     */
    public boolean footerShown;
    public InteractionType loadMoreMode = InteractionType.SCROLL;
    public LoadMoreFooter loadMoreView;
    public LoadMoreListener loadMoreListener;

    private final List<View> headerViews = new ArrayList<>();
    private final FrameLayout footerContainer;
    /**
     * Shares the headerViews list, so addHeaderView only has to add to it and notify.
     */
    private final FixedViewsAdapter headerAdapter = new FixedViewsAdapter(headerViews);
    private FixedViewsAdapter footerAdapter;
    private ConcatAdapter wrapAdapter;

    public RecyclerViewFinal(Context context) {
        this(context, null);
    }

    public RecyclerViewFinal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewFinal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        footerContainer = new FrameLayout(context);
        // The footer adapter's single item is this container, and footer views are swapped inside
        // it, so that item never changes.
        footerContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        List<View> footer = new ArrayList<>();
        footer.add(footerContainer);
        footerAdapter = new FixedViewsAdapter(footer);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingViewFinal);
        loadMoreMode = InteractionType.fromCode(ta.getInt(R.styleable.LoadingViewFinal_loadMoreMode, 1));
        hideWhenNoMore = ta.getBoolean(R.styleable.LoadingViewFinal_noLoadMoreHideView, false);
        LoadMoreFooter footerView = null;
        String className = ta.getString(R.styleable.LoadingViewFinal_loadMoreView);
        ta.recycle();
        if (className != null) {
            try {
                // The named class needs a public constructor taking a Context and must implement
                // LoadMoreFooter. Any failure, including a failed cast, is printed and the default
                // footer is used.
                Constructor<?> constructor = Class.forName(className).getConstructor(Context.class);
                footerView = (LoadMoreFooter) constructor.newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setLoadMoreView(footerView != null ? footerView : new DefaultLoadMoreView(context));
        // The idle check catches a fling that stopped at the bottom. The dy > 0 check reacts only
        // to downward scrolling.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    checkReachBottom();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    checkReachBottom();
                }
            }
        });
    }

    private void checkReachBottom() {
        LayoutManager layoutManager = getLayoutManager();
        // findLastVisibleItemPosition needs a LinearLayoutManager; with other layout managers only
        // a tap on the footer loads more.
        if (wrapAdapter == null || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // The last wrapped position is the footer container. For example, 2 headers, 10 items and
        // the footer give a count of 13, so the check fires when position 12 is visible, even
        // while the footer is collapsed.
        if (last == wrapAdapter.getItemCount() - 1 && hasLoadMore && loadMoreMode == InteractionType.SCROLL) {
            loadMore();
        }
    }

    /**
     * Asks the listener for the next page unless a request is running or there is none.
     */
    public void loadMore() {
        // With no listener set, loading stays true until the caller ends the request, so no
        // further request starts.
        if (!loading && hasLoadMore) {
            loading = true;
            loadMoreView.showLoading();
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    /**
     * The adapter is shown after the header views and before the footer.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // A new ConcatAdapter is built on each call while the header and footer adapters are
        // reused. Passing null clears wrapAdapter, so checkReachBottom does nothing.
        wrapAdapter = adapter == null ? null : new ConcatAdapter(headerAdapter, adapter, footerAdapter);
        super.setAdapter(wrapAdapter);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // The position is within headerAdapter; ConcatAdapter maps it to the headers' place in the
        // list.
        headerAdapter.notifyItemInserted(headerViews.size() - 1);
    }

    public void setLoadMoreView(LoadMoreFooter footer) {
        loadMoreView = footer;
        View footerView = footer.getFooterView();
        footerContainer.removeAllViews();
        // The view is removed from its old parent because addView throws if the view already has
        // one.
        if (footerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) footerView.getParent()).removeView(footerView);
        }
        footerContainer.addView(footerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerView.setVisibility(footerShown ? VISIBLE : GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // A tap goes through the same loading and hasLoadMore guard as scrolling, in any
                // mode, so it also retries after a failure.
                loadMore();
            }
        });
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setNoLoadMoreHideView(boolean hideWhenNoMore) {
        this.hideWhenNoMore = hideWhenNoMore;
    }

    public void setNoMoreText(String text) {
        loadMoreView.setNoMoreText(text);
    }

    /**
     * true reveals the footer with the load-more prompt; false shows the no-more text, or
     * collapses the footer when no-more should be hidden.
     */
    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
        // Resetting loading lets the next page be requested even if onLoadMoreComplete was never
        // called.
        loading = false;
        if (hasLoadMore) {
            showFooter(true);
            loadMoreView.showClickToLoadMore();
        } else {
            loadMoreView.showNoMore();
            // Without hideWhenNoMore, a shown footer stays visible with the no-more text.
            if (hideWhenNoMore && footerShown) {
                showFooter(false);
            }
        }
    }

    /**
     * Ends a load-more request; the footer shows the state set by the last setHasLoadMore.
     */
    public void onLoadMoreComplete() {
        loading = false;
        if (hasLoadMore) {
            loadMoreView.showClickToLoadMore();
        } else {
            loadMoreView.showNoMore();
        }
    }

    /**
     * Ends a failed load-more request; tapping the footer tries again.
     */
    public void onLoadMoreFailed() {
        loading = false;
        // hasLoadMore is left unchanged, so both a tap and reaching the bottom call loadMore
        // again.
        loadMoreView.showNetError();
    }

    public void showLoadMoreFailed() {
        onLoadMoreFailed();
    }

    private void showFooter(boolean show) {
        footerShown = show;
        loadMoreView.getFooterView().setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Shows fixed views (the headers, or the footer container) as items of their own.
     */
    private static final class FixedViewsAdapter extends Adapter<ViewHolder> {
        private final List<View> views;

        FixedViewsAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getItemCount() {
            return views.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own type so onCreateViewHolder can find the view by type.
            // ConcatAdapter keeps each adapter's types apart by default, so header and footer
            // types do not clash.
            return position;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = views.get(viewType);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // RecyclerView needs its own LayoutParams on item views, so other kinds are replaced
            // with match-parent width and wrap-content height.
            if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }
    }
}
