/*
 * LocationActivity is a BaseActivity screen that pairs itself with a LocationActivityPresenter,
 * inflates activity_location and sets its title from a string resource; its view, listener and
 * logic hooks are empty.
 */
package com.fennovel.hddparent.pages.main.location;

import android.os.Bundle;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;

public class LocationActivity extends BaseActivity<LocationActivityPresenter> implements ILocationActivityView {

    @Override
    public LocationActivityPresenter createPresenter() {
        // Returns a new presenter on every call.
        return new LocationActivityPresenter();
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_location;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        // The title comes from a string resource, so it follows the device locale.
        titleBar.setTitleText(getResources().getString(R.string.main_main_rbtn_location_text));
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
}
