package com.ralravik.crowd.city.customInterface;

import com.ralravik.common.entity.CityBean;

/**
 * Describe: 监听
 */

public interface OnPickListener {
    /**
     * 点击选择城市
     */
    void onPick(int position, CityBean data);

    /**
     * 定位
     */
    void onLocate();
}
