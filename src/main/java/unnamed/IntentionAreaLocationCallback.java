/*
 * Forwards location results to the intention-area activity. A successful fix is stored on the
 * activity and its city is applied; a failure switches the activity to its location-failed state.
 */
package unnamed;

import com.baidu.location.BDLocation;
import com.ralravik.customer.activity.NewAddIntentionAreaActivity;

public class IntentionAreaLocationCallback implements LocationReceiver.LocationCallback {

    /**
     * 新增意向区域 Activity；用于接收百度地图定位结果
     */
    public final NewAddIntentionAreaActivity activity;

    public IntentionAreaLocationCallback(NewAddIntentionAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocation(BDLocation location) {
        NewAddIntentionAreaActivity.setLocation(activity, location);
        activity.applyLocation(location.getCity());
    }

    @Override
    public void onLocationFailed() {
        activity.showLocateFailed();
    }
}
