/*
 * A single-choice list of candidates. selectedPosition, with -1 meaning none, marks the one row
 * that shows the check icon. setSelectedPosition changes visible holders directly and falls back
 * to notifyItemChanged for rows that are off screen; convert reapplies the check on every rebind.
 * A row tap only reports the position and member to the listener, which must call
 * setSelectedPosition itself.
 */
package com.fennovel.hddparent.pages.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnSelectNewAdministratorItemClickListener;
import com.fennovel.hddparent.pages.entity.MemberBean;
import com.fennovel.hddparent.tools.NonFastClickListener;

public class CandidateListRecyclerAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> {

    public IOnSelectNewAdministratorItemClickListener itemClickListener;

    public int selectedPosition = -1;

    public CandidateListRecyclerAdapter() {
        super(R.layout.adapter_candidate);
    }

    /**
     * Returns null when the adapter is not attached to a RecyclerView or the row has no laid-out
     * holder.
     */
    public final BaseViewHolder findHolderAt(int position) {
        RecyclerView recyclerView = getRecyclerViewOrNull();
        return recyclerView != null ? (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(position) : null;
    }

    /**
     * Setting the position that is already selected does nothing, and nothing here resets it to
     * -1. For example, going from 2 to 5 hides the check on row 2, stores 5, then shows the check
     * on row 5.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition == -1) {
            BaseViewHolder targetHolder = findHolderAt(selectedPosition);
            this.selectedPosition = selectedPosition;
            if (targetHolder != null) {
                targetHolder.setVisible(R.id.iv_candidate_check, true);
            } else {
                notifyItemChanged(selectedPosition);
            }
        } else if (this.selectedPosition != selectedPosition) {
            BaseViewHolder oldHolder = findHolderAt(this.selectedPosition);
            if (oldHolder != null) {
                oldHolder.setVisible(R.id.iv_candidate_check, false);
            } else {
                notifyItemChanged(this.selectedPosition);
            }
            this.selectedPosition = selectedPosition;
            BaseViewHolder targetHolder = findHolderAt(selectedPosition);
            if (targetHolder != null) {
                targetHolder.setVisible(R.id.iv_candidate_check, true);
            } else {
                notifyItemChanged(this.selectedPosition);
            }
        }
    }

    public void setOnNewAdministratorItemClick(IOnSelectNewAdministratorItemClickListener listener) {
        this.itemClickListener = listener;
    }


    @Override
    public void convert(BaseViewHolder helper, MemberBean item) {



        helper.setText(R.id.tv_candidate_name, item.getMemberName());
        helper.setText(R.id.tv_candidate_phone, item.getPhone());
        // The else branch matters because recycled holders may still show a check from an earlier
        // row.
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setVisible(R.id.iv_candidate_check, true);
        } else {
            helper.setVisible(R.id.iv_candidate_check, false);
        }
        helper.itemView.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onCandidateItemClick(helper.getAdapterPosition(), item);
                }
            }
        });

    }
}
