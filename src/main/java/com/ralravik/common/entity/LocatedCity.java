/*
 * City entry for the located city. It passes the fixed value 2 and "定位" to CityBean in place of
 * the hot and letter arguments.
 */
package com.ralravik.common.entity;

/**
 * 定位城市
 */

public class LocatedCity extends CityBean {

    public LocatedCity(long id, Long pid, String name, String pinyin, Integer hot, String spelling, String letter, Boolean isHot, double longitude, double latitude) {
        super(id, pid, name, pinyin, 2, spelling, "定位" ,isHot, longitude, latitude);
    }
}
