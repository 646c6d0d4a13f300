package com.ralravik.common.base.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments (tabs, list pages, authentication steps, H5 and training pages);
 * pager adapters hold them as {@code List<BaseFragment>}.
 */
public class BaseFragment extends Fragment {
}
