package com.ralravik.common.utils;

/**
 * Text checks.
 */
public class TextUtil {

    /**
     * True when the text has no content: null, empty or only whitespace.
     */
    public static boolean isEmptyContent(String text) {
        return text == null || text.trim().length() == 0;
    }
}
