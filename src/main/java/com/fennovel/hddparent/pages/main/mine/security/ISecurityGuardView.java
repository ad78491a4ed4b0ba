package com.fennovel.hddparent.pages.main.mine.security;

import com.fennovel.common.base.BaseView;

/**
 * 安全守护
 */
public interface ISecurityGuardView extends BaseView {
}
