/*
 * Supplies a ViewPager with its pages, in order, from a fragment list given at construction. The
 * page count is the list size, and page n is list element n.
 */
package com.sylerex.henancxt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，每页一个 Fragment（标题由 NavitationLayout 显示）。
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    /**
     * The list is kept by reference and not copied. Later changes to it show up in getCount and
     * getItem once the pager is told that the data changed.
     */
    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
