/*
 * Lays out the home menu grid: each HomeMenuItem becomes a title with an icon above it. A tap
 * either starts the item's activity class or intent, or, for the location entry, calls a callback.
 * Two flags show red dots on the leave and alarm entries. Each flag's setter rebinds every item,
 * so convert reads the flags again.
 */
package com.fennovel.hddparent.pages.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.entity.HomeMenuItem;

/**
 * Description：Home页面列表适配器（手表详情页面）
 */
public class HomeItemAdapter extends BaseQuickAdapter<HomeMenuItem, BaseViewHolder> {

    public IOnLocationItemClickListener locationItemClickListener;

    /**
     * Read in convert for the entry whose name is R.string.qing_jia. The setter below refreshes
     * all rows.
     */
    public boolean leaveDotVisible = false;

    /**
     * Read in convert for the entry whose name is R.string.bao_jing.
     */
    public boolean alarmDotVisible = false;

    public HomeItemAdapter() {
        super(R.layout.item_home_menu);
    }

    /**
     * Home页面点击定位菜单
     *
     */
    public void setOnLocationItemClickListener(IOnLocationItemClickListener locationItemClickListener) {
        this.locationItemClickListener = locationItemClickListener;
    }

    /**
     * 报警点
     *
     */
    public void setAlarmDotVisible(boolean isShow) {
        alarmDotVisible = isShow;
        // A full refresh is used because the flag affects whichever row holds that entry.
        notifyDataSetChanged();
    }

    /**
     * 请假点
     *
     */
    public void setLeaveDotVisible(boolean isShow) {
        leaveDotVisible = isShow;
        notifyDataSetChanged();
    }

    /**
     * Home页面点击定位菜单回调
     *
     */
    public interface IOnLocationItemClickListener {

        void onLocationClick();

    }

    @Override
    public void convert(BaseViewHolder helper, HomeMenuItem item) {

        final TextView tvTitle = helper.getView(R.id.menu_item);

        tvTitle.setText(item.getName());

        // getName and getDrawable return resource ids, not text or objects.
        Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), item.getDrawable(), null);

        // setCompoundDrawables draws only with bounds already set. Here the width is the intrinsic
        // width and the height is the minimum height.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());

        // The icon goes in the top slot, above the title.
        tvTitle.setCompoundDrawables(null, drawable, null, null);

        tvTitle.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // A class takes priority over an intent. A class whose name contains
                // "LocationActivity" is not started here but handed to the listener, so that tap
                // does nothing while no listener is set.
                if (item.getAClass() != null) {

                    if (item.getAClass().getName().contains("LocationActivity")) {

                        /*

                         * Home页面点击定位菜单

                         */

                        if (locationItemClickListener != null) {

                            locationItemClickListener.onLocationClick();

                        }

                    } else {

                        ActivityUtils.startActivity(item.getAClass());

                    }

                } else if (item.getIntent() != null) {

                    ActivityUtils.startActivity(item.getIntent());

                }

            }

        });

        /*

         * 提醒红点

         */

        if (item.getName() == R.string.qing_jia) {

            helper.setVisible(R.id.point, leaveDotVisible);

        } else if (item.getName() == R.string.bao_jing) {

            helper.setVisible(R.id.point, alarmDotVisible);

        } else {

            helper.setVisible(R.id.point, false);

        }

    }

}
