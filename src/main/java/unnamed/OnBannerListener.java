package unnamed;

/**
 * Told which banner page was tapped.
 */
public interface OnBannerListener {
    void onBannerClick(int position);
}
