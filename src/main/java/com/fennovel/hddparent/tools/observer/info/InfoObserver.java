/*
 * Callbacks for InfoObservable: notifyInfoChanged calls onInfoChanged, and notifyInfoReset calls
 * onInfoReset.
 */
package com.fennovel.hddparent.tools.observer.info;

import com.fennovel.hddparent.tools.observer.BaseObserver;

public interface InfoObserver extends BaseObserver {

    void onInfoChanged();

    void onInfoReset();

}
