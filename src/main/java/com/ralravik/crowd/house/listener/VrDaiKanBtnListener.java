/*
 * Callbacks keyed by house id: one for the VR viewing button, one for the row.
 */
package com.ralravik.crowd.house.listener;

/**
 * Describe: vr代看
 */

public interface VrDaiKanBtnListener {
    void onVrClick(String houseId);

    void onItemListener(String houseId);
}
