/*
 * Shows a web page in a WebView and lets that page drive the host screen and capture media. The
 * url must be set with setUrl before onViewCreated, which runs initWebView once. The fragment
 * registers itself to page script as injs. When the page opens a file chooser,
 * FileChooserChromeClient keeps its callback and starts a video capture or CameraActivity, and
 * onActivityResult later answers that callback with the captured Uri or with nothing. onDestroy
 * tears the WebView down.
 */
package com.ralravik.crowd.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.ralravik.common.base.ui.BaseFragment;
import com.ralravik.crowd.R;
import com.ralravik.crowd.activity.CameraActivity;
import com.ralravik.crowd.base.JJSApplication;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.MediaFileUtils;
import unnamed.LoadingDialog3;
import com.ralravik.crowd.listener.OnFragmentNextListener;
import pub.devrel.easypermissions.AfterPermissionGranted;
import com.ralravik.common.utils.ArouteGoActivityUtil;
import unnamed.StringUtils;

public class AuthenticFaceFragment extends BaseFragment {

    public ValueCallback<Uri> uploadMessage;
    /**
     * Holds the pending chooser callback. It is nulled once answered, so a later result finds
     * nothing to answer and returns early.
     */
    public ValueCallback<Uri[]> uploadMessageArray;
    public String acceptType = "image/*";
    public OnFragmentNextListener nextListener;
    public WebView webView;
    public String url;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of openCameraCapture. The photo path is read back from the result's
        // outputFilePath extra, and a file Uri is built only on OK with a non-empty path.
        if (requestCode == 10002) {
            if (getActivity() == null) return;
            if (uploadMessage == null && uploadMessageArray == null)
                return;
            String outputFilePath = data == null ? "" : data.getStringExtra("outputFilePath");
            Uri uri = null;
            if (data != null && resultCode == Activity.RESULT_OK && !StringUtils.isEmpty(outputFilePath)) {
                uri = Uri.fromFile(new File(outputFilePath));
            }
            // The array callback takes priority. A cancel, or OK without a path, answers an empty
            // array rather than leaving the page waiting.
            if (uploadMessageArray != null) {
                if (resultCode == Activity.RESULT_OK) {
                    uploadMessageArray.onReceiveValue(uri != null ? new Uri[]{uri} : new Uri[0]);
                    uploadMessageArray = null;
                } else {
                    uploadMessageArray.onReceiveValue(new Uri[0]);
                    uploadMessageArray = null;
                }
            } else if (uploadMessage != null) {
                if (resultCode == Activity.RESULT_OK) {
                    uploadMessage.onReceiveValue(uri);
                    uploadMessage = null;
                } else {
                    uploadMessage.onReceiveValue(Uri.EMPTY);
                    uploadMessage = null;
                }
            }

        } else if (requestCode == 10001) {
            if (uploadMessage == null && uploadMessageArray == null)
                return;
            Uri uri = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.getData();
            }
            if (uploadMessageArray != null) {
                if (resultCode == Activity.RESULT_OK) {
                    uploadMessageArray.onReceiveValue(uri != null ? new Uri[]{uri} : new Uri[0]);
                    uploadMessageArray = null;
                } else {
                    uploadMessageArray.onReceiveValue(new Uri[0]);
                    uploadMessageArray = null;
                }
            } else if (uploadMessage != null) {
                if (resultCode == Activity.RESULT_OK) {
                    uploadMessage.onReceiveValue(uri);
                    uploadMessage = null;
                } else {
                    uploadMessage.onReceiveValue(Uri.EMPTY);
                    uploadMessage = null;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, so the root's layout_ attributes are not applied.
        // bindViews must run here because onViewCreated uses webView next.
        View view = inflater.inflate(R.layout.fragment_authentic_face, null);
        bindViews(view);
        return view;
    }

    /**
     * Requests camera permission only when missing. Code 100 matches the annotation, so
     * EasyPermissions can rerun this method once the permission is granted, and the page must then
     * open its chooser again.
     */
    @AfterPermissionGranted(100)
    public void cameraTask() {
        if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, "请求获取照相机权限", 100, Manifest.permission.CAMERA);
        }
    }

    /**
     * 回到APP主页面
     */
    @JavascriptInterface
    public void toMainPage() {
        ArouteGoActivityUtil.goToActivity("/app/main");
    }

    @SuppressLint("JavascriptInterface")
    public final void initWebView() {
        if (getActivity() == null) {
            return;
        }
        LoadingDialog3.show(getActivity(), "页面加载中...");
        // Exposes this fragment to page script as injs, where the @JavascriptInterface methods
        // toMainPage, goBack and goNext can be called.
        webView.addJavascriptInterface(this, "injs");
        // The loading dialog shown above is dismissed in onPageFinished. With an empty url,
        // nothing is loaded here.
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Caching is turned off in both settings, so each load comes from the network.
        webSettings.setAppCacheEnabled(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCachePath(getActivity().getDir("cache", Context.MODE_PRIVATE).getPath());

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialog3.dismiss();
                webView.scrollTo(0, 0);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView instead of being handed to another
                // app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new FileChooserChromeClient());
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView();
    }

    public final void bindViews(View view) {
        webView = view.findViewById(R.id.web_view);
    }

    /**
     * Declared as an inner class so it can store the callback and accept types in fragment fields
     * for onActivityResult.
     */
    public class FileChooserChromeClient extends WebChromeClient {

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView
                                                 webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Because this method returns true, the callback must be answered later, by
            // onActivityResult or answerChooserEmpty.
            uploadMessageArray = filePathCallback;
            String[] types = fileChooserParams.getAcceptTypes();
            if (types != null) {
                StringBuilder acceptTypes = new StringBuilder();
                for (String c : types) {
                    acceptTypes.append(c).append(",");
                }
                acceptType = acceptTypes.toString();
            }
                if (acceptType.contains("video/*")) {
                    openVideoCapture();
                } else {
                    if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
                        openCameraCapture();
                    } else {

                        // The callback is answered empty before the permission request, so the
                        // page can open the chooser again.
                        answerChooserEmpty();
                        EasyPermissions.requestPermissions(getActivity(), "需开启存储权限，方可使用相册功能", 100, Manifest.permission.CAMERA);
                    }
                }
                return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    @JavascriptInterface
    public void goBack() {
        // Passes "back" to the listener. With no listener set, the call is ignored, and goNext
        // does the same with "next".
        if (nextListener != null) {
            nextListener.onNext("back");
        }
    }

    @JavascriptInterface
    public void goNext() {
        if (nextListener != null) {
            nextListener.onNext("next");
        }
    }

    /**
     * Answers a pending file chooser with nothing, so the page can open it again.
     */
    private void answerChooserEmpty() {
        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(new Uri[0]);
            uploadMessageArray = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(Uri.EMPTY);
            uploadMessage = null;
        }
    }

    public final void openVideoCapture() {
        if (getActivity() == null) return;
        // Without camera permission, the chooser is answered empty and cameraTask asks for it.
        // Otherwise the system video recorder starts, and its result arrives as request 10001.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) { //判断权限
            //申请相机权限
            answerChooserEmpty();
            cameraTask();
        } else {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra("camerasensortype", 2);
            startActivityForResult(intent, 10001);
        }
    }

    public final void openCameraCapture() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) { //判断权限
            // Both checks test the camera permission. When it is missing, the chooser is answered
            // empty and the permission is requested with code 100.
            if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
                answerChooserEmpty();
                EasyPermissions.requestPermissions(getActivity(), "请求获取照相机权限", 100, Manifest.permission.CAMERA);
            }
        } else {
            Intent intent = new Intent(getActivity(), CameraActivity.class);
            // A new photo file is created and its path is passed to CameraActivity as
            // outputFilePath, with contentType general. The result arrives as request 10002.
            String path = MediaFileUtils.createPhotoFile(JJSApplication.getInstance2()).getAbsolutePath();
            intent.putExtra("outputFilePath", path);
            intent.putExtra("contentType", "general");
            startActivityForResult(intent, 10002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The page is blanked and its history cleared, and the view is removed from its parent
            // before injs is dropped and the view destroyed. webView is then nulled, so this block
            // runs once.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeJavascriptInterface("injs");
            webView.destroy();
            webView = null;
        }
    }

    public void setUrl(String url) {
        // The url is read only by initWebView, so it must be set before the view is created. Later
        // calls do not reload the page.
        this.url = url;
    }

    public void setOnFragmentNextListener(OnFragmentNextListener listener) {
        this.nextListener = listener;
    }
}
