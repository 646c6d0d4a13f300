/*
 * Handles the third and last upload attempt: it always completes the listener with this result,
 * after reporting 1.0 progress on success.
 */
package unnamed;

import org.json.JSONObject;

public class SecondRetryCallback implements CompletionCallback {

    public final String host;
    public final FirstRetryCallback outer;

    public SecondRetryCallback(FirstRetryCallback outer, String host) {
        this.outer = outer;
        this.host = host;
    }

    @Override
    public void onComplete(ResponseInfo info, JSONObject res) {
        if (info.isOk()) {
            outer.completion.config.progressHandler.update(outer.completion.key, 1.0);
        } else if (info.isHostUnavailable()) {
            // Only this last attempt tells the host provider that its host failed.
            outer.completion.env.hostProvider.onHostFailed(host);
        }
        outer.completion.listener.complete(outer.completion.key, info, res);
    }

}
