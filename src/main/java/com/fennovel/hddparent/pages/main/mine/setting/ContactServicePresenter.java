package com.fennovel.hddparent.pages.main.mine.setting;

import com.fennovel.common.base.BasePresenter;

/**
 * 联系客服
 */
public class ContactServicePresenter extends BasePresenter<IContactServiceView> {
}
