package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Once unsubscribed it stays unsubscribed. Later adds are unsubscribed immediately instead of
 * being stored.
 */
public final class CompositeSubscription implements Subscription {
    public Set<Subscription> subscriptions;
    public volatile boolean unsubscribed;

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    @Override
    public void unsubscribe() {
        // The volatile check is a lock-free fast path. The repeated check under the lock lets only
        // one caller take the set.
        if (!unsubscribed) {
            Set<Subscription> s;
            synchronized (this) {
                if (unsubscribed) {
                    return;
                }
                unsubscribed = true;
                s = subscriptions;
                subscriptions = null;
            }
            // Runs outside the lock, so members that call back into add or remove see unsubscribed
            // == true and do not block.
            unsubscribeAll(s);
        }
    }

    /**
     * Adds a subscription to this container or unsubscribes the subscription if
     * the container has unsubscribed.
     * @param s the subscription to add or unsubscribe if the container is unsubscribed
     */
    public void add(Subscription s) {
        if (s.isUnsubscribed()) {
            return;
        }
        if (!unsubscribed) {
            synchronized (this) {
                if (!unsubscribed) {
                    if (subscriptions == null) {
                        subscriptions = new HashSet<Subscription>(4);
                    }
                    subscriptions.add(s);
                    return;
                }
            }
        }
        s.unsubscribe();
    }

    /**
     * Remove and calls unsubscribe() on the subscription if it was in
     * this container.
     * @param s the subscription to remove and unsubscribe
     */
    public void remove(Subscription s) {
        if (!unsubscribed) {
            boolean unsub = false;
            synchronized (this) {
                // A null set means nothing was ever added, so there is nothing to remove.
                if (unsubscribed || subscriptions == null) {
                    return;
                }
                unsub = subscriptions.remove(s);
            }
            if (unsub) {
                // Only a member that was actually present is unsubscribed, and outside the lock.
                s.unsubscribe();
            }
        }
    }

    /**
     * Every member is unsubscribed even if earlier ones throw. Failures are collected and handed
     * to Exceptions.throwIfAny after the loop. A null collection does nothing.
     */
    public static void unsubscribeAll(Collection<Subscription> s) {
        if (s == null) {
            return;
        }
        List<Throwable> draft = null;

        for (Subscription a : s) {
            try {
                a.unsubscribe();
            } catch (Throwable ex) {
                if (draft == null) {
                    draft = new ArrayList<Throwable>();
                }
                draft.add(ex);
            }
        }

        Exceptions.throwIfAny(draft);
    }
}
