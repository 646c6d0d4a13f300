/*
 * Callbacks for a click on a positioned item, or on a view alone.
 */
package com.ralravik.common.callback;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int pos);

    void onViewClick(View view);
}
