/*
 * Shows a bottom dialog with two linked wheels, grade and class, and reports the chosen grade and
 * class to a listener. The class wheel always lists the classes of the selected grade: it starts
 * with the first grade's classes and is rebuilt each time the grade wheel moves. The done button
 * reads both wheels and then dismisses; the close icon only cancels. One shared instance keeps the
 * most recent dialog.
 */
package com.fennovel.hddparent.pages.dialog;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;
import com.fennovel.hddparent.pages.adapter.GradeWheelAdapter;
import com.fennovel.hddparent.pages.entity.GradeChildeBean;
import com.fennovel.hddparent.pages.entity.ClassChildeBean;

import java.util.List;

public class ClassChangeDialog {
    public static ClassChangeDialog instance;
    public BaseDialog dialog;

    public static ClassChangeDialog get() {
        if (instance == null) {
            synchronized (ClassChangeDialog.class) {
                if (instance == null)
                    instance = new ClassChangeDialog();
            }
        }
        return instance;
    }

    /**
     * Replaces the stored dialog with a new one, fills the wheels while it is still hidden, then
     * shows it.
     */
    public void show(Context context, List<GradeChildeBean> grades, IOnClassChangeListener listener) {
        dialog = new BaseDialog.Builder(context)
                .setContentView(R.layout.dialog_class_change)
                .setOnClickListener(R.id.iv_class_change_cancel, (dialog, which) -> dialog.cancel())
                .setFullWidth(true)
                .fromBottom()
                .setCancelable(false)
                .create();

        setupWheels(context, grades, listener);
        dialog.show();
    }

    /**
     * Requires a non-empty grades list, because the first grade is read at once to fill the class
     * wheel.
     */
    public final void setupWheels(Context context, List<GradeChildeBean> grades, IOnClassChangeListener listener) {
        WheelView wvGrades = dialog.getView(R.id.wv_class_change_grade);
        WheelView wvClasses = dialog.getView(R.id.wv_class_change_class);

        // The class wheel starts with the first grade's classes to match the grade wheel's
        // starting item 0.
        List<ClassChildeBean> classes = grades.get(0).getHsClassList();
        GradeWheelAdapter gradeAdapter = new GradeWheelAdapter(grades);
        GradeWheelAdapter classAdapter = new GradeWheelAdapter(classes);

        wvGrades.setAdapter(gradeAdapter);
        wvGrades.setCurrentItem(0);
        wvGrades.setCyclic(false);
        wvGrades.setDividerColor(ContextCompat.getColor(context, R.color.divider_color));
        wvGrades.setItemsVisibleCount(5);
        wvGrades.setTextSize(18f);
        wvGrades.setLineSpacingMultiplier(3.2f);
        wvGrades.setTextColorCenter(ContextCompat.getColor(context, R.color.text_general_black_color));
        wvGrades.setTextColorOut(ContextCompat.getColor(context, R.color.text_general_hint_color));

        wvClasses.setCyclic(false);
        wvClasses.setDividerColor(ContextCompat.getColor(context, R.color.divider_color));
        wvClasses.setItemsVisibleCount(5);
        wvClasses.setTextSize(18f);
        wvClasses.setLineSpacingMultiplier(3.2f);
        wvClasses.setTextColorCenter(ContextCompat.getColor(context, R.color.text_general_black_color));
        wvClasses.setTextColorOut(ContextCompat.getColor(context, R.color.text_general_hint_color));
        wvClasses.setAdapter(classAdapter);
        wvClasses.setCurrentItem(0);

        // Each time the grade changes, the class adapter is replaced and reset to item 0, so the
        // class index used on done always falls within the current grade's list.
        wvGrades.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                List<ClassChildeBean> classes = grades.get(index).getHsClassList();
                wvClasses.setAdapter(new GradeWheelAdapter(classes));
                wvClasses.setCurrentItem(0);
            }
        });

        dialog.getView(R.id.btn_class_change_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the grade from the wheel's current item; the class list is fetched again
                // from that grade to match what the class wheel shows.
                GradeChildeBean grade = grades.get(wvGrades.getCurrentItem());
                List<ClassChildeBean> classes = grade.getHsClassList();
                ClassChildeBean classBean = null;
                // A grade whose class list is null or empty leaves classBean null, so the listener
                // gets that grade's id with an empty classId and className.
                if (classes != null && classes.size() != 0) {
                    classBean = classes.get(wvClasses.getCurrentItem());
                }


                String gradeId = grade.getGradeId();
                String classId = "";
                String className = classBean != null ? classBean.getClassName() : "";
                if (classBean != null) {
                    classId = classBean.getClassId();
                }

                if (listener != null) {
                    listener.onClassSelected(gradeId, classId, className);
                }

                // Dismisses but leaves the dialog in the shared field, so it still refers to the
                // closed dialog.
                dialog.dismiss();
            }
        });
    }

    public interface IOnClassChangeListener {
        void onClassSelected(String gradeId, String classId, String className);
    }
}
