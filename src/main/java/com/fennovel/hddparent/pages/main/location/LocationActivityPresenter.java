/*
 * An empty presenter bound to ILocationActivityView, adding nothing to BasePresenter.
 */
package com.fennovel.hddparent.pages.main.location;

import com.fennovel.common.base.BasePresenter;

public class LocationActivityPresenter extends BasePresenter<ILocationActivityView> {
}
