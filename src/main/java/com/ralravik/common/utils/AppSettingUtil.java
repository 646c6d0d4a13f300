/*
 * Static helpers that read and write app settings, mostly in the private SharedPreferences file
 * named by PRIVATELY_FILE. These cover the current city name and code, map coordinates, sync
 * timestamps, one-time hint flags, per-house view counts and saved filter history. City reads are
 * layered: a non-empty value from UserPreferenceUtils under the ls keys wins, then the value in
 * the privacy file, then the default city constants. Every setter uses apply(), which updates the
 * in-memory values at once and writes to disk in the background. getSyncCityDate reads through
 * UserPreferenceUtils rather than the privacy file.
 */
package com.ralravik.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.prefs.UserPreferenceUtils;
import com.ralravik.common.widget.entity.FilterHouseEvent;

public class AppSettingUtil {
    public static final String LS_CITY_NAME = "ls_city_name";
    public static final String CITY = "city";
    public static final String DEFCITY = "深圳";
    public static final String LS_CITY_CODE = "ls_city_code";
    public static final String CITYNO = "cityno";
    public static final String DEFCITYNO = "000002";
    public static final String SYNC_CITY_DATE = "syncCityDate";
    public static final String SYNC_CITY_SELECTION_DATE = "syncCitySelectionDate";
    public static final String SYNC_SUBWAY_DATE = "syncSubwayDate";
    public static final String JID = "jid";
    public static final String COMMA = "comma";
    public static final String IMG_THUMBNAIL = "imgThumbnail";
    public static final String IS_SHOW_CONSULT_GUIDE = "isShowConsultGuide";
    public static final String IS_SHOW_CONSULT = "isShowConsult";
    public static final String IS_SHOW_COLLECTION_TIP = "isShowCollectionTip";
    public static final String GEETESTTYPE = "jyLoginType";
    public static final String LS_CITY_LAT = "ls_city_lat";
    public static final String LS_CITY_LNG = "ls_city_lng";

    public static final String PRIVATELY_FILE = "privacy";

    /**
     * These are the fallback coordinates for the default city, used only when neither the last
     * location nor stored city coordinates exist.
     */
    public static final double DEF_CITY_LAT = 22.548515;
    public static final double DEF_CITY_LNG = 114.066112;

    /**
     * @return 历史定位
     */
    public static LatLng getLSCityLatLng(Context context) {
        SharedPreferences sp = context.getSharedPreferences(AppSettingUtil.PRIVATELY_FILE, Activity.MODE_PRIVATE);
        //首页定位城市经纬度
        float locLat = sp.getFloat(LS_CITY_LAT, 0.0f);
        float locLng = sp.getFloat(LS_CITY_LNG, 0.0f);
        // 0.0f doubles as the marker for not stored, so a saved location with either coordinate
        // exactly zero is treated as missing.
        if (locLat != 0.0f && locLng != 0.0f) {
            // Going through String turns each float into its shortest decimal form, so 22.548515f
            // becomes the double 22.548515 rather than the float's exact binary value, which
            // differs in later digits.
            return new LatLng(Double.parseDouble(String.valueOf(locLat)), Double.parseDouble(String.valueOf(locLng)));
        } else {
            return null;
        }
    }

    public static LatLng getCityLatLng(Context context) {
        //最后一次定位信息
        if (getLSCityLatLng(context) != null) {
            return getLSCityLatLng(context);
        } else {
            SharedPreferences sp = context.getSharedPreferences(PRIVATELY_FILE, Activity.MODE_PRIVATE);
            //默认城市经纬度深圳
            float defLat = sp.getFloat("cityLat", Float.parseFloat(String.valueOf(DEF_CITY_LAT)));
            float defLng = sp.getFloat("cityLng", Float.parseFloat(String.valueOf(DEF_CITY_LNG)));
            return new LatLng(Double.parseDouble(String.valueOf(defLat)), Double.parseDouble(String.valueOf(defLng)));
        }
    }


    public static void setJId(Context context, int jid) {
        SharedPreferences sp = context.getSharedPreferences(PRIVATELY_FILE,
                Activity.MODE_PRIVATE);
        Editor es = sp.edit();
        es.putInt(JID, jid);
        es.apply();
    }

    public static int getJId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PRIVATELY_FILE, Activity.MODE_PRIVATE);
        // -1 is returned when no jid has been stored.
        return sp.getInt(JID, -1);
    }

    public static void setGeetestType(Context context, int type) {
        SharedPreferences sp = context.getSharedPreferences(PRIVATELY_FILE,
                Activity.MODE_PRIVATE);
        Editor es = sp.edit();
        es.putInt(GEETESTTYPE, type);
        es.apply();
    }

    public static int getGeetestType(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PRIVATELY_FILE, Activity.MODE_PRIVATE);
        return sp.getInt(GEETESTTYPE, 0);
    }

    public static void set400Comma(Context context, String comma) {
        SharedPreferences sp = context.getSharedPreferences(PRIVATELY_FILE,
                Activity.MODE_PRIVATE);
        Editor es = sp.edit();
        es.putString(COMMA, comma);
        es.apply();
    }

    public static String get400Comma(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PRIVATELY_FILE, Activity.MODE_PRIVATE);
        // ",," is returned when nothing has been stored under the comma key.
        return sp.getString(COMMA, ",,");
    }


    public static void setCity(Context context, String cityName) {
        SharedPreferences sp = context.getSharedPreferences(
                PRIVATELY_FILE,
                Activity.MODE_PRIVATE);
        Editor es = sp.edit();
        // A null or empty name is replaced by the default city, so this setter never stores an
        // empty string.
        if (cityName == null || "".equals(cityName)) {
            cityName = DEFCITY;
        }
        es.putString(CITY, cityName);
        es.apply();
    }

    public static String getCity(Context context) {
        String cityName = DEFCITY;
        if (context == null) {
            return cityName;
        } else {
            // A non-empty city name from UserPreferenceUtils overrides the one stored in the
            // privacy file.
            if (!TextUtils.isEmpty(getLSCityName(context))) {
                return getLSCityName(context);
            }
            SharedPreferences sp = context.getSharedPreferences(
                    PRIVATELY_FILE, Activity.MODE_PRIVATE);
            // With DEFCITY as the getString default, only an explicitly stored empty string fails
            // this test, and cityName then stays DEFCITY.
            if (!TextUtils.isEmpty(sp.getString(CITY, DEFCITY))) {
                cityName = sp.getString(CITY, DEFCITY);
            }
        }
        return cityName;
    }

    public static String getLSCityName(Context context) {
        return UserPreferenceUtils.getInstance(context)
                .getStringValue(LS_CITY_NAME);
    }

    /**
     * 获取城市编号
     */
    public static String getCityNo(Context context) {
        if (context == null) {
            // A null context returns "" here, whereas getCity returns the default city name for a
            // null context.
            return "";
        } else {
            if (!TextUtils.isEmpty(getLSCityCode(context))) {
                return getLSCityCode(context);
            }
            SharedPreferences sp = context.getSharedPreferences(
                    PRIVATELY_FILE, Activity.MODE_PRIVATE);
            // An empty stored code falls back to DEFCITYNO, as does a missing key, so the result
            // is never empty once a context is given.
            return !TextUtils.isEmpty(sp.getString(CITYNO, DEFCITYNO)) ? sp.getString(
                    CITYNO, DEFCITYNO) : DEFCITYNO;
        }
    }

    public static String getLSCityCode(Context context) {
        return UserPreferenceUtils.getInstance(context)
                .getStringValue(LS_CITY_CODE);
    }


    public static void setCityNo(Context context, String cityno) {
        SharedPreferences sp = context.getSharedPreferences(
                PRIVATELY_FILE,
                Activity.MODE_PRIVATE);
        Editor es = sp.edit();
        if (cityno == null || "".equals(cityno)) {
            cityno = DEFCITYNO;
        }
        es.putString(CITYNO, cityno);
        es.apply();
    }
    //APP城市数据更新时间
    public static long getSyncCityDate(Context context, long date) {
        // The caller supplies the value returned when no timestamp is stored.
        return UserPreferenceUtils.getInstance(context).getLong(SYNC_CITY_DATE, date);
    }

    //APP城市选择数据更新时间

    public static void setSyncCitySelectionDate(Context context, long date) {
        SharedPreferences sp = context.getSharedPreferences(
                PRIVATELY_FILE,
                Activity.MODE_PRIVATE);
        Editor es = sp.edit();
        es.putLong(SYNC_CITY_SELECTION_DATE, date);
        es.apply();
    }
    //APP地铁数据更新时间

    public static long getSyncSubwayDate(Context context, long date) {
        SharedPreferences sp = context.getSharedPreferences(
                PRIVATELY_FILE,
                Activity.MODE_PRIVATE);
        return sp.getLong(SYNC_SUBWAY_DATE, date);
    }
    //APP图片缩略规则


    public static String getImgThumbnail(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                PRIVATELY_FILE,
                Activity.MODE_PRIVATE);
        // The default is a template containing the literal tokens {wide} and {high}.
        String imgThumbnail = sp.getString(IMG_THUMBNAIL,
                "?imageView2/2/w/{wide}/h/{high}");
        return imgThumbnail;
    }

    /**
     * 记录浏览次数
     */
    public static void setHouseSeeCount(Context context, String id) {
        SharedPreferences sp = context.getSharedPreferences(PRIVATELY_FILE,
                Activity.MODE_PRIVATE);
        // The house id itself is the preference key, in the same file as the other settings. Each
        // call adds one: the first call for an id reads 0 and stores 1.
        int count = sp.getInt(id, 0);
        count++;
        Editor es = sp.edit();
        es.putInt(id, count);
        es.apply();
    }

    public static int getHouseSeeCount(Context context, String id) {
        SharedPreferences sp = context.getSharedPreferences(PRIVATELY_FILE, Activity.MODE_PRIVATE);
        return sp.getInt(id, 0);
    }

    /**
     * 随便看看
     */
    public static void setShakyHouseId(String houseId) {
        // This uses the BaseApplication instance instead of a caller's context, and stores the
        // value under the literal key houseId.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(AppSettingUtil.PRIVATELY_FILE,
                Activity.MODE_PRIVATE);
        Editor es = sp.edit();
        es.putString("houseId", houseId);
        es.apply();
    }

    /**
     * 第一次点击收藏预测价格时，提示用户可收藏该房源的提示
     */
    public static void setIsShowCollectionTip(Context context, boolean isShow) {
        SharedPreferences sp = context.getSharedPreferences(AppSettingUtil.PRIVATELY_FILE, Activity.MODE_PRIVATE);
        Editor es = sp.edit();
        es.putBoolean(IS_SHOW_COLLECTION_TIP, isShow);
        es.apply();
    }

    public static boolean getIsShowCollectionTip(Context context) {
        SharedPreferences sp = context.getSharedPreferences(AppSettingUtil.PRIVATELY_FILE,
                Activity.MODE_PRIVATE);
        // The default is true, so the tip counts as due until false has been stored.
        return sp.getBoolean(IS_SHOW_COLLECTION_TIP, true);
    }

    /**
     * 首页咨询引导界面显示的标志位
     */
    public static void setIsShowConsultGuide(Context context, boolean isShowConsultGuide) {
        SharedPreferences sp = context.getSharedPreferences(AppSettingUtil.PRIVATELY_FILE,
                Activity.MODE_PRIVATE);
        Editor es = sp.edit();
        es.putBoolean(IS_SHOW_CONSULT_GUIDE, isShowConsultGuide);
        es.apply();
    }

    public static boolean getIsShowConsultGuide(Context context) {
        SharedPreferences sp = context.getSharedPreferences(AppSettingUtil.PRIVATELY_FILE,
                Activity.MODE_PRIVATE);
        // The default is true, so the guide counts as due until false has been stored.
        return sp.getBoolean(IS_SHOW_CONSULT_GUIDE, true);
    }

    /**
     * 我的-我的咨询页面是否显示过咨询红点的标志位
     */
    public static void setIsShowConsult(Context context, boolean isShowConsult) {
        SharedPreferences sp = context.getSharedPreferences(AppSettingUtil.PRIVATELY_FILE,
                Activity.MODE_PRIVATE);
        Editor es = sp.edit();
        es.putBoolean(IS_SHOW_CONSULT, isShowConsult);
        es.apply();
    }

    public static boolean getIsShowConsult(Context context, boolean isShowConsult) {
        SharedPreferences sp = context.getSharedPreferences(AppSettingUtil.PRIVATELY_FILE,
                Activity.MODE_PRIVATE);
        // The result depends only on what was stored, and is true when nothing was.
        return sp.getBoolean(IS_SHOW_CONSULT, true);
    }


    /**
     * These are the preference keys under which each kind of filter history is kept;
     * getScreenHistory takes one of them as screen_tag.
     */
    public final static String SAVE_SCREEN_HISTORY_XF = "save_screen_history_xf";

    public final static String SAVE_SCREEN_HISTORY_ESF = "save_screen_history_esf";

    public final static String SAVE_SCREEN_HISTORY_XQ = "save_screen_history_xq";

    public final static String SAVE_SCREEN_HISTORY_ZF = "save_screen_history_zf";

    /**
     * 获取筛选历史
     */
    public static FilterHouseEvent getScreenHistory(Context mContext, String screen_tag) {
        SharedPreferences sp = mContext
                .getSharedPreferences(AppSettingUtil.PRIVATELY_FILE, Context.MODE_PRIVATE);
        String st = sp.getString(screen_tag, "");
        // A missing or empty entry means no history, and null is returned.
        if (TextUtils.isEmpty(st)) {
            return null;
        } else {
            // The saved JSON is restored as a filter event, then keyword, comId and schoolId are
            // blanked, so a restored filter never carries those three values.
            FilterHouseEvent historyEvent = JSON.parseObject(st, FilterHouseEvent.class);
            historyEvent.keyword = "";
            historyEvent.comId = "";
            historyEvent.schoolId = "";
            return historyEvent;
        }
    }

}
