/*
 * A two-page fragment pager whose pages, for positions 0 and 1, are created by
 * BoundMemberFragmentFactory.
 */
package com.fennovel.hddparent.pages.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fennovel.hddparent.tools.factory.BoundMemberFragmentFactory;

public class BoundMemberPagerAdapter extends FragmentPagerAdapter {
    public BoundMemberPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return BoundMemberFragmentFactory.getInstance().createFragment(position);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
