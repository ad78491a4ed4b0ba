package com.fennovel.hddparent.pages.main.mine.setting.account;

import com.fennovel.common.base.BaseView;

/**
 * 更换绑定手机
 */
public interface IChangeAccountView extends BaseView {
}
