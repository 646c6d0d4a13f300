/*
 * Builds a city entry for the hot-cities group: the level argument becomes 2 and the seventh
 * parent argument the fixed label 热门.
 */
package com.ralravik.crowd.city.entity;

import com.ralravik.common.entity.CityBean;

/**
 * Describe: 热门
 */
public class HotCity extends CityBean {

    public HotCity(Long id, Long parent, String name, String initials, Integer level, String pinyin, String siteId, Boolean status, double longitude, double latitude) {
        super(id, parent, name, initials, 2, pinyin, "热门", status,longitude, latitude);
    }
}
