/*
 * Supplies the pages of a tabbed screen: position 0 builds a SecurityFragment and every other
 * position a SchoolGuardFragment. instantiateItem captures the SecurityFragment the pager actually
 * shows, so getFenceCount can ask it for its list size. Tab count and titles come from the titles
 * array.
 */
package com.fennovel.hddparent.pages.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fennovel.hddparent.pages.main.mine.security.custom.SecurityFragment;
import com.fennovel.hddparent.pages.main.mine.security.school.SchoolGuardFragment;

/**
 * 安全守护分页：0 自定义区域，1 学校围栏
 */
public class SecurityGuardPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    private SecurityFragment securityFragment;

    public SecurityGuardPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter only calls getItem when it has no fragment for this position and
        // otherwise reuses the existing one, so the reference is taken in instantiateItem rather
        // than here.
        return position == 0 ? new SecurityFragment() : new SchoolGuardFragment();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof SecurityFragment) {
            securityFragment = (SecurityFragment) fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Any position above 0 also yields a SchoolGuardFragment, since getItem only singles out
        // 0.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * 已加载的危险区域数量，未加载时为 -1
     */
    public int getFenceCount() {
        // -1 means the first page has not been instantiated yet, distinct from a loaded list with
        // 0 areas.
        return securityFragment == null ? -1 : securityFragment.getListSize();
    }
}
