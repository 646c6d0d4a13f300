package unnamed;

/**
 * Why a QQ request failed.
 */
public class ShareResult {
    public final String errorMessage;

    public ShareResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
