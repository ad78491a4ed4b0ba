/*
 * Connects DeviceStudentInfoActivity's ten view fields to their layout views by id, and clears
 * them again. The constructor looks up each view in source by id and type, naming the field in the
 * error if a view is missing or of the wrong type. unbind nulls the same fields and may run only
 * once.
 */
package com.fennovel.hddparent.pages.device.studentinfo;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.view.BarButtonView;
import com.fennovel.hddparent.view.BarInputButtonView;

public class DeviceStudentInfoActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind; null marks the bindings as cleared.
	 */
	public DeviceStudentInfoActivity target;

	@UiThread
	public DeviceStudentInfoActivity_ViewBinding(DeviceStudentInfoActivity target, View source) {
		this.target = target;

		target.schoolBar = Utils.findRequiredViewAsType(source, R.id.school_bar, "field 'schoolBar'", BarButtonView.class);
		target.gradeBar = Utils.findRequiredViewAsType(source, R.id.grade_bar, "field 'gradeBar'", BarButtonView.class);
		target.classBar = Utils.findRequiredViewAsType(source, R.id.class_bar, "field 'classBar'", BarButtonView.class);
		target.studentName = Utils.findRequiredViewAsType(source, R.id.student_name, "field 'studentName'", BarInputButtonView.class);
		target.studentsex = Utils.findRequiredViewAsType(source, R.id.student_sex, "field 'studentsex'", BarButtonView.class);
		target.studentNumBar = Utils.findRequiredViewAsType(source, R.id.student_num_bar, "field 'studentNumBar'", BarInputButtonView.class);
		target.studentPhoneBar = Utils.findRequiredViewAsType(source, R.id.student_phone_bar, "field 'studentPhoneBar'", BarInputButtonView.class);
		target.guardianBar = Utils.findRequiredViewAsType(source, R.id.guardian_bar, "field 'guardianBar'", BarInputButtonView.class);
		target.guardianPhoneBar = Utils.findRequiredViewAsType(source, R.id.guardian_phone_bar, "field 'guardianPhoneBar'", BarInputButtonView.class);
		target.btnStudentinfoAdd = Utils.findRequiredViewAsType(source, R.id.btn_studentinfo_add, "field 'btnStudentinfoAdd'", AppCompatButton.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		DeviceStudentInfoActivity target = this.target;
		// A second unbind throws instead of passing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields so that the check above fails on any later call.
		this.target = null;

		// After this the activity holds no views; calling methods on these fields would throw
		// NullPointerException.
		target.schoolBar = null;
		target.gradeBar = null;
		target.classBar = null;
		target.studentName = null;
		target.studentsex = null;
		target.studentNumBar = null;
		target.studentPhoneBar = null;
		target.guardianBar = null;
		target.guardianPhoneBar = null;
		target.btnStudentinfoAdd = null;
	}
}
