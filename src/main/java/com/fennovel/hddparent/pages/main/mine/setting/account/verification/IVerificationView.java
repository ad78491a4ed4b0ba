package com.fennovel.hddparent.pages.main.mine.setting.account.verification;

import com.fennovel.common.base.BaseView;

/**
 * 身份验证
 */
public interface IVerificationView extends BaseView {
}
