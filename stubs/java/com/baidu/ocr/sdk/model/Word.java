// Stand-in for the Baidu OCR SDK's Word (not served): one recognised field; toString() gives its text.
package com.baidu.ocr.sdk.model;

public class Word {
    String words;

    @Override
    public String toString() {
        return words;
    }
}
