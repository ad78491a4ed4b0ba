/*
 * Shows the security-fence screen: a title bar with an add-fence action above a tab strip linked
 * to a view pager whose pages come from SecurityGuardPagerAdapter. The adapter is built in
 * initView and later asked for the fence count. That count lets the add action refuse while the
 * list is still loading or once 20 fences exist. Selecting a tab toggles whether the action is
 * visible.
 */
package com.fennovel.hddparent.pages.main.mine.security;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.SecurityGuardPagerAdapter;
import com.fennovel.hddparent.pages.main.mine.security.custom.add.AddOrEditDangerZoneActivity;
import com.fennovel.hddparent.tools.utils.ToastUtil;

public class SecurityGuardActivity extends BaseActivity<SecurityGuardPresenter> implements ISecurityGuardView {
    @BindView(R.id.tl_security_guard_tab)
    public TabLayout tlSecurityGuardTab;
    @BindView(R.id.vp_security_guard_pager)
    public ViewPager vpSecurityGuardPager;

    /**
     * Set in initView. onClickRightCtv reads the fence count through it, so it must exist before
     * the title bar's right action is clicked.
     */
    public SecurityGuardPagerAdapter pagerAdapter;

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(getResources().getString(R.string.activity_security_title));
        titleBar.getRightCtv().setVisibility(View.VISIBLE);
        titleBar.setRightText(getString(R.string.main_security_tv_add_fence_text));
        // The width is given as 100 dp and converted to pixels for the current screen density.
        titleBar.setRightWidth(TitleBar.dp2px(this, 100));
        titleBar.getRightCtv().setTextColor(ContextCompat.getColor(this, R.color.text_general_link_color));
        titleBar.getRightCtv().setTextSize(14f);
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_security_guard;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // One title is handed to the adapter, and setupWithViewPager then builds the tabs from the
        // adapter's pages.
        String[] titles = {getResources().getString(R.string.activity_security_guard_custom_title)};
        pagerAdapter = new SecurityGuardPagerAdapter(getSupportFragmentManager(), titles);
        vpSecurityGuardPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so their fragments are not
        // recreated when swiping.
        vpSecurityGuardPager.setOffscreenPageLimit(2);
        tlSecurityGuardTab.setupWithViewPager(vpSecurityGuardPager);
    }

    @Override
    public void setListener() {
        tlSecurityGuardTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows the add action. Position 1 hides it with INVISIBLE, which keeps
                // its space in the bar. Any other position leaves the action as it was.
                if (tab != null) {
                    switch (tab.getPosition()) {
                        case 0:
                            mTitleBar.getRightCtv().setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            mTitleBar.getRightCtv().setVisibility(View.INVISIBLE);
                            break;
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
    }

    @Override
    public void onClickRightCtv() {
        super.onClickRightCtv();
        // A count of -1 is read as "list not loaded yet", so the user is asked to wait instead of
        // being sent to the add screen.
        if (pagerAdapter.getFenceCount() == -1) {
            ToastUtil.showShort(getResources().getString(R.string.all_loading_data_wait));
        } else {
            // For example, 19 fences opens the add screen, while 20 or more shows the limit
            // message.
            if (pagerAdapter.getFenceCount() < 20) {
                ActivityUtils.launchActivity(AddOrEditDangerZoneActivity.class);
            } else {
                ToastUtil.showShort(getResources().getString(R.string.activity_security_up_to_20));
            }
        }
    }

    @Override
    public SecurityGuardPresenter createPresenter() {
        return new SecurityGuardPresenter();
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }
}
