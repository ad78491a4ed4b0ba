package com.fennovel.hddparent.pages.main.mine.security.school.fence;

import com.fennovel.common.base.BaseView;

/**
 * 学校围栏
 */
public interface ISchoolFenceView extends BaseView {
}
