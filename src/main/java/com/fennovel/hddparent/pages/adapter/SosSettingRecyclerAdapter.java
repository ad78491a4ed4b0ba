/*
 * Edits a list of SOS numbers held in InstructionBean.ParamListBean entries, one editable field
 * per row titled SOS n. Typing writes the trimmed text straight into the bound entry, so the data
 * list holds the current values. The phone-book icon reports the row position; the caller then
 * passes a chosen number back through setText, which stores it and rebinds that row.
 */
package com.fennovel.hddparent.pages.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.entity.InstructionBean;

/**
 * SOS 号码列表：每行一个可编辑号码，输入直接写回 paramVals，电话簿图标交给监听者
 */
public class SosSettingRecyclerAdapter extends BaseQuickAdapter<InstructionBean.ParamListBean, BaseViewHolder> {

    /**
     * Listener type declared by FamilyNumberRecyclerAdapter; only its phone-book callback is used
     * here.
     */
    private FamilyNumberRecyclerAdapter.IOnPhoneBookClickListener phoneBookClickListener;

    public SosSettingRecyclerAdapter(Context context) {
        super(R.layout.adapter_family_number);
    }

    public void setOnPhoneBookClickListener(FamilyNumberRecyclerAdapter.IOnPhoneBookClickListener listener) {
        this.phoneBookClickListener = listener;
    }

    /**
     * 填入从电话簿选择的号码
     */
    public void setText(int position, String phone) {
        // Throws on a position outside the list; notifyItemChanged then reruns convert, which puts
        // the stored value into the field.
        getItem(position).setParamVals(phone);
        notifyItemChanged(position);
    }

    @Override
    protected void convert(BaseViewHolder holder, InstructionBean.ParamListBean item) {
        // Numbering is 1-based: position 0 shows SOS 1.
        holder.setText(R.id.tv_family_number_title, "SOS " + (holder.getAdapterPosition() + 1));
        holder.setGone(R.id.edt_family_number_relationship, true);
        AppCompatEditText edtPhone = holder.getView(R.id.edt_family_number_phone);
        // 先移除回收行上一次的监听，再填值，避免写到别的条目
        if (edtPhone.getTag() instanceof TextWatcher) {
            edtPhone.removeTextChangedListener((TextWatcher) edtPhone.getTag());
        }
        // A null or empty value shows as an empty field.
        edtPhone.setText(TextUtils.isEmpty(item.getParamVals()) ? "" : item.getParamVals());
        // Puts the cursor after the filled text.
        edtPhone.setSelection(edtPhone.length());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the trimmed text, so spaces around a number stay visible in the field but
                // are not saved.
                item.setParamVals(s.toString().trim());
            }
        };
        edtPhone.addTextChangedListener(watcher);
        // The watcher is kept in the view's tag so the next bind of this recycled view can find
        // and remove it.
        edtPhone.setTag(watcher);
        holder.getView(R.id.iv_family_book).setOnClickListener((View v) -> {
            if (phoneBookClickListener != null) {
                phoneBookClickListener.onPhoneBookItemClick(holder.getAdapterPosition());
            }
        });
    }
}
