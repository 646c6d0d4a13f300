/*
 * A community search result that can be passed in an Intent or Bundle because it is Serializable.
 * Each location level is kept twice, as a code (city, area, place) and as its display name; only
 * id and name have setters.
 */
package com.ralravik.crowd.house.entity;

import java.io.Serializable;

/**
 * A community (小区) found by the community search, with the codes and names of its city, area and
 * place.
 */
public class SeachCommunity implements Serializable {
    /**
     * Community id; each of the other field pairs holds a code and its display name.
     */
    public String id;
    public String name;
    public String city;
    public String cityName;
    public String area;
    public String areaName;
    public String place;
    public String placeName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public String getArea() {
        return area;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getPlace() {
        return place;
    }

    public String getPlaceName() {
        return placeName;
    }
}
