/*
 * City entry for the hot list. It passes the fixed value 2 and "热门" to CityBean in place of the
 * hot and letter arguments.
 */
package com.ralravik.common.entity;

/**
 * 热门城市
 */

public class HotCity extends CityBean {

    public HotCity(Long id, Long pid, String name, String pinyin, Integer hot, String spelling, String letter, Boolean isHot, double longitude, double latitude) {
        super(id, pid, name, pinyin, 2, spelling, "热门" ,isHot, longitude, latitude);
    }
}
