/*
 * Callback that reports either a confirmed new integer type or a cancellation.
 */
package com.ralravik.common.dialog.bottomSheet;

public interface OnNewTypeListener {
    void Ok(int newType);

    void cancel();
}
