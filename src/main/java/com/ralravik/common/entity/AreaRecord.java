/*
 * greenDAO entity for one region in a tree keyed by code strings, where fatherCode holds the
 * parent's code. The child list is loaded through the attached DaoSession the first time
 * getChildRegions runs and is cached after that. A record must therefore come from, or be attached
 * to, a session before that call.
 */
package com.ralravik.common.entity;

import com.ralravik.common.db.AreaRecordDao;
import com.ralravik.common.db.DaoSession;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinProperty;
import org.greenrobot.greendao.annotation.ToMany;

import java.util.List;

/**
 * 区域. Its child regions are the rows whose fatherCode is its code.
 */
@Entity
public class AreaRecord {

    @Id
    private Long id;
    private String code;
    private String name;
    private String fatherCode;

    /**
     * The join matches this row's code against other rows' fatherCode, so a region with no
     * children gets an empty list from the query.
     */
    @ToMany(joinProperties = {@JoinProperty(name = "code", referencedName = "fatherCode")})
    private List<AreaRecord> childRegions;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    public AreaRecord(Long id, String code, String name, String fatherCode) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.fatherCode = fatherCode;
    }

    public AreaRecord() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFatherCode() {
        return this.fatherCode;
    }

    public void setFatherCode(String fatherCode) {
        this.fatherCode = fatherCode;
    }

    /**
     * To-many relationship, resolved on first access (not before). Changes to to-many relations are
     * not persisted, make changes to the target entity.
     */
    public List<AreaRecord> getChildRegions() {
        // Once loaded, the cached list is returned as is, so later database changes are not seen
        // through this object.
        if (childRegions == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Reached for a record built with new and never loaded or inserted, since no
                // session was ever set on it.
                throw new DaoException("Entity is detached from DAO context");
            }
            AreaRecordDao targetDao = daoSession.getAreaRecordDao();
            // The query runs outside the lock, so two threads may both query; the synchronized
            // check keeps whichever list was stored first, and every caller then gets that same
            // list.
            List<AreaRecord> childRegionsNew = targetDao._queryAreaRecord_ChildRegions(code);
            synchronized (this) {
                if (childRegions == null) {
                    childRegions = childRegionsNew;
                }
            }
        }
        return childRegions;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // greenDAO sets the session when it loads or inserts the record; that is what lets
        // getChildRegions query.
        this.daoSession = daoSession;
    }
}
