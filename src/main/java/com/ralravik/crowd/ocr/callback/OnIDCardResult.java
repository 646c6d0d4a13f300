/*
 * Callback that receives an IDCardResult from the Baidu OCR SDK.
 */
package com.ralravik.crowd.ocr.callback;

import com.baidu.ocr.sdk.model.IDCardResult;

public interface OnIDCardResult {
    public void onResult(IDCardResult result);
}
