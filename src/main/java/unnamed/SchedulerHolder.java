package unnamed;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Lazily created holder of the main-thread scheduler.
 */
public final class SchedulerHolder {

    public static final AtomicReference<SchedulerHolder> INSTANCE = new AtomicReference<>();

    public final Scheduler scheduler;

    public SchedulerHolder() {
        // A scheduler from the hook takes precedence over the main-looper default.
        Scheduler schedulerHook = SchedulerPlugins.getInstance().getSchedulersHook().getMainThreadScheduler();

        if (schedulerHook != null) {
            scheduler = schedulerHook;
        } else {
            scheduler = new LooperScheduler(Looper.getMainLooper());
        }
    }

    /**
     * Racing threads may each build a holder, but only the first compareAndSet wins and every
     * caller returns that one. The constructor may therefore run more than once.
     */
    public static SchedulerHolder getInstance() {
        for (; ; ) {
            SchedulerHolder instance = INSTANCE.get();
            if (instance != null) {
                return instance;
            }

            instance = new SchedulerHolder();
            if (INSTANCE.compareAndSet(null, instance)) {
                return instance;
            }
        }
    }

    /**
     * Returns the main-thread scheduler supplied by the {@link SchedulerPlugins} hook, or one bound to the
     * main looper if the hook supplies none.
     *
     * @return the main-thread scheduler
     */
    public static Scheduler getScheduler() {
        return getInstance().scheduler;
    }
}
