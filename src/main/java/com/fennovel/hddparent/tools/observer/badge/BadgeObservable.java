/*
 * Lazily created singleton that tells each registered BadgeObserver that the badge changed.
 * notifyBadgeChanged calls observers from the newest registration to the oldest, so an observer
 * can unregister itself inside onBadgeChanged without another being skipped.
 */
package com.fennovel.hddparent.tools.observer.badge;

import com.fennovel.hddparent.tools.observer.BaseObservable;

public class BadgeObservable extends BaseObservable<BadgeObserver> {

    public static BadgeObservable instance;

    public static BadgeObservable get() {
        if (instance == null) {
            synchronized (BadgeObservable.class) {
                if (instance == null) {
                    instance = new BadgeObservable();
                }
            }
        }
        return instance;
    }

    public void notifyBadgeChanged() {
        for (int i = observers.size() - 1; i >= 0; i--) {
            observers.get(i).onBadgeChanged();
        }
    }

}
