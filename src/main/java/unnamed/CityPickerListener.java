/*
 * Receives a picked city with its index, or notice of closing.
 */
package unnamed;

import com.ralravik.common.entity.CityBean;

public interface CityPickerListener {

    void onCitySelected(int index, CityBean bean);

    void onClose();
}
