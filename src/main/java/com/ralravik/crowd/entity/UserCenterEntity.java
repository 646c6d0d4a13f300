/*
 * Plain data holder with public fields and no methods. Unlike the other entities here, it is not
 * Serializable.
 */
package com.ralravik.crowd.entity;

public class UserCenterEntity {

    public int barginSum;
    public double billingPrice;
    public String certificationStatuStr;
    public String certificationStatus;
    public String empNo;
    public int esfHouseNumber;
    public String fullHeadPic;
    public String headPic;
    public String id;
    public String realName;
    public int rentHouseNumber;
}
