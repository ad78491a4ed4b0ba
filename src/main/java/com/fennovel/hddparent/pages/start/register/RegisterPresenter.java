/*
 * Builds signed requests for sending a verification code and for registering. Each request runs on
 * the IO scheduler, delivers results on the main thread, and passes them to the attached
 * IRegisterView. In each method the parameter map must match the arguments given to the API call,
 * because SecurityUtil.signParams computes the signature from that map. Any parameter added to one
 * must be added to the other. get() is called while the request is built and again in the
 * callbacks, so a view must be attached at both points.
 */
package com.fennovel.hddparent.pages.start.register;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter extends BasePresenter<IRegisterView> {

	/**
	 * 发送验证码
	 *
	 * @param phone 手机号码
	 */
	public void sendVerificationCode(String phone) {
		Map<String, String> map = new HashMap<>();
		map.put("ver", "1");
		map.put("method", "captcha");
		map.put("phone", phone);
		// The signature covers ver, method and phone, the same three values passed to getCaptcha
		// below.
		String sign = SecurityUtil.signParams(map);

		ApiManager.getInstance().getMainReq().getCaptcha(
				"1", "captcha", phone, sign)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(get().lifecycleTransformer())
				.subscribe(new AppRemoteSubscriber<String>() {
					@Override
					public void onNext(String s) {
						get().onVerificationCodeSent();
					}

					@Override
					public void onFailure(int code, String message) {
						get().onSendCodeFailed(code, message);
					}
				});
	}

	/**
	 * 注册
	 *
	 * @param phone    手机号码
	 * @param password 明文密码
	 * @param code     验证码
	 */
	public void register(String phone, String password, String code) {
		// Only the MD5 hash of the password goes into both the signature map and the request; the
		// plain text is not sent.
		String md5Pwd = SecurityUtil.MD5(password);

		Map<String, String> map = new HashMap<>();
		map.put("ver", "1");
		map.put("method", "register");
		map.put("phone", phone);
		map.put("password", md5Pwd);
		map.put("code", code);
		// Signs five entries that match, value for value, the arguments to
		// registerWithPasswordCode.
		String sign = SecurityUtil.signParams(map);

		ApiManager.getInstance().getMainReq().registerWithPasswordCode(
				"1", "register", phone, md5Pwd, code, sign)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(get().lifecycleTransformer())
				.subscribe(new AppRemoteSubscriber<String>() {
					// The string emitted on success is passed to the view as the new user's ID,
					// which the view records in the analytics event.
					@Override
					public void onNext(String userId) {
						get().onRegisterSuccess(userId);
					}

					@Override
					public void onFailure(int code, String message) {
						get().onRegisterFailed(code, message);
					}
				});
	}
}
