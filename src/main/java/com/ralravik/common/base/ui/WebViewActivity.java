/*
 * Hosts a WebView page named by the launching Intent, under a title bar whose back arrow walks the
 * page history and whose close button ends the activity. init reads the extras, styles the status
 * bar and builds the views, then calls loadUrlPage. loadUrlPage registers this activity as the
 * "injs" JavaScript bridge and installs a client that swaps loading and no-network overlays on top
 * of the WebView. Page script reaches native code through the annotated methods, and native code
 * answers by loading javascript: URLs into the same WebView. onDestroy tears the WebView down and
 * clears the field.
 */
package com.ralravik.common.base.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.model.ShareInfo;
import com.ralravik.common.R;
import com.ralravik.common.entity.LocationCallbackBean;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityStack;
import unnamed.AppInfoHelper;
import unnamed.AppUtils;
import unnamed.LocationReceiver;
import unnamed.RatioConfig;
import unnamed.RequestHeaders;
import com.ralravik.common.utils.ArouteGoActivityUtil;
import unnamed.ShareManager;
import unnamed.StringUtils;
import unnamed.TaskStatusListener;

public class WebViewActivity extends BaseWebViewActivity {

    /**
     * Loading overlay that covers the WebView from onPageStarted until onPageFinished; a fresh one
     * is inflated at every page start.
     */
    public View emptyView;
    /**
     * Overlay with a retry button, added when a main-frame load fails and removed at the next page
     * start.
     */
    public View noNetView;
    public LinearLayout titleBar;
    public ImageView leftButton;
    public TextView titleText;
    public LinearLayout webViewContainer;
    /**
     * Set from Intent extras in init and read by initView, so init must fill them before calling
     * it.
     */
    public String title;
    public boolean showTitleBar;
    public boolean showBottomLine;
    public View titleLine;
    public ImageView close_btn;
    /**
     * When true, init asks ActivityStack to finish other activities once loading has begun.
     */
    public boolean closeOther;

    /**
     * Passes progress straight to the default handler; no progress is shown on screen.
     */
    public class ProgressWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Called from page script with the name of a global JS function. The location is serialized
     * with fastjson and passed to that function as an object literal through a javascript: URL;
     * for example, callback "onLoc" becomes javascript:onLoc({...}).
     */
    @JavascriptInterface
    public void getLocation(String callback) {
        LocationReceiver receiver = new LocationReceiver(new LocationReceiver.LocationCallback() {
            @Override
            public void onLocation(BDLocation location) {
                // onDestroy nulls webView, so a result that arrives after teardown is dropped.
                if (webView != null) {
                    LocationCallbackBean callbackBean
                            = new LocationCallbackBean(location.getAdCode(), location.getCityCode(), location.getProvince(), location.getCity());
                    String js = JSON.toJSONString(callbackBean);
                    webView.loadUrl("javascript:" + callback + "(" + js + ")");
                }
                // The first location result ends the session, so no further updates are delivered.
                stopLocation();
            }
            @Override
            public void onLocationFailed() {
                if (webView != null) {
                    // On failure the page still gets a reply, with all four fields as empty
                    // strings.
                    LocationCallbackBean callbackBean = new LocationCallbackBean("", "", "", "");
                    String js = JSON.toJSONString(callbackBean);
                    webView.loadUrl("javascript:" + callback + "(" + js + ")");
                }
            }
        });
        // Hands the receiver to the inherited getLocation, which either starts the request or
        // reports failure through the receiver's callback.
        getLocation(receiver);
    }

    @Override
    public void init() {
        // url and title are optional strings; isShowTitleBar defaults to true, while
        // showBottomLine and closeOther default to false.
        String url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        showTitleBar = getIntent().getBooleanExtra("isShowTitleBar", true);
        showBottomLine = getIntent().getBooleanExtra("showBottomLine", false);
        closeOther = getIntent().getBooleanExtra("closeOther", false);

        // Styling uses the inherited fitStatus and darkFont flags: the status bar is white when
        // fitStatus is set and transparent otherwise.
        ImmersionBar.with(this).statusBarDarkFont(fitStatus, RatioConfig.ratio)
                .fitsSystemWindows(darkFont)
                .statusBarColor(fitStatus ? R.color.white : R.color.transparent)
                .init();
        // The views must exist before loading, because page callbacks write to titleText and the
        // WebView must already sit in its container.
        initView();
        // loadUrlPage dereferences webView without a check, so loading is skipped when there is
        // none.
        if (webView != null){
            loadUrlPage(url);
        }

        if (closeOther){
            ActivityStack instance = ActivityStack.getInstance(WebViewActivity.this);
            instance.finishOthers(WebViewActivity.class.getSimpleName());
        }
    }

    public final void initView() {
        titleBar = findViewById(R.id.titleBar);
        leftButton = findViewById(R.id.left_btn);
        close_btn = findViewById(R.id.left_btn_close);
        titleText = findViewById(R.id.top_text);
        TextView rightButton = findViewById(R.id.right_text);
        webViewContainer = findViewById(R.id.lLayout_webView);
        // The WebView is placed into the layout's container here, and onDestroy later detaches it
        // from that parent.
        if (webView != null) {
            webViewContainer.addView(webView);
        }
        // A missing title extra shows an empty title until onPageFinished sets one from the page.
        titleText.setText(title == null ? "" : title);
        leftButton.setVisibility(View.VISIBLE);
        titleLine = findViewById(R.id.view_title_line);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The back arrow first steps back through page history and closes the activity
                // only when no history is left.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });
        // The bottom line appears only when the bar itself is shown and showBottomLine is set.
        if (!showTitleBar) {
            titleBar.setVisibility(View.GONE);
        }
        if (showTitleBar && showBottomLine) {
            titleLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_web_view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The page is blanked and its history cleared before destroy. The bridge is removed, and
        // the field is nulled so the null checks in callbacks and onKeyDown skip the destroyed
        // view.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeJavascriptInterface("injs");
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back follows the same rule as the back arrow: page history first, then the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An empty or null title or description falls back to a fixed default text, and share type 0
     * and the notification icon are always set.
     */
    public final ShareInfo buildShareInfo(String url, String title, String description) {
        ShareInfo info = new ShareInfo();
        info.setAppName("示例房产众包");
        info.setSiteUrl("https://www.company.example/");
        info.setUrl(url);
        if (TextUtils.isEmpty(title)) {
            info.setTitle("置业安家，示例房产-百城连锁直营，海量真房租售");
        } else {
            info.setTitle(title);
        }
        if (TextUtils.isEmpty(description)) {
            info.setDescription("线上真房源，线下真诚服务，为您真诚到永远。");
        }else {
            info.setDescription(description);
        }
        info.setShareType(0);
        info.setIconRes(R.mipmap.ic_notification);
        return info;
    }

    /**
     * JavaScript bridge methods run off the UI thread, so the visibility change is posted with
     * runOnUiThread.
     */
    @JavascriptInterface
    public void webAppSettings(String status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty status or "0" hides the close button, "1" shows it, and any other
                // number leaves it unchanged.
                if (TextUtils.isEmpty(status) || Integer.valueOf(status) == 0) {
                    close_btn.setVisibility(View.GONE);
                } else if (Integer.valueOf(status) == 1) {
                    close_btn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * type selects the share target in ShareManager; the callers pass 1 for toWeiXin and 2 for
     * toWeiXinFriend. The listener's methods are empty, so the page is never told the outcome.
     */
    public final void share(String url, String title, String description, int type) {
        ShareInfo info = buildShareInfo(url, title, description);
        ShareManager.getInstance().share(WebViewActivity.this, type, info, new TaskStatusListener() {
            @Override
            public void onStart(int taskId, @Nullable String taskName) {
            }

            @Override
            public void onSuccess(int taskId, @Nullable String taskName) {
            }

            @Override
            public void onFailure(int taskId, @Nullable String taskName) {
            }
        });
    }

    @JavascriptInterface
    public void toWeiXin(String url, String title, String description) {
        share(url, title, description, 1);
    }

    @JavascriptInterface
    public void toWeiXinFriend(String url, String title, String description) {
        share(url, title, description, 2);
    }

    /**
     * Expects a non-null webView. It shows the loading dialog, exposes this activity to page
     * script as injs and loads the URL with the extra request headers, then applies the
     * JavaScript, viewport and no-cache settings and both clients.
     */
    @SuppressLint("JavascriptInterface")
    public final void loadUrlPage(String url) {
        showLoadDialog(webView.getContext(), "页面加载中...");
        webView.addJavascriptInterface(this, "injs");
        webView.loadUrl(url, RequestHeaders.getHeaders());
        final WebSettings webSettings = webView.getSettings();
        //交互支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        // 使用广泛视图
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The title is taken from the page only for URLs containing "http" and
                        // only when the title view exists.
                        if (getTitleText() != null && view != null
                                && (url.contains("http") | url.contains("https"))) {
                            String title = view.getTitle();
                            // A title that is empty, looks like a URL or contains
                            // crowd-sourcing-api is blanked instead of shown.
                            if (StringUtils.isEmpty(title)
                                    || (title.contains("http") | title.contains("https") | title
                                    .contains("crowd-sourcing-api"))) {
                                getTitleText().setText("");
                            } else {
                                // A long title is cut to ten characters plus an ellipsis, so a
                                // 15-character title shows its first 10 followed by "...", 13
                                // characters in all.
                                if (!TextUtils.isEmpty(title) && title.length() > 10)
                                    title = title.substring(0, 10) + "...";
                                getTitleText().setText(title);
                            }
                        }
                    }
                });
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                // Removes the loading overlay added in onPageStarted and closes the loading
                // dialog; a no-network overlay, if present, is left in place.
                view.removeView(emptyView);
                closeLoadDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // Only the opened page's own site stays here with the injs bridge; other links open outside.
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getIntent().getStringExtra("url")).getHost())) {
                    // A link to another host goes to the system: with a start URL on a.example, a
                    // link to b.example opens outside. If no app can handle it, the exception is
                    // swallowed and the WebView stays on the current page.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                    }
                    return true;
                }
                // Same-host links load inside this WebView, without the extra request headers used
                // for the first load.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Clears both overlays from the previous load, then covers the WebView with a
                // fresh loading overlay; -1, -1 means MATCH_PARENT in both dimensions.
                if (null != noNetView)
                    view.removeView(noNetView);
                if (null != emptyView)
                    view.removeView(emptyView);
                emptyView = LayoutInflater.from(WebViewActivity.this).inflate(
                        R.layout.layout_web_empty, null);
                view.addView(emptyView, -1, -1);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of subresources such as images get only the default handling; the
                // no-network screen is reserved for the main page.
                if (!request.isForMainFrame()) {
                    super.onReceivedError(view, request, error);
                    return;
                }
                noNetView = LayoutInflater.from(WebViewActivity.this).inflate(
                        R.layout.layout_no_net, null);
                noNetView.findViewById(R.id.ly_nologin_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // Retry reloads the same page, which fires onPageStarted and removes this
                        // overlay.
                        view.reload();
                    }
                });
                if (null != emptyView)
                    view.removeView(emptyView);
                // removeAllViews clears any other overlay, so only the no-network view covers the
                // page.
                view.removeAllViews();
                view.addView(noNetView, -1, -1);
                super.onReceivedError(view, request, error);
            }
        });
        webView.setWebChromeClient(new ProgressWebChromeClient());
    }

    /**
     * Sends the stored login token to the page by calling its global setUserInfo with the JSON
     * text as a single-quoted string, for example setUserInfo('{"token":"abc"}'). A missing token
     * shows a toast but is still sent, and a null token becomes the text "null" through the
     * concatenation.
     */
    public void pushUserInfo() {
        // Posted to the WebView so that loadUrl runs on the view's thread even when it is reached
        // from the bridge thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(AppInfoHelper.getInstance(WebViewActivity.this).getToken())) {
                    AppUtils.showToast(WebViewActivity.this, "未登录，请先登录", 2);
                }
                JSONObject jo = new JSONObject();
                try {
                    jo.put("token", AppInfoHelper.getInstance(WebViewActivity.this).getToken() + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                webView.loadUrl("javascript:setUserInfo(" + "'" + jo.toString() + "'" + ")");
            }
        });
    }

    private TextView getTitleText() {
        return titleText;
    }

    @JavascriptInterface
    public void setUserInfo() {
        pushUserInfo();
    }

    @JavascriptInterface
    public void toMainPage() {
        // Opens the main screen through the router path /app/main; this activity is left open.
        ArouteGoActivityUtil.goToActivity("/app/main");
    }
}
