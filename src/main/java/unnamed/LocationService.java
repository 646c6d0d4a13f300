package unnamed;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：wraps one Baidu LocationClient. Listeners are registered on the client; an option is
 * applied only while the client is stopped, so a running request is stopped first.
 */
public class LocationService {
    public LocationClient client;
    public LocationClientOption defaultOption;

    public LocationService(Context context) {
        // Only the application context is held, so a service kept by an Activity does not keep it
        // alive through the client.
        client = new LocationClient(context.getApplicationContext());
        client.setLocOption(getDefaultOption());
    }

    public void registerListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.registerLocationListener(listener);
        }
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * 默认定位参数：with address, so the result carries province, city and city code.
     */
    public LocationClientOption getDefaultOption() {
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setIsNeedAddress(true);
        }
        return defaultOption;
    }

    /**
     * The option the client uses now.
     */
    public LocationClientOption getLocationOption() {
        return client.getLocOption();
    }

    public void setOption(LocationClientOption option) {
        if (option == null) {
            return;
        }
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
    }

    public void setLocationOption(LocationClientOption option) {
        setOption(option);
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
