/*
 * Callback that gives the caller a custom layout view together with the dialog fragment that owns
 * it.
 */
package com.ralravik.common.dialog.bottomSheet;

import android.view.View;

import androidx.fragment.app.DialogFragment;

public interface CustomListener {
    void customLayout(View view, DialogFragment bsFragment);
}
