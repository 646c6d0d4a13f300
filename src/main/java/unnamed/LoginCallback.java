package unnamed;

/**
 * Result of a sign-in step: success, and whether the next login screen shows its back button.
 */
public interface LoginCallback {
    void onLoginFinished(boolean success, boolean showBack);
}
