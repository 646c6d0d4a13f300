/*
 * Supplies a ViewPager with fragments held in a SparseArray keyed by page position. getItem
 * returns the fragment stored at that key and getCount is the array's size, so keys must run from
 * 0 to size minus one with no gaps, or getItem returns null for a page.
 */
package com.ralravik.customer.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MyCooPagerAdapter extends FragmentPagerAdapter {

    public SparseArray<Fragment> fragments = new SparseArray<>();

    public MyCooPagerAdapter(@NonNull FragmentManager fm, int behavior, SparseArray<Fragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
