// Stand-in for the Baidu OCR SDK's OCRError (not served): the error an OCR request reports.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {

    public OCRError(String message) {
        super(message);
    }
}
