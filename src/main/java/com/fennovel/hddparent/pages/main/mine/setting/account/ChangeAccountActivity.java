/*
 * Shows the currently bound phone number in masked form and, on a button tap, moves on to the
 * verification screen that starts the number change. The number is read from Hawk storage in
 * initView and rewritten before display; no presenter call is made here, so processLogic stays
 * empty.
 */
package com.fennovel.hddparent.pages.main.mine.setting.account;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.main.mine.setting.account.verification.VerificationActivity;
import com.orhanobut.hawk.Hawk;

/**
 * 设置-修改绑定手机界面
 */
public class ChangeAccountActivity extends BaseActivity<ChangeAccountPresenter> implements IChangeAccountView {

    @BindView(R.id.ll_change_account_layout)
    public LinearLayout llChangeAccountLayout;
    @BindView(R.id.tv_change_account_phone)
    public AppCompatTextView tvChangeAccountPhone;
    @BindView(R.id.btn_change_account_button)
    public AppCompatButton btnChangeAccountButton;

    /**
     * Holds the masked number once initView has run, not the raw stored value.
     */
    public String phone;

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitleText(getResources().getString(R.string.activity_change_account_title));
    }

    @Override
    public void setListener() {
        // No extras are passed; VerificationActivity reads none in its own setup.
        setOnClick(btnChangeAccountButton,
                unused -> ActivityUtils.openActivity(VerificationActivity.class));
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Falls back to an empty string when nothing is stored under "phone", which the mask below
        // then leaves unchanged.
        phone = Hawk.get("phone", "");
        // Keeps the first three and last four digits of an eleven-digit run and hides the middle
        // four, e.g. 13812345678 becomes 138****5678; a string with no such run is shown as
        // stored.
        phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
        tvChangeAccountPhone.setText(phone);
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_change_account;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public ChangeAccountPresenter createPresenter() {
        return new ChangeAccountPresenter();
    }
}
