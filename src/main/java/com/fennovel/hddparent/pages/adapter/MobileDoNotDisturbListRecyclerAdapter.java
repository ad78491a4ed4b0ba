/*
 * Lists the watch's do-not-disturb periods with their time span and repeat days. A tap on the
 * delete icon calls onDeleteClick. A tap elsewhere on the row calls onItemClick. Both pass the
 * current position and bean to one listener, and both are ignored while no listener is set.
 */
package com.fennovel.hddparent.pages.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.interfaces.IOnMobileDoNotDisturbItemClickListener;
import com.fennovel.hddparent.pages.entity.MobileDisturbBean;
import com.fennovel.hddparent.tools.NonFastClickListener;

/**

 * Description：手表勿扰时间列表RecyclerAdapter

 */

public class MobileDoNotDisturbListRecyclerAdapter extends BaseQuickAdapter<MobileDisturbBean.ListBean, BaseViewHolder> {

    public IOnMobileDoNotDisturbItemClickListener disturbItemClickListener;

    public MobileDoNotDisturbListRecyclerAdapter() {

        super(R.layout.adapter_mobile_do_not_disturb);

    }

    public void setOnMobileDoNotDisturbItemClickListener(IOnMobileDoNotDisturbItemClickListener disturbItemClickListener) {

        this.disturbItemClickListener = disturbItemClickListener;

    }

    @Override

    public void convert(BaseViewHolder helper, MobileDisturbBean.ListBean item) {

        helper.setText(R.id.tv_do_not_disturb_time_interval, item.getTime());

        helper.setText(R.id.tv_do_not_disturb_repeat_cycle, item.getDays());

        // The icon has its own click listener, so a tap on it is handled there and calls only
        // onDeleteClick, not the row's onItemClick.
        helper.getView(R.id.iv_do_not_disturb_deleted).setOnClickListener(new NonFastClickListener() {

            @Override

            public void onNonFastClick(View v) {

                if (disturbItemClickListener != null) {

                    disturbItemClickListener.onDeleteClick(helper.getAdapterPosition(), item);

                }

            }

        });

        helper.itemView.setOnClickListener(new NonFastClickListener() {

            @Override

            public void onNonFastClick(View v) {

                if (disturbItemClickListener != null) {

                    // The position is read when the row is tapped, so it reflects the row's place
                    // at that moment.
                    disturbItemClickListener.onItemClick(helper.getAdapterPosition(), item);

                }

            }

        });

    }

}
