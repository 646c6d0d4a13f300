package unnamed;

/**
 * A failed request as the screens show it: one of NetworkErrorHandler's codes (1000-1005) or the
 * server's own, and the text to show.
 */
public class ApiError extends Exception {

    public final int code;
    public String message;

    public ApiError(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
