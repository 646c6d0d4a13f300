/*
 * Plain holder of a listing summary, with public fields and no logic. Unlike ESFEntity it keeps
 * houseId, comId, portal and buildingArea as strings, and it is not Parcelable.
 */
package com.ralravik.common.entity;

import java.util.List;

public class EsfListBean {

    public String houseId;
    public int room;
    public int parlor;//客厅
    public int kitchen;//厨房
    public int toilet;//卫生间
    public double price;//房源价格
    public String sxWorkerId;//经纪人id
    public String comId;//小区id
    public String comAlias;//小区name
    public String cityName;
    public String areaName;
    public String placeName;
    public String portal;// 1 好楼盘 2 视频 3 vr看房
    public List<String> workerIds;
    public String comName;
    public String zrfhWorkerid;
    public String zrWorkerid;
    public String sxWorkerid;
    public String buildingArea;
    public String orientation;

}
