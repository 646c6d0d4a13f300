// Stand-in for the QQ open SDK's IUiListener (SDK not served): the callback a QQ request reports to.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
