/*
 * Uploads local files to Qiniu cloud storage. fetchTokenAndUpload and uploadFiles first post an
 * empty JSON body to the qiniuToken endpoint, read token and qiniuPath from the returned data, and
 * then call uploadFile, which validates the token and file and hands the file to the Qiniu
 * UploadManager. Results go back through UploadCallback: noToken, serverError for bad input or
 * token failures, error when the upload returns no key, and complete with the file and its storage
 * key.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.ralravik.common.entity.HttpRes;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuUploader {

    /**
     * Checks run in order: an empty token gives noToken, then an empty path or a missing file
     * gives serverError; only after both is a new UploadManager created with
     * UrlConfig.qiniuConfig.
     */
    public static void uploadFile(final String token, final String filePath, final UploadCallback callback, final String qiniuPath) {
        if (TextUtils.isEmpty(token)) {
            callback.noToken();
            return;
        } else if (TextUtils.isEmpty(filePath)) {
            callback.serverError();
            return;
        } else {
            File file = new File(filePath);
            if (!file.exists()) {
                callback.serverError();
                return;
            }
        }

        UploadManager qiniuUploadManager = new UploadManager(UrlConfig.qiniuConfig);
        // The key argument is null, so the storage key is read back from the upload response
        // instead of chosen here; the trailing null is the upload options argument.
        qiniuUploadManager.put(new File(filePath), null, token, new UpCompletionHandler() {

            @Override
            public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                String key = null;
                if (jsonObject != null)
                    try {
                        key = jsonObject.getString("key");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                //没有key 直接走异常回调
                if (TextUtils.isEmpty(key)) {
                    callback.error();
                    return;
                }

                // A new File for the same path is passed to complete alongside the key.
                File file = new File(filePath);
                callback.complete(file, key);
            }
        }, null);
    }

    /**
     * 获取七牛token
     *
     * @param context  上下文
     * @param filePath 上传文件本地路径
     * @param callback 上传成功回调
     */
    public static void fetchTokenAndUpload(Context context, final String filePath, final UploadCallback callback) {

        // paramsMap stays empty; it only ends up attached to the parsed HttpRes.
        HashMap<String, String> paramsMap = new HashMap<>();
        JSONObject obj = new JSONObject();

        final String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/zbcommon/qiniuToken";
        HttpClient.getInstance().post(url, String.valueOf(obj), true, new HttpResCallback(context, url, paramsMap) {
            @Override
            public void onError(String errorMsg) {
                callback.serverError();
            }

            @Override
            public void onSuccess(HttpRes httpRes) {
                // A non-success HttpRes, or data lacking token or qiniuPath, ends in serverError;
                // otherwise one upload starts with the fresh token.
                if (httpRes.isSuccess())
                    try {
                        JSONObject obj = new JSONObject(httpRes.getData());
                        String token = obj.getString("token");
                        String qinniuPath = obj.getString("qiniuPath");
                        uploadFile(token, filePath, callback, qinniuPath);
                    } catch (JSONException e) {
                        callback.serverError();
                        e.printStackTrace();
                    }
                else
                    callback.serverError();
            }
        });

    }

    /**
     * 获取七牛token
     *
     * @param context 上下文
     * @param list    上传文件本地路径集合
     * @param callback 上传成功回调
     */
    public static void uploadFiles(Context context, final List<String> list, final UploadCallback callback) {

        JSONObject obj = new JSONObject();

        final String url =  UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/zbcommon/qiniuToken";
        HttpClient.getInstance().post(url, String.valueOf(obj), true, new HttpResCallback(context, url, new HashMap<String, String>()) {
            @Override
            public void onError(String errorMsg) {
                callback.serverError();
            }

            @Override
            public void onSuccess(HttpRes httpRes) {
                // The data is parsed directly; if token or qiniuPath is absent, serverError fires
                // once and no file is uploaded.
                try {
                    JSONObject obj = new JSONObject(httpRes.getData());
                    String token = obj.getString("token");
                    String qinniuPath = obj.getString("qiniuPath");

                    // One token serves every path, and each upload reports separately through the
                    // same callback, so three paths yield three callback calls and an empty list
                    // yields none.
                    for (String item : list) {

                        uploadFile(token, item, callback, qinniuPath);
                    }

                } catch (JSONException e) {
                    callback.serverError();
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Under uploadFiles these methods fire once per file, so complete can be called several times.
     */
    public interface UploadCallback {
        void noToken();

        void serverError();

        void complete(File file, String key);

        void error();
    }

}
