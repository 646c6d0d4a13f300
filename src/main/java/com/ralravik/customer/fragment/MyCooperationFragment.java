/*
 * Hosts three cooperation-status pages in a pager under a three-tab bar and keeps tab and page in
 * step. onCreateView inflates the layout and binds the tab titles, whose custom views must already
 * exist in the layout. onActivityCreated then adds the listeners and builds the pager adapter.
 * Selecting a tab bolds its title and moves the pager. Swiping the pager selects the matching tab,
 * which runs the tab listener again, and the current-item check there stops a second page move.
 * Each resume reports a statistics event tagged with the user's part-time worker id.
 */
package com.ralravik.customer.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseFragment;
import com.ralravik.common.widget.NoScrollViewPager;
import com.ralravik.customer.R;
import com.ralravik.customer.adapter.MyCooPagerAdapter;

import java.util.HashMap;

import unnamed.TextStyleUtils;
import unnamed.UserPrefs;

/**
 * Description :我的合作
 */
public class MyCooperationFragment extends BaseFragment {
    public TabLayout tabLayout;
    public NoScrollViewPager viewPager;
    /**
     * Keyed by page index 0 to 2 and created once per instance in the constructor; setupViewPager
     * puts to the same keys, so a repeated setup replaces the entries instead of adding more.
     */
    public SparseArray<Fragment> fragments;
    public TextView invitingTitle;
    public TextView cooperatingTitle;
    public TextView endedTitle;
    /**
     * Each status page gets its request type on creation: "1" at index 0, "2" at index 1 and "3"
     * at index 2.
     */
    public MyCooperationStatusFragment invitingFragment;
    public MyCooperationStatusFragment cooperatingFragment;
    public MyCooperationStatusFragment endedFragment;

    public MyCooperationFragment() {
        fragments = new SparseArray<>();
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout parameters are not resolved against a
        // container.
        View root = inflater.inflate(R.layout.fragment_my_cooperation, null);
        bindViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both steps use tabLayout and viewPager, so bindViews from onCreateView must have run
        // first.
        setupListeners();
        setupViewPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The worker id comes from stored user preferences for the current activity.
        HashMap<String, String> params = new HashMap<>();
        params.put("ptworkerID", UserPrefs.getPtWorkerId(getActivity()));
        DSAgent.onEvent("A23631360", params);
    }

    public final void setupListeners() {
        // tab选中监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions map one to one to pages. The currentItem check skips
                // setCurrentItem when this call came from the pager's own onPageSelected, so the
                // pager is not asked to move to the page it already shows.
                if (tab.getPosition() == 0) {
                    TextStyleUtils.setBold(invitingTitle, true);
                    TextStyleUtils.setBold(cooperatingTitle, false);
                    TextStyleUtils.setBold(endedTitle, false);
                    if (viewPager.getCurrentItem() != 0) {
                        viewPager.setCurrentItem(0);
                    }
                } else if (tab.getPosition() == 1) {
                    TextStyleUtils.setBold(invitingTitle, false);
                    TextStyleUtils.setBold(cooperatingTitle, true);
                    TextStyleUtils.setBold(endedTitle, false);
                    if (viewPager.getCurrentItem() != 1) {
                        viewPager.setCurrentItem(1);
                    }
                } else if (tab.getPosition() == 2) {
                    TextStyleUtils.setBold(invitingTitle, false);
                    TextStyleUtils.setBold(cooperatingTitle, false);
                    TextStyleUtils.setBold(endedTitle, true);
                    if (viewPager.getCurrentItem() != 2) {
                        viewPager.setCurrentItem(2);
                    }
                } else {
                    TextStyleUtils.setBold(invitingTitle, true);
                    TextStyleUtils.setBold(cooperatingTitle, false);
                    TextStyleUtils.setBold(endedTitle, false);
                    if (viewPager.getCurrentItem() != 0) {
                        viewPager.setCurrentItem(0);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // viewPager状态监听处理
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the matching tab runs onTabSelected, which restyles the titles; when
                // that tab is already selected, TabLayout reports a reselect instead, and
                // onTabReselected does nothing.
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public final void setupViewPager() {
        invitingFragment = new MyCooperationStatusFragment("1");
        cooperatingFragment = new MyCooperationStatusFragment("2");
        endedFragment = new MyCooperationStatusFragment("3");

        fragments.put(0, invitingFragment);
        fragments.put(1, cooperatingFragment);
        fragments.put(2, endedFragment);

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed, so a status
        // page's onResume, which reloads its list, runs when that page becomes current rather than
        // when it is first built off screen.
        MyCooPagerAdapter myCooProAdapter = new MyCooPagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                fragments);
        viewPager.setAdapter(myCooProAdapter);
    }

    public final void bindViews(View root) {
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewpager);
        // Requires the layout to declare at least three tabs whose custom views contain a tabtitle
        // view; getTabAt or getCustomView returning null here would throw before the view is
        // returned.
        invitingTitle = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabtitle);
        cooperatingTitle = tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabtitle);
        endedTitle = tabLayout.getTabAt(2).getCustomView().findViewById(R.id.tabtitle);
        invitingTitle.setText("邀请中");
        cooperatingTitle.setText("合作中");
        endedTitle.setText("合作结束");
        // The starting bold state matches page 0, which the pager shows first.
        TextStyleUtils.setBold(invitingTitle, true);
        TextStyleUtils.setBold(cooperatingTitle, false);
        TextStyleUtils.setBold(endedTitle, false);
    }
}
