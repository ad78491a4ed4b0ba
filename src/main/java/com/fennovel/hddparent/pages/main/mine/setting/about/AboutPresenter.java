package com.fennovel.hddparent.pages.main.mine.setting.about;

import com.fennovel.common.base.BasePresenter;

/**
 * 关于
 */
public class AboutPresenter extends BasePresenter<IAboutView> {
}
