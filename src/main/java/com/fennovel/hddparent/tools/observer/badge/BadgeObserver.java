/*
 * Receiver for BadgeObservable.notifyBadgeChanged, registered through
 * BadgeObservable.get().addObserver.
 */
package com.fennovel.hddparent.tools.observer.badge;

import com.fennovel.hddparent.tools.observer.BaseObserver;

public interface BadgeObserver extends BaseObserver {

    void onBadgeChanged();

}
