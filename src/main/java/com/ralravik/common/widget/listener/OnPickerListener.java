package com.ralravik.common.widget.listener;

/**
 * Confirm callback of a picker of up to three wheels; hidden wheels report their stored index.
 */
public interface OnPickerListener {
    void onConfirm(int index1, int index2, int index3);
}
