package unnamed;

import com.ralravik.common.entity.CityBean;

/**
 * 选择城市结果回调
 */
public interface CityPickerListener2 {
    void onCitySelected(int type, CityBean city);
    /**
     * Implementations must handle both this and onCitySelected.
     */
    void onCancel();
}
