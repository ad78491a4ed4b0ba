package com.fennovel.hddparent.pages.main.mine.security.custom.add.select;

import com.fennovel.common.base.BaseView;

/**
 * 选择地点
 */
public interface ISelectLocationView extends BaseView {
}
