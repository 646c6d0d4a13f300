package com.ralravik.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings store (one SharedPreferences file): login token, last located place, update
 * prompt flags and other single values. One instance, bound to the application context.
 */
public class UserPreferenceUtils {

    public static final String PREFS_FILE = "userPreference";

    public static final String TOKEN = "token";
    public static final String AUTHORIZATION = "authorization";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String ADDRESS = "address";

    /**
     * Keys of the stored mobile numbers, read in this order by RequestHeaderUtils.getMobileNo.
     */
    public final String phone = "phone";
    public final String phone1 = "phone1";
    public final String phone2 = "phone2";

    private static UserPreferenceUtils instance;

    public final Context context;
    public final SharedPreferences preferences;

    protected UserPreferenceUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    public static synchronized UserPreferenceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new UserPreferenceUtils(context);
        }
        return instance;
    }

    /**
     * The stored text, or null when nothing is stored under the key.
     */
    public String getStringValue(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public String getToken() {
        return preferences.getString(TOKEN, "");
    }

    public void setToken(String token) {
        putString(TOKEN, token);
    }

    public String getAuthorization() {
        return preferences.getString(AUTHORIZATION, "");
    }

    public String getWorkerId() {
        return preferences.getString("workerId", "");
    }

    public String getWorkerNo() {
        return preferences.getString("workerNo", "");
    }

    public String getWorkerName() {
        return preferences.getString("workerName", "");
    }

    public String getDeptNumber() {
        return preferences.getString("deptNumber", "");
    }

    public String getDeptName() {
        return preferences.getString("deptName", "");
    }

    /**
     * Province of the last location fix.
     */
    public String getPlaceName() {
        return preferences.getString(PROVINCE, "");
    }

    /**
     * City of the last location fix.
     */
    public String getCityName() {
        return preferences.getString(CITY, "");
    }

    /**
     * Street address of the last location fix.
     */
    public String getAddr() {
        return preferences.getString(ADDRESS, "");
    }
}
