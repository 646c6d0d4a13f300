/*
 * Handles the first upload attempt's result and keeps everything needed to repeat the upload:
 * config, listener, key, env, token, the host used, client, FileData and progress.
 * FirstRetryCallback and SecondRetryCallback read these fields to retry. Each path through the
 * three callbacks ends in exactly one listener.complete call.
 */
package unnamed;

import org.json.JSONObject;

public final class UploadCompletion implements CompletionCallback {

    public final UploadConfig config;
    public final UploadCompleteListener listener;
    public final String key;
    public final UploadEnv env;
    public final UploadToken token;
    public final String host;
    public final UploadClient client;
    public final FileData fileData;
    public final ProgressListener progress;

    public UploadCompletion(UploadConfig config, UploadCompleteListener listener, String key, UploadEnv env,
                     UploadToken token, String host, UploadClient client, FileData fileData,
                     ProgressListener progress) {
        this.config = config;
        this.listener = listener;
        this.key = key;
        this.env = env;
        this.token = token;
        this.host = host;
        this.client = client;
        this.fileData = fileData;
        this.progress = progress;
    }

    /**
     * 第一次上传完成
     */
    @Override
    public void onComplete(final ResponseInfo info, JSONObject res) {
        // On a network error with no connectivity the config's cancel handler runs. If the device
        // is still offline, the result is reported at once with no host retry; otherwise handling
        // continues below.
        if (info.isNetworkError()) {
            if (!NetworkUtils.isConnected()) {
                config.cancelHandler.cancel();
                if (!NetworkUtils.isConnected()) {
                    listener.complete(key, info, res);
                    return;
                }
            }
        }
        if (info.isOk()) {
            config.progressHandler.update(key, 1.0);
            listener.complete(key, info, res);
        } else {
            // A host-unavailable result asks for a new up host, passing the failed one, and
            // retries through FirstRetryCallback.
            if (info.isHostUnavailable()) {
                // 重新选择上传线路
                String upHost = env.hostProvider.getUpHost(token.token, env.zone, host);
                String log = "retry upload first time use up host " + upHost;
                client.upload(upHost, fileData, token, progress,
                        new FirstRetryCallback(this, upHost), config.retryCount);
            } else {
                listener.complete(key, info, res);
            }
        }
    }
}
