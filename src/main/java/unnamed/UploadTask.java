/*
 * Callbacks for an upload's response or failure, plus a cancel hook.
 */
package unnamed;

public interface UploadTask {
    public void onResponse(UploadResponse response);

    public void onFailure(UploadError error);

    public void cancel();
}
