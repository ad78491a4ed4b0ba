/*
 * Listener called by SwitchDevice.notifySwitchDevice, registered through
 * SwitchDevice.get().addObserver.
 */
package com.fennovel.hddparent.tools.observer.change;

import com.fennovel.hddparent.tools.observer.BaseObserver;

public interface ISwitchDeviceObserver extends BaseObserver {
    void onSwitchDevice();
}
