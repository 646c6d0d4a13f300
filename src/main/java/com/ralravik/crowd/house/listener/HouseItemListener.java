/*
 * Callbacks for a listing row: one for tapping the house, one for its phone action.
 */
package com.ralravik.crowd.house.listener;

import com.ralravik.crowd.house.entity.EsfListBean;

/**
 * Describe: 点击房源监听
 */

public interface HouseItemListener {
    void onItem(EsfListBean houseBean);
    void onItemTel(EsfListBean houseBean);
}
