package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.ralravik.common.entity.CityBean;
import com.ralravik.common.prefs.UserPreferenceUtils;

/**
 * The app settings store seen from the app's screens: build settings written at start-up (flavor,
 * application id, base URL), consent and start-up flags, and the last location fix. Same file as
 * UserPreferenceUtils, so the token and the update flags are shared with it.
 */
public class AppInfoHelper extends UserPreferenceUtils {

    public static final String FLAVOR = "flavor";
    public static final String APPLICATION_ID = "application_id";
    public static final String BASE_URL = "baseUrl";
    public static final String APP_ID = "appId";
    public static final String PRIVACY_AGREED = "privacyAgreed";
    public static final String LAUNCH_FLAG = "launchFlag";
    public static final String CITY_CODE = "cityCode";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    public static AppInfoHelper INSTANCE;

    /**
     * Position of the last fix, kept in memory for the map screens.
     */
    public static LatLng latLng;

    /**
     * City the worker-city list matched to the location.
     */
    public static CityBean locatedCity;

    public AppInfoHelper(Context context) {
        super(context);
    }

    public static synchronized AppInfoHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new AppInfoHelper(context);
        }
        return INSTANCE;
    }

    public static AppInfoHelper getPrefs(Context context) {
        return getInstance(context);
    }

    /**
     * The stored text, or "" when nothing is stored.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getValue(String key) {
        return getString(key);
    }

    /**
     * The application id stored at start-up, else the package this app runs as.
     */
    public String getPackageName() {
        String id = getString(APPLICATION_ID);
        return TextUtils.isEmpty(id) ? context.getPackageName() : id;
    }

    /**
     * API host used when the flavor is not "online".
     */
    public String getBaseUrl() {
        return getString(BASE_URL);
    }

    public void setAppId(String appId) {
        putString(APP_ID, appId);
    }

    public String getPrivacyAgreed() {
        return getString(PRIVACY_AGREED);
    }

    public void setPrivacyAgreed(String agreed) {
        putString(PRIVACY_AGREED, agreed);
    }

    /**
     * "1" once the third-party SDKs were started after consent; the application then starts them
     * at every launch.
     */
    public String getLaunchFlag() {
        return getString(LAUNCH_FLAG);
    }

    public String getThirdPartyInitFlag() {
        return getLaunchFlag();
    }

    public void setThirdPartyInitFlag(String flag) {
        putString(LAUNCH_FLAG, flag);
    }

    public void setProvince(String province) {
        putString(PROVINCE, province);
    }

    public void setCity(String city) {
        putString(CITY, city);
    }

    public void setCityCode(String cityCode) {
        putString(CITY_CODE, cityCode);
    }

    public void setAddress(String address) {
        putString(ADDRESS, address);
    }

    public void setLatitude(double latitude) {
        putString(LATITUDE, String.valueOf(latitude));
    }

    public void setLongitude(double longitude) {
        putString(LONGITUDE, String.valueOf(longitude));
    }

    public String getProvince() {
        return getPlaceName();
    }

    public String getCity() {
        return getCityName();
    }

    public String getCurrentCity() {
        return getAddr();
    }

    public String getCityCode() {
        return getString(CITY_CODE);
    }

    /**
     * 0 until a fix was stored.
     */
    public double getLatitude() {
        return parseDouble(getString(LATITUDE));
    }

    public double getLongitude() {
        return parseDouble(getString(LONGITUDE));
    }

    private static double parseDouble(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
