/*
 * Runs one WorkerAction as a Runnable and, as a Subscription, ties its cleanup to a
 * SubscriptionSet. run records the executing thread in the inherited atomic reference and calls
 * the action. Any Throwable it throws is wrapped and reported, and run unsubscribes in every case.
 * Futures and remover entries added to the set are what that unsubscribe reaches.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class SchedulerWorker extends AtomicReference<Thread>
        implements Runnable, Subscription {
    public static final long serialVersionUID = -3962399486978279857L;
    public final WorkerAction action;
    public final SubscriptionSet subscriptions;

    @Override
    public boolean isUnsubscribed() {
        return subscriptions.isUnsubscribed();
    }

    @Override
    public void unsubscribe() {
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    public void addFuture(Future<?> future) {
        subscriptions.add(new FutureSubscription(future));
    }

    /**
     * The set holds the remover, not this worker, so unsubscribing the worker takes it out of the
     * given composite; CompositeSubscription.remove then also unsubscribes the worker if it was a
     * member.
     */
    public void addSubscription(CompositeSubscription subscription) {
        subscriptions.add(new SubscriptionRemover(this, subscription));
    }

    /**
     * The GroupRemover given to the new set removes this worker from tracking when it is
     * unsubscribed.
     */
    public SchedulerWorker(final WorkerAction action, final SubscriptionSet tracking) {
        this.action = action;
        this.subscriptions = new SubscriptionSet(new GroupRemover(this, tracking));
    }

    public SchedulerWorker(WorkerAction action) {
        this.action = action;
        this.subscriptions = new SubscriptionSet();
    }

    public void reportError(final Throwable ex) {
        // error handling for undeliverable exceptions

        ErrorHooks.report(ex);
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, ex);
    }

    @Override public void run() {
        try {
            try {
                // lazySet publishes the running thread so FutureSubscription can tell when cancel
                // comes from this same thread.
                lazySet(Thread.currentThread());
                action.call();
            } catch (UnhandledException ex) {
                reportError(new IllegalStateException("Exception thrown on Scheduler.Worker thread. Add `onError` handling.", ex));
            } catch (Throwable ex) {
                reportError(new IllegalStateException("Fatal Exception thrown on Scheduler.Worker thread.", ex));
            }
        } finally {
            unsubscribe();
        }
    }

    /**
     * The AtomicBoolean lets only the first unsubscribe call reach remove, while isUnsubscribed
     * reports the worker's state, not this flag.
     */
    public static final class SubscriptionRemover extends AtomicBoolean implements Subscription {
        public static final long serialVersionUID = 247232374289553518L;
        public final SchedulerWorker s;
        public final CompositeSubscription subscription;

        public SubscriptionRemover(SchedulerWorker s, CompositeSubscription subscription) {
            this.s = s;
            this.subscription = subscription;
        }

        @Override
        public boolean isUnsubscribed() {
            return s.isUnsubscribed();
        }

        @Override
        public void unsubscribe() {
            if (compareAndSet(false, true)) {
                subscription.remove(s);
            }
        }

    }
    public static final class GroupRemover extends AtomicBoolean implements Subscription {
        public static final long serialVersionUID = 247232374289553518L;
        public final SchedulerWorker s;
        public final SubscriptionSet subscriptions;

        public GroupRemover(SchedulerWorker s, SubscriptionSet subscriptions) {
            this.s = s;
            this.subscriptions = subscriptions;
        }

        @Override
        public boolean isUnsubscribed() {
            return s.isUnsubscribed();
        }

        @Override
        public void unsubscribe() {
            if (compareAndSet(false, true)) {
                subscriptions.remove(s);
            }
        }

    }
    public final class FutureSubscription implements Subscription {
        public final Future<?> future;

        public FutureSubscription(Future<?> future) {
            this.future = future;
        }

        @Override
        public boolean isUnsubscribed() {
            return future.isCancelled();
        }

        @Override
        public void unsubscribe() {
            // get() is the thread recorded by run, or null before run starts, so any other caller
            // cancels with interruption.
            if (get() != Thread.currentThread()) {
                future.cancel(true);
            } else {
                // the worker thread itself is not interrupted
                future.cancel(false);
            }
        }

    }
}
