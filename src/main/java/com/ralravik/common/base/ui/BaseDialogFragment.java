package com.ralravik.common.base.ui;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments (the house sort sheet).
 */
public class BaseDialogFragment extends DialogFragment {
}
