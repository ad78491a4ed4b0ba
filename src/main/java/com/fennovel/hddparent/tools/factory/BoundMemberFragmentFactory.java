/*
 * Lazily creates and caches the two fragments of the bound-member screen, shared through a
 * singleton. Index 0 is member management and index 1 is bind applications. release clears the
 * cache and drops the singleton, so the next getInstance builds new fragments.
 */
package com.fennovel.hddparent.tools.factory;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.fennovel.hddparent.pages.main.mine.administrator.application.BindApplicationFragment;
import com.fennovel.hddparent.pages.main.mine.administrator.management.MemberManagementFragment;

public class BoundMemberFragmentFactory {
    public static BoundMemberFragmentFactory instance;
    public SparseArray<Fragment> fragments;

    public BoundMemberFragmentFactory() {
        fragments = new SparseArray<>();
    }

    public static BoundMemberFragmentFactory getInstance() {
        if (instance == null) {
            synchronized (BoundMemberFragmentFactory.class) {
                if (instance == null) {
                    instance = new BoundMemberFragmentFactory();
                }
            }
        }
        return instance;
    }
    public Fragment createFragment(int index) {
        // A cached fragment is returned as is, so each index gives the same instance until
        // release.
        Fragment fragment = fragments.get(index);
        if (fragment != null) {
            return fragment;
        }

        // Any index other than 0 or 1 leaves fragment null; that null is cached and returned.
        switch (index) {
            case 0:
                fragment = new MemberManagementFragment();
                break;
            case 1:
                fragment = new BindApplicationFragment();
                break;
        }

        fragments.put(index, fragment);
        return fragment;
    }

    /**
     * After release, an old object's fragments field is null, so callers must get a new instance
     * through getInstance().
     */
    public void release() {
        if (instance != null) {
            instance.fragments.clear();
            instance.fragments = null;
            instance = null;
        }
    }
}
