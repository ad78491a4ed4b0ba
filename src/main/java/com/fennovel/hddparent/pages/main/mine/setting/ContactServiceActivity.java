/*
 * Shows a contact-service page whose content comes entirely from its layout. It only sets the
 * title and dark status-bar text and leaves the other setup hooks empty, and its presenter and
 * view interface add nothing of their own.
 */
package com.fennovel.hddparent.pages.main.mine.setting;

import android.os.Bundle;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;

/**
 * 联系客服
 */
public class ContactServiceActivity extends BaseActivity<ContactServicePresenter> implements IContactServiceView {


    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_contact_service;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        // The title is resolved to a string here, where the fence screen passes the resource id
        // directly.
        titleBar.setTitleText(getResources().getString(R.string.contact_service));
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public ContactServicePresenter createPresenter() {
        return new ContactServicePresenter();
    }
}
