/*
 * Uploads local files to Qiniu cloud storage through its Android SDK. The uploadQiniuFile
 * overloads first POST an empty JSON body to the token endpoint, read "token" and "qiniuPath" from
 * the response data, and hand each path to onUnLoadFile. onUnLoadFile checks its inputs and calls
 * UploadManager.put with no key. onUnLoadFileAndCancel skips the token request: it takes a token
 * from the caller, compresses the file first and uploads the compressed copy while polling the
 * static isCancelled flag. Every outcome reaches the caller only through the UploadListener
 * methods.
 */
package com.ralravik.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belrario.mobile.datastatistics.luban.Luban;
import com.belrario.mobile.datastatistics.luban.OnCompressListener;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.okhttp.callback.FastJsonCallback;
import com.ralravik.common.okhttp.util.NetworkTask;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QiNiuUnLoadFileUtil {
    /**
     * Shared by every upload started from onUnLoadFileAndCancel. Their cancellation signals all
     * read this one flag, so setting it true stops all such uploads in progress. It stays true
     * until code assigns false.
     */
    public static boolean isCancelled;

    /**
     * Result callbacks for an upload. complete receives the file that was sent and the key the
     * service reported back. noToken means the token was empty. serverError covers a failed token
     * request, bad token JSON, an empty path and a missing file.
     */
    public interface UploadListener {
        public void complete(File fileNew, String key);

        public void error();

        public void cancel();

        public void noToken();

        public void serverError();
    }

    /**
     * Requests one token and reuses it for every path. A list of three paths makes one token
     * request and three uploads, each with its own listener callback; an empty list uploads
     * nothing and calls nothing. If the request or its JSON parsing fails, serverError fires once
     * and no file is uploaded.
     */
    public static void uploadQiniuFile(Context context, final List<String> filePaths, final UploadListener listener) {
        JSONObject jsonObject = new JSONObject();
        String url = HostManager.getInstance().getBaseHost() + "/crowd-sourcing-api/zbcommon/qiniuToken";
        NetworkTask.getInstance().OkHttpNoteApi(url, String.valueOf(jsonObject), true, new FastJsonCallback(context, url, new HashMap<>()) {

            @Override
            public void _onError(String errorMsg) {
                listener.serverError();
            }

            @Override
            public void onResponse(HttpRes response) {
                try {
                    // response.getData() holds the JSON text. getString throws JSONException when
                    // "token" or "qiniuPath" is absent, and that exception lands in the catch
                    // below before any upload starts.
                    JSONObject jsonObject = new JSONObject(response.getData());
                    String token = jsonObject.getString("token");
                    String qiniuPath = jsonObject.getString("qiniuPath");
                    for(String filePath:filePaths){
                        onUnLoadFile(token, filePath, listener, qiniuPath);
                    }
                } catch (JSONException e) {
                    listener.serverError();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same token flow as the list overload, for a single path; the headers map passed to the
     * callback starts empty.
     */
    public static void uploadQiniuFile(Context context, final String filePath, final UploadListener listener) {
        HashMap headers = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        String url = HostManager.getInstance().getBaseHost() + "/crowd-sourcing-api/zbcommon/qiniuToken";
        NetworkTask.getInstance().OkHttpNoteApi(url, String.valueOf(jsonObject), true, new FastJsonCallback(context, url, headers) {

            @Override
            public void _onError(String errorMsg) {
                listener.serverError();
            }

            @Override
            public void onResponse(HttpRes response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getData());
                    String token = jsonObject.getString("token");
                    String qiniuPath = jsonObject.getString("qiniuPath");
                    onUnLoadFile(token, filePath, listener, qiniuPath);
                } catch (JSONException e) {
                    listener.serverError();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The checks run in order, so an empty token reports noToken even when the path is also bad.
     * An empty path, or a file that does not exist, reports serverError. No upload starts in any
     * of those cases.
     */
    public static void onUnLoadFile(String token, String filePath, final UploadListener listener, final String qiniuPath) {
        if (TextUtils.isEmpty(token)) {
            listener.noToken();
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            listener.serverError();
            return;
        }
        final File file = new File(filePath);
        if (!file.exists()) {
            listener.serverError();
            return;
        }
        // put is called with a null key, so the stored key is whatever the service returns in the
        // response's "key" field, which the handler reads.
        UploadManager manager = new UploadManager();
        UpCompletionHandler handler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                String keyNew = null;
                // A null response leaves keyNew null and reports error. A response without a "key"
                // field throws, reports error and returns early, so error fires only once.
                if (response != null) {
                    try {
                        keyNew = response.getString("key");
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.error();
                        return;
                    }
                }
                if (TextUtils.isEmpty(keyNew)) {
                    listener.error();
                } else {
                    listener.complete(file, keyNew);
                }
            }
        };
        manager.put(file, null, token, handler, null);
    }

    /**
     * Unlike onUnLoadFile, the caller supplies the token. The same input checks apply, then the
     * file is compressed before upload, and listener.complete receives the compressed file rather
     * than the original.
     */
    public static void onUnLoadFileAndCancel(Context context, final String token, String filePath, final UploadListener listener) {
        if (TextUtils.isEmpty(token)) {
            listener.noToken();
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            listener.serverError();
            return;
        }
        final File file = new File(filePath);
        if (!file.exists()) {
            listener.serverError();
            return;
        }
        // putGear(3) is the compression level passed to Luban. The upload starts only from
        // onSuccess; a compression error reports error and uploads nothing.
        Luban.get(context)
                .load(file)
                .putGear(3)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(final File file) {
                        UploadManager manager = new UploadManager();
                        UpCompletionHandler handler = new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                String keyNew = null;
                                if (response != null) {
                                    try {
                                        keyNew = response.getString("key");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        listener.error();
                                        return;
                                    }
                                }
                                if (TextUtils.isEmpty(keyNew)) {
                                    listener.error();
                                } else {
                                    listener.complete(file, keyNew);
                                }
                            }
                        };
                        // Only the cancellation signal is set in these options. Each poll that
                        // sees the flag true calls listener.cancel and then returns true to the
                        // SDK.
                        UploadOptions options = new UploadOptions(null, null, false, null, new UpCancellationSignal() {
                            @Override
                            public boolean isCancelled() {
                                if (isCancelled) {
                                    listener.cancel();
                                }
                                return isCancelled;
                            }
                        });
                        manager.put(file, null, token, handler, options);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.error();
                    }
                }).launch();
    }
}
