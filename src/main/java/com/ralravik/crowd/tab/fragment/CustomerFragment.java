/*
 * Hosts two child pages, a customer list and a cooperation list, behind a two-tab header, and
 * keeps the tab styling and the visible page in step. onCreateView inflates the layout and caches
 * the tab labels. onActivityCreated then wires the listeners and the pager adapter, so the views
 * must already be bound when it runs. A tab click moves the pager and a page change selects the
 * matching tab, so either input ends with the same label bold and the same page shown. selectPage
 * lets outside callers switch pages and reload the customer list.
 */
package com.ralravik.crowd.tab.fragment;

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
import com.ralravik.common.base.ui.BaseFragment;
import com.ralravik.common.widget.NoScrollViewPager;
import com.ralravik.crowd.R;
import com.ralravik.crowd.adapter.MyPagerAdapter;
import com.ralravik.customer.fragment.MyCooperationFragment;
import com.ralravik.customer.fragment.MyCusFragment;

import unnamed.TextStyleUtils;

public class CustomerFragment extends BaseFragment {

    private TabLayout tabLayout;
    private TextView customerTabText;
    private TextView cooperationTabText;

    private MyCusFragment myCusFragment;
    private MyCooperationFragment myCooperationFragment;

    private NoScrollViewPager viewPager;
    /**
     * Maps page index to child fragment under keys 0 and 1. It stays empty until initViewPager
     * fills it, which lets selectPage ignore calls made before then.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer, null);

        bindViews(view);

        return view;
    }

    private void bindViews(final View view) {
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.view_pager);

        // The layout must define at least two tabs whose custom views contain a tab_text view;
        // otherwise these lookups fail with a null pointer.
        View customerTabView = tabLayout.getTabAt(0).getCustomView();
        customerTabText = (TextView) customerTabView.findViewById(R.id.tab_text);
        View cooperationTabView = tabLayout.getTabAt(1).getCustomView();
        cooperationTabText = (TextView) cooperationTabView.findViewById(R.id.tab_text);

        customerTabText.setText("我的客户");
        cooperationTabText.setText("我的合作");

        // The first tab starts out selected, so only its label begins bold.
        TextStyleUtils.setBold(customerTabText, true);
        TextStyleUtils.setBold(cooperationTabText, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initTabListeners();

        initViewPager();
    }

    private void initViewPager() {
        myCusFragment = new MyCusFragment();
        myCooperationFragment = new MyCooperationFragment();
        fragments.put(0, myCusFragment);
        fragments.put(1, myCooperationFragment);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed
        // state; the other page is held at started.
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages held by the pager, so switching tabs does not rebuild
        // either fragment.
        viewPager.setOffscreenPageLimit(2);
    }

    private void initTabListeners() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getPosition() == 0) {
                    TextStyleUtils.setBold(customerTabText, true);
                    TextStyleUtils.setBold(cooperationTabText, false);

                    // The current-item check skips a redundant move when the selection came from a
                    // swipe through onPageSelected.
                    if(viewPager.getCurrentItem() != 0) {
                        viewPager.setCurrentItem(0);
                    }
                } else if(tab.getPosition() == 1){
                    TextStyleUtils.setBold(customerTabText, false);
                    TextStyleUtils.setBold(cooperationTabText, true);

                    if(viewPager.getCurrentItem() != 1) {
                        viewPager.setCurrentItem(1);
                    }
                } else {
                    // Any position other than 0 or 1 falls back to the first tab's styling and
                    // page.
                    TextStyleUtils.setBold(customerTabText, true);
                    TextStyleUtils.setBold(cooperationTabText, false);

                    if(viewPager.getCurrentItem() != 0) {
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

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Selecting the tab re-enters onTabSelected, which restyles the labels; its
                // getCurrentItem check then leaves the pager where it is.
                tabLayout.selectTab(tabLayout.getTabAt(i));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /***
     * 选择客户、合作页面
     */
    public void selectPage(int index) {
        // The index must be below the page count. That count is 2 once initViewPager has run and 0
        // before it, so early calls do nothing.
        if(index < fragments.size()) {
            viewPager.setCurrentItem(index);

            // 刷新我的客户数据
            if(myCusFragment != null) {
                // The customer list is reloaded whichever page was chosen, including the
                // cooperation page.
                myCusFragment.reload();
            }
        }
    }
}
