/*
 * Builds a map of HTTP request headers from device, app, location and login data. getHeaders reads
 * the application context and fills a fresh HashMap on each call. As a side effect it refreshes
 * the static deviceId and token through fetchDeviceId and fetchToken, so those fields hold the
 * values from the last build or explicit fetch. getHeaders is synchronized, so two builds cannot
 * interleave their writes to those fields.
 */
package unnamed;

import android.content.Context;

import com.belrario.mobile.datastatistics.DSManager;
import com.ralravik.common.base.ui.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述:请求相关
 */
public class RequestHeaders {
    /**
     * Overwritten by every fetchDeviceId call, including the one inside getHeaders.
     */
    public static String deviceId;

    /**
     * Overwritten by every fetchToken call, so it can become empty after a logout.
     */
    public static String token;


    public static String fetchDeviceId(Context context) {
        deviceId = DeviceInfo.getDeviceId(context);
        return deviceId;
    }

    public static String fetchToken(Context context) {
        token = AppInfoHelper.getInstance(context).getToken();
        return token;
    }

    public static String getOaid(){
        // Returns "" before the statistics app config exists, so callers never receive null from
        // the missing config.
        if (DSManager.getInstance().getAppConfig()==null){
            return "";
        }else{
            return DSManager.getInstance().getAppConfig().oaid;
        }
    }


    /**
     * Returns a new map filled on each call.
     */
    public static synchronized Map<String, String> getHeaders() {

        Context context = BaseApplication.getInstance().getApplicationContext();
        Map<String, String> headers = new HashMap<>();

        headers.put("deviceName", "Android");

        //手机型号，包含字符'&'、'='、'('、'）'等特殊字符的必须先通过 URLEncoder 进行编码
        String deviceModel = DeviceInfo.getDeviceModel(context);
        try {
            // URL-encoded so characters such as '&', '=' or '(' become percent escapes and a space
            // becomes '+'.
            headers.put("deviceModel", URLEncoder.encode(deviceModel, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //手机系统版本
        String deviceVersion = DeviceInfo.getSystemVersion(context);
        if (!StringUtils.isEmpty(deviceVersion)) {
            headers.put("deviceVersion", deviceVersion);
        }

        String deviceSerialNumber = getOaid();
        headers.put("deviceSerialNumber", StringUtils.isEmpty(deviceSerialNumber) ? "" : deviceSerialNumber);

        //设备号码
        deviceId = fetchDeviceId(context);
        // Falls back from the device ID to the OAID and then to "": an empty device ID with OAID
        // "X1" sends "X1", and both empty send "".
        headers.put("deviceNumber", StringUtils.isEmpty(deviceId) ? StringUtils.isEmpty(deviceSerialNumber) ? "" : deviceSerialNumber : deviceId);


        headers.put("loginAppVersion", BaseApplication.appChannel);

        try {
            headers.put("loginProvince", URLEncoder.encode(AppInfoHelper.getInstance(BaseApplication.getInstance()).getProvince(), "UTF-8"));
            headers.put("loginCity", URLEncoder.encode(AppInfoHelper.getInstance(BaseApplication.getInstance()).getCity(), "UTF-8"));
            headers.put("loginCurrentCity", URLEncoder.encode(AppInfoHelper.getInstance(BaseApplication.getInstance()).getCurrentCity(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //用户认证信息
        String authToken = fetchToken(context);
        if (!StringUtils.isEmpty(authToken)) {
            // Authorization is present only when a token exists, so logged-out requests carry no
            // such header.
            headers.put("Authorization", authToken);
        }

        headers.put("Content-Type", "application/json");
        headers.put("charset", "utf-8");
        headers.put("X-Requested-With", "XMLHttpRequest");
        return headers;
    }
}
