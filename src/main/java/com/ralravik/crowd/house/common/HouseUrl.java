package com.ralravik.crowd.house.common;

/**
 * Describe: 地址
 */

public class HouseUrl {

    //获取租房城市地铁站信息
    public static final String QUERYALLSUBWAYSTATIONS = "/crowd-sourcing-api/zbcommon/queryAllSubwayStations";

}
