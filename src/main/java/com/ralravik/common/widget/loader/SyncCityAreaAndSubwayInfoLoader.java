/*
 * Loads, on the loader's background thread, the district records whose father code matches the
 * city code stored in preferences and the subway lines for that city, and packs both lists into
 * one entity. loadInBackground runs the two queries in turn. deliverResult caches the entity in
 * result, and onStartLoading redelivers that cache at once, reloading only when there is none or
 * content has changed. Each query touches the lazy child relation of every record so that it loads
 * off the main thread.
 */
package com.ralravik.common.widget.loader;

import androidx.loader.content.AsyncTaskLoader;

import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.db.AreaRecordDao;
import com.ralravik.common.db.SubwayRecordDao;
import com.ralravik.common.entity.AreaRecord;
import com.ralravik.common.entity.SubwayRecord;
import com.ralravik.common.widget.entity.CityAreaAndSubwayInfoEntity;

import java.util.ArrayList;

import unnamed.PrivacyPrefs;

public class SyncCityAreaAndSubwayInfoLoader extends AsyncTaskLoader<CityAreaAndSubwayInfoEntity> {

    /**
     * Last entity passed to deliverResult, kept even while the loader is stopped so a later start
     * can hand it out again.
     */
    public CityAreaAndSubwayInfoEntity result;

    @Override
    public void deliverResult(CityAreaAndSubwayInfoEntity data) {
        result = data;
        // While the loader is stopped the data is only cached, and onStartLoading delivers it on
        // the next start.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    public final ArrayList<AreaRecord> queryAreaRecords(){
        String cityCode = PrivacyPrefs.getCityCode(getContext());
        // Selects districts whose FatherCode equals the city code, so one city yields its child
        // areas.
        ArrayList<AreaRecord> areaRecords = (ArrayList<AreaRecord>) BaseApplication.getInstance().getDaoSession().getAreaRecordDao().queryBuilder().where(AreaRecordDao.Properties.FatherCode.eq(cityCode)).list();
        // A null or empty query result is replaced by a new empty list, so the entity never holds
        // null here.
        if (null != areaRecords && areaRecords.size() > 0) {
            for (AreaRecord area : areaRecords) {
                // resolve the lazy relation while still on the background thread
                area.getChildRegions();
            }
            return areaRecords;
        }

        return new ArrayList<>();
    }

    public final ArrayList<SubwayRecord> querySubwayRecords(){
        // Subway lines are matched directly on their CityCode rather than through a parent code.
        String cityCode = PrivacyPrefs.getCityCode(getContext());
        ArrayList<SubwayRecord> subwayRecords = (ArrayList<SubwayRecord>) BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().queryBuilder().where(SubwayRecordDao.Properties.CityCode.eq(cityCode)).list();
        if (null != subwayRecords && subwayRecords.size() > 0) {
            for (SubwayRecord subwayRecord : subwayRecords) {
                // resolve the lazy relation while still on the background thread
                subwayRecord.getSubwayStations();
            }
            return subwayRecords;
        }

        return new ArrayList<>();
    }


    @Override
    public CityAreaAndSubwayInfoEntity loadInBackground() {
        CityAreaAndSubwayInfoEntity cityAreaAndSubwayInfo = new CityAreaAndSubwayInfoEntity();
        // Areas are queried first and subways second, both on this background thread.
        cityAreaAndSubwayInfo.areaInfo = queryAreaRecords();
        cityAreaAndSubwayInfo.subwayInfo = querySubwayRecords();
        return cityAreaAndSubwayInfo;
    }

    @Override
    public void onStartLoading() {
        if (null != result) {
            deliverResult(result);
        }
        // For example, the first start with no cache calls forceLoad, while later starts with a
        // cache only redeliver it unless onContentChanged was flagged in between.
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    /**
     * Passes the application instance as the context, so callers supply none.
     */
    protected SyncCityAreaAndSubwayInfoLoader() {
        super(BaseApplication.getInstance());
    }
}
