package com.fennovel.hddparent.pages.main.mine.disturb.mobile.add.repeat;

import com.fennovel.common.base.BaseView;

/**
 * 重复周期
 */
public interface IRepeatCycleView extends BaseView {
}
