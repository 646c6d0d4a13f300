package unnamed;

/**
 * Outcome of one share or sign-in as its helper screen hears it (BaseAssistActivity finishes on
 * each).
 */
public interface ShareCallback {

    void onSuccess(String msg);

    void onFail(String msg);

    void onCancel(String msg);

    /**
     * The share handlers report a failure under this name.
     */
    default void onFailure(String msg) {
        onFail(msg);
    }
}
