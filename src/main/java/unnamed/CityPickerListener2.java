package unnamed;

import com.ralravik.common.entity.CityBean;

/**
 * 选择城市结果回调
 */
public interface CityPickerListener2 {
    void onCitySelected(int type, CityBean city);

    /**
     * The picker was closed without a choice; nothing needs doing by default.
     */
    default void onCancel() {
    }

    /**
     * The picker has no located city yet: start locating and report it with locateComplete.
     */
    void onLocate();
}
