/*
 * Pairs an lcId with an lcName, both strings with plain getters and setters. In the sample the id
 * is the text "1", not a number.
 */
package com.ralravik.crowd.house.entity;

public class LcEntity {


    /**
     * lcId : 1
     * lcName : 50层
     */

    public String lcId;
    public String lcName;

    public String getLcId() {
        return lcId;
    }

    public String getLcName() {
        return lcName;
    }

    public void setLcId(String lcId) {
        this.lcId = lcId;
    }

    public void setLcName(String lcName) {
        this.lcName = lcName;
    }
}
