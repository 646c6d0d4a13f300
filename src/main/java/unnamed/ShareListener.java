package unnamed;

/**
 * Outcome of a share to 经纪人+.
 */
public interface ShareListener {

    void onSuccess(Object result);

    void onFailure(String error);

    void onCancel();
}
