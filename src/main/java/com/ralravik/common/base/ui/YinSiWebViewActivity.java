/*
 * Shows one web page named by the launching intent inside the base class's webView, with an
 * optional title bar and a loading dialog while pages load. Back handling walks the page history
 * before closing. init reads the extras, wires the back button, adds the webView to the layout and
 * sets its client, and only then loads the url.
 */
package com.ralravik.common.base.ui;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;

/**
 * Shows the user agreement or privacy policy before the user has agreed to them (welcome
 * screen), so it uses the plain YinSi base with no sign-in, location or statistics features.
 * Extras: url, title, isShowTitleBar (default true), isFitStatus.
 */
public class YinSiWebViewActivity extends YinSiBaseWebViewActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_web_view;
    }

    @Override
    public void init() {
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // The bar is hidden only when the extra is explicitly false; a missing extra keeps it
        // shown.
        if (!getIntent().getBooleanExtra("isShowTitleBar", true)) {
            findViewById(R.id.titleBar).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.top_text)).setText(title == null ? "" : title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to statistics before acting on it.
                DSAgent.onClickView(v);
                // Goes back one page while history exists; only when there is none does the button
                // close the screen.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        ((LinearLayout) findViewById(R.id.lLayout_webView)).addView(webView);
        // The client is set before loadUrl, so the first page's onPageStarted already shows the
        // dialog.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs on every page start, including links followed inside the page;
                // onPageFinished closes the dialog again.
                showLoadDialog(YinSiWebViewActivity.this, "页面加载中...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                closeLoadDialog();
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key mirrors the title-bar button: returning true consumes the key
        // while history exists, otherwise the default handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
