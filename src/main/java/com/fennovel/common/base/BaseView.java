package com.fennovel.common.base;

/**
 * 视图接口的标记接口
 */
public interface BaseView {
}
