/*
 * Reads and writes user settings in the private SharedPreferences file named privacy, and each
 * method opens that file again on every call. City name, code and coordinates are looked up in
 * layers: a separately stored ls_ value wins when present, then the plain saved value, then a
 * built-in default. Setters save with apply, which returns before the write reaches disk.
 */
package unnamed;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.widget.entity.FilterHouseEvent;

public class PrivacyPrefs {


    /**
     * A null context skips both stores and yields the default city; an empty saved city also falls
     * back to it.
     */
    public static String getCity(Context context) {
        String cityName = "深圳";
        if (context != null) {
            if(!TextUtils.isEmpty(PrivacyPrefs.getLsCityName(context))){
                return PrivacyPrefs.getLsCityName(context) ;
            }
            SharedPreferences sp = context.getSharedPreferences("privacy", MODE_PRIVATE);
            if (!TextUtils.isEmpty(sp.getString("city", "深圳"))) {
                cityName = sp.getString("city", "深圳");
            }

        }
        return cityName;
    }

    /**
     * Unlike getCity, a null context gives an empty string rather than the default code; an empty
     * saved code gives the default.
     */
    public static String getCityCode(Context context) {
        if (context != null) {
            if(!TextUtils.isEmpty(PrivacyPrefs.getLsCityCode(context))){
                return PrivacyPrefs.getLsCityCode(context);
            }
            SharedPreferences sp = context.getSharedPreferences("privacy", MODE_PRIVATE);
            if(!TextUtils.isEmpty(sp.getString("cityno", "000002"))){
                return sp.getString("cityno", "000002");
            }
            return "000002";
        } else {
            return "";
        }
    }

    /**
     * Null or empty input stores the default city, so this setter never saves an empty name.
     */
    public static void setCity(Context context, String city) {
        SharedPreferences sp = context.getSharedPreferences("privacy", MODE_PRIVATE);
        if (city == null || "".equals(city)) {
            city = "深圳";
        }
        sp.edit().putString("city", city).apply();

    }
    public static void setCityCode(Context context, String cityCode) {
        SharedPreferences sp = context.getSharedPreferences("privacy", MODE_PRIVATE);
        if (cityCode == null || "".equals(cityCode)) {
             cityCode = "000002";
        }
        sp.edit().putString("cityno", cityCode).apply();

    }

    /**
     * An override from getLsCityLatLng comes first, read from the store twice. Otherwise the saved
     * cityLat and cityLng floats are used, with the commented coordinates as their defaults.
     */
    public static LatLng getCityLatLng(Context context) {

        if(null!=PrivacyPrefs.getLsCityLatLng(context)){
            return PrivacyPrefs.getLsCityLatLng(context);
        }
        SharedPreferences sp = context.getSharedPreferences("privacy", MODE_PRIVATE);
        float lat = sp.getFloat("cityLat", Float.parseFloat(String.valueOf(22.548515)));//深圳纬度
        float lng = sp.getFloat("cityLng", Float.parseFloat(String.valueOf(114.066112)));//深圳经度
        // Passing through String.valueOf turns each float into its shortest decimal text before
        // parsing it as a double, so the double matches the printed float rather than the float's
        // wider binary expansion.
        return new LatLng(Double.parseDouble(String.valueOf(lat)), Double.parseDouble(String.valueOf(lng)));

    }

    public static String getEtag(Context context) {
        SharedPreferences sp = context.getSharedPreferences("privacy", MODE_PRIVATE);
        return sp.getString("etag", "");
    }

    public static void setEtag(Context context, String etag) {
        SharedPreferences sp = context.getSharedPreferences("privacy", MODE_PRIVATE);
        sp.edit().putString("etag", etag).apply();
    }

    public static void setJyLoginType(Context context, int type) {
        SharedPreferences sp = context.getSharedPreferences("privacy", MODE_PRIVATE);
        sp.edit().putInt("jyLoginType", type).apply();
    }


    public static String getComma(Context context) {
        SharedPreferences sp = context.getSharedPreferences("privacy", MODE_PRIVATE);
        return sp.getString("comma", ",,");
    }
    public static String getImgThumbnailSuffix(Context context) {
        SharedPreferences sp = context.getSharedPreferences("privacy", MODE_PRIVATE);
        return sp.getString("imgThumbnail", "?imageView2/2/w/{wide}/h/{high}");
    }
    public static String getMinganci(Context context) {
        SharedPreferences sp = context.getSharedPreferences("privacy", MODE_PRIVATE);
        return sp.getString("minganci", "");
    }

    /**
     * A missing key counts from 0, so the first call stores 1.
     */
    public static void incrementCount(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("privacy", MODE_PRIVATE);
        int count = sp.getInt(key, 0);
        sp.edit().putInt(key, count+1).apply();
    }
    public static void setMinganci(Context context, String input) {
        SharedPreferences sp = context.getSharedPreferences("privacy", MODE_PRIVATE);
        sp.edit().putString("minganci", input).apply();
    }

    /**
     * The name and code overrides come from AppInfoHelper's store, while the coordinate overrides
     * below are read from the privacy file.
     */
    public static String getLsCityName(Context context) {

        return AppInfoHelper.getPrefs(context).getString("ls_city_name");
    }
    public static String getLsCityCode(Context context) {
        return AppInfoHelper.getPrefs(context).getString("ls_city_code");
    }
    public static LatLng getLsCityLatLng(Context context) {

        SharedPreferences sp = context.getSharedPreferences("privacy", MODE_PRIVATE);

        float ls_city_lat = sp.getFloat("ls_city_lat", 0);
        float ls_city_lng = sp.getFloat("ls_city_lng", 0);

        // Zero marks an unset coordinate, so a stored latitude or longitude of exactly 0 counts as
        // no override and null is returned.
        if (ls_city_lat==0||ls_city_lng==0){
            return null;
        }
        return new LatLng(Double.parseDouble(String.valueOf(ls_city_lat)), Double.parseDouble(String.valueOf(ls_city_lng)));

    }


    /**
     * Writes through the application instance instead of a passed context, so the caller needs
     * none.
     */
    public static void setHouseId(String prefHouseId) {
        BaseApplication.getInstance().getSharedPreferences("privacy",Context.MODE_PRIVATE).edit().putString("houseId", prefHouseId).apply();
    }

    /**
     * Missing or empty saved JSON gives null. Otherwise the parsed event comes back with keyword,
     * comId and schoolId set to empty strings, so these three fields are never restored from the
     * saved copy.
     */
    public static FilterHouseEvent getFilterHouseEvent(Context context, String lsprefName) {

        SharedPreferences sp = context.getSharedPreferences("privacy", MODE_PRIVATE);
        String prefStr = sp.getString(lsprefName, "");
        if(TextUtils.isEmpty(prefStr)){
            return null;
        }
        FilterHouseEvent filterHouseEvent = JSON.parseObject(prefStr, FilterHouseEvent.class);
        filterHouseEvent.keyword  = "";
        filterHouseEvent.comId = "";
        filterHouseEvent.schoolId = "";
        return filterHouseEvent;

    }
}
