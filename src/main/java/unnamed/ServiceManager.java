package unnamed;

import android.content.Context;

/**
 * Opens the app's stores when the application starts, so the first screens read them from memory.
 */
public class ServiceManager {

    public static ServiceManager instance;

    public static ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    public void init(Context context) {
        UserPrefs.init(context);
        AppInfoHelper.getInstance(context);
    }
}
