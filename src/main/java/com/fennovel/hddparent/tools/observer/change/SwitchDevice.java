/*
 * Singleton, created lazily under a class lock, that broadcasts a device switch to every
 * registered ISwitchDeviceObserver. The loop runs backward, so a listener that removes itself
 * during onSwitchDevice leaves the indices still to visit valid.
 */
package com.fennovel.hddparent.tools.observer.change;

import com.fennovel.hddparent.tools.observer.BaseObservable;

public class SwitchDevice extends BaseObservable<ISwitchDeviceObserver> {
    public static SwitchDevice instance;

    public static SwitchDevice get() {
        if (instance == null) {
            synchronized (SwitchDevice.class) {
                if (instance == null) {
                    instance = new SwitchDevice();
                }
            }
        }

        return instance;
    }

    public void notifySwitchDevice() {
        for (int i = observers.size() - 1; i >= 0; --i) {
            observers.get(i).onSwitchDevice();
        }
    }
}
