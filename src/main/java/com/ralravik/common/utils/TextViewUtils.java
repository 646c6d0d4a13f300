/*
 * Turns fake bold rendering on or off on the paint of a TextView or RadioButton.
 */
package com.ralravik.common.utils;

import android.text.TextPaint;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * 文本加粗显示
 */
public class TextViewUtils {

    public static void setBoldText(TextView textView) {
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);
    }

    public static void setBoldText(TextView textView, boolean isBold) {
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(isBold);
    }

    /**
     * RadioButton is a TextView, so this does the same as setBoldText(rb, isBold).
     */
    public static void setBoldRadioButton(RadioButton rb , boolean isBold){
        TextPaint paint = rb.getPaint();
        paint.setFakeBoldText(isBold);
    }
}
