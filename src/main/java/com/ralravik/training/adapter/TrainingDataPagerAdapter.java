/*
 * Supplies a fixed list of BaseFragment pages to a FragmentPagerAdapter: getItem returns the
 * fragment at the requested index and getCount reports the list size.
 */
package com.ralravik.training.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralravik.common.base.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TrainingDataPagerAdapter extends FragmentPagerAdapter {
    public List<BaseFragment> fragments = new ArrayList<>();
    public TrainingDataPagerAdapter(@NonNull FragmentManager fm, int behavior, List<BaseFragment> fragmentList) {
        super(fm, behavior);
        // The caller's list is kept by reference, not copied, and must be non-null because
        // getCount calls size on it.
        fragments = fragmentList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie in 0..getCount()-1; each call for the same index returns the same
        // fragment instance.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
