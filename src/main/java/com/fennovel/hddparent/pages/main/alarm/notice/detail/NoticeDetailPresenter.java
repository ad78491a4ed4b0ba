/*
 * Presenter for the notice detail screen, with no behavior beyond BasePresenter.
 */
package com.fennovel.hddparent.pages.main.alarm.notice.detail;

import com.fennovel.common.base.BasePresenter;

public class NoticeDetailPresenter extends BasePresenter<INoticeDetailView> {
}
