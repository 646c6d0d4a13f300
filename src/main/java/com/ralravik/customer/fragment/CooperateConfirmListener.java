/*
 * Handles the two buttons of the cooperation confirmation dialog. The left button only closes the
 * dialog; the right button closes it and starts cooperation for the customer held by the given
 * CooperateCountCallback.
 */
package com.ralravik.customer.fragment;

import android.app.Dialog;

import unnamed.CommonDialog;

public class CooperateConfirmListener implements CommonDialog.ActionCallback {

    /**
     * Source of both the fragment and the customer entity that the right button acts on.
     */
    public final CooperateCountCallback callback;

    public CooperateConfirmListener(CooperateCountCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLeftClick(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onRightClick(Dialog dialog) {
        dialog.dismiss();
        callback.fragment.startCooperation(callback.entity);
    }
}
