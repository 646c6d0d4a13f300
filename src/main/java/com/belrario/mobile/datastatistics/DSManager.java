/*
 * Singleton that holds the SDK's configuration and session ID and posts page and event records to
 * the statistics service. init must run before anything is sent: it stores the context that
 * InfoSharedPref reads the UUID from and the config that upload checks, and it derives a fresh
 * session ID. upload wraps each record with app ID, device token, uuid, ssid and device basics,
 * then queues it on the shared Volley queue as a form POST to analysis/collect/<type>.
 */
package com.belrario.mobile.datastatistics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.belrario.mobile.datastatistics.entity.BasisInfo;
import com.belrario.mobile.datastatistics.entity.EventInfo;
import com.belrario.mobile.datastatistics.entity.PageInfo;
import com.belrario.mobile.datastatistics.http.NetworkTaskMap;
import com.belrario.mobile.datastatistics.marquee.Navigator;
import com.belrario.mobile.datastatistics.utils.Common;
import com.belrario.mobile.datastatistics.utils.MD5;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计SDK的运行状态：配置、会话，以及把页面/事件记录发给统计服务
 */
public class DSManager {
    /**
     * Static so InfoSharedPref and getBasisInfo can reach it; null until init runs.
     */
    public static Context mContext;
    private static DSManager instance;
    private AppConfig appConfig;
    private ExtraConfig extraConfig = new ExtraConfig();
    /**
     * 本次启动的会话ID
     */
    private String ssid = "";

    /**
     * Created on first use; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized DSManager getInstance() {
        if (instance == null) {
            instance = new DSManager();
        }
        return instance;
    }

    /**
     * 未调用 DSAgent.initConfig 前为 null
     */
    public AppConfig getAppConfig() {
        return appConfig;
    }

    void init(AppConfig config) {
        mContext = config.context;
        appConfig = config;
        // ssid is MD5.encode32 of the UUID followed by the current time in milliseconds, so each
        // init starts a new session. It must come after mContext is set, or getUUID would return
        // an empty string.
        ssid = MD5.encode32(InfoSharedPref.getUUID() + System.currentTimeMillis());
    }

    void setExtraConfig(ExtraConfig config) {
        // A null config keeps the current one, which starts as a default ExtraConfig with an empty
        // uid.
        if (config != null) {
            extraConfig = config;
        }
    }

    Map<String, String> getCommonHeaders() {
        Map<String, String> headers = new HashMap<>();
        // A new map on each call, so callers can change it without touching SDK state.
        headers.put("uuid", InfoSharedPref.getUUID());
        headers.put("ssid", ssid);
        return headers;
    }

    /**
     * 页面停留记录，时间为毫秒时间戳
     */
    public void sendPage(String pageId, long startTime, long endTime) {
        PageInfo info = new PageInfo();
        info.pId = pageId;
        info.st = String.valueOf(startTime);
        info.et = String.valueOf(endTime);
        upload("page", info.toRequestMap());
    }

    /**
     * 事件记录；没有页面时记在当前页面上
     */
    void sendEvent(EventInfo info) {
        Activity activity = Navigator.getInstance().getCurrentActivity();
        // A page already set, as by onClickEvent or view clicks, is kept; otherwise the foreground
        // Activity's class name is used, or "" when there is none.
        if (info.page == null) {
            info.page = activity == null ? "" : activity.getClass().getName();
        }
        // The title always comes from the foreground Activity, even when page names a dialog or
        // another screen.
        info.title = activity == null || activity.getTitle() == null ? "" : activity.getTitle().toString();
        Map<String, String> map = info.toRequestMap();
        map.put("pId", info.page);
        upload("event", map);
    }

    /**
     * 记录连同应用、设备和会话信息以 msgBody 表单字段 POST 给统计服务；未初始化时不发送
     */
    private void upload(String type, Map<String, String> data) {
        // Records made before init are dropped, not queued for later.
        if (appConfig == null) {
            return;
        }
        HashMap<String, Object> body = new HashMap<>();
        body.put("appId", appConfig.mAppID == null ? "" : appConfig.mAppID.name());
        body.put("dtoken", appConfig.dtoken);
        // uuid and ssid go in as top-level fields of the body, beside appId and dtoken.
        body.putAll(getCommonHeaders());
        body.put("basis", getBasisInfo().toRequestMap());
        body.put(type, data);
        // params is final so the anonymous request can return it from getParams, which Volley
        // reads as the POST form body.
        final Map<String, String> params = NetworkTaskMap.getMap(type, body);
        String url = Common.getBaseApi() + "analysis/collect/" + type;
        // With both listeners null, the reply and any failure go unobserved; sending is
        // fire-and-forget.
        GlobalRequest.getInstance(mContext).addToRequestQueue(new StringRequest(Request.Method.POST, url, null, null) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }

    private BasisInfo getBasisInfo() {
        BasisInfo info = new BasisInfo();
        info.bd = Build.BRAND;
        info.osv = Build.VERSION.RELEASE;
        info.pe = Build.MODEL;
        info.uid = extraConfig.uid;
        try {
            // If the package can't be found, bua stays unset and the rest of the basis is still
            // sent.
            info.bua = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return info;
    }
}
