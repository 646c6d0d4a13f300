/*
 * ExpandableListView that adds one footer for loading more items and drives it from scrolling,
 * clicks and calls from its owner. initAttributes reads the mode, the hide-on-no-more flag and an
 * optional footer class from XML, then installs the footer click listener and a scroll listener.
 * setAdapter attaches the footer once and registers an observer. When scrolling stops on the last
 * row in SCROLL mode, or the footer is clicked, loadMore sets loading, shows the loading state and
 * calls the listener. The owner then calls setHasLoadMore, which clears loading and shows either
 * the click prompt or the no-more state, collapsing the footer if so configured.
 */
package com.ralravik.common.widget.loadmore;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;

import java.lang.reflect.Constructor;

import unnamed.InteractionType;
import unnamed.LoadMoreFooter;
import unnamed.LoadMoreListener;

public class ExpandableListViewFinal extends ExpandableListView {

    /**
     * 加载更多view是否显示
     */
    public boolean footerShown;

    /**
     * 是否有更多，如果有，则上拉后加载更多item,否则显示没有更多
     */
    public boolean hasLoadMore = true;
    /**
     * 触发加载更多的事件模式，一种是拖到底部自动加载，另一种是拖到底部时显示提示文本，点击后加载更多数据
     */
    public InteractionType loadMoreMode = InteractionType.SCROLL;
    /**
     * 没有更多时是否隐藏底部视图,默认为false
     */
    public boolean hideWhenNoMore;
    /**
     * footer 视图接口
     */
    public LoadMoreFooter loadMoreView;

    /**
     * Footer padding captured before the footer is collapsed, and put back by showFooter.
     */
    public int footerPaddingBottom;
    public int footerPaddingTop;
    public int footerPaddingLeft;
    public int footerPaddingRight;
    /**
     * True from loadMore until showNoMoreFooter or showClickToLoadFooter runs, so repeated
     * triggers for the same page are ignored.
     */
    public boolean loading;
    /**
     * Guards addFooterOnce, so setting another adapter does not add the footer a second time.
     */
    public boolean footerAdded;
    /**
     * 加载更多回调
     */
    public LoadMoreListener loadMoreListener;

    public ExpandableListViewFinal(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ExpandableListViewFinal(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);

    }

    public ExpandableListViewFinal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * 加载更多数据
     */
    public void loadMore() {
        // Only setHasLoadMore resets loading, through the footer state methods, so the owner must
        // call it after each load or later loads never fire.
        if (!loading && hasLoadMore) {
            loading = true;
            showLoadingFooter();
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    /**
     * 保存footerView 视图的边距，因为该视图被设置为隐藏，以便后期显示出来的时候使用
     */
    public final void saveFooterPadding() {
        // The padding is read before setPadding below overwrites it, because showFooter restores
        // whatever is stored here.
        footerShown = false;
        footerPaddingBottom = loadMoreView.getFooterView().getPaddingBottom();
        footerPaddingTop = loadMoreView.getFooterView().getPaddingTop();
        footerPaddingLeft = loadMoreView.getFooterView().getPaddingLeft();
        footerPaddingRight = loadMoreView.getFooterView().getPaddingRight();
        loadMoreView.getFooterView().setVisibility(View.GONE);
        // The footer is hidden both by GONE and by a negative top padding equal to its height, so
        // a 60 px footer gets padding (0, -60, 0, 0) and takes no space.
        loadMoreView.getFooterView().setPadding(0, -loadMoreView.getFooterView().getHeight(), 0, 0);
    }

    /**
     * 读取自定义属性.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingViewFinal);
        //load more mode[default:scroll]
        if (ta.hasValue(R.styleable.LoadingViewFinal_loadMoreMode)) {
            // The fallback argument is not used here, because hasValue has already confirmed the
            // attribute.
            loadMoreMode = InteractionType.fromCode(ta.getInt(R.styleable.LoadingViewFinal_loadMoreMode, 1));
        } else {
            loadMoreMode = InteractionType.SCROLL;
        }
        //loadMore view when no more
        if (ta.hasValue(R.styleable.LoadingViewFinal_noLoadMoreHideView)) {
            hideWhenNoMore = ta.getBoolean(R.styleable.LoadingViewFinal_noLoadMoreHideView, false);
        } else {
            hideWhenNoMore = false;
        }

        if (ta.hasValue(R.styleable.LoadingViewFinal_loadMoreView)) {
            try {
                // The attribute must name a LoadMoreFooter class with a public Context
                // constructor; any exception, such as a null name, a missing class or a failed
                // cast, falls back to DefaultLoadMoreView.
                String className = ta.getString(R.styleable.LoadingViewFinal_loadMoreView);
                Class<?> viewType = Class.forName(className);
                Constructor<?> constructor = viewType.getConstructor(Context.class);
                loadMoreView = (LoadMoreFooter) constructor.newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
                loadMoreView = new DefaultLoadMoreView(context);
            }
        } else {
            // Footers created here get LoadMoreClickListener below, as setLoadMoreView does.
            loadMoreView = new DefaultLoadMoreView(context);
        }
        // Footer clicks call loadMore in every mode, not only in SCROLL.
        loadMoreView.getFooterView().setOnClickListener(new LoadMoreClickListener());

        // AbsListView keeps a single scroll listener, so an owner's later setOnScrollListener
        // would replace this bottom detection.
        setOnScrollListener(new LoadMoreScrollListener());
        ta.recycle();
    }


    /**
     * 到达底部时调用，当为scroll模式时，自动加载更多
     */
    public void onReachBottom() {
        // In any mode other than SCROLL, reaching the bottom does nothing, and loading then needs
        // a footer click.
        if (hasLoadMore && loadMoreMode == InteractionType.SCROLL) {
            loadMore();
        }
    }

    /**
     * 显示加载更多视图
     */
    public final void showFooter() {
        footerShown = true;
        loadMoreView.getFooterView().setVisibility(View.VISIBLE);
        loadMoreView.getFooterView().setPadding(footerPaddingLeft, footerPaddingTop, footerPaddingRight, footerPaddingBottom);
    }

    public void showLoadingFooter() {
        // Only the footer text changes here; the loading flag stays as loadMore set it.
        loadMoreView.showLoading();
    }

    public void showNoMoreFooter() {
        loading = false;
        loadMoreView.showNoMore();
    }

    public void showClickToLoadFooter() {
        loading = false;
        loadMoreView.showClickToLoadMore();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Collapses the footer after XML inflation, so an inflated list starts with it hidden
        // until setHasLoadMore(true) shows it again.
        saveFooterPadding();
    }

    /**
     * 设置是否有加载更多
     *
     * @param hasLoadMore
     */
    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
        // For example, setHasLoadMore(false) with hideWhenNoMore set shows the no-more text and
        // then collapses the footer; without that flag the footer stays visible with that text.
        if (!hasLoadMore) {
            showNoMoreFooter();
            if (hideWhenNoMore && footerShown) {
                saveFooterPadding();
            }
        } else {
            // showFooter runs only when the footer is collapsed, so the padding saved earlier is
            // not reapplied on every page.
            if (!footerShown) {
                showFooter();
            }
            showClickToLoadFooter();
        }
    }

    /**
     * 设置加载更多模式
     *
     * @param loadMoreMode
     */
    public void setLoadMoreMode(InteractionType loadMoreMode) {
        this.loadMoreMode = loadMoreMode;
    }

    /**
     * 设置加载更多的视图，默认为{@link DefaultLoadMoreView}
     */
    public void setLoadMoreView(LoadMoreFooter loadMoreView) {
        this.loadMoreView = loadMoreView;
        // The new footer is not added to the list here; addFooterOnce adds whatever loadMoreView
        // holds at the first setAdapter, so it must be set before then to appear.
        this.loadMoreView.getFooterView().setOnClickListener(new LoadMoreClickListener());
    }

    /**
     * 当没有更多时，是否隐藏视图
     */
    public void setNoLoadMoreHideView(boolean hideWhenNoMore) {
        this.hideWhenNoMore = hideWhenNoMore;
    }

    /**
     * 设置加载更多的回调
     */
    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added before super.setAdapter, so the list wraps the adapter with it and
        // counts it as the last row.
        addFooterOnce();
        super.setAdapter(adapter);
        // Only BaseAdapter instances get the observer, and a null adapter skips this block.
        if (adapter instanceof BaseAdapter) {
            try {
                // Unregistering first keeps the observer registered only once when the same
                // adapter is set again; DataSetObservable throws IllegalStateException when it is
                // absent, and that is swallowed.
                adapter.unregisterDataSetObserver(adapterObserver);
            } catch (Exception e) {
                // observer may not have been registered yet
            }
            adapter.registerDataSetObserver(adapterObserver);
        }
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        addFooterOnce();
        super.setAdapter(adapter);
        // Here any non-null adapter gets the observer, using the same unregister-then-register
        // step.
        if (adapter != null) {
            try {
                adapter.unregisterDataSetObserver(adapterObserver);
            } catch (Exception e) {
                // observer may not have been registered yet
            }
            adapter.registerDataSetObserver(adapterObserver);
        }
    }

    private void addFooterOnce() {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(loadMoreView.getFooterView());
        }
    }

    public class LoadMoreScrollListener implements AbsListView.OnScrollListener {

        public LoadMoreScrollListener() {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Checked only when scrolling settles, so a fling to the end triggers one load rather
            // than one per frame.
            if (scrollState == SCROLL_STATE_IDLE) {
                // getCount includes the footer, so with 20 expanded rows the count is 21, and the
                // check fires when position 20, the footer, is last visible.
                if (view.getLastVisiblePosition() + 1 == view.getCount()) {//到底部
                    onReachBottom();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    public class LoadMoreClickListener implements OnClickListener {

        public LoadMoreClickListener() {
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // loadMore checks hasLoadMore and loading again, so a click during a load is ignored.
            if (hasLoadMore) {
                loadMore();
            }
        }
    }

    public DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // On every adapter change this sends a synthetic ACTION_CANCEL at (0, 0), so the list
            // ends any touch gesture in progress.
            dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        }

        @Override
        public void onInvalidated() {
        }
    };

}
