package unnamed;

/**
 * A request to the share platform's open API that did not get an answer.
 */
public class NetworkException extends Exception {

    public NetworkException(String message) {
        super(message);
    }
}
