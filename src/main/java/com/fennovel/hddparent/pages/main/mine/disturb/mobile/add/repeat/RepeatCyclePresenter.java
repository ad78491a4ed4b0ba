package com.fennovel.hddparent.pages.main.mine.disturb.mobile.add.repeat;

import com.fennovel.common.base.BasePresenter;

/**
 * 重复周期
 */
public class RepeatCyclePresenter extends BasePresenter<IRepeatCycleView> {
}
