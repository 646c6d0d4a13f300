/*
 * Footer view for load-more lists, which inflates a layout holding a progress bar and a message
 * text. It switches them among four states: loading, click to load more, no more, and network
 * error. The list calls these state methods, and getFooterView returns the view itself so the list
 * can add it, hide it and set its click listener. Only the loading state shows the progress bar;
 * the other states set it to GONE.
 */
package com.ralravik.common.widget.loadmore;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravik.common.R;

import unnamed.LoadMoreFooter;

public class DefaultLoadMoreView extends RelativeLayout implements LoadMoreFooter {
    public TextView messageView;
    public ProgressBar progressBar;
    /**
     * Custom text for the no-more state; when null or empty, showNoMore falls back to the default
     * string resource.
     */
    public String noMoreText;

    public DefaultLoadMoreView(Context context) {
        super(context);
        initView(context);
    }

    public DefaultLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DefaultLoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public View getFooterView() {
        return this;
    }

    @Override
    public void showClickToLoadMore() {
        progressBar.setVisibility(View.GONE);
        messageView.setText(R.string.loading_view_click_loading_more);
    }

    @Override
    public void showNoMore() {
        progressBar.setVisibility(View.GONE);
        // For example, after setNoMoreText("") the default resource is shown, because isEmpty
        // treats empty and null alike.
        if (TextUtils.isEmpty(noMoreText)) {
            messageView.setText(R.string.loading_view_no_more);
        } else {
            messageView.setText(noMoreText);
        }
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        messageView.setText(R.string.loading_view_loading);
    }

    @Override
    public void showNetError() {
        progressBar.setVisibility(View.GONE);
        messageView.setText(R.string.loading_view_net_error);
    }

    /**
     * Every constructor calls this, so progressBar and messageView are set before any state method
     * runs; both are looked up inside the layout inflated into this view.
     */
    public final void initView(Context context) {
        inflate(context, R.layout.loading_view_final_footer_default, this);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        messageView = (TextView) findViewById(R.id.tv_loading_msg);
    }

    @Override
    public void setNoMoreText(String noMoreText) {
        this.noMoreText = noMoreText;
    }
}
