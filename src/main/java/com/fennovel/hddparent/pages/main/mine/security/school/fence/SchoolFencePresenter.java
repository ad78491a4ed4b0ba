package com.fennovel.hddparent.pages.main.mine.security.school.fence;

import com.fennovel.common.base.BasePresenter;

/**
 * 学校围栏
 */
public class SchoolFencePresenter extends BasePresenter<ISchoolFenceView> {
}
