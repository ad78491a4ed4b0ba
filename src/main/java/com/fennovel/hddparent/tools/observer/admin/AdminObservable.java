/*
 * Process-wide singleton that broadcasts refresh and logout events to registered AdminObserver
 * instances. get() creates it lazily with double-checked locking on the class. Both notify methods
 * walk the list from last to first, so an observer that removes itself inside its callback does
 * not make the loop skip the next one.
 */
package com.fennovel.hddparent.tools.observer.admin;

import com.fennovel.hddparent.tools.observer.BaseObservable;

public class AdminObservable extends BaseObservable<AdminObserver> {

    public static AdminObservable instance;

    public static AdminObservable get() {
        if (instance == null) {
            synchronized (AdminObservable.class) {
                if (instance == null) {
                    instance = new AdminObservable();
                }
            }
        }
        return instance;
    }

    public void notifyRefresh() {
        for (int i = observers.size() - 1; i >= 0; i--) {
            observers.get(i).onRefresh();
        }
    }

    public void notifyLogout() {
        for (int i = observers.size() - 1; i >= 0; i--) {
            observers.get(i).onLogout();
        }
    }
}
