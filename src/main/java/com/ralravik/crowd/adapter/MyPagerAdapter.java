/*
 * Adapts a SparseArray of fragments to a FragmentStatePagerAdapter: each page is looked up by its
 * index as the key, and the array's size is the page count.
 */
package com.ralravik.crowd.adapter;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pager over fragments keyed by their page index (keys 0 to size-1).
 */
public class MyPagerAdapter extends FragmentStatePagerAdapter {

    public SparseArray<Fragment> fragments;

    public MyPagerAdapter(@NonNull FragmentManager fm, int behavior, SparseArray<Fragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // SparseArray.get returns null for a key that is absent, so the keys have to run 0 to size
        // - 1 for every page to exist.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
