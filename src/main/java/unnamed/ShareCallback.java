package unnamed;

import com.belrario.mobile.share.handler.OnResultListener;

/**
 * Outcome of one share or sign-in as its helper screen hears it (BaseAssistActivity finishes on
 * each).
 */
public interface ShareCallback extends OnResultListener {

    void onSuccess(String msg);

    void onFail(String msg);

    void onCancel(String msg);

    /**
     * The share handlers report a failure under this name.
     */
    default void onFailure(String msg) {
        onFail(msg);
    }

    /**
     * Share's handlers report to the helper screen under these names.
     */
    default void onComplete(String result) {
        onSuccess(result);
    }

    default void onError(String errorMsg) {
        onFail(errorMsg);
    }
}
