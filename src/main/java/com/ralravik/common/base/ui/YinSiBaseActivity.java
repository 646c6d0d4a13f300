/*
 * Runs one location request at a time for subclasses. getLocation checks the coarse location
 * permission, then registers the given receiver on a new LocationService and starts it.
 * stopLocation unregisters and stops the current service, and both methods share the
 * locationListener and locationService fields.
 */
package com.ralravik.common.base.ui;

import android.Manifest;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.location.BDAbstractLocationListener;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.LocationReceiver;
import unnamed.LocationService;

/**
 * description:基础activity父类
 */
public class YinSiBaseActivity extends AppCompatActivity {
    public BDAbstractLocationListener locationListener;
    public LocationService locationService;

    public void getLocation(LocationReceiver locationReceiver) {
        // Without the permission, the receiver's callback hears of failure at once and the
        // permission is requested with code 102. Nothing here restarts the request after the user
        // grants it.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Stops any earlier session first, so a previous listener does not keep receiving
            // updates.
            stopLocation();
            locationListener = locationReceiver;
            locationService = new LocationService(this);
            if (locationService == null) return;
            locationService.registerListener(locationListener);
            locationService.setOption(locationService.getDefaultOption());
            locationService.start(); //发起定位请求
        } else {
            if (locationReceiver.callback != null) locationReceiver.callback.onLocationFailed();
            EasyPermissions.requestPermissions(this, "需开启定位权限，方可使用定位服务功能", 102,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    public void stopLocation() {
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            locationService.stop();//停止定位
        }
    }
}
