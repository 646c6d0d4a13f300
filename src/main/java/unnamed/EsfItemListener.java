package unnamed;

import com.ralravik.common.entity.EsfListBean;

/**
 * Taps on a row of the sale or rent list: the row itself, its call (view the house) button and
 * its recommend-to-customer button.
 */
public interface EsfItemListener {
    void onItemClick(EsfListBean item);

    void onCallClick(EsfListBean item);

    void onRecommendClick(EsfListBean item);
}
