package unnamed;

import com.ralravik.common.entity.CityBean;

/**
 * Clicks in a city list: a city was picked, or the located-city cell asks to locate again.
 */
public interface CityItemClickListener {
    void onCityClick(int position, CityBean city);

    void onLocateClick();
}
