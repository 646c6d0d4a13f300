/*
 * Callbacks for an update check ending in no update, an error, or closing.
 */
package com.ralravik.common.callback;

public interface OnAppUpdateListener {
    void onNoUpdate();

    void onError();

    void onUpdateClose();
}
