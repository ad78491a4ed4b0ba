/*
 * Shows a bottom sheet with one wheel of contacts and reports the picked PhoneBean with its index.
 * The constructor builds the dialog and wires the wheel and buttons. setList then fills the wheel
 * with "name - phone" labels and keeps the beans in list, so wheel index i matches list.get(i).
 * Call setList before show, and register the listener before done is tapped, because the done
 * handler reads listener and list only when clicked.
 */
package com.fennovel.hddparent.pages.dialog;

import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.base.dialog.BaseDialog;
import com.fennovel.hddparent.pages.entity.PhoneBean;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberDialog {

    public Context context;
    public BaseDialog dialog;
    public AppCompatButton doneButton;
    public ImageView cancelButton;
    public WheelView wheelView;

    /**
     * Kept in the same order as the wheel labels so the done handler can map a wheel index back to
     * a bean.
     */
    public List<PhoneBean> list = new ArrayList<>();

    public IOnPhoneItemClickListener listener;

    public PhoneNumberDialog(Context mContext, CharSequence title) {
        context = mContext;
        dialog = new BaseDialog.Builder(mContext)
                .setContentView(R.layout.dialog_picker)
                .setText(R.id.tv_picker_title, title).fromBottom().setFullWidth(true)
                .setCancelable(false)
                .create();
        initViews();
    }

    public final void initViews() {
        doneButton = dialog.getView(R.id.btn_picker_done);
        wheelView = dialog.getView(R.id.wv_picker_view);
        cancelButton = dialog.getView(R.id.iv_picker_cancel);

        wheelView.setCyclic(false);
        wheelView.setDividerColor(ContextCompat.getColor(context, R.color.divider_color));
        wheelView.setItemsVisibleCount(5);
        wheelView.setTextSize(18f);
        wheelView.setLineSpacingMultiplier(3.2f);
        wheelView.setTextColorCenter(ContextCompat.getColor(context, R.color.text_general_black_color));
        wheelView.setTextColorOut(ContextCompat.getColor(context, R.color.text_general_hint_color));
        doneButton.setOnClickListener(view -> {
            if (listener != null) {
                // The wheel position is read at click time, so the latest scroll is used. With no
                // listener the dialog still closes.
                int index = wheelView.getCurrentItem();
                listener.onPhoneItemClick(index, list.get(index));
            }
            dialog.dismiss();
        });
        // Cancel closes the dialog without calling the listener.
        cancelButton.setOnClickListener(view -> dialog.cancel());
    }

    public synchronized void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setList(List<PhoneBean> phoneBeans){
        list = phoneBeans;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < phoneBeans.size(); i++) {
            PhoneBean phoneBean = phoneBeans.get(i);
            // A bean with name Home and phone 5550100 gives the label "Home - 5550100".
            names.add(phoneBean.getName() + " - " + phoneBean.getPhone());
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(names);
        wheelView.setAdapter(adapter);
    }

    public void setOnPhoneItemClickListener(IOnPhoneItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public interface IOnPhoneItemClickListener {
        void onPhoneItemClick(int index, PhoneBean phoneBean);
    }
}
