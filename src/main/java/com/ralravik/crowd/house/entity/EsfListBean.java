package com.ralravik.crowd.house.entity;

import java.util.List;

/**
 * Describe: 二手房列表
 */
public class EsfListBean {

    /**
     * "houseId":房源id
     * "cityName":城市名字
     * "comId":小区id
     * "comName":小区名
     * "comAlias":小区别名
     * "buildingArea":面积
     * "price":总价，单位：万
     * "room":室
     * "parlor":厅
     * "toilet":卫
     * "kitchen":厨房
     * "orientation":朝向
     * "areaName":区域名称
     * "placeName":板块名称
     * "portal": 门店电话
     * "zrfhWorkerid": 房号电话
     * "zrWorkerid": 总监电话
     * "sxWorkerid": 水先生电话
     * "workerIds":经纪人id列表
     */

    public List<String> workerIds;
    public String houseId;
    public String portal;
    public String cityName;
    public String comId;
    public String comName;
    public String comAlias;
    public String buildingArea;
    /**
     * Total price in units of 万 (ten thousand), so 350.0 means 3,500,000.
     */
    public double price;
    public int room;
    public int parlor;
    public int toilet;
    public int kitchen;
    public String orientation;
    public String areaName;
    public String placeName;
    public String zrfhWorkerid;
    public String zrWorkerid;
    public String sxWorkerid;
    /**
     * This and sxWorkerid differ only in case and are separate fields that hold separate values.
     */
    public String sxWorkerId;

}
