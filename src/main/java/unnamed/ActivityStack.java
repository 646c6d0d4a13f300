package unnamed;

import android.app.Activity;
import android.content.Context;

import com.ralravik.common.utils.ActivityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, oldest first, held weakly: every BaseActivity registers itself. A second list
 * holds the steps of a multi-screen pick (push/remove), which finishAll closes together.
 */
public class ActivityStack {

    public static ActivityStack instance;

    public final List<WeakReference<Activity>> activities = new ArrayList<>();
    public final List<WeakReference<Activity>> steps = new ArrayList<>();

    /**
     * Simple name of the screen at the bottom of the app (the main screen once it is open).
     */
    public String currentName;

    public static synchronized ActivityStack getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public static ActivityStack with(Context context) {
        return getInstance(context);
    }

    public void setCurrentName(String name) {
        currentName = name;
    }

    /**
     * Also lists the screen with ActivityUtils, whose closeEx LogoutUtil uses to close the open
     * screens when the session ends.
     */
    public void register(Activity activity) {
        activities.add(new WeakReference<>(activity));
        ActivityUtils.getInstance(activity).addActivity(activity);
    }

    public void unregister(Activity activity) {
        removeFrom(activities, activity);
        ActivityUtils.getInstance(activity).removeActivity(activity);
    }

    public void push(Activity activity) {
        steps.add(new WeakReference<>(activity));
    }

    public void remove(Activity activity) {
        removeFrom(steps, activity);
    }

    /**
     * Finishes every pushed step.
     */
    public void finishAll() {
        for (WeakReference<Activity> ref : new ArrayList<>(steps)) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        steps.clear();
    }

    /**
     * Finishes every open screen except those of the given simple class name.
     */
    public void finishOthers(String name) {
        for (WeakReference<Activity> ref : new ArrayList<>(activities)) {
            Activity activity = ref.get();
            if (activity != null && !name.equals(activity.getClass().getSimpleName())) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes the screens above the newest one of the given simple class name; all of them when
     * none is open.
     */
    public void finishToActivity(String name) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity == null) {
                continue;
            }
            if (name.equals(activity.getClass().getSimpleName())) {
                return;
            }
            activity.finish();
        }
    }

    public static void removeFrom(List<WeakReference<Activity>> list, Activity activity) {
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity item = list.get(i).get();
            if (item == null || item == activity) {
                list.remove(i);
            }
        }
    }
}
