/*
 * Abstract base for WebView screens. onCreate reads the status-bar flags from the Intent, sets the
 * subclass layout and attaches the keyboard adjuster, then creates the WebView and calls the
 * subclass init, which must place the WebView and load content. Subclasses share the webView and
 * dialog fields; showLoadDialog closes any open dialog before opening a new one, and finish and
 * onDestroy blank and then destroy the WebView.
 */
package com.ralravik.common.base.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AppUtils;
import unnamed.KeyboardAdjuster;
import unnamed.LoadingDialog;
import unnamed.LoadingDialog2;

/**
 * description: activity父类
 */
public abstract class YinSiBaseWebViewActivity extends AppCompatActivity {

    public boolean fitStatus;
    public boolean darkFont;
    public WebView webView;
    public LoadingDialog loadDialog = null;
    public LoadingDialog2 waitDialog = null;

    public abstract int getLayoutId();

    public abstract void init();

    /**
     * Dismisses whichever dialog is showing and always clears both fields; any exception is
     * printed and ignored.
     */
    public void closeLoadDialog() {
        try {
            if (loadDialog != null) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
            }
            loadDialog = null;
            if (waitDialog != null) {
                if (waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
            }
            waitDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (webView != null){
            // The page is replaced by a blank one as the activity finishes, and the WebView itself
            // is destroyed later in onDestroy.
            webView.loadUrl("about:blank");
        }
    }

    public void readIntentFlags() {
        Intent intent = getIntent();
        fitStatus = intent.getBooleanExtra("isFitStatus", true);
        // darkFont defaults to whatever fitStatus resolved to, so with neither extra present both
        // flags are true.
        darkFont = intent.getBooleanExtra("isDarkFont", fitStatus);
    }

    public void createWebView() {
        // 使用ApplicationContext创建WebView
        webView = new WebView(getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        AppUtils.initWebSettings(webView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are read first because the keyboard adjuster and init use them, and the
        // WebView is created before init so subclasses can attach and load it.
        readIntentFlags();
        setContentView(getLayoutId());
        KeyboardAdjuster.create().attach(this, fitStatus);
        createWebView();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Removes overlay children first. Detaching is wrapped because a WebView that was
            // never added to a layout has a null parent, and removeView on it would throw.
            webView.removeAllViews();
            try {
                ((ViewGroup) webView.getParent()).removeView(webView);
            } catch (Exception e) {

            }
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    public void showLoadDialog(Context context, String msg) {
        try {
            closeLoadDialog();
            // No dialog is opened for an activity that is already finishing.
            if (!isFinishing()) {
                loadDialog = new LoadingDialog(context, msg);
                loadDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
