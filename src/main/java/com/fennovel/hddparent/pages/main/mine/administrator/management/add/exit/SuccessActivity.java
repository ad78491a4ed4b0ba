/*
 * Confirmation screen with a single button that closes it. It has no title bar, uses the Screen
 * status-bar mode with dark status-bar font, and makes no requests, so it sets up no presenter and
 * no views beyond the bound button.
 */
package com.fennovel.hddparent.pages.main.mine.administrator.management.add.exit;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.base.BasePresenter;
import com.fennovel.common.enums.StatusBarMode;
import com.fennovel.common.enums.TopBarType;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.tools.NonFastClickListener;

public class SuccessActivity extends BaseActivity {
    @BindView(R.id.btn_success_knew) public AppCompatButton btnSuccessKnew;

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {
        btnSuccessKnew.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Closing the activity is the only action; nothing is returned to the caller.
                finish();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public StatusBarMode showBarStatus() {
        return StatusBarMode.Screen;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is created; nothing in this screen uses mPresenter.
        return null;
    }

    @Override
    public TopBarType getTopBarType() {
        // With no top bar, initTitleBar is not overridden here.
        return TopBarType.None;
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_success;
    }
}
