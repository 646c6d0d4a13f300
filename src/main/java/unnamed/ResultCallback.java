/*
 * Callback delivering an ApiResult on success or a Throwable on failure.
 */
package unnamed;

public interface ResultCallback {

    void onSuccess(ApiResult result);

    void onError(Throwable e);
}
