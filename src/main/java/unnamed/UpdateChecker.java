/*
 * Queries a version endpoint, stores the returned update details in static fields and then either
 * shows an update dialog or tells the listener the dialog was skipped. checkVersion sends the
 * installed version name. On success, an update that is forced, or that has a tip other than 0,
 * goes through a per-version preference check before the dialog is shown. The static fields hold
 * the last successful response and are shared by all callers.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSON;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.entity.Update;

import java.util.HashMap;
import java.util.Map;

public class UpdateChecker {

	/**
	 * Set on every successful response, and true only when the update's forceUpdate is 1.
	 */
	public static boolean forceUpdate;
	public static String downloadUrl;
	public static String description;
	public static String downloadPage;
	
	public static boolean shouldShowUpdate(Context context, boolean showToast, String newVersion) {
        return checkShowUpdate(context, showToast, newVersion);
    }

	/**
	 * A user-initiated check (showToast true) always shows the dialog. Otherwise a stored boolean
	 * keyed by the new version name decides, and it defaults to true when nothing is stored; for
	 * newVersion "2.0" the key is the fixed prefix followed by "2.0".
	 */
	public static boolean checkShowUpdate(Context context, boolean showToast, String newVersion) {
	    if (showToast) {
	        return true;
	    }
	    // Despite its name this holds the preference key, not a version.
	    String oldVersion ="is_shouw_upadta"+ newVersion;
	    return AppInfoHelper.getInstance(context)
	            .getBoolean(oldVersion, true);
    }
	
    public static void checkVersion(final Activity activity,
            final boolean showToast,
            final UpdateDialogListener listener) {
        if (activity == null) {
            return;
        }
        // Fixed query parameters are sent along with the installed version name.
        String url = UrlConfig.getInstance().getUrl() + "/jjsapp/getVersion.json";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appId", "13");
        paramsMap.put("terminalType", "2");
        // Fallback version sent when the package info or its version name is unavailable.
        String version = "1.1.3";
        PackageInfo info = FileUtils.getPackageInfo(activity);
        if (info != null && info.versionName != null) {
            version = info.versionName;
        }
        paramsMap.put("version", version);
        HttpClient.getInstance().request(url, paramsMap,
                new HttpResCallback(activity, url, paramsMap) {
                    @Override
                    public void onError(final String errmsg) {
                        // Errors are shown to the user only on an explicit check, but the listener
                        // is told in every case.
                        if (showToast) {
                            AppUtils.showToast(activity, errmsg, 2);
                        }
                        if (listener != null) {
                            listener.onRequestError();
                        }
                    }

                    @Override
                    public void onSuccess(HttpRes res) {
                        if (res.isSuccess()) {
                            Update update = JSON.parseObject(res.getData(),
                                    Update.class);

                            // These defaults remain when the data parses to null: with tip 1 the
                            // tip check does not skip, and the update goes on to shouldShowUpdate
                            // with an empty version name.
                            String newVersion = "";
                            int tip=1;
                            if (update != null && update.getForceUpdate() == 1) {
                                forceUpdate = true;
                            } else {
                                forceUpdate = false;
                            }
                            // When update is null, description and the two download fields keep
                            // their values from an earlier response.
                            if (update != null) {
                                description = update.getDescription();
                                downloadUrl = update.getDownloadUrl();
                                downloadPage = update.getDownloadPage();
                                newVersion = update.getVersionName();
                                tip=update.getTip();
                            }
                            // A non-forced update with tip 0 is skipped without reading the
                            // preference; a forced update always proceeds.
                            if (!forceUpdate&&tip==0) {
                                if (listener != null) {
                                    listener.onDialogSkipped();
                                }
                                return;
                            }
                            if (shouldShowUpdate(activity, showToast, newVersion)) {
                                DialogUtils.showUpdateDialog(activity,
                                        newVersion, description, forceUpdate,
                                        downloadPage,downloadUrl, listener);
                            } else {
                                if (listener != null) {
                                    listener.onDialogSkipped();
                                }
                            }
                        } else {
                            // An unsuccessful response ends in onDialogSkipped, not
                            // onRequestError.
                            if (showToast) {
                                AppUtils.showToast(activity, res.getErrorMsg(), 2);
                            }
                            if (listener != null) {
                                listener.onDialogSkipped();
                            }
                        }
                    }
                });

    }

}
