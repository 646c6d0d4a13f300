// Stand-in for the Baidu OCR SDK's OnResultListener (not served; the real SDK ships as a zip): receives a request's result or error.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
