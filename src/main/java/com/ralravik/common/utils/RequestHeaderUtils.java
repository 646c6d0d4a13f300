/*
 * Builds HTTP header maps for the app's API requests from device data and values saved in user
 * preferences. The two getRequestHeaders overloads fill one shared static map, and the
 * getCloudOfficeRequestHeaders overloads fill another. Each call clears its map and refills it, so
 * a caller gets the same map instance back every time and must copy it to keep an earlier set. The
 * per-value getters read preferences or device info and also store the result in public static
 * fields, which setNull partly clears.
 */
package com.ralravik.common.utils;

import android.content.Context;

import com.belrario.mobile.datastatistics.DSManager;
import com.belrario.mobile.datastatistics.InfoSharedPref;
import com.ralravik.common.analytics.utils.AnalyticsUtils;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.prefs.UserPreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.DeviceInfo;

public class RequestHeaderUtils {

    /**
     * Last values read by the getters below. Most are overwritten on every getter call; channel
     * and appName are read once and then kept.
     */
    public static String token;
    public static String authorization;
    public static String worKerId;
    public static String worKerNo;
    public static String channel;
    public static String appName;
    public static String imei;

    /**
     * Clears the cached worker id, authorization, channel, app name, mobile number, headerURL and
     * the general header map. The other cached fields and the cloud office map keep their values.
     * After this, getChannel and getApplicationName read their sources again.
     */
    public static void setNull() {
        worKerId = null;
        authorization = null;
        channel = null;
        appName = null;

        mobileNo = null;

        headerURL = null;
        map = null;
    }

    public static String headerURL;

    /**
     * Shared by all getCloudOfficeRequestHeaders overloads. Each call clears it, so a map returned
     * earlier changes under whoever still holds it.
     */
    static Map<String, String> oAmap;

    /**
     * Reads the oaid field of the app config held by DSManager; getRequestHeaders sends an empty
     * string when this comes back empty.
     */
    public static String getOaid() {
        return DSManager.getInstance().getAppConfig().oaid;
    }

    /**
     * Builds the device and login header set. Clearing the shared map first means it never keeps
     * headers left over from the other overload.
     */
    public static Map<String, String> getRequestHeaders() {
        Context context = BaseApplication.getInstance().getApplicationContext();
        if (map != null) {
            map.clear();
        }
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("deviceName", "Android");//客户端类型
        String deviceModel = DeviceInfo.getDeviceModel(context);
        String deviceModelUTF8 = "";
        // The device model is URL-encoded so that spaces and non-ASCII characters can go in a
        // header; a model such as "Mi 9" is sent as "Mi+9". UTF-8 is always supported, so the
        // catch does not run in practice.
        try {
            deviceModelUTF8 = URLEncoder.encode(deviceModel, "UTF-8");
            map.put("deviceModel", deviceModelUTF8);//设备型号
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String versionName = DeviceInfo.getSystemVersion(context);
        if (!TextUtil.isEmptyContent(versionName)) {
            map.put("deviceVersion", versionName);//系统版本号
        }
        String androidId = getOaid();
        map.put("deviceSerialNumber", TextUtil.isEmptyContent(androidId) ? "" : androidId);//oaid
        String imeiCode = getImei(context);
        map.put("deviceNumber", imeiCode);//设备唯一标识imei
        map.put("loginAppVersion", BaseApplication.appChannel);//App的版本号
        try {
            // Province, city and current address from preferences are URL-encoded the same way as
            // the device model.
            map.put("loginProvince", URLEncoder.encode(UserPreferenceUtils.getInstance(BaseApplication.getInstance()).getPlaceName(), "UTF-8"));//省
            map.put("loginCity", URLEncoder.encode(UserPreferenceUtils.getInstance(BaseApplication.getInstance()).getCityName(), "UTF-8"));//市
            map.put("loginCurrentCity", URLEncoder.encode(UserPreferenceUtils.getInstance(BaseApplication.getInstance()).getAddr(), "UTF-8"));//当前地址
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The saved token goes under the Authorization header and is left out entirely when empty.
        // This local variable shadows the static token field, though getToken still updates that
        // field.
        String token = getToken(context);
        if (!TextUtil.isEmptyContent(token))
            map.put("Authorization", token);

        map.put("Content-Type", "application/json");//请求类型
        map.put("charset", "utf-8");//编码类型
        map.put("X-Requested-With", "XMLHttpRequest");//用来标识Ajax请求

        return map;
    }

    /**
     * General header map shared by both getRequestHeaders overloads and cleared by setNull;
     * callers receive this same instance.
     */
    static Map<String, String> map;

    /**
     * Builds the other header set, reusing the same static map under different header names. empNo
     * and empNumber both carry the worker id while workerNo carries the worker number, and
     * appVersion is copied as given. Content_Type is spelled with an underscore, so it is a
     * separate header from Content-Type.
     */
    public static Map<String, String> getRequestHeaders(String appVersion) {
        Context context = BaseApplication.getInstance().getApplicationContext();
        if (map != null) {
            map.clear();
        }
        if (map == null) {
            map = new HashMap<>();
        }

        map.put("clientId", "Android");//客户端类型
        map.put("version", BaseApplication.appChannel);//App的版本号
        map.put("imei", getImei(context));//设备唯一标识imei
        map.put("uuid", InfoSharedPref.getUUID());
        String deviceModel = DeviceInfo.getDeviceModel(context);
        String deviceModelUTF8 = "";
        try {
            deviceModelUTF8 = URLEncoder.encode(deviceModel, "UTF-8");
            map.put("MobileModel", deviceModelUTF8);//设备型号
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        map.put("OpId", getWorkerId(context));
        map.put("Authorization", getAuthorization(context));
        map.put("source", getChannel(context));
        map.put("appName", "android-jjr");
        map.put("token", getToken(context));
        map.put("empNo", getWorkerId(context));
        map.put("empNumber", getWorkerId(context));//员工ID
        map.put("mobileNo", getMobileNo(context));
        map.put("workerNo", getWorkerNo(context));
        map.put("Content_Type", "application/x-www-form-urlencoded");
        map.put("X-Requested-With", "XMLHttpRequest");//用来标识Ajax请求
        map.put("appVersion", appVersion);
        return map;
    }

    /**
     * Cloud office headers for one service code, with the fixed version "3" and the device imei.
     * Here empNo carries the worker number and empNumber carries the worker id.
     */
    public static Map<String, String> getCloudOfficeRequestHeaders(String serviceCode) {
        Context context = BaseApplication.getInstance().getApplicationContext();
        if (oAmap != null) {
            oAmap.clear();
        }
        if (oAmap == null) {
            oAmap = new HashMap<>();
        }
        oAmap.put("serviceCode", serviceCode);

        oAmap.put("empNo", getWorkerNo(context));//员工编号
        oAmap.put("empNumber", getWorkerId(context));//员工ID

        oAmap.put("deptNumber", getDeptNumber(context));
        oAmap.put("workerNo", getWorkerNo(context));
        // Names are URL-encoded for the header. The catch takes any exception, so if encoding the
        // employee name fails, deptName is not added either.
        try {
            oAmap.put("empName", URLEncoder.encode(getEmpName(context), "UTF-8"));
            oAmap.put("deptName", URLEncoder.encode(getDeptName(context), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        oAmap.put("v", "3");
        oAmap.put("imei", getImei(context));//设备唯一标识imei
        oAmap.put("appName", "android-jjr");
        oAmap.put("token", getToken(context));
        oAmap.put("OpId", getWorkerId(context));
        oAmap.put("clientId", "Android");

        return oAmap;
    }

    /**
     * Same cloud office headers, but with a caller-supplied imei, method code and version; unlike
     * the one-argument form, it sets no OpId or clientId.
     */
    public static Map<String, String> getCloudOfficeRequestHeaders(String imei, String serviceCode, String methodCode, String version) {
        Context context = BaseApplication.getInstance().getApplicationContext();
        if (oAmap != null) {
            oAmap.clear();
        }
        if (oAmap == null) {
            oAmap = new HashMap<>();
        }
        oAmap.put("serviceCode", serviceCode);
        oAmap.put("methodCode", methodCode);

        oAmap.put("empNo", getWorkerNo(context));//员工编号
        oAmap.put("workerNo", getWorkerNo(context));
        oAmap.put("empNumber", getWorkerId(context));//员工ID

        oAmap.put("deptNumber", getDeptNumber(context));
        try {
            oAmap.put("empName", URLEncoder.encode(getEmpName(context), "UTF-8"));
            oAmap.put("deptName", URLEncoder.encode(getDeptName(context), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        oAmap.put("v", version);
        oAmap.put("imei", imei);//设备唯一标识imei
        oAmap.put("appName", "android-jjr");
        oAmap.put("token", getToken(context));
        return oAmap;
    }

    /**
     * Like the four-argument form, but reads the imei from the device instead of taking it as a
     * parameter.
     */
    public static Map<String, String> getCloudOfficeRequestHeaders(String serviceCode, String methodCode, String version) {
        Context context = BaseApplication.getInstance().getApplicationContext();
        if (oAmap != null) {
            oAmap.clear();
        }
        if (oAmap == null) {
            oAmap = new HashMap<>();
        }
        oAmap.put("serviceCode", serviceCode);
        oAmap.put("methodCode", methodCode);

        oAmap.put("workerNo", getWorkerNo(context));
        oAmap.put("empNo", getWorkerNo(context));//员工编号
        oAmap.put("empNumber", getWorkerId(context));//员工ID

        oAmap.put("deptNumber", getDeptNumber(context));
        try {
            oAmap.put("empName", URLEncoder.encode(getEmpName(context), "UTF-8"));
            oAmap.put("deptName", URLEncoder.encode(getDeptName(context), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        oAmap.put("v", version);
        oAmap.put("imei", getImei(context));//设备唯一标识imei
        oAmap.put("appName", "android-jjr");
        oAmap.put("token", getToken(context));
        return oAmap;
    }

    /**
     * Lets the caller set empNo and empNumber. workerNo still comes from preferences, so empNo and
     * workerNo can differ here.
     */
    public static Map<String, String> getCloudOfficeRequestHeaders(String empNo, String empNumber, String serviceCode, String methodCode, String version) {
        Context context = BaseApplication.getInstance().getApplicationContext();
        if (oAmap != null) {
            oAmap.clear();
        }
        if (oAmap == null) {
            oAmap = new HashMap<>();
        }
        oAmap.put("serviceCode", serviceCode);
        oAmap.put("methodCode", methodCode);

        oAmap.put("empNo", empNo);//员工编号
        oAmap.put("workerNo", getWorkerNo(context));
        oAmap.put("empNumber", empNumber);

        oAmap.put("deptNumber", getDeptNumber(context));
        try {
            oAmap.put("empName", URLEncoder.encode(getEmpName(context), "UTF-8"));
            oAmap.put("deptName", URLEncoder.encode(getDeptName(context), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        oAmap.put("v", version);
        oAmap.put("imei", getImei(context));//设备唯一标识imei
        oAmap.put("appName", "android-jjr");
        oAmap.put("token", getToken(context));
        return oAmap;
    }

    /**
     * This getter and the ones below, except channel and application name, read their source on
     * every call and cache the result in a static field, so each field holds the last value read.
     */
    public static String getWorkerId(Context context) {
        worKerId = UserPreferenceUtils.getInstance(context).getWorkerId();
        return worKerId;
    }


    public static String getWorkerNo(Context context) {
        worKerNo = UserPreferenceUtils.getInstance(context).getWorkerNo();
        return worKerNo;
    }

    public static String empNo;
    public static String empName;
    public static String deptNumber;
    public static String deptName;

    /**
     * Reads the same preference as getWorkerNo but stores it in empNo.
     */
    public static String getEmpNo(Context context) {
        empNo = UserPreferenceUtils.getInstance(context).getWorkerNo();
        return empNo;
    }

    public static String getEmpName(Context context) {
        empName = UserPreferenceUtils.getInstance(context).getWorkerName();
        return empName;
    }

    public static String getDeptNumber(Context context) {
        deptNumber = UserPreferenceUtils.getInstance(context).getDeptNumber();
        return deptNumber;
    }

    public static String getDeptName(Context context) {
        deptName = UserPreferenceUtils.getInstance(context).getDeptName();
        return deptName;
    }


    public static String getImei(Context context) {
        imei = DeviceInfo.getDeviceId(context);
        return imei;
    }

    public static String getToken(Context context) {
        token = UserPreferenceUtils.getInstance(context).getToken();
        return token;
    }

    public static String getAuthorization(Context context) {
        authorization = UserPreferenceUtils.getInstance(context).getAuthorization();
        return authorization;
    }

    /**
     * The metadata is read only while channel is null, and a missing value becomes "". After the
     * first call this never returns null and never rereads until setNull clears the field.
     */
    public static String getChannel(Context context) {
        if (channel == null)
            channel = AnalyticsUtils.getAppMetaData(context, "UMENG_CHANNEL");
        if (channel == null)
            channel = "";
        return channel;
    }

    /**
     * Cached like channel, except that a null result is kept as null, so the lookup repeats on the
     * next call.
     */
    public static String getApplicationName(Context context) {
        if (appName == null)
            appName = AnalyticsUtils.getApplicationName(context);
        return appName;
    }

    public static String mobileNo;

    /**
     * Tries the phone, phone1 and phone2 preference keys in turn and takes the first non-null
     * value. That value is returned only if it is letters and digits: "12345" is returned, while
     * "123 45" or an empty string gives "". The static mobileNo field keeps the raw value either
     * way.
     */
    public static String getMobileNo(Context context) {
        UserPreferenceUtils prefs = UserPreferenceUtils.getInstance(context);
        mobileNo = prefs.getStringValue(prefs.phone);
        if (mobileNo == null)
            mobileNo = prefs.getStringValue(prefs.phone1);
        if (mobileNo == null)
            mobileNo = prefs.getStringValue(prefs.phone2);
        if (mobileNo != null && isNotChan(mobileNo)) {
            return mobileNo;
        } else {
            return "";
        }
    }

    /**
     * Matches one or more ASCII letters or digits from start to end, so an empty string, or one
     * containing a space, plus sign or dash, gives false.
     */
    public static boolean isNotChan(String str) {
        String regex = "^[0-9a-zA-Z]+$";
        return Pattern.compile(regex).matcher(str).matches();
    }

}
