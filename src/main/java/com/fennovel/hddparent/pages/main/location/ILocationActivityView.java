/*
 * Marker view interface for LocationActivity; it adds no methods to BaseView.
 */
package com.fennovel.hddparent.pages.main.location;

import com.fennovel.common.base.BaseView;

public interface ILocationActivityView extends BaseView {
}
