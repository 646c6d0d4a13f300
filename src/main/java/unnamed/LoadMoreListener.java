package unnamed;

/**
 * Called by a load-more list when the user reaches its end (or taps the footer) and the next page
 * should be requested.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
