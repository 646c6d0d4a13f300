/*
 * greenDAO entity for a place at one level of a city, district and block hierarchy, keyed by code
 * and linked to its parent by parentCode, with coordinates and a spelled name used for alphabetic
 * indexing. cityBeanList holds the stored children, loaded through the attached DaoSession on
 * first access. subCities is a separate list the caller fills and the database never stores. The
 * daoSession field is transient, so a deserialized copy has no session, and getCityBeanList throws
 * on it while the list is still null.
 */
package com.ralravik.common.entity;

import android.text.TextUtils;

import com.ralravik.common.db.CityBeanDao;
import com.ralravik.common.db.DaoSession;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinProperty;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * 城市/区域/板块 (grade: level). Stored by CityBeanDao; the children of a row are the rows whose
 * parentCode is its code.
 */
@Entity
public class CityBean implements Serializable {

    /**
     * Maps to SQLite AUTOINCREMENT; pass null when inserting so the database assigns the id.
     */
    @Id(autoincrement = true)
    private Long id;
    private Long updateDate;
    private String code;
    private String parentCode;
    private int grade;
    private String name;
    private String nameSpell;
    /**
     * A Boolean, so null (unknown) is kept apart from false.
     */
    private Boolean status;
    /**
     * Primitive coordinates read as 0.0 when never set.
     */
    private double lng;
    private double lat;

    /**
     * Children are the CityBean rows whose parentCode equals this row's code.
     */
    @ToMany(joinProperties = {@JoinProperty(name = "code", referencedName = "parentCode")})
    private List<CityBean> cityBeanList;

    /** Filled locally, not stored. */
    @Transient
    private List<CityBean> subCities;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    public CityBean(Long id, Long updateDate, String code, String parentCode, int grade, String name,
            String nameSpell, Boolean status, double lng, double lat) {
        this.id = id;
        this.updateDate = updateDate;
        this.code = code;
        this.parentCode = parentCode;
        this.grade = grade;
        this.name = name;
        this.nameSpell = nameSpell;
        this.status = status;
        this.lng = lng;
        this.lat = lat;
    }

    public CityBean() {
    }

    /**
     * Index letter: the upper-cased first letter of nameSpell; the located and hot rows (nameSpell
     * "定位" / "热门") keep their nameSpell; anything else is "#".
     */
    public String getSection() {
        // null or "" gives "#"; "beijing" gives "B"; "热门" and "定位" come back whole; "123" gives
        // "#".
        if (TextUtils.isEmpty(nameSpell)) {
            return "#";
        }
        // Takes only the first UTF-16 char; the regex must match that whole one-char string, so
        // only a single ASCII letter counts.
        String c = nameSpell.substring(0, 1);
        if (c.matches("[a-zA-Z]")) {
            return c.toUpperCase();
        } else if (TextUtils.equals(c, "定") || TextUtils.equals(c, "热")) {
            return nameSpell;
        }
        return "#";
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUpdateDate() {
        return this.updateDate;
    }

    public void setUpdateDate(Long updateDate) {
        this.updateDate = updateDate;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParentCode() {
        return this.parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public int getGrade() {
        return this.grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameSpell() {
        return this.nameSpell;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public Boolean getStatus() {
        return this.status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public double getLng() {
        return this.lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return this.lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public List<CityBean> getSubCities() {
        // Null until setSubCities is called; the database never fills it.
        return subCities;
    }

    public void setSubCities(List<CityBean> subCities) {
        this.subCities = subCities;
    }

    /**
     * To-many relationship, resolved on first access (not before). Changes to to-many relations are
     * not persisted, make changes to the target entity.
     */
    public List<CityBean> getCityBeanList() {
        // Loaded once and cached; later changes to the database are not seen through this object.
        if (cityBeanList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CityBeanDao targetDao = daoSession.getCityBeanDao();
            // The query runs outside the lock, and the synchronized check keeps the first stored
            // list, so concurrent callers all end up with the same list.
            List<CityBean> cityBeanListNew = targetDao._queryCityBean_CityBeanList(code);
            synchronized (this) {
                if (cityBeanList == null) {
                    cityBeanList = cityBeanListNew;
                }
            }
        }
        return cityBeanList;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Set by greenDAO on load or insert; without it getCityBeanList throws while the list is
        // still unloaded.
        this.daoSession = daoSession;
    }
}
