package com.ralravik.crowd.house.entity;

/**
 * type picks which optional fields carry data, following the numbered notes below; the rest stay
 * null. All ids and codes are strings.
 */
public class KeywordRelation {
    public String id;
    public String cityCode;
    public int count;
    public int saleCount;
    public int rentCount;

    /**
     * 1.联想
     */
    public String placeCode;
    public String placeName;
    public int type;
    /**
     * 1.区域
     */
    public String areaCode;
    public String areaName;
    /**
     * 6.商圈
     */
    public String parentValue;
    /**
     * room : 2
     * areaCode : 310207
     * cityCode : 310200
     * name : 陆家嘴-金桥
     * count : 0
     * saleCount : 0
     * rentCount : 12
     * id : 63029
     * type : 6
     * parentValue : 陆家嘴
     */
    /**
     * 4.地铁线路
     */
    public String subwayLineId;
    //2.5.6板块
    public String name;
    //3.地铁站
    public String subwayStationId;
}
