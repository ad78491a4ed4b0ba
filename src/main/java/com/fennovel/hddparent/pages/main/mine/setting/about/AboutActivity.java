/*
 * Shows the About screen: a logo, a version line and two rows that open the user agreement and the
 * privacy policy. BaseActivity drives it through the overridden hooks, which supply the layout id,
 * title, dark bar font, view setup, listeners and presenter. Both rows start ClauseActivity and
 * differ only in a boolean extra.
 */
package com.fennovel.hddparent.pages.main.mine.setting.about;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.widget.TitleBar;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.start.clause.ClauseActivity;
import com.fennovel.hddparent.view.BarButtonView;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity<AboutPresenter> implements IAboutView {


    @BindView(R.id.iv_about_logo)
    public AppCompatImageView ivAboutLogo;
    @BindView(R.id.tv_about_version_text)
    public AppCompatTextView tvAboutVersionText;
    @BindView(R.id.bbv_about_user_agreement)
    public BarButtonView bbvAboutUserAgreement;
    @BindView(R.id.bbv_about_privacy_policy)
    public BarButtonView bbvAboutPrivacyPolicy;
    @BindView(R.id.ll_about_layout)
    public LinearLayout llAboutLayout;


    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_about;
    }

    @Override
    public void initTitleBar(TitleBar bar) {
        bar.setTitleText(getResources().getString(R.string.activity_about_title));
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The version is a fixed literal formatted into the main_about_tv_version_text resource,
        // not read from the installed package. The screen therefore shows the same text until this
        // literal is changed.
        tvAboutVersionText.setText(getResources().getString(R.string.main_about_tv_version_text, "2.3.6"));


    }

    /**
     * Nothing is loaded here, since every piece of this screen's content is static.
     */
    @Override
    public void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {

        setOnClick(bbvAboutUserAgreement, v -> {
            //用户协议
            Intent intent = new Intent(AboutActivity.this, ClauseActivity.class);
            // The key must match the one ClauseActivity reads. true is sent for the user
            // agreement, and the privacy row below sends false under the same key.
            intent.putExtra("com.zhonghuahe.moonparent.clause", true);
            startActivity(intent);
        });

        setOnClick(bbvAboutPrivacyPolicy, v -> {
            //隐私政策
            Intent intent = new Intent(AboutActivity.this, ClauseActivity.class);
            intent.putExtra("com.zhonghuahe.moonparent.clause", false);
            startActivity(intent);
        });
    }

    @Override
    public AboutPresenter createPresenter() {
        return new AboutPresenter();
    }
}
