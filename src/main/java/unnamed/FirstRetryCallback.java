/*
 * Handles the result of the second upload attempt, which is made after the first up host was
 * unavailable. Success reports progress 1.0 and completes the listener. Another host-unavailable
 * result asks the host provider for a new host, passing the one that failed, and makes a third
 * attempt through SecondRetryCallback. Any other failure completes the listener with that result.
 */
package unnamed;

import org.json.JSONObject;

public class FirstRetryCallback implements CompletionCallback {
    public final UploadCompletion completion;
    public final String host;

    public FirstRetryCallback(UploadCompletion completion, String host) {
        this.completion = completion;
        this.host = host;
    }

    @Override
    public void onComplete(ResponseInfo info, JSONObject res) {
        if (info.isOk()) {
            completion.config.progressHandler.update(completion.key, 1.0);
            completion.listener.complete(completion.key, info, res);
        } else {
            if (info.isHostUnavailable()) {
                String upHost = completion.env.hostProvider.getUpHost(completion.token.token,
                        completion.env.zone, host);
                String log = "retry upload second time use up host " + upHost;

                completion.client.upload(upHost, completion.fileData, completion.token,
                        completion.progress, new SecondRetryCallback(this, upHost), completion.config.retryCount);
            } else {
                completion.listener.complete(completion.key, info, res);
            }
        }
    }

}
