package com.fennovel.hddparent.pages.main.mine.setting.about;

import com.fennovel.common.base.BaseView;

/**
 * 关于
 */
public interface IAboutView extends BaseView {
}
