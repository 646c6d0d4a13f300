/*
 * Screen that shows the page named by the "url" intent extra inside the WebView from
 * BaseWebViewActivity. init finds the views, sets up an empty-state view whose tap retries the
 * same URL, and calls loadPage. loadPage loads the page only for file: URLs or while connected,
 * exposes this activity to page scripts as "injs", and installs clients that drive the progress
 * bar, track currentUrl and hand non-web links to the system. Back first walks web history, then
 * closes the screen.
 */
package com.ralravik.common.base.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.model.ShareInfo;
import com.ralravik.common.R;

import unnamed.AppUtils;
import unnamed.EmptyStateView;
import com.ralravik.common.utils.NetworkUtil;

/**
 * 简单的Web网页
 */

public class SimpleWebViewActivity extends BaseWebViewActivity {
    public EmptyStateView noDataHelper; //数据缺省帮助类
    public ProgressBar progressBar;
    /**
     * Updated on each page start; shouldOverrideUrlLoading compares new links against it.
     */
    public String currentUrl;
    public FrameLayout noDataLayout;
    public LinearLayout webViewContainer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vr_web_view;
    }

    @Override
    public void init() {
        noDataLayout = (FrameLayout) findViewById(R.id.no_data_fLayout);
        webViewContainer = (LinearLayout) findViewById(R.id.lLayout_webView);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        // Stays visible until progress reaches the bar's maximum.
        progressBar.setVisibility(View.VISIBLE);
        // Final so the retry listener reloads this same URL.
        final String url = getIntent().getStringExtra("url");
        noDataHelper = new EmptyStateView(SimpleWebViewActivity.this, noDataLayout, null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Retry: when connected, it shows state -1 and reloads. Otherwise it shows state
                // 0, the same state loadPage uses when offline.
                if (NetworkUtil.isConnected(BaseApplication.getInstance())) {
                    if (noDataHelper != null) {
                        noDataHelper.showState(-1);
                    }
                    if (webView != null) {
                        webView.loadUrl(url);
                    }
                } else {
                    if (noDataHelper != null) {
                        noDataHelper.showState(0);
                    }
                }
            }
        });
        // BaseWebViewActivity builds webView before calling init, so it is normally present here.
        if (webView != null) {
            webViewContainer.addView(webView);
        }
        findViewById(R.id.vr_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                onBackPressed();
            }
        });

        // The URL must be non-null, because loadPage calls startsWith on it.
        loadPage(url);
    }

    /**
     * 网页调用的分享方法
     */
    @android.webkit.JavascriptInterface
    public void runOnAndroidShare(String linkUrl, String title, String content) {
        ShareInfo share = new ShareInfo();
        share.setUrl(linkUrl);
        share.setContent(content);
        share.setSiteName(getString(R.string.app_name));
        share.setImageRes(R.mipmap.ic_share_logo);
        share.setText(title + " " + share.getUrl());
        AppUtils.showShareSheet(this, getCurrentFocus(), share);
    }

    @SuppressLint("JavascriptInterface")
    public final void loadPage(final String url) {
        // Local file: pages load without the connectivity check; remote ones need a connection.
        boolean isLocalFile = url.startsWith("file:");
        if (isLocalFile || NetworkUtil.isConnected(BaseApplication.getInstance())) {
            if (webView != null) {
                webView.loadUrl(url);
                webView.addJavascriptInterface(SimpleWebViewActivity.this, "injs");
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        // Progress reported after the screen starts finishing is ignored.
                        if (isFinishing()) {
                            return;
                        }
                        progressBar.setProgress(newProgress);
                        // With a maximum of 100, progress 100 hides the bar, while 40 keeps it
                        // visible.
                        if (newProgress >= progressBar.getMax()) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                });

                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageStarted(WebView webView, String url, Bitmap facicon) {
                        super.onPageStarted(webView, url, facicon);
                        currentUrl = url;
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                        // Any SSL error cancels the load, so the page stays blank and no error
                        // view is shown.
                        sslErrorHandler.cancel();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, final String ls) {
                        // Schemes other than http and https, such as tel:, go to the system
                        // through ACTION_VIEW. A missing handler is swallowed, and returning true
                        // stops the WebView loading the link itself.
                        if (!ls.startsWith("http:") && !ls.startsWith("https:")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ls));
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                            return true;
                        } else if (currentUrl != null && currentUrl.equals(ls)) {
                            webView.loadUrl(ls);
                            return true;
                        } else {
                            // Other web links keep the WebView's default handling.
                            return super.shouldOverrideUrlLoading(webView, ls);
                        }
                    }

                });


            }
        } else {
            if (noDataHelper != null) {
                // Remote URL while offline: shows the empty state, and neither the page nor the
                // clients are set up.
                noDataHelper.showState(0);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Steps back through web history before leaving the screen.
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (noDataHelper != null) {
            // Releases the empty-state view and drops the reference.
            noDataHelper.clear();
            noDataHelper = null;
        }
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeJavascriptInterface("injs");
            webView.destroy();
            webView = null;
        }
    }


}
