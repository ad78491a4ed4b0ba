package com.fennovel.hddparent.pages.main.mine.security;

import com.fennovel.common.base.BasePresenter;

/**
 * 安全守护
 */
public class SecurityGuardPresenter extends BasePresenter<ISecurityGuardView> {
}
