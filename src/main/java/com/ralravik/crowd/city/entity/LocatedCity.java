/*
 * Builds the located-city entry: the level argument becomes 2 and the seventh parent argument the
 * fixed label 定位.
 */
package com.ralravik.crowd.city.entity;

import com.ralravik.common.entity.CityBean;

/**
 * Describe: 定位
 */
public class LocatedCity extends CityBean {

    public LocatedCity(Long id, Long parent, String name, String initials, Integer level, String pinyin, String siteid, Boolean status, double longitude, double latitude) {
        super(id, parent, name, initials, 2, pinyin, "定位", status, longitude, latitude);
    }
}
