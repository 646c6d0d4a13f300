package com.ralravik.crowd.city.customInterface;

import com.ralravik.common.entity.CityBean;

/**
 * Describe:内部事件监听
 */

public interface InnerListener {
    /**
     * 选择城市
     */
    void dismiss(int position, CityBean data);

    /**
     * 定位
     */
    void locate();
}
