/*
 * Marker view for the notice detail screen; it adds nothing to BaseView.
 */
package com.fennovel.hddparent.pages.main.alarm.notice.detail;

import com.fennovel.common.base.BaseView;

public interface INoticeDetailView extends BaseView {
}
