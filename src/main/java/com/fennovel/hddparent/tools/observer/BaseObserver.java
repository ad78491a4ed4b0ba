package com.fennovel.hddparent.tools.observer;

/**
 * 观察者标记接口
 */
public interface BaseObserver {
}
