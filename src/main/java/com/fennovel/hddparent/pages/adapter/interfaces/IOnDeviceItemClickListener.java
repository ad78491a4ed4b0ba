/*
 * Each default method delegates to the other, so whichever one an implementer overrides receives
 * calls made through either name.
 */
package com.fennovel.hddparent.pages.adapter.interfaces;

import com.fennovel.hddparent.pages.entity.DeviceBean;

/**
 * 设备条目点击；实现方覆盖其中一个名字即可
 */
public interface IOnDeviceItemClickListener {
    default void onItemClick(int position, DeviceBean deviceBean) {
        onDeviceItemClick(position, deviceBean);
    }

    default void onDeviceItemClick(int position, DeviceBean deviceBean) {
        onItemClick(position, deviceBean);
    }
}
