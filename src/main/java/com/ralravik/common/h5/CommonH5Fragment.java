/*
 * Shows a web page in a WebView built in code, sending login headers with each load and exposing a
 * JsBridge to page scripts under the name injs. newInstance stores url and headers as arguments,
 * and onAttach reads them back. onCreateView builds and attaches the WebView and starts the load;
 * onActivityCreated registers a receiver that reloads the page on a local broadcast. Page titles,
 * share data and back/close requests flow to the hosting CommonH5Activity, while link clicks are
 * routed by scheme and host. File inputs open an image chooser, whose result returns through
 * onActivityResult to the stored callback.
 */
package com.ralravik.common.h5;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.base.ui.BaseFragment;
import com.ralravik.common.entity.ShareParamEntity;

import java.util.HashMap;

import unnamed.AppUtils;
import unnamed.EmptyStateView;
import unnamed.JsBridge;
import unnamed.KeyboardUtils;
import com.ralravik.common.utils.NetworkUtil;
import unnamed.UserPrefs;

public class CommonH5Fragment extends BaseFragment {

    /**
     * Address last passed to loadUrl. Link routing compares hosts against it, and the reload
     * broadcast and retry click load it again.
     */
    public String url;
    public HashMap<String, String> headers;
    public JsBridge jsBridge;

    public FrameLayout container;
    public ProgressBar progressBar;

    public EmptyStateView statusView;
    public WebView webView;
    // 本地广播
    public LocalBroadcastManager broadcastManager;
    public BroadcastReceiver receiver;
    public IntentFilter filter;
    /**
     * Address of the page now loading, set in onPageStarted. It is used to tell a repeat
     * navigation from a new one.
     */
    public String currentUrl;
    //h5：标题
    public HashMap<String, String> titleMap = new HashMap<>();

    /**
     * The values travel as arguments so the framework can rebuild the fragment with them after
     * recreation.
     */
    public static CommonH5Fragment newInstance(String url, HashMap<String, String> allHeaders) {
        CommonH5Fragment h5Fragment = new CommonH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putSerializable("urlHeader", allHeaders);
        h5Fragment.setArguments(bundle);
        return h5Fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        filter = new IntentFilter();
        filter.addAction("com.ralravik.lyj.action.js.WebReLoad");
        // A receiver left from an earlier call is unregistered first, so a page never holds two
        // reload receivers and reloads twice per broadcast.
        if (receiver != null) broadcastManager.unregisterReceiver(receiver);
        receiver = new RestartReceiver();
        broadcastManager.registerReceiver(receiver, filter);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 is the request code used by openImageChooser. The array callback from
        // onShowFileChooser takes the result when it is set. Otherwise uploadMessage gets the
        // picked Uri, or null when the user cancelled or no data came back. Each callback is
        // cleared after use, so one result goes out per request.
        if (requestCode == 10000) {
            if (null == uploadMessage && null == filePathCallback) return;
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            }

        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Relies on the arguments set by newInstance.
        url = getArguments().getString("url");
        headers = (HashMap<String, String>) getArguments().getSerializable("urlHeader");

        // Without given headers, the stored login mobile, token and user id are sent. loadUrl
        // refreshes these same keys again on every load.
        if (headers == null) {
            headers = new HashMap<>();
            headers.put("mobile", UserPrefs.getMobile(BaseApplication.getInstance()));
            headers.put("token", UserPrefs.getToken(BaseApplication.getInstance()));
            headers.put("userId", String.valueOf(UserPrefs.getUserId(BaseApplication.getInstance())));
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_h5, container, false);
        this.container = view.findViewById(R.id.fl_h5_container);
        progressBar = view.findViewById(R.id.pb_loading);
        // When only the view is recreated, the old WebView is still held. It is torn down first so
        // the new layout gets a fresh one.
        if (webView != null) destroyWebView();
        initWebView();
        attachWebView(this.container);
        return view;
    }

    private void destroyWebView() {
        // Detaches the view before destroying it, removes the injs interface and tells the bridge
        // to drop its activity.
        if (webView.getParent() != null) ((ViewGroup) webView.getParent()).removeView(webView);
        webView.removeJavascriptInterface("injs");
        jsBridge.clearActivity();
        webView.destroy();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loading an empty document and clearing history stops the current page before the
            // WebView is destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            destroyWebView();
            webView = null;
        }
        if (broadcastManager != null) {
            if (receiver != null)
                broadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Returns false without loading when the container already holds a WebView, so a second call
     * neither adds a duplicate nor loads again. An empty url only attaches the view. Without a
     * network, statusView shows state 0 and nothing loads until its retry click.
     */
    public final boolean attachWebView(ViewGroup container) {
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (container.getChildAt(i) instanceof WebView) return false;
        }
        container.addView(webView);
        if (!TextUtils.isEmpty(url)) {
            if (NetworkUtil.isNetworkAvailable(BaseApplication.getInstance())) {
                loadUrl(url);
            } else {
                if (statusView != null) statusView.showState(0);
            }
        }
        return true;
    }

    public void goBack() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Walks back through the page history first. Only when no history remains is the
            // keyboard hidden and the activity finished.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                KeyboardUtils.hideSoftInputFromActivity(getActivity());
                getActivity().finish();
            }
        }
    }

    public void closeActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            KeyboardUtils.hideSoftInputFromActivity(getActivity());
            getActivity().finish();
        }
    }

    public void callH5Share() {
        // Does nothing below KITKAT, where evaluateJavascript is unavailable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The page must define h5Share, whose return value arrives JSON-encoded. A returned
            // string comes wrapped in quotes with its inner quotes escaped, so the outer quotes
            // are stripped and each backslash-quote becomes a plain quote. For example,
            // "{\"title\":\"T\"}" becomes {"title":"T"} before fastjson parses it.
            webView.evaluateJavascript("h5Share()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (!TextUtils.isEmpty(value)) {
                        if (value.startsWith("\"") && value.endsWith("\"")) {
                            value = value.substring(1, value.length() - 1);
                            value = value.replace("\\\"", "\"");
                        }
                        // A parse failure is only logged, and no share sheet opens.
                        try {
                            ShareParamEntity entity = JSON.parseObject(value, ShareParamEntity.class);
                            if (getActivity() != null && getActivity() instanceof CommonH5Activity) {
                                ((CommonH5Activity) getActivity()).applyShareParams(entity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An empty result still opens the sheet, using the activity's current
                        // share fields.
                        if (getActivity() != null && getActivity() instanceof CommonH5Activity) {
                            ((CommonH5Activity) getActivity()).applyShareParams(null);
                        }
                    }

                }
            });
        }
    }

    @SuppressLint("AddJavascriptInterface")
    public final void initWebView() {
        // Retry click: with a network, the state view is reset with -1 and the page reloaded;
        // without one, state 0 is shown again.
        statusView = new EmptyStateView(getActivity(), container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetworkUtil.isNetworkAvailable(BaseApplication.getInstance())) {
                    if (statusView != null) statusView.showState(-1);
                    loadUrl(url);
                } else {
                    if (statusView != null) statusView.showState(0);
                }
            }
        });

        webView = new WebView(getActivity());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);

        AppUtils.initWebSettings(webView);

        // Applied after AppUtils.initWebSettings, so network images are not blocked here whatever
        // that helper set.
        webView.getSettings().setBlockNetworkImage(false);

        jsBridge = new JsBridge(getActivity());
        // Page scripts reach the bridge under the name injs, which must match the name removed in
        // destroyWebView.
        webView.addJavascriptInterface(jsBridge, "injs");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                if (webView != null) {

                    // Turns image auto-loading on once a page finishes, in case the settings
                    // started with it off.
                    if (!webView.getSettings().getLoadsImagesAutomatically()) {
                        webView.getSettings().setLoadsImagesAutomatically(true);
                    }
                    // Titles are stored per address in onReceivedTitle and applied only here, so
                    // the bar changes once the page is done.
                    if (!TextUtils.isEmpty(titleMap.get(view.getUrl()))) {
                        ((CommonH5Activity) getActivity()).updateTitle(titleMap.get(view.getUrl()));
                    }

                }
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Skipped once onDestroy has cleared webView.
                if (webView != null)
                    currentUrl = url;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any reported load error shows state 2 on statusView.
                if (statusView != null) statusView.showState(2);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-web schemes, such as a tel: link, are handed to the system; if no app
                // handles them, the exception is dropped. Returning true keeps the WebView from
                // trying to load them.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                    }
                    return true;
                }

                // A navigation to the address already loading is reloaded through loadUrl, so the
                // login headers are sent again.
                if (currentUrl != null && currentUrl.equals(url)) {
                    loadUrl(url);
                } else {
                    // When the last loaded url contains /wnsb/index, same-host links also go
                    // through loadUrl, which makes each of them the new url. Otherwise, same-host
                    // links load in the WebView by default, without the extra headers.
                    if (CommonH5Fragment.this.url.contains("/wnsb/index")
                            && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(CommonH5Fragment.this.url).getHost())) {
                        loadUrl(url);
                        return true;
                    } else if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(CommonH5Fragment.this.url).getHost())) {
                        // Other sites open outside, away from the injs bridge.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                        }
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
                return true;
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (consoleMessage.message().contains("Not allowed to load local resource")) {
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                    // The progress bar hides once progress reaches its maximum and shows again for
                    // any lower value, such as when a new page starts.
                    if (progress >= progressBar.getMax()) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (getActivity() != null && getActivity() instanceof CommonH5Activity && !TextUtils.isEmpty(title)) {
                    // Titles starting with http, such as a bare address, are not stored.
                    if (!title.startsWith("http")) {
                        titleMap.put(view.getUrl(), title);
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Stores the callback for onActivityResult. Returning true tells the WebView the
                // app will deliver the result.
                CommonH5Fragment.this.filePathCallback = filePathCallback;
                openImageChooser();
                return true;
            }
        });

    }

    /**
     * Copies headers before refreshing mobile, token and userId from UserPrefs. This leaves the
     * map from the arguments unchanged and makes each load carry the current login. this.url is
     * updated too, which moves reloads and host checks to the new address.
     */
    public void loadUrl(@NonNull String url) {
        this.url = url;
        headers = new HashMap<>(headers);
        headers.put("mobile", UserPrefs.getMobile(BaseApplication.getInstance()));
        headers.put("token", UserPrefs.getToken(BaseApplication.getInstance()));
        headers.put("userId", String.valueOf(UserPrefs.getUserId(BaseApplication.getInstance())));
        webView.loadUrl(this.url, headers);
    }

    /**
     * Reloads the current url when the reload action arrives. It is registered in
     * onActivityCreated and removed in onDestroy.
     */
    public class RestartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.ralravik.lyj.action.js.WebReLoad")) {
                loadUrl(url);
            }
        }
    }

    /**
     * Single-Uri chooser callback; onActivityResult passes it the picked Uri, or null.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Set by onShowFileChooser and cleared once handleFileChooserResult delivers a result.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void handleFileChooserResult(int requestCode, int resultCode, Intent data) {

        // Ignores other request codes, and any result with no waiting callback.
        if (requestCode != 10000 || filePathCallback == null) {
            return;
        }
        Uri[] results = null;
        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            // A multi-selection arrives as clip data, giving one Uri per item. A single pick
            // arrives as the data string and is delivered as a one-element array. Results stay
            // null when the user cancelled.
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        // Answers the callback, with null on cancel, and then drops it so the next file input can
        // open a chooser.
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }


    /**
     * Limits the picker to openable image content. The request code 10000 is matched in
     * onActivityResult.
     */
    public final void openImageChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        this.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 10000);
    }
}
