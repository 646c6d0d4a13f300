// Stand-in for the Baidu location SDK's LocationClient (not served, native in the real SDK; no positioning on the JVM).
// Each start() reports one result to the registered listeners on the main thread: the fix given by the system properties
// baidu.location.latitude / .longitude (address parts from .province, .city, .cityCode, .adCode, .address when the option
// asks for an address), or, when none is set, a "no fix" result of type TypeCriteriaException.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public Context context;
    public LocationClientOption option = new LocationClientOption();
    public final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean started;
    public final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = readLocation();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public BDLocation readLocation() {
        BDLocation location = new BDLocation();
        String lat = System.getProperty("baidu.location.latitude");
        String lng = System.getProperty("baidu.location.longitude");
        if (lat == null || lng == null) {
            location.locType = BDLocation.TypeCriteriaException;
            return location;
        }
        location.locType = BDLocation.TypeNetWorkLocation;
        location.latitude = Double.parseDouble(lat);
        location.longitude = Double.parseDouble(lng);
        if (option != null && option.needAddress) {
            location.province = System.getProperty("baidu.location.province");
            location.city = System.getProperty("baidu.location.city");
            location.cityCode = System.getProperty("baidu.location.cityCode");
            location.adCode = System.getProperty("baidu.location.adCode");
            location.addrStr = System.getProperty("baidu.location.address");
        }
        return location;
    }
}
