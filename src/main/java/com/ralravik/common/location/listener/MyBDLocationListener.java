/*
 * Adapts the Baidu location callback to a two-method LocationListener given at construction,
 * sorting each fix by its loc type.
 */
package com.ralravik.common.location.listener;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

public class MyBDLocationListener extends BDAbstractLocationListener {
    public LocationListener locationListener;

    public MyBDLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A null fix calls neither listener method.
        if (null == bdLocation) {
            return;
        }

        // Four loc types, one written as the literal 62, mean failure; any other type is forwarded
        // as a success.
        if (bdLocation.getLocType() != BDLocation.TypeServerError &&
                bdLocation.getLocType() != BDLocation.TypeOffLineLocationFail &&
                bdLocation.getLocType() != 62 &&
                bdLocation.getLocType() != BDLocation.TypeNetWorkException) {

            locationListener.onReceiveSuccess(bdLocation);

        } else {
            locationListener.onReceiveFailure();
        }
    }

    public interface LocationListener {
        void onReceiveSuccess(BDLocation bdLocation);

        void onReceiveFailure();
    }
}
