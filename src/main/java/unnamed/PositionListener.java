/*
 * Callback interface told about a new PositionData list, page scroll progress as a fraction and in
 * pixels, and the selected page.
 */
package unnamed;

import com.ralravik.common.widget.entity.PositionData;

import java.util.List;

public interface PositionListener {
    void onPositionDataChanged(List<PositionData> data);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
