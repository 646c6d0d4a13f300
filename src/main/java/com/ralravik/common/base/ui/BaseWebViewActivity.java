/*
 * Abstract base for web screens. onCreate reads two intent flags, sets the subclass layout,
 * attaches the keyboard adjuster using fitStatus, builds a full-size WebView and only then calls
 * init, so subclasses can add webView to their layout there. finish blanks the page, and onDestroy
 * detaches, clears and destroys the WebView.
 */
package com.ralravik.common.base.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import unnamed.AppUtils;
import unnamed.KeyboardAdjuster;

@SuppressLint("SetJavaScriptEnabled")
public abstract class BaseWebViewActivity extends BaseActivity {

    public WebView webView;

    //是否适配状态栏
    public boolean fitStatus;
    //是否是深色字体（默认值跟随fitStatus）
    public boolean darkFont;

    @Override
    public void finish() {
        super.finish();
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
    }

    public void readIntentFlags() {
        fitStatus = getIntent().getBooleanExtra("isFitStatus", true);
        // With no "isDarkFont" extra, darkFont follows fitStatus, which itself defaults to true.
        darkFont = getIntent().getBooleanExtra("isDarkFont", fitStatus);
    }

    public void initWebView() {
        // Built on the application context rather than the activity; it belongs to no layout until
        // a subclass adds it.
        webView = new WebView(getApplicationContext());
        // -1 by -1 is MATCH_PARENT in both directions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        webView.setLayoutParams(params);
        AppUtils.initWebSettings(webView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentFlags();
        setContentView(getLayoutId());
        KeyboardAdjuster.create().attach(this, fitStatus);
        initWebView();
        init();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            // Throws when the WebView has no parent, and that exception is swallowed so teardown
            // continues.
            try {
                ((ViewGroup) webView.getParent()).removeView(webView);

            } catch (Exception e) {
            }
            webView.clearHistory();
            webView.destroy();
            // Cleared so the later null checks skip the destroyed view.
            webView = null;
        }
    }

    public abstract int getLayoutId();

    public abstract void init();
}
