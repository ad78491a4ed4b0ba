/*
 * Callbacks for AdminObservable: notifyLogout calls onLogout, and notifyRefresh calls onRefresh.
 */
package com.fennovel.hddparent.tools.observer.admin;

import com.fennovel.hddparent.tools.observer.BaseObserver;

public interface AdminObserver extends BaseObserver {

    void onLogout();

    void onRefresh();
}
