/*
 * Static entry points that turn app calls into EventInfo records and hand them to the DSManager
 * singleton for upload. View clicks go through onViewEvent, which takes page, path, text and list
 * position from ViewInfoData.collect, while custom and house events fill the event ID and
 * attribute directly. initConfig must run first, because DSManager drops every upload until it
 * holds a config.
 */
package com.belrario.mobile.datastatistics;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.belrario.mobile.datastatistics.entity.EventInfo;
import com.belrario.mobile.datastatistics.marquee.ViewInfoEntity;
import com.belrario.mobile.datastatistics.utils.ViewInfoData;

import java.util.Map;

/**
 * 统计SDK入口：初始化、点击和自定义事件的打点
 */
public class DSAgent {

    public static void initConfig(AppConfig config) {
        DSManager.getInstance().init(config);
    }

    public static void setExtraConfig(ExtraConfig config) {
        DSManager.getInstance().setExtraConfig(config);
    }

    /**
     * 控件点击：记录所在页面、控件路径、列表位置和文字，不带事件ID
     */
    public static void onClickView(View view) {
        onViewEvent(view, null);
    }

    public static void viewRecordClick(View view) {
        onViewEvent(view, null);
    }

    /**
     * 列表项点击，位置取 position
     */
    public static void onAdapterClickView(AdapterView<?> parent, View view, int position) {
        // The adapter position is passed as the index, so it wins over any list position found by
        // walking the view's parents.
        onViewEvent(view, String.valueOf(position));
    }

    /**
     * 自定义事件，参数以 JSON 作为事件属性
     */
    public static void onEvent(String eventId, Map<String, String> map) {
        // A null map is sent as an empty attribute instead of being serialised.
        onEvent(eventId, map == null ? "" : JSON.toJSONString(map));
    }

    /**
     * page is left null here, so sendEvent files the event under the foreground Activity.
     */
    public static void onEvent(String eventId, String obj) {
        EventInfo info = new EventInfo();
        info.eId = eventId;
        info.obj = obj;
        DSManager.getInstance().sendEvent(info);
    }

    /**
     * 房源点击事件：type 为事件ID，houseCode 为事件属性，记在 context 所在页面
     */
    public static void onClickEvent(Context context, int type, String houseCode) {
        EventInfo info = new EventInfo();
        info.eId = String.valueOf(type);
        info.obj = houseCode;
        // Unwraps ContextWrapper layers, such as a themed wrapper, until an Activity appears; if
        // none does, page stays null and sendEvent falls back to the foreground Activity.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            info.page = context.getClass().getName();
        }
        DSManager.getInstance().sendEvent(info);
    }

    /**
     * 请求头公共字段：uuid（本机标识）、ssid（会话ID）
     */
    public static Map<String, String> getCommonHeaders() {
        return DSManager.getInstance().getCommonHeaders();
    }

    private static void onViewEvent(View view, String index) {
        if (view == null) {
            return;
        }
        ViewInfoEntity entity = ViewInfoData.collect(view);
        EventInfo info = new EventInfo();
        // Type 1 marks a view click; the other events built in this class never set type.
        info.type = 1;
        info.page = entity.page;
        info.path = entity.path;
        info.obj = entity.obj;
        if (index != null) {
            info.index = index;
        } else if (!entity.position.isEmpty()) {
            info.index = entity.position.get(entity.position.size() - 1);
        }
        DSManager.getInstance().sendEvent(info);
    }
}
