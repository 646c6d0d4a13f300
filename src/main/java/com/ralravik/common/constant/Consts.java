/*
 * Process-wide state in static fields (current city, coordinates and login flag), plus two
 * detail-page path prefixes that end ready for an id.
 */
package com.ralravik.common.constant;

import com.baidu.mapapi.model.LatLng;
import com.ralravik.common.entity.CityBean;

public class Consts {

    //当前定位城市
    public static CityBean sCurrentLocatedCity;
    public static boolean ISLOGIN;
    public static LatLng sCurrentLatLng;

    public static final String WX_MINI_ZF = "/pages/zfDetail/zfDetail?id=";
    public static final String WX_MINI_ESF = "/pages/esfDetail/esfDetail?id=";

    public static boolean isPreGetToken = false;
}
