package unnamed;

/**
 * Outcome of a QQ request (share, sign-in, user info), as QQShareHelper passes it on.
 */
public interface ShareUiListener {

    void onComplete(Object response);

    void onError(ShareResult result);

    void onCancel();
}
