package com.ralravik.crowd.house.entity;

/**
 * currentMonth and preMonth can hold non-numeric text, as the sample shows, so don't parse them
 * blindly. Proportions and prices are doubles.
 */
public class HouseDynamic {
    /**
     * currentMonth : 无数据
     * preMonth : 2.61/m
     * followNums : 7
     * nearlyThirtyDays : 0
     * lpGpjTrend : 0
     * lpGpjProportion : 0.00
     * fGpjProportion : 0.00
     * fGpjTrend : 0
     * nearlySevenDays : 0
     * lpGpjPrice : 38161.51
     */

    public String currentMonth;
    public String preMonth;
    public int followNums;
    public int nearlyThirtyDays;
    public int lpGpjTrend;
    public double lpGpjProportion;
    public double fGpjProportion;
    public int fGpjTrend;
    public int nearlySevenDays;
    public double lpGpjPrice;
}
