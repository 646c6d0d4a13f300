/*
 * Listener for WebView page events with WebViewClient-style signatures, plus onClose for closing
 * the page.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebViewCallback {
    //关闭页面
    void onClose();

    void onPageFinished(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
