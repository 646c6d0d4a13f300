/*
 * Holds one month's settlement total as an int together with the list of deal records behind it.
 * Plain getters and setters only, with no check that the total matches the records.
 */
package com.ralravik.usercenter.entity;

import java.util.List;

public class Bargain {
    //每月结算金额
    public int bargainSum;
    //租赁合同金额list
    public List<CJEntity> bargainDetailModelList;

    public List<CJEntity> getBargainDetailModelList() {
        return bargainDetailModelList;
    }

    public int getBargainSum() {
        return bargainSum;
    }

    public void setBargainDetailModelList(List<CJEntity> bargainDetailModelList) {
        this.bargainDetailModelList = bargainDetailModelList;
    }

    public void setBargainSum(int bargainSum) {
        this.bargainSum = bargainSum;
    }
}
