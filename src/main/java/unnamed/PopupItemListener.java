package unnamed;

import com.ralravik.common.entity.CommPopWindowBean;

/**
 * A row of an action popup was tapped.
 */
public interface PopupItemListener {
    void onItemClick(int position, CommPopWindowBean item);
}
