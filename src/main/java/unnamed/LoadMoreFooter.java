package unnamed;

import android.view.View;

/**
 * The footer view of a load-more list: one view that shows the loading, no-more,
 * click-to-load-more and network-error states.
 */
public interface LoadMoreFooter {
    View getFooterView();

    void showLoading();

    void showNoMore();

    void showClickToLoadMore();

    void showNetError();

    void setNoMoreText(String text);
}
