/*
 * Stores one subway station as a greenDAO row, with its name, map position and the id of its line;
 * SubwayRecord's to-many getter loads every row whose lineId equals that line's id.
 */
package com.ralravik.common.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 地铁站点, on the line whose id is lineId.
 */
@Entity
public class SubwayStationRecord {

    @Id
    private Long id;
    private String name;
    /**
     * Join key for SubwayRecord.subwayStations; a null or unmatched value leaves the station out
     * of every line's list.
     */
    private Long lineId;
    /**
     * Coordinates are plain doubles, so an unset position reads as 0.
     */
    private double latitude;
    private double longitude;

    public SubwayStationRecord(Long id, String name, Long lineId, double latitude, double longitude) {
        this.id = id;
        this.name = name;
        this.lineId = lineId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public SubwayStationRecord() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getLineId() {
        return this.lineId;
    }

    public void setLineId(Long lineId) {
        this.lineId = lineId;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
