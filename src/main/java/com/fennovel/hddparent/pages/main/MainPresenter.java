/*
 * Sends signed requests about one watch, identified by imei, to the server and hands the results
 * to IMainView. Each request puts ver, method, token, imei and any extra fields into a map, signs
 * it with SecurityUtil.signParams, runs the call on the IO scheduler, delivers on the main thread,
 * and ties the subscription to the view's lifecycle. querySos and the family-card methods form a
 * chain: the SOS instruction's first value is set to the manager phone and sent, success reloads
 * the family card, and that card is rewritten and sent back. checkAppUpdate offers a download only
 * when the server version is above 236.
 */
package com.fennovel.hddparent.pages.main;

import android.text.TextUtils;
import android.util.Log;

import com.fennovel.common.base.BasePresenter;
import com.fennovel.hddparent.MyApplication;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.net.ApiManager;
import com.fennovel.hddparent.net.AppRemoteSubscriber;
import com.fennovel.hddparent.pages.entity.AdminBean;
import com.fennovel.hddparent.pages.entity.InstructionBean;
import com.fennovel.hddparent.pages.entity.PhoneBean;
import com.fennovel.hddparent.pages.entity.UpdateInfo;
import com.fennovel.hddparent.tools.utils.SecurityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPresenter extends BasePresenter<IMainView> {

	/**
	 * Tag for this class's Log.d output.
	 */
	public final String TAG = "MainPresenter";

	/**
	 * 获取管理员信息
	 */
	public void loadApplyUnreadList(String token, String imei) {
		// The sign is computed over these exact values, and the same strings are passed to the
		// request below, so a field changed in one place must change in the other.
		Map<String, String> signMap = new HashMap<>();
		signMap.put("ver", "1");
		signMap.put("method", "getApplyUnreadList");
		signMap.put("token", token);
		signMap.put("imei", imei);
		String sign = SecurityUtil.signParams(signMap);

		// Errors go to showStatusMessage and the result to showAdmin. Both run on the main thread
		// and stop once the view's lifecycle ends.
		ApiManager.getInstance().getMainReq()
				.getAdminInfo("1", "getApplyUnreadList", token, imei, sign)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(get().bindLifecycle())
				.subscribe(new AppRemoteSubscriber<AdminBean>() {
					@Override
					public void onFailure(int errorCode, String msg) {
						get().showStatusMessage(errorCode, msg);
					}

					@Override
					public void onNext(AdminBean adminBean) {
						get().showAdmin(adminBean);
					}
				});

	}

	/**
	 * 检测应用更新
	 */
	public void checkAppUpdate() {
		// The "236" sent here is the same number the result is compared against in onNext.
		ApiManager.getInstance()
				.getApkReq()
				.checkAppUpdate("236", MyApplication.getInstance().getPackageName())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(get().bindLifecycle())
				.subscribe(new AppRemoteSubscriber<UpdateInfo>() {

					@Override
					public void onFailure(int errorCode, String msg) {
						get().showErrorCode(errorCode, msg);
					}

					@Override
					public void onNext(UpdateInfo updateInfo) {
						// A null UpdateInfo, or one not newer than the installed 236, is reported as error -1.
						if (updateInfo != null && updateInfo.getVer() > 236) {
							// The link is the download base URL with the file name appended, with
							// no separator added.
							String url = ApiManager.getInstance().getDownloadUrl() + updateInfo.getFileName();
							get().showNotice(url,true,false,"","");
						} else {
							get().showErrorCode(-1,"param is null");
						}
					}
				});
	}

	///////////////////////////////////////////// 刷新手表家庭成员 /////////////////////////////////////////////
	public void loadFamilyCard(String token, String imei, String managerPhone) {
		// The fields match the queryFamilyCard call below. The sign covers only ver, method, token
		// and imei.
		Map<String, String> signMap = new HashMap<>();
		signMap.put("ver", "1");
		signMap.put("method", "queryFamilyCard");
		signMap.put("token", token);
		signMap.put("imei", imei);
		String sign = SecurityUtil.signParams(signMap);

		// Failures are only logged. A result goes on to refillFamilyPhoneList, which may send an
		// updated phone book.
		ApiManager.getInstance().getMainReq()
				.getInstruction("1","queryFamilyCard",token,imei,sign)
				.observeOn(AndroidSchedulers.mainThread())
				.compose(get().bindLifecycle())
				.subscribe(new AppRemoteSubscriber<InstructionBean>() {
					@Override
					public void onFailure(int errorCode, String msg) {
						Log.d(TAG, "onAppErrorCode: code:" + errorCode + "  msg : " + msg);
					}

					@Override
					public void onNext(InstructionBean bean) {
						refillFamilyPhoneList(token, imei, bean, managerPhone);
					}

				});
	}

	/////////////////////////////////////////////// SOS号码查询 /////////////////////////////////////////////
	public void loadSos(String token, String imei, String managerPhone) {
		// Same as querySos.
		querySos(token, imei, managerPhone);
	}

	/**
	 * Fetches the SOS instruction, writes the manager phone into its first value and sends it
	 * back. Success then starts the family-card refresh.
	 */
	public void querySos(String token, String imei, String managerPhone) {
		Map<String, String> signMap = new HashMap<>();
		signMap.put("ver", "1");
		signMap.put("method", "querySOS");
		signMap.put("token", token);
		signMap.put("imei", imei);
		String sign = SecurityUtil.signParams(signMap);

		ApiManager.getInstance().getMainReq()
				.getInstruction("1","querySOS",token,imei,sign)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(get().bindLifecycle())
				.subscribe(new AppRemoteSubscriber<InstructionBean>() {
					// Failures are ignored, so the chain stops here without telling the view.
					@Override
					public void onFailure(int errorCode, String msg) {
					}

					@Override
					public void onNext(InstructionBean bean) {
						// With no parameters nothing is sent, and the chain ends.
						if (bean.getParamList() != null&&bean.getParamList().size()>0){
							// Only the first SOS slot is replaced. The other slots keep the values
							// the server returned.
							bean.getParamList().get(0).setParamVals(managerPhone);
							sendParamInstruction(token, imei, bean.getParamList(),
									String.valueOf(bean.getInstructionId()), managerPhone);
						}
					}

				});
	}

	/**
	 * Joins the parameter values with ';', turning null or empty values into "". For example,
	 * values "a", null, "b" give "a;;b". querySos calls this only with a non-empty list.
	 */
	public void sendParamInstruction(String token, String imei, List<InstructionBean.ParamListBean> paramList, String instructionId, String managerPhone) {
		StringBuilder param = new StringBuilder();
		for (int i = 0; i < paramList.size(); i++) {
			InstructionBean.ParamListBean item = paramList.get(i);
			param.append(TextUtils.isEmpty(item.getParamVals()) ? "" : item.getParamVals()).append(";");
		}
		// Removes the trailing ';' that the loop leaves after the last value.
		param.deleteCharAt(param.lastIndexOf(";"));

		// Unlike the query calls, the sign here also covers the joined param and the
		// instructionId, as sent in the request.
		Map<String, String> signMap = new HashMap<>();
		signMap.put("ver", "1");
		signMap.put("method", "sendInstruction");
		signMap.put("token", token);
		signMap.put("imei", imei);
		signMap.put("param", param.toString());
		signMap.put("instructionId", instructionId);
		String sign = SecurityUtil.signParams(signMap);

		ApiManager.getInstance()
				.getMainReq()
				.sendInstruction("1", "sendInstruction", token, imei, param.toString(), instructionId, sign)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(get().bindLifecycle())
				.subscribe(new AppRemoteSubscriber<Object>() {

					@Override
					public void onFailure(int errorCode, String msg) {

					}

					@Override
					public void onNext(Object o) {
						// After the SOS update succeeds, the family card is reloaded so its first
						// entry can be set to the manager.
						loadFamilyCard(token, imei, managerPhone);
					}
				});
	}

	/**
	 * Reads the card's values as name/phone pairs: name at index i, phone at index i+1. With five
	 * values, i takes 0 and 2, so two entries are built and the odd last value is dropped. The
	 * first entry is replaced by the administrator label and managerPhone. When fewer than two
	 * values exist, nothing is sent.
	 */
	public final void refillFamilyPhoneList(String token, String imei, InstructionBean bean, String managerPhone) {
		Log.d(TAG, "refillFamilyPhoneList: param:");
		List<PhoneBean> phoneList = new ArrayList<>();

		List<InstructionBean.ParamListBean> paramList = bean.getParamList();
		for (int i = 0; i < paramList.size() - 1; i += 2) {
			InstructionBean.ParamListBean item1 = paramList.get(i);
			InstructionBean.ParamListBean item2 = paramList.get(i + 1);
			PhoneBean phoneBean = new PhoneBean();
			phoneBean.setName(item1.getParamVals());
			phoneBean.setPhone(item2.getParamVals());
			phoneList.add(phoneBean);
		}
		if (phoneList.size() > 0) {
			PhoneBean phoneBean = phoneList.get(0);
			phoneBean.setName(MyApplication.getInstance().getString(R.string.adapter_member_management_tv_administrator_text));
			phoneBean.setPhone(managerPhone);

			updatePhoneBookList(token, imei, phoneList, String.valueOf(bean.getInstructionId()));
		}
	}

	/**
	 * Turns the entries into "name;phone;name;phone". For example, (A,1),(B,2) gives "A;1;B;2". A
	 * null entry or a missing field becomes an empty slot.
	 */
	public void updatePhoneBookList(String token, String imei, final List<PhoneBean> phoneBeans, String instructionId) {
		StringBuilder param = new StringBuilder();
		for (int i = 0; i < phoneBeans.size(); i++) {
			PhoneBean item = phoneBeans.get(i);
			String name = "";
			String phone = "";
			if (item != null) {
				name = TextUtils.isEmpty(item.getName()) ? "" : item.getName();
				phone = TextUtils.isEmpty(item.getPhone()) ? "" : item.getPhone();
			}
			param.append(name).append(";").append(phone).append(";");
		}

		// An empty list produces no text, so no request is made.
		if (param.length() == 0 || param.lastIndexOf(";") == -1) {
			return;
		}

		param.deleteCharAt(param.lastIndexOf(";"));
		Log.d(TAG, "requestUpdatePhoneBookList: param:" + param);

		Map<String, String> signMap = new HashMap<>();
		signMap.put("ver", "1");
		signMap.put("method", "sendInstruction");
		signMap.put("token", token);
		signMap.put("imei", imei);
		signMap.put("param", param.toString());
		signMap.put("instructionId", instructionId);
		String sign = SecurityUtil.signParams(signMap);

		ApiManager.getInstance().getMainReq()
				.sendInstruction("1", "sendInstruction", token, imei, param.toString(), instructionId, sign)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(get().bindLifecycle())
				.subscribe(new AppRemoteSubscriber<Object>() {

					@Override
					public void onFailure(int errorCode, String msg) {
						// Error 252 is the only failure handled beyond logging.
						Log.d(TAG, "onAppErrorCode: code:" + errorCode + "  msg : " + msg);
						//对指令下发不成功的处理
						if (errorCode == 252) {
							// On 252, a new thread waits 3 seconds and resends the same list. This
							// repeats each time 252 comes back, with no retry count.
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(3000);
										updatePhoneBookList(token, imei, phoneBeans, instructionId);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}).start();
						}
					}

					// Success needs no further action.
					@Override
					public void onNext(Object o) {
					}
				});
	}

}
