package com.fennovel.hddparent.pages.main.mine.setting;

import com.fennovel.common.base.BaseView;

/**
 * 联系客服
 */
public interface IContactServiceView extends BaseView {
}
