package com.fennovel.hddparent.pages.main.mine.setting.account;

import com.fennovel.common.base.BasePresenter;

/**
 * 更换绑定手机
 */
public class ChangeAccountPresenter extends BasePresenter<IChangeAccountView> {
}
