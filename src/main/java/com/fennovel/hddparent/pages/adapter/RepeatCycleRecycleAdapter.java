/*
 * Shows repeat-cycle options as checkable rows and toggles each RepeatBean's checked flag on tap.
 * The checked state lives only in the beans, so the caller reads the selection back from the data
 * list.
 */
package com.fennovel.hddparent.pages.adapter;

import android.content.Context;
import android.widget.CheckedTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.pages.entity.RepeatBean;

/**
 * 重复周期列表，点击切换选中
 */
public class RepeatCycleRecycleAdapter extends BaseQuickAdapter<RepeatBean, BaseViewHolder> {

    public RepeatCycleRecycleAdapter(Context context) {
        // The context argument is unused.
        super(android.R.layout.simple_list_item_multiple_choice);
    }

    @Override
    protected void convert(BaseViewHolder holder, RepeatBean item) {
        CheckedTextView textView = holder.getView(android.R.id.text1);
        textView.setText(item.getName());
        textView.setChecked(item.isChecked());
        holder.itemView.setOnClickListener(v -> {
            // Flips the bean's own flag and rebinds just this row, so convert redraws the
            // checkmark from the bean.
            item.setChecked(!item.isChecked());
            notifyItemChanged(holder.getAdapterPosition());
        });
    }
}
