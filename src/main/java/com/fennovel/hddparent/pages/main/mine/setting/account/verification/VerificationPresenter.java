package com.fennovel.hddparent.pages.main.mine.setting.account.verification;

import com.fennovel.common.base.BasePresenter;

/**
 * 身份验证
 */
public class VerificationPresenter extends BasePresenter<IVerificationView> {
}
