/*
 * Adapts Baidu location updates to a two-method callback. Server, network, criteria and offline
 * failures go to onLocationFailed, and every other non-null fix goes to onLocation.
 */
package unnamed;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

public class LocationReceiver extends BDAbstractLocationListener {
    public LocationCallback callback;
    
    public LocationReceiver(LocationCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onReceiveLocation(BDLocation location) {
        // Null updates are dropped silently, so neither callback fires.
        if (location == null) {
            return;
        }
        
        // Only these four location types count as failures, and every other type is passed on as a
        // location; callback must be non-null.
        if(location.getLocType() == BDLocation.TypeServerError 
            || location.getLocType() == BDLocation.TypeNetWorkException  
            || location.getLocType() == BDLocation.TypeCriteriaException  
            || location.getLocType() == BDLocation.TypeOffLineLocationFail) {
            callback.onLocationFailed();
            return;
        }
        
        callback.onLocation(location);
    }
    
    public static interface LocationCallback {
        public void onLocation(BDLocation location);
        public void onLocationFailed();
    }
}
