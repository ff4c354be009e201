/*
 * Keeps two parallel lists that addFragment fills together, so index i in each list holds the
 * fragment and the tab title of page i. The pager reads pages, the page count and titles by
 * position from these lists.
 */
package com.ixdetix.app.manager.vs.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are the fragments in the order addFragment received them, each with its tab title.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * Both lists grow by exactly one here, which keeps their indexes aligned. getCount reads only
     * the fragment list, so a page added after the pager has read the count needs
     * notifyDataSetChanged, as with any PagerAdapter.
     */
    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
