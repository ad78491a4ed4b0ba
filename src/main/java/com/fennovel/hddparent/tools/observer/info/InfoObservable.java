/*
 * Lazily built singleton that tells registered InfoObserver instances when info changes or is
 * reset, through two separate notify methods. Both walk the observer list from the end toward
 * index 0, so a callback that unregisters its own observer does not shift the entries still to be
 * visited.
 */
package com.fennovel.hddparent.tools.observer.info;

import com.fennovel.hddparent.tools.observer.BaseObservable;

public class InfoObservable extends BaseObservable<InfoObserver> {

    public static InfoObservable instance;

    public static InfoObservable get() {
        if (instance == null) {
            synchronized (InfoObservable.class) {
                if (instance == null) {
                    instance = new InfoObservable();
                }
            }
        }
        return instance;
    }

    public void notifyInfoChanged() {
        for (int i = observers.size() - 1; i >= 0; i--) {
            observers.get(i).onInfoChanged();
        }
    }

    /**
     * Reset is a separate event from a change, so an observer may react to each in a different
     * way.
     */
    public void notifyInfoReset() {
        for (int i = observers.size() - 1; i >= 0; i--) {
            observers.get(i).onInfoReset();
        }
    }
}
