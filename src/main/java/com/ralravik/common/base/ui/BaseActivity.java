/*
 * Base screen for the app's activities. On create it stores its simple class name in TAG, starts
 * an asynchronous OCR token request with credentials from OcrCredentials, and registers itself in
 * ActivityStack; on destroy it unregisters. Pause and resume are reported to the analytics agent,
 * and the first onStart after a user account is stored lays a watermark over the content. It also
 * holds two loading dialogs, runs location updates through LocationService once coarse location is
 * granted (request code 102), and routes permission results through EasyPermissions to
 * onPermissionListener.
 */
package com.ralravik.common.base.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.ralravik.common.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.ActivityStack;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.DeviceIdHelper;
import unnamed.FlowTagDrawable;
import unnamed.LoadingDialog;
import unnamed.LoadingDialog2;
import unnamed.LocationReceiver;
import unnamed.LocationService;
import unnamed.LoginCallback;
import unnamed.LoginController;
import unnamed.OcrCredentials;
import com.ralravik.common.base.customInterface.OnPermissionListener;
import unnamed.PermissionSettings;
import com.ralravik.common.utils.ArouteGoActivityUtil;
import unnamed.UserPrefs;

/**
 * Implementing PermissionCallbacks lets EasyPermissions call onPermissionsGranted and
 * onPermissionsDenied below once onRequestPermissionsResult forwards a result.
 */
@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * 权限监听
     */
    public OnPermissionListener onPermissionListener;
    /**
     * Simple class name set in onCreate; oneLoginResult compares it with "WelcomeActivity" to
     * decide whether to close this screen.
     */
    public String TAG;
    public Context mContext;
    /**
     * Each show method first closes both dialogs, so at most one of these two is shown at a time;
     * closeLoadDialog sets both back to null.
     */
    public LoadingDialog loadingDialog = null;
    public LoadingDialog2 loadingNoBgDialog = null;
    /**
     * Subclasses fill this in; onPermissionsGranted notifies the listener only when every
     * permission listed here is held.
     */
    public String[] mainPerms = new String[]{};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = AppUtils.getClassSimpleName(getClass());
        mContext = this;
        // Runs on every create, so each new screen starts its own token request.
        initAccessTokenWithAkSk();
        ActivityStack.getInstance(this).register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the stack drops this activity while it is being
        // torn down.
        ActivityStack.getInstance(this).unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume below so the analytics agent sees each visible period of the screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, and the flag limits the watermark to
        // one per activity instance.
        if (!isAddWM) {
            // Returns without setting the flag when no account is stored, so a later onStart, for
            // example after login, can still add the watermark.
            if (TextUtils.isEmpty(UserPrefs.getUserAccount(this))) {
                return;
            }
            // android.R.id.content holds the layout given to setContentView; adding the watermark
            // as its last child draws it above that layout.
            ViewGroup contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            // Inflated with no parent, so the root layout attributes in the XML are not applied
            // and addView uses the container's default params.
            View wmView = LayoutInflater.from(this).inflate(R.layout.view_watermark, null);
            setWaterMark(wmView.findViewById(R.id.bg_tv));
            contentView.addView(wmView);
            isAddWM = true;
        }
    }

    public boolean isAddWM = false;

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 显示加载对话框
     *
     * @param context
     * @param msg
     */
    public void showLoadDialog(Context context, String msg) {
        try {
            // Dismisses any dialog already shown, of either kind, so a new one never stacks on an
            // old one.
            closeLoadDialog();
            // Nothing is shown once the activity is finishing; any exception while building or
            // showing is printed and swallowed.
            if (!isFinishing()) {
                loadingDialog = new LoadingDialog(context, msg);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示加载无背景对话框
     *
     * @param context
     * @param msg
     */
    public void showLoadNoBgDialog(Context context, String msg) {
        try {
            closeLoadDialog();
            if (!isFinishing()) {
                loadingNoBgDialog = new LoadingDialog2(context, msg);
                loadingNoBgDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoadingDialog() {
        showLoadDialog(this, "正在加载,请稍后...");
    }

    public void showLoadingNoBgDialog() {
        showLoadNoBgDialog(this, "正在加载,请稍后...");
    }

    /**
     * 关闭加载对话框
     */
    public void closeLoadDialog() {
        try {
            // Dismisses only a dialog that is showing, but clears the reference either way so the
            // next show starts fresh.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
            if (loadingNoBgDialog != null && loadingNoBgDialog.isShowing()) {
                loadingNoBgDialog.dismiss();
            }
            loadingNoBgDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //注册监听函数
    public BDAbstractLocationListener mListener;
    //定位服务
    public LocationService locationService;

    //获取定位
    public void getLocation(LocationReceiver locationReceiver) {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Have permissions, do the thing!
            stopLocation();
            // Kept in a field so stopLocation can later unregister this same listener.
            mListener = locationReceiver;
            locationService = new LocationService(this);
            if (locationService == null) {
                return;
            }
            locationService.registerListener(mListener);
            // Applies the service's own option back to it before starting.
            locationService.setLocationOption(locationService.getLocationOption());
            locationService.start();
        } else {
            // Do not have permissions, request them now
            LocationReceiver.LocationCallback callback = locationReceiver.callback;
            // The caller hears of the failure at once, before the permission prompt. A later grant
            // does not restart location here, since onPermissionsGranted only notifies
            // onPermissionListener, so the caller has to call getLocation again.
            if (callback != null) callback.onLocationFailed();
            // Request code 102 is the one onRequestPermissionsResult handles specially.
            EasyPermissions.requestPermissions(this, "需开启定位权限，方可使用定位服务功能",
                    102, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    //停止获取定位
    public void stopLocation() {
        // Does nothing when location was never started.
        if (locationService != null) {
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop(); //停止定位服务
        }
    }

    // 用明文ak,sk初始化
    public final void initAccessTokenWithAkSk() {
        // Credentials come back as a map keyed by the OcrCredentials names; the casts below expect
        // String values.
        orcInfo = OcrCredentials.loadCredentials(this);
        appKey = (String) orcInfo.get(OcrCredentials.appKeyName);
        secretKey = (String) orcInfo.get(OcrCredentials.secretKeyName);
        // The token arrives asynchronously. onResult sets hasGotToken, while onError only prints,
        // so the flag stays false after a failure.
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                String token = result.getAccessToken();
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
            }
        }, getApplicationContext(), appKey, secretKey);
    }


    public String appKey = "";//baidu appkey
    public String secretKey = "";//baidu secretKey
    public HashMap<String, Object> orcInfo = new HashMap<>();
    /**
     * False until the OCR callback reports a token.
     */
    public boolean hasGotToken;


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 102 is the location request made in getLocation; every other code goes straight to super
        // and EasyPermissions.
        if (requestCode == 102) {
            // While the system can still show a rationale, the result goes through the normal
            // EasyPermissions path.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
            } else {
                // Only the first result is checked because getLocation asks for a single
                // permission. In this denied branch EasyPermissions is not called, so
                // onPermissionsDenied and onPermissionListener hear nothing; the user is offered a
                // dialog that leads to the app's settings instead.
                if (grantResults != null && grantResults.length > 0 &&
                        grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    CommonDialog.Builder builder = new CommonDialog.Builder(this);
                    builder.setMessage("请在设置中打开定位权限");
                    builder.setLeftText("暂不");
                    builder.setRightText("去授权");
                    builder.setActionCallback(new CommonDialog.ActionCallback() {
                        @Override
                        public void onLeftClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(Dialog dialog) {
                            dialog.dismiss();
                            PermissionSettings.openAppSettings(BaseActivity.this);
                        }
                    });
                    builder.build().show();
                } else {
                    // Granted, or an empty result: forwarded as usual.
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //授权成功
        if (EasyPermissions.hasPermissions(this, mainPerms)) {
            if (onPermissionListener != null)
                onPermissionListener.onGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //授权失败
        if (onPermissionListener != null)
            onPermissionListener.onDenied(requestCode, perms);
    }

    public final void setWaterMark(final View wmView) {
        // The list is captured by the callback; each non-empty ID it receives is added and the
        // background is rebuilt from the whole list.
        final List<String> tags = new ArrayList<>();
        DeviceIdHelper.fetchDeviceId(this, new DeviceIdHelper.IdCallback() {
            @Override
            public void onResult(String deviceId) {
                // An empty or null ID leaves the watermark view without a background.
                // FlowTagDrawable gets the tags plus -30 and 15 as given.
                if (!TextUtils.isEmpty(deviceId)) {
                    tags.add(deviceId);
                    Drawable bg = new FlowTagDrawable(BaseActivity.this, tags, -30, 15);
                    wmView.setBackground(bg);
                }
            }
        });
    }

    public LoginController oneLoginUtils;

    //接口回调
    public LoginCallback oneLoginResult = new LoginCallback() {
        @Override
        public void onLoginFinished(boolean success, boolean forceShow) {
            if (success) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("showBack", forceShow);
                ArouteGoActivityUtil.goToActivityByBottomAnim("/login1/vercodeLogin", BaseActivity.this, bundle);
                // The welcome screen closes itself so it does not stay under the login screen.
                if ("WelcomeActivity".equals(TAG)) {
                    //关闭welcome页
                    finish();
                }
            }
        }
    };

}
