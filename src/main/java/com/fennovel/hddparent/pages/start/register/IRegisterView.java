package com.fennovel.hddparent.pages.start.register;

import com.fennovel.common.base.BaseView;
import com.trello.rxlifecycle3.LifecycleTransformer;

public interface IRegisterView extends BaseView {
	/**
	 * 注册成功
	 *
	 * @param userId 用户ID
	 */
	void onRegisterSuccess(String userId);

	/**
	 * 注册失败
	 *
	 * @param code    错误码
	 * @param message 错误信息
	 */
	void onRegisterFailed(int code, String message);

	/**
	 * 获取注册验证码成功
	 */
	void onVerificationCodeSent();

	/**
	 * 获取注册验证码失败
	 *
	 * @param code    错误码
	 * @param message 错误信息
	 */
	void onSendCodeFailed(int code, String message);

	/**
	 * 获取lifecycle
	 *
	 * @param <T> 类型
	 * @return lifecycle
	 */
	<T> LifecycleTransformer<T> lifecycleTransformer();
}
