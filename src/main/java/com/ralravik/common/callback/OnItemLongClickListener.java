/*
 * Callback for a long press on an item, given with its position.
 */
package com.ralravik.common.callback;

import android.view.View;

public interface OnItemLongClickListener {
    void onLongClick(View view, int pos);
}
