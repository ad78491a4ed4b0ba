/*
 * Shows a bottom sheet with two linked wheels, one for grades and one for the classes of the
 * chosen grade, and reports the picked pair to a callback. showDialog builds the BaseDialog into
 * the shared dialog field and then calls setupViews, which reads its views from that field, so
 * setupViews has to run after the dialog exists. Scrolling the grade wheel swaps the class wheel's
 * adapter for that grade's class list. The done button reads both wheel positions, calls the
 * listener and dismisses.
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
import com.fennovel.hddparent.pages.entity.ClassChildeBean;
import com.fennovel.hddparent.pages.entity.GradeChildeBean;

import java.util.List;

public class GradeClassSetDialog {

    public static GradeClassSetDialog instance;
    public BaseDialog dialog;

    /**
     * Lazily creates one shared instance, so every caller shares the dialog field and a second
     * showDialog replaces the reference to the first.
     */
    public static GradeClassSetDialog get() {
        if (instance == null) {
            synchronized (ClassChangeDialog.class) {
                if (instance == null) {
                    instance = new GradeClassSetDialog();
                }
            }
        }
        return instance;
    }

    public void showDialog(Context context, List<GradeChildeBean> gradeList, IOnClassChangeListener listener) {
        // The cancel icon closes the dialog without calling the listener.
        dialog = new BaseDialog.Builder(context)
                .setContentView(R.layout.dialog_class_change)
                .setOnClickListener(R.id.iv_class_change_cancel, (dialog, which) -> dialog.cancel()).setFullWidth(true)
                .fromBottom()
                .setCancelable(false)
                .create();

        setupViews(context, gradeList, listener);

        dialog.show();
    }

    public final void setupViews(Context context, List<GradeChildeBean> gradeList, IOnClassChangeListener listener) {
        WheelView gradeWheel = dialog.getView(R.id.wv_class_change_grade);
        WheelView classWheel = dialog.getView(R.id.wv_class_change_class);

        // The class wheel starts with the first grade's classes, so gradeList must hold at least
        // one entry or this lookup throws.
        List<ClassChildeBean> classList = gradeList.get(0).getHsClassList();

        // The same generic adapter serves both wheels, once over grade beans and once over class
        // beans.
        GradeWheelAdapter gradeItemAdapter = new GradeWheelAdapter<>(gradeList);
        GradeWheelAdapter classItemAdapter = new GradeWheelAdapter<>(classList);

        gradeWheel.setAdapter(gradeItemAdapter);
        gradeWheel.setCurrentItem(0);
        gradeWheel.setCyclic(false);
        gradeWheel.setDividerColor(ContextCompat.getColor(context, R.color.divider_color));
        gradeWheel.setItemsVisibleCount(5);
        gradeWheel.setTextSize(18f);
        gradeWheel.setLineSpacingMultiplier(3.2f);
        gradeWheel.setTextColorCenter(ContextCompat.getColor(context, R.color.text_general_black_color));
        gradeWheel.setTextColorOut(ContextCompat.getColor(context, R.color.text_general_hint_color));

        classWheel.setCyclic(false);
        classWheel.setDividerColor(ContextCompat.getColor(context, R.color.divider_color));
        classWheel.setItemsVisibleCount(5);
        classWheel.setTextSize(18f);
        classWheel.setLineSpacingMultiplier(3.2f);
        classWheel.setTextColorCenter(ContextCompat.getColor(context, R.color.text_general_black_color));
        classWheel.setTextColorOut(ContextCompat.getColor(context, R.color.text_general_hint_color));
        classWheel.setAdapter(classItemAdapter);
        classWheel.setCurrentItem(0);

        // When the grade wheel settles on index i, the class wheel gets a new adapter over grade
        // i's classes and jumps back to row 0. A class index left from the previous grade
        // therefore cannot point past the new list: moving from a grade with 6 classes at row 5 to
        // a grade with 2 classes resets to row 0.
        gradeWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                GradeChildeBean gradeBean = gradeList.get(index);
                List<ClassChildeBean> classList = gradeBean.getHsClassList();
                GradeWheelAdapter classItemAdapter = new GradeWheelAdapter<>(classList);
                classWheel.setAdapter(classItemAdapter);
                classWheel.setCurrentItem(0);
            }
        });

        View doneButton = dialog.getView(R.id.btn_class_change_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wheel positions are read at tap time rather than cached from the selection
                // callback.
                int gradeIndex = gradeWheel.getCurrentItem();
                GradeChildeBean gradeBean = gradeList.get(gradeIndex);
                List<ClassChildeBean> classList = gradeBean.getHsClassList();
                ClassChildeBean classBean = null;
                // A grade with a null or empty class list still reports its id and name, with
                // empty strings for classId and className.
                if (classList != null && classList.size() != 0) {
                    int classIndex = classWheel.getCurrentItem();
                    classBean = classList.get(classIndex);
                }
                String gradeId = gradeBean.getGradeId();
                String gradeName = gradeBean.getGradeName();
                String classId = "";
                String className = "";
                if (classBean != null) {
                    className = classBean.getClassName();
                    classId = classBean.getClassId();
                }
                if (listener != null) {
                    listener.onClassChanged(gradeId, gradeName, classId, className);
                }
                // The dialog closes after the callback even when no listener is set.
                dialog.dismiss();
            }
        });
    }

    /**
     * Receives the chosen grade and class. classId and className stay empty strings when the grade
     * has no classes.
     */
    public interface IOnClassChangeListener {

        void onClassChanged(String gradeId,String gradeName, String classId,String className);

    }

}
