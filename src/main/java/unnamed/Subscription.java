package unnamed;

/**
 * May be used to cancel a subscription.
 */
public interface Subscription {
    /**
     * Cancels the subscription, and isUnsubscribed reports whether that has happened.
     */
    void unsubscribe();

    boolean isUnsubscribed();
}
