/*
 * Form for entering or editing a student's school, grade, class, name, sex, numbers and guardian,
 * tied to a device IMEI. Intent extras choose add mode, which loads the school for the IMEI, or
 * edit mode, which loads the existing student with the school's grade and class tree. Results
 * arrive in showClassList (school only) or showClassesForBaby (student plus schools), which fill
 * schoolInfo and the bars. Grade, class and school ids travel as view tags, set by the picker or
 * the loaded data and read back in submitStudentInfo. Load and bind errors close the screen; add
 * and update errors keep it open.
 */
package com.fennovel.hddparent.pages.device.studentinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.dialog.GenderChooseDialog;
import com.fennovel.hddparent.pages.dialog.GradeClassSetDialog;
import com.fennovel.hddparent.pages.dialog.WaitingDialog;
import com.fennovel.hddparent.pages.entity.BabyInfoBean;
import com.fennovel.hddparent.pages.entity.ClassChildeBean;
import com.fennovel.hddparent.pages.entity.GradeChildeBean;
import com.fennovel.hddparent.pages.entity.SchoolBean;
import com.fennovel.hddparent.pages.main.MainActivity;
import com.fennovel.hddparent.tools.observer.info.InfoObservable;
import com.fennovel.hddparent.tools.utils.ToastUtil;
import com.fennovel.hddparent.view.BarButtonView;
import com.fennovel.hddparent.view.BarInputButtonView;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceStudentInfoActivity extends BaseActivity<DeviceStudentInfoPresenter>
	implements IDeviceStudentInfoView {

	@BindView(R.id.school_bar)
	public BarButtonView schoolBar;
	@BindView(R.id.grade_bar)
	public BarButtonView gradeBar;
	@BindView(R.id.class_bar)
	public BarButtonView classBar;
	@BindView(R.id.student_name)
	public BarInputButtonView studentName;
	@BindView(R.id.student_sex)
	public BarButtonView studentsex;
	@BindView(R.id.student_num_bar)
	public BarInputButtonView studentNumBar;
	@BindView(R.id.student_phone_bar)
	public BarInputButtonView studentPhoneBar;
	@BindView(R.id.guardian_bar)
	public BarInputButtonView guardianBar;
	@BindView(R.id.guardian_phone_bar)
	public BarInputButtonView guardianPhoneBar;
	@BindView(R.id.btn_studentinfo_add)
	public AppCompatButton btnStudentinfoAdd;

	/**
	 * Defaults to true when the extra is absent; false means edit mode, which needs babyInfo for
	 * its student id.
	 */
	public boolean isAdd = true;
	/**
	 * When true, a successful bind notifies InfoObservable and asks MainActivity for position 2.
	 */
	public boolean isFromMain = false;
    public String IMEI, token;
	/**
	 * First school of the loaded list; its children are the grade and class tree for the picker.
	 * Null until a load fills it.
	 */
	public SchoolBean schoolInfo;
	/**
	 * Set only by showClassesForBaby with a non-null student; updateStudent reads its student id.
	 */
	public BabyInfoBean babyInfo;

	@Override
	public DeviceStudentInfoPresenter createPresenter() {
		return new DeviceStudentInfoPresenter();
	}

	@Override
	public int getRootLayoutResID() {
		return R.layout.activity_device_studentinfo;
	}

	@Override
	public void processLogic(Bundle savedInstanceState) {
		token = Hawk.get("token");
		if (getIntent() != null) {
			isAdd = getIntent().getBooleanExtra("isadd", true);
			isFromMain = getIntent().getBooleanExtra("isFromMain", false);
			IMEI = getIntent().getStringExtra("imei");
			// The dialog opens before either load; every load callback dismisses it.
			WaitingDialog.getInstance().showWaitingDialog(this, null);
			if (isAdd) {
				setTitle(getString(R.string.input_student_info));
				// Argument order differs between the two loads: IMEI first here, token first
				// below.
				mPresenter.loadClassesByImei(IMEI, token);
			} else {
				setTitle(getString(R.string.update_student_info));
				mPresenter.loadStudentByImei(token, IMEI);
			}
		} else {
			finish();
		}
	}

	@Override
	public void setListener() {
		btnStudentinfoAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitStudentInfo();
			}
		});
		gradeBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// schoolInfo is set by showClassList or showClassesForBaby; its grades feed the
				// picker. A load with no student leaves it unset, and there is nothing to pick.
				if (schoolInfo == null) return;
				// Picking sets grade and class together, names as end text and ids as tags, which
				// submitStudentInfo reads back.
				GradeClassSetDialog.get().showDialog(DeviceStudentInfoActivity.this, schoolInfo.getChildren(), new GradeClassSetDialog.IOnClassChangeListener() {
					@Override
					public void onClassChanged(String gradeId, String gradeName, String classId, String className) {
						gradeBar.setEndText(gradeName);
						gradeBar.setTag(gradeId);
						classBar.setEndText(className);
						classBar.setTag(classId);
					}
				});
			}
		});
		classBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same picker and guard as the grade bar, so tapping either bar changes both
				// values.
				if (schoolInfo == null) return;
				GradeClassSetDialog.get().showDialog(DeviceStudentInfoActivity.this, schoolInfo.getChildren(), new GradeClassSetDialog.IOnClassChangeListener() {
					@Override
					public void onClassChanged(String gradeId, String gradeName, String classId, String className) {
						gradeBar.setEndText(gradeName);
						gradeBar.setTag(gradeId);
						classBar.setEndText(className);
						classBar.setTag(classId);
					}
				});
			}
		});
		studentsex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sex is kept only as the bar's end text, and that text is what gets submitted.
				GenderChooseDialog.get().showDialog(DeviceStudentInfoActivity.this, null, (dialog, selectedGender) -> {
					studentsex.setEndText(selectedGender);
				});
			}
		});
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// A digit keyboard plus a digit-only key listener, so this field and the two phone fields
		// accept only 0 to 9.
		studentNumBar.getEditText().setRawInputType(InputType.TYPE_CLASS_NUMBER);
		studentNumBar.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789"));

		studentPhoneBar.getEditText().setRawInputType(InputType.TYPE_CLASS_NUMBER);
		studentPhoneBar.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789"));

		guardianPhoneBar.getEditText().setRawInputType(InputType.TYPE_CLASS_NUMBER);
		guardianPhoneBar.getEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
	}

	/**
	 * Checks class, grade, name and sex in that order, toasting at the first missing one and
	 * stopping. Student phone, number, guardian and guardian phone may be empty. The school id
	 * comes from the school bar's tag, set by a load.
	 */
	public final void submitStudentInfo() {
		String schoolId = (String) schoolBar.getTag();
		String studentNameStr = studentName.getEditText().getText().toString();
		String studentsexStr = studentsex.getEndTextView().getText().toString();
		String classId = (String) classBar.getTag();
		String gradeId = (String) gradeBar.getTag();
		String studentPhoneBarStr = studentPhoneBar.getEditText().getText().toString();
		String studentNumBarStr = studentNumBar.getEditText().getText().toString();
		String guardianBarStr = guardianBar.getEditText().getText().toString();
		String guardianPhoneBarStr = guardianPhoneBar.getEditText().getText().toString();

		if (TextUtils.isEmpty(classId)) {
			ToastUtil.showShort("请选择班级");
			return;
		}
		if (TextUtils.isEmpty(gradeId)) {
			ToastUtil.showShort("请选择年级");
			return;
		}
		if (TextUtils.isEmpty(studentNameStr)) {
			ToastUtil.showShort("请输入姓名");
			return;
		}
		if (TextUtils.isEmpty(studentsexStr)) {
			ToastUtil.showShort("请输入性别");
			return;
		}

		// The success or error callback for the request dismisses this dialog.
		WaitingDialog.getInstance().showWaitingDialog(this, "");
		if (isAdd) {
			mPresenter.addStudent(token, schoolId, studentNameStr, studentsexStr, classId, IMEI, "ID",
				studentPhoneBarStr, studentNumBarStr, guardianBarStr, guardianPhoneBarStr);
		} else {
			// Edit mode relies on babyInfo having been set by showClassesForBaby.
			mPresenter.updateStudent(token, schoolId, babyInfo.getStudentId(), studentNameStr, studentsexStr, classId, IMEI, "ID",
				studentPhoneBarStr, studentNumBarStr, guardianBarStr, guardianPhoneBarStr);
		}
	}

	@Override
	public boolean isBarDarkFont() {
		return true;
	}

	@Override
	public void showLoadError(int code, String msg) {
		WaitingDialog.getInstance().dismiss();
		ToastUtil.showShort(msg);
		finish();
	}

	@Override
	public void showUpdateStudentSuccess() {
		// Notifies InfoObservable listeners of the reset before closing.
		InfoObservable.get().notifyInfoReset();
		WaitingDialog.getInstance().dismiss();
		ToastUtil.showShort(getString(R.string.modify_success));
		finish();
	}

	@Override
	public void showClassesForBaby(List<SchoolBean> schools, BabyInfoBean babyInfoBean) {
		WaitingDialog.getInstance().dismiss();
		// With a null student nothing is filled, the dialog is already dismissed and the screen
		// stays open.
		if (babyInfoBean != null) {
			babyInfo = babyInfoBean;
			schoolBar.setEndText(babyInfoBean.getSchoolName());
			schoolBar.setTag(babyInfoBean.getSchoolId());
			studentName.setEditText(babyInfoBean.getStudentName());
			studentsex.setEndText(babyInfoBean.getSex());
			studentNumBar.setEditText(babyInfoBean.getStudentNumber());
			studentPhoneBar.setEditText(babyInfoBean.getSim());
			guardianBar.setEditText(babyInfoBean.getGuardian());
			guardianPhoneBar.setEditText(babyInfoBean.getGuardianPhone());
			classBar.setEndText(babyInfoBean.getClassName());
			classBar.setTag(babyInfoBean.getClassId());
			// Only the first school is used; an empty list closes the screen.
			if (schools.size() > 0) {
				schoolInfo = schools.get(0);
				if (schoolInfo.getChildren() != null) {
					// The grade bar is derived by searching each grade's class list for the
					// student's class id; for example, class id "c2" listed under grade "g1" sets
					// the grade bar to g1. With no match the grade tag stays unset and submit
					// stops at the grade check.
					loop:
					for (GradeChildeBean gradeBean : schoolInfo.getChildren()) {
						if (gradeBean.getHsClassList() != null) {
							for (ClassChildeBean classBean : gradeBean.getHsClassList()) {
								if (classBean.getClassId().equals(babyInfoBean.getClassId())) {
									gradeBar.setEndText(gradeBean.getGradeName());
									gradeBar.setTag(gradeBean.getGradeId());
									// The labelled break leaves both loops at the first match.
									break loop;
								}
							}
						}
					}
				}
			} else {
				ToastUtil.showShort("没有学校信息");
				finish();
			}
		}
	}

	@Override
	public void showClassList(List<SchoolBean> schools) {
		WaitingDialog.getInstance().dismiss();
		// A null or empty school list means the IMEI has no school, so the screen closes.
		if (schools != null && schools.size() > 0) {
			schoolInfo = schools.get(0);
			schoolBar.setEndText(schoolInfo.getSchoolName());
			schoolBar.setTag(schoolInfo.getSchoolId());
		} else {
			ToastUtil.showLong(getString(R.string.imei_not_school));
			finish();
		}
	}

	@Override
	public void showClassListError(int errorCode, String errorMsg) {
		WaitingDialog.getInstance().dismiss();
		ToastUtil.showLong(errorMsg);
		finish();
	}

	@Override
	public void showAddStudentError(int code, String msg) {
		WaitingDialog.getInstance().dismiss();
		ToastUtil.showShort(msg);
	}

	@Override
	public void showUpdateStudentError(int code, String msg) {
		WaitingDialog.getInstance().dismiss();
		ToastUtil.showShort(msg);
	}

	@Override
	public void showBindSuccess() {
		WaitingDialog.getInstance().dismiss();
		// Stores the bound IMEI in Hawk before navigating.
		Hawk.put("imei", IMEI);
		Map<String, Object> data = new HashMap<>();
		data.put("bind_type", "manually");
		// Records a Umeng "bind" analytics event tagged as manual binding.
		MobclickAgent.onEventObject(DeviceStudentInfoActivity.this, "bind", data);
		ToastUtil.showShort(getResources().getString(R.string.activity_manual_enter_bind_success));
		Intent intent = new Intent(DeviceStudentInfoActivity.this, MainActivity.class);
		if (isFromMain) {
			InfoObservable.get().notifyInfoChanged();
			// These extra keys must match what MainActivity reads; the position extra is added
			// only when coming from main.
			intent.putExtra("com.zhonghuahe.moonparent.position", 2);
		}
		intent.putExtra("com.zhonghuahe.moonparent.admin", true);
		// Unlike the update success path, this screen is not finished here.
		ActivityUtils.startActivity(intent);
	}

	@Override
	public void showBindError(int code, String msg) {
		WaitingDialog.getInstance().dismiss();
		// A bind failure closes the screen, unlike add and update errors.
		ToastUtil.showShort(msg);
		finish();
	}

	@Override
	public <T> LifecycleTransformer<T> bindLifecycle() {
		return bindToLifecycle();
	}
}
