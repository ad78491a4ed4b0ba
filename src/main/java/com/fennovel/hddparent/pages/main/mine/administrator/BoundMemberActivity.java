/*
 * Shows two bound-member tabs in a ViewPager and keeps a red badge on the second tab in step with
 * the count of unaudited applications. On each onStart the presenter asks for unread applies; a
 * non-null AdminBean is stored in Information, and AdminObservable and BadgeObservable are
 * notified. Because the activity registers itself with BadgeObservable in initView, that
 * notification comes back through onBadgeChanged and refreshes the badge; it unregisters in
 * onDestroy.
 */
package com.fennovel.hddparent.pages.main.mine.administrator;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.BoundMemberPagerAdapter;
import com.fennovel.hddparent.pages.entity.AdminBean;
import com.fennovel.hddparent.tools.Information;
import com.fennovel.hddparent.tools.factory.BoundMemberFragmentFactory;
import com.fennovel.hddparent.tools.observer.admin.AdminObservable;
import com.fennovel.hddparent.tools.observer.badge.BadgeObservable;
import com.fennovel.hddparent.tools.observer.badge.BadgeObserver;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

public class BoundMemberActivity extends BaseActivity<BoundMemberPresenter> implements IBoundMemberView, BadgeObserver {

    public BoundMemberPagerAdapter pagerAdapter;
    /**
     * Read from Hawk once in initView and reused for every unread-apply query in onStart.
     */
    public String token, imei;
    public AppCompatImageView badgeView;

    @BindView(R.id.tl_bound_member_tab)
    public TabLayout tlBoundMemberTab;
    @BindView(R.id.vp_bound_member_layout)
    public ViewPager vpBoundMemberLayout;

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_bound_member;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar tb) {
        tb.setTitleText(getResources().getString(R.string.activity_bound_member_title));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered before the badge view exists; it is removed again in onDestroy so the
        // observable stops calling back into this activity.
        BadgeObservable.get().addObserver(this);

        token = Hawk.get("token");
        imei = Hawk.get("imei");
        String[] tabTitle = {
                getResources().getString(R.string.activity_bound_member_management),
                getResources().getString(R.string.activity_bound_member_application)
        };

        //初始化
        pagerAdapter = new BoundMemberPagerAdapter(getSupportFragmentManager());
        //初始化TabLayout
        TabLayout.Tab tab = tlBoundMemberTab.newTab()
                .setText(tabTitle[0]);
        tlBoundMemberTab.addTab(tab);
        // The second tab uses a custom layout so it can hold the badge image next to its title.
        tab = tlBoundMemberTab.newTab();
        tab.setCustomView(R.layout.view_tab_custom);
        AppCompatTextView titleTextView = tab.getCustomView().findViewById(R.id.tv_tab_custom_text);
        // Assigned before refreshBadgeVisibility is called below, which dereferences badgeView and
        // would fail on null.
        badgeView = tab.getCustomView().findViewById(R.id.iv_tab_custom_badge);
        titleTextView.setText(tabTitle[1]);
        //刷新徽章显示状态
        refreshBadgeVisibility();
        tlBoundMemberTab.addTab(tab);
        // The tab listener and the page-change listener link TabLayout and ViewPager both ways:
        // picking a tab moves the pager, and swiping the pager selects the tab.
        tlBoundMemberTab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vpBoundMemberLayout));
        //初始化适配器
        vpBoundMemberLayout.setAdapter(pagerAdapter);
        vpBoundMemberLayout.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tlBoundMemberTab));
    }

    @Override
    public void setListener() {

    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the fragment factory together with the activity, then stops badge notifications
        // to it.
        BoundMemberFragmentFactory.getInstance().release();
        BadgeObservable.get().removeObserver(this);
    }

    @Override
    public void onBadgeChanged() {
        //刷新徽章显示状态
        refreshBadgeVisibility();
    }

    @Override
    public BoundMemberPresenter createPresenter() {
        return new BoundMemberPresenter();
    }

    @Override
    public void onStart() {
        // Runs each time the activity becomes visible, so returning from another screen re-fetches
        // the unread state.
        super.onStart();
        //查询当前用户有无未审核的申请
        mPresenter.queryUnreadApplies(token, imei);
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    /**
     * 管理员信息拉取成功
     *
     * @param bean 管理员信息
     */
    @Override
    public void onAdminLoaded(AdminBean bean) {
        // A null result changes nothing: no bean is stored and no observers are notified.
        if (bean != null) {
            Information.getInfo().setAdminBean(bean);
            //通知刷新视图
            AdminObservable.get().notifyRefresh();
            //通知改变红点显示状态
            BadgeObservable.get().notifyBadgeChanged();
        }
    }

    /**
     * 请求失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    @Override
    public void onRequestError(int code, String msg) {

    }

    public final void refreshBadgeVisibility() {
        // Any count of zero or below hides the badge; for example 0 gives GONE and 3 gives
        // VISIBLE.
        if (Information.getInfo().getUnauditedTotalCount() <= 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
        }
    }
}
