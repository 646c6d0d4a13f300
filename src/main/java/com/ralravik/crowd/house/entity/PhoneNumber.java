package com.ralravik.crowd.house.entity;

/**
 * Desc : 电 话 号 码 实 体
 */

public class PhoneNumber {

    /**
     * extNum : null
     * mainNum : null
     * workerId : 居间人的员工编号
     * workerName : 居间人名称
     */

    public String extNum;
    /**
     * extNum and mainNum can be null, as the sample shows.
     */
    public String mainNum;
    public String phone;
    public String workerId;
    public String workerName;

}
