/*
 * Callback that hands a single string onward through onNext.
 */
package com.ralravik.crowd.listener;

public interface OnFragmentNextListener {
    public void onNext(String str);
}
