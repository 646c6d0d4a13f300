package unnamed;

/**
 * ShareManager as the QQ sign-in provider reaches it: the config it registers with and the
 * listener told of the sign-in result (getLoginListener()).
 */
public class ShareSdk {

    public static ShareManager getInstance() {
        return ShareManager.getInstance();
    }

    public static OAuthConfig getConfig() {
        return ShareManager.getConfig();
    }
}
