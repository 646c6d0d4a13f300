/*
 * Footer view for a paged list in customer search: it inflates a layout with a spinner and a
 * message line and implements LoadMoreFooter, so a list component can switch it between four
 * states. Each show method sets the spinner's visibility and the message text; only the loading
 * state shows the spinner.
 */
package com.ralravik.customer.loadmore;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravik.customer.R;

import unnamed.LoadMoreFooter;

public class SearchCusLoadMoreView extends RelativeLayout implements LoadMoreFooter {


    public TextView messageView;
    public ProgressBar progressBar;
    public String noMoreText;

    public SearchCusLoadMoreView(Context context) {
        super(context);
        initView(context);
    }

    public SearchCusLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchCusLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    @Override
    public View getFooterView() {
        // The footer is its own view, so the list attaches this object directly; every constructor
        // has already run initView by then.
        return this;
    }


    //显示下一页 ”加载更多“的UI
    @Override
    public void showClickToLoadMore() {
        progressBar.setVisibility(View.GONE);
        messageView.setText(R.string.loading_view_click_loading_more);
    }

//显示没有更多UI

    @Override
    public void showNoMore() {
        progressBar.setVisibility(View.GONE);
        // A custom text set through setNoMoreText takes priority over the default string; null or
        // empty falls back to the resource.
        if (TextUtils.isEmpty(noMoreText)) {
            messageView.setText(R.string.loading_view_no_more);
        } else {
            messageView.setText(noMoreText);
        }

    }

//显示下一页”加载中“的UI

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        messageView.setText(R.string.loading_view_loading);
    }
//显示网络错误UI

    @Override
    public void showNetError() {
        progressBar.setVisibility(View.GONE);
        messageView.setText(R.string.loading_view_net_error);

    }

    public final void initView(Context context) {
        // Inflates into this layout as parent and attaches the result, so the two findViewById
        // lookups search the inflated children; both fields stay null until this runs, and every
        // show method depends on them.
        inflate(context, R.layout.loading_view_final_footer_search_cus, this);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        messageView = (TextView) findViewById(R.id.tv_loading_msg);
    }

    @Override
    public void setNoMoreText(String str) {
        noMoreText = str;
    }
}
