/*
 * Static wrappers that forward dialog, popup-window and event tracking to the DSAgent statistics
 * library and its Navigator helper.
 */
package unnamed;

import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.marquee.Navigator;

import java.util.HashMap;

/**
 * 统一管理打点
 */
public class TrackingUtils {

    /**
     * 弹窗打点
     */
    public static void trackAlertDialog(AlertDialog dialog){
        Navigator.initAlertDialog(dialog);
    }

    /**
     * PopupWindow打点
     */
    public static void trackPopupWindow(PopupWindow popupWindow){
        Navigator.initPopupWindow(popupWindow);
    }

    /**
     * 点事件
     */
    public static void trackEvent(String eventId){
        // Events without parameters pass an empty string as DSAgent's second argument.
        DSAgent.onEvent(eventId,"");
    }

    /**
     * 带参点事件
     */
    public static void trackEventWithParams(String eventId,HashMap<String,String> params){
        DSAgent.onEvent(eventId,params);
    }
}
