/*
 * Tracks a per-id browse flag. init registers ids as false, setModeBrowse turns a registered id
 * true, and isModeBrowse reports true for unregistered ids.
 */
package com.ralravik.crowd.house.utils;

import android.util.SparseArray;

public class DetailBrowse {
    //浏览状态
    SparseArray<Boolean> isBrowseArray = new SparseArray();


    public void init(int... ids){
        isBrowseArray = new SparseArray<>();
        for (int id:ids){
            isBrowseArray.append(id,false);
        }
    }

    public boolean isModeBrowse(int id) {
        return isBrowseArray.get(id,true);
    }

    public void setModeBrowse(int id) {
        int index = isBrowseArray.indexOfKey(id);
        isBrowseArray.setValueAt(index,true);
    }
}
