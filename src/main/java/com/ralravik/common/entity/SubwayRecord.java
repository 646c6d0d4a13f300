package com.ralravik.common.entity;

import com.ralravik.common.db.DaoSession;
import com.ralravik.common.db.SubwayStationRecordDao;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

import java.util.List;

/**
 * 地铁线路. Its stations are the SubwayStationRecord rows whose lineId is its id.
 */
@Entity
public class SubwayRecord {

    @Id
    private Long id;
    private String name;
    private String cityCode;

    @ToMany(referencedJoinProperty = "lineId")
    private List<SubwayStationRecord> subwayStations;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    public SubwayRecord(Long id, String name, String cityCode) {
        this.id = id;
        this.name = name;
        this.cityCode = cityCode;
    }

    public SubwayRecord() {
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

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /** Set from the server's reply; not persisted with this row (the stations are stored apart). */
    public void setSubwayStations(List<SubwayStationRecord> subwayStations) {
        this.subwayStations = subwayStations;
    }

    /**
     * To-many relationship, resolved on first access (not before). Changes to to-many relations are
     * not persisted, make changes to the target entity.
     */
    public List<SubwayStationRecord> getSubwayStations() {
        if (subwayStations == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SubwayStationRecordDao targetDao = daoSession.getSubwayStationRecordDao();
            List<SubwayStationRecord> subwayStationsNew = targetDao._querySubwayRecord_SubwayStations(id);
            synchronized (this) {
                if (subwayStations == null) {
                    subwayStations = subwayStationsNew;
                }
            }
        }
        return subwayStations;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
